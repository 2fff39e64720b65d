/*
 * Lists self-help orders and waits until both orders are on screen. These are 7001, waiting for
 * delivery with a total of ¥119.8, and shipped 7002 with ¥29.9. Rows are found by their summary
 * text. The waiting row must offer "发货" and no "记录", and it opens the delivery screen for 7001.
 * The shipped row must offer "记录" and no "发货", and it opens the delivery record for 7002.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.view.View;

import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.withText;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SelfWareOrderActivityTest extends ExamineTestBase {

    @Test
    public void theOrdersWaitingForDeliveryOfferTheDeliveryAndTheShippedOnesTheirRecord() throws Exception {
        SelfWareOrderActivity activity = Robolectric.buildActivity(SelfWareOrderActivity.class,
                new Intent().putExtra("num", "1")).setup().get();
        View root = activity.getWindow().getDecorView();
        // the "全部" and "待发货" tabs load on their own; the waiting order shows in both, the
        // shipped one in "全部" only, so wait for that one too
        waitFor(() -> rowOnScreen(root, "待发货") != null && rowOnScreen(root, "共2件商品  合计:¥119.8") != null
                && rowOnScreen(root, "共1件商品  合计:¥29.9") != null);

        // The row found by its summary text is the list item holding that order's buttons.
        View waiting = rowOnScreen(root, "共2件商品  合计:¥119.8");
        assertNull(withText(waiting, "记录"));
        later();
        withText(waiting, "发货").performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later read sees
        // only the next click's screen.
        Intent delivery = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineDeliveryActivity.class.getName(), delivery.getComponent().getClassName());
        assertEquals("7001", delivery.getStringExtra("order_id"));

        View shipped = rowOnScreen(root, "共1件商品  合计:¥29.9");
        // The shipped row must be present before its buttons are checked.
        assertNotNull(shipped);
        assertNull(withText(shipped, "发货"));
        withText(shipped, "记录").performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineDeliveryDetailActivity.class.getName(), record.getComponent().getClassName());
        // The record screen is given the shipped order's id.
        assertEquals("7002", record.getStringExtra("order_id"));
    }
}
