/*
 * Reads the "courses" array of a response into SimilarCourses entries, each with a store id, a
 * size and an icon URL.
 */
package com.zenradex.excel.parser;

import com.zenradex.excel.models.SimilarCourses;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimilarCourseParser implements IParser<List<SimilarCourses>> {

    @Override
    public List<SimilarCourses> parse(JSONObject jsonObject) {
        List<SimilarCourses> similarList = new ArrayList<>();
        try {
            JSONArray dataArr = new JSONArray(jsonObject.getString("courses"));
            for (int i = 0; i < dataArr.length(); i++) {
                SimilarCourses similarCourses = new SimilarCourses();
                // Each course is re-parsed from its text, so an entry that is not a JSON object
                // throws and ends the loop.
                JSONObject similarJsonObject = new JSONObject(dataArr.get(i).toString());
                // storeID, size and icon are all required; the first course missing one stops the
                // loop, and only courses before it are returned.
                similarCourses.setStoreID(similarJsonObject.getString("storeID"));
                similarCourses.setSize(similarJsonObject.getInt("size"));
                similarCourses.setIconUrl(similarJsonObject.getString("icon"));
                similarList.add(similarCourses);
            }
            return similarList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Failure still returns the partial list, so callers get an empty or shorter list, never
        // null.
        return similarList;
    }
}
