package com.zenradex.excel.flowtextmodels;

/**
 * This class describes the line
 *
 */
public class Line {

    /**
     * leftBound is the x coordinate of the left-hand side
     * rightBound is the x coordinate of the right-hand side
     */
    public float leftBound;
    /**
     * Nothing here enforces that leftBound is not greater than rightBound.
     */
    public float rightBound;

}
