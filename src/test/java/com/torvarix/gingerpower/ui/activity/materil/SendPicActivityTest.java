package com.torvarix.gingerpower.ui.activity.materil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens.dialogView;
import static com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens.photo;
import static com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SendPicActivityTest extends MaterilTestBase {

    @Test
    public void nothingIsSentBeforeAKindIsChosen() throws Exception {
        login();
        int before = server.db.getAsJsonArray("tools_services").size();
        SendPicActivity send = Robolectric.buildActivity(SendPicActivity.class).setup().get();
        waitFor(AfterSaleScreens::networkQuiet);

        send.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择发布类型", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        waitFor(AfterSaleScreens::networkQuiet);
        assertEquals(before, server.db.getAsJsonArray("tools_services").size());
    }

    @Test
    public void aPictureIsSentUnderTheChosenKind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        login();
        JsonArray tickets = server.db.getAsJsonArray("tools_services");
        int before = tickets.size();
        SendPicActivity send = Robolectric.buildActivity(SendPicActivity.class).setup().get();
        waitFor(AfterSaleScreens::networkQuiet);

        send.findViewById(R.id.rl_questioning).performClick();
        pick(send, 0);
        JsonObject kind = server.db.getAsJsonArray("tools_service_problems").get(0).getAsJsonObject();
        assertEquals(kind.get("typestr").getAsString(),
                ((TextView) send.findViewById(R.id.tv_problem_title)).getText().toString());

        ((GridView) send.findViewById(R.id.mGridView01)).performItemClick(null, 0, 0);
        dialogView(R.id.tv_select_photo).performClick();
        Intent album = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(app, "shelf.png"))));
        waitFor(AfterSaleScreens::networkQuiet);

        later();
        send.findViewById(R.id.btn_submit).performClick();
        waitFor(send::isFinishing);
        assertEquals(before + 1, tickets.size());
        JsonObject ticket = tickets.get(before).getAsJsonObject();
        assertEquals(kind.get("id").getAsString(), ticket.get("problem_id").getAsString());
        assertEquals(1, ticket.getAsJsonArray("pics").size());
    }
}
