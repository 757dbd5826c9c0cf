package com.zenradex.excel.activities;

import com.zenradex.excel.adapters.LessonGridAdapter;
import com.zenradex.excel.models.Lesson;

public class LessonPageActivity extends BaseActivity implements LessonGridAdapter.onListItemClickListener {

    @Override
    public void onLessonClick(Lesson lesson) {
    }
}
