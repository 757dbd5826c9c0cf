package com.zenradex.excel.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A forum post read from the GetDiscussion response; parentID is 0 for a top-level post. The
 * optional "replies" array holds posts of the same shape.
 */
public class ConversationItem {
    private int id;
    private int parentID;
    private int userId;
    private String userName;
    private boolean hasAvatar;
    private String text;
    private String date;
    private List<ConversationItem> replies = new ArrayList<>();

    public ConversationItem(JSONObject post) throws JSONException {
        id = post.getInt("id");
        parentID = post.getInt("parentID");
        userId = post.getInt("userID");
        userName = post.getString("userName");
        hasAvatar = post.getBoolean("hasAvatar");
        text = post.getString("text");
        date = post.getString("date");
        JSONArray array = post.optJSONArray("replies");
        for (int i = 0; array != null && i < array.length(); i++) {
            replies.add(new ConversationItem(array.getJSONObject(i)));
        }
    }

    public int getId() {
        return id;
    }

    public int getItemParentID() {
        return parentID;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHasAvatar() {
        return hasAvatar;
    }

    public String getText() {
        return text;
    }

    /** ISO-8601 text as sent by the server, e.g. 2026-12-17T10:00:00.000Z. */
    public String getDate() {
        return date;
    }

    public List<ConversationItem> getReplies() {
        return replies;
    }
}
