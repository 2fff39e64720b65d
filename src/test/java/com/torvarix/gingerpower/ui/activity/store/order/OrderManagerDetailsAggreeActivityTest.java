/*
 * Covers the screen that takes an approved order further, opened for order 5002 with payway
 * "surplus", along its three exits: paying from the agent's goods money, cloud-warehouse delivery
 * from the agent's stock, and self delivery. open() waits for the order number text. payWays opens
 * the pay-way dialog and lays out its list so the rows exist as child views. Each path is checked
 * on the intent it starts and on the server data it changed: review order fields, the account
 * balance, a stock count or a new selfware order. The self-delivery test then rebuilds the review
 * screen and follows the order to the third page of the reviewed segment.
 */
package com.torvarix.gingerpower.ui.activity.store.order;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.SelfOrderDtailsActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.ZizhuFahuoSuccessActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.ZizhuFahuoSuccessActivity3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.all;
import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.dialog;
import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.reviewOrder;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderManagerDetailsAggreeActivityTest extends ExamineTestBase {

    private OrderManagerDetailsAggreeActivity open(String orderId) throws Exception {
        Intent intent = new Intent().putExtra("order_id", orderId).putExtra("payway", "surplus");
        OrderManagerDetailsAggreeActivity activity = Robolectric.buildActivity(OrderManagerDetailsAggreeActivity.class, intent)
                .setup().get();
        waitFor(() -> text(activity, R.id.tv_order_sn).startsWith("订单编号:"));
        later();
        return activity;
    }

    /** Opens the pay-way dialog and ticks the given row of it. */
    private RecyclerView payWays(OrderManagerDetailsAggreeActivity activity) throws Exception {
        activity.findViewById(R.id.tv_ok).performClick();
        // Only a dialog that is showing counts, so an earlier dismissed dialog is not picked up.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView ways = all(dialog().getWindow().getDecorView(), RecyclerView.class).get(0);
        // Without a layout pass the RecyclerView has no child views and getChildAt(0) would return
        // null; ticking a row is left to the caller.
        layOut(ways);
        return ways;
    }

    /** The pager of the tab shown. */
    private static ViewPager shownPager(View root) {
        // Returns the first pager, in the order all() lists them, that isShown, or null if none is
        // shown.
        for (ViewPager pager : all(root, ViewPager.class)) {
            if (pager.isShown()) {
                return pager;
            }
        }
        return null;
    }

    @Test
    public void payingFromTheGoodsMoneyHandlesTheOrderAndShowsTheResult() throws Exception {
        OrderManagerDetailsAggreeActivity activity = open("5002");
        assertEquals("¥70.00", text(activity, R.id.tv_mine_pay));

        RecyclerView ways = payWays(activity);
        // Two pay ways are offered; row 0 is the one the tests tick, and choosing it draws on
        // goods money.
        assertEquals(2, ways.getAdapter().getItemCount());
        ways.getChildAt(0).findViewById(R.id.mCheckBox).performClick();
        clickInDialog("去支付");
        waitFor(activity::isFinishing);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreMangerPayResultActivity.class.getName(), result.getComponent().getClassName());
        // The price is passed as a double, so the result screen shows "已支付 ¥70.0" with one
        // decimal, and Type is 1.
        assertEquals(70.0, result.getDoubleExtra("price", 0), 0.001);
        assertEquals(1, result.getIntExtra("Type", 0));
        JsonObject order = reviewOrder(server, "5002");
        // Paying sets examine_status_value 4 and _status 1, and agent 1001's goods_money is left
        // at 430.00 after the 70.00.
        assertEquals(4, order.get("examine_status_value").getAsInt());
        assertEquals(1, order.get("_status").getAsInt());
        assertEquals("430.00", server.db.getAsJsonObject("examine_accounts").getAsJsonObject("1001")
                .get("goods_money").getAsString());

        StoreMangerPayResultActivity shown = Robolectric.buildActivity(StoreMangerPayResultActivity.class, result).setup().get();
        assertEquals("已支付 ¥70.0", text(shown, R.id.tv_money));
        assertEquals("继续审单", text(shown, R.id.tv_p));
    }

    @Test
    public void payingNeedsAChosenWayAndEnoughGoodsMoney() throws Exception {
        // goods_money of 10.00 is below the 70.00 owed, so the second attempt fails on the
        // balance.
        server.db.getAsJsonObject("examine_accounts").getAsJsonObject("1001").addProperty("goods_money", "10.00");
        OrderManagerDetailsAggreeActivity activity = open("5002");

        RecyclerView ways = payWays(activity);
        clickInDialog("去支付");
        // Confirming before any row is ticked is refused with "请选择支付方式".
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        ways.getChildAt(0).findViewById(R.id.mCheckBox).performClick();
        clickInDialog("去支付");
        waitFor(() -> "货款余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the balance refusal the dialog stays open, nothing is started and _status stays 0.
        assertTrue(dialog().isShowing());
        assertNull(started(activity));
        assertEquals(0, reviewOrder(server, "5002").get("_status").getAsInt());
    }

    @Test
    public void cloudWarehouseDeliveryTakesTheGoodsFromTheAgentsStock() throws Exception {
        OrderManagerDetailsAggreeActivity activity = open("5002");
        activity.findViewById(R.id.tv_yuncangdaojia).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The cloud-warehouse button opens a confirm dialog; "确定" finishes the screen and starts
        // ZizhuFahuoSuccessActivity3.
        clickInDialog("确定");
        waitFor(activity::isFinishing);

        assertEquals(ZizhuFahuoSuccessActivity3.class.getName(), started(activity));
        JsonObject order = reviewOrder(server, "5002");
        assertEquals("云仓发货", order.get("dealway").getAsString());
        // The order's dealway becomes "云仓发货", and item 302 in agent 1001's stock is left at 2.
        assertEquals(2, server.db.getAsJsonObject("examine_stock").getAsJsonObject("1001").get("302").getAsInt());
    }

    @Test
    public void selfDeliveryTurnsTheOrderIntoASelfHelpOrderWaitingForItsParcel() throws Exception {
        OrderManagerDetailsAggreeActivity activity = open("5002");
        activity.findViewById(R.id.tv_zizhufahuo).performClick();
        clickInDialog("确定");
        waitFor(activity::isFinishing);

        assertEquals(ZizhuFahuoSuccessActivity.class.getName(), started(activity));
        // Self delivery adds order 5002 to selfware_orders with order_status 2 and a non-empty
        // consignee in its profile.
        JsonObject self = entry(server.db.getAsJsonArray("selfware_orders"), "order_id", "5002");
        assertNotNull(self);
        assertEquals(2, self.get("order_status").getAsInt());
        assertFalse(self.getAsJsonObject("profile").get("consignee").getAsString().isEmpty());

        // the reviewed tab now lists it among the self-delivered orders, whose details are the self-help order's
        OrderManagerActivity review = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        View root = review.getWindow().getDecorView();
        SegmentTabLayout tabs = all(root, SegmentTabLayout.class).get(0);
        // The reviewed segment's count rises to 2 once order 5002 has been handled.
        waitFor(() -> tabs.getTitleView(1).getText().toString().equals("已审核(2)"));
        tabs.getTitleView(1).performClick();
        // The reviewed pager must have three pages before page 2 is selected, without a scroll
        // animation.
        waitFor(() -> shownPager(root).getAdapter().getCount() == 3);
        shownPager(root).setCurrentItem(2, false);
        waitFor(() -> rowOnScreen(root, "王大山") != null);
        later();
        // The row's "详情" button opens SelfOrderDtailsActivity for the same order id, so the review
        // list now leads to the self-help order.
        withText(rowOnScreen(root, "王大山"), "详情").performClick();
        Intent details = shadowOf(review).getNextStartedActivity();
        assertEquals(SelfOrderDtailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5002", details.getStringExtra("order_id"));
    }
}
