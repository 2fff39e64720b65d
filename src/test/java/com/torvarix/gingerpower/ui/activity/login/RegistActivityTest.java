/*
 * Tests registration on RegistActivity. tv_djs sends a code that a per-test SmsInbox catches, then
 * the code, a password and an invitation code are submitted through tv_next_action. The first test
 * follows a successful registration into LoginActivity and logs in with the chosen password. It
 * checks the db user, the saved token, and InfoActivity's level label. The second test shows the
 * refusals for a registered mobile, a wrong code and a missing invitation, and that none of them
 * creates a user.
 */
package com.torvarix.gingerpower.ui.activity.login;


import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.SmsInbox;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.ui.activity.mine.InfoActivity;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static com.torvarix.gingerpower.ui.activity.login.LoginScreens.user;
import static com.torvarix.gingerpower.ui.activity.login.LoginScreens.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class RegistActivityTest extends ShopTestBase {

    /**
     * This mobile is not a seeded user, so the second test can assert that no db user exists for
     * it.
     */
    private static final String MOBILE = "13900000008";

    private SmsInbox inbox;

    @Before
    public void listenForSms() {
        inbox = new SmsInbox();
    }

    @After
    public void stopListening() {
        inbox.close();
    }

    @Test
    public void registeringWithTheCodeAndAnInvitationLetsTheNewUserLogIn() throws Exception {
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(reg, R.id.et_input_phone, MOBILE);
        reg.findViewById(R.id.tv_djs).performClick();
        waitFor(() -> "已发送到手机 请查收".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.et_input_yzm, inbox.code(MOBILE));
        type(reg, R.id.et_input_password, "pass789");
        type(reg, R.id.et_input_yaoqingma, "JL1001");
        reg.findViewById(R.id.tv_next_action).performClick();
        waitFor(reg::isFinishing);
        // The screen finishing with the success toast marks a completed registration.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The login screen opens with the new mobile filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The new login screen opens with the registered mobile already in its phone field.
        assertEquals(MOBILE, text(login, R.id.et_input_phone));
        type(login, R.id.et_input_password, "pass789");
        login.findViewById(R.id.tv_login_action).performClick();
        waitFor(login::isFinishing);
        JsonObject user = user(server, MOBILE);
        assertEquals(user.get("token").getAsString(), SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
        // The server stored the invitation code on the new user as its inviter.
        assertEquals("JL1001", user.get("inviter").getAsString());

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // InfoActivity loads the profile asynchronously, so the test waits for the level label it
        // shows for the new user.
        waitFor(() -> "代理级别：   会员".equals(text(info, R.id.tv_level_name)));
    }

    @Test
    public void aRegisteredMobileAWrongCodeAndAMissingInvitationAreRefused() throws Exception {
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(reg, R.id.et_input_phone, "13800000001");
        reg.findViewById(R.id.tv_djs).performClick();
        // For an already registered mobile the server refuses to send a code and says so in the
        // toast.
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(reg, R.id.et_input_phone, MOBILE);
        reg.findViewById(R.id.tv_djs).performClick();
        // Waiting for both the code and the toast means the code can be read from the inbox right
        // after.
        waitFor(() -> inbox.code(MOBILE) != null && "已发送到手机 请查收".equals(ShadowToast.getTextOfLatestToast()));
        String code = inbox.code(MOBILE);
        type(reg, R.id.et_input_password, "pass789");
        type(reg, R.id.et_input_yzm, wrongCode(code));
        reg.findViewById(R.id.tv_next_action).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // With the correct code but no invitation code the submit is still refused.
        type(reg, R.id.et_input_yzm, code);
        reg.findViewById(R.id.tv_next_action).performClick();
        waitFor(() -> "请输入邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        // After all three refusals the screen is open and the db has no user for the mobile.
        assertNull(user(server, MOBILE));
    }
}
