/*
 * Tests the sent-gift list. After login, the single gift plan from the fake server is shown with
 * its number, totals and pending-payment count, and its pay button is visible. The detail link
 * starts GiftDetailsActivity with giftOrderId 801, the same plan GiftDetailsActivityTest opens.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MySongliActivityTest extends MineTestBase {

    @Test
    public void sentGiftsAreListedAndOpenTheirDetail() throws Exception {
        login();
        MySongliActivity activity = Robolectric.buildActivity(MySongliActivity.class).setup().get();
        View frame = activity.findViewById(R.id.mFrameLayout);
        // The recycler is looked up inside mFrameLayout because the list is placed in that
        // container.
        RecyclerView list = frame.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View plan = Screens.row(list, 0);
        assertEquals("GP202401010001", Screens.text(plan, R.id.tv_gift_number));
        assertEquals("总送出份数:3", Screens.text(plan, R.id.tv_gift02));
        assertEquals("已领取份数:2", Screens.text(plan, R.id.tv_gift03));
        assertEquals("待支付:1", Screens.text(plan, R.id.tv_gift07));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.tv_gift_pay).getVisibility());

        plan.findViewById(R.id.tv_gift_deial).performClick();
        // Robolectric records the started intent instead of launching it, so the target and its
        // extras are read from the shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("801", next.getStringExtra("giftOrderId"));
    }
}
