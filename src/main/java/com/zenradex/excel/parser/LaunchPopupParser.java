/*
 * Builds the list of launch popups from a response's "popups" array, each entry carrying its text
 * and the label, action code and parameter for the yes and no buttons.
 */
package com.zenradex.excel.parser;

import com.zenradex.excel.models.LaunchPopup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchPopupParser implements IParser<ArrayList<LaunchPopup>> {

    @Override
    public ArrayList<LaunchPopup> parse(JSONObject jsonObject) {
        ArrayList<LaunchPopup> popupList = new ArrayList<>();
        try {
            // The array is read as a string and re-parsed.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("popups"));

            for (int i = 0; i < jsonArray.length(); i++) {

                // Every popup field below is required; a missing or mistyped one jumps to the
                // catch, so the result holds only the popups before the bad entry, and later ones
                // are dropped.
                JSONObject popupData = new JSONObject(jsonArray.getString(i));

                LaunchPopup launchPopup = new LaunchPopup();

                launchPopup.setText(popupData.getString("text"));
                launchPopup.setYesText(popupData.getString("yesText"));
                launchPopup.setYesAction(popupData.getInt("yesAction"));
                launchPopup.setYesParam(popupData.getString("yesParam"));
                launchPopup.setNoText(popupData.getString("noText"));
                launchPopup.setNoAction(popupData.getInt("noAction"));
                launchPopup.setNoParam(popupData.getString("noParam"));

                popupList.add(launchPopup);
            }
            return popupList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both return paths give the same list, so callers get an empty or partial list, never
        // null.
        return popupList;
    }
}
