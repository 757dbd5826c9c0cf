package stubserver;

import org.json.JSONObject;

/** One API operation of the stand-in course server, registered by name with CourseServer.register. */
public interface Operation {
    /** Returns the JSON answer (null means {}), or Call.binary(...) for a raw answer. */
    JSONObject handle(Call call) throws Exception;
}
