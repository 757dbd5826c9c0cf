/*
 * Builds a Volley POST request that sends one Authorization header, replaces any retry policy with
 * one timed from a resource integer, and decodes the response body as UTF-8 JSON. Success goes to
 * the listener given at construction, and any decode failure goes to the error listener as a
 * ParseError.
 */
package com.zenradex.excel.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenradex.excel.R;
import com.zenradex.excel.SoloApp;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POST request that sends a string body with an authorization header and parses
 * the response body as a {@link JSONObject}.
 */

public class JsonRequest extends com.android.volley.toolbox.JsonRequest<JSONObject> {

    /**
     * Authorization value computed by the caller for this URL and body; it is stored as given.
     */
    private String header;

    public JsonRequest(String url, String header, String requestBody, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, url, requestBody, listener, errorListener);
        this.header = header;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map holding only the Authorization entry is returned on every call, so no other
        // request headers are added here.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", header);
        return headers;
    }

    /**
     * Ignores the given policy and always uses the configured maximum loading time.
     */
    @Override
    public com.android.volley.Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // The resource integer is used as the initial timeout in milliseconds, with Volley's
        // default retry count and backoff multiplier.
        int loadingMaxTime = SoloApp.getContext().getResources().getInteger(R.integer.maximum_loading_time);
        return super.setRetryPolicy(
                new DefaultRetryPolicy(loadingMaxTime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {

            // The bytes are always decoded as UTF-8, whatever charset the response headers
            // declare; cache metadata still comes from those headers.
            String jsonString = new String(response.data, "UTF-8");
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failure kinds become a ParseError, so the error listener handles them like any
            // other Volley error.
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }

}
