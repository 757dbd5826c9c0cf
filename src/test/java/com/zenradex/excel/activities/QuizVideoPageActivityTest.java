/*
 * Robolectric tests of the lesson page with its text version and video tabs. Each starts a fresh
 * app and server, edits the course JSON where needed and opens a lesson through an Intent with
 * module and lesson indices. They check the rendered tagged text, its glossary popup, the video
 * segment that leads on to the quiz page, and the tabs each lesson mode gives.
 */
package com.zenradex.excel.activities;

import static com.zenradex.excel.AppTestSupport.*;
import static com.zenradex.excel.activities.LearningPathTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.fragments.TextVersionFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CourseServer;

@RunWith(RobolectricTestRunner.class)
public class QuizVideoPageActivityTest {

    private CourseServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh start per test keeps course edits from leaking between tests.
        server = freshStart();
    }

    /** Opens lesson "Writing a formula" (text and video) as the lessons grid does. */
    private QuizVideoPageActivity openLesson() {
        openCourse();
        // Module 2, lesson 0, with no quiz or calling-page extras.
        start(new Intent(current(), QuizVideoPageActivity.class).putExtra("moduleId", 2).putExtra("lessonId", 0));
        pump();
        return (QuizVideoPageActivity) current();
    }

    @Test
    public void textVersionShowsTaggedText() throws Exception {
        // Replaces the first quiz's text content before the page opens, so the page renders this
        // tagged text.
        server.course.getJSONArray("modules").getJSONObject(2).getJSONArray("lessons").getJSONObject(0)
                .getJSONArray("quizzes").getJSONObject(0).put("textContent", "[h1]Sums[/h1]A formula adds [b]two[/b] values:\n"
                + "[code format=\"w\"]=A1+B1[/code][note]It updates itself.[/note][img id=\"2\" width=\"50%\"]");
        QuizVideoPageActivity page = openLesson();
        // The first block layout sits three levels below the text_version view.
        LinearLayout blocks = (LinearLayout) ((ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.text_version))
                .getChildAt(0)).getChildAt(0)).getChildAt(0);
        Spanned text = (Spanned) ((TextView) blocks.getChildAt(0)).getText();
        // Tags are stripped; the header ends with a line break and the code block starts a new
        // view.
        assertEquals("Sums\nA formula adds two values:\n", text.toString());
        // The header's size span covers "Sums", 0 to 4, at 1.75 times.
        RelativeSizeSpan header = text.getSpans(0, 4, RelativeSizeSpan.class)[0];
        assertEquals(1.75f, header.getSizeChange(), 0);
        assertEquals(4, text.getSpanEnd(header));
        // "Sums\n" takes 5 characters and "A formula adds " 15 more, so "two" runs from 20 to 23.
        StyleSpan bold = text.getSpans(20, 23, StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(23, text.getSpanEnd(bold));
        TextView code = (TextView) blocks.getChildAt(1);
        assertEquals("=A1+B1", code.getText().toString());
        // The code block is a separate TextView in monospace.
        assertEquals(Typeface.MONOSPACE, code.getTypeface());
        TextView note = (TextView) blocks.getChildAt(2);
        assertEquals("It updates itself.", note.getText().toString());
        assertEquals(page.getColor(R.color.text_version_note), ((ColorDrawable) note.getBackground()).getColor());
        // The picture's row is the fourth block; its image loads asynchronously.
        ImageView picture = (ImageView) ((ViewGroup) blocks.getChildAt(3)).getChildAt(0);
        waitFor("picture", () -> picture.getDrawable() != null);

        // The glossary term "formula" is the first clickable span; tapping it shows a popup with
        // the term and its meaning.
        ClickableSpan[] terms = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("formula", text.subSequence(text.getSpanStart(terms[0]), text.getSpanEnd(terms[0])).toString());
        terms[0].onClick(blocks.getChildAt(0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Formula\nAn expression starting with = that computes a value.",
                ((TextView) popup.getContentView()).getText().toString());
        // A configuration change dismisses the popup.
        page.onConfigurationChanged(new Configuration());
        assertFalse(popup.isShowing());
    }

    @Test
    public void videoLeadsOnToTheQuiz() throws Exception {
        openLesson();
        assertEquals(Arrays.asList("Writing a formula", "Text version", "Video"), texts().subList(0, 3));
        // Switches to the video tab, whose player shows segment 0:00 to 0:45.
        tapText("Video");
        assertTrue(texts().contains("Video vid301: 0:00 - 0:45"));
        // Jumping to the segment's end starts the quiz page with quiz 0 and "video" as the calling
        // page.
        tapText("Go to the end");
        QuizQuestionPageActivity quiz = waitForActivity(QuizQuestionPageActivity.class);
        assertEquals(2, quiz.getIntent().getIntExtra("moduleId", -1));
        assertEquals(0, quiz.getIntent().getIntExtra("lessonId", -1));
        assertEquals(0, quiz.getIntent().getIntExtra("quizId", -1));
        assertEquals("video", quiz.getIntent().getStringExtra("activity"));
        // The finished video page is not held on to.
        pump();
        // The fragment's static mActivity, read with a null target, must be cleared once the page
        // is done.
        Field page = TextVersionFragment.class.getDeclaredField("mActivity");
        page.setAccessible(true);
        assertNull(page.get(null));
    }

    @Test
    public void tabsFollowTheLessonMode() {
        openCourse();
        // Expected tab labels per lesson; i / 2 and i % 2 pick modules 0 to 1 and lessons 0 to 1,
        // so i = 3 is module 1, lesson 1.
        String[][] tabs = {{"Text version"}, {"Text version", "Video"}, {"Video"}, {"Video", "Text version"}};
        for (int i = 0; i < tabs.length; i++) {
            start(new Intent(current(), QuizVideoPageActivity.class).putExtra("moduleId", i / 2).putExtra("lessonId", i % 2));
            ViewGroup row = current().findViewById(R.id.video_page_tabs);
            List<String> shown = new ArrayList<>();
            for (int t = 0; t < row.getChildCount(); t++) {
                shown.add(((TextView) row.getChildAt(t)).getText().toString());
            }
            assertEquals(Arrays.asList(tabs[i]), shown);
            // The video view shows only when the first tab is Video.
            assertEquals(tabs[i][0].equals("Video"), current().findViewById(R.id.video_view).isShown());
        }
    }
}
