/*
 * Sends a profile update with name, email and new password as an UPDATE_PROFILE request. The raw
 * JSON reply is handed, unparsed, to a listener that can be set after construction.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.utils.JSONUtils;

import org.json.JSONObject;

public class UpdateProfileRequest extends RequestContext {

    private JSONUtils data = new JSONUtils();

    private RequestListener<JSONObject> onUpdateProfileListener;

    public UpdateProfileRequest(String email, String name, String password) {
        data.put("name", name);
        data.put("email", email);
        // The password argument is sent under the key newPassword.
        data.put("newPassword", password);
    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.UPDATE_PROFILE, data);
        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                // With no listener set the reply is simply dropped, so the request can be fired
                // without waiting for a result.
                if (onUpdateProfileListener != null)
                    onUpdateProfileListener.onCompleted(jsonResult);
            }
        });
    }

    public void setOnUpdateProfileListener(RequestListener<JSONObject> onUpdateProfileListener) {
        this.onUpdateProfileListener = onUpdateProfileListener;
    }
}
