/*
 * Stand-in for the push-notification service, which can't be had here: it registers this app
 * install once and hands back its registration id, which the app sends to the course server.
 * No messages are ever delivered.
 */
package com.zenradex.stubs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushService {

    private static final String KEY = "push_registration_id";

    public static String register(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("push_service", Context.MODE_PRIVATE);
        String id = preferences.getString(KEY, null);
        if (id == null) {
            id = "push-" + UUID.randomUUID();
            preferences.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
