/*
 * Retrieves the popups to show when the app launches. execute sends a LAUNCH_ACTIONS request with
 * an empty body, parses the reply into a list of LaunchPopup, and passes that list to the listener
 * if one was given.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.models.LaunchPopup;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.LaunchPopupParser;
import com.zenradex.excel.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class LaunchActionRequest extends RequestContext {

    private RequestListener<ArrayList<LaunchPopup>> onLaunchListener;

    public LaunchActionRequest(RequestListener<ArrayList<LaunchPopup>> onLaunchListener) {
        this.onLaunchListener = onLaunchListener;
    }

    @Override
    public void execute() {

        // No options are filled in, so the body goes out empty.
        JSONUtils options = new JSONUtils();

        requestManager.sendRequest(RequestType.LAUNCH_ACTIONS, options);

        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                LaunchPopupParser launchParser = new LaunchPopupParser();
                ArrayList<LaunchPopup> launchPopupsList = launchParser.parse(jsonResult);

                // A null listener is allowed, and the parsed list is then discarded.
                if (onLaunchListener != null){
                    onLaunchListener.onCompleted(launchPopupsList);
                }
            }
        });
    }
}
