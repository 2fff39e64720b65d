/*
 * Moves profit of self-help account 1001 into goods money through the transfer screen. A transfer
 * of 20 must show a success toast and open YunCangSuccessActivity. It must also lower the stored
 * profit from 320.50 to 300.50, leave goods_money at "520.00" and add a selfware_settles entry of
 * type "commisionChargeDec". The success page then shows the amount it was handed. An amount above
 * the profit is refused on the screen with a toast, and nothing starts.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;
import com.torvarix.gingerpower.ui.activity.store.yuncang.YunCangSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Profit of the self-help warehouse into goods money. */
public class LirunZhuanDaikuanSelfActivityTest extends ExamineTestBase {

    @Test
    public void profitMovedIntoGoodsMoneyShowsTheSuccessPage() throws Exception {
        LirunZhuanDaikuanSelfActivity activity = Robolectric.buildActivity(LirunZhuanDaikuanSelfActivity.class).setup().get();
        // The shown balance drops the trailing zero of the stored 320.50.
        waitFor(() -> "¥320.5".equals(text(activity, R.id.tv_money)));

        type(activity, R.id.et_money, "20");
        later();
        activity.findViewById(R.id.btn_p).performClick();
        // The toast appears only after the server answers, so the test waits for it before reading
        // the started intent.
        waitFor(() -> "转入成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(YunCangSuccessActivity.class.getName(), success.getComponent().getClassName());
        // 320.50 less the 20 moved is 300.50.
        assertEquals(300.50, server.db.getAsJsonObject("selfware_accounts").getAsJsonObject("1001")
                .get("money").getAsDouble(), 0.001);
        // goods_money is stored as a two-decimal string, so it is compared as text.
        assertEquals("520.00", server.db.getAsJsonObject("examine_accounts").getAsJsonObject("1001")
                .get("goods_money").getAsString());
        // The settlement entry is found by its type alone, so any entry of that type passes.
        assertNotNull(entry(server.db.getAsJsonArray("selfware_settles"), "type", "commisionChargeDec"));

        // The success page is built from the very intent the transfer started, so the amount it
        // shows comes from that intent's extras.
        YunCangSuccessActivity page = Robolectric.buildActivity(YunCangSuccessActivity.class, success).setup().get();
        // The amount is formatted from a double, hence "20.0" rather than "20.00".
        assertEquals("转入金额: ¥20.0", text(page, R.id.tv_money));
    }

    @Test
    public void moreThanTheProfitIsRefusedBeforeSending() throws Exception {
        LirunZhuanDaikuanSelfActivity activity = Robolectric.buildActivity(LirunZhuanDaikuanSelfActivity.class).setup().get();
        waitFor(() -> "¥320.5".equals(text(activity, R.id.tv_money)));
        // 1000 is far above the 320.50 profit.
        type(activity, R.id.et_money, "1000");
        later();
        activity.findViewById(R.id.btn_p).performClick();
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        // The refusal happens on the screen, so no screen has been started.
        assertNull(started(activity));
    }
}
