/*
 * Robolectric tests drive the quiz question page through its real views, from a fresh app and
 * course server set up before each test. A test opens a lesson's quizzes with an Intent carrying
 * module, lesson, quiz index and the calling page. It then answers with touches, taps or typed
 * text and presses the page's main button to check and go on. Assertions read the texts on screen,
 * the local progress held by AppManager and, once the asynchronous push has landed, the guest
 * device's progress kept by the server. The helpers work on AppTestSupport's current activity, so
 * open or openGroup must run before solve or next.
 */
package com.zenradex.excel.activities;

import static com.zenradex.excel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.models.Answer;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.models.LessonProgress;
import com.zenradex.excel.models.Quiz;
import com.zenradex.excel.utils.SaveUtils;
import com.zenradex.excel.views.AnswerParentRelativeLayout;
import com.zenradex.excel.views.DraggableListView;
import com.zenradex.excel.views.DraggableTextView;
import com.zenradex.excel.views.MultipleEditText;
import com.zenradex.excel.views.PlaceParentRelativeLayout;
import com.zenradex.excel.views.ShortcutButton;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CourseServer;
import stubserver.Progress;

@RunWith(RobolectricTestRunner.class)
public class QuizQuestionPageActivityTest {

    /**
     * The server freshStart returns; tests change its course JSON before a page opens and read its
     * devices' progress after a push.
     */
    private CourseServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts fresh, so saved values, progress and server state from an earlier test
        // cannot leak in.
        server = freshStart();
    }

    @Test
    public void lessonQuizAnsweredRightAndWrongIsRecordedAndPushed() throws Exception {
        // Opened with "video" as the calling page, at quiz 0 of lesson 0 in module 0.
        Lesson lesson = open(0, 0, 0, "video");
        solve(lesson.getQuiz(0), true);
        assertTrue(texts().contains("Right!"));
        next();
        // The next quiz follows its video segment, from where the video page's skip starts it.
        waitForActivity(QuizVideoPageActivity.class);
        // Reopens the same lesson at quiz index 1, still with "video" as the calling page.
        open(0, 0, 1, "video");
        solve(lesson.getQuiz(1), false);
        assertTrue(texts().contains("Wrong"));
        next();
        // One of two right: the first checkpoint scores 10 and the second 0, as asserted below.
        assertTrue(texts().contains("Lesson finished: 1 of 2 answers right."));
        LessonProgress record = AppManager.getInstance().getProgress().getStatistic(0);
        assertEquals(101, record.getLessonId());
        assertTrue(record.getIsCompleted());
        assertEquals(10, record.getCheckpoint(0).getScore(), 0);
        assertEquals(0, record.getCheckpoint(1).getScore(), 0);
        // The push is asynchronous, so the test polls until the points text shows and the server
        // counts one completed lesson.
        waitFor("the push", () -> texts().contains("10 points") && guestProgress().lessonsCompleted() == 1);
        // The server holds a score of 0 for quiz 1002.
        assertEquals(0, guestProgress().quizzes.get(1002).getDouble("score"), 0);
        next();
        // After the summary the main button returns to the lessons grid, which must be told module
        // 0.
        LessonPageActivity grid = waitForActivity(LessonPageActivity.class);
        assertEquals(0, grid.getIntent().getIntExtra(ModulePageActivity.MODULE_POSITION, -1));
    }

    @Test
    public void finishingAModuleContinuesOnTheMapWithTheNextModuleOpen() throws Exception {
        // Seeds progress for lessons 101 and 102 through LearningPathTest.seed before the app
        // opens.
        LearningPathTest.seed(101, 0, 102, 0);
        openGroup("Getting started");
        LearningPathTest.tapText("Welcome to Excel");
        waitForActivity(LessonPageActivity.class);
        LearningPathTest.tapText("Basics check");
        waitForActivity(QuizQuestionPageActivity.class);
        // The model quiz matches the page opened by tapping the lesson title: module 0, lesson 2,
        // quiz 0.
        solve(AppManager.getInstance().getCourse().getModule(0).getLesson(2).getQuiz(0), true);
        // Two presses: the first shows the lesson result, the second goes on from it.
        next();
        next();
        // Here the flow lands on the module map, where the Workbooks module must open.
        waitForActivity(ModulePageActivity.class);
        assertTrue(texts().contains("10 points"));
        LearningPathTest.tapText("Workbooks");
        waitForActivity(LessonPageActivity.class);
    }

    @Test
    public void eachAnswerKindChecksItsAnswer() {
        // Every quiz is answered wrong in the first pass and right in the second, so each kind is
        // checked both ways.
        for (boolean right : new boolean[]{false, true}) {
            for (int[] at : new int[][]{{0, 0}, {0, 1}, {1, 0}, {1, 1}, {1, 2}}) {
                // open returns the model lesson; its quizzes are answered in order, each next
                // moving to the following question.
                for (Quiz quiz : open(at[0], at[1]).getAllQuizzes()) {
                    solve(quiz, right);
                    // The quiz type in the message names which answer kind failed.
                    assertTrue("kind " + quiz.getType(), texts().contains(right ? "Right!" : "Wrong"));
                    next();
                }
            }
        }
    }

    @Test
    public void timeRunningOutCountsAsWrong() {
        open(0, 2);
        // Advances the main looper by 21 seconds, one more than the 20 recorded as the checkpoint
        // time below, so the timer runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(texts().contains("Time is up"));
        // Running out stores a score of 0 for the first checkpoint.
        assertEquals(0, AppManager.getInstance().getProgress().getStatistic(0).getCheckpoint(0).getScore(), 0);
        assertEquals(20, AppManager.getInstance().getProgress().getStatistic(0).getCheckpoint(0).getTime());
    }

    @Test
    public void hintAndSkipBecomePointExchanges() throws Exception {
        Lesson lesson = open(1, 1);
        // The hint shows its text on the page; the skip then moves on to quiz 1.
        tap(current().findViewById(R.id.quiz_hint_button));
        assertTrue(texts().contains("The first letter of Save."));
        tap(current().findViewById(R.id.quiz_skip_button));
        // Lets the skip's posted work run before the points text is read.
        pump();
        assertTrue(texts().contains("-15 points"));
        solve(lesson.getQuiz(1), true);
        next();
        // Two exchanges reach the server: the first with action 1, the second worth 10 points.
        waitFor("the push", () -> guestProgress().exchanges.size() == 2);
        assertEquals(1, guestProgress().exchanges.get(0).getInt("action"));
        assertEquals(10, guestProgress().exchanges.get(1).getInt("points"));
        // The guest's total is -5: the -15 shown after hint and skip plus the 10 of the second
        // exchange.
        assertEquals(-5, guestProgress().points());
    }

    @Test
    public void achievementUnlockedByThePushShowsItsPopup() {
        // Answering module 0, lesson 2 right and pressing on finishes the lesson, whose push
        // unlocks an achievement.
        solve(open(0, 2).getQuiz(0), true);
        next();
        View popup = current().findViewById(R.id.popup_achievement_frame);
        // The popup appears only after the push answer arrives, so the test polls its visibility.
        waitFor("the popup", () -> popup.getVisibility() == View.VISIBLE);
        assertEquals("First steps", ((TextView) popup.findViewById(R.id.popup_achievements_title)).getText().toString());
    }

    @Test
    public void shortcutTestPassedCompletesTheEarlierModulesFailedChangesNothing() {
        ModulePageActivity map = openGroup("Formulas");
        // The same map is used twice: the shortcut test is failed first, then passed.
        for (boolean pass : new boolean[]{false, true}) {
            // Starts the shortcut test from the first ShortcutButton in the module list.
            tap(find(map.findViewById(R.id.module_content), ShortcutButton.class).get(0));
            waitForActivity(QuizQuestionPageActivity.class);
            solve(AppManager.getShortcutLesson().getQuiz(0), pass);
            if (!pass) {
                next();
                // A failed test shows its result and records no lesson statistics.
                assertTrue(texts().contains("0 of 1 answers right: the shortcut test is not passed."));
                next();
                // Leaving a failed test returns to the very same map instance.
                waitFor("the map", () -> current() == map);
                assertTrue(AppManager.getInstance().getProgress().getAllStatistics().isEmpty());
            }
        }
        // After the pass, the main button leads on to a new map instance, not the earlier one.
        next();
        waitFor("the new map", () -> current() instanceof ModulePageActivity && current() != map);
        assertTrue(AppManager.getInstance().getCourse().getModule(0).isCompleted());
        // With the module completed, the map shows no shortcut button.
        assertTrue(find(current().findViewById(R.id.module_content), ShortcutButton.class).isEmpty());
        // The pass pushes two completed lessons.
        waitFor("the push", () -> guestProgress().lessonsCompleted() == 2);
    }

    @Test
    public void shortcutKeepsOneCheckpointForEachQuizAlreadyAnswered() throws Exception {
        // Adds a third quiz to the first lesson of module 2 as a copy of its second quiz under id
        // 3003, owned by lesson 301.
        JSONArray quizzes = server.course.getJSONArray("modules").getJSONObject(2).getJSONArray("lessons")
                .getJSONObject(0).getJSONArray("quizzes");
        quizzes.put(new JSONObject(quizzes.getJSONObject(1).toString()).put("id", 3003));
        server.quizLesson.put(3003, 301);
        // Saved progress marks quizzes 3001 to 3003 as answered once, each with score 0 and 5
        // seconds.
        JSONArray answered = new JSONArray();
        for (int quiz = 3001; quiz <= 3003; quiz++) {
            answered.put(new JSONObject().put("quizID", quiz).put("score", 0).put("attempt", 1).put("time", 5));
        }
        // Stored under "pushProgress" before the app opens, with lesson 301 started and quiz 3003
        // active.
        SaveUtils.saveString("pushProgress", new JSONObject().put("lessonProgress", new JSONArray().put(new JSONObject()
                .put("lessonID", 301).put("score", 0).put("bestScore", 0).put("attempt", 1).put("isStarted", true)
                .put("activeQuizID", 3003))).put("quizProgress", answered).toString());
        ModulePageActivity map = openGroup("Formulas");
        tap(find(map.findViewById(R.id.module_content), ShortcutButton.class).get(0));
        waitForActivity(QuizQuestionPageActivity.class);
        solve(AppManager.getShortcutLesson().getQuiz(0), true);
        next();
        waitFor("the new map", () -> current() instanceof ModulePageActivity && current() != map);
        // Passing the shortcut keeps three checkpoints, one for each quiz answered, not a copy per
        // answer.
        assertEquals(3, AppManager.getInstance().getProgress().getStatistic(0).getAllCheckpoints().size());
    }

    @Test
    public void certificatePageShowsThePicture() {
        openCourse();
        // Anna signs in on this device (the server's side of a sign-in).
        server.devices.values().iterator().next().user = server.account("anna@example.com");
        // The last entry of the module list opens the certificate page.
        ViewGroup modules = openGroup("Working with data").findViewById(R.id.module_content);
        modules.getChildAt(modules.getChildCount() - 1).performClick();
        ImageView image = waitForActivity(CertificatePageActivity.class).findViewById(R.id.certificate_image);
        // The picture loads asynchronously; the test waits for the drawable, then checks its 600
        // px width.
        waitFor("the certificate", () -> image.getDrawable() != null);
        assertEquals(600, image.getDrawable().getIntrinsicWidth());
    }

    /** Opens the app up to the groups, then a lesson's quizzes as the lessons grid does. */
    private Lesson open(int module, int lesson) {
        // Quiz index 0 and "lesson" as the calling page, as the lessons grid sends them.
        return open(module, lesson, 0, "lesson");
    }

    private Lesson open(int module, int lesson, int quiz, String activity) {
        // The course opens only if no activity is running yet; otherwise the current one launches
        // the page.
        if (current() == null) {
            openCourse();
        }
        start(new Intent(current(), QuizQuestionPageActivity.class).putExtra("moduleId", module)
                .putExtra("lessonId", lesson).putExtra("quizId", quiz).putExtra("activity", activity));
        pump();
        // Returns the model lesson at the same module and lesson indices, for solve to read
        // answers from.
        return AppManager.getInstance().getCourse().getModule(module).getLesson(lesson);
    }

    private static ModulePageActivity openGroup(String name) {
        if (current() == null) {
            openCourse();
        }
        // Climbs from the text's view to its ancestor with id group, the view that takes the
        // click.
        View view = find(name);
        while (view.getId() != R.id.group) {
            view = (View) view.getParent();
        }
        view.performClick();
        return waitForActivity(ModulePageActivity.class);
    }

    /** Answers the question on screen right or wrong through its views, then checks it. */
    private static void solve(Quiz quiz, boolean right) {
        View body = current().findViewById(R.id.quiz_body);
        List<Answer> answers = quiz.getDate().getAnswers();
        // The type is kept as a string and parsed to match AppManager's quiz constants.
        switch (Integer.parseInt(quiz.getType())) {
            case AppManager.QUIZ_DRAG_WORDS:
                // Each word carries its correct place number, 0 or less if it belongs nowhere.
                // Answering right drops every numbered word on place number - 1; answering wrong
                // drops only the unplaced words, Math.max sending them to place 0. For example
                // number 2 goes to places.get(1) and number 0 to places.get(0).
                List<View> places = find(body, PlaceParentRelativeLayout.class);
                for (View word : find(body, DraggableTextView.class)) {
                    int number = ((DraggableTextView) word).getCorrectNumber();
                    if (right == number > 0) {
                        int[] at = new int[2];
                        View place = places.get(Math.max(0, number - 1));
                        place.getLocationOnScreen(at);
                        touch(word, MotionEvent.ACTION_DOWN, 0, 0);
                        // Released 5 px inside the target place's screen position, so the drop
                        // lands within it.
                        touch(word, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5);
                    }
                }
                break;
            case AppManager.QUIZ_FILL_BLANKS:
                List<View> blanks = find(body, MultipleEditText.class);
                // Blanks get the answers' texts in order when right, "x" when wrong.
                for (int i = 0; i < blanks.size(); i++) {
                    ((EditText) blanks.get(i)).setText(right ? answers.get(i).getText() : "x");
                }
                break;
            case AppManager.QUIZ_REORDER_TEXT:
            case AppManager.QUIZ_REORDER_PICTURES:
                DraggableListView list = (DraggableListView) find(body, DraggableListView.class).get(0);
                // For each slot in turn the row holding that answer is found by identity and
                // dragged there; list positions run one ahead of the slot index. A wrong answer
                // leaves the order as given. For example answer 0 at list position 3 gives from =
                // 2, and child 3 is dragged to child 1.
                for (int to = 0; right && to < answers.size(); to++) {
                    int from = 0;
                    while (list.getItemAtPosition(from + 1) != answers.get(to)) {
                        from++;
                    }
                    View row = list.getChildAt(from + 1), target = list.getChildAt(to + 1);
                    touch(list, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5);
                    touch(list, MotionEvent.ACTION_MOVE, 10, target.getTop() + 5);
                    touch(list, MotionEvent.ACTION_UP, 10, target.getTop() + 5);
                    // Settles the list after each drag so the next getTop values are current.
                    pump();
                }
                break;
            default:
                List<View> choices = find(body, AnswerParentRelativeLayout.class);
                // Right taps every correct choice; wrong taps the first incorrect one and stops.
                for (int i = 0; i < answers.size(); i++) {
                    if (answers.get(i).isCorrect() == right) {
                        tap(choices.get(i));
                        if (!right) {
                            break;
                        }
                    }
                }
        }
        next();
    }

    /** Taps the page's main button: check, next or continue. */
    private static void next() {
        // The page uses one button for check, next and continue.
        tap(current().findViewById(R.id.quiz_check_button));
        pump();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The guest device's progress on the server. */
    private Progress guestProgress() {
        // The first device the server holds is taken as the guest's.
        return server.devices.values().iterator().next().progress;
    }
}
