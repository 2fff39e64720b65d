/*
 * Exercises the self-help withdrawal screen against account 1001 on the server, whose balance
 * starts at 320.50. One test withdraws 100, follows the started intent into the details screen,
 * then finds the same record in the withdrawal list. The others try an empty amount, an amount one
 * cent over the balance and a lone decimal point. Each of these must be refused with a toast,
 * start no screen and leave the stored balance as it was. The money helper lets every test compare
 * the stored balance before and after.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawing the self-help money, and the records of it. */
public class CashCardActivity2Test extends ExamineTestBase {

    /**
     * Reads the balance straight from the server's selfware_accounts record for 1001, not from the
     * screen, so it shows what a request actually changed.
     */
    private double money() {
        return server.db.getAsJsonObject("selfware_accounts").getAsJsonObject("1001").get("money").getAsDouble();
    }

    @Test
    public void aWithdrawalLeavesTheAccountAndShowsAsBeingProcessed() throws Exception {
        CashCardActivity2 card = Robolectric.buildActivity(CashCardActivity2.class).setup().get();
        // The screen drops the trailing zero and shows "¥320.5" for the stored 320.50; the text is
        // the sign that loading finished.
        waitFor(() -> "¥320.5".equals(text(card, R.id.tv_money)));
        assertEquals("工商银行(6222********1234)", text(card, R.id.tv_bank_num));

        type(card, R.id.et_money, "100");
        later();
        card.findViewById(R.id.btn_p).performClick();
        waitFor(card::isFinishing);
        Intent details = shadowOf(card).getNextStartedActivity();
        assertEquals(CashDetailsActivity2.class.getName(), details.getComponent().getClassName());
        // 320.50 minus the 100 withdrawn leaves 220.50; the 0.001 tolerance absorbs double
        // rounding.
        assertEquals(220.50, money(), 0.001);
        // The new withdrawal is looked up by the id the card passed to the details screen, which
        // ties the intent to the stored record.
        JsonObject withdraw = entry(server.db.getAsJsonArray("selfware_withdraws"), "id", details.getStringExtra("id"));
        assertEquals("100.00", withdraw.get("settle_money").getAsString());

        CashDetailsActivity2 shown = Robolectric.buildActivity(CashDetailsActivity2.class, details).setup().get();
        // The details screen formats the amount from a double, hence "100.0" while the stored
        // settle_money reads "100.00".
        waitFor(() -> "提现金额 ¥100.0".equals(text(shown, R.id.tv_money)));
        // A withdrawal still in process shows no action button on its details.
        assertEquals(View.GONE, shown.findViewById(R.id.btn_p).getVisibility());

        CashRecordActivity2 records = Robolectric.buildActivity(CashRecordActivity2.class).setup().get();
        View root = records.getWindow().getDecorView();
        waitFor(() -> rowOnScreen(root, "处理中") != null);
        later();
        // The list row is found by its amount "¥100.00", and clicking it must open details for the
        // same id the card produced.
        rowOnScreen(root, "¥100.00").performClick();
        assertEquals(details.getStringExtra("id"), shadowOf(records).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void anEmptyOrTooLargeAmountIsNotSent() throws Exception {
        CashCardActivity2 card = Robolectric.buildActivity(CashCardActivity2.class).setup().get();
        waitFor(() -> "¥320.5".equals(text(card, R.id.tv_money)));

        later();
        // The field is still empty here, which must give the enter-an-amount toast.
        card.findViewById(R.id.btn_p).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 320.51 is one cent above the 320.50 balance, the smallest amount that must be refused.
        type(card, R.id.et_money, "320.51");
        later();
        card.findViewById(R.id.btn_p).performClick();
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());

        later();
        // The withdraw-all control fills the field with the whole balance to two decimals and
        // sends nothing on its own.
        card.findViewById(R.id.tv_cash_all).performClick();
        assertEquals("320.50", text(card, R.id.et_money));
        assertNull(started(card));
        assertFalse(card.isFinishing());
        assertEquals(320.50, money(), 0.001);
    }

    @Test
    public void aLoneDecimalPointIsNotSent() throws Exception {
        CashCardActivity2 card = Robolectric.buildActivity(CashCardActivity2.class).setup().get();
        waitFor(() -> "¥320.5".equals(text(card, R.id.tv_money)));

        // A lone "." must be treated like an empty field, with the same toast, rather than going
        // out as a number.
        type(card, R.id.et_money, ".");
        later();
        card.findViewById(R.id.btn_p).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
        assertEquals(320.50, money(), 0.001);
    }
}
