/*
 * Checks HistoryPerformancequeryActivity: the current standard and percentage, the heading above
 * the list, and two past periods. The first period must show 106.67% completion.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.all;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;

public class HistoryPerformancequeryActivityTest extends StoreTestBase {

    @Test
    public void theCurrentStandardAndPastPeriodsShow() throws Exception {
        login();
        HistoryPerformancequeryActivity activity =
                Robolectric.buildActivity(HistoryPerformancequeryActivity.class).setup().get();
        RecyclerView periods = activity.findViewById(R.id.mRecyclerView);
        // Waiting for the adapter ensures the load has ended before the header figures are read.
        waitFor(() -> periods.getAdapter() != null);
        assertEquals("30000.00", text(activity, R.id.tv_standard_price));
        assertEquals("46.00%", text(activity, R.id.tv_percent));
        // the rows have their own tv_date: the heading is the one outside the list
        TextView heading = null;
        // Rows reuse the tv_date id, so only views whose parent or grandparent is not the list
        // count as the heading. If more than one matches, the last one found is kept.
        for (TextView view : all(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.getId() == R.id.tv_date && view.getParent() != periods && view.getParent().getParent() != periods) {
                heading = view;
            }
        }
        assertEquals("当前业绩考核标准(本季度)", heading.getText().toString());
        assertEquals(2, periods.getAdapter().getItemCount());
        assertEquals("106.67%", ((TextView) row(periods, 0).findViewById(R.id.tv_complet)).getText().toString());
    }
}
