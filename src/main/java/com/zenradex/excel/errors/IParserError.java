/*
 * Callback that receives a JSON error object and may throw JSONException while reading it.
 */
package com.zenradex.excel.errors;

import org.json.JSONException;
import org.json.JSONObject;

public interface IParserError {

    void onParseError(JSONObject errorObject) throws JSONException;
}
