package com.zenradex.excel.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import android.support.v4.app.FragmentActivity;
import com.zenradex.excel.models.Leaderboard;

import java.util.ArrayList;

public class LeaderBoardListAdapter extends BaseAdapter {

    private final ArrayList<Leaderboard> items;

    public LeaderBoardListAdapter(FragmentActivity activity, ArrayList<Leaderboard> items, long nowMillis) {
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
