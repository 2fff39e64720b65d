/*
 * Checks the screen that chooses the kind of after-sale for an order. Which options it shows
 * depends on the order's state as served, and each option starts a different form with its own
 * extras. open logs in, starts the screen, waits until the goods list has items and lays it out so
 * rows can be searched by text. Order 9002 offers only money back, 9003 asks for a kind in a
 * dialog, and 9004 is past its application period.
 */
package com.torvarix.gingerpower.ui.activity.aftersalenew;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleApplyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.dialogView;
import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AfterSaleApplyPrepareNewActivityTest extends ShopTestBase {

    private AfterSaleApplyPrepareNewActivity open(String orderId) throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSaleApplyPrepareNewActivity.class)
                .putExtra("order_id", orderId);
        AfterSaleApplyPrepareNewActivity prepare =
                Robolectric.buildActivity(AfterSaleApplyPrepareNewActivity.class, intent).setup().get();
        RecyclerView goods = prepare.findViewById(R.id.mRecyclerView);
        // The adapter can be absent or empty until the order arrives, so both cases are waited
        // out.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // Lays out the list so its rows exist as child views for withText to search.
        layOut(goods);
        return prepare;
    }

    @Test
    public void anUnshippedOrderOffersOnlyARefundOfTheMoney() throws Exception {
        AfterSaleApplyPrepareNewActivity prepare = open("9002");
        assertNotNull(withText(prepare.findViewById(R.id.mRecyclerView), "姜糖片"));
        // The option the tests call withReturn is hidden for this order.
        assertEquals(View.GONE, prepare.findViewById(R.id.rl_apply_sale01).getVisibility());
        View moneyOnly = prepare.findViewById(R.id.rl_apply_sale02);
        assertEquals(View.VISIBLE, moneyOnly.getVisibility());

        moneyOnly.performClick();
        Intent apply = shadowOf(prepare).getNextStartedActivity();
        assertEquals(AfterSaleApplyNewActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("9002", apply.getStringExtra("order_id"));
        // type "0" is the money-only kind and resub 0 a first application. The default of -1 shows
        // the extra is really set.
        assertEquals("0", apply.getStringExtra("type"));
        assertEquals(0, apply.getIntExtra("resub", -1));
    }

    @Test
    public void theOtherAfterSaleAsksForItsKindFirst() throws Exception {
        AfterSaleApplyPrepareNewActivity prepare = open("9003");
        prepare.findViewById(R.id.rl_apply_sale03).performClick();
        // Confirming before ticking a kind only toasts; started gives null because no screen
        // opened.
        clickInDialog("确定");
        assertEquals("请选择售后类型", ShadowToast.getTextOfLatestToast());
        assertNull(started(prepare));

        // Ticks a kind inside the dialog, after which confirming goes through.
        dialogView(R.id.cb_deliveryed).performClick();
        clickInDialog("确定");
        Intent apply = shadowOf(prepare).getNextStartedActivity();
        assertEquals(AfterSaleApplyActivity.class.getName(), apply.getComponent().getClassName());
        // This path opens the older AfterSaleApplyActivity with an int type 2, not the string type
        // the new form takes; the default 0 shows the extra is set.
        assertEquals(2, apply.getIntExtra("type", 0));
        assertEquals("9003", apply.getStringExtra("order_id"));
    }

    @Test
    public void aCompletedOrderPastTheApplicationPeriodOffersNothing() throws Exception {
        AfterSaleApplyPrepareNewActivity prepare = open("9004");
        View withReturn = prepare.findViewById(R.id.rl_apply_sale01);
        assertEquals(View.VISIBLE, withReturn.getVisibility());
        assertEquals("抱歉，订单已超过申请期", text(prepare, R.id.tv_apply011_title));
        // Both options stay on screen but do not respond to clicks.
        assertFalse(withReturn.isClickable());
        assertFalse(prepare.findViewById(R.id.rl_apply_sale02).isClickable());
    }
}
