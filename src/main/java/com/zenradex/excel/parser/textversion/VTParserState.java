/*
 * Tracks which inline formats are active while marked-up text is walked from left to right. Each
 * START or END marker passed to updateParserState switches one flag on or off, records which
 * marker came last and, for headers, sets the size to draw at. The parser reads these flags
 * whenever it flushes a chunk, so a chunk takes the state left by every marker before it. It also
 * collects the output offsets of header chunks, so later code can ask whether a range touches a
 * header.
 */
package com.zenradex.excel.parser.textversion;

import android.graphics.Point;
import android.graphics.PointF;

import com.zenradex.excel.enums.vtenums.PointFormatType;
import com.zenradex.excel.enums.vtenums.PointType;
import com.zenradex.excel.enums.vtenums.PointTypeWithFormat;

import java.util.ArrayList;

public class VTParserState {
    /**
     * One flag per format; a format counts as open between its START and END markers. isHeader is
     * shared by the three header levels, so an END for any level clears it even if another level
     * is still open.
     */
    private boolean isH1 = false,
            isH2 = false,
            isH3 = false,
            isCode = false,
            isNote = false,
            isBold = false,
            isItalic = false,
            isUnderline = false,
            isHeader;
    /**
     * Direction of the last marker seen by updateParserState; DEFAULT until the first marker and
     * again after reset.
     */
    private PointType statePointType = PointType.DEFAULT;
    /**
     * headerSize is the RelativeSizeSpan factor used for header chunks, where 1 means normal size;
     * defaultHSize is the base that each header level adds its own increment to.
     */
    private float headerSize = 1, defaultHSize = 0.5f;
    protected PointF pointF = new PointF();
    /**
     * Each Point stores one header chunk with its start offset in x and its end offset in y,
     * filled by addHeaderRange.
     */
    private ArrayList<Point> coordinatesOfHeaders = new ArrayList<>();
    /**
     * Most recent marker as a combined format-and-direction value; reset leaves it unchanged.
     */
    private PointTypeWithFormat typeWithFormat;

    /**
     * START turns the given format on, END turns it off, and the matching combined value is
     * stored. A format not listed in an inner switch changes no flag and no combined value, but
     * still sets the point type. Any pointType other than START or END, such as DEFAULT, changes
     * nothing.
     */
    public void updateParserState(PointType pointType, PointFormatType type) {
        switch (pointType) {
            case START:
                switch (type) {
                    case HEADER1:
                        isH1 = true;
                        isHeader = true;
                        // With defaultHSize at 0.5 the header sizes come out as 1.75 for level
                        // one, 1.5 for level two and 1.0 for level three.
                        headerSize = defaultHSize + 1.25f;
                        setTypeWithFormat(PointTypeWithFormat.IS_HEADER1_START);
                        break;
                    case HEADER2:
                        isH2 = true;
                        isHeader = true;
                        headerSize = defaultHSize + 1.00f;
                        setTypeWithFormat(PointTypeWithFormat.IS_HEADER2_START);
                        break;
                    case HEADER3:
                        isH3 = true;
                        isHeader = true;
                        headerSize = defaultHSize + 0.50f;
                        setTypeWithFormat(PointTypeWithFormat.IS_HEADER3_START);
                        break;
                    case CODE:
                        isCode = true;
                        setTypeWithFormat(PointTypeWithFormat.IS_CODE_START);
                        break;
                    case NOTE:
                        isNote = true;
                        setTypeWithFormat(PointTypeWithFormat.IS_NOTE_START);
                        break;
                    case BOLD:
                        isBold = true;
                        setTypeWithFormat(PointTypeWithFormat.IS_BOLD_START);
                        break;
                    case ITALIC:
                        isItalic = true;
                        setTypeWithFormat(PointTypeWithFormat.IS_ITALIC_START);
                        break;
                    case UNDER_LINE:
                        isUnderline = true;
                        setTypeWithFormat(PointTypeWithFormat.IS_UNDER_LINE_START);
                        break;
                    default:
                        break;
                }
                setStatePointType(PointType.START);
                break;
            case END:
                switch (type) {
                    case HEADER1:
                        isH1 = false;
                        isHeader = false;
                        // Ending any header level returns text to normal size, whichever other
                        // levels are still open.
                        headerSize = 1;
                        setTypeWithFormat(PointTypeWithFormat.IS_HEADER1_END);
                        break;
                    case HEADER2:
                        isH2 = false;
                        isHeader = false;
                        headerSize = 1;
                        setTypeWithFormat(PointTypeWithFormat.IS_HEADER2_END);
                        break;
                    case HEADER3:
                        isH3 = false;
                        isHeader = false;
                        headerSize = 1;
                        setTypeWithFormat(PointTypeWithFormat.IS_HEADER3_END);
                        break;
                    case CODE:
                        isCode = false;
                        setTypeWithFormat(PointTypeWithFormat.IS_CODE_END);
                        break;
                    case NOTE:
                        isNote = false;
                        setTypeWithFormat(PointTypeWithFormat.IS_NOTE_END);
                        break;
                    case BOLD:
                        isBold = false;
                        setTypeWithFormat(PointTypeWithFormat.IS_BOLD_END);
                        break;
                    case ITALIC:
                        isItalic = false;
                        setTypeWithFormat(PointTypeWithFormat.IS_ITALIC_END);
                        break;
                    case UNDER_LINE:
                        isUnderline = false;
                        setTypeWithFormat(PointTypeWithFormat.IS_UNDER_LINE_END);
                        break;
                    default:
                        break;
                }
                setStatePointType(PointType.END);
                break;
        }
    }

