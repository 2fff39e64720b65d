/*
 * Checks the two screens shown after a payment. PayResultActivity reads the price, pay type and
 * origin from its intent and leads to the orders list. WXPayEntryActivity gets no extras. It reads
 * the type, price, notice number and pay type saved in preferences, asks the server about the
 * notice, and shows the share card that comes back in the answer.
 */
package com.torvarix.gingerpower.ui.activity.order;

import android.content.Intent;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.ui.activity.OrderActivity;
import com.torvarix.gingerpower.ui.activity.PayResultActivity;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.views.ShareDialog;
import com.torvarix.gingerpower.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.torvarix.gingerpower.Screens.tap;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result screens after a payment: PayResultActivity and WeChat's WXPayEntryActivity. */
public class PayResultActivityTest extends ShopTestBase {

    @Before
    public void signIn() throws Exception {
        login();
    }

    @Test
    public void aBalanceResultLeadsToTheOrders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class)
                .putExtra("price", 256.0).putExtra("pay_type", 1).putExtra("from", 0);
        // This is a balance payment from origin 0: the amount is shown, share is hidden, and the
        // second button leads home.
        PayResultActivity activity = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        assertEquals("已支付 ¥256.0", text(activity, R.id.tv_money));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_share).getVisibility());
        assertEquals("返回首页", text(activity, R.id.tv_b));

        // tap finds the view by its text anywhere in the window.
        tap(activity.getWindow().getDecorView(), "查看订单");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // The orders open at tab 0, and the result screen finishes.
        assertEquals(0, next.getIntExtra("position", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatsResultScreenFollowsTheSavedTypeAndAsksTheServer() throws Exception {
        // Sets openvip on order 9001 before the screen starts, so the server's answer for the
        // notice is built from it.
        Orders.order(server, "9001").addProperty("openvip", "1");
        // These saved values must be in place before the activity is built, since it reads them
        // rather than intent extras.
        JlApplication.getInstance().saveSharedPreferences("TYPE", 2);
        JlApplication.getInstance().saveSharedPreferences("price", "256.0");
        SPUtils.getInstance().put("notice_sn", "SN202405010001");
        SPUtils.getInstance().put("pay_type", 1);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        assertEquals("已支付 ¥256.0", text(activity, R.id.tv_money));
        assertEquals("查看订单", text(activity, R.id.tv_p));

        // Payment/orderQuery answers not paid, with the group-buy share card of the order.
        View share = activity.findViewById(R.id.tv_share);
        // The share card appears only after the server answers, so the test waits for it; by then
        // the orders button is hidden and nothing else has started.
        waitFor(() -> share.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_p).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, Orders.status(server, "9001"));
        tap(activity.getWindow().getDecorView(), "分享");
        // Tapping 分享 opens a ShareDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // The other button finishes the screen and resets the saved TYPE to 0.
        activity.findViewById(R.id.tv_b).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, JlApplication.getInstance().getIntSharedPreferences("TYPE"));
    }
}
