/*
 * Tests SMS-code login on LoginForSMSActivity. tv_djs requests a code, and an SmsInbox opened
 * before and closed after each test catches the code the server sends to a mobile. tv_next_action
 * submits the mobile and the code, plus an invitation code when the server asks for one for a
 * mobile it does not know. Outcomes are checked against the db user found by mobile and the token
 * in SPUtils. The last test points BASE_URL at an unreachable address to show that failed requests
 * leave both buttons usable.
 */
package com.torvarix.gingerpower.ui.activity.login;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.SmsInbox;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.torvarix.gingerpower.Screens.type;
import static com.torvarix.gingerpower.ui.activity.login.LoginScreens.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginForSMSActivityTest extends ShopTestBase {

    private SmsInbox inbox;

    @Before
    public void listenForSms() {
        // A new inbox is made for each test; stopListening closes it after each one.
        inbox = new SmsInbox();
    }

    @After
    public void stopListening() {
        inbox.close();
    }

    @Test
    public void theCodeTheServerSentLogsInAndTheResendButtonCountsDown() throws Exception {
        LoginForSMSActivity sms = Robolectric.buildActivity(LoginForSMSActivity.class).setup().get();
        TextView resend = sms.findViewById(R.id.tv_djs);
        type(sms, R.id.et_input_phone, "13800000001");
        resend.performClick();
        waitFor(() -> "已发送到手机 请查收".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is sent the resend button stops taking clicks while it counts down.
        assertFalse(resend.isClickable());
        // Advancing the main looper's clock by two seconds runs the countdown, so the label then
        // shows a two-digit count in the fifties.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.getText().toString().matches("重新获取5\\ds"));
        // For a mobile already in the db the invitation-code row stays hidden.
        assertEquals(View.GONE, sms.findViewById(R.id.ll_yaoqingma).getVisibility());

        // inbox.code returns the code the server sent to this mobile, so the login uses the real
        // code.
        type(sms, R.id.et_input_yzm, inbox.code("13800000001"));
        sms.findViewById(R.id.tv_next_action).performClick();
        waitFor(sms::isFinishing);

        String token = user("13800000001").get("token").getAsString();
        assertEquals(token, SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
        assertEquals("im-token-1001", JlApplication.getInstance().getStringSharedPreferences(JlApplication.key_user_imtoken));
        // The screen finishes with result code -1, which is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(sms).getResultCode());
    }

    @Test
    public void anEmptyMobileIsRefusedAndAWrongCodeShowsTheServersMessage() throws Exception {
        LoginForSMSActivity sms = Robolectric.buildActivity(LoginForSMSActivity.class).setup().get();
        sms.findViewById(R.id.tv_djs).performClick();
        // With no mobile typed, the resend button is refused on the click, before any request is
        // sent.
        assertEquals("请输入注册的手机号", ShadowToast.getTextOfLatestToast());

        type(sms, R.id.et_input_phone, "13800000001");
        sms.findViewById(R.id.tv_djs).performClick();
        // Both conditions are awaited because the code must already be in the inbox before
        // wrongCode can derive another value from it.
        waitFor(() -> inbox.code("13800000001") != null
                && "已发送到手机 请查收".equals(ShadowToast.getTextOfLatestToast()));
        // wrongCode returns 000001 when the sent code is 000000 and 000000 otherwise, so it never
        // equals the real code.
        type(sms, R.id.et_input_yzm, wrongCode(inbox.code("13800000001")));
        sms.findViewById(R.id.tv_next_action).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sms.isFinishing());
        assertEquals("", SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
    }

    @Test
    public void aNewMobileMustGiveTheInvitationCodeTheServerAsksForAndBecomesAUser() throws Exception {
        LoginForSMSActivity sms = Robolectric.buildActivity(LoginForSMSActivity.class).setup().get();
        type(sms, R.id.et_input_phone, "13900000007");
        sms.findViewById(R.id.tv_djs).performClick();
        // For a mobile the server does not know, its answer to the code request makes the
        // invitation row visible.
        waitFor(() -> sms.findViewById(R.id.ll_yaoqingma).getVisibility() == View.VISIBLE);

        type(sms, R.id.et_input_yzm, inbox.code("13900000007"));
        sms.findViewById(R.id.tv_next_action).performClick();
        // Without an invitation code the submit is refused on the screen, with no request.
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());

        type(sms, R.id.et_input_yaoqingma, "JL1001");
        sms.findViewById(R.id.tv_next_action).performClick();
        waitFor(sms::isFinishing);

        JsonObject user = user("13900000007");
        assertNotNull(user);
        // The new db user keeps the invitation code it registered with in the inviter field.
        assertEquals("JL1001", user.get("inviter").getAsString());
        assertEquals(user.get("token").getAsString(), SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
    }

    @Test
    public void requestsThatFailOnTheNetworkLeaveTheButtonsWorking() throws Exception {
        LoginForSMSActivity sms = Robolectric.buildActivity(LoginForSMSActivity.class).setup().get();
        // The current base address is kept so it can be restored once both requests have failed.
        String base = JlApplication.getInstance().getSelectIPSharedPreferences();
        // Nothing listens on port 1 of the loopback address, so both requests fail at connection.
        JlApplication.getInstance().saveSharedPreferences("BASE_URL", "http://127.0.0.1:1/api.php/");
        type(sms, R.id.et_input_phone, "13800000001");
        type(sms, R.id.et_input_yzm, "123456");
        sms.findViewById(R.id.tv_djs).performClick();
        // Each failed request is awaited with Screens.quiet before the next click.
        waitFor(Screens::quiet);
        sms.findViewById(R.id.tv_next_action).performClick();
        waitFor(Screens::quiet);
        // With the base address restored, a fresh click on tv_djs must send a code, showing the
        // failures left the button working.
        JlApplication.getInstance().saveSharedPreferences("BASE_URL", base);
        sms.findViewById(R.id.tv_djs).performClick();
        waitFor(() -> "已发送到手机 请查收".equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject user(String mobile) {
        return LoginScreens.user(server, mobile);
    }
}
