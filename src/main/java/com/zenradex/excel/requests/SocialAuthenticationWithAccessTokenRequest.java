/*
 * Logs a user in with a social-service access token. The constructors build a JSON body holding
 * the service, the token and, optionally, a token secret. execute sends it as
 * AUTHENTICATION_ACCESS_TOKEN, parses the reply into a User, persists the session through
 * SaveUtils and updates the avatar. If a listener was set with setOnAccessTokenListener, the user
 * goes to it. Otherwise AppManager is marked logged in, the user's progress is fetched, and the
 * login screen is replaced by the module page.
 */
package com.zenradex.excel.requests;

import android.app.Activity;
import android.content.Intent;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.activities.LoginPageActivity;
import com.zenradex.excel.activities.ModulePageActivity;
import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.enums.Service;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.models.User;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.UserParser;
import com.zenradex.excel.utils.ImageUtils;
import com.zenradex.excel.utils.JSONUtils;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

public class SocialAuthenticationWithAccessTokenRequest extends RequestContext {

    /**
     * Request body filled by the constructors and sent as it stands by execute.
     */
    private JSONUtils data = new JSONUtils();
    private RequestListener<User> OnAccessTokenListener;

    public SocialAuthenticationWithAccessTokenRequest(Service service, String accessToken) {
        data.put("service", service.toString());
        data.put("accessToken", accessToken);
    }

    /**
     * Used for services that also need a token secret; the secret is added to the body the
     * two-argument constructor has already filled.
     */
    public SocialAuthenticationWithAccessTokenRequest(Service service, String accessToken, String accessTokenSecret) {
        this(service, accessToken);
        data.put("accessTokenSecret", accessTokenSecret);
    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.AUTHENTICATION_ACCESS_TOKEN, data);
        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                UserParser userParser = new UserParser();
                final User user = userParser.parse(jsonResult);
                // The raw reply, a login flag and the email are saved before either branch runs,
                // so they persist whether or not a listener is set.
                SaveUtils.saveString("user", jsonResult.toString());
                SaveUtils.saveBoolean("isLogin",true);
                SaveUtils.saveString("email",user.getEmail());
                ImageUtils.updateAvatar(user);
                // A set listener replaces the default path entirely, so the caller must then
                // update AppManager and open the next screen itself.
                if (OnAccessTokenListener != null) {
                    OnAccessTokenListener.onCompleted(user);
                } else {
                    AppManager.getInstance().setIsLoggedIn(true);
                    AppManager.getInstance().setCurrentUser(user);
                    // The module page opens only after progress has loaded, so AppManager already
                    // holds the progress when that screen starts.
                    new GetProgressRequest(new RequestListener<Progress>() {
                        @Override
                        public void onCompleted(Progress result) {
                                AppManager.getInstance().setProgress(result);
                                Activity activity = LoginPageActivity.getCurrentActivity();
                                Intent intent = new Intent(activity, ModulePageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                // Finishing the login activity keeps Back from returning to it
                                // after login.
                                activity.finish();
                            }
                    }).execute();
                }
            }
        });
    }
    /**
     * The field is read only when the reply arrives, so a listener set after execute still applies
     * if it is set before that point.
     */
    public void setOnAccessTokenListener(RequestListener<User> OnAccessTokenRequest){
        OnAccessTokenListener = OnAccessTokenRequest;
    }
}
