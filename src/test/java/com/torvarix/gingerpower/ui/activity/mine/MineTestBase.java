package com.torvarix.gingerpower.ui.activity.mine;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.ShopTestBase;

/**
 * Base of the mine tests: the seed user's records.
 */
public abstract class MineTestBase extends ShopTestBase {

    /** The seed user as the server keeps it. */
    protected JsonObject user() {
        return server.db.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The seed user's profile as Agent/info answers it. */
    protected JsonObject info() {
        return user().getAsJsonObject("info");
    }
}
