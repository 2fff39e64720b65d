/*
 * Part of the shop back-end stand-in: after-sale, refunds and materials.
 */
package server;

final class AfterSaleRoutes {

    private AfterSaleRoutes() {
    }

    static void register(ShopServer s) {
    }
}
