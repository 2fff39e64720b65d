/*
 * Checks the two success pages that close the screens of a finished job. After a self-help
 * shipment, the back button of ZizhuFahuoSuccessActivity2 finishes itself, the order details and
 * the self-help order list. After self-delivery is chosen in review, ZizhuFahuoSuccessActivity
 * opens the self-help order list and finishes both itself and the review list. Each test builds
 * the earlier screens first so they are open when the success page acts on them.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages after a delivery close the screens of the finished job. */
public class DeliverySuccessTest extends ExamineTestBase {

    @Test
    public void afterShippingBackToSelfDeliveryClosesTheOrderScreens() throws Exception {
        // Both earlier screens are built before the success page because the test expects the
        // click to finish them.
        SelfWareOrderActivity orders = Robolectric.buildActivity(SelfWareOrderActivity.class).setup().get();
        SelfOrderDtailsActivity details = Robolectric.buildActivity(SelfOrderDtailsActivity.class,
                new Intent().putExtra("order_id", "7001")).setup().get();
        ZizhuFahuoSuccessActivity2 success = Robolectric.buildActivity(ZizhuFahuoSuccessActivity2.class).setup().get();
        // The button label tells this page's back button apart from the one in the other test.
        assertEquals("返回自助发货", text(success, R.id.tv_b));

        success.findViewById(R.id.tv_b).performClick();
        assertTrue(success.isFinishing());
        assertTrue(details.isFinishing());
        assertTrue(orders.isFinishing());
    }

    @Test
    public void afterChoosingSelfDeliveryTheReviewListClosesAndTheSelfHelpOrdersOpen() throws Exception {
        OrderManagerActivity review = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        ZizhuFahuoSuccessActivity success = Robolectric.buildActivity(ZizhuFahuoSuccessActivity.class).setup().get();

        // One click must both start the next screen and close the review list.
        success.findViewById(R.id.tv_b).performClick();
        Intent next = shadowOf(success).getNextStartedActivity();
        // Only the target class of the started intent is checked; no extras are expected.
        assertEquals(SelfWareOrderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(review.isFinishing());
        assertTrue(success.isFinishing());
    }
}
