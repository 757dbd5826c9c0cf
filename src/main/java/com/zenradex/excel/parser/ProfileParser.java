/*
 * Builds a ProfilePage from a profile response: name, email, avatar flag, connected services,
 * points, total points and the list of achievements. Fields are copied in order, and the first
 * missing or mistyped one stops the parse.
 */
package com.zenradex.excel.parser;

import com.zenradex.excel.models.Achievements;
import com.zenradex.excel.models.ProfilePage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileParser implements IParser<ProfilePage> {

    @Override
    public ProfilePage parse(JSONObject jsonObject) {
        // The page is created at the start of the try, and creating it cannot throw JSONException,
        // so the method returns a non-null page even when parsing fails partway.
        ProfilePage profilePage = null;
        try {
            profilePage = new ProfilePage();

            profilePage.setName(jsonObject.getString("name"));
            profilePage.setEmail(jsonObject.getString("email"));
            profilePage.setAvatar(jsonObject.getBoolean("hasAvatar"));

            // Each connected service is stored as its toString text, so a number or nested object
            // becomes its JSON text rather than being rejected.
            JSONArray dataArrConnectedServices = new JSONArray(jsonObject.getString("connectedServices"));
            List<String> connectedServices = new ArrayList<>();
            for (int i = 0; i < dataArrConnectedServices.length(); i++) {
                connectedServices.add(dataArrConnectedServices.get(i).toString());
            }

            // The services are set before points and achievements; if "points" is missing, the
            // services stay set while both point fields and the achievements are left unset.
            profilePage.setConnectedServices(connectedServices);
            profilePage.setPoints(jsonObject.getInt("points"));
            profilePage.setTotalPoints(jsonObject.getInt("totalPoints"));

            JSONArray dataArrAchievements = new JSONArray(jsonObject.getString("achievements"));
            List<Achievements> achievementsList = new ArrayList<>();
            for (int i = 0; i < dataArrAchievements.length(); i++) {
                // Every achievement field is required; one bad achievement ends parsing and the
                // achievements built so far are discarded, since setAchievements runs only after
                // the loop.
                JSONObject achievementsData = new JSONObject(dataArrAchievements.get(i).toString());
                Achievements achievements = new Achievements();

                achievements.setId(achievementsData.getInt("id"));
                achievements.setTitle(achievementsData.getString("title"));
                achievements.setPoints(achievementsData.getInt("points"));
                achievements.setDescription(achievementsData.getString("description"));
                achievements.setUnlocked(achievementsData.getBoolean("isUnlocked"));
                achievements.setIcon(achievementsData.getString("icon"));
                achievements.setColor(achievementsData.getString("color"));

                achievementsList.add(achievements);
            }
            profilePage.setAchievements(achievementsList);

            return profilePage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, returning the page with whatever fields were set
        // before the failure.
        return profilePage;
    }
}
