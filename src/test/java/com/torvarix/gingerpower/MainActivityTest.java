/*
 * Robolectric tests of the app's main screen, run against the back-end server started by
 * ShopTestBase. They cover the ad overlay's countdown, skip and tap targets, and the login
 * redirect that guests get from the tabs. They also cover tab switching for a user with a shop,
 * the store tab's visibility driven by the saved preference and by MainUIEvent posts, the update
 * dialog driven by the server's version record, and leaving the app with a double back press.
 * Every action is followed by idling the main looper, because network answers and posted UI work
 * only run there. Taps go through later(), so the double-tap guard never swallows one.
 */
package com.torvarix.gingerpower;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AdModel;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.ui.activity.ProductActivity;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.ui.fragment.ChatFragment;
import com.torvarix.gingerpower.ui.fragment.HomeFragment;
import com.torvarix.gingerpower.ui.fragment.MineFragment;
import com.torvarix.gingerpower.ui.fragment.ShopcarFragment;
import com.torvarix.gingerpower.ui.fragment.StoreFragment;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * ShopTestBase supplies the server, login(), waitFor() and later().
 */
public class MainActivityTest extends ShopTestBase {

    @Before
    public void forgetTheLastTap() throws Exception {
        // the double-tap guard keeps the clock of an earlier test's tap
        Field last = StringUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // -1 puts the last tap far in the past, so the first tap of a test is not taken for a
        // double tap.
        last.setLong(null, -1);
    }

    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the first answers from the server and the initial fragment work finish before the
        // test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The main screen as the splash opens it when the server has an ad. */
    private MainActivity startWithAd(String target) {
        // The seed ad is edited in place, so a later call with another target sees earlier edits
        // too (see the goods case).
        JsonObject ad = server.db.getAsJsonObject("ad");
        ad.addProperty("target", target);
        // Wrapped as a successful answer with status 1, so it parses into the same AdModel that
        // the splash passes on.
        AdModel model = Gsons.Builder().fromJson("{\"status\":1,\"data\":" + ad + "}", AdModel.class);
        Intent intent = new Intent().putExtra("AD", 1).putExtra("AdData", model);
        return start(intent);
    }

