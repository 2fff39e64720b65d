/*
 * Part of the shop back-end stand-in: the opening ad and the home page.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(ShopServer s) {
        s.seed("home");
        s.route("index/openAd", HomeRoutes::openAd);
    }

    /** The opening ad of the seed, or data null when there is none. */
    private static Object openAd(ShopServer.Req req) {
        JsonElement ad = req.server.db.get("ad");
        return ShopServer.ok(ad == null ? JsonNull.INSTANCE : ad);
    }
}
