/*
 * Resets the user's progress on the server. execute sends a RESET_PROGRESS request with no
 * parameters and passes the raw JSON reply to the listener from the constructor, which must be
 * non-null.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;

import org.json.JSONObject;

public class ResetRequest extends RequestContext {
    private RequestListener<JSONObject> onReset;

    public ResetRequest(RequestListener<JSONObject> onReset) {
        this.onReset = onReset;
    }

    @Override
    public void execute() {

        requestManager.sendRequest(RequestType.RESET_PROGRESS);
        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {
                onReset.onCompleted(jsonResult);
            }
        });
    }
}
