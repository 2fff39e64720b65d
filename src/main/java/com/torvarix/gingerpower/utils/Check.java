package com.torvarix.gingerpower.utils;

import android.os.SystemClock;

/**
 * Click guard with the opposite sense from StringUtils.isFastClick: true means the click may go
 * ahead, false means it came within MIN_CLICK_DELAY_TIME of the last accepted one and is dropped.
 */
public class Check {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private static long lastClickTime = -1;

    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        // Only an accepted click restarts the interval.
        lastClickTime = now;
        return true;
    }
}
