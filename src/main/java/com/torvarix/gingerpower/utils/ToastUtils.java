/*
 * Shows toasts through the application instance, cancelling the previous one first so that they
 * don't queue up.
 */
package com.torvarix.gingerpower.utils;

import android.widget.Toast;

import com.torvarix.gingerpower.app.JlApplication;

/**
 * Toasts on the application context; a new toast replaces the one showing.
 */
public class ToastUtils {

    /**
     * The last toast shown, kept so that the next call can cancel it.
     */
    private static Toast toast;

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // Null messages are dropped silently, and so is every call while the application instance
        // is not yet available.
        if (msg == null || JlApplication.getInstance() == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(JlApplication.getInstance(), msg, duration);
        toast.show();
    }
}
