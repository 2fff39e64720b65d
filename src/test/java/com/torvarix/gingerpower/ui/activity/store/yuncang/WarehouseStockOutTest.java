/*
 * Drives the confirm screen in its stock-out mode, then follows the shipment into the stock
 * records. The confirm helper builds the screen with the stock-out extras for a single SKU string.
 * A stock-out within the stock sends the postage to payment and takes the goods off the stock at
 * once. A quantity above the stock is refused and leaves the stock unchanged. The records screen
 * opens on its first tab for the unpaid shipment; its third tab lists completed records. Each
 * record row opens the detail screen, with a Type extra that depends on the tab.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.PayActivity;
import com.torvarix.gingerpower.ui.activity.store.fragment.WareHouseFragment01;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending goods out of the warehouse (the confirm screen in its stock-out mode, which nothing in
 * the app opens yet, so the test starts it as a caller would), and the stock records.
 */
public class WarehouseStockOutTest extends ToolsTestBase {

    /**
     * The SKU string goes in twice: as "skus" and inside a map under "skus[0]". The cast picks the
     * Serializable putExtra overload, which a HashMap satisfies. Here type is 2 and pay_type 3,
     * where the replenish flow uses 1 and 2.
     */
    private WareOrderConfirmActivity confirm(String skus) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("skus[0]", skus);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WareOrderConfirmActivity.class)
                .putExtra("skus", skus).putExtra("skus_m", (Serializable) map)
                .putExtra("type", 2).putExtra("pay_type", 3);
        return Robolectric.buildActivity(WareOrderConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void goodsLeaveTheStockAndThePostageGoesToPaymentAndTheRecords() throws Exception {
        login();
        // "501_0_2" sends two of goods 501. The total is the postage of 12.0, which the stored
        // order also holds as delivery_fee with postage_only set.
        WareOrderConfirmActivity confirm = confirm("501_0_2");
        waitFor(() -> !text(confirm, R.id.tv_total_money).isEmpty());
        assertEquals("¥12.0", text(confirm, R.id.tv_total_money));
        assertEquals("张小姜", text(confirm, R.id.tv_address_name));
        confirm.findViewById(R.id.btn_p).performClick();
        // The stock-out submit opens a dialog, and payment starts only after its "确定" is clicked.
        clickInDialog("确定");
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, pay.getIntExtra("pay_type", 0));
        JsonObject order = last("order_orders");
        assertEquals(1, order.get("postage_only").getAsInt());
        assertEquals(12.0, order.get("delivery_fee").getAsDouble(), 0.001);
        // The stock drops before payment: 501 held 12 and sending 2 leaves 12 - 2 = 10.
        assertEquals(10, warehouse().getAsJsonObject("stock").get("501").getAsInt());

        // the records open on "to pay", where the shipment waits for its postage
        WareHouseRecordNewActivity records = Robolectric.buildActivity(WareHouseRecordNewActivity.class).setup().get();
        FrameLayout container = records.findViewById(R.id.container);
        // The first tab's list is found inside the container, with no tab click needed.
        RecyclerView unpaid = container.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(unpaid) == 1);
        later();
        row(unpaid, 0).performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        // With the default of 0, a missing Type extra fails this check.
        assertEquals(2, open.getIntExtra("Type", 0));
        WareHouseDetailActivity detail = Robolectric.buildActivity(WareHouseDetailActivity.class, open).setup().get();
        waitFor(() -> !text(detail, R.id.tv_type).isEmpty());
        assertEquals("出库", text(detail, R.id.tv_type));
        assertEquals(order.get("notice_sn").getAsString(), text(detail, R.id.tv_notice_sn));
        assertEquals("总计:￥256.00", text(detail, R.id.tv_total));
    }

    @Test
    public void moreThanTheStockIsNotSentOut() throws Exception {
        login();
        // Goods 502 has 6 in stock, so asking for 7 triggers the shortage toast. After that toast
        // btn_p opens no dialog and starts nothing, and the stock stays at 6.
        WareOrderConfirmActivity confirm = confirm("502_0_7");
        waitFor(() -> "红糖姜茶礼盒云仓库存不足".equals(ShadowToast.getTextOfLatestToast()));
        confirm.findViewById(R.id.btn_p).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(6, warehouse().getAsJsonObject("stock").get("502").getAsInt());
    }

    @Test
    public void completedRecordsOpenTheirDetails() throws Exception {
        login();
        WareHouseRecordNewActivity records = Robolectric.buildActivity(WareHouseRecordNewActivity.class).setup().get();
        // Child 2 of the tab strip is the third tab, the completed records.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) records.findViewById(R.id.mTablayout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        records.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = null;
        for (android.support.v4.app.Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (f instanceof WareHouseFragment01) {
                list = f.getView().findViewById(R.id.mRecyclerView);
            }
        }
        RecyclerView done = list;
        waitFor(() -> count(done) == 2);
        later();
        row(done, 1).performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        // The default is -1 here because 0 is the expected value, so a missing extra cannot pass
        // as 0.
        assertEquals(0, open.getIntExtra("Type", -1));
        WareHouseDetailActivity detail = Robolectric.buildActivity(WareHouseDetailActivity.class, open).setup().get();
        waitFor(() -> !text(detail, R.id.tv_type).isEmpty());
        assertEquals("入库", text(detail, R.id.tv_type));
        assertEquals("总计:￥1536.00", text(detail, R.id.tv_total));
    }
}
