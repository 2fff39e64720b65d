/*
 * Part of the shop back-end stand-in: store tools, promotion and the cloud warehouse.
 */
package server;

final class ToolsRoutes {

    private ToolsRoutes() {
    }

    static void register(ShopServer s) {
    }
}
