package com.torvarix.gingerpower.wylt;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.torvarix.gingerpower.MainActivity;

/**
 * What the IM part keeps in memory for the running app: the account logged in to the IM, and the
 * default way new messages are announced.
 */
public class DemoCache {

    private static String account;

    /** The IM account, set once the IM login has succeeded. */
    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    /** The IM account logged in, or null. */
    public static String getAccount() {
        return account;
    }

    /**
     * The default status bar announcement (sound and vibration; a tap opens the main screen), used
     * until the user has saved one of their own.
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = true;
        config.vibrate = true;
        config.notificationEntrance = MainActivity.class;
        return config;
    }
}
