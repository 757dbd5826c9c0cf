/*
 * Pulls the session id string from a response, logging the error and returning null when
 * "sessionID" cannot be read.
 */
package com.zenradex.excel.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionParser implements IParser<String> {

    @Override
    public String parse(JSONObject jsonObject) {
        String sessionId = null;
        try {
            sessionId = jsonObject.getString("sessionID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sessionId;
    }
}
