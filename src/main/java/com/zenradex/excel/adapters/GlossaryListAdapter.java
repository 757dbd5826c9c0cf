package com.zenradex.excel.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenradex.excel.activities.GlossaryPageActivity;
import com.zenradex.excel.models.GlossaryItem;

import java.util.ArrayList;

public class GlossaryListAdapter extends BaseAdapter {

    private final ArrayList<GlossaryItem> items;

    public GlossaryListAdapter(GlossaryPageActivity activity, ArrayList<GlossaryItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new View(parent.getContext());
    }
}
