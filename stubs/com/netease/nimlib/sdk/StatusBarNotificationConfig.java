package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): how new IM messages are announced in the
 * status bar. The stand-in IM receives no messages, so it only keeps the values it is given.
 */
public class StatusBarNotificationConfig {

    /** Play a sound. */
    public boolean ring = true;

    /** Vibrate. */
    public boolean vibrate = true;

    /** The activity a tap on the notification opens. */
    public Class<? extends android.app.Activity> notificationEntrance;
}
