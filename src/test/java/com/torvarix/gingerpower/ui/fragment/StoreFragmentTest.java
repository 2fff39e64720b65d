/*
 * Tests the store tab fragment hosted on its own against the store test data. After login it shows
 * the shop's name, level, order and view counts, sales and progress. Each of the twelve grid tiles
 * opens its own screen, and the shop header and history rows open the edit and history screens.
 * Other tests cover three cases: the licence icon switching from the form to the details once the
 * shop record has a licence and a StoreInfoEvent 1009 reloads the tab, the progress marker's place
 * under a comma-decimal locale, and the login prompt for a guest.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.CaptureActivity;
import com.torvarix.gingerpower.ui.activity.store.BusinessLicenseActivity;
import com.torvarix.gingerpower.ui.activity.store.DataActivity;
import com.torvarix.gingerpower.ui.activity.store.HistoryPerformancequeryActivity;
import com.torvarix.gingerpower.ui.activity.store.OnlineBuyActivity;
import com.torvarix.gingerpower.ui.activity.store.ShareStoreNewActivity;
import com.torvarix.gingerpower.ui.activity.store.StoreEditActivity;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;
import com.torvarix.gingerpower.ui.activity.store.account.AccountActivity;
import com.torvarix.gingerpower.ui.activity.store.branch.MyBranchStoreActivity;
import com.torvarix.gingerpower.ui.activity.store.live.LiveIndexActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.MyStoreHouseActivity;
import com.torvarix.gingerpower.ui.activity.store.train.BusinessLicenseDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.train.OfficialTrainActivity;
import com.torvarix.gingerpower.ui.activity.store.tuiguang.TodayTaskNewActivity;
import com.torvarix.gingerpower.ui.activity.store.yuncang.MyYuncangActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreFragmentTest extends StoreTestBase {

    /**
     * Returns only once the grid has an adapter, so callers can read the header texts and tap
     * tiles.
     */
    private FragmentActivity open() throws Exception {
        FragmentActivity activity = Screens.host(new StoreFragment());
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter() != null);
        return activity;
    }

    /**
     * Clicks the tile at adapter position tile after calling later(). It returns the intent
     * started by that click, or null if none was started.
     */
    private static Intent tap(FragmentActivity activity, int tile) {
        later();
        Screens.row(activity.findViewById(R.id.mRecyclerView), tile).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storeTabShowsTheShopAndEveryTileOpensItsScreen() throws Exception {
        login();
        // The camera and storage permissions are granted up front. The loop below expects every
        // tile, the CaptureActivity one included, to start its screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity activity = open();

        assertEquals("小姜的店", Screens.text(activity, R.id.tv_shop_name));
        assertEquals("经销商", Screens.text(activity, R.id.tv_level_name));
        assertEquals("5", Screens.text(activity, R.id.tv_orderNumbers));
        assertEquals("10", Screens.text(activity, R.id.tv_views));
        assertEquals("2517.00", Screens.text(activity, R.id.tv_actualAmount));
        // The progress text carries two decimals, here 46.00, the same 46% the marker test places.
        assertEquals("完成46.00%", Screens.text(activity, R.id.tv_pb_number));
        // the branch tile counts the two shop applications and the upgrade waiting for an answer
        View branchTile = Screens.row(activity.findViewById(R.id.mRecyclerView), 3);
        assertEquals("3", Screens.text(branchTile, R.id.tv_status));

        Class<?>[] screens = {OnlineBuyActivity.class, AccountActivity.class, MyStoreHouseActivity.class,
                MyBranchStoreActivity.class, OrderManagerActivity.class, OfficialTrainActivity.class,
                DataActivity.class, ShareStoreNewActivity.class, CaptureActivity.class,
                TodayTaskNewActivity.class, MyYuncangActivity.class, LiveIndexActivity.class};
        // Tile i must open screens[i], so the array order is the grid order. Only the first tile's
        // title extra is checked.
        for (int tile = 0; tile < screens.length; tile++) {
            Intent next = tap(activity, tile);
            assertEquals(screens[tile].getName(), next.getComponent().getClassName());
            if (tile == 0) {
                assertEquals("在线订货", next.getStringExtra("title"));
            }
        }

        later();
        activity.findViewById(R.id.ll_store).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the shop name as nickname and its code JX1001 as yaoqingma.
        assertEquals("小姜的店", edit.getStringExtra("nickname"));
        assertEquals("JX1001", edit.getStringExtra("yaoqingma"));
        later();
        activity.findViewById(R.id.ll_history_yeji).performClick();
        assertEquals(HistoryPerformancequeryActivity.class.getName(), Screens.started(activity));
    }

    @Test
    public void licenceIconOpensTheFormUntilALicenceIsOnFileThenItsDetails() throws Exception {
        login();
        FragmentActivity activity = open();
        later();
        // With no licence in the shop record, the icon opens the licence form.
        activity.findViewById(R.id.img_yingye).performClick();
        assertEquals(BusinessLicenseActivity.class.getName(), Screens.started(activity));

        JsonObject licence = new JsonObject();
        licence.addProperty("name", "小姜商贸有限公司");
        // The tab only sees the new licence after it reloads, which the event below asks for.
        shop().add("licence", licence);
        // the licence screen posts 1009 when it has sent the licence: the tab reloads
        EventBus.getDefault().post(new StoreInfoEvent(1009));
        // The reload comes back later, so each poll taps the icon again until a tap starts the
        // details screen; earlier taps may still start the form.
        waitFor(() -> {
            later();
            activity.findViewById(R.id.img_yingye).performClick();
            return BusinessLicenseDetailsActivity.class.getName().equals(Screens.started(activity));
        });
    }

    @Test
    public void theMonthsMarkerIsPlacedOnAPhoneThatWritesDecimalsWithAComma() throws Exception {
        // The default locale is shared by the whole process, so it is saved and restored in
        // finally to keep other tests on their own locale.
        Locale locale = Locale.getDefault();
        // The German locale writes 46% as 46,00, with a comma. The marker must still move along
        // the bar past its fixed 42 px.
        Locale.setDefault(Locale.GERMANY);
        try {
            login();
            FragmentActivity activity = open();
            later();
            // 46% of the bar, past the 42 px the marker always gets
            View marker = activity.findViewById(R.id.view_line);
            assertTrue(((LinearLayout.LayoutParams) marker.getLayoutParams()).leftMargin > 42);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aGuestIsToldToLogIn() throws Exception {
        // With no login() the fragment has no user. The toast is polled for because it can appear
        // after hosting returns.
        Screens.host(new StoreFragment());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
