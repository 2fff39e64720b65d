/*
 * Tests joining a chat group from a scanned code. CaptureActivity passes the code to
 * AddGroupActivity, which loads the group, joins it through the server and opens its chat session;
 * a user who is already a member gets a toast and stays on the screen. Setup logs in and stores
 * the account id "acc1001", which the join test then looks for in the team's member list.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.app.JlApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddGroupActivityTest extends ShopTestBase {

    @Before
    public void signIn() throws Exception {
        login();
        // as LoginActivity keeps it
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_accid, "acc1001");
    }

    @Test
    public void joinsTheScannedGroupAndClosesTheScanner() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // handleDecode is called with the plain text of group 90002, so no image is decoded here.
        capture.handleDecode("90002");
        // peekNextStartedActivity leaves the intent in the queue, so the getNextStartedActivity
        // call on the next line still receives it.
        waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent open = shadowOf(capture).getNextStartedActivity();
        assertEquals(AddGroupActivity.class.getName(), open.getComponent().getClassName());

        // Building with the intent the scanner started carries its extras over unchanged.
        AddGroupActivity activity = Robolectric.buildActivity(AddGroupActivity.class, open).setup().get();
        // The member-count label fills in only once the group has loaded, so it serves as the
        // signal that loading has finished.
        waitFor(() -> "(2人)".equals(text(activity, R.id.tv_num)));
        assertEquals("王小铺的群", text(activity, R.id.tv_name));
        activity.findViewById(R.id.btn_p).performClick();
        waitFor(activity::isFinishing);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // The scanner is expected to be closed too once the join succeeds, not only the join
        // screen.
        assertTrue(capture.isFinishing());
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("90002", chat.getStringExtra(SessionActivity.EXTRA_ACCOUNT));
        // Reads the server fixture directly to confirm that the account saved in setup was added
        // to the team.
        assertTrue(team("90002").getAsJsonArray("members").toString().contains("\"acc1001\""));
    }

    @Test
    public void aMemberAlreadyInStaysOnTheScreen() throws Exception {
        // Group 90001 is one this user already belongs to in the fixture, so the join is refused.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGroupActivity.class).putExtra("code", "90001");
        AddGroupActivity activity = Robolectric.buildActivity(AddGroupActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_p).performClick();
        waitFor(() -> "你已在该群中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Searches im_teams one by one for a matching tid and throws an AssertionError when none
     * matches, so a missing team fails with a clear message.
     */
    private JsonObject team(String tid) {
        for (JsonElement e : server.db.getAsJsonArray("im_teams")) {
            if (tid.equals(e.getAsJsonObject().get("tid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no team " + tid);
    }
}
