/*
 * Wraps one forum response. The constructor reads the count, id, index and "posts" array up front,
 * and parse then turns each post into a ConversationItem. Parse ignores its argument and works
 * only on the object given to the constructor, so the constructor must receive the full response.
 */
package com.zenradex.excel.parser;

import com.zenradex.excel.models.ConversationItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumParser implements IParser<ArrayList<ConversationItem>> {

    private JSONObject forumJSON;
    private JSONArray posts;
    /**
     * -1 marks a count or index that the response lacks, or an id left unread because the
     * constructor hit a JSONException.
     */
    private int forumItemsCount = -1, forumId = -1, forumIndex = -1;
    private ArrayList<ConversationItem> forumItemsArray = new ArrayList<>();

    public ForumParser(JSONObject forumJSON) {
        try {
            this.forumJSON = forumJSON;
            forumItemsCount = this.forumJSON.optInt("count", -1);
            // isNull is true both for an absent key and for a JSON null, so either case gives id
            // 0, not -1.
            if (this.forumJSON.isNull("id")) forumId = 0;
            else forumId = this.forumJSON.getInt("id");
            forumIndex = this.forumJSON.optInt("index", -1);
            posts = this.forumJSON.getJSONArray("posts");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<ConversationItem> parse(JSONObject jsonObject) {
        // An empty response object skips the loop and returns the list unchanged.
        if (forumJSON.length() != 0) {
            // The list is a field, so each call appends to what earlier calls added rather than
            // starting fresh.
            for (int i = 0; i < posts.length(); i++) {
                try {
                    // A post that is not an object is logged and skipped while the remaining posts
                    // are still added.
                    forumItemsArray.add(new ConversationItem(posts.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return forumItemsArray;
    }

    public int getForumItemsCount() {
        return forumItemsCount;
    }

    public int getForumId() {
        return forumId;
    }

    public int getForumIndex() {
        return forumIndex;
    }

}
