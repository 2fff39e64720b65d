/*
 * Tests closing an account. After the notice is agreed to in its dialog and 确定 is confirmed, the
 * screen must finish and start ClearAcountSuccessActivity. The stored token must then read as
 * empty, the user 13800000001 must be gone from the server and the addresses array must be empty.
 * Tapping next without agreeing must give a toast.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import com.google.gson.JsonElement;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.ui.activity.ClearAcountActivity;
import com.torvarix.gingerpower.ui.activity.ClearAcountSuccessActivity;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ClearAcountActivityTest extends MineTestBase {

    @Test
    public void theAccountIsDeletedAfterConfirming() throws Exception {
        login();
        ClearAcountActivity activity = Robolectric.buildActivity(ClearAcountActivity.class).setup().get();
        // The phone is shown masked as 138****0001.
        assertEquals("138****0001", Screens.text(activity, R.id.tv_mobile));
        // Ticking the agreement opens a notice dialog, and its bt_submit must be pressed before
        // next is accepted.
        activity.findViewById(R.id.cb_auggest).performClick();
        Screens.dialog().findViewById(R.id.bt_submit).performClick();
        activity.findViewById(R.id.tv_next_action).performClick();
        Screens.clickInDialog("确定");
        waitFor(activity::isFinishing);
        assertEquals(ClearAcountSuccessActivity.class.getName(), Screens.started(activity));
        // The stored token reads back as an empty string once the account is closed.
        assertEquals("", SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
        for (JsonElement user : server.db.getAsJsonArray("users")) {
            assertFalse("13800000001".equals(user.getAsJsonObject().get("mobile").getAsString()));
        }
        // Every address goes with the account, leaving the array empty.
        assertEquals(0, server.db.getAsJsonArray("addresses").size());
    }

    @Test
    public void nextIsRefusedUntilTheNoticeIsAgreed() throws Exception {
        login();
        ClearAcountActivity activity = Robolectric.buildActivity(ClearAcountActivity.class).setup().get();
        activity.findViewById(R.id.tv_next_action).performClick();
        // Without the agreement, next only shows this toast.
        assertEquals("请先阅读并同意注销须知", ShadowToast.getTextOfLatestToast());
    }
}
