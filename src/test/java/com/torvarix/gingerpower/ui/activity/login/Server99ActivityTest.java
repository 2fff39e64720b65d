/*
 * Checks Server99Activity, the offline notice. After login() the notice is built and its title
 * checked, then its confirm button is pressed. The test waits until the SPUtils token is empty,
 * then expects LoginActivity to have been started from the notice and db user 13800000001 to have
 * lost its token.
 */
package com.torvarix.gingerpower.ui.activity.login;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.ui.activity.Server99Activity;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.ui.activity.login.LoginScreens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Nothing in the app opens the offline notice yet, so it is started directly. */
public class Server99ActivityTest extends ShopTestBase {

    @Test
    public void theOfflineNoticeLogsOutClearsTheTokenAndOpensLogin() throws Exception {
        login();
        Server99Activity notice = Robolectric.buildActivity(Server99Activity.class).setup().get();
        assertEquals("下线通知", text(notice, R.id.title));

        notice.findViewById(R.id.btn_p).performClick();
        // The logout completes asynchronously; the token becoming an empty string is the signal to
        // go on.
        waitFor(() -> "".equals(SPUtils.getInstance().getString(Constants.SP_USER_TOKEN)));

        assertEquals(LoginActivity.class.getName(), started(notice));
        // The server side dropped the token field from the user too, not just the app's stored
        // copy.
        assertFalse(user(server, "13800000001").has("token"));
    }
}
