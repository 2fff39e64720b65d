/*
 * Tests the dialog that asks whether to open a shop. Confirming sets show_shop to "1" both on the
 * server and in the local SPUtils store, and declining leaves both at "0"; the dialog closes in
 * each case. serverShowShop reads the server side for agent 1001.
 */
package com.torvarix.gingerpower.ui.activity;

import com.google.gson.JsonElement;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.tap;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class OpenVipDialogActivityTest extends ShopTestBase {

    @Before
    public void logIn() throws Exception {
        login();
    }

    /**
     * Returns the show_shop field of the user with agent_id 1001 as a string, or null when there
     * is no such user.
     */
    private String serverShowShop() {
        for (JsonElement user : server.db.getAsJsonArray("users")) {
            if ("1001".equals(user.getAsJsonObject().get("agent_id").getAsString())) {
                return user.getAsJsonObject().get("show_shop").getAsString();
            }
        }
        return null;
    }

    @Test
    public void openingTheShopShowsTheStoreTab() throws Exception {
        // The local flag starts at "0" so that a change made by the dialog can be seen.
        SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, "0");
        OpenVipDialogActivity activity = Robolectric.buildActivity(OpenVipDialogActivity.class).setup().get();
        assertNotNull(withText(activity, "是否开通店铺？"));
        tap(activity.getWindow().getDecorView(), "确定");
        waitFor(activity::isFinishing);
        // Confirming must update the server and the local store alike.
        assertEquals("1", serverShowShop());
        assertEquals("1", SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP));
    }

    @Test
    public void decliningOnlyCloses() throws Exception {
        SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, "0");
        OpenVipDialogActivity activity = Robolectric.buildActivity(OpenVipDialogActivity.class).setup().get();
        tap(activity.getWindow().getDecorView(), "取消");
        waitFor(activity::isFinishing);
        // Declining writes nothing, so both values stay "0".
        assertEquals("0", serverShowShop());
        assertEquals("0", SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP));
    }
}
