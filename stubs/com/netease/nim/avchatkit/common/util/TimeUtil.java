package com.netease.nim.avchatkit.common.util;

/**
 * Stand-in for the NetEase audio/video call kit's TimeUtil (com.netease.nim.avchatkit).
 */
public class TimeUtil {

    /** The current time in whole seconds since 1970-01-01 UTC. */
    public static int getNow() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
