/*
 * Stores a span as a Point with x as its start and y as its end, plus a derived length, a derived
 * offset and a point type that starts as DEFAULT.
 */
package com.zenradex.excel.points;

import android.graphics.Point;

import com.zenradex.excel.enums.vtenums.PointType;

public class VTPoint extends Point {

    protected int pointLength; // Length point/column
    protected int placeInLine; // Where to start point

    private PointType pointType = PointType.DEFAULT;

    /**
     * For x=10, y=25 and spaceWidth=4, the length is 15 and placeInLine is 6.
     */
    public VTPoint(int x, int y, int spaceWidth) {
        super(x, y);
        pointLength = y - x;
        placeInLine = x - spaceWidth;
    }

    public PointType getPointType() {
        return pointType;
    }

    public void setPointType(PointType pointType) {
        this.pointType = pointType;
    }

    public int getPointLength() {
        return pointLength;
    }

    public int getPlaceInLine() {
        return placeInLine;
    }

}
