// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/** Profile operations of the signed-in user: profile page, name/password, e-mail, avatar, services, reset. */
public class ProfileOps {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static void register(CourseServer server) {
        server.register("GetProfile", ProfileOps::profile);
        server.register("UpdateProfile", c -> {
            Account a = c.requireUser();
            String name = c.body.getString("name").trim(), password = c.body.getString("newPassword");
            int faults = (name.isEmpty() ? Fault.INCORRECT_NAME : 0) | (password.isEmpty() ? Fault.INCORRECT_PASSWORD : 0)
                    | emailFaults(c.server, a, c.body.getString("email"));
            if (faults != 0) {
                throw new Fault(faults);
            }
            setEmail(c.server, a, c.body.getString("email"));
            a.name = name;
            a.password = password;
            return new JSONObject().put("user", a.toJson());
        });
        server.register("ChangeEmail", c -> {
            Account a = c.requireUser();
            if (!a.password.equals(c.body.getString("password"))) {
                throw new Fault(Fault.WRONG_CREDENTIALS);
            }
            String email = c.body.getString("newEmail");
            int faults = emailFaults(c.server, a, email);
            if (faults != 0) {
                throw new Fault(faults);
            }
            setEmail(c.server, a, email);
            return new JSONObject().put("user", a.toJson());
        });
        server.register("UpdateAvatar", c -> {
            c.requireUser().avatar = c.bytes;
            return null;
        });
        server.register("DisconnectService", c -> {
            String service = c.body.getString("service");
            c.requireUser().services.removeIf(s -> s.equalsIgnoreCase(service));
            return null;
        });
        server.register("ResetProgress", c -> {
            c.requireUser().progress = new Progress();
            return null;
        });
    }

    static JSONObject profile(Call c) throws Exception {
        Account a = c.requireUser();
        JSONArray achievements = new JSONArray();
        for (JSONObject o : c.server.achievements.values()) {
            int id = o.getInt("id");
            achievements.put(new JSONObject().put("id", id).put("title", o.getString("title"))
                    .put("points", o.getInt("points")).put("description", o.getString("description"))
                    .put("isUnlocked", a.progress.achievements.contains(id))
                    .put("icon", c.server.url() + "icons/achievement/" + id + ".png").put("color", o.getString("color")));
        }
        return new JSONObject().put("name", a.name).put("email", a.email).put("hasAvatar", a.avatar != null)
                .put("connectedServices", new JSONArray(a.services)).put("points", a.progress.points())
                .put("totalPoints", CommunityOps.totalPoints(c.server, a)).put("achievements", achievements);
    }

    /** A malformed e-mail, or one that belongs to another account than a (null for a new one). */
    static int emailFaults(CourseServer server, Account a, String email) {
        if (!EMAIL.matcher(email).matches()) {
            return Fault.INCORRECT_EMAIL;
        }
        Account owner = server.account(email);
        return owner != null && owner != a ? Fault.EXISTING_EMAIL : 0;
    }

    private static void setEmail(CourseServer server, Account a, String email) {
        server.accounts.remove(a.email.toLowerCase());
        a.email = email;
        server.accounts.put(email.toLowerCase(), a);
    }
}
