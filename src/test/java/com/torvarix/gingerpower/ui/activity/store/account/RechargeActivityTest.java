/*
 * Checks topping up the account. The amount must reach the minimum that the threshold request
 * returns, and a valid amount makes an unpaid charge order that is handed to WeChat. Each test
 * reads the charges array of the server's shop record to tell whether an order was made. open()
 * waits for the minimum to show before any test acts.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RechargeActivityTest extends StoreTestBase {

    private RechargeActivity open() throws Exception {
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // the minimum arrives with the threshold request
        waitFor(() -> !text(activity, R.id.tv_charge_threshol_money).isEmpty());
        return activity;
    }

    @Test
    public void rechargeMakesAnUnpaidOrderAndNothingIsPaid() throws Exception {
        login();
        RechargeActivity activity = open();
        // The minimum shows as 100.00, and the too-small amounts below fall under it.
        assertEquals("100.00", text(activity, R.id.tv_charge_threshol_money));
        type(activity, R.id.et_money, "150");
        // Choosing the WeChat row is what makes the order carry payment_id 4.
        activity.findViewById(R.id.rl_wx).performClick();
        activity.findViewById(R.id.btn_p).performClick();

        // The charge is written by a request, so the test waits for it before reading its fields.
        waitFor(() -> shop().getAsJsonArray("charges").size() == 1);
        JsonObject charge = shop().getAsJsonArray("charges").get(0).getAsJsonObject();
        assertEquals("150.00", charge.get("money").getAsString());
        assertEquals("4", charge.get("payment_id").getAsString());
        assertEquals(0, charge.get("is_paid").getAsInt());
        // the order goes to WeChat, which is not here: nothing is paid and no success page opens
        waitFor(() -> "抱歉，您手机未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(activity));
        // The balance stays at 2680.5, since an unpaid order adds nothing.
        assertEquals(2680.5, shop().getAsJsonObject("account").get("surplusAmount").getAsDouble(), 0.001);
    }

    @Test
    public void anEmptyOrTooSmallAmountIsNotSent() throws Exception {
        login();
        RechargeActivity activity = open();
        activity.findViewById(R.id.btn_p).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_money, "50");
        activity.findViewById(R.id.btn_p).performClick();
        // 50 is under the 100.00 minimum, and neither refusal wrote a charge.
        assertEquals("单次充值不能低于100元", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shop().getAsJsonArray("charges").size());
    }

    @Test
    public void aDecimalAmountBelowTheMinimumIsNotSent() throws Exception {
        login();
        RechargeActivity activity = open();
        // A decimal amount only half a unit short of 100 is still refused.
        type(activity, R.id.et_money, "99.5");
        activity.findViewById(R.id.btn_p).performClick();
        assertEquals("单次充值不能低于100元", ShadowToast.getTextOfLatestToast());
        // Letting requests settle first means a charge sent after the toast would still be
        // counted.
        waitFor(Screens::quiet);
        assertEquals(0, shop().getAsJsonArray("charges").size());
    }
}
