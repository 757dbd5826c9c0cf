/*
 * Builds the grid cells for a module's lessons and quizzes, using a quiz cell for items of type
 * "1" and a lesson cell for every other type. The constructor counts the type "0" items once, so
 * each lesson cell can show its own number out of that total. getView stores each item's position
 * in its Lesson, and initLesson reads it back to work out that number. Taps are handled by
 * listeners on each cell's inner layout rather than by the grid. Open items call back into the
 * owning activity through onListItemClickListener, and locked ones show the blocked dialog.
 */
package com.zenradex.excel.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.activities.LessonPageActivity;
import com.zenradex.excel.enums.Font;
import com.zenradex.excel.enums.LessonMode;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.utils.DialogUtils;
import com.zenradex.excel.views.SquareRelativeLayout;

import java.util.List;

public class LessonGridAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied; getView writes each item's position into these same Lesson
     * objects.
     */
    private List<Lesson> mLessons;
    private int modulePosition;

    /**
     * Used for resources, for the inflater service and, in the constructor, as the click listener.
     */
    private LessonPageActivity activity;

    /**
     * Set to the activity itself in the constructor, so LessonPageActivity has to implement
     * onListItemClickListener.
     */
    private onListItemClickListener listItemClickEvent;

    /**
     * These colour lists are loaded once in the constructor and shared by every cell, so binding a
     * cell does not look them up again.
     */
    private ColorStateList currentTitleColors;
    private ColorStateList countColors;
    private ColorStateList finishedCountColors;

    /**
     * Counts only type "0" items; quizzes and any other type are left out. It is computed once, so
     * it does not follow later changes to the list.
     */
    private int totalLesson = 0;

    public LessonGridAdapter(LessonPageActivity activity, List<Lesson> lessons, int modulePosition) {
        super();

        this.modulePosition = modulePosition;
        this.activity = activity;

        currentTitleColors = activity.getResources().getColorStateList(R.color.lesson_current_title_selector);
        countColors = activity.getResources().getColorStateList(R.color.lesson_count_selector);
        finishedCountColors = activity.getResources().getColorStateList(R.color.lesson_count_finished_selector);

        this.mLessons = lessons;
        this.listItemClickEvent = activity;

        // Example: types 0, 1, 0, 0 give totalLesson 3.
        for (Lesson lesson : mLessons) {
            if (lesson.getType().equals("0")) {
                totalLesson++;
            }
        }
    }


    @Override
    public int getCount() {
        return mLessons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the Lesson.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // The grid never treats any cell as selectable or clickable; see isEnabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every cell reports disabled, so the grid itself gives no item click or selection. Clicks
        // come only from the listeners set on each cell's inner layout.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused: every call inflates a fresh cell, so nothing from an
        // earlier binding carries over.
        LayoutInflater lInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final Lesson lesson = mLessons.get(position);
        // Must run before initLesson, which parses this index back to an int to count the lessons
        // up to this position.
        lesson.setIndex("" + position);
        View view;

        // Only type "1" gets the quiz layout; "0" and any other value fall through to the lesson
        // layout.
        if (lesson.getType().contentEquals("1")) {    // Quiz
            view = lInflater.inflate(R.layout.item_quiz, null);
            initQuiz(view, lesson);
        } else {   //Lesson
            view = lInflater.inflate(R.layout.item_lesson, null);
            initLesson(view, lesson, position);
        }


        return view;
    }

    void initLesson(View view, final Lesson lesson, int position) {
        RelativeLayout lessonLayout = view.findViewById(R.id.lesson);
        RelativeLayout lessonFooter = view.findViewById(R.id.lesson_footer);

        TextView lessonCount = view.findViewById(R.id.lesson_count);
        TextView lessonTitle = view.findViewById(R.id.lesson_title);
        TextView videoTime = view.findViewById(R.id.video_time);

        ProgressBar progressBar = view.findViewById(R.id.lesson_progress);
        ImageView icLock = view.findViewById(R.id.ic_lock);

        String lessonText = activity.getResources().getString(R.string.lesson);
        // The label number counts the type "0" lessons up to this position, as totalLesson does,
        // so quizzes placed before the lesson are left out of it.
        int lessonNumbered = 0;
        for (int i = 0; i <= Integer.parseInt(lesson.getIndex()); i++) {
            if (mLessons.get(i).getType().equals("0")) {
                lessonNumbered++;
            }
        }
        // Example: for types 0, 1, 0 at position 2, two type "0" items are counted up to and
        // including it, so the label is formatted with 2 and totalLesson 2.
        lessonText = String.format(lessonText, lessonNumbered, totalLesson);
        lessonCount.setText(lessonText);
        lessonTitle.setText(lesson.getName());

        // Text modes reuse the video_time view to show the number of quizzes; every other mode
        // shows the video length there.
        if (lesson.getLessonMode() == LessonMode.TEXT.getNumericType()
                || lesson.getLessonMode() == LessonMode.TEXT_AND_VIDEO.getNumericType()) {
            String quizText = activity.getResources().getString(R.string.quiz);
            int quizSize = lesson.getAllQuizzes().size();
            quizText = String.format(quizText, quizSize);
            videoTime.setText(quizText);
        } else {
            String videoTimeText = activity.getResources().getString(R.string.video_time);
            videoTimeText = String.format(videoTimeText, lesson.getVideoTime());
            videoTime.setText(videoTimeText);
        }

        lessonCount.setTypeface(Font.DEFAULT.getTypeFace(), Typeface.NORMAL);
        lessonTitle.setTypeface(Font.ROBOTO_MEDIUM.getTypeFace(), Typeface.NORMAL);
        videoTime.setTypeface(Font.DEFAULT.getTypeFace());


        // A locked lesson keeps the layout's default look and only gets the blocked-dialog
        // listener.
        if (lesson.getIsAllowed()) {
            lessonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listItemClickEvent.onLessonClick(lesson);
                }
            });
            lessonLayout.setBackgroundResource(R.drawable.lesson_item_background_selector);
            lessonTitle.setTextColor(currentTitleColors);
            lessonCount.setTextColor(countColors);

            // Finished wins over current. An allowed lesson that is neither keeps the lock icon
            // and footer as the layout defines them.
            if (lesson.getIsFinished()) {  //finished lessons
                icLock.setVisibility(View.GONE);
                lessonFooter.setBackgroundResource(R.drawable.lesson_item_footer_finished_selector);
                videoTime.setTextColor(finishedCountColors);
            } else if (lesson.getIsCurrent()) {     //current
                lessonFooter.setBackgroundResource(R.drawable.lesson_item_footer_selector);
                icLock.setImageResource(R.drawable.current_lesson_image_selector);
                progressBar.setVisibility(View.VISIBLE);
                lessonTitle.setMaxLines(2);
                videoTime.setTextColor(countColors);
            }

            // Checked after the finished/current branch, so a started lesson with progress shows
            // its bar even when it is finished or not current. A percent of 0 leaves the bar as
            // set above.
            if (lesson.getIsStarted() && lesson.getPercent() > 0) {
                progressBar.setProgress(lesson.getPercent());
                progressBar.setVisibility(View.VISIBLE);
                lessonTitle.setMaxLines(2);
            }
        } else {
            setBlockedListener(lessonLayout);
        }
    }

    /**
     * Unlike a lesson cell, an allowed quiz always hides the lock icon, and every unfinished
     * allowed quiz shows the progress bar, not just a current one.
     */
    void initQuiz(View view, final Lesson lesson) {

        SquareRelativeLayout lessonQuizLayout = view.findViewById(R.id.quiz_lesson);
        RelativeLayout quizFooter = view.findViewById(R.id.lesson_footer);

        TextView quizTitle = view.findViewById(R.id.quiz_title);
        TextView quizCount = view.findViewById(R.id.quiz_count);


        ProgressBar progressBar = view.findViewById(R.id.quiz_progress);
        ImageView icLock = view.findViewById(R.id.ic_lock);

        quizTitle.setText(lesson.getName());
        quizTitle.setTypeface(Font.ROBOTO_MEDIUM.getTypeFace(), Typeface.NORMAL);
        String quizText = activity.getResources().getString(R.string.quiz);
        int quizSize = lesson.getAllQuizzes().size();
        quizText = String.format(quizText, quizSize);
        quizCount.setText(quizText);
        quizCount.setTypeface(Font.DEFAULT.getTypeFace(), Typeface.NORMAL);

        if (lesson.getIsAllowed()) {

            lessonQuizLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listItemClickEvent.onLessonClick(lesson);
                }
            });
            lessonQuizLayout.setBackgroundResource(R.drawable.lesson_item_background_selector);
            quizTitle.setTextColor(currentTitleColors);
            icLock.setVisibility(View.GONE);

            if (lesson.getIsFinished()) { // finished quiz
                quizFooter.setBackgroundResource(R.drawable.lesson_item_footer_finished_selector);
                quizCount.setTextColor(finishedCountColors);
            } else { // not finished yet
                quizFooter.setBackgroundResource(R.drawable.lesson_item_footer_selector);
                quizTitle.setTextColor(currentTitleColors);
                progressBar.setVisibility(View.VISIBLE);
                quizTitle.setMaxLines(2);
                quizCount.setTextColor(countColors);
            }

            if (lesson.getIsStarted() && lesson.getPercent() > 0) {
                progressBar.setProgress(lesson.getPercent());
                progressBar.setVisibility(View.VISIBLE);
                quizTitle.setMaxLines(2);
            }

        } else {
            setBlockedListener(lessonQuizLayout);
        }
    }


    /**
     * Tapping a locked item only shows the blocked-lesson dialog and never reaches onLessonClick.
     */
    private void setBlockedListener(ViewGroup layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showBlockedLessonClick();
            }
        });
    }

    /**
     * Registered in the constructor as the activity itself. Called with the tapped Lesson, and
     * only for allowed items.
     */
    public interface onListItemClickListener {
        void onLessonClick(Lesson lesson);
    }


}
