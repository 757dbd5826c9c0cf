package com.zenradex.excel.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenradex.excel.AppManager;

/**
 * Base of the app's screens: remembers the screen in front, on which dialogs, loading overlays,
 * achievement popups and error handlers are drawn, and fills the drawer menu of screens that have one.
 */
public class BaseActivity extends FragmentActivity {

    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        // Screens with the drawer get the menu, rebuilt for the current sign-in.
        AppManager.initMenu(this);
    }
}
