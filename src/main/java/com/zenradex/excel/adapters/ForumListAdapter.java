package com.zenradex.excel.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenradex.excel.activities.ForumActivity;
import com.zenradex.excel.models.ConversationItem;

import java.util.ArrayList;

public class ForumListAdapter extends BaseAdapter {

    private final ArrayList<ConversationItem> items;

    public ForumListAdapter(ForumActivity activity, ArrayList<ConversationItem> items, int forumId, long nowMillis) {
        this.items = items;
    }

    public void popupWindowIsVisible() {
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
