package com.zenradex.excel.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.enums.LessonMode;
import com.zenradex.excel.fragments.TextVersionFragment;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.models.LessonProgress;
import com.zenradex.excel.models.VideoD;
import com.zenradex.stubs.VideoPlayer;

/**
 * A lesson's page for its current quiz: the text version and the video as tabs, as the lesson's
 * mode says. Started with the int extras "moduleId" and "lessonId" (module and lesson indices),
 * which TextVersionFragment reads too; skip and the end of the video lead on to the quiz.
 */
public class QuizVideoPageActivity extends BaseActivity {

    private static final int TEXT_TAB = 0, VIDEO_TAB = 1;
    private static int quizIndex;
    private static String mLessonName;
    private LinearLayout mTabs;

    public static int getQuizIndex() {
        return quizIndex;
    }

    public static String getLessonName() {
        return mLessonName;
    }

    /** The lesson's first progress record, or null when it has none. */
    static LessonProgress getLessonProgress(Lesson lesson) {
        for (LessonProgress lessonProgress : AppManager.getInstance().getProgress().getAllStatistics()) {
            if (lessonProgress.getLessonId() == lesson.getId()) {
                return lessonProgress;
            }
        }
        return null;
    }

    /** Index of the lesson's active quiz (its record's checkpoint); 0 without one. */
    static int getCurrentQuizIndex(Lesson lesson) {
        LessonProgress lessonProgress = getLessonProgress(lesson);
        for (int i = 0; lessonProgress != null && i < lesson.getAllQuizzes().size(); i++) {
            if (lesson.getQuiz(i).getId() == lessonProgress.getCheckpointId()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_video_activity);
        Lesson lesson = AppManager.getInstance().getCourse().getModule(getIntent().getIntExtra("moduleId", 0))
                .getLesson(getIntent().getIntExtra("lessonId", 0));
        mLessonName = lesson.getName();
        quizIndex = getCurrentQuizIndex(lesson);
        ((TextView) findViewById(R.id.textViewName)).setText(mLessonName);

        VideoD segment = lesson.getQuiz(quizIndex).getVideo();
        ((ViewGroup) findViewById(R.id.video_view)).addView(new VideoPlayer(this, lesson.getVideo(),
                segment.getVideoStart(), segment.getVideoEnd(), new VideoPlayer.OnSegmentEndListener() {
            @Override
            public void onSegmentEnd() {
                TextVersionFragment.onSkipClick();
            }
        }));
        // The fragment also keeps the indices that skip and forum use, so it is there in every mode.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.text_version, TextVersionFragment.newInstance(this, TEXT_TAB)).commitNow();
        }
        initTabs(lesson.getLessonMode());
        findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextVersionFragment.onSkipClick();
            }
        });
        findViewById(R.id.forum_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextVersionFragment.onForumClick();
            }
        });
    }

    /**
     * TEXT: text only; TEXT_AND_VIDEO and VIDEO_AND_TEXT: both, in that order; VIDEO and NONE:
     * video only, as neither has a text version (see CourseParser).
     */
    private void initTabs(int mode) {
        int[] tabs = mode == LessonMode.TEXT.getNumericType() ? new int[]{TEXT_TAB}
                : mode == LessonMode.TEXT_AND_VIDEO.getNumericType() ? new int[]{TEXT_TAB, VIDEO_TAB}
                : mode == LessonMode.VIDEO_AND_TEXT.getNumericType() ? new int[]{VIDEO_TAB, TEXT_TAB}
                : new int[]{VIDEO_TAB};
        String[] titles = getResources().getStringArray(R.array.video_page_tabs);
        mTabs = findViewById(R.id.video_page_tabs);
        for (final int tab : tabs) {
            TextView tabView = new TextView(this);
            tabView.setText(titles[tab]);
            tabView.setTag(tab);
            tabView.setGravity(Gravity.CENTER);
            tabView.setBackgroundResource(R.drawable.lesson_item_background_selector);
            tabView.setTextColor(getResources().getColorStateList(R.color.lesson_current_title_selector));
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
            mTabs.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        showTab(tabs[0]);
    }

    private void showTab(int tab) {
        findViewById(R.id.text_version).setVisibility(tab == TEXT_TAB ? View.VISIBLE : View.GONE);
        findViewById(R.id.video_view).setVisibility(tab == VIDEO_TAB ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(mTabs.getChildAt(i).getTag().equals(tab));
        }
    }

    /** Kept through a rotation (see the manifest); an open glossary popup is closed. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TextVersionFragment.inOnConfigChange();
    }
}
