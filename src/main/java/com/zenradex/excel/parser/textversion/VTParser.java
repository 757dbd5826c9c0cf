/*
 * Works in two steps: parse strips the heading, bold, italic and underline tags and records each
 * one as a TextFormatFilter with its position. insert and insertImage then append blocks to one
 * vertical layout inside a scroll view. Each insert call turns the shared builder into a TextView,
 * links glossary terms in it, and empties builder and part for the next block. insertImage adds an
 * empty picture row that a download fills later. Glossary taps open a single popup, which is
 * replaced by the next one.
 */
package com.zenradex.excel.parser.textversion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.enums.vtenums.PointFormatType;
import com.zenradex.excel.filters.TextFormatFilter;
import com.zenradex.excel.models.Course;
import com.zenradex.excel.models.Glossary;
import com.zenradex.excel.models.GlossaryTerm;
import com.zenradex.excel.points.VTPoint;
import com.zenradex.excel.requests.ImageRequest;
import com.zenradex.excel.requests.RequestContext;
import com.zenradex.excel.views.SetScrollableScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a quiz's tagged text content into the blocks of its text version. parse() takes the
 * formatting tags out of the text into filters; the subclass cuts the rest at the code, note and
 * image tags and hands each piece to insert() or insertImage().
 */
public class VTParser {
    /**
     * Only these six tag names, opening or closing, are removed by parse; any other bracketed tag
     * stays in the stripped text.
     */
    private static final Pattern FORMAT_TAG = Pattern.compile("\\[/?(h1|h2|h3|b|i|u)\\]");
    /**
     * The id and then the width must appear in this order, separated by one space; the width takes
     * one to three digits followed by a percent sign.
     */
    private static final Pattern IMAGE_TAG = Pattern.compile("id=\"(\\d+)\" width=\"(\\d{1,3})%\"");
    /**
     * Static, so every new parser replaces the view that getContentView returns; the most recently
     * constructed parser wins.
     */
    private static SetScrollableScrollView contentView;

    protected Context context;
    protected String textContent;
    protected String textContentAfterFormatting;
    /**
     * Filled by parse in the order the tags appear, so it is sorted by start and always ends with
     * one END filter.
     */
    protected List<TextFormatFilter> filtersArray = new ArrayList<>();
    protected VTParserState parserState = new VTParserState();
    /**
     * Cleared by insert together with builder.
     */
    protected String part = "";
    /**
     * Holds the text of the block being built; each insert turns it into a TextView and replaces
     * it with a new, empty builder.
     */
    protected SpannableStringBuilder builder = new SpannableStringBuilder();
    private LinearLayout blocks;
    private PopupWindow glossaryPopup;

    public VTParser(Activity activity, Context context, String text, LayoutInflater inflater) {
        this.context = context;
        this.textContent = text;
        blocks = new LinearLayout(context);
        blocks.setOrientation(LinearLayout.VERTICAL);
        contentView = new SetScrollableScrollView(context);
        contentView.addView(blocks);
    }

    /**
     * Each filter's point is placed in the stripped text: "a[b]c[/b]" gives "ac" with BOLD START
     * and END at 1 and 2, then END at 2. A heading ends its line: "[h1]a[/h1]b" gives "a\nb".
     */
    protected void parse() {
        StringBuilder stripped = new StringBuilder();
        Matcher matcher = FORMAT_TAG.matcher(textContent);
        int last = 0;
        // The text between tags is copied into stripped, while each tag is left out and recorded
        // as a filter.
        while (matcher.find()) {
            stripped.append(textContent, last, matcher.start());
            // The last argument is the original offset minus the stripped offset at this tag. It
            // therefore also counts the newlines added after headings: in "[h1]a[/h1]b" the
            // closing tag starts at 5 with "a" copied, which gives 4.
            addFilter(matcher.group(), matcher.start(), matcher.end(), matcher.start() - stripped.length());
            last = matcher.end();
            // A newline is added only when the text does not already have one right after the
            // closing heading tag, so an existing line break is not doubled.
            if (matcher.group().startsWith("[/h") && !textContent.startsWith("\n", last)) {
                stripped.append('\n');
            }
        }
        stripped.append(textContent.substring(last));
        textContentAfterFormatting = stripped.toString();
        // The END filter sits at the original length with shift original length minus stripped
        // length, which places it at the stripped text's end. For "[h1]a[/h1]b" that is 11 minus
        // 8, which is 3, the length of "a\nb"; with no tags at all it is at the length with shift
        // 0.
        addFilter("END", textContent.length(), textContent.length(), textContent.length() - stripped.length());
    }

