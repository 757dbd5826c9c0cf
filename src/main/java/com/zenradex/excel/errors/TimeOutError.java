/*
 * Shows the time-out error dialog when resolved, whatever the current activity.
 */
package com.zenradex.excel.errors;

import com.zenradex.excel.enums.ErrorType;
import com.zenradex.excel.utils.DialogUtils;

public class TimeOutError extends ErrorContext {

    @Override
    public void resolveError() {
        DialogUtils.show(ErrorType.TIME_OUT);
    }
}
