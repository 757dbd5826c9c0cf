/*
 * Registers the device with the server by sending its identity fields. On the response it stores
 * the raw user JSON and the parsed session id in saved settings, then notifies whichever listener
 * was supplied. Each constructor sets only one listener, so a request reports either through
 * onCompleted with the session id or through the error listener with the raw JSON.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.errors.ErrorContext;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.SessionParser;
import com.zenradex.excel.utils.DeviceInfo;
import com.zenradex.excel.utils.JSONUtils;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

public class AuthenticateRequest extends RequestContext {

    private RequestListener<String> onAuthenticateListener;

    public AuthenticateRequest(ErrorContext.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public AuthenticateRequest(RequestListener<String> onAuthenticateListener) {
        this.onAuthenticateListener = onAuthenticateListener;
    }

    private JSONUtils getAuthenticateData() {
        // Device details are read from the AppManager singleton when execute runs.
        final DeviceInfo deviceInfo = AppManager.getInstance().getDevInf();
        final JSONUtils dataAut = new JSONUtils();
        dataAut.put("uniqueID", deviceInfo.getUniqueID());
        dataAut.put("model", deviceInfo.getModel());
        dataAut.put("firmware", deviceInfo.getFirmware());
        dataAut.put("appVersion", deviceInfo.getAppVersion());
        return dataAut;
    }

    @Override
    public void execute() {
        JSONUtils dataAut = getAuthenticateData();
        requestManager.sendRequest(RequestType.AUTHENTICATE_DEVICE, dataAut);
        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {
                // The response is saved before either listener runs, and the parsed session id is
                // the value onCompleted receives.
                SaveUtils.saveString("user", jsonResult.toString());
                SessionParser sessionParser = new SessionParser();
                final String sessionId = sessionParser.parse(jsonResult);
                SaveUtils.saveString("sessionId", sessionId);
                if (onAuthenticateListener != null) {
                    onAuthenticateListener.onCompleted(sessionId);
                }
                // Called with the whole response on every reply, whether or not it carries an
                // error.
                if (onErrorListener != null) {
                    onErrorListener.onResponse(jsonResult);
                }
            }
        });
    }
}
