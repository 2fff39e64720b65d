package com.torvarix.gingerpower.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen metrics, dp conversion, night mode and keyboard helpers.
 */
public class DeviceUtils {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dipToPX(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Same conversion as dipToPX.
     */
    public static int dip2px(Context context, float dpValue) {
        return dipToPX(context, dpValue);
    }

    /**
     * Width of the display in pixels for the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when the system UI is in night (dark) mode.
     */
    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Hides the soft keyboard shown for view.
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
