/*
 * Keeps app-wide state in one lazily created instance (course, progress, signed-in user, device
 * info), with static flags and a static drawer reference that screens share, plus small unit, text
 * and time helpers. initMenu builds a screen's drawer rows, and openMenuItem maps a tapped row to
 * its page through a position-indexed class array. Logout clears the saved sign-in and in-memory
 * user first, then restarts at MainActivity once the server answers. The course must be loaded
 * before any menu row is tapped, since the modules row reads its groups.
 */
package com.zenradex.excel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenradex.excel.activities.GlossaryPageActivity;
import com.zenradex.excel.activities.GroupActivity;
import com.zenradex.excel.activities.LeaderboardPageActivity;
import com.zenradex.excel.activities.MainActivity;
import com.zenradex.excel.activities.ModulePageActivity;
import com.zenradex.excel.activities.SettingsActivity;
import com.zenradex.excel.activities.SimilarCoursesPageActivity;
import com.zenradex.excel.adapters.MenuAdapter;
import com.zenradex.excel.models.Course;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.models.MenuItem;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.models.User;
import com.zenradex.excel.requests.LogoutRequest;
import com.zenradex.excel.requests.RequestContext;
import com.zenradex.excel.utils.DeviceInfo;
import com.zenradex.excel.utils.ImageUtils;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Created on the first getInstance call. clearInstance drops only this reference, so the
     * static flags below keep their values, while the per-instance fields start empty in the next
     * instance.
     */
    private static AppManager instance;
    private static int moduleCount;
    private static int quizType;
    private static boolean fromSuccessfullShortcut;
    private static boolean unlockModules;
    private static Lesson shortcutLesson;
    /**
     * Points at the drawer of the last screen that had menu_list; a screen without one leaves it
     * pointing at the earlier screen's drawer.
     */
    private static DrawerLayout mDrawerLayout;

    private Course course;
    private Progress progress;
    private User currentUser;
    private boolean isLoggedIn;
    private DeviceInfo devInf;
    private int pointsAfterShorcut;

    /**
     * DeviceInfo is built from the application context, so SoloApp.onCreate must have run before
     * the first getInstance call.
     */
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

    /**
     * Multiplies by the display density and rounds, e.g. 24dp at density 2.625 gives 63.0, so 63
     * px.
     */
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
        // Every character other than a digit or a dot is removed: "24.0dip" becomes "24.0" and
        // "24dp" becomes "24". A value with no digits leaves an empty string, on which parseFloat
        // throws NumberFormatException.
        return Float.parseFloat(value.replaceAll("[^0-9.]", ""));
    }

    public static boolean isEmptyString(String text) {
        // A string of only whitespace counts as empty.
        return text == null || text.trim().length() == 0;
    }

    public static int getCurrentMilliseconds() {
        // Folds the epoch time into int range. Since the time is positive, the result lies from 0
        // to Integer.MAX_VALUE - 1 and wraps about every 24.8 days.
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

    public static DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Fills the drawer of a screen whose layout has one (menu_list); other screens lose the menu button.
     * The rows follow MenuAdapter's fixed positions: 0 account header, 1 modules, 2 leaderboard,
     * 3 similar courses, 4 glossary, 5 divider, 6 settings.
     */
    public static void initMenu(final Activity activity) {
        // Whether the layout has menu_list decides whether the screen has a drawer at all.
        ListView list = activity.findViewById(R.id.menu_list);
        if (list == null) {
            // Without a drawer the app bar's menu button has nothing to open.
            View menuButton = activity.findViewById(R.id.menu_button);
            if (menuButton != null) {
                menuButton.setVisibility(View.GONE);
            }
            return;
        }
        mDrawerLayout = activity.findViewById(R.id.drawer_layout);
        List<MenuItem> items = new ArrayList<>();
        // The row order must match the pages array in openMenuItem: header (null title, -1 icons),
        // four named rows, a divider flagged true, then settings.
        items.add(new MenuItem(null, -1, -1, false));
        int[] names = {R.string.menu_modules, R.string.leaderboard, R.string.similar_courses, R.string.glossary};
        for (int name : names) {
            items.add(new MenuItem(activity.getString(name), R.drawable.menu_icon, R.drawable.menu_icon_selected, false));
        }
        items.add(new MenuItem(null, -1, -1, true));
        items.add(new MenuItem(activity.getString(R.string.menu_settings), R.drawable.menu_icon, R.drawable.menu_icon_selected, false));
        list.setAdapter(new MenuAdapter(activity, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMenuItem(activity, position);
            }
        });
        // Reached only for screens with menu_list, which are assumed to also have menu_button.
        setInfoBarMenuListener(activity);
    }

    /**
     * The page of a menu row; on its own page the row only closes the drawer. As with signing in,
     * the module page stays under the page opened from it and any other page is closed.
     */
    private static void openMenuItem(Activity activity, int position) {
        // Indexed by row position; the nulls at 0 and 5 make the header and divider taps do
        // nothing. The modules row opens ModulePageActivity when the course has no groups and
        // GroupActivity otherwise.
        Class<?>[] pages = {null, getInstance().getCourse().getGroups().isEmpty() ? ModulePageActivity.class
                : GroupActivity.class, LeaderboardPageActivity.class, SimilarCoursesPageActivity.class,
                GlossaryPageActivity.class, null, SettingsActivity.class};
        Class<?> page = pages[position];
        if (page == null) {
            return;
        }
        // Class identity, not instanceof, so a subclass of a page still opens the page.
        if (page == activity.getClass()) {
            ifLeftMenuOpenThenClose();
            return;
        }
        if (page == GroupActivity.class) {
            // A group's module page left only that group's modules in the course; the groups need all.
            getInstance().setCourse(SaveUtils.getSavedCourse());
        }
        Intent intent = new Intent(activity, page);
        // CLEAR_TOP reuses an instance of the page already in the task and removes the screens
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        if (activity.getClass() != ModulePageActivity.class) {
            activity.finish();
            // Zero resources suppress the closing animation of the finished screen.
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void setInfoBarMenuListener(final Activity activity) {
        activity.findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCloseDrawer(activity);
            }
        });
    }

    public static void openCloseDrawer(Activity activity) {
        // Looks the drawer up on the given screen instead of using the stored mDrawerLayout.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        if (drawer == null) {
            return;
        }
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            drawer.openDrawer(Gravity.LEFT);
        }
    }

    public static void ifLeftMenuOpenThenClose() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Signs the user out on the server and forgets the saved sign-in; once the server has answered,
     * the app starts again from the splash screen, which loads the course for a guest.
     */
    public static void Logout(final Activity activity) {
        // The local sign-in is cleared before the request is sent; only the restart waits for the
        // answer.
        SaveUtils.saveBoolean("isLogin", false);
        for (String key : new String[]{"password", "pass", "user", "email"}) {
            SaveUtils.saveString(key, "");
        }
        getInstance().setIsLoggedIn(false);
        getInstance().setCurrentUser(null);
        ImageUtils.removeAvatar();
        new LogoutRequest(new RequestContext.RequestListener<JSONObject>() {
            @Override
            public void onCompleted(JSONObject result) {
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP removes the screens above an existing MainActivity in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        }).execute();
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
        // With no default network getActiveNetworkInfo returns null, which reads as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The bitmap may still be shown by a view, so it is left to the garbage collector rather than
     * recycled.
     */
    public void destroyBitmap(Bitmap bitmap) {
    }

    /**
     * Held on the instance, so clearInstance resets it, unlike the static shortcut flags.
     */
    public int getPointsAfterShorcut() {
        return pointsAfterShorcut;
    }

    public void setPointsAfterShorcut(int points) {
        pointsAfterShorcut = points;
    }
}
