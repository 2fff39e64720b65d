/*
 * Part of the shop back-end stand-in: new-media orders, order review and the self-help warehouse.
 */
package server;

final class ExamineRoutes {

    private ExamineRoutes() {
    }

    static void register(ShopServer s) {
    }
}
