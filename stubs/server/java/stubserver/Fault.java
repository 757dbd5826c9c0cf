// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

/** OPERATION_FAULT (code 5) with the fault bits as its data. */
public class Fault extends ServiceError {
    public static final int WRONG_CREDENTIALS = 0x01, NOT_ACTIVATED = 0x02, INCORRECT_EMAIL = 0x04,
            INCORRECT_NAME = 0x08, EXISTING_EMAIL = 0x10, INCORRECT_PASSWORD = 0x20, DEVICE_NOT_FOUND = 0x40,
            SOCIAL_CONFLICT = 0x80;

    public Fault(int bits) {
        super(OPERATION_FAULT, bits);
    }
}
