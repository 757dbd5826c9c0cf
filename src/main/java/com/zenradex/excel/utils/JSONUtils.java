/*
 * JSONObject subclass whose put overloads catch JSONException, print its stack trace and return
 * null instead of throwing, so callers can put values without a try block. The constructors pass
 * straight to JSONObject, and those that parse text or a tokener still throw JSONException.
 */
package com.zenradex.excel.utils;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONUtils extends JSONObject {

    private Context mContext;

    public JSONUtils() {
        super();
    }

    public JSONUtils(Context context) {
        super();
        mContext = context;
    }

    public JSONUtils(Map copyFrom) {
        super(copyFrom);
    }

    public JSONUtils(JSONTokener readFrom) throws JSONException {
        super(readFrom);
    }

    public JSONUtils(JSONObject copyFrom, String[] names) throws JSONException {
        super(copyFrom, names);
    }

    public JSONUtils(String json) throws JSONException {
        super(json);
    }

    /**
     * On failure the result is null rather than the object, so a put chained onto a failed one
     * throws a NullPointerException.
     */
    @Override
    public JSONObject put(String name, boolean value) {
        JSONObject object = null;
        try {
            object = super.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public JSONObject put(String name, int value) {
        JSONObject object = null;
        try {
            object = super.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * JSONObject rejects NaN and infinite doubles, so putting Double.NaN here prints the error and
     * returns null.
     */
    @Override
    public JSONObject put(String name, double value) {
        JSONObject object = null;
        try {
            object = super.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public JSONObject put(String name, Object value) {
        JSONObject object = null;
        try {
            object = super.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
