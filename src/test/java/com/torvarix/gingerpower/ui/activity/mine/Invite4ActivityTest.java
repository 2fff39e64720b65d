/*
 * Tests setting an inviter by invitation code. send logs in, types the code and presses submit,
 * and each test then checks both the screen and the seed user's stored inviter_id. A known code
 * finishes the activity and stores the inviter's id. An unknown code keeps the activity open and
 * shows an error toast.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.Invite4Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class Invite4ActivityTest extends MineTestBase {

    private Invite4Activity send(String code) throws Exception {
        login();
        Invite4Activity activity = Robolectric.buildActivity(Invite4Activity.class).setup().get();
        type(activity, R.id.et_num, code);
        activity.findViewById(R.id.btn_p).performClick();
        return activity;
    }

    @Test
    public void anInviterIsSetByTheirCode() throws Exception {
        Invite4Activity activity = send("JL1002");
        waitFor(activity::isFinishing);
        assertEquals("1002", user().get("inviter_id").getAsString());
    }

    @Test
    public void anUnknownCodeKeepsTheDialogOpen() throws Exception {
        Invite4Activity activity = send("NOPE");
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The test uses has rather than comparing a value because an unknown code must leave the
        // field absent altogether.
        assertFalse(user().has("inviter_id"));
    }
}
