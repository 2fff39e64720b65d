/*
 * Tests DataActivity's order and visitor figures for a chosen span of days. page() returns the
 * view of the first fragment of the given class and throws if there is none. The order fragment is
 * read first for 7 days, then for 30 days, and then the visitor tab is opened. A second test hosts
 * the visitor fragment alone with the server stopped.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.support.v4.app.Fragment;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.store.fragment.DataOrderFragment;
import com.torvarix.gingerpower.ui.activity.store.fragment.DataVisitorFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.tap;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;

/** The shop's figures: orders and sales, and visitors, over 7, 30 or 90 days. */
public class DataActivityTest extends StoreTestBase {

    /**
     * Matches by class, not by position, so it does not depend on the order of the tabs.
     */
    private static View page(DataActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void ordersAndVisitorsOfTheChosenDays() throws Exception {
        login();
        DataActivity activity = Robolectric.buildActivity(DataActivity.class).setup().get();
        View orders = page(activity, DataOrderFragment.class);
        // The value is empty until the first load ends. In the order fragment, tv_visitor holds
        // the order count and tv_views the sales total.
        waitFor(() -> !text(orders, R.id.tv_visitor).isEmpty());
        // the last 7 days: three orders
        assertEquals("3", text(orders, R.id.tv_visitor));
        assertEquals("877.00", text(orders, R.id.tv_views));

        // Picking the 30-day tab reloads the figures: 4 orders and 2157.00 in sales, against 3 and
        // 877.00 for 7 days.
        tap(orders.findViewById(R.id.mTablayout), "30天");
        waitFor(() -> "4".equals(text(orders, R.id.tv_visitor)));
        assertEquals("2157.00", text(orders, R.id.tv_views));

        tap(activity.findViewById(R.id.mTablayout), "访客");
        // The visitor fragment may only be created after the tab switch, so the views settle
        // before page() looks it up.
        StoreViews.settle();
        View visitors = page(activity, DataVisitorFragment.class);
        waitFor(() -> !text(visitors, R.id.tv_visitor).isEmpty());
        assertEquals("2", text(visitors, R.id.tv_visitor));
        assertEquals("4", text(visitors, R.id.tv_views));
    }

    @Test
    public void aFailedVisitorLoadOffersARetry() throws Exception {
        login();
        // Stopped before the fragment is hosted, so its first request fails. Once quiet, the
        // loading view must be gone and the retry view shown.
        server.stop();
        View visitors = Screens.host(DataVisitorFragment.newInstance(1)).findViewById(android.R.id.content);
        waitFor(Screens::quiet);
        assertEquals(View.GONE, visitors.findViewById(R.id.mloading).getVisibility());
        assertEquals(View.VISIBLE, visitors.findViewById(R.id.tv_refresh_data).getVisibility());
    }
}
