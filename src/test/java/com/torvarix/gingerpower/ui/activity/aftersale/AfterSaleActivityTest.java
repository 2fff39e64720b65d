/*
 * Checks the after-sale list screen, whose tabs each hold a fragment with an "id" argument of 0
 * (all), 1 (being handled) or 2 (finished). listOf() polls the fragment manager until the matching
 * fragment has a view and its list has an adapter, then lays the list out so rows can be found by
 * text. The seeded case SN202404200003 is being handled, so it shows under all and being handled,
 * while finished shows the empty text. Tapping a case opens the detail for order 9003.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.tap;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AfterSaleActivityTest extends ShopTestBase {

    /** The list of the tab for the state (0 all, 1 being handled, 2 finished), once it has its answer. */
    private RecyclerView listOf(AfterSaleActivity screen, int state) throws Exception {
        // A one-element array, because the lambda can capture only effectively final locals; the
        // poll stores the found list in it.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // A fragment counts only with arguments, the matching id and a created view; any
                // other is skipped on this poll and tried again on the next.
                if (f.getArguments() != null && f.getArguments().getInt("id") == state && f.getView() != null) {
                    RecyclerView found = f.getView().findViewById(R.id.mRecyclerView);
                    // A null adapter means the list's answer is not yet bound, so polling goes on.
                    if (found.getAdapter() != null) {
                        list[0] = found;
                        return true;
                    }
                }
            }
            return false;
        });
        layOut(list[0]);
        return list[0];
    }

    @Test
    public void eachTabListsTheCasesInItsState() throws Exception {
        login();
        AfterSaleActivity screen = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();

        RecyclerView all = listOf(screen, 0);
        assertNotNull(withText(all, "SN202404200003"));
        assertNotNull(withText(all, "处理中"));
        assertNotNull(withText(all, "姜力原浆 500ml"));

        // Tabs are chosen by their label text rather than by position.
        tap(screen.findViewById(R.id.mTablayout), "已完成");
        RecyclerView done = listOf(screen, 2);
        assertNotNull(withText(done, "暂无售后记录"));
        assertNull(withText(done, "SN202404200003"));

        tap(screen.findViewById(R.id.mTablayout), "处理中");
        assertNotNull(withText(listOf(screen, 1), "SN202404200003"));
    }

    @Test
    public void aCaseOpensItsDetail() throws Exception {
        login();
        AfterSaleActivity screen = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();
        RecyclerView all = listOf(screen, 0);

        // findViewById returns the first ll_content in the list, so the click lands on the first
        // row shown.
        all.findViewById(R.id.ll_content).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(AfterSaleDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("9003", open.getStringExtra("order_id"));
    }
}
