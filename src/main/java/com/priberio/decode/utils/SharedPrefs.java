package com.priberio.decode.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file: the stored IMEI, the time of the last licence check and the
 * check results. Constants.mContext stays null until SDKManager.initialize runs; with no context,
 * reads give the defaults (0, "") and writes are skipped.
 */
public class SharedPrefs {

    private static final String PREFS_NAME = "priberio_sdk";

    public static final String KEY_IMEI = "imei";
    public static final String KEY_IMEI_TIME = "imei_time";
    private static final String KEY_SDK_CHECK_TIME = "sdk_check_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        if (context == null) {
            return 0L;
        }
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Time of the last passed licence check; 0 when none passed, so the next check goes to the
     * server.
     */
    public static long getSdkCheckTime(Context context) {
        return getLong(context, KEY_SDK_CHECK_TIME);
    }

    public static void putCheckTime(Context context, long time) {
        putLong(context, KEY_SDK_CHECK_TIME, time);
    }
}
