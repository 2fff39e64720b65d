/*
 * Checks that the red-bag web page claims coupons through its script bridge. The page first calls
 * getRedbag for one coupon, then getAllRegbag for the rest from the same sender. Each claim is
 * verified both by its toast and in the server's "redbags" records.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.ui.fragment.HomeTestViews.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedBagWebviewActivityTest extends ShopTestBase {

    /**
     * Finds the bag by coupon_id and reports whether its claimed_by array, as JSON text, contains
     * the quoted id "1001"; an unknown coupon gives false. The quotes keep "1001" from matching
     * inside a longer id such as "10010".
     */
    private boolean claimed(String couponId) {
        for (JsonElement e : server.db.getAsJsonArray("redbags")) {
            JsonObject bag = e.getAsJsonObject();
            if (couponId.equals(bag.get("coupon_id").getAsString())) {
                return bag.getAsJsonArray("claimed_by").toString().contains("\"1001\"");
            }
        }
        return false;
    }

    @Test
    public void thePageClaimsOneRedBagThenAllTheRestOfTheSender() throws Exception {
        login();
        RedBagWebviewActivity activity = Robolectric.buildActivity(RedBagWebviewActivity.class, new Intent()
                .putExtra("URL", "https://h5.ginger.example/redbag/list")
                .putExtra("title", "领红包").putExtra("get_redbag", 1)).setup().get();
        assertEquals("领红包", text(activity, R.id.titleText));
        WebView page = activity.findViewById(R.id.webview_detail);
        assertEquals("https://h5.ginger.example/redbag/list", shadowOf(page).getLastLoadedUrl());

        pageCalls(page, "getRedbag", new JSONObject().put("coupon_id", "801").put("from_agent_id", "1002"));
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(claimed("801"));
        // 802 is still unclaimed here, so the bulk call below is what claims it, and its toast
        // reports one bag.
        assertTrue(!claimed("802"));

        pageCalls(page, "getAllRegbag", new JSONObject().put("from_agent_id", "1002"));
        waitFor(() -> "成功领取1个红包".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(claimed("802"));
    }
}
