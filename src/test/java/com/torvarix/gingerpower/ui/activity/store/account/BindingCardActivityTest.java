/*
 * Follows binding a bank card from the real-name data onward: the card form, the SMS code check on
 * VerifyPhoneActivity, and the bound card on BankCardActivity. fromCertification() builds the
 * extras the form starts with. fillCardForm() fills and submits the form and returns the intent
 * for the code screen. SmsInbox catches the code sent to the reserved mobile, so the tests type
 * what was really sent. The tests read the server's shop record through shop() to see whether a
 * card was written.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.SmsInbox;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Binding a bank card: the card form, the SMS code to the reserved mobile, the bound card. */
public class BindingCardActivityTest extends StoreTestBase {

    /** What the real-name form hands on once both ID photos are uploaded. */
    private static Intent fromCertification() {
        Intent intent = new Intent();
        intent.putExtra("str_id_z", "upload/idcard_front.jpg");
        intent.putExtra("str_id_f", "upload/idcard_back.jpg");
        intent.putExtra("name", "张小姜");
        intent.putExtra("id", "330106199001011234");
        return intent;
    }

    /**
     * Waits for the reserved mobile to fill in, then for requests to settle, so the bank list is
     * loaded before the picker opens. Picking entry 1 sets 建设银行, which the bound card later
     * carries as bank_id 10.
     */
    private Intent fillCardForm() throws Exception {
        Intent start = fromCertification().setClass(org.robolectric.RuntimeEnvironment.getApplication(),
                BindingCardActivity.class);
        BindingCardActivity form = Robolectric.buildActivity(BindingCardActivity.class, start).setup().get();
        waitFor(() -> !text(form, R.id.et_phone).isEmpty());
        // the bank list comes with its own request: the picker shows it once that has answered
        waitFor(Screens::quiet);
        form.findViewById(R.id.rl_select_bank).performClick();
        pick(form, 1);
        assertEquals("建设银行", text(form, R.id.tv_bank_name));
        type(form, R.id.et_bank_id, "6217000011112222333");
        type(form, R.id.et_branch, "杭州文三支行");
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting a number and branch starts VerifyPhoneActivity rather than binding at once,
        // and the card data travels on in that intent.
        Intent verify = shadowOf(form).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
        return verify;
    }

    @Test
    public void aCardIsBoundWithTheCodeSentToTheReservedMobile() throws Exception {
        login();
        // With no bound card and an unverified account, the binding both writes a new bank entry
        // and sets realname_done back to 1.
        shop().remove("bank");
        shop().getAsJsonObject("account").addProperty("realname_done", 0);
        Intent verify = fillCardForm();
        assertEquals("13800000001", verify.getStringExtra("phone"));

        // The inbox stays open only while the code screen runs. Try-with-resources closes it
        // before the bank record is read.
        try (SmsInbox sms = new SmsInbox()) {
            VerifyPhoneActivity activity = Robolectric.buildActivity(VerifyPhoneActivity.class, verify).setup().get();
            waitFor(() -> sms.code("13800000001") != null);
            // The tip masks the middle four digits of 13800000001, giving 138****0001.
            assertEquals("已向您预留的手机138****0001发送验证码", text(activity, R.id.tv_phone_tip));
            type(activity, R.id.et_code, sms.code("13800000001"));
            activity.findViewById(R.id.btn_p).performClick();
            waitFor(activity::isFinishing);
        }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JsonObject bank = shop().getAsJsonObject("bank");
        assertEquals("10", bank.get("bank_id").getAsString());
        assertEquals("6217000011112222333", bank.get("cardno").getAsString());
        assertEquals("杭州文三支行", bank.get("openbank").getAsString());
        assertEquals(1, shop().getAsJsonObject("account").get("realname_done").getAsInt());

        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        waitFor(() -> !text(card, R.id.tv_bank_num).isEmpty());
        assertEquals("建设银行", text(card, R.id.tv_bank_name));
        // The card screen shows only the last four digits of 6217000011112222333, which are 2333.
        assertEquals("2333", text(card, R.id.tv_bank_num));
    }

    @Test
    public void aWrongCodeBindsNothing() throws Exception {
        login();
        Intent verify = fillCardForm();
        try (SmsInbox sms = new SmsInbox()) {
            VerifyPhoneActivity activity = Robolectric.buildActivity(VerifyPhoneActivity.class, verify).setup().get();
            waitFor(() -> sms.code("13800000001") != null);
            // Picks a code that surely differs from the one sent: 000001 if the real code happens
            // to be 000000, otherwise 000000.
            String wrong = "000000".equals(sms.code("13800000001")) ? "000001" : "000000";
            type(activity, R.id.et_code, wrong);
            activity.findViewById(R.id.btn_p).performClick();
            waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The shop keeps its earlier card, bank_id 9, since the failed check wrote nothing.
        assertEquals("9", shop().getAsJsonObject("bank").get("bank_id").getAsString());
    }

    @Test
    public void theBoundCardsBankIsSentWhenNoneIsPicked() throws Exception {
        login();
        Intent start = fromCertification().setClass(org.robolectric.RuntimeEnvironment.getApplication(),
                BindingCardActivity.class);
        BindingCardActivity form = Robolectric.buildActivity(BindingCardActivity.class, start).setup().get();
        // With a card already bound, the form is prefilled from it, including the branch, and
        // shows its bank, 工商银行.
        waitFor(() -> !text(form, R.id.et_branch).isEmpty());
        assertEquals("工商银行", text(form, R.id.tv_bank_name));
        form.findViewById(R.id.btn_submit).performClick();
        // With no bank picked, the bound card's bank_id 9 goes on to the code screen.
        assertEquals("9", shadowOf(form).getNextStartedActivity().getStringExtra("bank_id"));
    }

    @Test
    public void theFormWantsTheCardNumber() throws Exception {
        login();
        Intent start = fromCertification().setClass(org.robolectric.RuntimeEnvironment.getApplication(),
                BindingCardActivity.class);
        // Removing the card after the intent is built but before the form starts leaves the number
        // field empty. Submit then stops at the card-number toast and starts nothing.
        shop().remove("bank");
        BindingCardActivity form = Robolectric.buildActivity(BindingCardActivity.class, start).setup().get();
        waitFor(() -> !text(form, R.id.et_phone).isEmpty());
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        assertNull(started(form));
    }

    @Test
    public void theCardScreenOpensWithNoCardBound() throws Exception {
        login();
        shop().remove("bank");
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        // With no card the number never fills, so the test waits instead for the loading view to
        // go, then expects an empty number.
        waitFor(() -> card.findViewById(R.id.mloading).getVisibility() == View.GONE);
        assertEquals("", text(card, R.id.tv_bank_num));
    }
}
