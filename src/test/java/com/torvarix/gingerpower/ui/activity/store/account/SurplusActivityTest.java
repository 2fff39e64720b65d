/*
 * Robolectric tests of the balance ledger screen. Each test calls login(), opens SurplusActivity
 * and waits until the shown tab's list has an adapter. It then reads rows or clicks one. A click's
 * intent is taken from the shadow, and the next screen (SurplusDetailsActivity,
 * SurplusFilterActivity or an order page) is built from that intent by hand. The list helper looks
 * through the container for the shown RecyclerView with id mRecyclerView, so the same lookup
 * serves the all, income and outcome tabs. The last test hosts each ledger fragment alone and
 * destroys the host right away.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;
import com.torvarix.gingerpower.ui.activity.store.StoreViews;
import com.torvarix.gingerpower.ui.activity.store.fragment.SurplusFragment;
import com.torvarix.gingerpower.ui.activity.store.fragment.SurplusIncomeFragment;
import com.torvarix.gingerpower.ui.activity.store.fragment.SurplusOutComeFragment;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.SelfOrderDtailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.torvarix.gingerpower.Screens.all;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.tap;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The balance ledger: its entries, the filter, an entry's detail and its order. */
public class SurplusActivityTest extends StoreTestBase {

    /** The list of the tab shown. */
    private static RecyclerView list(SurplusActivity activity) {
        // Each tab's page can carry a list under the same id, so isShown selects the one on
        // screen; the first match in the order all returns them wins.
        for (RecyclerView list : all(activity.findViewById(R.id.container), RecyclerView.class)) {
            if (list.getId() == R.id.mRecyclerView && list.isShown()) {
                return list;
            }
        }
        // Reached when no tab's list is on screen, so callers get an AssertionError rather than a
        // null list.
        throw new AssertionError("no list shown");
    }

    private SurplusActivity open() throws Exception {
        SurplusActivity activity = Robolectric.buildActivity(SurplusActivity.class).setup().get();
        // Returns only once an adapter is attached, so callers can call getItemCount without a
        // null check.
        waitFor(() -> list(activity).getAdapter() != null);
        return activity;
    }

    private SurplusDetailsActivity detail(SurplusActivity activity, int row) throws Exception {
        later();
        row(list(activity), row).performClick();
        // Under Robolectric the click does not bring up the next activity; the intent is read from
        // the shadow and the detail screen is built from it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        SurplusDetailsActivity detail = Robolectric.buildActivity(SurplusDetailsActivity.class, next).setup().get();
        // A filled date field is the sign that the detail has loaded, so the later assertions on
        // money, name and order number read loaded values.
        waitFor(() -> !text(detail, R.id.tv_date).isEmpty());
        return detail;
    }

    @Test
    public void theLedgerListsEntriesNewestFirstAndShowsOne() throws Exception {
        login();
        SurplusActivity activity = open();
        // Seven entries in the all tab; row 0 is the newest, as the test name states.
        assertEquals(7, list(activity).getAdapter().getItemCount());
        assertEquals("货款转出", ((TextView) row(list(activity), 0).findViewById(R.id.tv_status)).getText().toString());

        // Row 4 is an income entry: a positive amount with two decimals, the counterpart branch
        // and its order number.
        SurplusDetailsActivity detail = detail(activity, 4);
        assertEquals("入账金额(元)", text(detail, R.id.tv_title));
        assertEquals("+300.00", text(detail, R.id.tv_money));
        assertEquals("李小店", text(detail, R.id.tv_name));
        assertEquals("ZZ20003", text(detail, R.id.tv_order_number));
    }

    @Test
    public void incomeAndOutcomeTabsKeepTheirSide() throws Exception {
        login();
        SurplusActivity activity = open();
        // Tabs are matched by their label; settle lets the pager switch before the list is looked
        // up again.
        tap(activity.findViewById(R.id.mTablayout), "收入记录");
        StoreViews.settle();
        // The income tab holds 4 entries and the outcome tab 3, together the 7 of the all tab.
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 4);
        tap(activity.findViewById(R.id.mTablayout), "支出记录");
        StoreViews.settle();
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 3);
        // Outcome amounts carry a leading minus and two decimals.
        assertEquals("-100.00", ((TextView) row(list(activity), 0).findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void anEntryOfAnOwnOrderOpensThatOrder() throws Exception {
        login();
        SurplusActivity activity = open();
        // Row 2 is a payment of 158.00 for the shop's own order; its order link must open
        // OrderDetailsActivity with order_id 9002.
        SurplusDetailsActivity detail = detail(activity, 2);
        assertEquals("-158.00", text(detail, R.id.tv_money));
        later();
        detail.findViewById(R.id.ll_order).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("9002", order.getStringExtra("order_id"));
    }

    @Test
    public void aTransferForAnOrderTheShopShipsOpensThatOrder() throws Exception {
        login();
        // Row 1 is a transfer for an order the shop ships itself, so the link opens
        // SelfOrderDtailsActivity instead.
        SurplusDetailsActivity detail = detail(open(), 1);
        later();
        detail.findViewById(R.id.ll_order).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelfOrderDtailsActivity.class.getName(), order.getComponent().getClassName());
        SelfOrderDtailsActivity self = Robolectric.buildActivity(SelfOrderDtailsActivity.class, order).setup().get();
        // The order number appearing marks the self-ship order as loaded before its status is
        // read.
        waitFor(() -> "ZZ202405030001".equals(text(self, R.id.tv_order_number)));
        assertEquals("待发货", text(self, R.id.tv_status));
    }

    @Test
    public void theFilterKeepsTheChosenKindOnly() throws Exception {
        login();
        SurplusActivity activity = open();
        later();
        activity.findViewById(R.id.ll_filter).performClick();
        Intent filterIntent = shadowOf(activity).getNextStartedActivity();
        SurplusFilterActivity filter = Robolectric.buildActivity(SurplusFilterActivity.class, filterIntent).setup().get();
        ViewGroup tags = filter.findViewById(R.id.mFlowLayout);
        // The tags arrive asynchronously; all seven kinds must be present before one is picked by
        // position.
        waitFor(() -> tags.getChildCount() == 7);
        // income kinds first, then outcome: the sixth is the transfers paid out
        assertEquals("转账支出", all(tags.getChildAt(5), TextView.class).get(0).getText().toString());
        // Clicking the tag selects that kind; btn_p then confirms the choice.
        tags.getChildAt(5).performClick();
        later();
        filter.findViewById(R.id.btn_p).performClick();

        // Confirming finishes the filter at once, and the ledger list reloads to the one entry of
        // that kind, a 120.00 payout.
        assertEquals(true, filter.isFinishing());
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals("-120.00", ((TextView) row(list(activity), 0).findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void leavingBeforeTheFirstPageComesIsQuiet() throws Exception {
        login();
        // Each fragment gets its own bare FragmentActivity host; commitNow attaches it
        // synchronously, so it is created before the host is destroyed.
        for (Fragment fragment : new Fragment[]{SurplusFragment.newInstance(0),
                SurplusIncomeFragment.newInstance(1), SurplusOutComeFragment.newInstance(2)}) {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commitNow();
            host.destroy();
            // The loop moves on to the next fragment only after quiet holds; the test passes when
            // no step throws after a destroy.
            waitFor(Screens::quiet);
        }
    }
}
