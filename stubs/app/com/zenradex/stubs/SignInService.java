/*
 * Stand-in for the Facebook, Google and Twitter sign-in services, which can't be had here: signing
 * in at once picks the service's one test account and hands back its access token (for Twitter
 * also a token secret). A token is "<service user id>|<e-mail>|<name>|<signature>", signed with a
 * secret that the stand-in course server shares, so the server accepts only tokens issued here.
 */
package com.zenradex.stubs;

import com.zenradex.excel.authentication.XAuth;

public class SignInService {

    private static final String SECRET = "stand-in sign-in secret";

    /** Returns the access token and the token secret (null but for Twitter) of a service ("facebook", ...). */
    public static String[] signIn(String service) {
        String account = service.equals("facebook") ? "fb-1001|anna@example.com|Anna Berg"
                : service.equals("google") ? "g-2001|carla@example.com|Carla Diaz" : "tw-3001|tom@example.com|Tom Reed";
        String token = account + "|" + XAuth.sha1Password(SECRET + service + account);
        return new String[]{token, service.equals("twitter") ? XAuth.sha1Password(SECRET + token) : null};
    }
}
