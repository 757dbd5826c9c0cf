/*
 * Adapts a flat list of glossary items to a list view, where each item is either a section heading
 * or a term, and every row uses the same layout. Because rows are recycled, getView sets the text,
 * visibility and background on every call for both kinds, so nothing from a row's earlier item
 * remains.
 */
package com.zenradex.excel.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.activities.GlossaryPageActivity;
import com.zenradex.excel.models.GlossaryItem;

import java.util.ArrayList;

/**
 * Glossary rows: a section row shows the glossary's name, a term row the term and its text.
 */
public class GlossaryListAdapter extends BaseAdapter {

    private final GlossaryPageActivity mActivity;
    private final ArrayList<GlossaryItem> items;

    public GlossaryListAdapter(GlossaryPageActivity activity, ArrayList<GlossaryItem> items) {
        mActivity = activity;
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
        // A recycled view is reused as it is; only when there is none is the layout inflated.
        View row = convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(R.layout.item_glossary, parent, false);
        GlossaryItem item = items.get(position);
        TextView term = row.findViewById(R.id.glossary_term);
        TextView text = row.findViewById(R.id.glossary_text);
        term.setText(item.getIsSection() ? item.getName() : item.getTerm());
        text.setText(item.getText());
        // The text line is shown again for terms because a recycled row may have been a section,
        // whose text is hidden.
        text.setVisibility(item.getIsSection() ? View.GONE : View.VISIBLE);
        // The background is set for both kinds, so a reused section row does not keep its section
        // color.
        row.setBackgroundResource(item.getIsSection() ? R.color.glossary_section : R.color.white);
        return row;
    }
}
