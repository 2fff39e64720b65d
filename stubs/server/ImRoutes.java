/*
 * Part of the shop back-end stand-in: chat, groups and push.
 */
package server;

final class ImRoutes {

    private ImRoutes() {
    }

    static void register(ShopServer s) {
    }
}
