/*
 * Part of the shop back-end stand-in: the mine tab: profile, addresses, coupons, gifts, messages, settings.
 */
package server;

final class MineRoutes {

    private MineRoutes() {
    }

    static void register(ShopServer s) {
    }
}
