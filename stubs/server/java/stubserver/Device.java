// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

import org.json.JSONObject;

/** A device seen by AuthenticateDevice; remembers its signed-in user until Logout. */
public class Device {
    public final String uniqueID;
    public JSONObject info;
    public Account user;
    public Progress progress = new Progress();

    Device(String uniqueID) {
        this.uniqueID = uniqueID;
    }
}
