/*
 * Callback contract for handling a JSON object that failed to parse.
 */
package com.zenradex.excel.parser;

import org.json.JSONException;
import org.json.JSONObject;

public interface IParserError {
    void onParseError(JSONObject jsonObject) throws JSONException;
}
