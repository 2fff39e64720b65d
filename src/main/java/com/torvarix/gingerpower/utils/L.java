package com.torvarix.gingerpower.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class L {

    private static final String TAG = "gingerpower";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
