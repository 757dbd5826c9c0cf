// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

/** A session made by AuthenticateDevice; its user is the one the device has signed in. */
public class Session {
    public final String id;
    public final Device device;
    long expiresAt;

    Session(String id, Device device, long expiresAt) {
        this.id = id;
        this.device = device;
        this.expiresAt = expiresAt;
    }

    public Account user() {
        return device.user;
    }
}
