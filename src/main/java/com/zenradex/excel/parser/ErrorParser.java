/*
 * Turns a response's nested "error" object into an Error model, returning null when the response
 * has no "error" key.
 */
package com.zenradex.excel.parser;

import com.zenradex.excel.models.Error;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorParser  implements IParser<Error> {
    @Override
    public Error parse(JSONObject jsonObject) {
        Error serviceError = null;
        if (jsonObject.has("error")) {
            serviceError = new Error();
            JSONObject error = null;
            try {
                // The error value is re-parsed from its string form; if code, name or data is
                // missing or not an int, the catch logs it and returns a partly filled Error, not
                // null.
                error = new JSONObject(jsonObject.get("error").toString());
                serviceError.setCode(error.getInt("code"));
                serviceError.setName(error.getString("name"));
                serviceError.setData(error.getInt("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return serviceError;
    }
}
