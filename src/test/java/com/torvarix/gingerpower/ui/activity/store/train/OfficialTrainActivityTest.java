/*
 * Opens the store tools menu with the intent extras that switch its service and store-application
 * entries on or off. With both on, each tool entry must start its own screen. The
 * store-application entry must start KaidianApplyActivity with a URL and an account that come from
 * settings the menu requests when it opens, and that page's WebView must load the URL. With both
 * off, the application entry is hidden and the service entry shows a toast instead of starting
 * anything.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The store tools menu, as StoreFragment opens it with the store's switches. */
public class OfficialTrainActivityTest extends ToolsTestBase {

    /**
     * show_school is always "0" here; only the service and store-application switches vary between
     * tests.
     */
    private static OfficialTrainActivity open(String service, String retail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficialTrainActivity.class)
                .putExtra("show_service", service).putExtra("show_retail_apply", retail).putExtra("show_school", "0");
        return Robolectric.buildActivity(OfficialTrainActivity.class, intent).setup().get();
    }

    /**
     * Returns the class name reported by started(), which is null when the click started nothing.
     */
    private static String tap(OfficialTrainActivity activity, int id) {
        later();
        activity.findViewById(id).performClick();
        return started(activity);
    }

    @Test
    public void eachToolOpensAndTheStoreApplicationLoadsItsPageFromTheSettings() throws Exception {
        login();
        OfficialTrainActivity activity = open("1", "1");
        assertEquals(ShopUpgradeActivity.class.getName(), tap(activity, R.id.tv_dianpusj));
        assertEquals(ApplyServiceActivity.class.getName(), tap(activity, R.id.tv_shenqingfw));
        assertEquals(ArbitraryPriceActivity.class.getName(), tap(activity, R.id.tv_luanjiajb));
        assertEquals(DeliverytrackingActivity.class.getName(), tap(activity, R.id.tv_zzfaluo));

        // the application page comes from sys/getConf, asked for when the menu opens
        Intent[] kaidian = new Intent[1];
        // The entry is clicked again until the started intent carries a URL. Intents started
        // before the settings arrive have none and are discarded.
        waitFor(() -> {
            later();
            activity.findViewById(R.id.tv_shitidian).performClick();
            kaidian[0] = shadowOf(activity).getNextStartedActivity();
            return kaidian[0].getStringExtra("URL") != null;
        });
        assertEquals(KaidianApplyActivity.class.getName(), kaidian[0].getComponent().getClassName());
        assertEquals("acc_retail_helper", kaidian[0].getStringExtra("Accid"));
        // Building the page from that intent shows the URL actually reaching the WebView.
        KaidianApplyActivity page = Robolectric.buildActivity(KaidianApplyActivity.class, kaidian[0]).setup().get();
        assertEquals("https://h5.example/retail/apply",
                shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void closedToolsStayShut() throws Exception {
        login();
        OfficialTrainActivity activity = open("0", "0");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_shitidian).getVisibility());
        // With the service switch off, tapping that entry starts nothing and only shows the
        // not-open toast.
        assertNull(tap(activity, R.id.tv_shenqingfw));
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }
}
