/*
 * Tests withdrawing warehouse profit to the bound bank card, checking the amounts that remain in
 * the server's warehouse "1001" record after each attempt. mCheckBox2 chooses the third-party
 * profit (warehouseAccount, 420 at the start) and mCheckBox1 chooses the commission (860.5).
 * open() waits for the card line to load, and submit() types an amount and presses the button. The
 * tests cover a withdrawal that shows up in the details and records screens, withdrawing
 * everything, amounts refused on the screen, and a refusal from the server.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import android.support.v4.app.FragmentActivity;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.fragment.YunCangRecordsFragment;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.host;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CashCardActivity3Test extends ToolsTestBase {

    private CashCardActivity3 open() throws Exception {
        CashCardActivity3 activity = Robolectric.buildActivity(CashCardActivity3.class).setup().get();
        // The card label is filled in once the account data arrives, so the tests wait for it
        // before choosing a method.
        waitFor(() -> !text(activity, R.id.tv_bank_num).isEmpty());
        return activity;
    }

    private static void submit(CashCardActivity3 activity, String money) {
        type(activity, R.id.et_money, money);
        later();
        activity.findViewById(R.id.btn_p).performClick();
    }

    @Test
    public void thirdPartyProfitIsWithdrawnAndShownInTheRecords() throws Exception {
        login();
        CashCardActivity3 activity = open();
        assertEquals("工商银行(**** 3445)", text(activity, R.id.tv_bank_num));
        activity.findViewById(R.id.mCheckBox2).performClick();
        submit(activity, "100");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashDetailsActivity3.class.getName(), details.getComponent().getClassName());
        // 420 - 100 leaves 320 in warehouseAccount, while the commission stays 860.5 because only
        // the third-party profit was chosen.
        assertEquals(320.0, warehouse().get("warehouseAccount").getAsDouble(), 0.001);
        assertEquals(860.5, warehouse().get("warehouseCommsion").getAsDouble(), 0.001);

        CashDetailsActivity3 shown = Robolectric.buildActivity(CashDetailsActivity3.class, details).setup().get();
        waitFor(() -> !text(shown, R.id.tv_bank_num).isEmpty());
        assertEquals("提现金额 ¥100.00", text(shown, R.id.tv_money));

        CashRecordActivity3 records = Robolectric.buildActivity(CashRecordActivity3.class).setup().get();
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        // The server starts with two settle records, so the new withdrawal makes 3 and is shown at
        // row 0 as under review.
        waitFor(() -> count(list) == 3);
        assertEquals("审核中", text(row(list, 0), R.id.tv_status));
        assertEquals("¥100.00", text(row(list, 0), R.id.tv_price));

        // the withdrawal records of third-party profit alone
        FragmentActivity host = host(YunCangRecordsFragment.newInstance(0));
        RecyclerView accountOnly = host.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(accountOnly) == 2);
    }

    @Test
    public void allFillsInTheChosenProfitWhichCanBeWithdrawn() throws Exception {
        login();
        CashCardActivity3 activity = open();
        activity.findViewById(R.id.mCheckBox2).performClick();
        later();
        activity.findViewById(R.id.tv_cash_all).performClick();
        // "All" fills in the whole chosen profit, 420, with two decimals.
        assertEquals("420.00", text(activity, R.id.et_money));
        later();
        activity.findViewById(R.id.btn_p).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Withdrawing all 420.00 leaves warehouseAccount at 0.
        assertEquals(0.0, warehouse().get("warehouseAccount").getAsDouble(), 0.001);
    }

    @Test
    public void anAmountAboveTheChosenProfitIsRefusedOnTheSpot() throws Exception {
        login();
        CashCardActivity3 activity = open();
        activity.findViewById(R.id.mCheckBox2).performClick();
        // 420.01 exceeds the 420 on offer by one cent and is refused at once, without waiting for
        // the server.
        submit(activity, "420.01");
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        // A second click on the same box clears it, so the next submit has no method chosen.
        activity.findViewById(R.id.mCheckBox2).performClick();
        submit(activity, "10");
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // tools_settles keeps its starting 2 entries, so neither refused submit was sent.
        assertEquals(2, server.db.getAsJsonArray("tools_settles").size());
    }

    @Test
    public void theServerRefusesWhenTheRealNameCheckIsPending() throws Exception {
        login();
        CashCardActivity3 activity = open();
        // realname_need is set after the screen has loaded, so only the withdrawal request meets
        // it; the commission of 860.5 is unchanged after the refusal.
        warehouse().addProperty("realname_need", 1);
        activity.findViewById(R.id.mCheckBox1).performClick();
        submit(activity, "10");
        waitFor(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(860.5, warehouse().get("warehouseCommsion").getAsDouble(), 0.001);
    }
}
