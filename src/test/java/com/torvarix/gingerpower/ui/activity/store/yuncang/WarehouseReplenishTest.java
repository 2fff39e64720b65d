/*
 * Follows a stock-in from the user's own stock to the add-goods screen, the order confirm screen
 * and payment, then finds the paid order among the unfinished stock-in records. The page and
 * addGoods helpers are shared by all tests that need the add-goods list. That list has five rows:
 * a header, then each goods and its SKU. Other tests cover the edges: a submit tapped before the
 * confirm screen has loaded, a typed quantity below the goods' minimum, and confirming with
 * nothing chosen. Every flow replays the intent an activity started to build the next activity.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.PayActivity;
import com.torvarix.gingerpower.ui.activity.store.fragment.WareHouseFragment02;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.tapTitle;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Replenishing the warehouse: my stock, add goods, confirm the stock-in, then pay for it. */
public class WarehouseReplenishTest extends ToolsTestBase {

    /**
     * Works for any activity whose layout has a pager with id mViewPager. It waits for the
     * adapter, lays out the window so pages exist, and returns page 0.
     */
    private static View page(android.app.Activity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        waitFor(() -> pager.getAdapter() != null);
        layOut(activity.getWindow().getDecorView());
        return pager.getChildAt(0);
    }

    /**
     * Needs a logged-in user. It builds the user's warehouse and waits for its five stock rows.
     * Then it taps btn_p on the stock page, checks that the started intent targets the add-goods
     * screen, and builds that screen from the intent.
     */
    private WarehouseAddGoodsActivity addGoods() throws Exception {
        WarehouseActivity mine = Robolectric.buildActivity(WarehouseActivity.class).setup().get();
        View stock = page(mine);
        RecyclerView list = stock.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(list) == 5);
        stock.findViewById(R.id.btn_p).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(WarehouseAddGoodsActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(WarehouseAddGoodsActivity.class, open).setup().get();
    }

    @Test
    public void chosenGoodsBecomeAStockInOrderThatGoesToPayment() throws Exception {
        login();
        WarehouseAddGoodsActivity add = addGoods();
        View page = page(add);
        RecyclerView goods = page.findViewById(R.id.mRecyclerView);
        // a header, then 姜力原浆 and the gift box with one SKU each
        waitFor(() -> count(goods) == 5);
        // Two plus taps on row 2 give 2 of goods 501, matching the number 2 in the order items
        // checked below.
        row(goods, 2).findViewById(R.id.tv_add).performClick();
        row(goods, 2).findViewById(R.id.tv_add).performClick();
        // the gift box sells by at least 2: one tap adds 2
        row(goods, 4).findViewById(R.id.tv_add).performClick();
        // The total covers 2 of goods 501 and 2 of goods 502, the two items the stored order
        // lists.
        assertEquals("¥432.0", text(page, R.id.tv_total));
        page.findViewById(R.id.btn_p).performClick();

        Intent confirmIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(WareOrderConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
        WareOrderConfirmActivity confirm = Robolectric.buildActivity(WareOrderConfirmActivity.class, confirmIntent).setup().get();
        waitFor(() -> !text(confirm, R.id.tv_total_money).isEmpty());
        assertEquals("¥432.0", text(confirm, R.id.tv_total_money));
        assertEquals("¥0.0", text(confirm, R.id.tv_freight));
        confirm.findViewById(R.id.btn_p).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("pay_type", 0));
        JsonObject order = last("order_orders");
        // The payment notice id is the order id prefixed with "N"; an order id of 7 would give
        // "N7".
        assertEquals("N" + order.get("order_id").getAsString(), pay.getStringExtra("notice_id"));
        assertEquals(1, order.get("order_status").getAsInt());
        // The items are compared as JSON text, so field order, goods_id written as a string, and
        // number written as an int all matter.
        assertEquals("[{\"goods_id\":\"501\",\"number\":2},{\"goods_id\":\"502\",\"number\":2}]",
                order.getAsJsonArray("items").toString());
        // the stock grows only when the paid order is done
        assertEquals(12, warehouse().getAsJsonObject("stock").get("501").getAsInt());

        // once paid (the balance payment puts the order to review) it is among the unfinished records
        order.addProperty("order_status", 5);
        WarehouseActivity warehouse = Robolectric.buildActivity(WarehouseActivity.class).setup().get();
        WareHouseRecordNewActivity records = Robolectric.buildActivity(WareHouseRecordNewActivity.class,
                tapTitle(warehouse, "入仓记录")).setup().get();
        // The tab layout's first child holds the tab views; child 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) records.findViewById(R.id.mTablayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // Running pending transactions makes the fragment's view exist before the fragment list is
        // searched below.
        records.getSupportFragmentManager().executePendingTransactions();
        RecyclerView unfinished = null;
        // If several fragments of that type were present, the last one found would be the one
        // used.
        for (android.support.v4.app.Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (f instanceof WareHouseFragment02) {
                unfinished = f.getView().findViewById(R.id.mRecyclerView);
            }
        }
        // Copied into a final local so the lambda below can read it.
        RecyclerView list = unfinished;
        waitFor(() -> count(list) == 1);
        later();
        row(list, 0).performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        // getIntExtra falls back to 0 when the extra is missing, so an absent Type fails this
        // check rather than passing.
        assertEquals(1, open.getIntExtra("Type", 0));
        assertEquals(order.get("order_id").getAsString(), open.getStringExtra("id"));
    }

    @Test
    public void submitWhileTheConfirmIsLoadingDoesNothing() throws Exception {
        login();
        // The screen is started directly with the same extras the add-goods flow would give: one
        // SKU string, type 1 and pay_type 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WareOrderConfirmActivity.class)
                .putExtra("skus", "501_0_2.").putExtra("type", 1).putExtra("pay_type", 2);
        ActivityController<WareOrderConfirmActivity> controller =
                Robolectric.buildActivity(WareOrderConfirmActivity.class, intent).create();
        WareOrderConfirmActivity confirm = controller.get();
        // The click comes after create but before start and resume, while the total is still
        // empty. Once the screen has loaded, no activity has started, so the early tap is dropped
        // rather than acted on later.
        confirm.findViewById(R.id.btn_p).performClick();
        controller.start().resume().visible();
        waitFor(() -> !text(confirm, R.id.tv_total_money).isEmpty());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void plusBelowTheMinimumGoesToTheMinimum() throws Exception {
        login();
        WarehouseAddGoodsActivity add = addGoods();
        View page = page(add);
        RecyclerView goods = page.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(goods) == 5);
        // the gift box sells by at least 2: typing 1 and tapping plus gives 2
        row(goods, 4).findViewById(R.id.tv_num).performClick();
        EditText field = (EditText) Screens.dialogView(R.id.edit_num);
        field.setText("1");
        Screens.dialogView(R.id.tv_add).performClick();
        assertEquals("2", field.getText().toString());
        assertEquals("2", text(row(goods, 4), R.id.tv_num));
    }

    @Test
    public void nothingChosenIsNotConfirmed() throws Exception {
        login();
        WarehouseAddGoodsActivity add = addGoods();
        View page = page(add);
        RecyclerView goods = page.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(goods) == 5);
        // With nothing chosen, btn_p shows the "请选择商品" toast and starts no activity.
        page.findViewById(R.id.btn_p).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
