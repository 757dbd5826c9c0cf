/*
 * Three background color choices; the enum holds only names, with no color values attached.
 */
package com.zenradex.excel.enums;

public enum BGColor {
    GRAY,
    GREEN,
    BLUE
}
