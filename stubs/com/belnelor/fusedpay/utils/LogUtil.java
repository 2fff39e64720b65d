package com.belnelor.fusedpay.utils;

import android.util.Log;

/**
 * Stand-in for the fused payment SDK's log helper (com.belnelor.fusedpay).
 */
public class LogUtil {

    private static final String TAG = "FusedPay";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
