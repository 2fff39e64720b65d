package com.priberio.decode.utils;

/**
 * Whether the SDK writes its debug log. Off in a release build; SDKConfig.isShowLog copies it once.
 */
public class LogUtils {

    private static boolean logEnabled = false;

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
