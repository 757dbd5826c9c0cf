/*
 * Server error codes that are matched to integers by declaration order, so reordering the
 * constants changes which number maps to which code.
 */
package com.zenradex.excel.enums;

public enum ErrorCodes {
    UNKNOWN,
    AUTHENTICATION_FAILED,
    DEVICE_REQUIRED,
    USER_REQUIRED,
    SESSION_EXPIRED,
    OPERATION_FAULT,
    ARGUMENT_MISSING,
    ENDPOINT_NOT_FOUND;

    /**
     * Scans the constants by ordinal. For example, 4 gives SESSION_EXPIRED, and a negative or
     * out-of-range code gives null.
     */
    public static ErrorCodes getValue(final int code) {
        for (final ErrorCodes me : values()) {
            if (me.ordinal() == code) {
                return me;
            }
        }

        return null;
    }
}
