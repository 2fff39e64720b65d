/*
 * Part of the shop back-end stand-in: the store hub, store account and branch stores.
 */
package server;

final class StoreRoutes {

    private StoreRoutes() {
    }

    static void register(ShopServer s) {
    }
}
