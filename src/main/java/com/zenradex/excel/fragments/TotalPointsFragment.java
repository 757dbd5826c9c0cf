/*
 * Shows the overall leaderboard passed in by the caller, with the same flow as the course tab.
 * newInstance stores the list in the argument bundle and onCreate restores it. onCreateView adds a
 * header and an adapter stamped with the current time, but only when a list is present.
 */
package com.zenradex.excel.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenradex.excel.R;
import com.zenradex.excel.adapters.LeaderBoardListAdapter;
import com.zenradex.excel.models.Leaderboard;

import java.util.ArrayList;
import java.util.Date;

public class TotalPointsFragment extends ListFragment {

    private static final String KEY_TOTAL_LIST = "total_list";
    public ArrayList<Leaderboard> totalList;

    public static TotalPointsFragment newInstance(ArrayList<Leaderboard> totalList) {
        TotalPointsFragment fragment = new TotalPointsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_TOTAL_LIST, totalList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments totalList stays null, and onCreateView then returns the layout with an
        // empty list.
        if (getArguments() != null) {
            totalList = getArguments().getParcelableArrayList(KEY_TOTAL_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leader_board_fragment, container, false);
        if (totalList != null) {
            ListView mListView = view.findViewById(android.R.id.list);
            View headerView = inflater.inflate(R.layout.item_leader_board_header, null);
            // The header is added before setAdapter; unlike the course tab, its text keeps the
            // layout's own typeface.
            mListView.addHeaderView(headerView);
            // Current time in milliseconds, captured when the view is built and handed to the
            // adapter.
            long time = new Date().getTime();
            LeaderBoardListAdapter adapter = new LeaderBoardListAdapter(getActivity(), totalList, time);
            mListView.setAdapter(adapter);
        }
        return view;
    }

    /**
     * Only delegates to the superclass and adds no behaviour of its own.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