    private void addFilter(String tag, int start, int end, int removed) {
        TextFormatFilter filter = new TextFormatFilter(tag);
        filter.setFormatPoint(new VTPoint(start, end, removed));
        filtersArray.add(filter);
    }

    /**
     * Adds the text built so far as one block and starts the next one empty.
     */
    protected void insert(PointFormatType type) {
        // Blocks are appended to the vertical layout, so they appear in the order insert is
        // called.
        TextView block = new TextView(context);
        block.setPadding(16, 8, 16, 8);
        block.setText(linkGlossaryTerms(builder));
        // Needed for the glossary ClickableSpans to react to taps.
        block.setMovementMethod(LinkMovementMethod.getInstance());
        // Any other type keeps the default font and background.
        if (type == PointFormatType.CODE) {
            block.setTypeface(Typeface.MONOSPACE);
            block.setBackgroundResource(R.color.text_version_code);
        } else if (type == PointFormatType.NOTE) {
            block.setBackgroundResource(R.color.text_version_note);
        }
        blocks.addView(block);
        builder = new SpannableStringBuilder();
        part = "";
    }

    /**
     * Adds the picture of an [img id="N" width="P%"] tag, P percent of the text's width wide.
     */
    protected void insertImage(String tag) {
        Matcher matcher = IMAGE_TAG.matcher(tag);
        // The tag must match IMAGE_TAG, since the group calls below depend on this find having
        // succeeded.
        matcher.find();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        // With a weight sum of 100 and the image's weight set to the width number, the number
        // becomes a percentage. For example, width="40%" gives the image 40 of the row's 100
        // parts, centred.
        row.setWeightSum(100);
        final ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        row.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                Integer.parseInt(matcher.group(2))));
        blocks.addView(row);
        // The image id becomes the file name: id 12 gives the resource prefix followed by
        // "12.png".
        String url = context.getString(R.string.text_version_image_url) + matcher.group(1) + ".png";
        // The row is added empty at once, so block order is kept, and it is filled when the
        // download ends. A failed download passes null, which leaves the image empty.
        new ImageRequest(url, new RequestContext.RequestListener<Bitmap>() {
            @Override
            public void onCompleted(Bitmap result) {
                image.setImageBitmap(result);
            }
        }).execute();
    }

    /**
     * With the course's glossary enabled, every match of a term's pattern opens that term's popup.
     */
    private CharSequence linkGlossaryTerms(SpannableStringBuilder text) {
        // The course is read again for each block, so a glossary setting change applies to blocks
        // built afterwards.
        Course course = AppManager.getInstance().getCourse();
        if (!course.isGlossaryEnabled()) {
            return text;
        }
        for (Glossary glossary : course.getGlossary()) {
            for (final GlossaryTerm term : glossary.getTerms()) {
                // Each term's pattern is compiled as a regular expression on every call, and every
                // match in the block gets its own span.
                Matcher matcher = Pattern.compile(term.getPattern()).matcher(text);
                while (matcher.find()) {
                    // The span captures this term, so a tap shows that term's text with the whole
                    // block TextView as the anchor.
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            showGlossaryPopup(widget, term);
                        }
                    }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }

    private void showGlossaryPopup(View anchor, GlossaryTerm term) {
        // Only one glossary popup is shown at a time; the previous one is closed first.
        checkForDismissGlossaryPopup();
        TextView text = new TextView(context);
        text.setPadding(24, 16, 24, 16);
        text.setTextColor(context.getResources().getColor(R.color.white));
        text.setText(term.getTerm() + "\n" + term.getText());
        // Focusable, with the background set below, so a touch outside the popup or the back key
        // closes it.
        glossaryPopup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        glossaryPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.module_text_black)));
        // Opens just below the tapped block's TextView.
        glossaryPopup.showAsDropDown(anchor);
    }

    /**
     * The blocks' container; it has no parent until the caller adds it.
     */
    public static View getContentView() {
        // Static: returns the layout of the most recently constructed parser, whichever instance
        // calls it.
        return contentView;
    }

    public void checkForDismissGlossaryPopup() {
        // Does nothing when no popup has been shown or the last one is already closed.
        if (glossaryPopup != null && glossaryPopup.isShowing()) {
            glossaryPopup.dismiss();
        }
    }
}
