package com.priberio.decode.utils.log;

import android.util.Log;

import com.priberio.decode.utils.LogUtils;

/**
 * The SDK's log. Errors always go to logcat; the other levels only while LogUtils has the log on.
 */
public class Log2 {

    public static void print(String tag, String msg) {
        if (LogUtils.isLogEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (LogUtils.isLogEnabled()) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (LogUtils.isLogEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
