/*
 * Converts an achievement-popup JSON object into a PopupAchievementObject: three int arrays
 * (lessons, quizzes, exchanges), points, the isUserAffected flag, and a list of achievements.
 * Fields are read in that order, and a JSONException stops parsing at the failing field. The
 * partly filled object is still returned, with every later field left unset.
 */
package com.zenradex.excel.parser;

import com.zenradex.excel.models.PopupAchievement;
import com.zenradex.excel.models.PopupAchievementObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementsPopupParser implements IParser<PopupAchievementObject> {

    @Override
    public PopupAchievementObject parse(JSONObject jsonData) {
        PopupAchievementObject achievementObject = new PopupAchievementObject();

        try {

            // getString yields the array's text, which is parsed again, so the field may hold a
            // real array or a string containing array text; the same pattern repeats below.
            JSONArray lessonsJsonArray = new JSONArray(jsonData.getString("lessons"));
            int[] lessons = new int[lessonsJsonArray.length()];
            for (int i = 0; i < lessonsJsonArray.length(); i++) {
                // A non-numeric element throws, which skips every field after this one.
                lessons[i] = lessonsJsonArray.getInt(i);

            }
            achievementObject.setLessons(lessons);

            JSONArray quizzesJsonArray = new JSONArray(jsonData.getString("quizzes"));
            int[] quizzes = new int[quizzesJsonArray.length()];
            for (int i = 0; i < quizzesJsonArray.length(); i++) {
                quizzes[i] = quizzesJsonArray.getInt(i);
            }
            achievementObject.setQuizzes(quizzes);

            JSONArray exchangesJsonArray = new JSONArray(jsonData.getString("exchanges"));
            int[] exchanges = new int[exchangesJsonArray.length()];
            for (int i = 0; i < exchangesJsonArray.length(); i++) {
                exchanges[i] = exchangesJsonArray.getInt(i);
            }
            achievementObject.setExchanges(exchanges);

            // Both keys are required; if either is missing, the achievements list is never set.
            achievementObject.setPoints(jsonData.getInt("points"));
            achievementObject.setUserAffected(jsonData.getBoolean("isUserAffected"));

            JSONArray dataArrayAchievements = new JSONArray(jsonData.getString("achievements"));
            List<PopupAchievement> popupAchievementsList = new ArrayList<>();
            for (int i = 0; i < dataArrayAchievements.length(); i++) {
                // Each element is parsed again from its string form, so entries may be objects or
                // JSON-object text.
                JSONObject popupAchievementsData = new JSONObject(dataArrayAchievements.getString(i));
                PopupAchievement popupAchievement = new PopupAchievement();
                popupAchievement.setId(popupAchievementsData.getInt("id"));
                popupAchievement.setTitle(popupAchievementsData.getString("title"));
                popupAchievement.setDescription(popupAchievementsData.getString("description"));
                // The JSON "points" of an achievement is stored as its bonus points, separate from
                // the top-level points.
                popupAchievement.setBonusPoints(popupAchievementsData.getInt("points"));
                popupAchievement.setIcon(popupAchievementsData.getString("icon"));
                popupAchievement.setColor(popupAchievementsData.getString("color"));

                popupAchievementsList.add(popupAchievement);
            }
            achievementObject.setAchievements(popupAchievementsList);

        } catch (JSONException e) {
            // The exception is only printed, so callers cannot tell a partial result from a
            // complete one.
            e.printStackTrace();
        }
        return achievementObject;
    }
}
