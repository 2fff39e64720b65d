package com.torvarix.gingerpower.ui.activity.aftersale;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens.layOut;
import static com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens.shows;
import static com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AfterSaleActivityTest extends ShopTestBase {

    /** The list of the tab for the state (0 all, 1 being handled, 2 finished), once it has its answer. */
    private RecyclerView listOf(AfterSaleActivity screen, int state) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && f.getArguments().getInt("id") == state && f.getView() != null) {
                    RecyclerView found = f.getView().findViewById(R.id.mRecyclerView);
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

    private void openTab(AfterSaleActivity screen, String title) {
        ((View) text(screen.findViewById(R.id.mTablayout), title).getParent()).performClick();
    }

    @Test
    public void eachTabListsTheCasesInItsState() throws Exception {
        login();
        AfterSaleActivity screen = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();

        RecyclerView all = listOf(screen, 0);
        assertTrue(shows(all, "SN202404200003"));
        assertTrue(shows(all, "处理中"));
        assertTrue(shows(all, "姜力原浆 500ml"));

        openTab(screen, "已完成");
        RecyclerView done = listOf(screen, 2);
        assertTrue(shows(done, "暂无售后记录"));
        assertFalse(shows(done, "SN202404200003"));

        openTab(screen, "处理中");
        assertTrue(shows(listOf(screen, 1), "SN202404200003"));
    }

    @Test
    public void aCaseOpensItsDetail() throws Exception {
        login();
        AfterSaleActivity screen = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();
        RecyclerView all = listOf(screen, 0);

        all.findViewById(R.id.ll_content).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(AfterSaleDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("9003", open.getStringExtra("order_id"));
    }
}
