/*
 * Opens the self-help warehouse home screen and waits for account 1001 to load. It then checks the
 * balance, surplus and locked amounts as two-decimal strings, and that the badge shows one order
 * waiting for delivery. Tapping the order row opens SelfWareOrderActivity with that count as the
 * "num" extra, and the cash-card row opens CashCardActivity2.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyStoreHouseActivityTest extends ExamineTestBase {

    @Test
    public void theAccountShowsItsMoneyAndTheOrdersWaitingForDelivery() throws Exception {
        MyStoreHouseActivity activity = Robolectric.buildActivity(MyStoreHouseActivity.class).setup().get();
        // Unlike the withdrawal screen, this one keeps two decimals: "320.50".
        waitFor(() -> "320.50".equals(text(activity, R.id.tv_balance)));
        assertEquals("48.00", text(activity, R.id.tv_surplusAmount));
        assertEquals("29.90", text(activity, R.id.tv_orderLock));
        // The badge must be visible for a count of 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_num).getVisibility());
        assertEquals("1", text(activity, R.id.tv_num));

        later();
        activity.findViewById(R.id.rl_order).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelfWareOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The count is passed on as a String extra, matching the text on the badge.
        assertEquals("1", orders.getStringExtra("num"));

        later();
        activity.findViewById(R.id.ll_cash_card).performClick();
        assertEquals(CashCardActivity2.class.getName(), started(activity));
    }
}
