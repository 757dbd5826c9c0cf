// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

import org.json.JSONObject;

/** Account operations: sign up, sign in (with password or a social access token), new password, sign out. */
public class AccountOps {

    /** Shared with the app's sign-in stand-in (com.zenradex.stubs.SignInService), which signs its tokens with it. */
    private static final String SIGN_IN_SECRET = "stand-in sign-in secret";

    static void register(CourseServer server) {
        server.register("Register", c -> {
            String email = c.body.optString("email").trim(), name = c.body.optString("name").trim();
            int faults = ProfileOps.emailFaults(c.server, null, email);
            faults |= name.isEmpty() ? Fault.INCORRECT_NAME : 0;
            // The password arrives as its SHA-1, so only an empty one can be told; the app checks the length.
            faults |= c.body.optString("password").isEmpty() ? Fault.INCORRECT_PASSWORD : 0;
            if (faults != 0) {
                throw new Fault(faults);
            }
            return signIn(c, newAccount(c.server, email, name, c.body.getString("password")));
        });
        server.register("Login", AccountOps::login);
        server.register("ForgotPassword", c -> {
            if (c.server.account(c.body.getString("email")) == null) {
                throw new Fault(Fault.INCORRECT_EMAIL);
            }
            c.record();
            return null;
        });
        server.register("SocialAuthenticationWithAccessToken", AccountOps::social);
        server.register("Logout", c -> {
            c.session.device.user = null;
            return null;
        });
    }

    /**
     * A wrong password is let through only for an implicit sign-in (isExplicit false, the app's
     * start) of the user this device is still signed in with, as after a social sign-in.
     */
    static JSONObject login(Call c) throws Exception {
        Account a = c.server.account(c.body.getString("email"));
        boolean known = a != null && (c.body.getString("password").equalsIgnoreCase(a.password)
                || !c.body.optBoolean("isExplicit", true) && c.session.user() == a);
        if (!known) {
            throw new Fault(Fault.WRONG_CREDENTIALS);
        }
        if (!a.activated) {
            throw new Fault(Fault.NOT_ACTIVATED);
        }
        return signIn(c, a);
    }

    /**
     * Accepts only tokens the sign-in stand-in signed. Finds the account linked to that service
     * user, else links the account with the token's e-mail (a conflict when that account is linked
     * to another user of the same service), else creates an account.
     */
    static JSONObject social(Call c) throws Exception {
        String service = c.body.getString("service"), token = c.body.getString("accessToken");
        String[] p = token.split("\\|");
        if (p.length != 4 || !p[3].equals(sign(service + p[0] + "|" + p[1] + "|" + p[2]))
                || service.equals("twitter") && !sign(token).equals(c.body.optString("accessTokenSecret"))) {
            throw new Fault(Fault.WRONG_CREDENTIALS);
        }
        for (Account a : c.server.accounts.values()) {
            if (a.services.contains(service) && p[0].equals(a.serviceIds.get(service))) {
                return signIn(c, a);
            }
        }
        Account a = c.server.account(p[1]);
        if (a == null) {
            a = newAccount(c.server, p[1], p[2], null);
        } else if (a.services.contains(service) && a.serviceIds.containsKey(service)) {
            throw new Fault(Fault.SOCIAL_CONFLICT);
        }
        if (!a.services.contains(service)) {
            a.services.add(service);
        }
        a.serviceIds.put(service, p[0]);
        return signIn(c, a);
    }

    static Account newAccount(CourseServer server, String email, String name, String password) {
        Account a = new Account();
        for (Account other : server.accounts.values()) {
            a.id = Math.max(a.id, other.id);
        }
        a.id++;
        a.email = email;
        a.name = name;
        a.password = password;
        a.activated = true;
        server.accounts.put(email.toLowerCase(), a);
        return a;
    }

    /** The device's session is signed in with the account from now on. */
    static JSONObject signIn(Call c, Account a) throws Exception {
        c.session.device.user = a;
        return new JSONObject().put("user", a.toJson());
    }

    private static String sign(String text) throws Exception {
        return CourseServer.sha1((SIGN_IN_SECRET + text).getBytes("UTF-8"));
    }
}