    /**
     * Clears every format flag, the point type and the header ranges; headerSize and
     * typeWithFormat keep their last values.
     */
    public void reset() {
        isH1 = false;
        isH2 = false;
        isH3 = false;
        isCode = false;
        isNote = false;
        isBold = false;
        isItalic = false;
        isHeader = false;
        isUnderline = false;
        statePointType = PointType.DEFAULT;
        coordinatesOfHeaders.clear();
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean isBold) {
        this.isBold = isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean isItalic) {
        this.isItalic = isItalic;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public void setUnderline(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    public boolean isCode() {
        return isCode;
    }

    public void setCode(boolean isCode) {
        this.isCode = isCode;
    }

    public boolean isNote() {
        return isNote;
    }

    public void setNote(boolean isNote) {
        this.isNote = isNote;
    }

    public boolean isH1() {
        return isH1;
    }

    public void setH1(boolean isH1) {
        this.isH1 = isH1;
    }

    public boolean isH2() {
        return isH2;
    }

    public void setH2(boolean isH2) {
        this.isH2 = isH2;
    }

    public boolean isH3() {
        return isH3;
    }

    public void setH3(boolean isH3) {
        this.isH3 = isH3;
    }

    public PointType getStatePointType() {
        return statePointType;
    }

    public void setStatePointType(PointType statePointType) {
        this.statePointType = statePointType;
    }

    public PointTypeWithFormat getTypeWithFormat() {
        return typeWithFormat;
    }

    public void setTypeWithFormat(PointTypeWithFormat typeWithFormat) {
        this.typeWithFormat = typeWithFormat;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public float getHeaderSize() {
        return headerSize;
    }

    /**
     * Returns the live list, so changes a caller makes to it affect later isInHeaderRange checks.
     */
    public ArrayList<Point> getCoordinatesOfHeaders() {
        return coordinatesOfHeaders;
    }

    public void addHeaderRange(int start, int end) {
        Point point = new Point(start, end);
        coordinatesOfHeaders.add(point);
    }

    /**
     * Returns true as soon as either endpoint lies inside a stored range, bounds included, and
     * false for an empty list. A query that surrounds a header without either end inside it does
     * not count: with a header at (10, 20), the query (15, 30) gives true but (5, 25) gives false.
     */
    public boolean isInHeaderRange(int start, int end) {
        boolean inRange = false;
        for (int i = 0; i < coordinatesOfHeaders.size(); i++) {
            Point currentPoint = coordinatesOfHeaders.get(i);
            if ((start >= currentPoint.x && start <= currentPoint.y)
                || (end >= currentPoint.x && end <= currentPoint.y)) {
                inRange = true;
                break;
            }
        }
        return inRange;
    }
}
