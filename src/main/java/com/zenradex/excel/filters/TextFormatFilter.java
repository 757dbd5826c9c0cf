/*
 * Classifies one formatting tag string, such as "[h1]", "[/b]" or "[code format=\"java\"]", by
 * testing it against a fixed set of regular expressions. The constructor only stores the text and
 * sets typeWithFormat to DEFAULT. Classification runs when setFormatPoint is called, so the text
 * must be set before the point, and the point before reading type. switchType takes the first
 * pattern that matches the whole text. It records the tag kind in type and typeWithFormat, marks
 * the point START or END, and flips the open flag for that kind.
 */
package com.zenradex.excel.filters;

import com.zenradex.excel.enums.vtenums.PointFormatType;
import com.zenradex.excel.enums.vtenums.PointType;
import com.zenradex.excel.enums.vtenums.PointTypeWithFormat;
import com.zenradex.excel.points.VTPoint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatFilter {
    /**
     * Hold the pattern and matcher from the most recent checkForMatch call; each test replaces
     * them.
     */
    protected Pattern pattern;
    protected Matcher matcher;
    /**
     * Each expression must match the whole tag text, so "[b]" matches BOLD_START but "[b]x" or "
     * [b]" match nothing; CODE_START accepts only word characters in the quoted format value.
     */
    protected String
            HEADER1_START = "\\[(h1)\\]",
            HEADER1_END = "\\[/(h1)\\]",
            HEADER2_START = "\\[(h2)\\]",
            HEADER2_END = "\\[/(h2)\\]",
            HEADER3_START = "\\[(h3)\\]",
            HEADER3_END = "\\[/(h3)\\]",
            CODE_START = "\\[(code format=\"(\\w+)\")\\]",
            CODE_END = "\\[(/code)\\]",
            NOTE_START = "\\[(note)\\]",
            NOTE_END = "\\[(/note)\\]",
            BOLD_START = "\\[(b)\\]",
            BOLD_END = "\\[(/b)\\]",
            ITALIC_START = "\\[(i)\\]",
            ITALIC_END = "\\[(/i)\\]",
            UNDER_LINE_START = "\\[(u)\\]",
            UNDER_LINE_END = "\\[(/u)\\]";

    protected String formatText;

    protected PointTypeWithFormat typeWithFormat;

    /**
     * Stays null until some tag matches, and keeps its previous value when later text matches
     * nothing.
     */
    private PointFormatType type;

    private VTPoint formatPoint;

    /**
     * Each flag is set true by its kind's start tag and false by its end tag; a match never
     * touches the flags of other kinds.
     */
    private boolean isH1Start;
    private boolean isH2Start;
    private boolean isH3Start;
    private boolean isCodeStart;
    private boolean isNoteStart;
    private boolean isBoldStart;
    private boolean isItalicStart;
    private boolean isUnderlineStart;


    public TextFormatFilter(String text) {
        this.formatText = text;
        this.typeWithFormat = PointTypeWithFormat.DEFAULT;
    }

    /**
     * Requires formatPoint to be non-null. Tests run in the listed order and stop at the first
     * match, so with no match type, typeWithFormat, the point and all flags keep their values
     * (DEFAULT for typeWithFormat on a fresh filter).
     */
    private void switchType() {
        if (checkForMatch(HEADER1_START)) {
            type = PointFormatType.HEADER1;
            typeWithFormat = PointTypeWithFormat.IS_HEADER1_START;
            formatPoint.setPointType(PointType.START);
            setH1Start(true);

        } else if (checkForMatch(HEADER1_END)) {
            type = PointFormatType.HEADER1;
            typeWithFormat = PointTypeWithFormat.IS_HEADER1_END;
            formatPoint.setPointType(PointType.END);
            setH1Start(false);

        } else if (checkForMatch(HEADER2_START)) {
            type = PointFormatType.HEADER2;
            typeWithFormat = PointTypeWithFormat.IS_HEADER2_START;
            formatPoint.setPointType(PointType.START);
            setH2Start(true);

        } else if (checkForMatch(HEADER2_END)) {
            type = PointFormatType.HEADER2;
            typeWithFormat = PointTypeWithFormat.IS_HEADER2_END;
            formatPoint.setPointType(PointType.END);
            setH2Start(false);

        } else if (checkForMatch(HEADER3_START)) {
            type = PointFormatType.HEADER3;
            typeWithFormat = PointTypeWithFormat.IS_HEADER3_START;
            formatPoint.setPointType(PointType.START);
            setH3Start(true);

        } else if (checkForMatch(HEADER3_END)) {
            type = PointFormatType.HEADER3;
            typeWithFormat = PointTypeWithFormat.IS_HEADER3_END;
            formatPoint.setPointType(PointType.END);
            setH3Start(false);

        } else if (checkForMatch(CODE_START)) {
            type = PointFormatType.CODE;
            typeWithFormat = PointTypeWithFormat.IS_CODE_START;
            formatPoint.setPointType(PointType.START);
            setCodeStart(true);

        } else if (checkForMatch(CODE_END)) {
            type = PointFormatType.CODE;
            typeWithFormat = PointTypeWithFormat.IS_CODE_END;
            formatPoint.setPointType(PointType.END);
            setCodeStart(false);

        } else if (checkForMatch(NOTE_START)) {
            type = PointFormatType.NOTE;
            typeWithFormat = PointTypeWithFormat.IS_NOTE_START;
            formatPoint.setPointType(PointType.START);
            setNoteStart(true);

        } else if (checkForMatch(NOTE_END)) {
            type = PointFormatType.NOTE;
            typeWithFormat = PointTypeWithFormat.IS_NOTE_END;
            formatPoint.setPointType(PointType.END);
            setNoteStart(false);

        } else if (checkForMatch(BOLD_START)) {
            type = PointFormatType.BOLD;
            typeWithFormat = PointTypeWithFormat.IS_BOLD_START;
            formatPoint.setPointType(PointType.START);
            setBoldStart(true);

        } else if (checkForMatch(BOLD_END)) {
            type = PointFormatType.BOLD;
            typeWithFormat = PointTypeWithFormat.IS_BOLD_END;
            formatPoint.setPointType(PointType.END);
            setBoldStart(false);

        } else if (checkForMatch(ITALIC_START)) {
            type = PointFormatType.ITALIC;
            typeWithFormat = PointTypeWithFormat.IS_ITALIC_START;
            formatPoint.setPointType(PointType.START);
            setItalicStart(true);

        } else if (checkForMatch(ITALIC_END)) {
            type = PointFormatType.ITALIC;
            typeWithFormat = PointTypeWithFormat.IS_ITALIC_END;
            formatPoint.setPointType(PointType.END);
            setItalicStart(false);

        } else if (checkForMatch(UNDER_LINE_START)) {
            type = PointFormatType.UNDER_LINE;
            typeWithFormat = PointTypeWithFormat.IS_UNDER_LINE_START;
            formatPoint.setPointType(PointType.START);
            setUnderlineStart(true);

        } else if (checkForMatch(UNDER_LINE_END)) {
            type = PointFormatType.UNDER_LINE;
            typeWithFormat = PointTypeWithFormat.IS_UNDER_LINE_END;
            formatPoint.setPointType(PointType.END);
            setUnderlineStart(false);

        } else if (checkForMatch("END")) {
            type = PointFormatType.END_OF_LINE;
            typeWithFormat = PointTypeWithFormat.END_OF_LINE;
            formatPoint.setPointType(PointType.END);
            setUnderlineStart(false);

        }
    }

    /**
     * Compiles the expression anew on every call and uses matches(), which succeeds only when the
     * entire formatText fits the pattern.
     */
    private boolean checkForMatch(String regex) {
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(formatText);
        return matcher.matches();

    }



    /******************** Getters and Setters ********************/

    public String getFormatText() {
        return formatText;
    }

    /**
     * Does not reclassify; setFormatPoint must be called again for the new text to affect type and
     * the flags.
     */
    public void setFormatText(String formatText) {
        this.formatText = formatText;
    }

    public PointFormatType getType() {
        return type;
    }

    /**
     * Overrides the classified kind without changing typeWithFormat, the point or any open flag.
     */
    public void setType(PointFormatType type) {
        this.type = type;
    }

    public VTPoint getFormatPoint() {
        return formatPoint;
    }

    /**
     * The point is stored before switchType runs because every matching branch writes the point's
     * START or END type.
     */
    public void setFormatPoint(VTPoint formatPoint) {
        this.formatPoint = formatPoint;
        switchType();
    }

    /**
     * Like getPointLength and getPlaceInLine, this reads from the point, so it needs
     * setFormatPoint to have been called first.
     */
    public PointType getPointType() {
        return formatPoint.getPointType();
    }

    public void setPointType(PointType pointType) {
        formatPoint.setPointType(pointType);
    }

    public int getPointLength() {
        return formatPoint.getPointLength();
    }

    /**
     * Counts the raw tag text including brackets, e.g. "[b]" gives 3 and "[/h1]" gives 5.
     */
    public int getFormatTextLength() {
        return formatText.length();
    }

    public int getPlaceInLine() {
        return formatPoint.getPlaceInLine();
    }

    public boolean isH1Start() {
        return isH1Start;
    }

    public void setH1Start(boolean h1Start) {
        isH1Start = h1Start;
    }

    public boolean isH2Start() {
        return isH2Start;
    }

    public void setH2Start(boolean h2Start) {
        isH2Start = h2Start;
    }

    public boolean isH3Start() {
        return isH3Start;
    }

    public void setH3Start(boolean h3Start) {
        isH3Start = h3Start;
    }

    public boolean isCodeStart() {
        return isCodeStart;
    }

    public void setCodeStart(boolean codeStart) {
        isCodeStart = codeStart;
    }

    public boolean isNoteStart() {
        return isNoteStart;
    }

    public void setNoteStart(boolean noteStart) {
        isNoteStart = noteStart;
    }

    public boolean isBoldStart() {
        return isBoldStart;
    }

    public void setBoldStart(boolean boldStart) {
        isBoldStart = boldStart;
    }

    public boolean isItalicStart() {
        return isItalicStart;
    }

    public void setItalicStart(boolean italicStart) {
        isItalicStart = italicStart;
    }

    public boolean isUnderlineStart() {
        return isUnderlineStart;
    }

    public void setUnderlineStart(boolean underlineStart) {
        isUnderlineStart = underlineStart;
    }

    public PointTypeWithFormat getTypeWithFormat() {
        return typeWithFormat;
    }

    public void setTypeWithFormat(PointTypeWithFormat typeWithFormat) {
        this.typeWithFormat = typeWithFormat;
    }

}
