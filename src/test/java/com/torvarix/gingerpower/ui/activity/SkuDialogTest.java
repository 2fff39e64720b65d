/*
 * Exercises the spec dialog opened from the page of goods 101 in its add-to-cart, buy-now and gift
 * modes. Before each test the user logs in and the page is opened until its title loads; open()
 * then taps one of the page's buttons and lays out the dialog so its spec options can be found by
 * text. Choosing a size, then a flavour, selects one SKU: 10袋装 with 原味 is 1011, 10袋装 with 红枣 is
 * 1012, and 20袋装 with 原味 is 1013. Tests check each SKU's stock, price, quantity cap and the
 * resulting "carts" entries.
 */
package com.torvarix.gingerpower.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.mine.GiftResultActivity;
import com.torvarix.gingerpower.views.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.torvarix.gingerpower.Screens.dialog;
import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SkuDialogTest extends ShopTestBase {

    /**
     * Set by openProduct before every test; open() and the tests start SkuDialog flows from this
     * page.
     */
    private ProductActivity product;

    @Before
    public void openProduct() throws Exception {
        login();
        product = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("goods_id", "101")).setup().get();
        TextView title = product.findViewById(R.id.tv_title);
        waitFor(() -> "老姜茶".equals(title.getText().toString()));
    }

    /** Taps the product page's button and returns the spec dialog it opens. */
    private Dialog open(int button) {
        later();
        product.findViewById(button).performClick();
        // The dialog helper hands back the latest dialog, which must be a SkuDialog already
        // showing.
        Dialog dialog = dialog();
        assertTrue(dialog instanceof SkuDialog && dialog.isShowing());
        // Laying out the decor view gives the spec lists their option views so Screens.tap can
        // find them by label.
        layOut(dialog.getWindow().getDecorView());
        return dialog;
    }

    /**
     * Clicks the view with this id `times` times in a row; zero does nothing.
     */
    private static void tap(Dialog dialog, int id, int times) {
        for (int i = 0; i < times; i++) {
            dialog.findViewById(id).performClick();
        }
    }

    /**
     * Returns the first line of user 1001's cart with this goods id, or null; unlike
     * RepurchaseActivityTest it ignores the repurchase flag.
     */
    private JsonObject cartLine(String goodsId) {
        for (JsonElement line : server.db.getAsJsonObject("carts").getAsJsonArray("1001")) {
            if (goodsId.equals(line.getAsJsonObject().get("goods_id").getAsString())) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void addsTheChosenSpecToTheCartUpToTheOnceLimit() throws Exception {
        Dialog dialog = open(R.id.btn_add_car);
        View root = dialog.getWindow().getDecorView();
        Screens.tap(root, "20袋装");
        // the spec lists rebind after a choice: lay them out again before the next
        layOut(root);
        Screens.tap(root, "原味");
        // 20袋装 with 原味 selects 1013, with stock 20 and a price beginning ¥69.9.
        assertEquals("库存 20", text(root, R.id.tv_stock));
        assertTrue(text(root, R.id.tv_price).startsWith("¥69.9"));

        // Three plus taps end at 3 with the limit toast here, while the same three taps reach 4 on
        // the 10袋装 spec, so the cap depends on the chosen spec.
        tap(dialog, R.id.tv_add, 3);
        assertEquals("3", text(root, R.id.edit_num));
        assertEquals("一次只能购买这么多了", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.btn_p).performClick();
        waitFor(() -> "已成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("3", cartLine("1013").get("number").getAsString());
    }

    @Test
    public void aSoldOutCombinationCannotBeChosen() throws Exception {
        Dialog dialog = open(R.id.btn_add_car);
        View root = dialog.getWindow().getDecorView();
        Screens.tap(root, "10袋装");
        layOut(root);
        TextView redDate = withText(root, "红枣");
        // Under 10袋装 the 红枣 option is disabled because 1012 is sold out; tapping it leaves the
        // flavour unchosen and the type line still asks for it.
        assertFalse(redDate.isEnabled());
        Screens.tap(root, "红枣");
        assertEquals("请选择 口味 ", text(root, R.id.tv_type));

        dialog.findViewById(R.id.btn_p).performClick();
        assertEquals("请选择购买的商品", ShadowToast.getTextOfLatestToast());
        // Confirming without a full choice only shows a toast; no 1012 line is written.
        assertNull(cartLine("1012"));
    }

    @Test
    public void theServerRefusesMoreThanTheStockWithWhatIsInTheCart() throws Exception {
        Dialog dialog = open(R.id.btn_add_car);
        View root = dialog.getWindow().getDecorView();
        Screens.tap(root, "10袋装");
        layOut(root);
        Screens.tap(root, "原味");
        tap(dialog, R.id.tv_add, 3);
        assertEquals("4", text(root, R.id.edit_num));

        dialog.findViewById(R.id.btn_p).performClick();
        waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // The cart already held 2 of 1011; adding 4 more is refused for stock, the dialog stays
        // open, and the line keeps 2.
        assertEquals("2", cartLine("1011").get("number").getAsString());
    }

    @Test
    public void buyNowOpensOrderConfirmWithTheChosenSku() throws Exception {
        Dialog dialog = open(R.id.btn_buy_it_now);
        dialog.findViewById(R.id.btn_p).performClick();
        // Buy-now mode words its no-choice toast differently from add-to-cart mode's "请选择购买的商品".
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());

        View root = dialog.getWindow().getDecorView();
        Screens.tap(root, "20袋装");
        layOut(root);
        Screens.tap(root, "原味");
        tap(dialog, R.id.tv_add, 1);
        dialog.findViewById(R.id.btn_p).performClick();
        Intent confirm = shadowOf(product).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // One plus tap from 1 gives quantity 2, so "1013_0_2" starts with the SKU and ends with
        // the quantity. The same string also sits under "skus[0]" in the serializable "skus_m"
        // map.
        assertEquals("1013_0_2", confirm.getStringExtra("skus"));
        assertEquals("1013_0_2", ((Map<?, ?>) confirm.getSerializableExtra("skus_m")).get("skus[0]"));
    }

    @Test
    public void sendsAGiftPlanAndShowsItsResult() throws Exception {
        Dialog dialog = open(R.id.ll_gift);
        View root = dialog.getWindow().getDecorView();
        Screens.tap(root, "10袋装");
        layOut(root);
        Screens.tap(root, "原味");
        tap(dialog, R.id.tv_add, 1);
        // Quantity 2 of 1011 lets two friends each receive one, stored later as numbers 2 and
        // unit_number 1.
        assertEquals("当前可赠送2位朋友,产生的运费由我承担", text(root, R.id.tv_gift_txt));

        dialog.findViewById(R.id.btn_p).performClick();
        assertEquals("请选择领取限时", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.rl_select_time).performClick();
        // Days, hours, minutes of 0, 2, 0 show as "0天2时0分" and are stored as endtime 7200, i.e. 2
        // × 3600 seconds.
        pick(product, 0, 2, 0);
        assertEquals("0天2时0分", text(root, R.id.tv_time));

        dialog.findViewById(R.id.btn_p).performClick();
        // Confirming opens a message dialog, then a confirm dialog that totals 2 parts; the plan
        // is sent only after that last confirm.
        Dialog message = dialog();
        ((EditText) message.findViewById(R.id.et_msg)).setText("天冷了，喝杯姜茶");
        message.findViewById(R.id.btn_p).performClick();
        Dialog confirm = dialog();
        assertEquals("2份", text(confirm.getWindow().getDecorView(), R.id.tv_all_counts));
        confirm.findViewById(R.id.btn_p).performClick();

        // The spec dialog closing marks the server's answer; by then the result screen has been
        // started.
        waitFor(() -> !dialog.isShowing());
        Intent result = shadowOf(product).getNextStartedActivity();
        assertEquals(GiftResultActivity.class.getName(), result.getComponent().getClassName());
        JsonArray plans = server.db.getAsJsonArray("gift_plans");
        // The newest plan is the last element of gift_plans.
        JsonObject plan = plans.get(plans.size() - 1).getAsJsonObject();
        assertEquals("1011", plan.get("goods_id").getAsString());
        assertEquals(2, plan.get("numbers").getAsInt());
        assertEquals(1, plan.get("unit_number").getAsInt());
        assertEquals(7200, plan.get("endtime").getAsInt());
        assertEquals("天冷了，喝杯姜茶", plan.get("saywords").getAsString());

        // The result screen is built from the very intent the product page started, so its tip
        // must equal that intent's "words" extra. Its share button opens a ShareDialog linking to
        // the gift page and naming the product.
        GiftResultActivity shown = Robolectric.buildActivity(GiftResultActivity.class, result).setup().get();
        assertEquals(result.getStringExtra("words"),
                Screens.text(shown, R.id.tv_tip));
        shown.findViewById(R.id.ll_p).performClick();
        ShareDialog share = (ShareDialog) dialog();
        assertTrue(share.getLink_Str().startsWith("https://h5.ginger.example/gift/"));
        assertEquals("我送你一份老姜茶", share.getTitle());
    }
}
