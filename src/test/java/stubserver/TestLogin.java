package stubserver;

import com.zenradex.excel.authentication.XAuth;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

/**
 * Test helper: a minimal Login (e-mail and SHA-1 password) that signs the session's device in, for
 * tests that sign in; registered only while the server has no Login of its own.
 */
public final class TestLogin {

    private TestLogin() {
    }

    /** Installs Login and saves the app's sign-in, so that the next launch signs this user in. */
    public static void remember(CourseServer server, String email, String password) {
        install(server);
        SaveUtils.saveBoolean("isLogin", true);
        SaveUtils.saveString("email", email);
        SaveUtils.saveString("password", XAuth.sha1Password(password));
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
