/*
 * Passes image bytes to a native library, loaded once when the class initializes, and returns its
 * string with the caller's image type appended. Calls made through the synchronized decode run one
 * at a time.
 */
package com.ixletra.lib;

import com.priberio.decode.configuration.Constants;

public class DecodeManager {
    private final String TAG = DecodeManager.class.getSimpleName();
    static {
        System.loadLibrary("testJNI");
    }

    public synchronized String decode(byte[] data, int dataLen, int imageType) {
        String retStr = null;

        try {
            // Image types other than 1 reach native code as 0, though the suffix keeps the
            // caller's value. A null result or an exception returns null.
            int type = imageType == 1 ? 1 : 0;
            retStr = stringFromJNI(type, 0, Constants.PIC_QUALITY, Constants.MAX_SIZE, dataLen, data);
            if (retStr != null) {
                retStr = retStr + "-" + imageType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    public native String stringFromJNI(int imageType, int outFlag, int quality, int maxSize, int sizeLen, byte[] pdata);
}
