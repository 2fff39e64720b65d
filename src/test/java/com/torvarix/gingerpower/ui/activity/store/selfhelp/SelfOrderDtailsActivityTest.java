/*
 * Opens self-help order details by order id and waits until the order number is filled in. For
 * order 7001, waiting for delivery, the test checks status, price and recipient. It then checks
 * that the ship, contact and service buttons open the delivery screen, a chat with account
 * buyer3001 and ServiceMessageActivity. A second test blanks the order's deliveryAgentId on the
 * server and still expects the price and a non-empty goods list. The last test closes 7001, which
 * must show "已关闭" and be stored with status 8. Closing shipped order 7002 is refused and leaves it
 * at status 3.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.qiyukf.unicorn.api.ServiceMessageActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelfOrderDtailsActivityTest extends ExamineTestBase {

    /**
     * Both the screen and the server read the order id from the "order_id" extra.
     */
    private SelfOrderDtailsActivity open(String orderId) throws Exception {
        SelfOrderDtailsActivity activity = Robolectric.buildActivity(SelfOrderDtailsActivity.class,
                new Intent().putExtra("order_id", orderId)).setup().get();
        // An empty order-number field means the details have not arrived yet.
        waitFor(() -> !text(activity, R.id.tv_order_number).isEmpty());
        return activity;
    }

    @Test
    public void anOrderWaitingForDeliveryShowsItsMoneyAndLeadsToDeliveryTheBuyerAndService() throws Exception {
        SelfOrderDtailsActivity activity = open("7001");
        assertEquals("待发货", text(activity, R.id.tv_status));
        assertEquals("¥119.80", text(activity, R.id.tv_price));
        assertEquals("孙小美", text(activity, R.id.tv_address_name));
        // The ship button is shown for an order waiting for delivery.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_send).getVisibility());

        activity.findViewById(R.id.tv_send).performClick();
        Intent delivery = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineDeliveryActivity.class.getName(), delivery.getComponent().getClassName());
        // The delivery screen receives the same order id this screen was opened with.
        assertEquals("7001", delivery.getStringExtra("order_id"));

        activity.findViewById(R.id.tv_contact).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the buyer's account, passed as SessionActivity.EXTRA_ACCOUNT.
        assertEquals("buyer3001", chat.getStringExtra(SessionActivity.EXTRA_ACCOUNT));

        activity.findViewById(R.id.tv_kefu).performClick();
        assertEquals(ServiceMessageActivity.class.getName(), started(activity));
    }

    @Test
    public void anOrderWithNoDeliveryAgentShowsItsGoods() throws Exception {
        // Changing the server record before the screen opens makes the screen load the order with
        // an empty deliveryAgentId.
        entry(server.db.getAsJsonArray("selfware_orders"), "order_id", "7001").addProperty("deliveryAgentId", "");
        SelfOrderDtailsActivity activity = open("7001");
        assertEquals("¥119.80", text(activity, R.id.tv_price));
        RecyclerView goods = activity.findViewById(R.id.mRecyclerView);
        // The goods list must still be filled in this case.
        assertTrue(goods.getAdapter().getItemCount() > 0);
    }

    @Test
    public void closingAnOrderIsAllowedOnlyBeforeItShips() throws Exception {
        SelfOrderDtailsActivity waiting = open("7001");
        waiting.findViewById(R.id.tv_cancel).performClick();
        // The status text changes only after the close goes through, so the test waits on it
        // before checking the toast and the stored status.
        waitFor(() -> "已关闭".equals(text(waiting, R.id.tv_status)));
        assertEquals("订单已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(8, entry(server.db.getAsJsonArray("selfware_orders"), "order_id", "7001").get("order_status").getAsInt());

        SelfOrderDtailsActivity shipped = open("7002");
        shipped.findViewById(R.id.tv_cancel).performClick();
        // For shipped order 7002 the refusal shows as a toast, and the stored status must stay 3.
        waitFor(() -> "该订单不能关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, entry(server.db.getAsJsonArray("selfware_orders"), "order_id", "7002").get("order_status").getAsInt());
    }
}
