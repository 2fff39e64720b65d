package com.netease.nim.uikit.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the NetEase IM UI kit's ToastHelper (com.netease.nim.uikit): a short toast.
 */
public class ToastHelper {

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
