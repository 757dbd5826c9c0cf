/*
 * Asks the server to start a password reset for one email address. The constructor builds a body
 * holding only that email, execute sends it as a FORGOT_PASSWORD request, and the raw JSON reply
 * goes to an optional listener.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.utils.JSONUtils;

import org.json.JSONObject;

public class ForgotPasswordRequest extends RequestContext {

    private RequestListener<JSONObject> onForgotPasswordListener;
    private JSONUtils data;

    public ForgotPasswordRequest(String email) {
        data = new JSONUtils();
        data.put("email", email);
    }

    /**
     * Works like the one-argument form, then registers the listener that will receive the reply.
     */
    public ForgotPasswordRequest(String email, RequestListener<JSONObject> onForgotPasswordListener){
        this(email);
        setOnForgotPasswordListener(onForgotPasswordListener);
    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.FORGOT_PASSWORD, data);

        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {
                // The one-argument constructor leaves the listener null, and in that case the
                // reply is dropped.
                if (onForgotPasswordListener != null) {
                    onForgotPasswordListener.onCompleted(jsonResult);
                }
            }
        });
    }

    public void setOnForgotPasswordListener(RequestListener<JSONObject> onForgotPasswordListener) {
        this.onForgotPasswordListener = onForgotPasswordListener;
    }
}
