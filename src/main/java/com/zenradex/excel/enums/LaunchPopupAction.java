/*
 * Actions a launch popup can take: none, exit, store, link or page.
 */
package com.zenradex.excel.enums;

public enum LaunchPopupAction {
    NONE,
    EXIT,
    STORE,
    LINK,
    PAGE
}
