/*
 * Loads the user's profile page. execute sends a PROFILE request with no parameters, ProfileParser
 * turns the reply into a ProfilePage, and that object goes to the listener given at construction.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.models.ProfilePage;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.ProfileParser;

import org.json.JSONObject;

public class ProfileRequest extends RequestContext {
    private RequestListener<ProfilePage> onProfileRequest;

    public ProfileRequest(RequestListener<ProfilePage> onProfileRequest) {
        this.onProfileRequest = onProfileRequest;
    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.PROFILE);

        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {
                ProfileParser profileParser = new ProfileParser();
                ProfilePage profilePage = profileParser.parse(jsonResult);
                // The listener is called directly, so the constructor must receive a non-null one.
                onProfileRequest.onCompleted(profilePage);
            }
        });

    }
}
