package com.torvarix.gingerpower.utils;

import android.content.Context;

/**
 * Screen size and dp conversion. Note that dip2px takes the value first and the context second.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dpValue, Context context) {
        return dpToPx(context, dpValue);
    }
}
