/*
 * Logs the user out. execute sends a LOGOUT request with no parameters and hands the raw JSON
 * reply to the listener from the constructor, which is called directly and so must be non-null.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;

import org.json.JSONObject;

public class LogoutRequest extends RequestContext {

    private RequestListener<JSONObject> onLogout;

    public LogoutRequest(RequestListener<JSONObject> onLogout) {
        this.onLogout = onLogout;
    }

    @Override
    public void execute() {

        requestManager.sendRequest(RequestType.LOGOUT);

        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                onLogout.onCompleted(jsonResult);
            }
        });
    }
}
