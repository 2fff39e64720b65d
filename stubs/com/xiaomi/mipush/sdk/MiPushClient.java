package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient). There is no Xiaomi push
 * service here, so the stand-in never posts notifications and has none to clear.
 */
public class MiPushClient {

    /** Removes the notifications this push posted: none. */
    public static void clearNotification(Context context) {
    }
}
