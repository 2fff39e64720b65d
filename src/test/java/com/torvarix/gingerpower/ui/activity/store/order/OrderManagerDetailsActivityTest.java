/*
 * Exercises the review screen for one order opened with payway "warehouse": approving, refusing,
 * approving a second time, and how a postage discount is shown. open() waits until the order
 * number text starts with "订单编号:" before returning, so every assertion runs after the details have
 * loaded. Each action goes through a confirm dialog. The results are checked on the screen, in
 * toasts, in the started intent and in the server's review order.
 */
package com.torvarix.gingerpower.ui.activity.store.order;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.reviewOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderManagerDetailsActivityTest extends ExamineTestBase {

    private OrderManagerDetailsActivity open(String orderId) throws Exception {
        Intent intent = new Intent().putExtra("order_id", orderId).putExtra("payway", "warehouse");
        OrderManagerDetailsActivity activity = Robolectric.buildActivity(OrderManagerDetailsActivity.class, intent)
                .setup().get();
        waitFor(() -> text(activity, R.id.tv_order_sn).startsWith("订单编号:"));
        return activity;
    }

    @Test
    public void approvingAnOrderHandsItToTheDeliveryAndPaymentScreen() throws Exception {
        OrderManagerDetailsActivity activity = open("5001");
        assertEquals("待财务审核", text(activity, R.id.tv_order_type));
        assertEquals("¥149.70", text(activity, R.id.tv_price));
        // The phone number is shown with its middle four digits masked.
        assertEquals("139****1111", text(activity, R.id.tv_phone));

        activity.findViewById(R.id.tv_ok).performClick();
        clickInDialog("通过");
        // After "通过" the screen finishes and hands off to OrderManagerDetailsAggreeActivity for
        // the same order.
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderManagerDetailsAggreeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("order_id"));
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        // Approval sets examine_status_value to 1 in the server's review order.
        assertEquals(1, reviewOrder(server, "5001").get("examine_status_value").getAsInt());
    }

    @Test
    public void refusingAnOrderReloadsItAsRefusedAndMovesItToTheReviewedList() throws Exception {
        OrderManagerDetailsActivity activity = open("5001");
        activity.findViewById(R.id.tv_refuse).performClick();
        clickInDialog("拒绝");
        // A refusal reloads the order in place instead of finishing, so the test waits on the new
        // status text.
        waitFor(() -> "财务审核不通过".equals(text(activity, R.id.tv_order_type)));

        assertEquals("已拒绝该订单", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_bottom).getVisibility());
        JsonObject order = reviewOrder(server, "5001");
        // Refusal gives examine_status_value 2 and _status 1, hides the bottom action bar and
        // leaves the screen open.
        assertEquals(2, order.get("examine_status_value").getAsInt());
        assertEquals(1, order.get("_status").getAsInt());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anOrderApprovedBeforeIsNotApprovedAgain() throws Exception {
        OrderManagerDetailsActivity activity = open("5002");
        assertEquals("财务审核通过,待提交支付", text(activity, R.id.tv_order_type));

        activity.findViewById(R.id.tv_ok).performClick();
        clickInDialog("通过");
        // Order 5002 was approved earlier, so a second approval is turned down with "该订单已审核";
        // nothing is started and the screen stays open.
        waitFor(() -> "该订单已审核".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPostageDiscountWithoutADeliveryFeeShowsAZeroFee() throws Exception {
        // With postfee_discount 5 and no delivery fee on order 5001, the fee is shown as 0.0 with
        // 5.0 noted as deducted, not as a negative amount.
        reviewOrder(server, "5001").addProperty("postfee_discount", 5);
        OrderManagerDetailsActivity activity = open("5001");
        assertEquals("¥0.0(已抵扣¥5.0)", text(activity, R.id.tv_delivery_fee));
    }
}
