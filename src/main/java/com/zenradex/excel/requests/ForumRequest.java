/*
 * Fetches one page of the discussion for a lesson. The lesson id, start index and page size live
 * in fields. Each execute copies them into a fresh body and sends it as a GET_DISCUSSION request,
 * and no reply handler is registered here.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.utils.JSONUtils;

public class ForumRequest extends RequestContext {

    /**
     * The constructor sets index 0 and count 10, and each setter changes the value for every later
     * execute.
     */
    private int ID, INDEX, COUNT;
    protected RequestManager manager;


    public ForumRequest(int lessonID) {
        this.ID = lessonID;
        this.INDEX = 0;
        this.COUNT = 10;
    }

    @Override
    public void execute() {

        requestManager.sendRequest(RequestType.GET_DISCUSSION, prepareForumData());


    }

    public void execute(int Index) {
        setINDEX(Index);
        execute();
    }

    /**
     * Count is stored before delegating, so execute(20, 5) sends index 20 and count 5, and a later
     * plain execute() sends 20 and 5 again.
     */
    public void execute(int Index,int Count) {
        setCOUNT(Count);
        execute(Index);
    }


    private JSONUtils prepareForumData() {
        JSONUtils forumData = new JSONUtils();
        forumData.put("lessonID", ID);
        forumData.put("index", INDEX);
        forumData.put("count", COUNT);

        return forumData;
    }

    public void setINDEX(int INDEX) {
        this.INDEX = INDEX;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setCOUNT(int COUNT) {
        this.COUNT = COUNT;
    }

    public RequestManager getManager() {
        manager = requestManager;
        return manager;
    }
}
