// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** A user account; password is the SHA-1 hex of the plain text, as the app sends it. */
public class Account {
    public int id;
    public String email, name, password;
    public boolean activated;
    public byte[] avatar;
    public List<String> services = new ArrayList<>();
    /** The user id at each service this account was linked to by social sign-in. */
    public Map<String, String> serviceIds = new HashMap<>();
    public Progress progress = new Progress();

    /** The "user" object of Login, Register and AuthenticateDevice answers. */
    public JSONObject toJson() throws Exception {
        return new JSONObject().put("id", id).put("email", email).put("name", name).put("hasAvatar", avatar != null);
    }
}
