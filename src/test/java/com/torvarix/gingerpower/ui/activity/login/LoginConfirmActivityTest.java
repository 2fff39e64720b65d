/*
 * Covers the login where the server asks the user to confirm an agreement first. loginAsking logs
 * the seeded user MOBILE in until LoginActivity starts LoginConfirmActivity for a result. Each
 * test builds that activity from the captured intent, answers it, and hands the result code back
 * to LoginActivity with receiveResult. Result 1 confirms and completes the login; result 2 leaves
 * the user logged out, with the db's confirm_loginfo still set to need 1.
 */
package com.torvarix.gingerpower.ui.activity.login;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static com.torvarix.gingerpower.ui.activity.login.LoginScreens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginConfirmActivityTest extends ShopTestBase {

    private static final String MOBILE = "13800000002";

    @Test
    public void confirmingTheAgreementTheLoginAskedForFinishesTheLogin() throws Exception {
        LoginActivity login = loginAsking();
        Intent ask = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginConfirmActivity.class.getName(), ask.getComponent().getClassName());

        LoginConfirmActivity confirm = Robolectric.buildActivity(LoginConfirmActivity.class, ask).setup().get();
        // The mobile is shown in groups of 3, 4 and 4 digits separated by two spaces.
        assertEquals("138  0000  0002", text(confirm, R.id.tv_phone));
        assertEquals("《代理商合作协议》", text(confirm, R.id.tv_xieyi));
        confirm.findViewById(R.id.btn_p).performClick();
        assertTrue(confirm.isFinishing());
        // Confirming sets result code 1; the wait then shows the server removed confirm_loginfo
        // from the user once the confirmation reached it.
        assertEquals(1, shadowOf(confirm).getResultCode());
        waitFor(() -> !user(server, MOBILE).has("confirm_loginfo"));

        // receiveResult delivers the answer as the system would; LoginActivity finishes and only
        // now saves the user's token.
        shadowOf(login).receiveResult(ask, 1, null);
        assertTrue(login.isFinishing());
        assertEquals(user(server, MOBILE).get("token").getAsString(), SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
    }

    @Test
    public void leavingTheAgreementUnconfirmedLeavesTheUserLoggedOut() throws Exception {
        LoginActivity login = loginAsking();
        Intent ask = shadowOf(login).getNextStartedActivity();
        LoginConfirmActivity confirm = Robolectric.buildActivity(LoginConfirmActivity.class, ask).setup().get();
        // Backing out of the screen sets result code 2 rather than leaving the result unset.
        confirm.onBackPressed();
        assertEquals(2, shadowOf(confirm).getResultCode());

        shadowOf(login).receiveResult(ask, 2, null);
        assertTrue(login.isFinishing());
        // With result 2 the login screen still finishes, but no token is saved and the server's
        // confirmation request stays pending.
        assertEquals("", SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
        JsonObject user = user(server, MOBILE);
        assertEquals(1, user.getAsJsonObject("confirm_loginfo").get("need").getAsInt());
    }

    /** Logs the seed user whose agreement is pending in on LoginActivity, up to the question. */
    private LoginActivity loginAsking() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_input_phone, MOBILE);
        type(login, R.id.et_input_password, "123456");
        login.findViewById(R.id.tv_login_action).performClick();
        // The server's answer starts the confirm screen for a result instead of finishing the
        // login, so LoginActivity stays open waiting for it.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertFalse(login.isFinishing());
        return login;
    }
}
