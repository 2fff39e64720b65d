/*
 * Tests the cloud warehouse commission lists: the wholesale income screen, the unsettled
 * commission list, the three-tab commission fragment with its refund tab, and destroying each list
 * fragment before its first page arrives. Fragments are shown in a bare FragmentActivity, either
 * through Screens.host or a manual transaction, and list() waits for a given row count. Rows are
 * checked for their type or amount and, where they are tapped, for the detail screen and record id
 * they open.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.WholesaleIncomeActivity;
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentWarehouseCommison;
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentWarehouseCommison2;
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentWarehouseCommison3;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WareHouseRecordDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WareHouseRecordDetailsActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The commission lists of the cloud warehouse: settled, unsettled, refunds, wholesale income. */
public class WarehouseCommissionTest extends MineTestBase {

    /**
     * Waits until the RecyclerView with id recycler under root has an adapter with exactly rows
     * items, then returns it; any other count keeps waitFor waiting.
     */
    private RecyclerView list(View root, int rows) throws Exception {
        RecyclerView list = root.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void wholesaleIncomeListsTheWholesaleRecordsAndOpensOne() throws Exception {
        login();
        WholesaleIncomeActivity activity = Robolectric.buildActivity(WholesaleIncomeActivity.class).setup().get();
        // The activity shows its list inside a fragment, so the search for the list starts from
        // the fragment container.
        RecyclerView list = list(activity.findViewById(R.id.activity_main_fragment), 1);
        View row = Screens.row(list, 0);
        assertEquals("云仓发货利润", Screens.text(row, R.id.tv_type));
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WareHouseRecordDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1303", next.getStringExtra("id"));
    }

    @Test
    public void unsettledCommissionOpensItsOwnDetail() throws Exception {
        login();
        // In this test, index 1 of the first fragment gives the unsettled list, and its rows open
        // the second detail screen, not the one that wholesale income opens.
        FragmentWarehouseCommison fragment = FragmentWarehouseCommison.newInstance(1, "warehouseCommsion");
        FragmentActivity host = Screens.host(fragment);
        RecyclerView list = list(fragment.getView(), 1);
        View row = Screens.row(list, 0);
        // The amount may carry a leading plus sign, which is removed before the comparison.
        assertEquals("40.00", Screens.text(row, R.id.tv_price).replace("+", ""));
        row.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WareHouseRecordDetailsActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("1304", next.getStringExtra("id"));
    }

    @Test
    public void theThreeTabScreenListsUnsettledCommissionAndRefunds() throws Exception {
        login();
        // Index 0 of this fragment gives the unsettled rows and index 2 the refunds, as the checks
        // of each list show.
        FragmentWarehouseCommison2 unsettled = FragmentWarehouseCommison2.newInstance(0, "warehouseCommsion");
        Screens.host(unsettled);
        RecyclerView list = list(unsettled.getView(), 1);
        assertEquals("40.00", Screens.text(Screens.row(list, 0), R.id.tv_price).replace("+", ""));

        FragmentWarehouseCommison2 refunds = FragmentWarehouseCommison2.newInstance(2, "warehouseCommsion");
        Screens.host(refunds);
        RecyclerView refundList = list(refunds.getView(), 1);
        assertEquals("订单退款", Screens.text(Screens.row(refundList, 0), R.id.tv_type));
    }

    @Test
    public void leavingBeforeTheFirstPageComesIsQuiet() throws Exception {
        login();
        // Eight lists are covered: two indexes of the first fragment and three each of the second
        // and third.
        Fragment[] lists = {
                FragmentWarehouseCommison.newInstance(0, "warehouseCommsion"),
                FragmentWarehouseCommison.newInstance(1, "warehouseCommsion"),
                FragmentWarehouseCommison2.newInstance(0, "warehouseCommsion"),
                FragmentWarehouseCommison2.newInstance(1, "warehouseCommsion"),
                FragmentWarehouseCommison2.newInstance(2, "warehouseCommsion"),
                FragmentWarehouseCommison3.newInstance(0, "warehouseAccount", "wholesale"),
                FragmentWarehouseCommison3.newInstance(1, "warehouseAccount", "wholesale"),
                FragmentWarehouseCommison3.newInstance(2, "warehouseAccount", "wholesale")};
        for (Fragment fragment : lists) {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            // commitNow attaches the fragment and creates its view at once, so the host is
            // destroyed while any load the fragment began is still unfinished.
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commitNow();
            host.destroy();
            // Each fragment is checked on its own, because the loop waits for Screens.quiet before
            // the next host is built.
            waitFor(Screens::quiet);
        }
    }
}
