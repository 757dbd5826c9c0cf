/*
 * Turns marked-up text into styled text by cutting it at [code], [note] and [img] tags and, inside
 * each piece, at the positions of the formatting filters. startParse walks the tags in order. The
 * text after a code or note tag, up to the next tag, becomes a CODE or NOTE chunk; other text
 * becomes NORMAL, and image tags go to insertImage. Each chunk first runs through textStylization,
 * which cuts it at filter positions, sends every slice to updateBuilder with the current
 * parserState, and only then applies that filter's state change, so styles switch exactly at the
 * filter offsets.
 */
package com.zenradex.excel.parser.textversion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.enums.vtenums.FormatType;
import com.zenradex.excel.enums.vtenums.PointFormatType;
import com.zenradex.excel.enums.vtenums.PointType;
import com.zenradex.excel.filters.TextFormatFilter;
import com.zenradex.excel.points.VTSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VTTextParser extends VTParser {
    /**
     * _REGEX finds every tag the parser splits on: [code], [/code], [code format="word"], [note],
     * [/note] and [img id="digits" width="1 to 3 digits%"]. The three narrower patterns are then
     * matched against one found tag to tell which kind it is.
     */
    protected String _REGEX = "(\\[(/)?(code format=\"(\\w+)\"|code|note)\\]|\\[img id=\"\\d+\" width=\"\\d{1,3}%\"\\])",
            _CODE_REGEX = "(\\[(/)?(code format=\"(\\w+)\"|code)\\])",
            _NOTE_REGEX = "(\\[(/)?(note)\\])",
            _IMAGE_REGEX = "(\\[img id=\"\\d+\" width=\"\\d{1,3}%\"\\])";

    /**
     * Wrapper for the slice being styled; updateBuilder replaces it on every call.
     */
    protected SpannableString spannableString;

    public VTTextParser(Activity activity, Context context, String text, LayoutInflater inflater) {
        super(activity, context, text, inflater);
    }

    public void startParse() {
        parse();
        // currentIndex is the end of the last consumed tag, so each chunk runs from there to the
        // start of the next tag.
        int currentIndex = 0, nextStringStart, nextStringEnd;
        Pattern pattern = Pattern.compile(_REGEX),
                patternCODE = Pattern.compile(_CODE_REGEX),
                patternNOTE = Pattern.compile(_NOTE_REGEX),
                patternIMG = Pattern.compile(_IMAGE_REGEX);
        Matcher matcher = pattern.matcher(textContentAfterFormatting);
        boolean codeStarted = false, noteStarted = false, isImage = false, find = false;
        while (matcher.find()) {
            find = true;
            // After a code tag, the very next tag closes the block, whatever its kind: the text
            // between the two is inserted as CODE, and that tag is skipped without being
            // classified.
            if (codeStarted) {
                nextStringStart = currentIndex;
                nextStringEnd = matcher.start();
                textStylization(nextStringStart, nextStringEnd);
                insert(PointFormatType.CODE);
                currentIndex = matcher.end();
                codeStarted = false;
                continue;
            }
            // A note block is handled the same way and inserted as NOTE.
            if (noteStarted) {
                nextStringStart = currentIndex;
                nextStringEnd = matcher.start();
                textStylization(nextStringStart, nextStringEnd);
                insert(PointFormatType.NOTE);
                currentIndex = matcher.end();
                noteStarted = false;
                continue;
            }
            // The code pattern accepts opening and closing tags alike, so any code tag opens a
            // block here; the same holds for note tags below.
            Matcher mMatcher = patternCODE.matcher(matcher.group());
            if (mMatcher.matches()) {
                codeStarted = true;
            } else {
                mMatcher = patternNOTE.matcher(matcher.group());
                if (mMatcher.matches()) {
                    noteStarted = true;
                } else {
                    mMatcher = patternIMG.matcher(matcher.group());
                    if (mMatcher.matches()) {
                        isImage = true;
                    }
                }
            }
            // The text in front of this tag, which for a code or note tag is the text before the
            // block, is styled and inserted as NORMAL unless AppManager.isEmptyString reports it
            // empty.
            nextStringStart = currentIndex;
            nextStringEnd = matcher.start();
            String subText = textContentAfterFormatting.substring(nextStringStart, nextStringEnd);
            if (!AppManager.isEmptyString(subText)) {
                textStylization(nextStringStart, nextStringEnd);
                insert(PointFormatType.NORMAL);
            }
            // The image goes in after the text in front of it, which keeps document order; the
            // whole tag text is passed on as found.
            if (isImage) {
                String imageText = matcher.group();
                insertImage(imageText);
                isImage = false;
            }
            // Moves past the tag so its characters never reach a chunk.
            currentIndex = matcher.end();
        }
        // Text after the last tag is inserted as a NORMAL chunk.
        if (find && !AppManager.isEmptyString(textContentAfterFormatting.substring(currentIndex))) {
            textStylization(currentIndex, textContentAfterFormatting.length());
            insert(PointFormatType.NORMAL);
        }
        if (!find) {
            Matcher mMatcher = patternIMG.matcher(textContentAfterFormatting);
            boolean findImage = false;
            while (mMatcher.find()) {
                findImage = true;
                nextStringStart = currentIndex;
                nextStringEnd = matcher.start();
                String subText = textContentAfterFormatting.substring(nextStringStart, nextStringEnd);
                if (!AppManager.isEmptyString(subText)) {
                    textStylization(nextStringStart, nextStringEnd);
                    insert(PointFormatType.NORMAL);
                }
                String imageText = matcher.group();
                insertImage(imageText);
                currentIndex = matcher.end();
            }
            // When no tag was found at all, the whole text, if not reported empty, is styled from
            // index 0 and inserted as one NORMAL chunk.
            if (!findImage && !AppManager.isEmptyString(textContentAfterFormatting)) {
                textStylization(currentIndex, textContentAfterFormatting.length());
                insert(PointFormatType.NORMAL);
            }
        }
    }

    // Splits the text between start and end at each filter position and applies the filter's state change there.
    private void textStylization(int start, int end) {
        // Example: with start 0, end 10, a BOLD START filter at 4 and a BOLD END filter at 12, the
        // first filter flushes characters 0-3 unstyled and turns bold on. The second filter is
        // clamped to 10, flushes characters 4-9 in bold and, lying past end, leaves bold on.
        // Filters are taken in list order; one whose position lies behind the point already
        // consumed stops its walk at once and changes no state.
        int nextStringStart = start, nextStringEnd;
        for (int i = 0; i < filtersArray.size(); i++) {
            String text = "";
            TextFormatFilter currentFilter = filtersArray.get(i);
            PointType pointType = currentFilter.getPointType();
            int placeInLine = currentFilter.getPlaceInLine();
            nextStringEnd = placeInLine;
            PointFormatType pointFormatType = currentFilter.getType();
            // Filters placed before start are skipped. A filter placed beyond end is clamped to
            // end, so the chunk is closed there; its state change waits for the chunk it lies in.
            if (placeInLine >= start) {
                if (placeInLine > end) {
                    nextStringEnd = end;
                }
                // j walks from the last cut to this filter's cut, collecting characters into text.
                int j = nextStringStart;
                while (true) {
                    if (j > nextStringEnd) break;
                    if (j == nextStringEnd) {
                        // A slice of zero length, from a filter at the same spot as the last cut
                        // or beyond an already clamped end, flushes nothing and at most applies
                        // the state change.
                        if (nextStringStart == nextStringEnd) {
                            if (placeInLine <= end) parserState.updateParserState(pointType, pointFormatType);
                            break;
                        }
                        // The slice is flushed before the state change, so it keeps the styles
                        // that were active up to this filter.
                        updateBuilder(text);
                        if (placeInLine <= end) parserState.updateParserState(pointType, pointFormatType);
                        text = "";
                        nextStringStart = nextStringEnd;
                    }
                    // The length check stops reading when end is the text length. The character
                    // added at the cut is dropped when text is reset for the next filter, whose
                    // walk collects it again from the cut.
                    if (j >= nextStringStart && j < textContentAfterFormatting.length())
                        text += textContentAfterFormatting.charAt(j);
                    j++;
                }
            }
        }
    }

    /**
     * Example: if part is "abc" and text is "de", part becomes "abcde" and the span location is
     * (3, 5), the offsets of the slice within part.
     */
    private void updateBuilder(String text) {
        part += text;
        VTSpan span = new VTSpan();
        span.setLocation(new Point(part.length() - text.length(), part.length()));

        spannableString = new SpannableString(text);
        // Header slices are scaled by headerSize, and their builder offsets, taken before the
        // append, are saved so that isInHeaderRange can find them later.
        if (parserState.isHeader()) {
            span.setSpanStyle(FormatType.HEADER);
            spannableString.setSpan(new RelativeSizeSpan(parserState.getHeaderSize()), 0, text.length(), 0);
            parserState.addHeaderRange(builder.length(), builder.length() + text.length());
        }
        // Bold adds a StyleSpan but, unlike italic and underline, sets no span style on the
        // VTSpan.
        if (parserState.isBold()) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        }
        if (parserState.isItalic()) {
            span.setSpanStyle(FormatType.ITALIC);
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), 0);
        }
        if (parserState.isUnderline()) {
            span.setSpanStyle(FormatType.UNDER_LINE);
            spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        }
        builder.append(spannableString);
    }
}
