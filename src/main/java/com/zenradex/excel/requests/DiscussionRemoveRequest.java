/*
 * Asks the server to remove a discussion post by id; the response is not handled here.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.utils.JSONUtils;

public class DiscussionRemoveRequest extends RequestContext {

    private int POST_ID = 0;
    protected RequestManager manager;

    public DiscussionRemoveRequest() {
        super();
    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.REMOVE_DISCUSSION, prepareDiscussionData());
    }

    /**
     * The id is stored before sending, so a later plain execute() sends the same id again; if no
     * id was ever set, postID 0 is sent.
     */
    public void execute(int post_id) {
        setPOST_ID(post_id);
        execute();
    }

    private JSONUtils prepareDiscussionData() {
        final JSONUtils dataDiscussion = new JSONUtils();
        dataDiscussion.put("postID", POST_ID);
        return dataDiscussion;
    }

    public void setPOST_ID(int POST_ID) {
        this.POST_ID = POST_ID;
    }

    /**
     * Returns the inherited requestManager and caches it in manager.
     */
    public RequestManager getManager()
    {
        manager = requestManager;
        return manager;
    }
}
