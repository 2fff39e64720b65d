/*
 * Drives the new-media order details screen through Robolectric against the server's seeded db,
 * checking the shown fields and then the confirm, refuse and after-sale actions. Every test starts
 * from open(), which builds the activity with an order id and list index and waits for the order
 * number before any view is read. Outcomes are checked both on screen and in server.db, so a
 * refusal is seen in the reloaded texts and in the stored warehouseStatus.
 */
package com.torvarix.gingerpower.ui.activity.store.daren;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;
import com.torvarix.gingerpower.views.LiuyanDialog;
import com.torvarix.gingerpower.views.TiShiDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.dialog;
import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class XinmeitiOrderDetailsActivityTest extends ExamineTestBase {

    /**
     * Both extras must be in the intent before setup(), because the activity reads them while it
     * is created; waiting on the order number prefix keeps assertions off a screen that is not yet
     * bound.
     */
    private XinmeitiOrderDetailsActivity open(String orderId, int index) throws Exception {
        XinmeitiOrderDetailsActivity activity = Robolectric.buildActivity(XinmeitiOrderDetailsActivity.class,
                new Intent().putExtra("order_id", orderId).putExtra("index", index)).setup().get();
        waitFor(() -> text(activity, R.id.tv_order_sn).startsWith("订单编号:"));
        later();
        return activity;
    }

    @Test
    public void cloudDeliveryOfAnOrderInStockGoesOnToPayTheWarehousePostage() throws Exception {
        XinmeitiOrderDetailsActivity activity = open("9001", 0);
        assertEquals("待发货", text(activity, R.id.tv_order_type));
        assertEquals("¥12.00", text(activity, R.id.tv_yuncang_postfree));
        assertEquals("姜力抖音小店", text(activity, R.id.tv_laizipingtai));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom).getVisibility());

        activity.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming starts the pay screen with the order id and the postage without its currency
        // sign: the shown ¥12.00 is passed as money "12.00".
        clickInDialog("确定");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(XinmeitiPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9001", pay.getStringExtra("order_id"));
        assertEquals("12.00", pay.getStringExtra("money"));
    }

    @Test
    public void aShortCloudStockShowsWhatIsMissingInsteadOfThePostage() throws Exception {
        // Lowering entry 301 under 1001 in examine_stock to 1 before the screen opens makes the
        // stock short, so confirm shows the hint dialog and starts nothing.
        server.db.getAsJsonObject("examine_stock").getAsJsonObject("1001").addProperty("301", 1);
        XinmeitiOrderDetailsActivity activity = open("9001", 0);
        activity.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TiShiDialog);
        assertNull(started(activity));
    }

    @Test
    public void refusingNeedsAReasonWhichTheReloadedOrderThenShows() throws Exception {
        XinmeitiOrderDetailsActivity activity = open("9001", 0);
        activity.findViewById(R.id.tv_refuse).performClick();
        Dialog dialog = dialog();
        assertEquals(LiuyanDialog.class, dialog.getClass());
        // An empty reason only raises a toast and leaves the dialog open, which is why the same
        // dialog object can then be filled in and confirmed again.
        clickInDialog("确定");
        assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_content)).setText("地址无法送达");
        clickInDialog("确定");
        // The reason appearing in tv_liyou means the order was loaded again after refusing; the
        // hidden bottom bar and the stored warehouseStatus "3" both come from that refused state.
        waitFor(() -> "地址无法送达".equals(text(activity, R.id.tv_liyou)));
        assertEquals("已拒绝", text(activity, R.id.tv_order_type));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_bottom).getVisibility());
        JsonObject order = entry(server.db.getAsJsonArray("daren_orders"), "id", "9001");
        assertEquals("3", order.get("warehouseStatus").getAsString());
    }

    @Test
    public void anOrderInAfterSaleLeadsToItsAfterSaleDetails() throws Exception {
        XinmeitiOrderDetailsActivity activity = open("9003", 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_zbfl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_bottom).getVisibility());
        activity.findViewById(R.id.rl_shenqinshouhou).performClick();
        Intent aftersale = shadowOf(activity).getNextStartedActivity();
        assertEquals(XinmeitiAfterSaleDetailsActivity.class.getName(), aftersale.getComponent().getClassName());

        // The started intent is fed to a real after-sale details activity, showing that the extras
        // it carries are enough to load the refund fee.
        XinmeitiAfterSaleDetailsActivity details = Robolectric.buildActivity(XinmeitiAfterSaleDetailsActivity.class, aftersale)
                .setup().get();
        waitFor(() -> "￥59.90".equals(text(details, R.id.tv_return_fee)));
    }
}
