/*
 * Two image color states: disabled and enabled.
 */
package com.zenradex.excel.enums;

public enum ImageColor {
    DISABLED, ENABLED
}
