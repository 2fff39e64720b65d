package com.priberio.decode.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts for the scan page. One toast is reused, so a new message replaces the one showing
 * instead of queuing behind it (a refused scan reports on every frame).
 */
public class MessageToast {

    private static Toast toast;
    private static Context toastContext;

    /**
     * Shows a scanned text that is not a link. An empty result has nothing to show.
     */
    public static void showResult(Context context, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        show(context, result);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    private static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (toast == null || toastContext != appContext) {
            toastContext = appContext;
            toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
