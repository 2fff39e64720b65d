/*
 * Drives the order confirm screen through Robolectric against the test server's JSON store,
 * checking what it shows and what placing an order writes. Each test first builds the screen
 * through open, which turns a dot-joined goods string into the same intent extras the cart sends.
 * It then waits for the goods list adapter and lays the list out so rows can be found by their
 * text. Clicking the place button ends with the activity finishing, and lastOrder then reads the
 * newest row of order_orders to see what the server stored.
 */
package com.torvarix.gingerpower.ui.activity.order;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.OrderConfirmActivity;
import com.torvarix.gingerpower.ui.activity.PayActivity;
import com.torvarix.gingerpower.ui.activity.mine.OrderCouponActivity;
import com.torvarix.gingerpower.ui.fragment.OrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static com.torvarix.gingerpower.Screens.host;
import static com.torvarix.gingerpower.Screens.rowWith;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertNotNull;
import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderConfirmActivityTest extends ShopTestBase {

    /**
     * The screen under test; open replaces it, so each test reads the screen from its last open
     * call.
     */
    private OrderConfirmActivity activity;

    /**
     * Every test needs a signed-in user, since the address, prices and order placement all come
     * from the server for that user.
     */
    @Before
    public void signIn() throws Exception {
        login();
    }

    /** Opens the confirm screen as the goods dialog does: two of goods 501. */
    private void open() throws Exception {
        open("501_0_2");
    }

    /** Opens the confirm screen for the goods lines ("id_0_number" joined by dots) as the cart sends them. */
    private void open(String lines) throws Exception {
        // Builds the indexed map the cart sends: "501_0_2.1011_0_1" gives skus[0]=501_0_2 and
        // skus[1]=1011_0_1. The key index is the map size before each put, so even a repeated line
        // gets its own key.
        HashMap<String, String> skus = new HashMap<>();
        for (String line : lines.split("\\.")) {
            skus.put("skus[" + skus.size() + "]", line);
        }
        // Both forms go along: the raw string under skus and the indexed map under skus_m.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra("skus", lines).putExtra("skus_m", skus);
        // setup() runs create, start and resume, so the screen's server requests begin here.
        activity = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The adapter is set only once the server's answer arrives, so reading rows before this
        // would see an empty list.
        waitFor(() -> list.getAdapter() != null);
        // Robolectric does not lay out views by itself; without this the RecyclerView has no child
        // rows to search.
        layOut(list);
    }

    /**
     * The newest order in the store; only meaningful after an order was placed, and it fails on an
     * empty order table.
     */
    private JsonObject lastOrder() {
        JsonArray orders = server.db.getAsJsonArray("order_orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void confirmsTheOrderAndPlacesItIntoPay() throws Exception {
        open();
        // The phone shows only its first three and last four digits.
        assertEquals("张小姜", text(activity, R.id.tv_address_name));
        assertEquals("138****0001", text(activity, R.id.tv_address_phone));
        // Two of goods 501 come to ¥256.0, the figure every price check in these tests starts
        // from.
        assertEquals("¥256.0", text(activity, R.id.tv_total_money));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertNotNull(withText(list, "姜力原浆 500ml"));
        // The memo field lives inside a list row, so it is looked up in the list rather than the
        // activity.
        EditText memo = list.findViewById(R.id.et_msg);
        memo.setText("下午送货");

        activity.findViewById(R.id.btn_p).performClick();
        // Placing the order finishes the screen only after the server has answered, so this wait
        // means the order is stored.
        waitFor(() -> activity.isFinishing());

        JsonObject order = lastOrder();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is tied to the stored order by its notice id and is handed the same total
        // the screen showed.
        assertEquals(order.get("notice_id").getAsString(), pay.getStringExtra("notice_id"));
        assertEquals(256.0, pay.getDoubleExtra("price", 0), 0.001);
        assertEquals("下午送货", order.get("memo").getAsString());
        assertEquals("科技园一路8号", order.getAsJsonObject("address").get("address").getAsString());
        // A fresh order is stored with status 1, the unpaid state the payment tests start from.
        assertEquals(1, order.get("order_status").getAsInt());
    }

    @Test
    public void aCouponFromTheCouponScreenRepricesAndGoesWithTheOrder() throws Exception {
        open();
        activity.findViewById(R.id.rl_coupon).performClick();
        Intent coupons = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderCouponActivity.class.getName(), coupons.getComponent().getClassName());
        // The coupon screen gets the same goods string the confirm screen was opened with, so it
        // can offer coupons for these goods.
        assertEquals("501_0_2", coupons.getStringExtra("sku"));

        // Mimics what the coupon screen returns on a pick, with result code 100 as in
        // OrderCouponActivityTest.
        Intent picked = new Intent().putExtra("is_coupon", true).putExtra("price", "20")
                .putExtra("ID", "801").putExtra("type", "redbeg");
        shadowOf(activity).receiveResult(coupons, 100, picked);
        // The total is waited for because it may update after the result is handled: 256 minus the
        // coupon's 20 gives ¥236.0.
        waitFor(() -> "¥236.0".equals(text(activity, R.id.tv_total_money)));
        assertEquals("已使用", text(activity, R.id.tv_coupon));

        activity.findViewById(R.id.btn_p).performClick();
        waitFor(() -> activity.isFinishing());
        // The order carries the 20 as its discount, and coupon 801 is marked used once the order
        // is placed.
        assertEquals(20.0, lastOrder().get("discount").getAsDouble(), 0.001);
        assertEquals("1", entry(server.db.getAsJsonArray("order_coupons"), "id", "801").get("used").getAsString());
    }

    @Test
    public void aCouponTakenBackAgainPaysTheFullPrice() throws Exception {
        open();
        activity.findViewById(R.id.rl_coupon).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 100, new Intent()
                .putExtra("is_coupon", true).putExtra("price", "20").putExtra("ID", "801").putExtra("type", "redbeg"));
        waitFor(() -> "¥236.0".equals(text(activity, R.id.tv_total_money)));
        // Opening the coupon screen again and returning is_coupon false with price 0 drops the
        // coupon.
        activity.findViewById(R.id.rl_coupon).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 100,
                new Intent().putExtra("is_coupon", false).putExtra("price", "0"));
        // The total goes back to text it already showed earlier, so waiting for that text could
        // pass too early; waiting until nothing is pending makes the check below meaningful.
        waitFor(Screens::quiet);
        assertEquals("¥256.0", text(activity, R.id.tv_total_money));

        activity.findViewById(R.id.btn_p).performClick();
        waitFor(() -> activity.isFinishing());
        // Pay gets the full 256, not 236.
        assertEquals(256.0, shadowOf(activity).getNextStartedActivity().getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void aRepurchasedGoodsIsPricedAtItsOffer() throws Exception {
        // Goods 1091 is a repurchase item. Its row shows the offer price ¥9.9, and the total is
        // ¥19.9, which is ¥10 above the goods.
        open("1091_0_1");
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertEquals("¥9.9", text(rowWith(list, "老姜茶 换购装"), R.id.tv_price));
        assertEquals("¥19.9", text(activity, R.id.tv_total_money));
    }

    @Test
    public void amountsComeWithoutFloatingPointNoise() throws Exception {
        // Three of goods 1011 at 39.9 each make 119.7, but 39.9 * 3 as a double is
        // 119.69999999999999, so the exact text checks that the screen rounds. The total is ¥10
        // above the subtotal.
        open("1011_0_3");
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertNotNull(withText(list, "共3件商品 小计:¥119.7"));
        assertEquals("¥129.7", text(activity, R.id.tv_total_money));
    }

    @Test
    public void goodsOfTwoBrandsShowTheirSpecsAndArePlacedAsAnOrderPerBrand() throws Exception {
        // Goods 1011 and 2011 belong to two brands; each brand's spec line must appear in the
        // list.
        open("1011_0_2.2011_0_1");
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertNotNull(withText(list, "10袋装 原味"));
        assertNotNull(withText(list, "500g"));

        activity.findViewById(R.id.btn_p).performClick();
        waitFor(() -> activity.isFinishing());
        // A single pay screen gets the combined total of both brand orders, 114.8.
        assertEquals(114.8, shadowOf(activity).getNextStartedActivity().getDoubleExtra("price", 0), 0.001);
        // the two checked cart lines were ordered: the unchecked one stays in the cart
        JsonArray cart = server.db.getAsJsonObject("carts").getAsJsonArray("1001");
        // Cart 1001 keeps only goods 1021, the line that was not ordered.
        assertEquals(1, cart.size());
        assertEquals("1021", cart.get(0).getAsJsonObject().get("goods_id").getAsString());

        // Hosts tab 1 of the order list and finds the new orders there: the 红糖坊 brand row reads
        // 待付款, the unpaid state.
        FragmentActivity orders = host(OrderFragment.newInstance(1));
        RecyclerView unpaid = orders.findViewById(R.id.mRecyclerView);
        waitFor(() -> unpaid.getAdapter() != null && unpaid.getAdapter().getItemCount() > 0);
        assertNotNull(withText(rowWith(unpaid, "红糖坊"), "待付款"));
        assertNotNull(withText(unpaid, "10袋装 原味"));
    }

    @Test
    public void withoutAnAddressTheOrderIsNotPlaced() throws Exception {
        // Clears the user's addresses before the screen opens, so it loads with none.
        server.db.add("addresses", new JsonArray());
        // The order count is taken before open, so the final check can show that nothing was
        // added.
        int orders = server.db.getAsJsonArray("order_orders").size();
        open();
        assertEquals("¥256.0", text(activity, R.id.tv_total_money));
        // Without an address the name and phone fields are hidden, while the total is still
        // priced.
        assertFalse(activity.findViewById(R.id.tv_address_name).isShown());
        assertFalse(activity.findViewById(R.id.tv_address_phone).isShown());

        activity.findViewById(R.id.btn_p).performClick();
        // The click is refused with a toast asking for an address, no pay screen opens, and the
        // order table keeps its size.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(orders, server.db.getAsJsonArray("order_orders").size());
    }
}
