/*
 * Loads the user's progress. execute sends a GET_PROGRESS request with no parameters. The reply is
 * parsed into a Progress, its raw JSON is cached under "statisticJson", and the Progress goes to
 * the listener given at construction.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.ProgressParser;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

public class GetProgressRequest extends RequestContext {
    private RequestListener<Progress> onProgressRequest;

    public GetProgressRequest(RequestListener<Progress> onProgressRequest) {
        this.onProgressRequest = onProgressRequest;

    }

    @Override
    public void execute() {

        requestManager.sendRequest(RequestType.GET_PROGRESS);

        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {

                ProgressParser progressParser = new ProgressParser();
                Progress progress = progressParser.parse(jsonResult);
                // The whole reply is stored as text before the listener runs, so the cache is
                // written even if the listener throws.
                SaveUtils.saveString("statisticJson", jsonResult.toString());
                onProgressRequest.onCompleted(progress);

            }
        });


    }
}
