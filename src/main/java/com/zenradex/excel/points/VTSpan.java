/*
 * Pairs a text range with a format style; the range is kept as a Point with x as its start and y
 * as its end.
 */
package com.zenradex.excel.points;

import android.graphics.Point;

import com.zenradex.excel.enums.vtenums.FormatType;

public class VTSpan {

    private Point location;

    private FormatType spanStyle;

    public Point getLocation() {
        return location;
    }

    /**
     * location is null until setLocation is called, so getStart and getEnd throw
     * NullPointerException before then.
     */
    public int getStart() {
        return location.x;
    }

    public int getEnd() {
        return location.y;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public FormatType getSpanStyle() {
        return spanStyle;
    }

    public void setSpanStyle(FormatType spanStyle) {
        this.spanStyle = spanStyle;
    }

}
