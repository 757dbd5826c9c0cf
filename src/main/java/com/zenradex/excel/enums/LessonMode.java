/*
 * Lesson content modes, each paired with an explicit numeric type from 0 to 4 that getNumericType
 * returns.
 */
package com.zenradex.excel.enums;

public enum LessonMode {
    NONE(0),
    TEXT(1),
    TEXT_AND_VIDEO(2),
    VIDEO(3),
    VIDEO_AND_TEXT(4);

    private int type;

    LessonMode(int type) {
        this.type = type;
    }

    public int getNumericType() {
        return type;
    }
}
