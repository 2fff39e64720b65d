/*
 * Tests real-name verification. fill() signs in, types a name and an ID card number, and submits;
 * each test then checks the outcome. A valid pair finishes the screen, and the ID card is stored
 * under the user's realname record. A refused number keeps the screen open and shows the reason in
 * a dialog. An empty name is stopped before sending, with a toast.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.ShiMingRenZhengActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class ShiMingRenZhengActivityTest extends MineTestBase {

    /**
     * Builds a new screen each time it is called, so every test starts from empty fields.
     */
    private ShiMingRenZhengActivity fill(String name, String idcard) throws Exception {
        login();
        ShiMingRenZhengActivity activity = Robolectric.buildActivity(ShiMingRenZhengActivity.class).setup().get();
        Screens.type(activity, R.id.et_name, name);
        Screens.type(activity, R.id.et_id, idcard);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void nameAndIdCardVerifyTheUser() throws Exception {
        ShiMingRenZhengActivity activity = fill("张小姜", "44030519900101123X");
        waitFor(activity::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("44030519900101123X", user().getAsJsonObject("realname").get("idcard").getAsString());
    }

    @Test
    public void aRefusedIdCardShowsWhy() throws Exception {
        ShiMingRenZhengActivity activity = fill("张小姜", "4403051990");
        // The refusal comes back later, so the test waits for a dialog that is showing before it
        // searches the dialog's view tree for the reason.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(Screens.withText(Screens.dialog().getWindow().getDecorView(), "身份证号格式不正确"));
        assertFalse(activity.isFinishing());
        assertFalse(user().has("realname"));
    }

    @Test
    public void anEmptyNameIsNotSent() throws Exception {
        ShiMingRenZhengActivity activity = fill("", "44030519900101123X");
        // There is no wait here: an empty name is caught before any request, so the toast is
        // already there.
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(user().has("realname"));
    }
}
