/*
 * Tests moving warehouse profit into the goods money that pays orders. open() waits until the
 * title shows the 860.5 commission. mCheckBox1 moves from the commission and mCheckBox2 from the
 * third-party profit of 420. A successful transfer lowers the commission, raises the balance
 * stored under "1001" in "order_balance", and starts the success screen, which these tests then
 * build from that intent.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.widget.EditText;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LirunZhuanDaikuanActivityTest extends ToolsTestBase {

    private LirunZhuanDaikuanActivity open() throws Exception {
        LirunZhuanDaikuanActivity activity = Robolectric.buildActivity(LirunZhuanDaikuanActivity.class).setup().get();
        // The title gains the commission figure only after loading, so waiting for "860.5" ensures
        // the amounts are in place before a choice is made.
        waitFor(() -> text(activity, R.id.tv_title01).contains("860.5"));
        return activity;
    }

    @Test
    public void profitGoesIntoGoodsMoney() throws Exception {
        login();
        LirunZhuanDaikuanActivity activity = open();
        activity.findViewById(R.id.mCheckBox1).performClick();
        type(activity, R.id.et_money, "60.5");
        later();
        activity.findViewById(R.id.btn_p).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(YunCangSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("转入成功", ShadowToast.getTextOfLatestToast());
        // 860.5 - 60.5 leaves 800.0 of commission.
        assertEquals(800.0, warehouse().get("warehouseCommsion").getAsDouble(), 0.001);
        // the goods money that pays orders (the order area's balance)
        assertEquals(360.5, server.db.getAsJsonObject("order_balance").get("1001").getAsDouble(), 0.001);

        YunCangSuccessActivity shown = Robolectric.buildActivity(YunCangSuccessActivity.class, success).setup().get();
        // The success screen shows the amount as typed, 60.5, without padding it to two decimals.
        assertEquals("转入金额: ¥60.5", text(shown, R.id.tv_money));
    }

    @Test
    public void allFillsInTheChosenProfitAndMoreIsRefused() throws Exception {
        login();
        LirunZhuanDaikuanActivity activity = open();
        activity.findViewById(R.id.mCheckBox2).performClick();
        later();
        activity.findViewById(R.id.tv_cash_all).performClick();
        EditText money = activity.findViewById(R.id.et_money);
        assertEquals("420.00", money.getText().toString());
        // 420.5 is over the 420 on offer, so it is refused on the screen and nothing is started.
        money.setText("420.5");
        later();
        activity.findViewById(R.id.btn_p).performClick();
        assertEquals("可转账金额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLoneDecimalPointIsNotSent() throws Exception {
        login();
        LirunZhuanDaikuanActivity activity = open();
        activity.findViewById(R.id.mCheckBox1).performClick();
        // A lone "." counts as no amount at all: the screen asks for an amount and the commission
        // stays 860.5.
        type(activity, R.id.et_money, ".");
        later();
        activity.findViewById(R.id.btn_p).performClick();
        assertEquals("请输入转账金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(860.5, warehouse().get("warehouseCommsion").getAsDouble(), 0.001);
    }
}
