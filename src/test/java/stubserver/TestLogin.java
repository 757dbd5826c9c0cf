package stubserver;

import com.zenradex.excel.authentication.XAuth;
import com.zenradex.excel.utils.SaveUtils;

/** Test helper: signs a returning user in as the app remembers one. */
public final class TestLogin {

    private TestLogin() {
    }

    /** Saves the app's sign-in, so that the next launch signs this user in. */
    public static void remember(String email, String password) {
        SaveUtils.saveBoolean("isLogin", true);
        SaveUtils.saveString("email", email);
        SaveUtils.saveString("password", XAuth.sha1Password(password));
    }
}
