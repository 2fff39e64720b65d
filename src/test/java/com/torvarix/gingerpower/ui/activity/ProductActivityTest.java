package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.ui.activity.mine.ShopCarActivity;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WarehouseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.torvarix.gingerpower.ui.fragment.HomeTestViews.click;
import static com.torvarix.gingerpower.ui.fragment.HomeTestViews.freshClock;
import static com.torvarix.gingerpower.ui.fragment.HomeTestViews.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductActivityTest extends ShopTestBase {

    @Before
    public void forgetTaps() throws Exception {
        freshClock();
    }

    private ProductActivity open(String goodsId) throws Exception {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("goods_id", goodsId)).setup().get();
        waitFor(() -> activity.findViewById(R.id.mloading).getVisibility() == View.GONE);
        return activity;
    }

    private static String shown(ProductActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guestSeesTheProductButLogsInToBuyOrOpenTheCart() throws Exception {
        ProductActivity activity = open("101");
        assertEquals("老姜茶", shown(activity, R.id.tv_title));
        assertEquals("¥39.90", shown(activity, R.id.tv_price));
        assertEquals("¥59.00", shown(activity, R.id.tv_price_line));
        assertEquals("月销量126件", shown(activity, R.id.tv_sale));
        assertEquals("48小时发货", shown(activity, R.id.tv_tip1));
        assertEquals("https://h5.ginger.example/goods/101",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl());

        activity.findViewById(R.id.btn_add_car).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(102, login.requestCode);
        assertTrue(login.intent.getBooleanExtra("is_pro", false));
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.ll_shopcar).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login();
        activity.findViewById(R.id.ll_shopcar).performClick();
        assertEquals(ShopCarActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsNotSoldHereSendsTheBuyerToTheCloudWarehouse() throws Exception {
        login();
        ProductActivity activity = open("201");
        assertEquals("古法红糖", shown(activity, R.id.tv_title));
        activity.findViewById(R.id.btn_buy_it_now).performClick();
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof SkuDialog));
        click(root(ShadowDialog.getLatestDialog()), "确定");
        assertEquals(WarehouseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
