/*
 * Shows the text content of the current quiz in one tab and launches the quiz and forum screens
 * through static handlers. onAttach captures the host activity and its intent extras. onCreate
 * uses the module and lesson indexes from those extras, plus QuizVideoPageActivity's quiz index,
 * to find the quiz in AppManager's course. onCreateView parses the quiz text into a
 * RelativeLayout. The activity, view, parser, indexes and lesson are static, so every instance
 * shares them and the latest onAttach or onCreate overwrites them.
 */
package com.zenradex.excel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.activities.ForumActivity;
import com.zenradex.excel.activities.QuizQuestionPageActivity;
import com.zenradex.excel.activities.QuizVideoPageActivity;
import com.zenradex.excel.models.Course;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.models.Quiz;
import com.zenradex.excel.parser.textversion.VTTextParser;

public class TextVersionFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private String[] TITLES;
    private int position;
    protected Bundle extras;
    /**
     * Shared by all instances: set in onAttach, read by the static click handlers and cleared in
     * onDetach.
     */
    protected static FragmentActivity mActivity;

    protected static RelativeLayout view;
    protected static VTTextParser parser;
    /**
     * The three indexes are written by the latest onCreate and read by onSkipClick and
     * onForumClick.
     */
    protected static int moduleIndex;
    protected static int lessonIndex;
    protected static int quizIndex;
    protected static Lesson currentLesson;
    protected Course currentCourse;
    protected com.zenradex.excel.models.Module currentModule;
    protected Quiz currentQuiz;
    protected String textVersionString;
    private ContentType contentType;
    private enum ContentType {
        TEXT_VERSION,
        VIDEO_VERSION,
        DEFAULT;
    }

    public static TextVersionFragment newInstance(Activity activity, int position) {
        TextVersionFragment fragment = new TextVersionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // onCreate reads extras, so the host must be a FragmentActivity started with these extras.
        if (activity instanceof FragmentActivity) {
            mActivity = (FragmentActivity) activity;

            extras = mActivity.getIntent().getExtras();
        }

        super.onAttach(activity);
    }

    /**
     * The static activity, view and parser are released with the screen that supplied them.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Identity comparison: a fragment detaching from an older activity leaves references set
        // by a newer host in place.
        if (mActivity == getActivity()) {
            mActivity = null;
            view = null;
            parser = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TITLES = getResources().getStringArray(R.array.video_page_tabs);
        position = getArguments().getInt(ARG_POSITION);

        // Bundle.getInt returns 0 for a missing key, so absent ids select the first module or
        // lesson.
        moduleIndex = extras.getInt("moduleId");
        lessonIndex = extras.getInt("lessonId");
        quizIndex = QuizVideoPageActivity.getQuizIndex();
        currentCourse = AppManager.getInstance().getCourse();
        currentModule = currentCourse.getModule(moduleIndex);
        currentLesson = currentModule.getLesson(lessonIndex);
        currentQuiz = currentLesson.getQuiz(quizIndex);

        textVersionString = currentQuiz.getTextContent();
        // Tab position 0 selects TEXT_VERSION, 1 selects VIDEO_VERSION and any other value selects
        // DEFAULT.
        switch (position){
            case 0:
                contentType = ContentType.TEXT_VERSION;
                break;
            case 1:
                contentType = ContentType.VIDEO_VERSION;
                break;
            default:
                contentType = ContentType.DEFAULT;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = new RelativeLayout(getActivity());
        // startParse must run before the content view is read, which is taken statically from
        // VTTextParser.
        parser = new VTTextParser(mActivity, mActivity, textVersionString, inflater);
        parser.startParse();

        view.addView(VTTextParser.getContentView());
        return view;

    }

    /**
     * Passes the current quiz, lesson and module indexes with activity "video", then finishes the
     * host so Back does not return to it; needs mActivity to be set.
     */
    public static void onSkipClick() {
        Intent intent = new Intent(mActivity, QuizQuestionPageActivity.class);
        intent.putExtra("quizId", quizIndex);
        intent.putExtra("lessonId", lessonIndex);
        intent.putExtra("moduleId", moduleIndex);
        intent.putExtra("activity", "video");

        mActivity.startActivity(intent);
        mActivity.finish();

    }

    /**
     * Unlike onSkipClick, this sends the lesson's own id instead of lessonIndex and leaves the
     * host running.
     */
    public static void onForumClick() {
        Intent intent = new Intent(mActivity, ForumActivity.class);
        intent.putExtra("moduleId", moduleIndex);
        intent.putExtra("lessonId", currentLesson.getId());
        intent.putExtra("lessonName", QuizVideoPageActivity.getLessonName());
        intent.putExtra("quizId", quizIndex);
        intent.putExtra("activity", "video");
        mActivity.startActivity(intent);
    }

    /**
     * Any exception, including a null parser before the first onCreateView or after the screen is
     * gone, is printed and ignored.
     */
    public static void inOnConfigChange() {
        try {
            parser.checkForDismissGlossaryPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
