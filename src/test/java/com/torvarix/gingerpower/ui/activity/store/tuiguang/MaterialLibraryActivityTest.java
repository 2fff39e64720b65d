package com.torvarix.gingerpower.ui.activity.store.tuiguang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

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
        waitFor(() -> text(send, R.id.tv_fuwu_xieyi).contains("素材发布协议"));
        return send;
    }

    /** Chooses pictures in the album (several may be chosen here) and waits for their uploads. */
    private static void pickPictures(SendMaterilActivity send, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = send.findViewById(R.id.mGridView01);
        layout(grid);
        later();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> uploaded(grid) == 1);
    }

    @Test
    public void aPublishedMaterialWaitsForReviewAmongMine() throws Exception {
        login();
        SendMaterilActivity send = send();
        send.findViewById(R.id.rl_questioning).performClick();
        pick(send, 1);
        assertEquals("产品实拍", text(send, R.id.tv_problem_title));
        ((CheckBox) send.findViewById(R.id.cb_auggest)).setChecked(true);
        pickPictures(send, "shot.png");
        later();
        send.findViewById(R.id.btn_submit).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject material = last("tools_my_materials");
        assertEquals("22", material.get("cat_id").getAsString());
        assertEquals("0", material.get("status").getAsString());

        MyTuiGuangMaterilActivity mine = Robolectric.buildActivity(MyTuiGuangMaterilActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(list) == 2);
        assertEquals("审核中", ((TextView) row(list, 0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("发布于 产品实拍", ((TextView) row(list, 0).findViewById(R.id.tv_tag)).getText().toString());
    }

    @Test
    public void publishingNeedsTheAgreementAndAPicture() throws Exception {
        login();
        SendMaterilActivity send = send();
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
        assertEquals(1, server.db.getAsJsonArray("tools_my_materials").size());
    }
}
