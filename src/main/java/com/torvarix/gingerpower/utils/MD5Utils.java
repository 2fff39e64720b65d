package com.torvarix.gingerpower.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as used for the request signatures ("sign" = MD5(salt + mobile + t)).
 */
public class MD5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 32-character lower-case hex MD5 of the UTF-8 bytes of str. A null string is hashed as "".
     */
    public static String string32MD5(String str) {
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java runtime ships MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
