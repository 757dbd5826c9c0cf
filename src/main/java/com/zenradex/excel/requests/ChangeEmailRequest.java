/*
 * Asks the server to change the account email, sending the current email, the new one and the
 * password read from saved settings when the request is built. The response is parsed into a User,
 * saved state is updated, and the listener, if there is one, receives that User.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.models.User;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.UserParser;
import com.zenradex.excel.utils.JSONUtils;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

public class ChangeEmailRequest extends RequestContext {

    private RequestListener<User> onChangeEmailListener;
    private final String newEmail;
    private final String shaPassword;
    private JSONUtils data;

    public ChangeEmailRequest(String email, String newEmail) {
        super();
        this.newEmail = newEmail;
        // The password is read once here and written back unchanged on response, so a later change
        // to the saved password does not alter this request.
        shaPassword = SaveUtils.getString("password");
        data = new JSONUtils();
        data.put("email", email);
        data.put("newEmail", newEmail);
        data.put("password", shaPassword);
    }

    public ChangeEmailRequest(String email, String newEmail, RequestListener<User> onChangeEmailListener) {
        // The listener can also be set later with setOnChangeEmailListener, but it is only called
        // if it is in place when the response arrives.
        this(email, newEmail);
        this.onChangeEmailListener = onChangeEmailListener;
    }

    public void setOnChangeEmailListener(RequestListener<User> onChangeEmailListener) {
        this.onChangeEmailListener = onChangeEmailListener;
    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.CHANGE_EMAIL, data);
        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {
                // Every response is handled the same way: the JSON, the new email and the password
                // are saved, and the app is marked as logged in.
                final UserParser userParser = new UserParser();
                final User user = userParser.parse(jsonResult);
                SaveUtils.saveString("user", jsonResult.toString());
                SaveUtils.saveString("email", newEmail);
                SaveUtils.saveString("password", shaPassword);
                appManager.setIsLoggedIn(true);
                if (onChangeEmailListener != null) {
                    onChangeEmailListener.onCompleted(user);
                }
            }
        });
    }
}
