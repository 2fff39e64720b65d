/*
 * Checks the SVIP web page. It shows the "TITLE" extra and loads the "url" extra, and when the
 * page calls orderConfirm it opens order confirmation. The skus string is passed through whole and
 * also split at each dot into "skus[0]" and "skus[1]" of the "skus_m" map, beside the "openvip"
 * flag. Tapping the records label opens the join records screen.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.tap;
import static com.torvarix.gingerpower.Screens.withText;
import static com.torvarix.gingerpower.ui.fragment.HomeTestViews.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class VipWebViewActivityTest extends ShopTestBase {

    @Test
    public void thePagesOrderGoesToOrderConfirmAndTheRecordsAreOneTapAway() throws Exception {
        login();
        // The extra keys here are "url" and "TITLE", unlike WebViewActivity's "URL" and "title",
        // so each activity must be given its own spelling.
        VipWebViewActivity activity = Robolectric.buildActivity(VipWebViewActivity.class, new Intent()
                .putExtra("url", "https://h5.ginger.example/svip/index").putExtra("TITLE", "SVIP会员")).setup().get();
        assertNotNull(withText(activity, "SVIP会员"));
        WebView page = activity.findViewById(R.id.mWebView);
        assertEquals("https://h5.ginger.example/svip/index", shadowOf(page).getLastLoadedUrl());

        pageCalls(page, "orderConfirm", new JSONObject().put("skus", "1021_0_1.1013_0_2").put("openvip", "1"));
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("1021_0_1.1013_0_2", confirm.getStringExtra("skus"));
        assertEquals("1", confirm.getStringExtra("openvip"));
        Map<?, ?> fields = (Map<?, ?>) confirm.getSerializableExtra("skus_m");
        // "1021_0_1.1013_0_2" splits at the dot into two entries, indexed in order from 0.
        assertEquals("1021_0_1", fields.get("skus[0]"));
        assertEquals("1013_0_2", fields.get("skus[1]"));

        tap(activity.getWindow().getDecorView(), "参与记录");
        assertEquals(JoinRecordActivity.class.getName(), started(activity));
    }
}
