package com.priberio.decode.utils;

import android.os.Build;

public class SystemUtil {

    /**
     * API level of the running system, e.g. 21 for Android 5.0.
     */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
