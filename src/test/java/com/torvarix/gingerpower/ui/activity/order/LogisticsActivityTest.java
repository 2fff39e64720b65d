/*
 * Tests the logistics screens of an order: the parcel list of order 9003 and the trace of delivery
 * notice D3001. Both tests sign in through the @Before method, build the screen from an intent
 * that carries the id, wait for the adapter, and lay the list out so its rows exist as views. In
 * the parcel list, a parcel with no trace yet cannot be clicked and starts nothing. The other
 * parcel opens the trace screen with its delivery notice id.
 */
package com.torvarix.gingerpower.ui.activity.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsInfoActivity;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An order's parcels and one parcel's trace. */
public class LogisticsActivityTest extends ShopTestBase {

    @Before
    public void signIn() throws Exception {
        login();
    }

    @Test
    public void theParcelsOfAnOrderOpenTheirTrace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsListActivity.class).putExtra("order_id", "9003");
        LogisticsListActivity activity = Robolectric.buildActivity(LogisticsListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        // RecyclerView creates row views only on layout, so the list is laid out before rows are
        // searched by their text.
        layOut(list);
        assertEquals(2, list.getAdapter().getItemCount());

        // Rows are found by tracking number and then by the item view that contains that text, so
        // the checks do not depend on row order.
        View waiting = list.findContainingItemView(withText(list, "SF1234567891"));
        assertEquals("暂无物流信息", ((TextView) waiting.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(waiting.findViewById(R.id.ll_content).isClickable());
        waiting.findViewById(R.id.ll_content).performClick();
        // performClick runs a click listener even on a view that is not clickable, so no started
        // activity shows the row has no click action at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        View moving = list.findContainingItemView(withText(list, "SF1234567890"));
        moving.findViewById(R.id.ll_content).performClick();
        Intent trace = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogisticsInfoActivity.class.getName(), trace.getComponent().getClassName());
        // The trace screen is keyed by the parcel's delivery notice id, not by the order id.
        assertEquals("D3001", trace.getStringExtra("delivery_notice_id"));
    }

    @Test
    public void aParcelsTraceShowsEveryStep() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsInfoActivity.class)
                .putExtra("delivery_notice_id", "D3001");
        LogisticsInfoActivity activity = Robolectric.buildActivity(LogisticsInfoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        layOut(list);

        // The header shows the carrier and tracking number, and the list holds three trace steps,
        // one of them the pickup.
        assertEquals("顺丰速运", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("SF1234567890", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(withText(list, "顺丰速运已揽收"));
    }
}
