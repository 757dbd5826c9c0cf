/*
 * Uploads avatar image bytes as an UPLOAD_AVATAR request and passes the raw JSON reply to the
 * listener given to the constructor.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;

import org.json.JSONObject;

public class UploadAvatarRequest extends RequestContext {

    private RequestListener<JSONObject> onUpload;

    public UploadAvatarRequest(byte[] imageBytes, RequestListener<JSONObject> onUpload) {
        this.imageBytes = imageBytes;
        this.onUpload = onUpload;
    }

    /**
     * Stored without copying and sent as the request payload, so changes the caller makes to the
     * array before execute show up in what is sent.
     */
    private byte[] imageBytes;

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.UPLOAD_AVATAR, imageBytes);
        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                // No null check, so the constructor's listener is required.
                onUpload.onCompleted(jsonResult);
            }
        });
    }
}
