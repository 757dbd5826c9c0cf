// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

import org.json.JSONObject;

/** One API call: the parsed body (null for a byte body such as UpdateAvatar's), the raw bytes and the session. */
public class Call {
    public final CourseServer server;
    public final String operation;
    public final JSONObject body;
    public final byte[] bytes;
    /** Null for AuthenticateDevice, which needs no session. */
    public final Session session;
    byte[] binary;
    String binaryType;

    Call(CourseServer server, String operation, JSONObject body, byte[] bytes, Session session) {
        this.server = server;
        this.operation = operation;
        this.body = body;
        this.bytes = bytes;
        this.session = session;
    }

    public Account requireUser() throws ServiceError {
        if (session.user() == null) {
            throw new ServiceError(ServiceError.USER_REQUIRED);
        }
        return session.user();
    }

    /** The signed-in user's progress, else the device's. */
    public Progress progress() {
        return session.user() != null ? session.user().progress : session.device.progress;
    }

    /** Makes the answer these raw bytes instead of JSON; return its result from the operation. */
    public JSONObject binary(byte[] data, String contentType) {
        binary = data;
        binaryType = contentType;
        return null;
    }

    /** Keeps the body (with the device's uniqueID) in server.recorded(operation). */
    public void record() throws Exception {
        server.recorded(operation).add(new JSONObject(body.toString()).put("uniqueID", session.device.uniqueID));
    }
}
