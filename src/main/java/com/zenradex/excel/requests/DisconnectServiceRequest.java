/*
 * Asks the server to disconnect a named service and passes the raw JSON response to an optional
 * listener.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.utils.JSONUtils;

import org.json.JSONObject;

public class DisconnectServiceRequest extends RequestContext {

    private JSONUtils data;
    private RequestListener<JSONObject> onDisconnectListener;

    public DisconnectServiceRequest(String serviceName) {
        super();
        data = new JSONUtils();
        // The name is upper-cased before sending, so "mail" and "Mail" both go out as "MAIL"; a
        // null name throws NullPointerException here.
        data.put("service", serviceName.toUpperCase());
    }

    public DisconnectServiceRequest(String serviceName, RequestListener<JSONObject> onDisconnectListener) {
        this(serviceName);
        setOnDisconnectListener(onDisconnectListener);
    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.DISCONNECT_SERVICE, data);
        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {
                // The response is not parsed; any reply, success or error, reaches the listener as
                // it is.
                if (onDisconnectListener != null) {
                    onDisconnectListener.onCompleted(jsonResult);
                }
            }
        });
    }

    /**
     * The listener only takes effect if it is set before the response arrives.
     */
    public void setOnDisconnectListener(RequestListener<JSONObject> onDisconnectListener) {
        this.onDisconnectListener = onDisconnectListener;
    }

}
