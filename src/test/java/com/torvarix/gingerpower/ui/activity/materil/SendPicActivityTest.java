/*
 * Checks the picture-sending screen against the test shop server's tools_services tickets.
 * Submitting before a kind is chosen must give a toast, keep the screen open and add no ticket.
 * Choosing the first problem kind, attaching one photo and submitting must append exactly one
 * ticket carrying that kind's id and one picture. The title link must then lead to the application
 * record screen.
 */
package com.torvarix.gingerpower.ui.activity.materil;

import android.Manifest;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.store.train.ApplyServiceRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.pickPhoto;
import static com.torvarix.gingerpower.Screens.tapTitle;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SendPicActivityTest extends MaterilTestBase {

    @Test
    public void nothingIsSentBeforeAKindIsChosen() throws Exception {
        login();
        // The count is taken before the screen opens, so any write, even a late one, shows up as a
        // difference.
        int before = server.db.getAsJsonArray("tools_services").size();
        SendPicActivity send = Robolectric.buildActivity(SendPicActivity.class).setup().get();
        waitFor(Screens::quiet);

        send.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择发布类型", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // Waiting for quiet again before counting gives a request sent in the background time to
        // reach the server.
        waitFor(Screens::quiet);
        assertEquals(before, server.db.getAsJsonArray("tools_services").size());
    }

    @Test
    public void aPictureIsSentUnderTheChosenKind() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        login();
        JsonArray tickets = server.db.getAsJsonArray("tools_services");
        int before = tickets.size();
        SendPicActivity send = Robolectric.buildActivity(SendPicActivity.class).setup().get();
        waitFor(Screens::quiet);

        // rl_questioning opens the kind chooser. Choosing index 0 must match the first entry of
        // tools_service_problems, whose typestr becomes the title.
        send.findViewById(R.id.rl_questioning).performClick();
        pick(send, 0);
        JsonObject kind = server.db.getAsJsonArray("tools_service_problems").get(0).getAsJsonObject();
        assertEquals(kind.get("typestr").getAsString(), text(send, R.id.tv_problem_title));

        ((GridView) send.findViewById(R.id.mGridView01)).performItemClick(null, 0, 0);
        // The first grid cell was just tapped to start picking a photo, and the pick is answered
        // with shelf.png.
        pickPhoto(send, "shelf.png");

        later();
        send.findViewById(R.id.btn_submit).performClick();
        waitFor(send::isFinishing);
        // Submitting finishes the screen, and the new ticket is appended at index before; for
        // example, with 3 tickets at the start, it sits at index 3.
        assertEquals(before + 1, tickets.size());
        JsonObject ticket = tickets.get(before).getAsJsonObject();
        assertEquals(kind.get("id").getAsString(), ticket.get("problem_id").getAsString());
        assertEquals(1, ticket.getAsJsonArray("pics").size());
        later();
        // The 申请记录 title action must start ApplyServiceRecordActivity.
        assertEquals(ApplyServiceRecordActivity.class.getName(), tapTitle(send, "申请记录").getComponent().getClassName());
    }
}
