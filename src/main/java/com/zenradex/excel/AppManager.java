package com.zenradex.excel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.DrawerLayout;

import com.zenradex.excel.models.Course;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.models.User;
import com.zenradex.excel.utils.DeviceInfo;

/**
 * Holds the state of the running app (course, progress, signed-in user) and small helpers that
 * the screens share.
 */
public class AppManager {

    /** Quiz kinds (Quiz.type): the answers' views and how an answer is checked. */
    public static final int QUIZ_SINGLE_CHOICE = 1;
    public static final int QUIZ_MULTIPLE_CHOICE = 2;
    public static final int QUIZ_PICTURE_CHOICE = 3;
    public static final int QUIZ_DRAG_WORDS = 4;
    public static final int QUIZ_FILL_BLANKS = 5;
    public static final int QUIZ_REORDER_TEXT = 8;
    public static final int QUIZ_REORDER_PICTURES = 9;

    private static AppManager instance;
    private static int moduleCount;
    private static int quizType;
    private static boolean fromSuccessfullShortcut;
    private static boolean unlockModules;
    private static Lesson shortcutLesson;
    private static DrawerLayout mDrawerLayout;

    private Course course;
    private Progress progress;
    private User currentUser;
    private boolean isLoggedIn;
    private DeviceInfo devInf;
    private int pointsAfterShorcut;

    private AppManager() {
        devInf = new DeviceInfo(getContext());
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public static Context getContext() {
        return SoloApp.getContext();
    }

    public static int dpToPx(float dp, Resources resources) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return dpToPx(dp, getContext().getResources());
    }

    /**
     * Reads a size attribute written as text, such as "24dip", "24dp" or "24.0dip".
     */
    public static float dipOrDpToFloat(String value) {
        return Float.parseFloat(value.replaceAll("[^0-9.]", ""));
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static int getCurrentMilliseconds() {
        return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
    }

    public static int getModuleCount() {
        return moduleCount;
    }

    public static void setModuleCount(int count) {
        moduleCount = count;
    }

    public static int getQuizType() {
        return quizType;
    }

    public static void setQuizType(int type) {
        quizType = type;
    }

    public static boolean isFromSuccessfullShortcut() {
        return fromSuccessfullShortcut;
    }

    public static void setFromSuccessfullShortcut(boolean value) {
        fromSuccessfullShortcut = value;
    }

    public static boolean isUnlockModules() {
        return unlockModules;
    }

    public static Lesson getShortcutLesson() {
        return shortcutLesson;
    }

    public static void setShortcutLesson(Lesson lesson) {
        shortcutLesson = lesson;
    }

    public static void setRequestedOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static DrawerLayout getmDrawerLayout() {
        return mDrawerLayout;
    }

    public static void initMenu(Activity activity) {
    }

    public static void setInfoBarMenuListener(Activity activity) {
    }

    public static void openCloseDrawer(Activity activity) {
    }

    public static void ifLeftMenuOpenThenClose() {
    }

    public static void Logout(Activity activity) {
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public boolean getIsLoggedIn() {
        return isLoggedIn;
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public DeviceInfo getDevInf() {
        return devInf;
    }

    public boolean isConnectedToInternet() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The bitmap may still be shown by a view, so it is left to the garbage collector rather than
     * recycled.
     */
    public void destroyBitmap(Bitmap bitmap) {
    }

    public int getPointsAfterShorcut() {
        return pointsAfterShorcut;
    }

    public void setPointsAfterShorcut(int points) {
        pointsAfterShorcut = points;
    }
}
