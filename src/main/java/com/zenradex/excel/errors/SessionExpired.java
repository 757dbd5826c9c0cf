/*
 * Handles session expiry by overwriting the stored session id and running a new authentication
 * request, then forwards its result to this handler's listener.
 */
package com.zenradex.excel.errors;

import com.zenradex.excel.requests.AuthenticateRequest;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

/**
 * Represents the error when the server session has expired
 */
public class SessionExpired extends ErrorContext {

    /**
     * {@inheritDoc}
     */
    @Override
    public void resolveError() {
        SaveUtils.saveString("sessionId", "null");
        AuthenticateRequest request = new AuthenticateRequest(new ErrorContext.OnErrorListener() {
            @Override
            public void onResponse(JSONObject result) {
                // The listener is read only when the response arrives, so setOnErrorListener must
                // be called before then, or this throws NullPointerException.
                onErrorListener.onResponse(result);
            }
        });
        request.execute();
    }
}
