/*
 * Checks the list of locked money and where its records lead. The list loads three records, and
 * opening one shows its detail. The detail's order row opens the order screen that fits the
 * record's kind. Two kinds are covered: an order the shop ships itself goes to
 * SelfOrderDtailsActivity, and a commission record goes to OrderManagerDetailsActivity. Each step
 * takes its intent from the shadow of the screen before and uses it to build the next screen.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.SelfOrderDtailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Money that orders keep locked: the list, one record and its order. */
public class LockAmountActivityTest extends StoreTestBase {

    @Test
    public void lockedAmountsListAndOpenTheirOrder() throws Exception {
        login();
        LockAmountActivity activity = Robolectric.buildActivity(LockAmountActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        // The seed holds three lock records, the first a release of 50.00 shown with a minus sign.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("-50.00", ((TextView) row(list, 0).findViewById(R.id.tv_price)).getText().toString());

        later();
        // The second row carries record id L3002 to the detail screen.
        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("L3002", next.getStringExtra("id"));
        LockAmountDetailsActivity detail = Robolectric.buildActivity(LockAmountDetailsActivity.class, next).setup().get();
        waitFor(() -> !text(detail, R.id.tv_name).isEmpty());
        // An increase shows this title and a plus sign. Its 120.00 is one of the amounts that make
        // up the 320.00 locked total.
        assertEquals("增加订单锁定金额(元)", text(detail, R.id.tv_title));
        assertEquals("+120.00", text(detail, R.id.tv_price));
        assertEquals("王小铺", text(detail, R.id.tv_name));
        assertEquals("ZZ202404300002", text(detail, R.id.tv_order_number));

        // an order the shop ships itself opens as such
        detail.findViewById(R.id.rl_order).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelfOrderDtailsActivity.class.getName(), order.getComponent().getClassName());
        // The order is passed by its id 7002, and the self-ship screen loads the same order number
        // the record showed.
        assertEquals("7002", order.getStringExtra("order_id"));
        SelfOrderDtailsActivity self = Robolectric.buildActivity(SelfOrderDtailsActivity.class, order).setup().get();
        waitFor(() -> "ZZ202404300002".equals(text(self, R.id.tv_order_number)));
    }

    @Test
    public void aCommissionLockOpensTheOrderInReview() throws Exception {
        login();
        LockAmountActivity activity = Robolectric.buildActivity(LockAmountActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        later();
        // The third row is the commission record.
        row(list, 2).performClick();
        LockAmountDetailsActivity detail = Robolectric.buildActivity(LockAmountDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> "SN202405010001".equals(text(detail, R.id.tv_order_number)));

        detail.findViewById(R.id.rl_order).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderManagerDetailsActivity.class.getName(), order.getComponent().getClassName());
        OrderManagerDetailsActivity review = Robolectric.buildActivity(OrderManagerDetailsActivity.class, order).setup().get();
        // The review screen is only checked for loading that order, seen by its ¥149.70 price.
        waitFor(() -> "¥149.70".equals(text(review, R.id.tv_price)));
    }
}
