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

    /** The long form: a message of any length, in pieces the log accepts. */
    public static void e_L(String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += 3000) {
            Log.e(TAG, text.substring(i, Math.min(text.length(), i + 3000)));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
