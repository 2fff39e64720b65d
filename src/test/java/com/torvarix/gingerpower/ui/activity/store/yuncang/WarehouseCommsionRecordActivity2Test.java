/*
 * Exercises the commission record screen from opening to the details of one entry. The open helper
 * starts the activity with a "type" extra, waits for the pager adapter and lays out the window.
 * The test then reads both page titles, checks the rows of the first page, and clicks a row. The
 * intent that click starts is taken from the record activity's shadow and replayed into a new
 * details activity, whose fields are checked once they are filled.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WarehouseCommsionRecordActivity2Test extends ToolsTestBase {

    /**
     * Returns only after the pager has an adapter, so callers can read page titles at once. Laying
     * out the decor view afterwards lets callers reach page views through pager.getChildAt.
     */
    private WarehouseCommsionRecordActivity2 open(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarehouseCommsionRecordActivity2.class)
                .putExtra("type", type);
        WarehouseCommsionRecordActivity2 activity = Robolectric.buildActivity(WarehouseCommsionRecordActivity2.class, intent)
                .setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        waitFor(() -> pager.getAdapter() != null);
        layOut(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void settledAndUnsettledProfitsListTheirEntriesAndOpenTheDetails() throws Exception {
        login();
        WarehouseCommsionRecordActivity2 activity = open("warehouseCommsion");
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals("¥860.50", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("¥40.00", pager.getAdapter().getPageTitle(1).toString());

        RecyclerView settled = pager.getChildAt(0).findViewById(R.id.recycler);
        // The first page holds two entries: row 0 is a withdrawal of 300.00, and row 1 is the
        // entry whose details later read +58.00.
        waitFor(() -> count(settled) == 2);
        assertEquals("利润提现", text(row(settled, 0), R.id.tv_type));
        assertEquals("-300.00", text(row(settled, 0), R.id.tv_price));
        later();
        row(settled, 1).performClick();
        // getNextStartedActivity hands over the intent the row click started, so it can be checked
        // and then replayed to build the details screen.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WareHouseRecordDetailsActivity.class.getName(), open.getComponent().getClassName());

        WareHouseRecordDetailsActivity details = Robolectric.buildActivity(WareHouseRecordDetailsActivity.class, open)
                .setup().get();
        // The details fields are empty right after setup, so the checks wait until tv_money has
        // text.
        waitFor(() -> !text(details, R.id.tv_money).isEmpty());
        assertEquals("+58.00", text(details, R.id.tv_money));
        assertEquals("SN202405010002", text(details, R.id.tv_order_number));
        assertEquals("李小力", text(details, R.id.tv_name));
    }
}
