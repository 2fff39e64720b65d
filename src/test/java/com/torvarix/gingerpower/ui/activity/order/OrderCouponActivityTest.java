/*
 * Opens the coupon picker the way the confirm screen does, for two of goods 501, and picks the
 * 满100减20 red packet. The pager's tab titles carry coupon counts from the server. The page helper
 * finds a page's fragment by the tag FragmentPagerAdapter gives it. Clicking a row's radio button
 * closes the picker with result code 100 and the coupon's id, amount and type, which are the
 * extras the confirm screen reads back.
 */
package com.torvarix.gingerpower.ui.activity.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.mine.OrderCouponActivity;
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentOrderCoupon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderCouponActivityTest extends ShopTestBase {

    /** The view of the coupon page at the position, once the pager has made it. */
    private static View page(OrderCouponActivity activity, int position) {
        // Returns null until the pager has made the fragment and its view, so callers wait on it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOrderCoupon && f.getView() != null
                    && ("android:switcher:" + R.id.mViewPager + ":" + position).equals(f.getTag())) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void picksAnOrderCouponForTheConfirmScreen() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCouponActivity.class)
                .putExtra("is_click", false).putExtra("is_coupon", false).putExtra("coupon_id", "")
                .putExtra("sku", "501_0_2").putExtra("dialog_value", "");
        OrderCouponActivity activity = Robolectric.buildActivity(OrderCouponActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        waitFor(() -> pager.getAdapter() != null);
        // The tab titles carry counts: two red packets and one trial credit.
        assertEquals("红包(2)", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("试用金(1)", pager.getAdapter().getPageTitle(1).toString());

        waitFor(() -> page(activity, 0) != null);
        RecyclerView list = page(activity, 0).findViewById(R.id.recycler);
        // Waits for both coupons, then lays out the list so the rows exist.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);

        TextView title = withText(list, "满100减20");
        View row = list.findContainingItemView(title);
        // A single click picks the coupon and returns; there is no confirm step.
        row.findViewById(R.id.mRadioButton01).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("801", result.getStringExtra("ID"));
        assertEquals("20", result.getStringExtra("price"));
        assertEquals("redbeg", result.getStringExtra("type"));
        assertTrue(result.getBooleanExtra("is_coupon", false));
    }
}
