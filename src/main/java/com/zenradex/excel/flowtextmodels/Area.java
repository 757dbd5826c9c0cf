package com.zenradex.excel.flowtextmodels;

/**
 * This class describes an Area in the given line
 *
 */
public class Area {
    /**
     * x1 is the left bound of the area
     * x2 is the right bound of the area
     * width is the width of the area
     */
    public float x1;
    public float x2;

    /**
     * width is stored on its own; nothing here keeps it equal to x2 minus x1.
     */
    public float width;

}
