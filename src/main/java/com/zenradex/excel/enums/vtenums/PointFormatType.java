/*
 * Formatting kinds a text point can carry, including image and end-of-line.
 */
package com.zenradex.excel.enums.vtenums;

public enum PointFormatType {
    NORMAL,
    HEADER,
    HEADER1,
    HEADER2,
    HEADER3,
    CODE,
    NOTE,
    IMAGE,
    BOLD,
    ITALIC,
    UNDER_LINE,
    END_OF_LINE
}
