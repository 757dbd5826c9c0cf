package com.zenradex.excel.authentication;

import com.zenradex.excel.utils.SaveUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the Authorization header: the saved session id, then a colon and the SHA-1 of the
 * session id, the operation name and the exact body, so the server can tell the body was signed
 * in this session.
 */
public class XAuth {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public String prepareRequest(String path, String body) {
        return prepareRequest(path, body.getBytes(UTF8));
    }

    public String prepareRequest(String path, byte[] body) {
        String sessionId = SaveUtils.getString("sessionId");
        MessageDigest digest = sha1();
        digest.update((sessionId + path).getBytes(UTF8));
        digest.update(body);
        return sessionId + ":" + hex(digest.digest());
    }

    public static String sha1Password(String password) {
        return hex(sha1().digest(password.getBytes(UTF8)));
    }

    private static MessageDigest sha1() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
