/*
 * Seeds the shop's licence in the fake server with seven string fields, opens
 * BusinessLicenseDetailsActivity and checks what it shows. Tapping the licence picture must start
 * an image viewer whose first URL is the full served address.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.train.BusinessLicenseDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The business licence the agent sent, as the store tab opens it once setBusiness is 1. */
public class BusinessLicenseDetailsActivityTest extends StoreTestBase {

    @Test
    public void theSentLicenceIsShownWithItsPictures() throws Exception {
        login();
        JsonObject licence = new JsonObject();
        // Each pair becomes one string property of the licence object. It is set before the
        // activity is built, so the first load already returns it.
        for (String[] field : new String[][]{{"type", "2"}, {"name", "小姜茶铺"}, {"reg_code", "92330106MA2XYZ001"},
                {"legal_person", "张小姜"}, {"licence_pic", "uploads/1.png"}, {"idcard_front", "uploads/2.png"},
                {"idcard_back", "uploads/3.png"}}) {
            licence.addProperty(field[0], field[1]);
        }
        shop().add("licence", licence);

        BusinessLicenseDetailsActivity activity = Robolectric.buildActivity(BusinessLicenseDetailsActivity.class).setup().get();
        // The fields fill after an asynchronous load, so the name is awaited before the other
        // fields are read.
        waitFor(() -> "小姜茶铺".equals(text(activity, R.id.tv_mingcheng)));
        // Type "2" must show as the sole-trader label.
        assertEquals("个体工商户", text(activity, R.id.tv_leixing));
        assertEquals("张小姜", text(activity, R.id.tv_name));
        assertEquals("审核中", text(activity, R.id.tv_status));
        activity.findViewById(R.id.iv_yyzz).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + server.port() + "/uploads/1.png", browse.getStringArrayListExtra("arr_url").get(0));
    }
}
