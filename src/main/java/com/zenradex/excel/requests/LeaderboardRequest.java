/*
 * Requests leaderboard standings in one of two scopes. The Type chosen at construction becomes a
 * "global" flag, which is sent as a LEADERBOARD request. The reply is parsed into a list of
 * Leaderboard entries that goes to the listener.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.models.Leaderboard;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.LeaderboardParser;
import com.zenradex.excel.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class LeaderboardRequest extends RequestContext {
    /**
     * Selects the scope of the ranking, and prepareLeaderBoardData maps each constant to the
     * "global" flag.
     */
    public enum Type {
        COURSE_POINTS,
        TOTAL_POINTS
    }
    private Type type;
    private RequestListener<ArrayList<Leaderboard>> onLeaderBoardRequest;

    public LeaderboardRequest(Type type, RequestListener<ArrayList<Leaderboard>> onLeaderBoardRequest) {
        this.type = type;
        this.onLeaderBoardRequest = onLeaderBoardRequest;
    }

    @Override
    public void execute() {

        JSONUtils leaderBoardData = prepareLeaderBoardData();

        requestManager.sendRequest(RequestType.LEADERBOARD, leaderBoardData);

        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                LeaderboardParser leaderBoardParser = new LeaderboardParser();
                ArrayList<Leaderboard> leaderBoards = leaderBoardParser.parse(jsonResult);

                onLeaderBoardRequest.onCompleted(leaderBoards);

            }
        });
    }

    /**
     * Builds a one-key body: COURSE_POINTS gives {"global": false} and TOTAL_POINTS gives
     * {"global": true}. Both enum constants have a case, so no value falls through unset.
     */
    private JSONUtils prepareLeaderBoardData() {
        JSONUtils data = new JSONUtils();
        switch (type) {
            case COURSE_POINTS:
                data.put("global", false);
                break;
            case TOTAL_POINTS:
                data.put("global", true);
                break;
        }
        return data;
    }

}
