/*
 * Drives the cart tab of the main activity against the test server's cart for key 1001. Each test
 * logs in, opens the tab and waits for the visible cart list. Then it compares rows, the bar total
 * and the checkout button with the server's stored lines. Rows are found by their title text, and
 * server state is read straight from server.db. tapCheckBox and settle hold each assertion back
 * until the server has the change and every reload it triggers has been shown, since a late reload
 * rewrites the count and total.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.ui.activity.OrderConfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Dispatcher;

import static com.torvarix.gingerpower.Screens.all;
import static com.torvarix.gingerpower.Screens.quiet;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopcarFragmentTest extends ShopTestBase {

    /**
     * Both fields are set in openCartTab; list is reassigned on each poll until a matching list
     * with an adapter exists.
     */
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openCartTab() throws Exception {
        login();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cart loads after the tab switch, so the list is polled for rather than looked up
        // once.
        activity.findViewById(R.id.ll_shopcar).performClick();
        waitFor(() -> {
            list = cartList();
            return list != null && list.getAdapter() != null;
        });
    }

    /**
     * Searches every RecyclerView under the container and matches on visibility, id and a parent
     * whose class is named SwipeRefreshLayouts together; returns null until such a view exists,
     * which keeps the poll in openCartTab going.
     */
    private RecyclerView cartList() {
        for (RecyclerView view : all(activity.findViewById(R.id.container), RecyclerView.class)) {
            if (view.isShown() && view.getId() == R.id.mRecyclerView && view.getParent().getClass().getSimpleName().equals("SwipeRefreshLayouts")) {
                return view;
            }
        }
        return null;
    }

    /** The row showing the title (a brand or a goods). */
    private View rowOf(String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(R.id.tv_title);
            if (text != null && title.equals(text.getText().toString())) {
                return row(list, i);
            }
        }
        // Failing here instead of returning null makes a missing row fail the test at the lookup.
        throw new AssertionError("no row " + title);
    }

    private double total() {
        String text = text(list.getRootView(), R.id.tv_total);
        // Drops the ¥ sign before parsing, so "¥104.8" gives 104.8; any other extra text makes
        // parseDouble throw.
        return Double.parseDouble(text.replace("¥", ""));
    }

    private String button() {
        return text(list.getRootView(), R.id.btn_submit);
    }

    private JsonObject line(String goodsId) {
        // The cart lines live in server.db under carts, keyed by user 1001; returns null when no
        // line has the goods id, as after a delete.
        for (JsonElement line : server.db.getAsJsonObject("carts").getAsJsonArray("1001")) {
            if (goodsId.equals(line.getAsJsonObject().get("goods_id").getAsString())) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Ticks the row's box and waits until the server holds the change and the cart reload its
     * answer starts has been shown (a reload still on its way would reset the count and total).
     */
    private void tapCheckBox(String title, String goodsId, String checked) throws Exception {
        rowOf(title).findViewById(R.id.mCheckBox).performClick();
        // Polling the server's copy proves the check request arrived before the screen is trusted.
        waitFor(() -> checked.equals(line(goodsId).get("checked").getAsString()));
        settle();
        quiet();
    }

    /** Waits until no request to the server is open and the main thread has handled every answer. */
    private void settle() throws Exception {
        waitFor(() -> {
            Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
            for (Call call : dispatcher.runningCalls()) {
                if (call.request().url().port() == server.port()) {
                    return false;
                }
            }
            for (Call call : dispatcher.queuedCalls()) {
                if (call.request().url().port() == server.port()) {
                    return false;
                }
            }
            return shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    @Test
    public void listsTheCartByBrandWithTheCheckedTotal() throws Exception {
        // Six adapter rows hold brand headers and goods. 1011 and 2011 start checked, which gives
        // 104.8 and a count of 2.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("姜力", text(row(list, 1), R.id.tv_title));
        assertEquals("10袋装 原味", text(rowOf("老姜茶"), R.id.tv_sku));
        assertTrue(((CheckBox) rowOf("老姜茶").findViewById(R.id.mCheckBox)).isChecked());
        assertFalse(((CheckBox) rowOf("姜心礼盒").findViewById(R.id.mCheckBox)).isChecked());
        assertEquals(104.8, total(), 0.001);
        assertEquals("去结算(2)", button());
    }

    @Test
    public void checkingAGoodsTellsTheServerAndAddsItToTheTotal() throws Exception {
        // Checking 1021 raises the total from 104.8 to 232.8, so that line adds 128.0, and the
        // count goes from 2 to 3.
        tapCheckBox("姜心礼盒", "1021", "1");
        assertEquals(232.8, total(), 0.001);
        assertEquals("去结算(3)", button());
    }

    @Test
    public void theBrandBoxChecksAndUnchecksAllItsGoods() throws Exception {
        // Ticking the brand row checks all its goods. Waiting on 1021 covers the line that was
        // unchecked, while 1011 already was.
        tapCheckBox("姜力", "1021", "1");
        assertEquals("1", line("1011").get("checked").getAsString());
        waitFor(() -> ((CheckBox) rowOf("姜心礼盒").findViewById(R.id.mCheckBox)).isChecked());
        assertEquals(232.8, total(), 0.001);
        assertEquals("去结算(3)", button());

        later();
        // Unticking the brand unchecks 1011 and 1021 but leaves 2011, which sits under another
        // brand. The total falls to 25.0, 2011 alone, and the count to 1.
        tapCheckBox("姜力", "1011", "0");
        assertEquals("0", line("1021").get("checked").getAsString());
        assertEquals("1", line("2011").get("checked").getAsString());
        assertEquals(25.0, total(), 0.001);
        assertEquals("去结算(1)", button());
    }

    @Test
    public void theSelectAllBoxTicksEveryRowAndTheBarFollows() throws Exception {
        // The select-all box sits in the bottom bar and shares the mCheckBox id with the row
        // boxes, so it is looked up inside rl_bottom.
        CheckBox all = list.getRootView().findViewById(R.id.rl_bottom).findViewById(R.id.mCheckBox);
        assertEquals("全选", all.getText().toString());
        all.performClick();
        // Asserted with no wait, so select-all must update the rows and the bar within the click
        // itself.
        assertTrue(((CheckBox) rowOf("姜心礼盒").findViewById(R.id.mCheckBox)).isChecked());
        assertEquals(232.8, total(), 0.001);
        assertEquals("去结算(3)", button());

        all.performClick();
        assertEquals(0.0, total(), 0.001);
        assertEquals("去结算(0)", button());
    }

    @Test
    public void plusSyncsTheCountUpToTheStock() throws Exception {
        // 1011 starts at 2 units worth 79.8 (104.8 less 2011's 25.0), so 39.9 each. One tap stores
        // 3, and the total becomes 3 × 39.9 + 25.0 = 144.7.
        rowOf("老姜茶").findViewById(R.id.tv_add).performClick();
        waitFor(() -> "3".equals(line("1011").get("number").getAsString()));
        settle();
        assertEquals("3", text(rowOf("老姜茶"), R.id.tv_num));
        // The total is polled because it can lag the row's count.
        waitFor(() -> Math.abs(total() - 144.7) < 0.001);

        // Two more taps take 1011 to 5, the stock limit here. Each tap waits for the server so the
        // next starts from the stored count.
        for (String number : new String[]{"4", "5"}) {
            rowOf("老姜茶").findViewById(R.id.tv_add).performClick();
            waitFor(() -> number.equals(line("1011").get("number").getAsString()));
            // the row keeps the new count only once the answer is back: a bind before shows the old one
            settle();
        }
        // At 5 the tap is refused with the maximum-quantity toast, and neither the server nor the
        // row moves past 5.
        rowOf("老姜茶").findViewById(R.id.tv_add).performClick();
        assertEquals("已达到最大购买数量", ShadowToast.getTextOfLatestToast());
        quiet();
        assertEquals("5", line("1011").get("number").getAsString());
        assertEquals("5", text(rowOf("老姜茶"), R.id.tv_num));
    }

    @Test
    public void deleteRemovesTheRowAndItsEmptiedBrand() throws Exception {
        // 2011 is the only goods under its brand, so deleting it removes its row and the brand
        // header: 6 rows become 4, and the total falls from 104.8 to 79.8.
        rowOf("古法红糖").findViewById(R.id.ib_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(line("2011"));
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(79.8, total(), 0.001);
    }

    @Test
    public void checkoutOpensOrderConfirmWithTheCheckedGoodsOnly() throws Exception {
        // Each checked line becomes goodsId_0_count, such as 1011_0_2 for two units, and the lines
        // are joined with dots. skus_m holds the same entries keyed skus[0], skus[1] in row order.
        list.getRootView().findViewById(R.id.btn_submit).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("1011_0_2.2011_0_1", confirm.getStringExtra("skus"));
        Map<?, ?> fields = (Map<?, ?>) confirm.getSerializableExtra("skus_m");
        assertEquals("1011_0_2", fields.get("skus[0]"));
        assertEquals("2011_0_1", fields.get("skus[1]"));

        // With no goods checked, checkout shows the nothing-selected toast and starts no activity.
        tapCheckBox("老姜茶", "1011", "0");
        tapCheckBox("古法红糖", "2011", "0");
        list.getRootView().findViewById(R.id.btn_submit).performClick();
        assertEquals("你还没有选择任何商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
