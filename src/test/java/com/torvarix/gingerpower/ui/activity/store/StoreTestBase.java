package com.torvarix.gingerpower.ui.activity.store;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.utils.StringUtils;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Base of the store tests: the seed shop, and a fresh double-tap guard for each test
 * (StringUtils keeps the last tap time in a static field, which would otherwise carry the clock of
 * an earlier test into this one and drop its first taps).
 */
public abstract class StoreTestBase extends ShopTestBase {

    @Before
    public void freshClickGuard() throws Exception {
        Field last = StringUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1L);
    }

    /** The seed agent's shop as the stand-in keeps it. */
    protected JsonObject shop() {
        return StoreViews.shop(server);
    }
}
