/*
 * Posts a new discussion message on a lesson. The execute overloads chain downward: they set the
 * text, then the parent id, then the base execute builds and sends the payload. No response
 * listener is registered here.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.utils.JSONUtils;

public class DiscussionAddRequest extends RequestContext {

    /**
     * Values that are set stay on the object, so a later plain execute() resends the last parent
     * id and text.
     */
    private int ID;
    private int PARENT_ID;
    private String TEXT;
    protected RequestManager manager;

    public DiscussionAddRequest(int ID) {
        super();

        this.ID = ID;
        // Defaults are parent id 0 and empty text until the setters or execute overloads change
        // them.
        this.PARENT_ID = 0;
        this.TEXT = "";
    }

    @Override
    public void execute() {
            requestManager.sendRequest(RequestType.ADD_DISCUSSION, prepareDiscussionData());
    }

    public void execute(int parentId) {
            setPARENT_ID(parentId);
            execute();
    }

    public void execute(int parentId, String text) {
            setTEXT(text);
            execute(parentId);
    }

    private JSONUtils prepareDiscussionData() {
        final JSONUtils dataDiscussion = new JSONUtils();
        dataDiscussion.put("lessonID", ID);

        // A parent id of 0 means a top-level post
        if(PARENT_ID == 0)
            dataDiscussion.put("parentID", null);
        else
            dataDiscussion.put("parentID", PARENT_ID);

        dataDiscussion.put("text", TEXT);
        return dataDiscussion;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setPARENT_ID(int PARENT_ID) {
        this.PARENT_ID = PARENT_ID;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    /**
     * Returns the inherited requestManager and also caches it in the manager field.
     */
    public RequestManager getManager()
    {
        manager = requestManager;
        return manager;
    }

}
