package com.torvarix.gingerpower.ui.activity.store;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.ShopTestBase;

/** Base of the store tests: the seed shop. */
public abstract class StoreTestBase extends ShopTestBase {

    /** The seed agent's shop as the stand-in keeps it. */
    protected JsonObject shop() {
        return StoreViews.shop(server);
    }
}
