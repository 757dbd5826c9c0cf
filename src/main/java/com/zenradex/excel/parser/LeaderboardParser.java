/*
 * Reads the "leaderboard" array from a response into Leaderboard entries holding user id, name,
 * rank, avatar flag and score.
 */
package com.zenradex.excel.parser;

import com.zenradex.excel.models.Leaderboard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardParser implements IParser<ArrayList<Leaderboard>> {

    @Override
    public ArrayList<Leaderboard> parse(JSONObject jsonObject) {
        ArrayList<Leaderboard> leaderboardList = new ArrayList<>();
        try {
            JSONArray leaderboardArray = new JSONArray(jsonObject.getString("leaderboard"));

            for (int i = 0; i < leaderboardArray.length(); i++) {
                Leaderboard leaderboard = new Leaderboard();
                // Each entry is copied by re-parsing its text, so edits to the new object do not
                // reach the response.
                JSONObject jsonLeaderboard = new JSONObject(leaderboardArray.getJSONObject(i).toString());

                // All five fields are required; the first entry missing one ends the loop through
                // the catch, and only the entries before it are returned.
                leaderboard.setId(jsonLeaderboard.getInt("userID"));
                leaderboard.setName(jsonLeaderboard.getString("name"));
                leaderboard.setRank(jsonLeaderboard.getInt("rank"));
                leaderboard.setAvatar(jsonLeaderboard.getBoolean("hasAvatar"));
                leaderboard.setScore(jsonLeaderboard.getInt("score"));

                leaderboardList.add(leaderboard);
            }
            return leaderboardList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On failure the partly filled list is returned, so the result is never null.
        return leaderboardList;
    }
}
