/*
 * Tests the home screen inside MainActivity: brand tabs and shop name from the server, the first
 * brand's goods, the red-bag entry for a guest and for a user, the SVIP popup, the share dialog
 * and the tag filter. home() builds MainActivity and waits until both brand tabs exist;
 * goodsOfCurrentBrand then finds the list on the pager's current page once its adapter is set. The
 * last test instead hosts a bare HomeFragment with no active network, to show that the filter does
 * nothing until tags have loaded.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.ProductActivity;
import com.torvarix.gingerpower.ui.activity.RedBagWebviewActivity;
import com.torvarix.gingerpower.ui.activity.VipWebViewActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.views.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.torvarix.gingerpower.Screens.all;
import static com.torvarix.gingerpower.Screens.dialog;
import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.quiet;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ShopTestBase {

    private MainActivity home() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.mTablayout);
        // Two tabs means the brand list has arrived from the server.
        waitFor(() -> tabs.getTabCount() == 2);
        return activity;
    }

    /** The goods list of the brand page on screen, once its first page has arrived. */
    private static RecyclerView goodsOfCurrentBrand(MainActivity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        // Lets pending loads finish before searching the pager, so the current page has been
        // created.
        quiet();
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // Takes the pager child at the current item's index and looks for its goods list.
            View page = pager.getChildAt(pager.getCurrentItem());
            list[0] = page == null ? null : page.findViewById(R.id.mRecyclerView);
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    private static String titleOf(RecyclerView goods, int position) {
        return text(row(goods, position), R.id.tv_title);
    }

    @Test
    public void guestSeesShopBrandsAndFirstBrandsGoodsButNoVipPopup() throws Exception {
        MainActivity activity = home();
        TabLayout tabs = activity.findViewById(R.id.mTablayout);
        assertEquals("姜力", tabs.getTabAt(0).getText());
        assertEquals("红糖坊", tabs.getTabAt(1).getText());
        assertEquals("姜力官方商城", text(activity, R.id.tv_shop_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_share).getVisibility());

        RecyclerView goods = goodsOfCurrentBrand(activity);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals("老姜茶", titleOf(goods, 0));
        // A guest gets no dialog at all, so the SVIP popup is never shown.
        assertNull(ShadowDialog.getLatestDialog());

        row(goods, 0).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // The product screen is told which goods to show through the "goods_id" extra.
        assertEquals("101", product.getStringExtra("goods_id"));
    }

    @Test
    public void redBagAsksAGuestToLogInAndOpensTheRedBagPageForAUser() throws Exception {
        MainActivity activity = home();
        View redBag = activity.findViewById(R.id.iv_regbag);
        assertEquals(View.VISIBLE, redBag.getVisibility());
        redBag.performClick();
        // For a guest the red bag leads to the login screen instead of the red-bag page.
        assertEquals(LoginActivity.class.getName(), started(activity));

        login();
        // The same view is clicked again without rebuilding the screen, so the login state is
        // checked at click time.
        redBag.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedBagWebviewActivity.class.getName(), page.getComponent().getClassName());
        // This page reads its extras as "URL" and "title", while the SVIP page below uses "url"
        // and "TITLE"; the key case differs per screen.
        assertEquals("https://h5.ginger.example/redbag/list", page.getStringExtra("URL"));
        assertEquals("领红包", page.getStringExtra("title"));
    }

    @Test
    public void userGetsTheSvipPopupOnceAndItsPictureOpensTheSvipPage() throws Exception {
        // Logging in before the screen is built makes the popup appear on opening.
        login();
        MainActivity activity = home();
        Dialog popup = dialog();
        assertTrue(popup.isShowing());

        popup.findViewById(R.id.img).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.ginger.example/svip/index", page.getStringExtra("url"));
        assertEquals("SVIP会员", page.getStringExtra("TITLE"));
        // Opening the SVIP page also dismisses the popup.
        assertTrue(!popup.isShowing());

    }

    @Test
    public void shareShowsTheServersShareText() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.ll_share).performClick();
        // The latest dialog is cast to ShareDialog, so any other dialog here would fail the test
        // with a ClassCastException.
        ShareDialog share = (ShareDialog) dialog();
        assertTrue(share.isShowing());
        // The title and link come from the server's share data, not from fixed app text.
        assertEquals("姜力商城", share.getTitle());
        assertEquals("https://h5.ginger.example/share/index", share.getLink_Str());
    }

    @Test
    public void tagFilterShowsOnlyThePickedTagsGoods() throws Exception {
        MainActivity activity = home();
        RecyclerView goods = goodsOfCurrentBrand(activity);
        assertEquals(2, goods.getAdapter().getItemCount());

        activity.findViewById(R.id.ll_filter).performClick();
        NumberPicker wheel = all(activity.getWindow().getDecorView(), NumberPicker.class).get(0);
        // Entry 2 of the wheel is the tag being picked; picking it updates the filter label and
        // narrows the goods from 2 to 1.
        assertEquals("礼盒", wheel.getDisplayedValues()[2]);
        pick(activity, 2);
        assertEquals("礼盒", text(activity, R.id.tv_filter));
        waitFor(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("姜心礼盒", titleOf(goods, 0));
    }

    @Test
    public void theFilterDoesNothingBeforeTheTagsHaveLoaded() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the home data never loads and the refresh
        // prompt is shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        FragmentActivity activity = Screens.host(new HomeFragment());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_refresh_data).getVisibility());

        activity.findViewById(R.id.ll_filter).performClick();
        // With no tags loaded, the filter click opens no wheel at all.
        assertTrue(all(activity.getWindow().getDecorView(), NumberPicker.class).isEmpty());
    }
}
