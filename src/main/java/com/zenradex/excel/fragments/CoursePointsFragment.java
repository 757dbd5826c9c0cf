/*
 * Shows a course leaderboard passed in by the caller. newInstance stores the list in the argument
 * bundle and onCreate reads it back into courseList. onCreateView inflates the layout and, only
 * when a list is present, adds a header in the medium typeface. It then attaches an adapter built
 * with the current time.
 */
package com.zenradex.excel.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.adapters.LeaderBoardListAdapter;
import com.zenradex.excel.enums.Font;
import com.zenradex.excel.models.Leaderboard;

import java.util.ArrayList;
import java.util.Date;

public class CoursePointsFragment extends ListFragment {

    private static final String KEY_COURSE_LIST = "course_list";
    public ArrayList<Leaderboard> courseList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without newInstance has no arguments, so courseList stays null and
        // onCreateView returns the layout with an empty list.
        if (getArguments() != null) {
            courseList = getArguments().getParcelableArrayList(KEY_COURSE_LIST);
        }
    }

    public static CoursePointsFragment newInstance(ArrayList<Leaderboard> courseList) {
        CoursePointsFragment fragment = new CoursePointsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_COURSE_LIST, courseList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leader_board_fragment, container, false);
        if (courseList != null) {
            ListView mListView = view.findViewById(android.R.id.list);
            // Inflated with no parent because the list view takes ownership of it through
            // addHeaderView.
            View headerView = inflater.inflate(R.layout.item_leader_board_header, null);
            TextView textView = headerView.findViewById(R.id.headerText);
            textView.setTypeface(Font.ROBOTO_MEDIUM.getTypeFace());

            // The header is added before setAdapter, the order that older ListView versions
            // require.
            mListView.addHeaderView(headerView);
            // Current time in milliseconds, taken once when the view is built and handed to the
            // adapter.
            long time = new Date().getTime();
            LeaderBoardListAdapter adapter = new LeaderBoardListAdapter(getActivity(), courseList, time);
            mListView.setAdapter(adapter);
            mListView.invalidate();
        }
        return view;
    }

}
