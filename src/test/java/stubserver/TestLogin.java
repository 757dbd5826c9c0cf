package stubserver;

import org.json.JSONObject;

/** Test helper: a minimal Login for the profile tests, registered only while the server has none. */
public final class TestLogin {

    private TestLogin() {
    }

    public static void install(CourseServer server) {
        server.operations.putIfAbsent("Login", c -> {
            Account a = c.server.account(c.body.getString("email"));
            if (a == null || !a.password.equals(c.body.getString("password"))) {
                throw new Fault(Fault.WRONG_CREDENTIALS);
            }
            c.session.device.user = a;
            return new JSONObject().put("user", a.toJson());
        });
    }
}
