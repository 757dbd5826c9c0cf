/*
 * Keeps one private SharedPreferences store, named after the app package and opened once when the
 * class loads, behind typed save and read helpers whose missing-key defaults are "", false and 0.
 * Writes use apply() on API levels above FROYO and commit() below it. The getSaved* methods read
 * JSON text kept under fixed keys, hand it to the matching parser, and return null when the key is
 * empty or the text does not parse. getSavedShaPassword moves a value stored under "pass" into
 * "password" after passing it through XAuth.sha1Password.
 */
package com.zenradex.excel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zenradex.excel.SoloApp;
import com.zenradex.excel.authentication.XAuth;
import com.zenradex.excel.models.Course;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.models.User;
import com.zenradex.excel.parser.CourseParser;
import com.zenradex.excel.parser.ProgressParser;
import com.zenradex.excel.parser.UserParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class used to save data on any variable shared preference.
 */
public class SaveUtils {

    /**
     * The preferences file is named after the package, so this needs SoloApp's context to exist
     * when SaveUtils is first touched.
     */
    public static final String APP_PREFERENCES = SoloApp.getContext().getPackageName();

    private static final String TAG = "SaveUtils";

    /** API get current version */
    private static final int currentApiVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * Opened once during class initialisation and shared by every static method, so
     * SoloApp.getContext() must already return a context by then.
     */
    private static SharedPreferences preferences = SoloApp.getContext()
            .getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

    public static void saveString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, while commit()
        // blocks until the write finishes; later reads see the new value either way.
        if (currentApiVersion > android.os.Build.VERSION_CODES.FROYO) {
            preferences.edit().putString(key, value).apply();
        } else {
            preferences.edit().putString(key, value).commit();
        }
    }

    public static String getString(String key) {
        // A missing key and a stored empty string both come back as "", which the getSaved*
        // methods treat as nothing saved.
        return preferences.getString(key, "");
    }

    public static void saveBoolean(String key, boolean value) {
        if (currentApiVersion > android.os.Build.VERSION_CODES.FROYO) {
            preferences.edit().putBoolean(key, value).apply();
        } else {
            preferences.edit().putBoolean(key, value).commit();
        }
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void saveInt(String key, int value) {
        if (currentApiVersion > android.os.Build.VERSION_CODES.FROYO) {
            preferences.edit().putInt(key, value).apply();
        } else {
            preferences.edit().putInt(key, value).commit();
        }
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void remove(String key) {
        if (currentApiVersion > android.os.Build.VERSION_CODES.FROYO) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().remove(key).commit();
        }
    }

    /**
     * Wipes every key in this store, including the saved course, progress, user, email and
     * password entries.
     */
    public static void clearAllEntries() {
        if (currentApiVersion > android.os.Build.VERSION_CODES.FROYO) {
            preferences.edit().clear().apply();
        } else {
            preferences.edit().clear().commit();
        }
    }

    /**
     * Reads "courseJson"; a parse failure is only printed, so callers get null both for nothing
     * saved and for bad JSON.
     */
    public static Course getSavedCourse() {
        String savedJsonCourse = SaveUtils.getString("courseJson");

        Course course = null;

        if (!savedJsonCourse.equals("")) {
            try {
                CourseParser courseParser = new CourseParser();
                JSONObject jsonCourse = new JSONObject(savedJsonCourse);
                course = courseParser.parse(jsonCourse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return course;
    }

    /**
     * Same pattern as getSavedCourse, but reads the "statisticJson" key and uses ProgressParser.
     */
    public static Progress getSavedProgress() {
        String savedJsonProgress = SaveUtils.getString("statisticJson");

        Progress progress = null;

        if (!savedJsonProgress.equals("")) {
            try {
                ProgressParser progressParser = new ProgressParser();
                JSONObject jsonProgress = new JSONObject(savedJsonProgress);
                progress = progressParser.parse(jsonProgress);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return progress;
    }

    /**
     * Same pattern, reading the "user" key through UserParser.
     */
    public static User getSavedUser() {
        String savedJsonUser = SaveUtils.getString("user");
        User user = null;
        if (!savedJsonUser.equals("")) {
            try {
                UserParser userParser = new UserParser();
                JSONObject jsonUser = new JSONObject(savedJsonUser);
                user = userParser.parse(jsonUser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public static String getSavedEmail() {
        return SaveUtils.getString("email");
    }

    /**
     * Works in two stages. If "pass" holds a value, it is passed through XAuth.sha1Password, saved
     * under "password", and "pass" is blanked. Later calls then return "password" directly.
     * Example: with pass="abc", the first call returns and stores sha1Password("abc"); the second
     * call finds pass empty and returns that stored value. With neither key set, it returns "".
     */
    public static String getSavedShaPassword() {
        String password;
        if (SaveUtils.getString("pass").equals("") || SaveUtils.getString("pass") == null) {
            password = SaveUtils.getString("password");
        } else {
            password = SaveUtils.getString("pass");
            password = XAuth.sha1Password(password);
            SaveUtils.saveString("password", password);
            SaveUtils.saveString("pass", "");
        }
        return password;
    }
}
