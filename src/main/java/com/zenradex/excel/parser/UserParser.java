/*
 * Builds a User from the "user" object nested in a response, reading its id, email, name and
 * avatar flag.
 */
package com.zenradex.excel.parser;

import com.zenradex.excel.models.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser implements IParser<User> {

    @Override
    public User parse(JSONObject jsonObject) {
        User user = null;
        try {
            user = new User();
            // The user value is read as a string and re-parsed into its own object.
            JSONObject userJson = new JSONObject(jsonObject.getString("user"));
            user.setUserID(userJson.getInt("id"));
            user.setEmail(userJson.getString("email"));
            user.setName(userJson.getString("name"));
            user.setAvatar(userJson.getBoolean("hasAvatar"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure on any field discards the partly filled User, so callers get either a
            // complete User or null.
            user = null;
        }
        return user;
    }
}
