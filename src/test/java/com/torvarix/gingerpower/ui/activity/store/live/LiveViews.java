package com.torvarix.gingerpower.ui.activity.store.live;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.ShopServer;

/** What the live and course tests share: readers of the stand-in's live data. */
public final class LiveViews {

    private LiveViews() {
    }

    /** The entry of db[key] whose fields have the values (pairs of key and value), or null. */
    public static JsonObject find(ShopServer server, String key, String... pairs) {
        for (JsonElement e : server.db.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            boolean all = true;
            for (int i = 0; i < pairs.length; i += 2) {
                JsonElement v = o.get(pairs[i]);
                all &= v != null && pairs[i + 1].equals(v.getAsString());
            }
            if (all) {
                return o;
            }
        }
        return null;
    }

    /** The seed user's live profile (coins, study seconds, sign-in days). */
    public static JsonObject profile(ShopServer server) {
        return server.db.getAsJsonObject("live_profiles").getAsJsonObject("1001");
    }
}
