/*
 * Checks the order review screen: two segments whose titles carry counts, pages per payment
 * source, and rows whose buttons open a different screen depending on each order's state. Each
 * test builds the activity, waits for data and then finds rows by the customer name they show. The
 * last test selects the reviewed segment, posts a StoreInfoEvent on the default EventBus and
 * checks that the refresh leaves that segment selected.
 */
package com.torvarix.gingerpower.ui.activity.store.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.model.StoreInfoEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.all;
import static com.torvarix.gingerpower.Screens.withText;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderManagerActivityTest extends ExamineTestBase {

    @Test
    public void thePendingTabCountsTheOrdersAndItsRowsOpenTheScreenTheirStateNeeds() throws Exception {
        OrderManagerActivity activity = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The wait ends once any shown list has at least one row, that is, once the first page's
        // data has arrived.
        waitFor(() -> all(root, RecyclerView.class).stream()
                .anyMatch(list -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0));

        SegmentTabLayout tabs = all(root, SegmentTabLayout.class).get(0);
        // The segment titles carry counts: three orders pending review and one already reviewed.
        assertEquals("待审核(3)", tabs.getTitleView(0).getText().toString());
        assertEquals("已审核(1)", tabs.getTitleView(1).getText().toString());

        // the cloud-warehouse page: 5001 waits for review, 5003 came from the channel to be handled
        waitFor(() -> rowOnScreen(root, "李小红") != null);
        later();
        View first = rowOnScreen(root, "李小红");
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_time).getVisibility());
        withText(first, "去审核").performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderManagerDetailsActivity.class.getName(), review.getComponent().getClassName());
        // "去审核" on order 5001 opens OrderManagerDetailsActivity with payway "warehouse", matching
        // the page the row sits on.
        assertEquals("5001", review.getStringExtra("order_id"));
        assertEquals("warehouse", review.getStringExtra("payway"));

        later();
        // Order 5003 shows "去处理" instead and opens OrderManagerQuChuliDetailsActivity, so both the
        // button and its target follow the order's state.
        withText(rowOnScreen(root, "赵小雨"), "去处理").performClick();
        Intent handle = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderManagerQuChuliDetailsActivity.class.getName(), handle.getComponent().getClassName());
        assertEquals("5003", handle.getStringExtra("order_id"));
    }

    @Test
    public void anApprovedOrderOnTheBalancePageGoesStraightToPayment() throws Exception {
        OrderManagerActivity activity = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> rowOnScreen(root, "王大山") != null);
        later();
        // Order 5002, already approved, has the same "去审核" label, yet it skips the review screen
        // and opens OrderManagerDetailsAggreeActivity with payway "surplus".
        withText(rowOnScreen(root, "王大山"), "去审核").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderManagerDetailsAggreeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", next.getStringExtra("order_id"));
        assertEquals("surplus", next.getStringExtra("payway"));
    }

    @Test
    public void aRefreshWhileTheReviewedSegmentIsShownKeepsItSelected() throws Exception {
        OrderManagerActivity activity = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(Screens::quiet);
        SegmentTabLayout tabs = all(root, SegmentTabLayout.class).get(0);
        // Selecting segment 1 before the refresh is what gives the final check meaning, because
        // with segment 0 shown it would pass anyway.
        tabs.getTitleView(1).performClick();
        waitFor(Screens::quiet);
        // an action on an order's screen refreshes both segments' lists
        EventBus.getDefault().post(new StoreInfoEvent(2000));
        waitFor(Screens::quiet);
        // getCurrentTab() must still be 1 after the lists reload.
        assertEquals(1, tabs.getCurrentTab());
    }
}
