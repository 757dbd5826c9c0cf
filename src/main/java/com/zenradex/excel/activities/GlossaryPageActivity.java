/*
 * Builds one flat list from the course glossary and shows it through GlossaryListAdapter: each
 * glossary gets a section row, followed by a row for each of its terms. The list is built once in
 * onCreate and is not rebuilt on resume.
 */
package com.zenradex.excel.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.adapters.GlossaryListAdapter;
import com.zenradex.excel.models.Glossary;
import com.zenradex.excel.models.GlossaryItem;
import com.zenradex.excel.models.GlossaryTerm;

import java.util.ArrayList;
import java.util.List;

public class GlossaryPageActivity extends BaseActivity {

    protected List<Glossary> glossaryList;
    private ArrayList<GlossaryItem> glossaryItemsList;
    private ListView glossaryListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glossary_activity);
        AppManager.setInfoBarMenuListener(this);
        AppManager.setRequestedOrientation(this);
        initInfoBarTitle();
        // initPage must run before fillGlossaryList because it creates the list that
        // fillGlossaryList fills. The adapter is set only once that list is complete.
        initPage();
        fillGlossaryList();
        setAdapterToList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyEvent) {

        return super.onKeyDown(keycode, keyEvent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initInfoBarTitle() {
        // The bar title comes from the glossary string resource, not from the course.
        TextView appBarTitle = findViewById(R.id.textViewName);
        String title = getResources().getString(R.string.glossary);
        appBarTitle.setText(title);
    }

    private void initPage() {
        glossaryItemsList = new ArrayList<>();
        glossaryListView = findViewById(R.id.glossary_list);
    }

    /**
     * Walks the glossaries in order and appends rows to glossaryItemsList, which initPage must
     * already have created. For glossary A with two terms and glossary B with one, the rows are A,
     * A's two terms, B and B's term, five in all. A glossary with no terms still adds its section
     * row.
     */
    private void fillGlossaryList() {
        glossaryList = AppManager.getInstance().getCourse().getGlossary();
        for (int i = 0; i < glossaryList.size(); i++) {
            Glossary currentItem = glossaryList.get(i);

            // A section row carries only a name, while a term row carries term, text and pattern,
            // and the isSection flag marks which kind each row is.
            GlossaryItem sectionItem = new GlossaryItem();
            sectionItem.setName(currentItem.getName());
            sectionItem.setIsSection(true);
            glossaryItemsList.add(sectionItem);

            List<GlossaryTerm> currentGlossaryTerms = glossaryList.get(i).getTerms();

            for (int j = 0; j < currentGlossaryTerms.size(); j++) {
                GlossaryTerm currentTerm = currentGlossaryTerms.get(j);

                GlossaryItem glossaryItem = new GlossaryItem();
                glossaryItem.setTerm(currentTerm.getTerm());
                glossaryItem.setText(currentTerm.getText());
                glossaryItem.setPattern(currentTerm.getPattern());
                glossaryItem.setIsSection(false);
                glossaryItemsList.add(glossaryItem);
            }
        }
    }


    private void setAdapterToList() {
        // The adapter is given the same list object that fillGlossaryList filled.
        GlossaryListAdapter adapter = new GlossaryListAdapter(this, glossaryItemsList);
        glossaryListView.setAdapter(adapter);
    }
}
