/*
 * Tests binding a new phone number with an SMS code captured by SmsInbox, which each test opens
 * and closes with try-with-resources. A correct code must change both the user's mobile and
 * info.mobile on the server. A wrong code must give the 验证码错误 toast, keep the screen open and
 * leave 13800000001. A number that fails the mobile check must get no code at all.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.SmsInbox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class BinDingPhoneActivityTest extends MineTestBase {


    /**
     * Logs in, types the number and taps the countdown, then waits until the inbox holds a code
     * for that number, so callers can read it right away.
     */
    private BinDingPhoneActivity open(SmsInbox sms, String mobile) throws Exception {
        login();
        BinDingPhoneActivity activity = Robolectric.buildActivity(BinDingPhoneActivity.class).setup().get();
        type(activity, R.id.et_phone, mobile);
        activity.findViewById(R.id.tv_countDown).performClick();
        waitFor(() -> sms.code(mobile) != null);
        return activity;
    }

    @Test
    public void theCodeSentToTheNewPhoneBindsIt() throws Exception {
        try (SmsInbox sms = new SmsInbox()) {
            BinDingPhoneActivity activity = open(sms, "13500000009");
            type(activity, R.id.et_code, sms.code("13500000009"));
            activity.findViewById(R.id.btn_p).performClick();
            waitFor(activity::isFinishing);
            assertEquals("13500000009", user().get("mobile").getAsString());
            assertEquals("13500000009", user().getAsJsonObject("info").get("mobile").getAsString());
        }
    }

    @Test
    public void aWrongCodeLeavesThePhoneAsItWas() throws Exception {
        try (SmsInbox sms = new SmsInbox()) {
            BinDingPhoneActivity activity = open(sms, "13500000009");
            // Picks a code that surely differs from the one sent: 000000, or 111111 when 000000
            // was the code sent.
            String wrong = sms.code("13500000009").equals("000000") ? "111111" : "000000";
            type(activity, R.id.et_code, wrong);
            activity.findViewById(R.id.btn_p).performClick();
            waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
            assertEquals("13800000001", user().get("mobile").getAsString());
        }
    }

    @Test
    public void aNumberThatIsNoMobileGetsNoCode() throws Exception {
        try (SmsInbox sms = new SmsInbox()) {
            login();
            BinDingPhoneActivity activity = Robolectric.buildActivity(BinDingPhoneActivity.class).setup().get();
            // A ten-digit number fails the mobile check on the device, so the toast comes at once
            // and no code is ever sent.
            type(activity, R.id.et_phone, "2350000000");
            activity.findViewById(R.id.tv_countDown).performClick();
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            assertNull(sms.code("2350000000"));
        }
    }
}
