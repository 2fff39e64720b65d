/*
 * Tests the warehouse account page: its three figures, the screen behind each entry, and the path
 * taken when no bank card is bound. open() waits for the balance to load. tap() clicks an entry
 * and returns what started() reports, which the tests compare with class names or with null when
 * nothing opened.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.account.BankCardActivity;
import com.torvarix.gingerpower.ui.activity.store.account.CertificationActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MyYuncangActivityTest extends ToolsTestBase {

    private MyYuncangActivity open() throws Exception {
        MyYuncangActivity activity = Robolectric.buildActivity(MyYuncangActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.tv_balance).isEmpty());
        return activity;
    }

    private static String tap(MyYuncangActivity activity, int id) {
        later();
        activity.findViewById(id).performClick();
        return started(activity);
    }

    @Test
    public void accountShowsBothProfitsAndOpensEachPart() throws Exception {
        login();
        MyYuncangActivity activity = open();
        // The balance 1280.5 is the 860.5 commission plus the 420.0 third-party profit.
        assertEquals("1280.5", text(activity, R.id.tv_balance));
        assertEquals("860.5", text(activity, R.id.tv_surplusAmount));
        assertEquals("420.0", text(activity, R.id.tv_orderLock));

        // Each entry is tapped in turn, and each check reads only the screen started by that tap.
        assertEquals(CashCardActivity3.class.getName(), tap(activity, R.id.ll_cash_card));
        assertEquals(CashRecordActivity3.class.getName(), tap(activity, R.id.ll_record));
        assertEquals(BankCardActivity.class.getName(), tap(activity, R.id.ll_card));
        assertEquals(WarehouseActivity.class.getName(), tap(activity, R.id.rl_my_yuncang));
        assertEquals(WarehouseHomeActivity.class.getName(), tap(activity, R.id.rl_yuncangdaojia));
        assertEquals(LirunZhuanDaikuanActivity.class.getName(), tap(activity, R.id.rl_lirun_zhuanhuan));
        assertEquals(WarehouseCommsionRecordActivity2.class.getName(), tap(activity, R.id.rl_surplus));
    }

    @Test
    public void withoutACardWithdrawalAsksForTheCard() throws Exception {
        login();
        // bindBank is cleared before open(), so the account loads as one without a card.
        warehouse().addProperty("bindBank", 0);
        MyYuncangActivity activity = open();
        // With no card, the withdrawal entry starts nothing and shows a dialog; its button leads
        // to certification.
        assertNull(tap(activity, R.id.ll_cash_card));
        clickInDialog("去认证");
        assertEquals(CertificationActivity.class.getName(), started(activity));
    }
}
