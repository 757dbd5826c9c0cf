// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

/** A service error: the dispatcher answers HTTP 200 {"error":{"code","name","data"}}. */
public class ServiceError extends Exception {
    public static final int UNKNOWN = 0, AUTHENTICATION_FAILED = 1, DEVICE_REQUIRED = 2, USER_REQUIRED = 3,
            SESSION_EXPIRED = 4, OPERATION_FAULT = 5, ARGUMENT_MISSING = 6, ENDPOINT_NOT_FOUND = 7;
    static final String[] NAMES = {"UNKNOWN", "AUTHENTICATION_FAILED", "DEVICE_REQUIRED", "USER_REQUIRED",
            "SESSION_EXPIRED", "OPERATION_FAULT", "ARGUMENT_MISSING", "ENDPOINT_NOT_FOUND"};
    public final int code, data;

    public ServiceError(int code) {
        this(code, 0);
    }

    ServiceError(int code, int data) {
        super(NAMES[code]);
        this.code = code;
        this.data = data;
    }
}
