/*
 * Tests the coupon screen's pager of card kinds. The page titles carry counts, and each page is a
 * FragmentCoupon that the page helper finds by its position argument. Tapping a card's action
 * starts the screen for that kind, passing the card id. open passes is_click true and waits for
 * the pager adapter before any page is used.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentCoupon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyNewCouponActivityTest extends MineTestBase {

    /**
     * Selects the page without animation and lays out the pager so the page's fragment exists. It
     * then picks the FragmentCoupon whose position argument matches. If none matches, fragment
     * stays null and the test fails at getView.
     */
    private RecyclerView page(MyNewCouponActivity activity, int position, int rows) throws Exception {
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        pager.setCurrentItem(position, false);
        Screens.layOut(pager);
        FragmentCoupon fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCoupon && f.getArguments().getInt("position") == position) {
                fragment = (FragmentCoupon) f;
            }
        }
        RecyclerView list = fragment.getView().findViewById(R.id.recycler);
        // rows is the expected card count for that kind, and waiting for it makes sure the page's
        // load has finished before any row is read.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private MyNewCouponActivity open() throws Exception {
        login();
        MyNewCouponActivity activity = Robolectric.buildActivity(MyNewCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyNewCouponActivity.class).putExtra("is_click", true))
                .setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        waitFor(() -> pager.getAdapter() != null);
        return activity;
    }

    @Test
    public void cardsAreListedByKindAndAUsableOneIsOpened() throws Exception {
        MyNewCouponActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals("全部(4)", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("礼包卡(2)", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("产品代金券(2)", pager.getAdapter().getPageTitle(2).toString());

        RecyclerView all = page(activity, 0, 4);
        // Row 2 of the all page is expected to be a used card, so it has no action button and
        // shows the used-status icon instead.
        View used = Screens.row(all, 2);
        assertEquals(View.GONE, used.findViewById(R.id.tv_action).getVisibility());
        assertEquals(View.VISIBLE, used.findViewById(R.id.iv_shiyong_status).getVisibility());

        View pack = Screens.row(all, 0);
        assertEquals("新春礼包卡", Screens.text(pack, R.id.tv_title));
        pack.findViewById(R.id.tv_action).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibaoCouponActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("701", next.getStringExtra("id"));
    }

    @Test
    public void aProductVoucherOpensTheProductExchange() throws Exception {
        MyNewCouponActivity activity = open();
        // Page 2 is the product voucher kind, which holds two cards according to the titles
        // checked in the other test.
        RecyclerView vouchers = page(activity, 2, 2);
        Screens.row(vouchers, 0).findViewById(R.id.tv_action).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChanpinCouponActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("702", next.getStringExtra("id"));
    }
}
