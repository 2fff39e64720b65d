/*
 * Tests the sales range page of a branch. The first test reaches a direct branch's figures dialog
 * inside MyBranchStoreActivity. Its calendar icon starts YejiFilterActivityDialog with the
 * branch's agent_id. The test builds that page, keeps the default range ending today and confirms,
 * then checks that the still open dialog shows the total sales and a caption with the range. The
 * second test passes a begin time three days in the future and expects a toast with the page left
 * open.
 */
package com.torvarix.gingerpower.ui.activity.store.branch;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;
import com.torvarix.gingerpower.ui.activity.store.StoreViews;
import com.torvarix.gingerpower.ui.activity.store.fragment.BrancdFragmentParentLeft;
import com.torvarix.gingerpower.views.YeJiDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.torvarix.gingerpower.Screens.dialog;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A branch's sales between two days, chosen from its figures. */
public class YejiFilterActivityDialogTest extends StoreTestBase {

    @Test
    public void aDateRangeShowsTheBranchSalesInItsFigures() throws Exception {
        login();
        MyBranchStoreActivity activity = Robolectric.buildActivity(MyBranchStoreActivity.class).setup().get();
        waitFor(() -> withText(activity, "待确认(3)") != null);
        StoreViews.settle();
        // Keeps the last BrancdFragmentParentLeft among the activity's fragments; a missing one
        // leaves null and fails at the pager lookup.
        Fragment branches = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BrancdFragmentParentLeft) {
                branches = f;
            }
        }
        ((ViewPager) branches.getView().findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        StoreViews.settle();
        RecyclerView direct = null;
        // The child page with the user-visible hint and a view is the pager's current one, the
        // direct branches.
        for (Fragment page : branches.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                direct = page.getView().findViewById(R.id.mRecyclerView);
            }
        }
        RecyclerView list = direct;
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        later();
        // Row 1, the first branch after the header, is agent 2001, as the range intent then shows.
        row(list, 1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof YeJiDialog);
        Dialog figures = dialog();
        figures.findViewById(R.id.iv_rili).performClick();
        Intent range = shadowOf(activity).getNextStartedActivity();
        assertEquals("2001", range.getStringExtra("agent_id"));

        YejiFilterActivityDialog filter = Robolectric.buildActivity(YejiFilterActivityDialog.class, range).setup().get();
        // The default start date is read rather than fixed, because the caption check reuses it;
        // the end date must be today in yyyy-MM-dd, formatted in the default time zone.
        String begin = text(filter, R.id.tv_start_date);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(filter, R.id.tv_end_date));
        later();
        filter.findViewById(R.id.btn_p).performClick();
        // Confirming finishes the range page; the figures dialog opened before it is the one
        // updated.
        waitFor(filter::isFinishing);
        // every sale of the branch since it opened
        assertEquals("2350.00", text(figures.getWindow().getDecorView(), R.id.tv_money));
        // The caption is the start date, the joining character, today, and the sales suffix.
        assertEquals(begin + "至" + today + "业绩", text(figures.getWindow().getDecorView(), R.id.tv_money_info));
    }

    @Test
    public void aStartAfterTheEndIsRefused() throws Exception {
        login();
        Intent range = new Intent(RuntimeEnvironment.getApplication(), YejiFilterActivityDialog.class);
        range.putExtra("agent_id", "2001");
        // beginTime is in seconds: now divided by 1000 plus 3 × 86400 = 259200 s, three days after
        // today, the default end.
        range.putExtra("beginTime", System.currentTimeMillis() / 1000 + 3 * 86400);
        YejiFilterActivityDialog filter = Robolectric.buildActivity(YejiFilterActivityDialog.class, range).setup().get();
        later();
        filter.findViewById(R.id.btn_p).performClick();
        waitFor(() -> "开始时间不能晚于结束时间".equals(ShadowToast.getTextOfLatestToast()));
        // The page stays open so the range can be corrected.
        assertFalse(filter.isFinishing());
    }
}
