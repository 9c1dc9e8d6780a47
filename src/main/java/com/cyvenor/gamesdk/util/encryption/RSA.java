/*
 * RSA encryption with the server's public key (1024 bit, RSA/ECB/PKCS1Padding). Passwords are
 * sent only in this form; the server holds the private key.
 */
package com.cyvenor.gamesdk.util.encryption;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSA {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8RIlV6Zex9jcTnFbZ82zop9scvnanP8gUylzGTaKbdrRb/SKoQYBDf123H7PZhUn3S7z+eoHYeu+I+LOG2PoGl5BrBH1p3XUe8Qf1jBdJujaZCOv788KxijBe+UfH5OnMSsKqrl/9hMxZH1D3SP4Sj8NiopNgv8PIoZXtPBwZLQIDAQAB";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Largest plain block for a 1024-bit key with PKCS#1 v1.5 padding.
     */
    private static final int MAX_BLOCK = 117;

    private RSA() {
    }

    /**
     * Encrypts the data in blocks of at most 117 bytes and returns the joined cipher blocks as
     * Base64 without line breaks. Null data counts as empty.
     */
    public static String encryptByPublicKey(byte[] data) {
        try {
            byte[] plain = data == null ? new byte[0] : data;
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offset = 0;
            do {
                int len = Math.min(MAX_BLOCK, plain.length - offset);
                out.write(cipher.doFinal(plain, offset, len));
                offset += len;
            } while (offset < plain.length);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
