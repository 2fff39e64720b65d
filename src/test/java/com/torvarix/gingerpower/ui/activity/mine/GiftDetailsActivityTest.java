/*
 * Tests the gift-plan detail screen, opened with giftOrderId 801, against the fake server's first
 * gift plan. The open helper logs in, builds the activity and waits for three rows (a header and
 * two receivers), so every test starts from the same loaded list. Each test then either deletes a
 * receiver through the confirm dialog, or ticks receivers and presses pay. It checks the stored
 * receivers, the visible rows, or the intent sent to PayActivity.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiftDetailsActivityTest extends MineTestBase {

    /**
     * Every test goes through this helper. It logs in before building the activity, and the
     * three-row wait makes rows 1 and 2 safe to touch afterwards.
     */
    private GiftDetailsActivity open() throws Exception {
        login();
        GiftDetailsActivity activity = Robolectric.buildActivity(GiftDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftDetailsActivity.class).putExtra("giftOrderId", "801"))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // the header and the two receivers
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return activity;
    }

    /**
     * Counts the receivers stored on the server's first gift plan, so deletion is checked in the
     * server data rather than only on screen.
     */
    private int receivers() {
        return server.db.getAsJsonArray("gift_plans").get(0).getAsJsonObject().getAsJsonArray("receivers").size();
    }

    @Test
    public void anUnpaidReceiverIsDeleted() throws Exception {
        GiftDetailsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler);
        assertEquals("GP202401010001", Screens.text(Screens.row(list, 0), R.id.tv_gift_number));
        View unpaid = Screens.row(list, 1);
        assertEquals("王小明", Screens.text(unpaid, R.id.tv_address_name));
        // Row 2's delete icon is invisible, so in this data only row 1 offers deletion.
        assertEquals(View.INVISIBLE, Screens.row(list, 2).findViewById(R.id.iv_delete_address).getVisibility());

        unpaid.findViewById(R.id.iv_delete_address).performClick();
        // Nothing is deleted until the confirm dialog is accepted; the stored count then drops
        // from two to one.
        Screens.clickInDialog("确定");
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, receivers());
    }

    @Test
    public void theChosenReceiversArePaidFor() throws Exception {
        GiftDetailsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler);
        ((CheckBox) Screens.row(list, 1).findViewById(R.id.add_chekbox)).setChecked(true);
        // Ticking the box alone updates the total to one portion before pay is pressed, so the
        // screen reacts to the check change itself.
        assertEquals("(1份)", Screens.text(activity, R.id.tv_total_number));
        activity.findViewById(R.id.ll_pay_alction).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("801", pay.getStringExtra("plan_id"));
        // The price travels as a double extra, so it is compared with a small tolerance; 107.0 is
        // the value expected for the one ticked receiver.
        assertEquals(107.0, pay.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void aChosenReceiverIsStillPaidForAfterLoadingMore() throws Exception {
        GiftDetailsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler);
        ((CheckBox) Screens.row(list, 1).findViewById(R.id.add_chekbox)).setChecked(true);
        SmartRefreshLayout refresh = activity.findViewById(R.id.sm_refreshLayout);
        // autoLoadMore returns true only when a load-more actually starts. Waiting until loading
        // ends makes sure the tick on row 1 has to survive the list refresh before pay is pressed.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> !refresh.isLoading());
        activity.findViewById(R.id.ll_pay_alction).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(107.0, pay.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void payingForNobodyIsRefused() throws Exception {
        GiftDetailsActivity activity = open();
        // With no receiver ticked, pay shows a toast, and the null check below confirms that no
        // activity is started.
        activity.findViewById(R.id.ll_pay_alction).performClick();
        assertEquals("请选择要送礼的人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDeletedReceiverLeavesTheList() throws Exception {
        GiftDetailsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler);
        Screens.row(list, 1).findViewById(R.id.iv_delete_address).performClick();
        Screens.clickInDialog("确定");
        // the header and the one receiver left
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
