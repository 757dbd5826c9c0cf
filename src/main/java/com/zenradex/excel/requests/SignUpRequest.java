/*
 * Registers a new account from an email, a name and a password. The body is built once in the
 * constructor, and execute sends it as SIGN_UP. On reply the user is parsed, and the reply, login
 * flag, password and email are persisted. Then either the listener receives the User, or the app
 * is marked logged in and the front activity is replaced by ModulePageActivity.
 */
package com.zenradex.excel.requests;

import android.app.Activity;
import android.content.Intent;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.activities.LoginPageActivity;
import com.zenradex.excel.activities.ModulePageActivity;
import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.models.User;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.UserParser;
import com.zenradex.excel.utils.JSONUtils;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

public class SignUpRequest extends RequestContext {

    private final String email;
    private final String name;
    private final String password;

    private JSONUtils data;
    /**
     * No constructor sets this. Only setOnSignUpRequest fills it, and while it is null the default
     * navigation below runs.
     */
    private RequestListener<User> OnSignUpRequest;

    public SignUpRequest(String email, String name, String password) {
        this.email = email;
        this.name = name;
        this.password = password;

        // The fields are final, so the body fixed here is what every execute sends.
        data = getData();
    }

    private JSONUtils getData(){
        JSONUtils data = new JSONUtils();

        data.put("email", email);
        data.put("name", name);
        data.put("password", password);

        return data;
    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.SIGN_UP, data);

        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {

                UserParser userParser = new UserParser();
                User user = userParser.parse(jsonResult);

                SaveUtils.saveString("user", jsonResult.toString());
                SaveUtils.saveBoolean("isLogin", true);
                SaveUtils.saveString("password", password);
                SaveUtils.saveString("email", email);

                // Unlike the login flow, this default path neither fetches progress nor updates
                // the avatar before opening the module page.
                if (OnSignUpRequest != null){

                    OnSignUpRequest.onCompleted(user);
                } else {
                    AppManager.getInstance().setIsLoggedIn(true);
                    AppManager.getInstance().setCurrentUser(user);
                    Activity activity = LoginPageActivity.getCurrentActivity();
                    Intent intent = new Intent(activity, ModulePageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }

    public void setOnSignUpRequest(RequestListener<User> OnSignUpRequest){
        this.OnSignUpRequest = OnSignUpRequest;
    }
}
