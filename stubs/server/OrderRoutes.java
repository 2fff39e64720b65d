/*
 * Part of the shop back-end stand-in: order confirm, payments and orders.
 */
package server;

final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(ShopServer s) {
    }
}
