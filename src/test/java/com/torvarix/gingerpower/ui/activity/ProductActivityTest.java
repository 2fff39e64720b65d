/*
 * Drives the product page through Robolectric against the base class's server data, checking what
 * a guest and a logged-in buyer see and where each button leads. The open helper starts the page
 * for a goods id and blocks until loading ends, so later assertions read bound fields. The first
 * test walks the guest path and logs in partway through on the same activity; the second logs in
 * before opening goods 201.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.ui.activity.mine.ShopCarActivity;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WarehouseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductActivityTest extends ShopTestBase {

    /**
     * The goods id goes in the "goods_id" extra; R.id.mloading reaching GONE is taken as the sign
     * that the detail answer has been bound.
     */
    private ProductActivity open(String goodsId) throws Exception {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("goods_id", goodsId)).setup().get();
        waitFor(() -> activity.findViewById(R.id.mloading).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void guestSeesTheProductButLogsInToBuyOrOpenTheCart() throws Exception {
        ProductActivity activity = open("101");
        assertEquals("老姜茶", text(activity, R.id.tv_title));
        assertEquals("¥39.90", text(activity, R.id.tv_price));
        assertEquals("¥59.00", text(activity, R.id.tv_price_line));
        assertEquals("月销量126件", text(activity, R.id.tv_sale));
        assertEquals("48小时发货", text(activity, R.id.tv_tip1));
        assertEquals("https://h5.ginger.example/goods/101",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl());

        // A guest tapping add-to-cart is sent to login for a result, with request code 102 and
        // "is_pro" set, and no dialog appears, so no spec dialog opens before login.
        activity.findViewById(R.id.btn_add_car).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(102, login.requestCode);
        assertTrue(login.intent.getBooleanExtra("is_pro", false));
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.ll_shopcar).performClick();
        assertEquals(LoginActivity.class.getName(), started(activity));

        // The same activity instance is clicked again after login, so the cart button checks the
        // session at tap time, not when the page was created.
        login();
        activity.findViewById(R.id.ll_shopcar).performClick();
        assertEquals(ShopCarActivity.class.getName(), started(activity));
    }

    @Test
    public void goodsNotSoldHereSendsTheBuyerToTheCloudWarehouse() throws Exception {
        login();
        ProductActivity activity = open("201");
        assertEquals("古法红糖", text(activity, R.id.tv_title));
        activity.findViewById(R.id.btn_buy_it_now).performClick();
        // Buying goods 201 must not open a SkuDialog; the dialog confirmed with "确定" leads to
        // WarehouseActivity instead.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof SkuDialog));
        clickInDialog("确定");
        assertEquals(WarehouseActivity.class.getName(), started(activity));
    }
}
