/*
 * Sends a caller-built JSON object as a PUSH_NOTIFICATION request, and the reply handler
 * registered afterwards takes no action.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;

import org.json.JSONObject;

public class PushRequest extends RequestContext {
    private JSONObject data;

    public PushRequest(JSONObject data) {
        this.data = data;
    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.PUSH_NOTIFICATION, data);
        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {
            }
        });
    }
}
