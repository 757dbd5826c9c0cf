/*
 * Whether a point starts a span, ends one, or is default.
 */
package com.zenradex.excel.enums.vtenums;

public enum PointType {
    START,
    END,
    DEFAULT
}
