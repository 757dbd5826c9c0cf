package com.zenradex.excel.flowtextmodels;

/**
 * This class describes the obstacle to the flow text
 *
 */
public class Obstacle {
    /**
     * topLefty is y coordinate of the top left corner
     * topLeftx is x coordinate of the top left corner
     * bottomRighty is y coordinate of the bottom right corner
     * bottomRightx is x coordinate of the bottom right corner
     */
    public int topLefty;
    /**
     * Corners are whole-number ints, unlike the float bounds in Line and Area.
     */
    public int topLeftx;
    public int bottomRighty;
    public int bottomRightx;
}
