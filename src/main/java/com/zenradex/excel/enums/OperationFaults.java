/*
 * Named operation fault kinds, mostly about authentication, listed after a NONE entry.
 */
package com.zenradex.excel.enums;

public enum OperationFaults {

    NONE,

//  Auth
    WRONG_CREDENTIALS,
    NOT_ACTIVATED,
    INCORRECT_EMAIL,
    INCORRECT_NAME,
    EXISTING_EMAIL,
    INCORRECT_PASSWORD,
    DEVICE_NOT_FOUND,
    SOCIAL_CONFLICT
}
