package com.torvarix.gingerpower.ui.activity.mine;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.utils.StringUtils;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Base of the mine tests: the seed user's records, and a fresh double-tap guard for each test
 * (StringUtils keeps the last tap time in a static field, which would otherwise carry the clock of
 * an earlier test into this one).
 */
public abstract class MineTestBase extends ShopTestBase {

    @Before
    public void freshClickGuard() throws Exception {
        Field last = StringUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1L);
    }

    /** The seed user as the server keeps it. */
    protected JsonObject user() {
        return server.db.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The seed user's profile as Agent/info answers it. */
    protected JsonObject info() {
        return user().getAsJsonObject("info");
    }
}
