/*
 * Runs PayActivity for an order notice, a gift receiver or postage, and checks the payment ways it
 * offers and what each one writes to the server. open builds the screen and lays out its list of
 * payment ways. choose clicks the row holding the given text and then submit; for balance and
 * offline payment the test then confirms the dialog that follows. The balance is kept in
 * order_balance under key 1001 and shows as ¥300.0 in these tests, so each paid amount appears as
 * the drop from 300.
 */
package com.torvarix.gingerpower.ui.activity.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.PayActivity;
import com.torvarix.gingerpower.ui.activity.PayResultActivity;
import com.torvarix.gingerpower.ui.activity.PayResultSongliActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertNotNull;
import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends ShopTestBase {

    /**
     * Set by open; choose searches the list field for payment rows.
     */
    private PayActivity activity;
    private RecyclerView list;

    @Before
    public void signIn() throws Exception {
        login();
    }

    /**
     * pay_type 1 is used for order notices and 3 for the postage notice N9007.
     */
    private void open(String noticeId, int payType, double price) throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("notice_id", noticeId).putExtra("pay_type", payType).putExtra("price", price));
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        layOut(list);
    }

    /**
     * Fails at once if no row shows the text; otherwise it clicks each laid-out row whose subtree
     * holds it. Only rows present as children are tried, so the list must have been laid out by
     * open.
     */
    private void choose(String payway) {
        assertNotNull(withText(list, payway));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), payway) != null) {
                list.getChildAt(i).performClick();
            }
        }
        // Submits even if no row was picked, which is how the too-small balance test sees the
        // refusal.
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void balancePaymentIsRecordedAndOpensTheResult() throws Exception {
        open("N9001", 1, 256.0);
        choose("余额支付(余额 ¥300.0)");
        clickInDialog("确定");
        waitFor(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("支付成功，等待店主审核", ShadowToast.getTextOfLatestToast());
        assertEquals(5, Orders.status(server, "9001"));
        // 300 minus 256 leaves 44, and the order moves to status 5.
        assertEquals(44.0, server.db.getAsJsonObject("order_balance").get("1001").getAsDouble(), 0.001);
    }

    @Test
    public void theOrdersOfOneNoticeArePaidTogether() throws Exception {
        // Adds order 9201 as a copy of 9001 under the same notice, holding one of goods 2011, so
        // the notice now covers two orders.
        JsonObject other = Orders.order(server, "9001").deepCopy();
        other.addProperty("order_id", "9201");
        other.add("items", JsonParser.parseString("[{\"goods_id\": \"2011\", \"number\": 1}]"));
        server.db.getAsJsonArray("order_orders").add(other);
        open("N9001", 1, 281.0);
        choose("余额支付(余额 ¥300.0)");
        clickInDialog("确定");
        waitFor(() -> activity.isFinishing());

        assertEquals(5, Orders.status(server, "9001"));
        assertEquals(5, Orders.status(server, "9201"));
        // Paying the notice once sets both orders to status 5 and takes 281 from the balance: 300
        // - 281 = 19.
        assertEquals(19.0, server.db.getAsJsonObject("order_balance").get("1001").getAsDouble(), 0.001);
    }

    @Test
    public void aGiftsChosenReceiverIsPaidFromTheBalance() throws Exception {
        // The gift path sends orders as an indexed map; here index 1 is receiver order 8101 of
        // plan 801.
        HashMap<String, String> chosen = new HashMap<>();
        chosen.put("order_id[1]", "8101");
        open(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("gift", true)
                .putExtra("plan_id", "801").putExtra("order_id", chosen).putExtra("price", 107.0));
        choose("余额支付(余额 ¥300.0)");
        clickInDialog("确定");
        waitFor(() -> activity.isFinishing());

        assertEquals(PayResultSongliActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject receiver = server.db.getAsJsonArray("gift_plans").get(0).getAsJsonObject()
                .getAsJsonArray("receivers").get(0).getAsJsonObject();
        assertEquals(1, receiver.get("is_paid").getAsInt());
        // The first receiver of the first plan is marked paid, and 107 is taken: 300 - 107 = 193.
        assertEquals(193.0, server.db.getAsJsonObject("order_balance").get("1001").getAsDouble(), 0.001);
    }

    @Test
    public void offlinePaymentIsSubmittedForReview() throws Exception {
        open("N9001", 1, 256.0);
        choose("线下支付");
        clickInDialog("确定");
        waitFor(() -> activity.isFinishing());

        assertEquals("已提交线下支付，等待审核", ShadowToast.getTextOfLatestToast());
        // Offline payment sets status 8 and leaves the balance at 300.
        assertEquals(8, Orders.status(server, "9001"));
        assertEquals(300.0, server.db.getAsJsonObject("order_balance").get("1001").getAsDouble(), 0.001);
    }

    @Test
    public void aBalanceTooSmallCannotBeChosen() throws Exception {
        // With only 100 in the balance, the row reads 余额不足 and clicking it picks nothing. Submit
        // then only toasts 请选择支付方式, and the order stays at status 1.
        server.db.getAsJsonObject("order_balance").addProperty("1001", 100.0);
        open("N9001", 1, 256.0);
        assertNotNull(withText(list, "余额不足"));
        choose("余额支付(余额 ¥100.0)");

        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Orders.status(server, "9001"));
    }

    @Test
    public void alipayEndsUnpaid() throws Exception {
        open("N9001", 1, 256.0);
        choose("支付宝");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // PayTask can't reach Alipay here: the code's own result path shows a failure and
        // never asks the server for the paid result.
        assertTrue(Arrays.asList("支付失败", "支付取消", "网络链接异常").contains(ShadowToast.getTextOfLatestToast()));
        // The screen stays open, nothing is started, and the order is still unpaid.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, Orders.status(server, "9001"));
    }

    @Test
    public void wechatPayNeedsTheWechatApp() throws Exception {
        open("N9001", 1, 256.0);
        choose("微信支付");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // No WeChat app is present under Robolectric, so the screen stops at this toast.
        assertEquals("抱歉，您手机未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, Orders.status(server, "9001"));
    }

    @Test
    public void postageIsPaidFromTheBalanceThroughTheWarehousePaths() throws Exception {
        // Postage notice N9007 with pay_type 3 and price 12: paying it from the balance sets
        // status 2 and leaves 300 - 12 = 288.
        open("N9007", 3, 12.0);
        choose("余额支付(余额 ¥300.0)");
        clickInDialog("确定");
        waitFor(() -> activity.isFinishing());

        assertEquals("支付成功，等待发货", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Orders.status(server, "9007"));
        assertEquals(288.0, server.db.getAsJsonObject("order_balance").get("1001").getAsDouble(), 0.001);
    }
}
