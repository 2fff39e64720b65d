/*
 * Tests the business-licence form for a company. It fills three fields, picks three photos,
 * submits, then reads what the fake server stored in the shop record. The form is always read from
 * the BusinessLicenseFragment whose user-visible hint is set, because the activity can hold more
 * than one. open() grants the storage permissions before building the activity, so the photo picks
 * are not stopped by a permission request. The second test checks that each tap on OK names only
 * the first field still missing.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.store.fragment.BusinessLicenseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business licence: the form of a company, its licence and the two ID photos. */
public class BusinessLicenseActivityTest extends StoreTestBase {

    private BusinessLicenseActivity activity;

    /**
     * Looked up again on every call instead of cached, so it always returns the page that is
     * visible now. It throws so that a missing form fails clearly rather than with a null pointer.
     */
    private View form() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BusinessLicenseFragment && f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        throw new AssertionError("no form");
    }

    private void type(int id, String text) {
        ((EditText) form().findViewById(id)).setText(text);
    }

    /**
     * Tapping the image view starts the pick, and Screens.pickPhoto then completes it on the
     * activity with the named file.
     */
    private void pickPhoto(int id, String name) throws Exception {
        form().findViewById(id).performClick();
        Screens.pickPhoto(activity, name);
    }

    private void open() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(BusinessLicenseActivity.class).setup().get();
        // Lets the fragments settle after setup, so form() can find a visible page.
        StoreViews.settle();
    }

    /**
     * A final one-element array, so this counter can be raised from the subscriber method.
     */
    private final int[] reloads = new int[1];

    @Subscribe
    public void onStoreEvent(StoreInfoEvent event) {
        // Only status 1009 is counted. The test expects exactly one after a successful submit.
        if (event.getStatus() == 1009) {
            reloads[0]++;
        }
    }

    @Test
    public void aCompanyLicenceIsSentWithItsPhotos() throws Exception {
        login();
        open();
        type(R.id.et_qiye_name, "小姜商贸有限公司");
        type(R.id.et_zch, "91330106MA2ABCDE1X");
        type(R.id.et_name, "张小姜");
        pickPhoto(R.id.iv_yingyezhizhao, "licence.png");
        pickPhoto(R.id.iv_idcard_front, "front.png");
        pickPhoto(R.id.iv_idcard_back, "back.png");
        // The test registers only around the submit. The finally block unregisters it even when
        // the wait fails, so no stale subscriber stays on the default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            form().findViewById(R.id.bt_ok).performClick();
            // The submit is asynchronous, and the activity finishing marks its end.
            waitFor(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // the store tab is told to reload, and shows the licence from then on
        assertEquals(1, reloads[0]);
        JsonObject licence = shop().getAsJsonObject("licence");
        assertEquals("小姜商贸有限公司", licence.get("name").getAsString());
        assertEquals("91330106MA2ABCDE1X", licence.get("reg_code").getAsString());
        assertEquals("张小姜", licence.get("legal_person").getAsString());
        // The company form stores type "1". The details test seeds type "2" for a sole trader.
        assertEquals("1", licence.get("type").getAsString());
        // Photo fields hold the server's upload paths, not the local file names that were picked.
        assertTrue(licence.get("licence_pic").getAsString().startsWith("uploads/"));
        assertTrue(licence.get("idcard_back").getAsString().startsWith("uploads/"));
    }

    @Test
    public void theFormAsksForEachFieldInTurn() throws Exception {
        login();
        open();
        View ok = form().findViewById(R.id.bt_ok);
        // Order of prompts: company name, licence number, legal person, licence photo, then ID
        // front. Each tap after a field is filled moves on one step.
        ok.performClick();
        assertEquals("请填写企业名称", ShadowToast.getTextOfLatestToast());
        type(R.id.et_qiye_name, "小姜商贸有限公司");
        ok.performClick();
        assertEquals("请填写营业执照号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_zch, "91330106MA2ABCDE1X");
        ok.performClick();
        assertEquals("请填写法人姓名", ShadowToast.getTextOfLatestToast());
        type(R.id.et_name, "张小姜");
        ok.performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        pickPhoto(R.id.iv_yingyezhizhao, "licence.png");
        ok.performClick();
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        // The half-filled form never reached the server, so the licence is still JSON null.
        assertTrue(shop().get("licence").isJsonNull());
    }
}
