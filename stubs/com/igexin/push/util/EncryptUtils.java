package com.igexin.push.util;

/**
 * Stand-in for an internal of the Getui push SDK (com.igexin.push.util.EncryptUtils). The SDK's
 * cipher is not available; the stand-in does not encrypt and returns a copy of the bytes.
 */
public class EncryptUtils {

    public static byte[] getBytesEncrypted(byte[] data) {
        return data == null ? null : data.clone();
    }
}
