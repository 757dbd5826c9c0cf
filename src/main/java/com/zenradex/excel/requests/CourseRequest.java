/*
 * Requests the course, sending the course version stored in saved settings under "courseVers". The
 * two-argument constructor writes a version there first, so the value sent is whatever was saved
 * last rather than a per-request field. The response is parsed into a Course, and the raw JSON is
 * saved as "courseJson" only when parsing gives a non-null course.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.models.Course;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.CourseParser;
import com.zenradex.excel.utils.JSONUtils;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

public class CourseRequest extends RequestContext {

    private RequestListener<Course> onCourseRequest;

    public CourseRequest(RequestListener<Course> onCourseRequest) {
        super();
        this.onCourseRequest = onCourseRequest;
    }

    public CourseRequest(RequestListener<Course> onCourseRequest, int courseVersion) {
        this(onCourseRequest);
        setCourseVersion(courseVersion);
    }

    private JSONUtils prepareCourseData() {
        final JSONUtils dataCourse = new JSONUtils();
        // The version is read when execute runs, so setCourseVersion calls made after construction
        // still change what is sent.
        int courseVersion = SaveUtils.getInt("courseVers");
        dataCourse.put("version", courseVersion);
        return dataCourse;
    }

    /**
     * The version is saved to settings rather than kept on this object, so it outlives the
     * request.
     */
    public void setCourseVersion(int version) {
        SaveUtils.saveInt("courseVers", version);
    }

    @Override
    public void execute() {
        final JSONUtils courseData = prepareCourseData();
        requestManager.sendRequest(RequestType.COURSE, courseData);
        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {
                logCourseJSONString(jsonResult.toString());
                final CourseParser courseParser = new CourseParser();
                final Course course = courseParser.parse(jsonResult);
                if (course != null) {
                    SaveUtils.saveString("courseJson", jsonResult.toString());
                }

                // The listener is called even when parsing returned null, so it must handle a null
                // course.
                if (onCourseRequest != null) {
                    onCourseRequest.onCompleted(course);
                }
            }
        });
    }

    private void logCourseJSONString(String jsonString) {
        final int maxLogSize = 1000;
        for (int i = 0; i <= jsonString.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > jsonString.length() ? jsonString.length() : end;
        }
    }

}
