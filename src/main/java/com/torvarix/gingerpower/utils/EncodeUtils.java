package com.torvarix.gingerpower.utils;

import android.util.Base64;

/**
 * Decoding of the bridge payloads: the H5 pages send {action: base64(JSON)}.
 */
public class EncodeUtils {

    /**
     * Decodes Base64 text (default alphabet, line breaks allowed). Null or empty input gives an
     * empty array; text that is not Base64 throws IllegalArgumentException.
     */
    public static byte[] base64Decode(String input) {
        if (input == null || input.length() == 0) {
            return new byte[0];
        }
        return Base64.decode(input, Base64.DEFAULT);
    }
}
