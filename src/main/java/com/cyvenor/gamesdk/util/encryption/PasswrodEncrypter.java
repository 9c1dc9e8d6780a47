/*
 * Turns a typed password into the form the server accepts: its UTF-8 bytes encrypted with the RSA
 * public key, as Base64.
 */
package com.cyvenor.gamesdk.util.encryption;

import java.nio.charset.StandardCharsets;

public final class PasswrodEncrypter {
    private PasswrodEncrypter() {
    }

    /**
     * Null counts as an empty password.
     */
    public static String encryptPassword(String password) {
        String text = password == null ? "" : password;
        return RSA.encryptByPublicKey(text.getBytes(StandardCharsets.UTF_8));
    }
}
