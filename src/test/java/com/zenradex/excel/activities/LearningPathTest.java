/*
 * Robolectric tests that walk the learning path from the group list through the module map and
 * lesson grid into lesson and quiz pages. They check how saved progress sets title colors, scores,
 * progress bars and locks, and which page each tap opens. Each test gets the course server from
 * freshStart and may edit its course JSON, or store unsent progress with seed, before openCourse
 * loads the course. So every such edit has to come before openCourse. The helpers here drive the
 * screens, and texts and find read back what they show.
 */
package com.zenradex.excel.activities;

import static com.zenradex.excel.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.utils.DialogUtils;
import com.zenradex.excel.utils.SaveUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.CourseServer;

@RunWith(RobolectricTestRunner.class)
public class LearningPathTest {

    private CourseServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so a test can change the served course JSON before the app asks for it.
        server = freshStart();
    }

    /** Lesson records pushed by the splash as saved unsent progress; active = 0 marks a completed lesson. */
    static void seed(int... lessonAndActiveQuiz) throws Exception {
        // Arguments come in pairs of lesson id and active quiz id, so the count must be even; an
        // odd count reads one past the end and throws ArrayIndexOutOfBoundsException. For example,
        // seed(101, 0, 201, 2001) records lesson 101 as completed and lesson 201 as started at
        // quiz 2001.
        JSONArray lessons = new JSONArray();
        for (int i = 0; i < lessonAndActiveQuiz.length; i += 2) {
            // Score, best score and attempt are the same for every record; isStarted is true only
            // when the active quiz id is not zero.
            lessons.put(new JSONObject().put("lessonID", lessonAndActiveQuiz[i]).put("score", 10).put("bestScore", 10)
                    .put("attempt", 1).put("isStarted", lessonAndActiveQuiz[i + 1] != 0)
                    .put("activeQuizID", lessonAndActiveQuiz[i + 1]));
        }
        // Replaces any earlier saved push, so a test seeds its progress in a single call.
        SaveUtils.saveString("pushProgress", new JSONObject().put("lessonProgress", lessons).toString());
    }

    /** Taps the nearest view holding the text that reacts to a tap. */
    static void tapText(String text) {
        // The text often sits in a child view, so the loop climbs parents until one has a click
        // listener; some ancestor must take taps.
        View view = find(text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
        pump();
    }

    /**
     * Recursive: a group counts as loaded only when every child does, an empty group or a view
     * that is neither group nor image counts as loaded, and an ImageView counts once it has a
     * drawable.
     */
    private static boolean imagesLoaded(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!imagesLoaded(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return !(view instanceof ImageView) || ((ImageView) view).getDrawable() != null;
    }

    private static int titleColor(String title) {
        return find(title).getCurrentTextColor();
    }

    @Test
    public void groupsWithoutAPartnerStillShow() throws Exception {
        // Sets the second group's size to 1; the assertion below shows that all three group titles
        // still appear.
        server.course.getJSONArray("groups").getJSONObject(1).put("size", 1);
        openCourse();
        assertTrue(texts().containsAll(Arrays.asList("Getting started", "Formulas", "Working with data")));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void moduleMapShowsStatesFromProgress() throws Exception {
        // The first module's lessons 101 to 103 are completed and lesson 201 is started at quiz
        // 2001, which makes the next module the current one.
        seed(101, 0, 102, 0, 103, 0, 201, 2001);
        server.course.getJSONArray("modules").getJSONObject(5).put("allowShortcut", true);
        openCourse();
        tapText("Getting started");
        ModulePageActivity modules = waitForActivity(ModulePageActivity.class);
        // Waits for every icon in the module list before reading colors, so the checks see the
        // fully built rows.
        waitFor("module icons", () -> imagesLoaded(modules.findViewById(R.id.module_content)));
        // completed: black title, no score; current: blue title, score of its lessons and a bar
        assertEquals(0xFF212121, titleColor("Welcome to Excel"));
        assertEquals(0xFF1E88E5, titleColor("Workbooks"));
        assertTrue(texts().contains("0/2"));
        View bar = find(modules.findViewById(R.id.module_content), ProgressBar.class).get(0);
        // The current module's bar takes its width from the module_progress_width dimension.
        assertEquals(modules.getResources().getDimensionPixelSize(R.dimen.module_progress_width), bar.getLayoutParams().width);
        // Only one text on screen looks like a score, so completed and locked modules show none.
        assertEquals(1, texts().stream().filter(t -> t.matches("\\d+/\\d+")).count());
        // Returns to the group list before opening the other group.
        current().onBackPressed();
        pump();
        tapText("Working with data");
        waitForActivity(ModulePageActivity.class);
        // Grey marks a locked module; tapping it shows the blocked message instead of opening it,
        // while a reachable module opens its lesson page.
        assertEquals(0xFF9E9E9E, titleColor("Charts"));
        assertTrue(texts().contains("Take the shortcut test"));
        tapText("Charts");
        assertTrue(texts().contains(current().getString(R.string.blocked_module_click)));
        tapText("Sorting and filtering");
        waitForActivity(LessonPageActivity.class);
    }

    private static View tile(String title) {
        return (View) find(title).getParent();
    }

    @Test
    public void lessonsGridFollowsProgressAndOpensPages() throws Exception {
        // Lessons 101, 102, 103 and 201 are completed and 202 is started at quiz 2003.
        seed(101, 0, 102, 0, 103, 0, 201, 0, 202, 2003);
        openCourse();
        tapText("Getting started");
        waitForActivity(ModulePageActivity.class);
        tapText("Workbooks");
        LessonPageActivity lessons = waitForActivity(LessonPageActivity.class);
        assertEquals("Workbooks", ((TextView) lessons.findViewById(R.id.textViewName)).getText().toString());
        assertEquals(67, ((ProgressBar) lessons.findViewById(R.id.app_bar_progress)).getProgress());
        assertEquals(View.GONE, tile("Sheets and tabs").findViewById(R.id.ic_lock).getVisibility());
        ProgressBar bar = tile("Saving files").findViewById(R.id.lesson_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());
        // A locked quiz tile shows the blocked message; hideDialog closes it so the next tap
        // reaches the grid.
        tapText("Workbook quiz");
        assertTrue(texts().contains(current().getString(R.string.blocked_lesson_click)));
        DialogUtils.hideDialog();
        tapText("Saving files");
        QuizVideoPageActivity page = waitForActivity(QuizVideoPageActivity.class);
        // The extras hold small positions (second module, second lesson), not the three-digit
        // lesson ids used in seed.
        assertEquals(1, page.getIntent().getIntExtra("moduleId", -1));
        assertEquals(1, page.getIntent().getIntExtra("lessonId", -1));
        assertTrue(texts().contains("Video vid202: 0:40 - 1:20"));
        // Two backs leave the lesson page and the lesson grid, returning to the module map.
        current().onBackPressed();
        pump();
        current().onBackPressed();
        pump();
        tapText("Welcome to Excel");
        waitForActivity(LessonPageActivity.class);
        tapText("Basics check");
        QuizQuestionPageActivity quiz = waitForActivity(QuizQuestionPageActivity.class);
        // A quiz opened from a lesson page carries positions 0, 2 and 0 and names its caller as
        // "lesson".
        assertEquals(0, quiz.getIntent().getIntExtra("moduleId", -1));
        assertEquals(2, quiz.getIntent().getIntExtra("lessonId", -1));
        assertEquals(0, quiz.getIntent().getIntExtra("quizId", -1));
        assertEquals("lesson", quiz.getIntent().getStringExtra("activity"));
    }

    @Test
    public void lessonNumbersLeaveOutQuizzesBeforeThem() throws Exception {
        JSONArray lessons = server.course.getJSONArray("modules").getJSONObject(0).getJSONArray("lessons");
        // After the quiz is removed from position 2 the array holds two lessons; the new array
        // puts the quiz first and both lessons after it. Numbering skips the quiz, so the lessons
        // read 1 of 2 and 2 of 2.
        JSONObject quiz = (JSONObject) lessons.remove(2);
        server.course.getJSONArray("modules").getJSONObject(0).put("lessons", new JSONArray().put(quiz).put(lessons.get(0)).put(lessons.get(1)));
        openCourse();
        tapText("Getting started");
        waitForActivity(ModulePageActivity.class);
        tapText("Welcome to Excel");
        waitForActivity(LessonPageActivity.class);
        assertTrue(texts().containsAll(Arrays.asList("Lesson 1 of 2", "Lesson 2 of 2")));
    }

    @Test
    public void glossaryListsSectionsAndTerms() {
        openCourse();
        start(new Intent(current(), GlossaryPageActivity.class));
        // subList(1, 10) skips the first text and checks the title, a section, three term and
        // definition pairs, and the next section in screen order.
        assertEquals(Arrays.asList("Glossary", "Sheets", "Cell", "A box of the grid where a row and a column meet.",
                "Worksheet", "One grid of rows and columns in a workbook.", "Range", "A block of cells, written like A1:B4.",
                "Formulas"), texts().subList(1, 10));
    }
}
