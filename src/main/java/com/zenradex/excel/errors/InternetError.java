/*
 * Shows the internet error dialog when resolved, except while the quiz question page is the
 * current activity.
 */
package com.zenradex.excel.errors;

import android.app.Activity;

import com.zenradex.excel.activities.BaseActivity;
import com.zenradex.excel.activities.QuizQuestionPageActivity;
import com.zenradex.excel.enums.ErrorType;
import com.zenradex.excel.utils.DialogUtils;

public class InternetError extends ErrorContext {
    /**
     * {@inheritDoc}
     */
    @Override
    public void resolveError() {
        // Reads the activity that is current at resolve time, not the one ErrorContext captured at
        // construction.
        Activity currentActivity = BaseActivity.getCurrentActivity();
        if (!(currentActivity instanceof QuizQuestionPageActivity))
            DialogUtils.show(ErrorType.INTERNET_ERROR);

    }
}
