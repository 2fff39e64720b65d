package com.torvarix.gingerpower.ui.activity.order;

import com.google.gson.JsonObject;

import server.ShopServer;

import static com.torvarix.gingerpower.Screens.entry;

/** The stand-in's orders, as the order and payment screen tests read them. */
final class Orders {

    private Orders() {
    }

    static JsonObject order(ShopServer server, String orderId) {
        return entry(server.db.getAsJsonArray("order_orders"), "order_id", orderId);
    }

    static int status(ShopServer server, String orderId) {
        return order(server, orderId).get("order_status").getAsInt();
    }
}
