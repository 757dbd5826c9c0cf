/*
 * Base for error handlers. Each subclass implements resolveError, can report a response through an
 * optional OnErrorListener, and reads strings from the activity captured when it was built.
 */
package com.zenradex.excel.errors;

import android.app.Activity;

import com.zenradex.excel.activities.BaseActivity;

import org.json.JSONObject;

/**
 * represents all servers' error logic inside an activity
 */
public abstract class ErrorContext implements Error {

    protected OnErrorListener onErrorListener;
    /**
     * Set when the instance is constructed, so it refers to the activity that was current then,
     * not when resolveError runs.
     */
    protected Activity activity = BaseActivity.getCurrentActivity();

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    protected String getText(int id) {
        return activity.getResources().getString(id);
    }

    public interface OnErrorListener {
        void onResponse(JSONObject result);
    }
}
