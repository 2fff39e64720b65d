/*
 * Tests of the settings screen: the push switch, clearing the image cache, the about pages, the
 * password row and logging out. Each test opens the screen through open(), which signs in first,
 * so every check runs with a session. Dialogs are confirmed by clicking their button text through
 * Screens.clickInDialog. Outcomes that arrive later are awaited through a toast, the screen
 * finishing or a started intent.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends MineTestBase {

    /**
     * Signing in comes before setup so that the screen is built with a session in place.
     */
    private SettingActivity open() throws Exception {
        login();
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void pushIsTurnedOffAndOnAgain() throws Exception {
        SettingActivity activity = open();
        Switch push = activity.findViewById(R.id.mswitch);
        assertTrue(push.isChecked());
        // Each click has to change two things, the saved "ispush" flag and the push service state,
        // so both are checked after every toggle.
        push.performClick();
        assertFalse(JlApplication.getInstance().getBooleanSharedPreferencesTrue("ispush"));
        assertFalse(PushManager.getInstance().isPushTurnedOn(activity));
        push.performClick();
        assertTrue(JlApplication.getInstance().getBooleanSharedPreferencesTrue("ispush"));
        assertTrue(PushManager.getInstance().isPushTurnedOn(activity));
    }

    @Test
    public void theImageCacheIsCleared() throws Exception {
        // Glide is a singleton that keeps the cache folder of the test that first used it
        Glide.tearDown();
        // Glide keeps its disk cache in this folder under the app cache directory, and a 4096-byte
        // file gives the cache a size above zero before the clear.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture.0"))) {
            out.write(new byte[4096]);
        }
        SettingActivity activity = open();
        activity.findViewById(R.id.rl_clear).performClick();
        // Nothing is deleted until the clear is confirmed in the dialog.
        Screens.clickInDialog("确定");
        waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the clear the size label reads "0 B", and the file written above is gone from
        // disk.
        assertEquals("0 B", Screens.text(activity, R.id.tv_cache));
        assertFalse(new File(cache, "picture.0").exists());
    }

    @Test
    public void aboutListsThePagesAndOpensOne() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.rl_about).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The about screen is built from the intent the settings screen started, so it gets
        // whatever extras were put on it.
        AboutJiangliActivity about = Robolectric.buildActivity(AboutJiangliActivity.class, open).setup().get();
        RecyclerView list = about.findViewById(R.id.mRecyclerView);
        // The list fills after setup; there should be two entries, and the second opens the
        // privacy page in the web view with its URL and title.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        Screens.row(list, 1).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/about/privacy", web.getStringExtra("URL"));
        assertEquals("隐私政策", web.getStringExtra("title"));
    }

    @Test
    public void thePasswordRowOpensThePasswordChangeOnceAPhoneIsBound() throws Exception {
        SettingActivity activity = open();
        // the row decides by the profile's phone, which arrives after the screen opens
        waitFor(() -> {
            activity.findViewById(R.id.rl_set_pwd).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ModifyPasswordActivity.class.getName());
        });
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.tv_p).performClick();
        Screens.clickInDialog("我确定");
        waitFor(activity::isFinishing);
        // Logging out sets the saved token to an empty string and the shop flag to "0", and
        // removes the token from the record that user() returns.
        assertEquals("", SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
        assertEquals("0", SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP));
        assertFalse(user().has("token"));
    }
}
