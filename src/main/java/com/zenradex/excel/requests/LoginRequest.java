/*
 * Logs a user in with an email and a password value, then sets up the session. The body is fixed
 * when the object is built, and execute sends it as LOGIN. On reply the user is parsed, several
 * values are persisted and the avatar is refreshed. If a listener was given, it receives the User.
 * Otherwise the app is marked logged in and progress is fetched, and only once that arrives does
 * the front activity switch to ModulePageActivity.
 */
package com.zenradex.excel.requests;

import android.app.Activity;
import android.content.Intent;

import com.zenradex.excel.activities.BaseActivity;
import com.zenradex.excel.activities.ModulePageActivity;
import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.models.User;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.UserParser;
import com.zenradex.excel.utils.ImageUtils;
import com.zenradex.excel.utils.JSONUtils;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

public class LoginRequest extends RequestContext {

    private final String email;
    private final String shaPassword;
    private final boolean isExplicit;

    private RequestListener<User> onUserRequest;
    private JSONUtils data;


    public LoginRequest(String email, String shaPassword, boolean isExplicit) {
        this.email = email;
        this.shaPassword = shaPassword;
        this.isExplicit = isExplicit;

        // The body is built once here from the final fields, so every execute of this object sends
        // the same body.
        data = getData();
    }

    public LoginRequest(String email, String shaPassword, boolean isExplicit, RequestListener<User> onUserRequest){
        this(email, shaPassword, isExplicit);

        setOnUserRequest(onUserRequest);
    }

    public void setOnUserRequest(RequestListener<User> onUserRequest){
        this.onUserRequest = onUserRequest;
    }

    private JSONUtils getData(){
        JSONUtils data = new JSONUtils();

        data.put("email", email);
        data.put("password", shaPassword);
        data.put("isExplicit", isExplicit);

        return data;
    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.LOGIN, data);

        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {

                UserParser userParser = new UserParser();
                User user = userParser.parse(jsonResult);

                // Persisting happens before the listener branch, so both paths leave the user
                // JSON, the login flag, the password value and the email in storage.
                SaveUtils.saveString("user", jsonResult.toString());
                SaveUtils.saveBoolean("isLogin", true);
                SaveUtils.saveString("password", shaPassword);
                SaveUtils.saveString("email", email);

                ImageUtils.updateAvatar(user);

                if (onUserRequest != null){
                    onUserRequest.onCompleted(user);
                } else {
                    appManager.setIsLoggedIn(true);
                    appManager.setCurrentUser(user);
                    // Progress is fetched first and stored with setProgress before startActivity,
                    // so appManager already holds it when ModulePageActivity is launched.
                    GetProgressRequest getProgressRequest = new GetProgressRequest(new RequestListener<Progress>() {
                        @Override
                        public void onCompleted(Progress result) {
                            appManager.setProgress(result);
                            Activity activity = BaseActivity.getCurrentActivity();
                            Intent intent = new Intent(activity, ModulePageActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                            // ModulePageActivity in the task, and finish closes the activity that
                            // was in front.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
                    getProgressRequest.execute();
                }
            }
        });
    }
}
