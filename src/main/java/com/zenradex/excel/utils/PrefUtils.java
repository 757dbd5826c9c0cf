/*
 * Lazily opens the app's private SharedPreferences through SoloApp and caches them in a static
 * field, so later calls reuse the same instance.
 */
package com.zenradex.excel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenradex.excel.SoloApp;

public class PrefUtils {

    private static SharedPreferences prefs;

    public static SharedPreferences prefs(){
        if (prefs == null) {
            prefs = SoloApp.getContext().getSharedPreferences(SoloApp.getPrefsName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Each call returns a new editor, and its changes are saved only after commit or apply.
     */
    public static SharedPreferences.Editor editor() {
        return prefs().edit();
    }
}
