/*
 * Sends an edit of an existing discussion post, carrying the post id and the new text; no response
 * listener is registered here.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.utils.JSONUtils;

public class DiscussionEditRequest extends RequestContext {

    protected int POST_ID = 0;
    protected String TEXT = "";
    protected RequestManager manager;

    public DiscussionEditRequest() {
        super();

    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.EDIT_DISCUSSION, prepareDiscussionData());
    }

    public void execute(int post_id) {
        setPOST_ID(post_id);
        execute();
    }

    /**
     * The text is set here, then execute(postId) sets the id and execute() sends, so both values
     * stay on the object for later calls.
     */
    public void execute(int postId, String text) {
        setTEXT(text);
        execute(postId);
    }

    /**
     * If no setters have been called, the payload carries postID 0 and empty text.
     */
    private JSONUtils prepareDiscussionData() {
        final JSONUtils dataDiscussion = new JSONUtils();
        dataDiscussion.put("postID", POST_ID);
        dataDiscussion.put("text", TEXT);
        return dataDiscussion;
    }

    public void setPOST_ID(int post_id) {
        this.POST_ID = post_id;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    public RequestManager getManager()
    {
        manager = requestManager;
        return manager;
    }
}
