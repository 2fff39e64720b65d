/*
 * Covers password reset across two screens. FindPasswordActivity checks the mobile, sends an SMS
 * code that is read back through SmsInbox, and on a right code starts SettingPasswordActivity,
 * where the two password entries must match before the server stores the new password.
 * verifiedIntent runs the first screen through to a verified code and returns the intent it
 * started, so tests can build the second screen directly. Mobile 13800000001 starts with password
 * 123456 in the server data, as the last check of the refusal test shows.
 */
package com.torvarix.gingerpower.ui.activity.login;

import android.content.Intent;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.SmsInbox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.type;
import static com.torvarix.gingerpower.ui.activity.login.LoginScreens.user;
import static com.torvarix.gingerpower.ui.activity.login.LoginScreens.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FindPasswordActivityTest extends ShopTestBase {

    private static final String MOBILE = "13800000001";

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
    public void theSmsCodeLeadsToSettingANewPasswordThatTheServerKeeps() throws Exception {
        SettingPasswordActivity setting = Robolectric.buildActivity(SettingPasswordActivity.class, verifiedIntent()).setup().get();
        type(setting, R.id.et_input_password01, "newpass1");
        type(setting, R.id.et_input_password, "newpass1");
        setting.findViewById(R.id.tv_login_action).performClick();
        // The screen closes once the server has stored the password.
        waitFor(setting::isFinishing);

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The server's user entry holds the new password as typed.
        assertEquals("newpass1", user(server, MOBILE).get("password").getAsString());
    }

    @Test
    public void anUnknownMobileAWrongCodeAndUnequalPasswordsAreRefused() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // A mobile with no user, which the server refuses before sending a code.
        type(find, R.id.et_input_phone, "13900000009");
        find.findViewById(R.id.tv_djs).performClick();
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        type(find, R.id.et_input_phone, MOBILE);
        find.findViewById(R.id.tv_djs).performClick();
        // Waits for both the code in the inbox and the sent toast, since either can arrive later.
        waitFor(() -> inbox.code(MOBILE) != null && "已发送到手机 请查收".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.et_input_yzm, wrongCode(inbox.code(MOBILE)));
        find.findViewById(R.id.tv_next_action).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());
        // started gives null: no next screen opened after the wrong code.
        assertNull(started(find));

        // A fresh verified intent is needed because the first screen above never reached the
        // second.
        SettingPasswordActivity setting = Robolectric.buildActivity(SettingPasswordActivity.class, verifiedIntent()).setup().get();
        type(setting, R.id.et_input_password01, "newpass1");
        type(setting, R.id.et_input_password, "newpass2");
        setting.findViewById(R.id.tv_login_action).performClick();
        // The mismatch is caught without a server call, so the toast is read at once and the
        // stored password stays 123456.
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", user(server, MOBILE).get("password").getAsString());
    }

    /** Asks for the reset code on FindPasswordActivity and gives back the intent it opens SettingPassword with. */
    private Intent verifiedIntent() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.et_input_phone, MOBILE);
        find.findViewById(R.id.tv_djs).performClick();
        waitFor(() -> inbox.code(MOBILE) != null && "已发送到手机 请查收".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.et_input_yzm, inbox.code(MOBILE));
        find.findViewById(R.id.tv_next_action).performClick();
        waitFor(find::isFinishing);
        // getNextStartedActivity takes the intent off Robolectric's queue, so this is the only
        // read of it.
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(SettingPasswordActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
