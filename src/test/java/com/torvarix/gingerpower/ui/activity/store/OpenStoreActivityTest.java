/*
 * Tests the fee for opening a shop across three screens: OpenStoreActivity, StorePayWayActivity
 * and StorePayActivity. Each screen after the first is built from the intent captured from the
 * screen before, so the extras are checked as they are really passed. The WeChat path ends with
 * the not-installed toast, while the fake server records an unpaid charge of 980.00 and accept
 * "3". Other tests cover the prompts when a way or an amount is missing, and that the last row
 * tapped sets the way.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying the fee to open one's own shop: a bill that stays unpaid. */
public class OpenStoreActivityTest extends StoreTestBase {

    /**
     * Builds the pay screen's intent directly for bind "7100", so StorePayActivity can be tested
     * without the screens before it.
     */
    private static Intent payPage(String paymentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorePayActivity.class);
        intent.putExtra("bind_id", "7100");
        intent.putExtra("payment_id", paymentId);
        return intent;
    }

    @Test
    public void theOpeningFeeIsBilledAndStaysUnpaid() throws Exception {
        login();
        OpenStoreActivity activity = Robolectric.buildActivity(OpenStoreActivity.class).setup().get();
        // The bill arrives asynchronously, and a non-empty name shows it has loaded.
        waitFor(() -> !text(activity, R.id.tv_name).isEmpty());
        assertEquals("待打款", text(activity, R.id.tv_status));
        assertEquals("¥980.0", text(activity, R.id.tv_money));
        assertEquals("选择支付方式", text(activity, R.id.btn_p));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());
        activity.findViewById(R.id.btn_p).performClick();
        Intent way = shadowOf(activity).getNextStartedActivity();
        assertEquals("7100", way.getStringExtra("bind_id"));

        StorePayWayActivity chooser = Robolectric.buildActivity(StorePayWayActivity.class, way).setup().get();
        // Tapping the whole WeChat row checks its box. On confirm, WeChat is passed on as
        // payment_id "3".
        chooser.findViewById(R.id.rl_wx).performClick();
        assertTrue(((CheckBox) chooser.findViewById(R.id.cb_WechatPay)).isChecked());
        chooser.findViewById(R.id.btn_p).performClick();
        Intent pay = shadowOf(chooser).getNextStartedActivity();
        assertEquals(StorePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3", pay.getStringExtra("payment_id"));

        StorePayActivity payment = Robolectric.buildActivity(StorePayActivity.class, pay).setup().get();
        // For WeChat the Alipay row is hidden.
        assertEquals(View.GONE, payment.findViewById(R.id.rl_zfb).getVisibility());
        type(payment, R.id.et_money, "980");
        payment.findViewById(R.id.btn_p).performClick();
        // The charge was created before the pay call fails, so the server state is checked only
        // after the toast.
        waitFor(() -> "抱歉，您手机未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject bind = shop().getAsJsonObject("my_bind");
        JsonArray charges = bind.getAsJsonArray("charges");
        assertEquals(1, charges.size());
        // The amount typed as "980" is stored as "980.00", still unpaid.
        assertEquals("980.00", charges.get(0).getAsJsonObject().get("money").getAsString());
        assertEquals(0, charges.get(0).getAsJsonObject().get("is_paid").getAsInt());
        assertEquals("3", bind.get("accept").getAsString());
        assertNull(started(payment));
    }

    @Test
    public void aPayWayAndAnAmountAreNeeded() throws Exception {
        login();
        Intent way = new Intent(RuntimeEnvironment.getApplication(), StorePayWayActivity.class).putExtra("bind_id", "7100");
        StorePayWayActivity chooser = Robolectric.buildActivity(StorePayWayActivity.class, way).setup().get();
        chooser.findViewById(R.id.btn_p).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(started(chooser));

        StorePayActivity payment = Robolectric.buildActivity(StorePayActivity.class, payPage("3")).setup().get();
        payment.findViewById(R.id.btn_p).performClick();
        assertEquals("请输入打款金额", ShadowToast.getTextOfLatestToast());
        // A bind with no charges array counts as zero charges, so an empty amount must leave no
        // charge behind.
        assertEquals(0, shop().getAsJsonObject("my_bind").getAsJsonArray("charges") == null ? 0
                : shop().getAsJsonObject("my_bind").getAsJsonArray("charges").size());
    }

    @Test
    public void tappingTheOtherPayRowSwitchesTheWay() throws Exception {
        login();
        Intent way = new Intent(RuntimeEnvironment.getApplication(), StorePayWayActivity.class).putExtra("bind_id", "7100");
        StorePayWayActivity chooser = Robolectric.buildActivity(StorePayWayActivity.class, way).setup().get();
        // Tapping Alipay then WeChat must end on payment_id "3", so the last row tapped wins.
        chooser.findViewById(R.id.rl_zfb).performClick();
        chooser.findViewById(R.id.rl_wx).performClick();
        chooser.findViewById(R.id.btn_p).performClick();
        Intent pay = shadowOf(chooser).getNextStartedActivity();
        assertEquals("3", pay.getStringExtra("payment_id"));
    }
}
