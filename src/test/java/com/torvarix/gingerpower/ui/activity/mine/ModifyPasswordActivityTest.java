/*
 * Tests the password screen against the seed user's stored password. The open helper waits for the
 * title that the loaded profile selects, so typing starts only once the screen knows whether an
 * old password is needed. The local type helper fills the old, new and repeat fields in that
 * order. After submit, each test checks the toast and the stored password: a correct change, a
 * wrong old password, mismatched repeats, and a first password for a user who has none.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ModifyPasswordActivityTest extends MineTestBase {


    /**
     * Unlike the other open helpers here, this one does not log in. Each test logs in first, which
     * lets the last test blank the stored password between login and open.
     */
    private ModifyPasswordActivity open(String title) throws Exception {
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // the profile tells whether a password is set, and the title shows which
        waitFor(() -> Screens.withText(activity, title) != null);
        return activity;
    }

    private void type(ModifyPasswordActivity activity, String old, String password, String repeat) {
        Screens.type(activity, R.id.et_input_password03, old);
        Screens.type(activity, R.id.et_input_password01, password);
        Screens.type(activity, R.id.et_input_password, repeat);
    }

    @Test
    public void theOldPasswordChangesToTheNewOne() throws Exception {
        login();
        ModifyPasswordActivity activity = open("修改密码");
        type(activity, "123456", "654321", "654321");
        activity.findViewById(R.id.tv_login_action).performClick();
        waitFor(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", user().get("password").getAsString());
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        login();
        ModifyPasswordActivity activity = open("修改密码");
        type(activity, "999999", "654321", "654321");
        activity.findViewById(R.id.tv_login_action).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("123456", user().get("password").getAsString());
    }

    @Test
    public void twoDifferentNewPasswordsAreNotSent() throws Exception {
        login();
        ModifyPasswordActivity activity = open("修改密码");
        // The mismatch is caught on the screen itself. The toast is asserted without any wait, and
        // the stored password keeps the seed value.
        type(activity, "123456", "654321", "654320");
        activity.findViewById(R.id.tv_login_action).performClick();
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", user().get("password").getAsString());
    }

    @Test
    public void aUserWithoutPasswordSetsOneWithoutTheOldOne() throws Exception {
        login();
        // Blanking the stored password after login but before open makes the loaded profile report
        // that no password is set. This switches the title to the set-password one and hides
        // rl_mima.
        user().addProperty("password", "");
        ModifyPasswordActivity activity = open("设置密码");
        assertEquals(View.GONE, activity.findViewById(R.id.rl_mima).getVisibility());
        type(activity, "", "abc123", "abc123");
        activity.findViewById(R.id.tv_login_action).performClick();
        waitFor(activity::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", user().get("password").getAsString());
    }
}
