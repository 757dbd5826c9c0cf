package com.zenradex.excel.activities;

public class QuizVideoPageActivity extends BaseActivity {

    private static int quizIndex;
    private static String mLessonName;

    public static int getQuizIndex() {
        return quizIndex;
    }

    public static String getmLessonName() {
        return mLessonName;
    }
}
