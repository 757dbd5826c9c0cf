/*
 * Builds the module map of the current course and keeps it in step with lesson progress held by
 * AppManager. createModules walks the modules in order and turns each into a ModuleElement. Each
 * element is placed in contentLayout as its own centered, left or right row, or as one half of a
 * two-column row, and a shortcut row can be inserted above it. A module is unlocked when it is the
 * first, when it has any progress, or when the module before it has every lesson completed. After
 * the modules come the certificate element, the course progress bar, the points text and an
 * optional redirect to another page. onResume clears and rebuilds the same views when a progress
 * reset or a successful shortcut is flagged, and any exception while building sends the user back
 * to MainActivity.
 */
package com.zenradex.excel.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.enums.ImageColor;
import com.zenradex.excel.models.Course;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.models.LessonProgress;
import com.zenradex.excel.models.Module;
import com.zenradex.excel.utils.DialogUtils;
import com.zenradex.excel.utils.PrefUtils;
import com.zenradex.excel.views.CustomButtonRectangle;
import com.zenradex.excel.views.ModuleCertificateElement;
import com.zenradex.excel.views.ModuleElement;
import com.zenradex.excel.views.ModuleLayout;
import com.zenradex.excel.views.ShortcutLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModulePageActivity extends BaseActivity {
    /**
     * goToLessonPage stores the zero-based index of the tapped module under this extra key.
     */
    public static String MODULE_POSITION = "com.zenradex.activities.ModulePageActivity.modulePosition";
    private List<Module> allModules;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private Course course;
    private DrawerLayout mDrawerLayout;
    private SharedPreferences.Editor coursePagePrefEditor;
    private SharedPreferences coursePagePrefs;
    private ArrayList<Lesson> moduleAllLessons;
    private int shortcutHeight;
    /**
     * Height of the last single row built, set by the global layout listener in
     * initScrollPosition; it serves as the row height estimate when computing the scroll offset.
     */
    private int layoutHeight;
    /**
     * Number of rows whose module is not gray, counted during createModules; initScrollPosition
     * uses it to decide how far down to scroll.
     */
    private int moduleCount = 0;
    private ArrayList<CustomButtonRectangle> shortcutButtons;
    /**
     * Number of shortcut rows inserted during the most recent build.
     */
    private int shortcutsCount;
    /**
     * Set by checkForUpdate and written by saveUpdatedDate, so checkForUpdate must run before
     * saving.
     */
    private int currentMilliseconds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initPage loads the course, modules, views and preferences that every
        // later step reads. createModules must run before addCertificateElement so the certificate
        // sits below the modules. A failure anywhere, such as a missing course, lands in the
        // catch.
        try {
            setContentView(R.layout.module_activity);
            initPage();
            initAppBarTitle();
            createModules();
            addCertificateElement();
            initProgressBar();
            initPoint();
            navigateToRequestedPage();
            // Assigned last, so it stays null if an earlier step throws; onStop checks for that.
            mDrawerLayout = findViewById(R.id.drawer_layout);
        } catch (Exception ex) {
            // Falls back to MainActivity, clearing activities above it, and closes this screen.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Caches the shared course, its modules, the scroll and content views and the preference
     * handles used by the rest of the activity.
     */
    public void initPage() {
        course = AppManager.getInstance().getCourse();
        allModules = course.getAllModules();
        scrollView = findViewById(R.id.custom_scrollView);
        contentLayout = findViewById(R.id.module_content);
        coursePagePrefs = PrefUtils.prefs();
        coursePagePrefEditor = PrefUtils.editor();
        shortcutButtons = new ArrayList<>();
    }

    private void initAppBarTitle() {
        TextView courseTitle = findViewById(R.id.textViewName);
        // Without a course the title keeps the layout's own text.
        if (course != null) courseTitle.setText(course.getName());
    }

    public void createModules() {
        try {
            // Both counters are reset because onResume calls this method again after clearing
            // contentLayout.
            shortcutsCount = 0;
            moduleCount = 0;
            ModuleLayout moduleLayout = new ModuleLayout(this);
            LinearLayout collectLayout = null;
            // All progress records are fetched once; getLessonProgress then filters them per
            // module.
            List<LessonProgress> allLessonProgresses = AppManager.getInstance().getProgress().getAllStatistics();
            int courseId = course.getId();
            // Holds the current two-column row until its second half arrives.
            LinearLayout collectDoubleLayout = moduleLayout.getDoubleContent();
            // Tells whether the next paired module fills the left half (true) or closes the row
            // (false).
            boolean left = true;
            boolean leftHalfWaiting = false;
            boolean moduleIsCompleted = false;
            for (int mdl = 0; mdl < allModules.size(); mdl++) {
                AppManager.setModuleCount(allModules.size());
                ModuleElement moduleElement = new ModuleElement(this);
                final Module module = allModules.get(mdl);
                moduleElement.setCourseId(courseId);
                moduleElement.setModuleId(module.getId());
                moduleElement.setTitle(module.getName());
                List<Lesson> allLessons = module.getAllLessons();
                int allLessonSize = allLessons.size();
                // Only lessons that have a progress record are returned, so comparing this size
                // with the lesson count shows whether every lesson has been started.
                List<LessonProgress> lessonProgresses = getLessonProgress(allLessons, allLessonProgresses);
                initScore(allLessons, lessonProgresses, moduleElement);
                final int moduleIndex = mdl;
                if (mdl == 0) {
                    moduleIsCompleted = initModuleState(allLessonSize, lessonProgresses, moduleElement, moduleIndex);
                } else {
                    if (lessonProgresses.size() > 0) {
                        moduleIsCompleted = initModuleState(allLessonSize, lessonProgresses, moduleElement, moduleIndex);
                    } else {
                        // A module without progress is unlocked only when the previous one is fully completed
                        List<Lesson> prevModuleLessons = allModules.get(mdl - 1).getAllLessons();
                        List<LessonProgress> prevLessonProgresses = getLessonProgress(prevModuleLessons, allLessonProgresses);
                        boolean isPreviousLessonCompleted = isLessonCompleted(prevLessonProgresses);
                        if (prevModuleLessons.size() == prevLessonProgresses.size() && isPreviousLessonCompleted) {
                            moduleIsCompleted = initModuleState(allLessonSize, lessonProgresses, moduleElement, moduleIndex);
                        }
                    }
                }
                // A module that skips initModuleState keeps the element's default look, gets no
                // click listener and is saved as not completed.
                module.setCompleted(moduleIsCompleted);
                // The shortcut row goes above this module only if some earlier module is not
                // completed; earlier flags were already set in this same pass. Example: with
                // module 0 completed and module 1 not, module 2 gets a shortcut, but if both are
                // completed it gets none.
                if (module.isAllowShortcut()) {
                    boolean showShortcut = false;
                    for (int i = 0; i < mdl; i++) {
                        if (!allModules.get(i).isCompleted()) {
                            showShortcut = true;
                        }
                    }
                    if (showShortcut) {
                        // collectLayout is reassigned here and by the single-row cases, so after
                        // the loop it refers to the last such row added.
                        collectLayout = new ShortcutLayout(this, mdl).getView();
                        contentLayout.addView(collectLayout);
                        shortcutsCount++;
                    }
                }
                // Alignment 0 pairs two modules in one row, 1 centers, 2 aligns left and 3 aligns
                // right; any other value adds nothing to the view. Example: module A with
                // alignment 0 fills the left half and module B with alignment 2 is forced to 0 to
                // close that row, and only A can raise moduleCount.
                int alignment = module.getAlignment();
                // leftHalfWaiting is true while a left half waits for its partner, so this module is
                // forced into the same row. moduleCount counts one per row whose module is not
                // gray, and the second half of a pair adds nothing.
                if (leftHalfWaiting) {
                    alignment = 0;
                } else {
                    if (moduleElement.getBgColor() != R.drawable.oval_gray) {
                        moduleCount++;
                    }
                }
                switch (alignment) {
                    case 0:
                        // Two modules share a row: the first goes left, the second closes the row
                        if (left) {
                            left = false;
                            leftHalfWaiting = true;
                            LinearLayout leftElement = moduleLayout.getDoubleElement();
                            leftElement.addView(moduleElement.getElement());
                            collectDoubleLayout.addView(leftElement);
                            // If the left half belongs to the last module, the row is added now
                            // with a single half, since no partner will arrive to close it.
                            if (mdl == allModules.size() - 1) {
                                contentLayout.addView(collectDoubleLayout);
                            }
                        } else {
                            left = true;
                            leftHalfWaiting = false;
                            LinearLayout rightElement = moduleLayout.getDoubleElement();
                            rightElement.addView(moduleElement.getElement());
                            collectDoubleLayout.addView(rightElement);
                            contentLayout.addView(collectDoubleLayout);
                            // Starts a fresh row container for the next pair.
                            collectDoubleLayout = moduleLayout.getDoubleContent();
                        }
                        break;
                    case 1:
                        collectLayout = moduleLayout.getCenterLayout();
                        collectLayout.addView(moduleElement.getElement());
                        contentLayout.addView(collectLayout);
                        break;
                    case 2:
                        collectLayout = moduleLayout.getLeftLayout(moduleElement.getElement());
                        contentLayout.addView(collectLayout);
                        break;
                    case 3:
                        collectLayout = moduleLayout.getRightLayout(moduleElement.getElement());
                        contentLayout.addView(collectLayout);
                        break;
                }
            }
            // Clears the MainActivity flag once the module icons have been rebuilt.
            MainActivity.isUpdateIcon = false;
            // collectLayout is null when no single row or shortcut was added; in that case no
            // height is read and layoutHeight keeps its previous value, which is 0 on the first
            // build.
            initScrollPosition(collectLayout);
        } catch (Exception e){
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sets the app bar progress to the rounded share of completed progress records over the
     * lessons of all modules. Example: 3 completed out of 8 lessons gives 37.5, which rounds to
     * 38. With no completions the bar is set to 0 without dividing.
     */
    private void initProgressBar() {
        ProgressBar progressBar = findViewById(R.id.app_bar_progress);
        int completesCount = 0;
        List<LessonProgress> lessonProgresses = AppManager.getInstance().getProgress().getAllStatistics();
        for (LessonProgress lessonProgress : lessonProgresses) {
            if (lessonProgress.getIsCompleted()) completesCount++;
        }
        int allLessons = 0;
        for (int i = 0; i < AppManager.getInstance().getCourse().getAllModules().size(); i++) {
            allLessons += AppManager.getInstance().getCourse().getModule(i).getAllLessons().size();
        }
        if (completesCount == 0) {
            progressBar.setProgress(0);
        } else {
            int percent = (int) Math.round((double) completesCount / allLessons * 100);
            progressBar.setProgress(percent);
        }
    }

    /**
     * R.string.total_points must hold one format specifier that accepts an int, which is filled
     * with the current points.
     */
    public void initPoint() {
        int points = AppManager.getInstance().getProgress().getPoints();
        TextView textViewPoint = findViewById(R.id.textViewPoints);
        String totalPoints = getResources().getString(R.string.total_points);
        totalPoints = String.format(totalPoints, points);
        textViewPoint.setText(totalPoints);
    }

    /**
     * The page name comes from a MainActivity intent extra. An unknown name yields null and
     * nothing starts; otherwise the target opens on top of this activity.
     */
    private void navigateToRequestedPage() {
        String pageName = getIntent().getStringExtra("com.zenradex.app.activities.MainActivity.navigatePage");
        if (pageName != null) {
            Class<?> cls = choosePage(pageName);
            if (cls != null) {
                startActivity(new Intent(this, cls));
            }
        }
    }

    /**
     * A module turns green and its progress layout is removed only when every lesson has a record
     * and all records are completed. Otherwise it is blue with a bar showing completed records
     * against the lesson count. Example: 5 lessons with 3 completed records gives a blue module
     * and a 3 of 5 bar. Either way the image is enabled and a tap opens the lessons of this module
     * index. The return value becomes the module's completed flag.
     */
    private boolean initModuleState(int allLessonSize, List<LessonProgress> lessonProgresses, ModuleElement moduleElement, final int moduleIndex) {
        boolean isCurrentModuleCompleted = false;
        boolean isCurrentLessonCompleted = isLessonCompleted(lessonProgresses);
        if (allLessonSize == lessonProgresses.size() && isCurrentLessonCompleted) {
            moduleElement.setGreen();
            isCurrentModuleCompleted = true;
            moduleElement.deleteProgressLayout();
        } else {
            moduleElement.setBlue();
            int score = getScore(lessonProgresses);
            moduleElement.setProgressBar(score, allLessonSize);
        }
        moduleElement.setImageColor(ImageColor.ENABLED);
        moduleElement.setOnModuleClickListener(new ModuleElement.OnModuleClickListener() {
            @Override
            public void onModuleClick(View view) {
                goToLessonPage(moduleIndex);
            }
        });
        return isCurrentModuleCompleted;
    }

    /**
     * When any lesson has type "0", the score counts only those lessons; otherwise it counts all
     * of them. Example: 4 lessons, 3 of type "0", with completed records on two of those and on
     * the fourth gives a score of 2 of 3.
     */
    private void initScore(List<Lesson> allLessons, List<LessonProgress> lessonProgresses, ModuleElement moduleElement) {
        List<Lesson> onlyLessons = getOnlyLesson(allLessons);
        if (onlyLessons.size() != 0) {
            int score = getScore(lessonProgresses, onlyLessons);
            moduleElement.setScore(score, onlyLessons.size());
        } else {
            int score = getScore(lessonProgresses);
            moduleElement.setScore(score, allLessons.size());
        }
    }

    /**
     * Keeps lesson order and takes the first record whose lesson id matches; lessons without a
     * record are left out.
     */
    private List<LessonProgress> getLessonProgress(List<Lesson> allLessons, List<LessonProgress> allLessonProgresses) {
        List<LessonProgress> lessonProgresses = new ArrayList<>();
        for (Lesson lesson : allLessons) {
            for (LessonProgress lessonProgress : allLessonProgresses) {
                if (lesson.getId() == lessonProgress.getLessonId()) {
                    lessonProgresses.add(lessonProgress);
                    break;
                }
            }
        }
        return lessonProgresses;
    }

    /**
     * An empty list returns false, so a module with no records never counts as completed.
     */
    private boolean isLessonCompleted(List<LessonProgress> lessonProgresses) {
        boolean isCurrentLessonCompleted = true;
        if (lessonProgresses.size() != 0) {
            for (LessonProgress lessonProgress : lessonProgresses) {
                if (!lessonProgress.getIsCompleted()) {
                    isCurrentLessonCompleted = false;
                    break;
                }
            }
        } else {
            isCurrentLessonCompleted = false;
        }
        return isCurrentLessonCompleted;

    }

    private List<Lesson> getOnlyLesson(List<Lesson> allLessons) {
        List<Lesson> onlyLessons = new ArrayList<>();
        for (Lesson lesson : allLessons) {
            if (lesson.getType().equals("0")) {
                onlyLessons.add(lesson);
            }
        }
        return onlyLessons;
    }

    /**
     * Counts completed records regardless of lesson type.
     */
    public int getScore(List<LessonProgress> lessonProgresses) {
        int score = 0;
        for (LessonProgress lessonProgress : lessonProgresses) {
            if (lessonProgress.getIsCompleted()) {
                score++;
            }
        }
        return score;
    }

    /**
     * The nested loop counts a completed record once for every lesson with its id, so a lesson
     * listed twice would be counted twice.
     */
    public int getScore(List<LessonProgress> lessonProgresses, List<Lesson> allLesson) {
        int score = 0;
        for (LessonProgress lessonProgress : lessonProgresses) {
            for (Lesson lesson : allLesson) {
                if (lessonProgress.getLessonId() == lesson.getId()) {
                    if (lessonProgress.getIsCompleted()) {
                        score++;
                    }
                }
            }
        }
        return score;
    }

    /**
     * The layout listener records the row height after layout. The posted runnable reads
     * layoutHeight as it stands when it runs, so its result depends on that height already being
     * set.
     */
    private void initScrollPosition(final LinearLayout collectLayout) {
        ViewTreeObserver viewTreeObserver = null;
        if (collectLayout != null) {
            viewTreeObserver = collectLayout.getViewTreeObserver();
        }
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layoutHeight = collectLayout.getHeight();
                    // One reading is enough; a rebuild adds a listener for its own rows.
                    collectLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        // Scroll so the last unlocked module ends up around the middle of the screen
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int scrollCount = moduleCount;
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screen = metrics.heightPixels;
                // Total content height is estimated as row height times module count; no scroll
                // happens unless this exceeds the screen height.
                int modulesSize = layoutHeight * AppManager.getInstance().getCourse().getAllModules().size();
                if (modulesSize > screen) {
                    // Example: layoutHeight 200, moduleCount 5, screen 1920 and app bar 160 give
                    // scrollHeight 800 and halfScroll 800. Since 1000 > 900, the view scrolls to
                    // 800 - 800 + 100 = 100.
                    int scrollHeight = layoutHeight * (scrollCount - 1);
                    int halfScroll = screen / 2 - findViewById(R.id.app_bar_layout).getHeight();
                    if (scrollCount > 1 && layoutHeight + scrollHeight > layoutHeight / 2 + halfScroll) {
                        if (!AppManager.isFromSuccessfullShortcut()) {
                            scrollView.scrollTo(0, scrollHeight - halfScroll + layoutHeight / 2);
                        } else {
                            // After a successful shortcut the list is shown from the top.
                            scrollView.scrollTo(0, 0);
                        }
                    }
                }
            }
        });

    }

    public int dpToPx(double dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // This scales by the logical density. For example, 10 dp at density 2.0 gives 20 px.
        return Math.round((float) dp * metrics.density);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LessonPageActivity in the
     * task before delivering this intent.
     */
    public void goToLessonPage(int position) {
        Intent intent = new Intent(this, LessonPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MODULE_POSITION, position);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        try{
            super.onResume();
            // The stored time is refreshed only once the configured interval has elapsed.
            if(checkForUpdate()){
                saveUpdatedDate();
            }
            // Both flags are static and are cleared here, so each set flag triggers one rebuild.
            // On a shortcut a fresh instance of this activity is started and this one finishes,
            // but the views below are still cleared and rebuilt first. The points text is not part
            // of the rebuild.
            if (ProfilePageActivity.isResetProgress || AppManager.isFromSuccessfullShortcut()) {
                if (ProfilePageActivity.isResetProgress) {
                    ProfilePageActivity.isResetProgress = false;
                }
                if (AppManager.isFromSuccessfullShortcut()) {
                    AppManager.setFromSuccessfullShortcut(false);
                    Intent intent = new Intent(this, ModulePageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intent);
                    finish();
                }
                contentLayout.removeAllViews();
                createModules();
                addCertificateElement();
                initProgressBar();
            }
            AppManager.isUnlockModules();
        } catch (Exception ex){
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * On the first run the stored value is 0, so the current time is saved and false is returned.
     * Later runs return true when the elapsed time exceeds R.string.update_time parsed as an int.
     * Example: update_time 60000, saved 1000 and current 70000 give 69000 > 60000, which returns
     * true.
     */
    private boolean checkForUpdate() {
        boolean toBeUpdated = false;
        currentMilliseconds = AppManager.getCurrentMilliseconds();
        int lastSavedMilliseconds = coursePagePrefs.getInt("MILLISECONDS", 0);
        if (lastSavedMilliseconds != 0) {
            if (currentMilliseconds - lastSavedMilliseconds > Integer.parseInt(getResources().getString(R.string.update_time))) {
                toBeUpdated = true;
            }
        } else {
            saveUpdatedDate();
            toBeUpdated = false;
        }
        return toBeUpdated;
    }

    private void saveUpdatedDate() {
        coursePagePrefEditor.putInt("MILLISECONDS", currentMilliseconds);
        // commit writes synchronously, so the saved time is in place before onResume continues.
        coursePagePrefEditor.commit();
    }

    @Override
    protected void onStart() {
        try{
            super.onStart();
        } catch (Exception ex){
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the left drawer when the screen is left, so it is shut on return.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
        AppManager.ifLeftMenuOpenThenClose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps a page name to an activity class; the name "CoursePageActivity" opens
     * LessonPageActivity. Edit and profile pages are only chosen while logged in; otherwise those
     * names give null.
     */
    private Class<?> choosePage(String pageName) {
        Class<?> cls = null;
        switch (pageName) {
            case "LeaderboardPageActivity":
                cls = LeaderboardPageActivity.class;
                break;
            case "LoginPageActivity":
                cls = LoginPageActivity.class;
                break;
            case "CoursePageActivity":
                cls = LessonPageActivity.class;
                break;
            case "QuizVideoPageActivity":
                cls = QuizVideoPageActivity.class;
                break;
            case "QuizQuestionPageActivity":
                cls = QuizQuestionPageActivity.class;
                break;
            case "SimilarCoursesPageActivity":
                cls = SimilarCoursesPageActivity.class;
                break;
            default:
                break;
        }
        if (AppManager.getInstance().getIsLoggedIn()) {
            switch (pageName) {
                case "EditPageActivity":
                    cls = EditPageActivity.class;
                    break;
                case "ProfilePageActivity":
                    cls = ProfilePageActivity.class;
                    break;
            }
        }
        return cls;
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes an open dialog and only leaves the screen when none is showing.
            if (DialogUtils.isDialogOpen()) {
                DialogUtils.hideDialog();
            } else {
                super.onBackPressed();
            }
        }
        catch (Exception e){
            super.onBackPressed();
        }
    }

    private void inValidateShortcuts() {
       for(int i = 0; i < shortcutButtons.size(); i ++){
       }
    }

    /**
     * Appends the certificate element at the current end of contentLayout, so it must follow
     * createModules.
     */
    public void addCertificateElement(){
        ModuleCertificateElement certificateElement =
                 new ModuleCertificateElement(this);
        contentLayout.addView(certificateElement.getElement());
    }
}
