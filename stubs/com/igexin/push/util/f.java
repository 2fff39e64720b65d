package com.igexin.push.util;

import java.util.UUID;

/**
 * Stand-in for an internal of the Getui push SDK (com.igexin.push.util.f): keeps the device id the
 * push core uses. a() is called after the configuration is saved, c() reads the id, e() makes a new
 * one when the stored id is missing or too short.
 */
public class f {

    private static String deviceId;

    public static void a() {
    }

    public static String c() {
        return deviceId;
    }

    public static void e() {
        deviceId = UUID.randomUUID().toString().replace("-", "");
    }
}
