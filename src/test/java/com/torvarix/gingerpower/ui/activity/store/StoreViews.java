package com.torvarix.gingerpower.ui.activity.store;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import server.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the store tests share: the seed shop and its records in the stand-in, and a short idle of
 * the main thread.
 */
public final class StoreViews {

    private StoreViews() {
    }

    /** The seed agent's shop in the stand-in's data. */
    public static JsonObject shop(ShopServer server) {
        return server.db.getAsJsonObject("store_shops").getAsJsonObject("1001");
    }

    /** The record of the array whose key has the value, or null. */
    public static JsonObject record(JsonObject shop, String array, String key, String value) {
        for (JsonElement e : shop.getAsJsonArray(array)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Lets posted work (layout passes, fragment pages) run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
