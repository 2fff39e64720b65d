/*
 * Checks the shop's money screen: the figures it shows once its data loads, where each row leads,
 * and how withdrawal and transfer are blocked. Each test logs in and may change the server's shop
 * record through shop() before open() builds the screen, so the screen loads the changed data.
 * tap() clicks one row and returns what it started, which the asserts compare with an activity
 * class name, or null when the screen stayed put and showed a dialog.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.app.Dialog;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;
import com.torvarix.gingerpower.views.WarningDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.dialog;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountActivityTest extends StoreTestBase {

    /**
     * The balance label fills only after the account data answers, so waiting on it keeps every
     * assertion off the empty first layout.
     */
    private AccountActivity open() throws Exception {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.tv_balance).isEmpty());
        return activity;
    }

    /**
     * later() runs before each click, and the started screen is read right after it, so each call
     * checks only the one row tapped.
     */
    private static String tap(AccountActivity activity, int id) {
        later();
        activity.findViewById(id).performClick();
        return started(activity);
    }

    @Test
    public void accountShowsTheBalancesAndOpensEachPart() throws Exception {
        login();
        AccountActivity activity = open();
        // all money = the balance and what orders keep locked (250 + 120 - 50)
        assertEquals("3000.50", text(activity, R.id.tv_balance));
        // Available money plus the locked amount makes up the balance: 2680.50 + 320.00 = 3000.50.
        assertEquals("2680.50", text(activity, R.id.tv_surplusAmount));
        assertEquals("320.00", text(activity, R.id.tv_orderLock));
        assertEquals("保证金 ¥1000.00", text(activity, R.id.tv_bondMoney));

        assertEquals(RechargeActivity.class.getName(), tap(activity, R.id.ll_recharge));
        assertEquals(CashRecordActivity.class.getName(), tap(activity, R.id.ll_record));
        assertEquals(CashCardActivity.class.getName(), tap(activity, R.id.ll_cash_card));
        assertEquals(BankCardActivity.class.getName(), tap(activity, R.id.ll_card));
        assertEquals(TransferActivity.class.getName(), tap(activity, R.id.ll_transfer));
        assertEquals(SurplusActivity.class.getName(), tap(activity, R.id.rl_surplus));
        assertEquals(LockAmountActivity.class.getName(), tap(activity, R.id.rl_orderlock));
    }

    @Test
    public void withdrawAndTransferWaitForTheRealNameCheck() throws Exception {
        login();
        // Setting realname_done to 0 in the shop record before open() makes the screen load an
        // unverified account.
        shop().getAsJsonObject("account").addProperty("realname_done", 0);
        AccountActivity activity = open();

        // The withdraw row starts nothing while the check is missing, and a WarningDialog with the
        // regulatory notice shows instead.
        assertNull(tap(activity, R.id.ll_cash_card));
        Dialog prompt = dialog();
        assertTrue(prompt instanceof WarningDialog);
        assertEquals("根据监管要求，提现和转账前请先完成实名认证", text(prompt.getWindow().getDecorView(), R.id.tv_content));
        prompt.dismiss();
        // Transfer is held back by the same check, so after the first dialog is dismissed a new
        // one shows.
        assertNull(tap(activity, R.id.ll_transfer));
        assertTrue(dialog().isShowing());
    }

    @Test
    public void withoutACardWithdrawalAsksToBindOne() throws Exception {
        login();
        // With no bank entry in the record, withdrawing asks for certification. Its 去认证 button
        // leads to CertificationActivity, and the card row starts nothing either.
        shop().remove("bank");
        AccountActivity activity = open();

        assertNull(tap(activity, R.id.ll_cash_card));
        clickInDialog("去认证");
        assertEquals(CertificationActivity.class.getName(), started(activity));
        assertNull(tap(activity, R.id.ll_card));
    }
}
