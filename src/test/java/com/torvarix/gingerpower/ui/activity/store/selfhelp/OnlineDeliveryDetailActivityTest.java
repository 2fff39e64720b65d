/*
 * Opens the delivery record of shipped order 7002 and waits until the delivery type reads "快递配送".
 * It then checks the recipient and the memo text "未备注", and that both the tracking number
 * SF1000000001 and the item "红糖姜茶" appear in rows on screen.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class OnlineDeliveryDetailActivityTest extends ExamineTestBase {

    @Test
    public void theDeliveryRecordShowsHowAndWithWhichParcelTheOrderLeft() throws Exception {
        OnlineDeliveryDetailActivity activity = Robolectric.buildActivity(OnlineDeliveryDetailActivity.class,
                new Intent().putExtra("order_id", "7002")).setup().get();
        waitFor(() -> "快递配送".equals(text(activity, R.id.tv_express_type)));
        assertEquals("周大海", text(activity, R.id.tv_address_name));
        assertEquals("未备注", text(activity, R.id.tv_beizhu));
        // Searching from the window's decor view covers every list on the screen, parcels and
        // goods alike.
        View root = activity.getWindow().getDecorView();
        assertNotNull(rowOnScreen(root, "SF1000000001"));
        assertNotNull(rowOnScreen(root, "红糖姜茶"));
    }
}
