/*
 * Turns a server error model into a handler based on its numeric code. Session expiry gets
 * reauthentication, operation faults carry their data, UNKNOWN gets UnknownError, and the
 * remaining codes get ErrorOccurred.
 */
package com.zenradex.excel.errors;

import com.zenradex.excel.enums.ErrorCodes;

/**
 * Builds {@link Error} by accepting {@link com.zenradex.excel.models.Error} and republishing an error depending on the type of server Error Code
 */
public class ErrorFactory {
    public ErrorContext getError(com.zenradex.excel.models.Error errorArg) {
        final int errorCode = errorArg.getCode();
        final Object data = errorArg.getData();
        ErrorContext error;
        // ErrorCodes.getValue returns null for an out-of-range code, and switching on null throws
        // NullPointerException before any case is tried.
        switch (ErrorCodes.getValue(errorCode)) {
            case AUTHENTICATION_FAILED:
            case DEVICE_REQUIRED:
            case USER_REQUIRED:
            case ARGUMENT_MISSING:
            case ENDPOINT_NOT_FOUND:
                error = new ErrorOccurred();
                break;
            case SESSION_EXPIRED:
                error = new SessionExpired();
                break;
            case OPERATION_FAULT:
                // Passes the data object unchanged. The constructor unboxes it to int, so it must
                // be an Integer.
                error = new OperationFaultError(data);
                break;
            case UNKNOWN:
                error = new UnknownError();
                break;
            default:
                error = new ErrorOccurred();
                break;
        }
        return error;
    }
}
