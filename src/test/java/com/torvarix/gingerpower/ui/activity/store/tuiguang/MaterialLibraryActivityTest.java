/*
 * Drives publishing in the material library through Robolectric. send() starts the library, taps
 * its send button and builds the publish screen from the intent that tap started, so each test
 * works on the screen a user would reach. The publishing test picks a type, accepts the agreement,
 * uploads one picture and submits. It then checks the newest entry in server.db and that entry's
 * row in the own-materials list. The other test submits with each requirement missing in turn and
 * checks that nothing was stored.
 */
package com.torvarix.gingerpower.ui.activity.store.tuiguang;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.pickPhoto;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The material library (no screen opens it yet; started directly): my materials and publishing one. */
public class MaterialLibraryActivityTest extends ToolsTestBase {

    private SendMaterilActivity send() throws Exception {
        MaterialLibraryActivity library = Robolectric.buildActivity(MaterialLibraryActivity.class).setup().get();
        library.findViewById(R.id.tv_send).performClick();
        Intent open = shadowOf(library).getNextStartedActivity();
        SendMaterilActivity send = Robolectric.buildActivity(SendMaterilActivity.class, open).setup().get();
        // Waits until the agreement label holds its text before handing the screen back.
        waitFor(() -> text(send, R.id.tv_fuwu_xieyi).contains("素材发布协议"));
        return send;
    }

    /** Chooses pictures in the album (several may be chosen here) and waits for their uploads. */
    private static void pickPictures(SendMaterilActivity send, String name) throws Exception {
        // the grid opens the album only with these granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Storage and camera permissions must already be granted here, because the tap on cell 0
        // is what opens the album.
        GridView grid = send.findViewById(R.id.mGridView01);
        later();
        tapCell(grid, 0);
        pickPhoto(send, name);
        // uploaded() counts only photos whose upload path is set, so a count of exactly 1 means
        // the picked picture has finished uploading.
        waitFor(() -> uploaded(grid) == 1);
    }

    @Test
    public void aPublishedMaterialWaitsForReviewAmongMine() throws Exception {
        login();
        SendMaterilActivity send = send();
        send.findViewById(R.id.rl_questioning).performClick();
        // Position 1 of the type picker is the type whose title is asserted next, and the server
        // stores it as cat_id 22.
        pick(send, 1);
        assertEquals("产品实拍", text(send, R.id.tv_problem_title));
        ((CheckBox) send.findViewById(R.id.cb_auggest)).setChecked(true);
        pickPictures(send, "shot.png");
        later();
        send.findViewById(R.id.btn_submit).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
        // last() reads the final entry of the list, which is the one this submit appended; status
        // "0" is the state the test name calls waiting for review.
        JsonObject material = last("tools_my_materials");
        assertEquals("22", material.get("cat_id").getAsString());
        assertEquals("0", material.get("status").getAsString());

        MyTuiGuangMaterilActivity mine = Robolectric.buildActivity(MyTuiGuangMaterilActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.mRecyclerView);
        // Two rows: the material the server started with plus the new one, which is shown first at
        // row 0 with the reviewing label and its type.
        waitFor(() -> count(list) == 2);
        assertEquals("审核中", text(row(list, 0), R.id.tv_date));
        assertEquals("发布于 产品实拍", text(row(list, 0), R.id.tv_tag));
    }

    @Test
    public void publishingNeedsTheAgreementAndAPicture() throws Exception {
        login();
        SendMaterilActivity send = send();
        // The checks run in order: type, then agreement, then picture. Each later toast appears
        // only once the earlier requirement is met, so the steps between submits unlock one check
        // at a time.
        send.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择发布类型", ShadowToast.getTextOfLatestToast());
        later();
        send.findViewById(R.id.rl_questioning).performClick();
        pick(send, 0);
        later();
        send.findViewById(R.id.btn_submit).performClick();
        assertEquals("请同意素材发布协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) send.findViewById(R.id.cb_auggest)).setChecked(true);
        later();
        send.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // The list still holds only its starting entry, so none of the refused submits reached the
        // server.
        assertEquals(1, server.db.getAsJsonArray("tools_my_materials").size());
    }
}
