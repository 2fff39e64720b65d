package com.igexin.push.core.c;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Stand-in for an internal of the Getui push SDK (com.igexin.push.core.c.h): the dispatcher whose
 * helpers the configuration tasks in this package call to put a value under a key. There is no
 * push core here; the helpers write into the map the task carries.
 */
public class h {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final h INSTANCE = new h();

    public static h a() {
        return INSTANCE;
    }

    /** Puts a text value under key. */
    static void access$9500(h dispatcher, Map<Integer, byte[]> store, int key, String value) {
        if (store != null) {
            store.put(key, value == null ? null : value.getBytes(UTF_8));
        }
    }

    /** Puts raw bytes under key. */
    static void access$9600(h dispatcher, Map<Integer, byte[]> store, int key, byte[] value) {
        if (store != null) {
            store.put(key, value);
        }
    }

    /** The bytes stored for a text value (UTF-8; null stays null). */
    static byte[] access$9700(h dispatcher, String value) {
        return value == null ? null : value.getBytes(UTF_8);
    }

    /** Called after a batch of values was put; the stand-in keeps nothing to flush. */
    void f() {
    }
}
