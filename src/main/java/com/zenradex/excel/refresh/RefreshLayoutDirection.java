/*
 * Refresh directions, each tied to an int code that getFromInt maps back to the constant.
 */
package com.zenradex.excel.refresh;

public enum RefreshLayoutDirection {
    TOP(0), BOTTOM(1), BOTH(2);

    private int mValue;

    RefreshLayoutDirection(int value) {
        mValue = value;
    }

    /**
     * Unknown codes fall back to BOTH, so getFromInt(0) is TOP and getFromInt(7) is BOTH.
     */
    public static RefreshLayoutDirection getFromInt(int value) {
        for (RefreshLayoutDirection mode : RefreshLayoutDirection.values()) {
            if (mode.mValue == value) {
                return mode;
            }
        }
        return BOTH;
    }
}
