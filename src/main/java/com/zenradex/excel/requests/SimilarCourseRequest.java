/*
 * Fetches the similar-courses list. execute sends a SIMILAR_COURSES request through the inherited
 * requestManager, then registers a reply listener. That listener parses the JSON reply with
 * SimilarCourseParser and passes the resulting list to the listener given to the constructor.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.models.SimilarCourses;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.SimilarCourseParser;

import java.util.List;

import org.json.JSONObject;

public class SimilarCourseRequest extends RequestContext {
    /**
     * Called on every reply with no null check, so the constructor argument must not be null.
     */
    private RequestListener<List<SimilarCourses>> onSimilarListener;

    public SimilarCourseRequest(RequestListener<List<SimilarCourses>> onSimilarListener) {
        this.onSimilarListener = onSimilarListener;
    }

    @Override
    public void execute() {
        requestManager.sendRequest(RequestType.SIMILAR_COURSES);
        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                SimilarCourseParser similarCourseParser = new SimilarCourseParser();
                List<SimilarCourses> coursesList = similarCourseParser.parse(jsonResult);
                onSimilarListener.onCompleted(coursesList);
            }
        });
    }
}
