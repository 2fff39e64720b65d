/*
 * Follows settlement records of the self-help warehouse to their details and on to their source.
 * The settled list holds a +48.00 entry and a -100.00 withdrawal; the withdrawal's details lead to
 * withdrawal 9501. The to-be-settled list holds +29.90 order income; its details show order
 * ZZ202404300002, shipped, and lead to order 7002. The last test opens the order area's own
 * SettledDetailsActivity for record 9601, which shows +48.00 and leads to order 7000.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Settled and to-be-settled records of the self-help warehouse and their details. */
public class SettleRecordActivityTest extends ExamineTestBase {

    @Test
    public void aSettledWithdrawalOpensItsDetailsAndFromThereTheWithdrawal() throws Exception {
        SettleRecordActivity records = Robolectric.buildActivity(SettleRecordActivity.class).setup().get();
        View root = records.getWindow().getDecorView();
        // The list loads asynchronously; the withdrawal's row marks it as ready.
        waitFor(() -> rowOnScreen(root, "提现") != null);
        assertNotNull(rowOnScreen(root, "+48.00"));
        later();
        // Rows are found by their signed amount, where the minus marks money going out.
        rowOnScreen(root, "-100.00").performClick();
        Intent details = shadowOf(records).getNextStartedActivity();
        assertEquals(SettledDetailsActivity.class.getName(), details.getComponent().getClassName());

        // Built from the intent the list started, the details screen gets the record the row
        // carried.
        SettledDetailsActivity detail = Robolectric.buildActivity(SettledDetailsActivity.class, details).setup().get();
        waitFor(() -> "提现".equals(text(detail, R.id.tv_title)));
        // The details repeat the signed amount exactly as the list shows it.
        assertEquals("-100.00", text(detail, R.id.tv_money));
        later();
        detail.findViewById(R.id.ll_order).performClick();
        Intent withdrawal = shadowOf(detail).getNextStartedActivity();
        assertEquals(CashDetailsActivity2.class.getName(), withdrawal.getComponent().getClassName());
        // The withdrawal id comes from the settlement record, not from anything the test entered.
        assertEquals("9501", withdrawal.getStringExtra("id"));
    }

    @Test
    public void theMoneyOfAShippedOrderWaitsToBeSettledAndLeadsBackToTheOrder() throws Exception {
        TobeSettledActivity pending = Robolectric.buildActivity(TobeSettledActivity.class).setup().get();
        View root = pending.getWindow().getDecorView();
        // The income row marks this list as loaded.
        waitFor(() -> rowOnScreen(root, "订单收入") != null);
        later();
        rowOnScreen(root, "+29.90").performClick();
        Intent details = shadowOf(pending).getNextStartedActivity();
        assertEquals(SettledDetailsActivity.class.getName(), details.getComponent().getClassName());

        SettledDetailsActivity detail = Robolectric.buildActivity(SettledDetailsActivity.class, details).setup().get();
        // Waiting on the order number makes sure the record's order has loaded before its status
        // is read.
        waitFor(() -> "ZZ202404300002".equals(text(detail, R.id.tv_order_number)));
        assertEquals("已发货", text(detail, R.id.tv_status));
        later();
        detail.findViewById(R.id.ll_order).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelfOrderDtailsActivity.class.getName(), order.getComponent().getClassName());
        // The details of order income lead to the self-help order screen for the order the money
        // came from.
        assertEquals("7002", order.getStringExtra("order_id"));
    }

    @Test
    public void theOrderAreasSettlementScreenShowsARecordAndItsOrder() throws Exception {
        // In this package the simple name means selfhelp.SettledDetailsActivity, so the order
        // area's class must be written out in full.
        com.torvarix.gingerpower.ui.activity.store.order.SettledDetailsActivity detail = Robolectric.buildActivity(
                com.torvarix.gingerpower.ui.activity.store.order.SettledDetailsActivity.class,
                new Intent().putExtra("id", "9601")).setup().get();
        waitFor(() -> "订单结算".equals(text(detail, R.id.tv_title)));
        assertEquals("+48.00", text(detail, R.id.tv_money));
        later();
        detail.findViewById(R.id.ll_order).performClick();
        // Only the order_id extra of the started intent is checked here, not its target class.
        assertEquals("7000", shadowOf(detail).getNextStartedActivity().getStringExtra("order_id"));
    }
}
