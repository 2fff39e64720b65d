/*
 * Tests the VIP purchase page. OpenVipActivity loads the url_vip extra in its WebView; when the
 * page calls openvip with payment_id 4, an unpaid order is created on the server, TYPE is stored
 * as 5 and, because the payment client is not installed, a toast is shown. No screen is started
 * and the page stays open.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.app.JlApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.ui.fragment.HomeTestViews.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OpenVipActivityTest extends ShopTestBase {

    @Test
    public void aWechatVipPurchaseIsHandedToWechatAndStaysUnpaid() throws Exception {
        login();
        OpenVipActivity activity = Robolectric.buildActivity(OpenVipActivity.class,
                new Intent().putExtra("url_vip", "https://h5.ginger.example/vip/open")).setup().get();
        WebView page = activity.findViewById(R.id.mWebView);
        assertEquals("https://h5.ginger.example/vip/open", shadowOf(page).getLastLoadedUrl());

        // pageCalls is given the method name openvip and a JSON argument for the page's call into
        // the app.
        pageCalls(page, "openvip", new JSONObject().put("payment_id", "4"));
        waitFor(() -> "抱歉，您手机未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // TYPE is stored as 5 even though the payment never starts.
        assertEquals(5, JlApplication.getInstance().getIntSharedPreferences("TYPE"));
        JsonArray orders = server.db.getAsJsonArray("vip_orders");
        // Takes the first entry of vip_orders; the order stays unpaid with is_paid 0.
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("4", order.get("payment_id").getAsString());
        assertEquals(0, order.get("is_paid").getAsInt());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
