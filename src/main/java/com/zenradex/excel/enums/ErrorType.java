/*
 * Categories of client-side errors. InternetError and TimeOutError pass these to DialogUtils.show.
 */
package com.zenradex.excel.enums;

public enum ErrorType {
    INTERNET_ERROR,

    LOAD_ERROR,

    UNKNOWN,
    ERROR_OCCURRED,
    TIME_OUT,

    INVALID_EMAIL,
    REQUIRED_FIELDS,
    PASSWORD_LENGTH,

}