    /** The tab fragment now shown. */
    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a visible fragment in the tab container counts; while the ad overlay is up,
            // none is shown and this returns null.
            if (f.getId() == R.id.container && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** A view of the tab bar (the store tab's page has its own ll_store). */
    private static View tab(MainActivity activity, int id) {
        // Searches from the tab bar, the parent of ll_home, so the store page's own ll_store is
        // never matched.
        return ((View) activity.findViewById(R.id.ll_home).getParent()).findViewById(id);
    }

    private static void tap(MainActivity activity, int id) {
        // Moves the clock one second forward first, so back-to-back taps pass the double-tap
        // guard; this also advances any running ad countdown.
        later();
        (id == R.id.ad_splash ? activity.findViewById(id) : tab(activity, id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog updateDialog() throws Exception {
        // The dialog only appears once the version answer has come back from the server.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void adOverlayCountsDownThenClosesOntoTheHomeTab() {
        MainActivity activity = startWithAd("index");
        View overlay = activity.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNull(shown(activity));

        // Two and a half seconds in, the skip label must show 3 in its countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("跳过3", ((TextView) activity.findViewById(R.id.tvPass)).getText().toString());

        // Five more seconds, 7.5 in all, is enough for the countdown to end; the overlay then
        // closes and the home tab is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void skipClosesTheAdAtOnce() {
        MainActivity activity = startWithAd("index");
        activity.findViewById(R.id.tvPass).performClick();
        // Gives the close half a second to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void tappingTheAdOpensItsTarget() {
        MainActivity activity = startWithAd("url");
        tap(activity, R.id.ad_splash);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The URL extra comes from target_extend.url in the server's seed ad.
        assertEquals(server.db.getAsJsonObject("ad").getAsJsonObject("target_extend").get("url").getAsString(),
                next.getStringExtra("URL"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
        assertTrue(shown(activity) instanceof HomeFragment);

        // The goods target needs a main_goods_id, so 101 is put into the seed before the second
        // start; it must come back as the goods_id extra.
        server.db.getAsJsonObject("ad").getAsJsonObject("target_extend").addProperty("main_goods_id", "101");
        activity = startWithAd("goods");
        tap(activity, R.id.ad_splash);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("goods_id"));
    }

    @Test
    public void aGuestIsSentToLoginFromEveryTabButHome() {
        // With no login the user is a guest, and the store tab starts hidden.
        MainActivity activity = start(new Intent());
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(View.GONE, tab(activity, R.id.ll_store).getVisibility());
        for (int tab : new int[]{R.id.ll_store, R.id.ll_chat, R.id.ll_shopcar, R.id.ll_mine}) {
            tap(activity, tab);
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // A refused tab must not switch the fragment; home stays shown after each tap.
            assertTrue(shown(activity) instanceof HomeFragment);
        }
    }

    @Test
    public void theFiveTabsSwitchForAUserWithAShop() throws Exception {
        // Logging in saves show_shop from the seed user, which here makes the store tab visible.
        login();
        MainActivity activity = start(new Intent());
        assertEquals(View.VISIBLE, tab(activity, R.id.ll_store).getVisibility());
        tap(activity, R.id.ll_store);
        assertTrue(shown(activity) instanceof StoreFragment);
        assertTrue(tab(activity, R.id.ll_store).isSelected());
        tap(activity, R.id.ll_chat);
        assertTrue(shown(activity) instanceof ChatFragment);
        tap(activity, R.id.ll_shopcar);
        assertTrue(shown(activity) instanceof ShopcarFragment);
        tap(activity, R.id.ll_mine);
        assertTrue(shown(activity) instanceof MineFragment);
        tap(activity, R.id.ll_home);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(tab(activity, R.id.ll_home).isSelected());
        // None of the five tab taps may start another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theStoreTabStaysHiddenWhenTheSavedStateSaysNoShop() throws Exception {
        login();
        // Overrides the saved flag after login and before start, so only the saved state decides.
        SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, "0");
        MainActivity activity = start(new Intent());
        assertEquals(View.GONE, tab(activity, R.id.ll_store).getVisibility());
    }

    @Test
    public void mainUiEventsSwitchTabsAndTheStoreTab() throws Exception {
        login();
        MainActivity activity = start(new Intent());
        // Leaves the home tab first, so each event's switch can be seen.
        tap(activity, R.id.ll_mine);
        // As the asserts show: 12002 opens the store tab and 2002 the home tab.
        EventBus.getDefault().post(new MainUIEvent(12002));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof StoreFragment);
        EventBus.getDefault().post(new MainUIEvent(2002));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HomeFragment);

        tap(activity, R.id.ll_mine);
        // 1001 returns to home and hides the store tab.
        EventBus.getDefault().post(new MainUIEvent(1001));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(View.GONE, tab(activity, R.id.ll_store).getVisibility());

        // The flag is set to 0 first, so the "1" read afterwards can only have been written by the
        // handling of 1002.
        SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, "0");
        EventBus.getDefault().post(new MainUIEvent(1002));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab(activity, R.id.ll_store).getVisibility());
        assertEquals("1", SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP));
    }

    @Test
    public void aNewerVersionOffersAnUpdateThatCanBePutOff() throws Exception {
        JsonObject version = server.db.getAsJsonObject("android_version");
        // The seed's version record is edited before start, so the version check made on start
        // sees it.
        version.addProperty("version_code", 2);
        version.addProperty("version", "1.1");
        version.addProperty("text", "修复已知问题");
        start(new Intent());
        AlertDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        // The title embeds the version string 1.1.
        assertEquals("是否升级到1.1版本?", shadowOf(dialog).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
        // An optional update keeps its "later" button; tapping it closes the dialog.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aVersionBelowTheServersBaseMustUpdate() throws Exception {
        JsonObject version = server.db.getAsJsonObject("android_version");
        version.addProperty("version_code", 3);
        // With a base code of 2, the current version must update: the dialog cannot be cancelled
        // and has no "later" button.
        version.addProperty("android_base_code", 2);
        start(new Intent());
        AlertDialog dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // no APK address in the seed: the download can't start and the dialog comes back
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The seed has no APK address, so confirming only gives the invalid-address toast, and the
        // dialog is shown again.
        assertEquals("下载地址无效", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        // a finger on the screen: no view holds the key focus
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity activity = start(new Intent());
        // The first back press only warns with a toast and leaves the activity running.
        back(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The old manager is kept, to be restored in the finally block.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception, so the JVM running the tests does not exit;
                // the message carries the exit status.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(activity);
            fail("the app did not end its process");
        } catch (SecurityException e) {
            // Proves the second press called System.exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
        // The shadow process records that the app killed its own pid before exiting.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static void back(MainActivity activity) {
        View window = activity.getWindow().getDecorView();
        // A full down and up pair, as a real key press sends; it goes to the decor view, so the
        // window dispatches it to the activity.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
