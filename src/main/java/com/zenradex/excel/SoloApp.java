package com.zenradex.excel;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the context that static helpers (SaveUtils, PrefUtils, requests) use.
 */
public class SoloApp extends Application {

    private static final String PREFS_NAME = "solo_prefs";
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getPrefsName() {
        return PREFS_NAME;
    }
}
