/*
 * Drives the details screen of pending order 5003, opened with payway "warehouse", as a
 * Robolectric activity. The test first waits for the order number to load. It then checks the
 * status text, the visible countdown, the amount and that the cloud-warehouse option starts
 * checked. Confirming with that option raises a TiShiDialog naming a short item and starts no
 * screen. After switching to self-delivery, the confirm finishes the screen, opens
 * ZizhuFahuoSuccessActivity and stores "自助发货" as the order's dealway on the server.
 */
package com.torvarix.gingerpower.ui.activity.store.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.ZizhuFahuoSuccessActivity;
import com.torvarix.gingerpower.views.TiShiDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.torvarix.gingerpower.Screens.dialog;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.reviewOrder;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderManagerQuChuliDetailsActivityTest extends ExamineTestBase {

    @Test
    public void aPendingOrderRunsItsCountdownAndAShortCloudStockLeavesSelfDeliveryToShipIt() throws Exception {
        Intent intent = new Intent().putExtra("order_id", "5003").putExtra("payway", "warehouse");
        OrderManagerQuChuliDetailsActivity activity = Robolectric.buildActivity(OrderManagerQuChuliDetailsActivity.class, intent)
                .setup().get();
        // The "订单编号:" prefix appears only once the order has loaded, so every later check waits on
        // it.
        waitFor(() -> text(activity, R.id.tv_order_sn).startsWith("订单编号:"));
        assertEquals("渠道审核通过,待处理", text(activity, R.id.tv_order_type));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_pay_down_time).getVisibility());
        assertEquals("¥195.00", text(activity, R.id.tv_mine_pay));
        // The cloud-warehouse option must be the preselected one before the test touches anything.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_yuncang)).isChecked());

        later();
        activity.findViewById(R.id.tv_ok).performClick();
        // The stock check answers asynchronously, so the test waits until the latest dialog is a
        // TiShiDialog before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TiShiDialog);
        Dialog shortage = dialog();
        assertNotNull(rowOnScreen(shortage.getWindow().getDecorView(), "姜糖膏"));
        // The shortage must stop the flow, so no screen may have been started yet.
        assertNull(started(activity));
        // Dismissing the dialog leaves the activity in front for the next clicks.
        shortage.dismiss();

        activity.findViewById(R.id.rb_zizhu).performClick();
        later();
        activity.findViewById(R.id.tv_ok).performClick();
        waitFor(activity::isFinishing);
        assertEquals(ZizhuFahuoSuccessActivity.class.getName(), started(activity));
        // reviewOrder reads order 5003 back from the server, so the chosen way is proven to have
        // been sent and not only shown.
        assertEquals("自助发货", reviewOrder(server, "5003").get("dealway").getAsString());
    }
}
