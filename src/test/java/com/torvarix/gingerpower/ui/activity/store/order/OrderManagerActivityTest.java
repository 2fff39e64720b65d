package com.torvarix.gingerpower.ui.activity.store.order;

import android.content.Intent;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.className;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.filledLists;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.find;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.nextStarted;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowWith;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class OrderManagerActivityTest extends ExamineTestBase {

    @Test
    public void thePendingTabCountsTheOrdersAndItsRowsOpenTheScreenTheirStateNeeds() throws Exception {
        OrderManagerActivity activity = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> !filledLists(root).isEmpty());

        SegmentTabLayout tabs = find(root, SegmentTabLayout.class);
        assertEquals("待审核(3)", tabs.getTitleView(0).getText().toString());
        assertEquals("已审核(1)", tabs.getTitleView(1).getText().toString());

        // the cloud-warehouse page: 5001 waits for review, 5003 came from the channel to be handled
        waitFor(() -> rowWith(root, "李小红") != null);
        later();
        View first = rowWith(root, "李小红");
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_time).getVisibility());
        withText(first, "去审核").performClick();
        Intent review = nextStarted(activity);
        assertEquals(OrderManagerDetailsActivity.class.getName(), className(review));
        assertEquals("5001", review.getStringExtra("order_id"));
        assertEquals("warehouse", review.getStringExtra("payway"));

        later();
        withText(rowWith(root, "赵小雨"), "去处理").performClick();
        Intent handle = nextStarted(activity);
        assertEquals(OrderManagerQuChuliDetailsActivity.class.getName(), className(handle));
        assertEquals("5003", handle.getStringExtra("order_id"));
    }

    @Test
    public void anApprovedOrderOnTheBalancePageGoesStraightToPayment() throws Exception {
        OrderManagerActivity activity = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> rowWith(root, "王大山") != null);
        later();
        withText(rowWith(root, "王大山"), "去审核").performClick();
        Intent next = nextStarted(activity);
        assertEquals(OrderManagerDetailsAggreeActivity.class.getName(), className(next));
        assertEquals("5002", next.getStringExtra("order_id"));
        assertEquals("surplus", next.getStringExtra("payway"));
    }
}
