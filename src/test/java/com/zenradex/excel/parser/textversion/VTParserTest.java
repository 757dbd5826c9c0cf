/*
 * Robolectric tests of the text-version parser, which turns tagged text into format points and a
 * tree of block views. A course with one glossary term is installed in AppManager before each
 * test. The helpers run a full parse and read the blocks from VTParser's static content view,
 * checking stripped text, point positions, block splits, image weights and glossary spans.
 */
package com.zenradex.excel.parser.textversion;

import static org.junit.Assert.*;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.filters.TextFormatFilter;
import com.zenradex.excel.models.Course;
import com.zenradex.excel.models.Glossary;
import com.zenradex.excel.models.GlossaryTerm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VTParserTest {

    /**
     * Shared through AppManager, so a test can switch the glossary on after setup.
     */
    private final Course course = new Course();

    @Before
    public void setUp() {
        GlossaryTerm term = new GlossaryTerm();
        // Matches "cell" or "cells" as whole words, in any case.
        term.setPattern("(?i)\\bcells?\\b");
        Glossary glossary = new Glossary();
        glossary.setTerms(Collections.singletonList(term));
        course.setGlossaries(Collections.singletonList(glossary));
        AppManager.getInstance().setCourse(course);
    }

    private static VTTextParser parser(String text) {
        return new VTTextParser(null, RuntimeEnvironment.getApplication(), text, null);
    }

    /** The content's blocks after a full parse. */
    private static ViewGroup blocks(String text) {
        parser(text).startParse();
        // VTParser keeps the last parse's content view statically; its first child holds the
        // blocks.
        return (ViewGroup) ((ViewGroup) VTParser.getContentView()).getChildAt(0);
    }

    private static List<String> texts(String text) {
        ViewGroup blocks = blocks(text);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < blocks.getChildCount(); i++) {
            texts.add(((TextView) blocks.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void formattingTagsBecomePointsOfTheStrippedText() {
        VTTextParser parser = parser("[h2]Title[/h2]a [b]bold[/b] [code]x[/code]");
        parser.parse();
        // Formatting tags are removed while the code tag stays raw: "Title\n" is 6 characters, "a
        // bold " 7 and the code text 14, so the end-of-line point sits at 27 and bold runs from 8
        // to 12.
        assertEquals("Title\na bold [code]x[/code]", parser.textContentAfterFormatting);
        List<String> points = new ArrayList<>();
        for (TextFormatFilter filter : parser.filtersArray) {
            points.add(filter.getType() + " " + filter.getPointType() + " " + filter.getPlaceInLine());
        }
        assertEquals(Arrays.asList("HEADER2 START 0", "HEADER2 END 5", "BOLD START 8", "BOLD END 12",
                "END_OF_LINE END 27"), points);
    }

    @Test
    public void blocksKeepAllTheText() {
        assertEquals(Arrays.asList("plain text."), texts("plain [i]text[/i]."));
        // A note splits the text into three blocks: before, the note and after.
        assertEquals(Arrays.asList("intro ", "x", "after."), texts("intro [note]x[/note]after."));
    }

    @Test
    public void formattingAroundABlockKeepsToItsOwnText() {
        // Bold that wraps a note gives each of the three blocks one StyleSpan of its own.
        ViewGroup blocks = blocks("[b]a [note]n[/note] c[/b]");
        for (int i = 0; i < 3; i++) {
            Spanned text = (Spanned) ((TextView) blocks.getChildAt(i)).getText();
            assertEquals(text.toString(), 1, text.getSpans(0, text.length(), StyleSpan.class).length);
        }
    }

    @Test
    public void imageTagTakesItsShareOfTheWidth() {
        LinearLayout row = (LinearLayout) blocks("[img id=\"2\" width=\"40%\"]").getChildAt(0);
        // Weights are out of 100, so 40% becomes weight 40.
        assertEquals(100, row.getWeightSum(), 0);
        assertEquals(40, ((LinearLayout.LayoutParams) row.getChildAt(0).getLayoutParams()).weight, 0);
    }

    @Test
    public void glossaryTermsAreTappableOnlyWhenEnabled() {
        Spanned text = (Spanned) ((TextView) blocks("Two Cells and a cellar.").getChildAt(0)).getText();
        // The glossary is off by default, so no term spans appear.
        assertEquals(0, text.getSpans(0, text.length(), ClickableSpan.class).length);
        course.setIsGlossaryEnabled(true);
        text = (Spanned) ((TextView) blocks("Two Cells and a cellar.").getChildAt(0)).getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // "Two " is 4 characters, so "Cells" spans 4 to 9; "cellar" is skipped by the word
        // boundary.
        assertEquals(4, text.getSpanStart(spans[0]));
        assertEquals(9, text.getSpanEnd(spans[0]));
    }
}
