/*
 * Part of the shop back-end stand-in: live rooms and courses.
 */
package server;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(ShopServer s) {
    }
}
