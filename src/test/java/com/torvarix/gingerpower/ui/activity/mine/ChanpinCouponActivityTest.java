/*
 * Tests choosing products against a product voucher: card 702 can be used, while card 703 has
 * already been used. For 702 the list has three rows, a section header followed by products.
 * Adding a product raises the total, and the order button passes skus and coupon_card_id to
 * OrderConfirmActivity. Choosing nothing goes nowhere, and the total may not pass the voucher's
 * limit of 200. A quantity too long for a number falls back to 0.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.OrderConfirmActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ChanpinCouponActivityTest extends MineTestBase {

    private ChanpinCouponActivity open() throws Exception {
        login();
        ChanpinCouponActivity activity = Robolectric.buildActivity(ChanpinCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChanpinCouponActivity.class).putExtra("id", "702")).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Three rows are the header and the products, and the adapter can be null until the first
        // load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return activity;
    }

    @Test
    public void chosenProductsGoToTheOrderWithTheVoucher() throws Exception {
        ChanpinCouponActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // row 0 is the section header, the products follow
        Screens.row(list, 1).findViewById(R.id.tv_add).performClick();
        // Runs the main thread's pending work so the total is updated before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // One unit of the first product at 99 gives ¥99.0.
        assertEquals("¥99.0", Screens.text(activity, R.id.tv_total_money));

        activity.findViewById(R.id.btn_p).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        // The skus extra carries product 3001 and the voucher id travels as coupon_card_id, 702.
        assertEquals("3001_0_1", order.getStringExtra("skus"));
        assertEquals("702", order.getStringExtra("coupon_card_id"));
    }

    @Test
    public void nothingChosenGoesNowhere() throws Exception {
        ChanpinCouponActivity activity = open();
        activity.findViewById(R.id.btn_p).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aUsedVoucherTakesNoOrder() throws Exception {
        login();
        ChanpinCouponActivity activity = Robolectric.buildActivity(ChanpinCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChanpinCouponActivity.class).putExtra("id", "703")).setup().get();
        // Voucher 703 gives a toast on load and no list is waited for; the order button still
        // refuses because nothing is chosen.
        waitFor(() -> "该卡券已使用".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.btn_p).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void productsAboveTheVoucherAreRefused() throws Exception {
        ChanpinCouponActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Three adds at 99 each would reach 297; the looper is idled after each so the toast and
        // total reflect that add.
        for (int i = 0; i < 3; i++) {
            Screens.row(list, 1).findViewById(R.id.tv_add).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // two teas (198) fit the voucher of 200, a third does not
        assertEquals("¥198.0", Screens.text(activity, R.id.tv_total_money));
        assertEquals("兑换商品最高金额不高于200", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQuantityTooLongForANumberIsPutBack() throws Exception {
        ChanpinCouponActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Tapping the quantity opens a dialog; 12345678901 has eleven digits and is above the int
        // maximum of 2147483647, so the field is reset to 0.
        Screens.row(list, 1).findViewById(R.id.tv_number).performClick();
        android.widget.EditText number = (android.widget.EditText) Screens.dialogView(R.id.edit_num);
        number.setText("12345678901");
        assertEquals("0", number.getText().toString());
    }
}
