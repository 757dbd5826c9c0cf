/*
 * Text color choices, including two score-related entries.
 */
package com.zenradex.excel.enums;

public enum  TextColor {
    GRAY, BLACK, BLUE, SCORE, SCORE_ALLOWED
}
