/*
 * Tests the income page and the warehouse-income withdrawal it leads to. The first test checks the
 * three totals, then taps each entry and compares the class name that started() reports with the
 * screen expected. The second test withdraws the whole warehouse income offered on
 * CashCardActivity4, which hands over to the same details screen used by CashCardActivity3.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.YunCangTiXianNewActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;

/** The income page (a screen nothing in the app opens yet; started directly). */
public class MyShouRuActivityTest extends ToolsTestBase {

    /**
     * Returns what started() reports for the tapped entry, which the tests compare with class
     * names.
     */
    private static String tap(MyShouRuActivity activity, int id) {
        later();
        activity.findViewById(id).performClick();
        return started(activity);
    }

    @Test
    public void incomeShowsTheTotalsAndOpensWithdrawalAndRecords() throws Exception {
        login();
        MyShouRuActivity activity = Robolectric.buildActivity(MyShouRuActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.tv_zsr).isEmpty());
        // The total 1280.50 is the 860.5 commission plus the 420.0 third-party profit that the
        // warehouse account screen shows.
        assertEquals("1280.50", text(activity, R.id.tv_zsr));
        assertEquals("1260.00", text(activity, R.id.tv_xdls));
        assertEquals("880.00", text(activity, R.id.tv_jxpf));

        assertEquals(CashCardActivity4.class.getName(), tap(activity, R.id.rl_tixianyinhangka));
        assertEquals(WarehouseCommsionRecordActivity4.class.getName(), tap(activity, R.id.rl_xdls));
        // without self-help income the records are the warehouse ones alone
        assertEquals(YunCangTiXianNewActivity.class.getName(), tap(activity, R.id.rl_tixianjilv));
    }

    @Test
    public void theWholeWarehouseIncomeOnOfferCanBeWithdrawn() throws Exception {
        login();
        CashCardActivity4 cash = Robolectric.buildActivity(CashCardActivity4.class).setup().get();
        waitFor(() -> !text(cash, R.id.tv_title01).isEmpty());
        // The 420.0 on offer is the same third-party profit that CashCardActivity3 withdraws.
        assertEquals("云仓收入(¥420.0)", text(cash, R.id.tv_title01));
        cash.findViewById(R.id.tv_cash_all).performClick();
        later();
        cash.findViewById(R.id.btn_p).performClick();
        // Withdrawing the full amount finishes this screen and starts the details screen.
        waitFor(cash::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(CashDetailsActivity3.class.getName(), started(cash));
    }
}
