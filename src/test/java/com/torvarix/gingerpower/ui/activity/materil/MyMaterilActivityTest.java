/*
 * Tests listing, releasing and deleting materials for goods 501 as the logged-in user. open builds
 * MyMaterilActivity and waits for its list; release builds ReleaseMaterilActivity and waits for
 * the goods title. The release test goes from the title bar through the form and a picked photo to
 * the db's materials array, then returns RESULT_OK to the list so it reloads with two rows.
 * Another test checks the form's three refusals in order, and the last deletes the only row and
 * checks the empty state.
 */
package com.torvarix.gingerpower.ui.activity.materil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.pickPhoto;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.rowWith;
import static com.torvarix.gingerpower.Screens.tap;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyMaterilActivityTest extends MaterilTestBase {

    /**
     * Logs in first, so the list requests are made as user 1001.
     */
    private MyMaterilActivity open() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMaterilActivity.class)
                .putExtra("main_goods_id", "501");
        MyMaterilActivity mine = Robolectric.buildActivity(MyMaterilActivity.class, intent).setup().get();
        RecyclerView list = mine.findViewById(R.id.mRecyclerView);
        // The list loads asynchronously; a non-empty adapter means the first page arrived.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return mine;
    }

    private ReleaseMaterilActivity release(Intent intent) throws Exception {
        ReleaseMaterilActivity release = Robolectric.buildActivity(ReleaseMaterilActivity.class, intent).setup().get();
        TextView goods = release.findViewById(R.id.tv_title);
        // The goods title fills in only after the goods is fetched, so it marks the form as ready.
        waitFor(() -> "姜力原浆 500ml".equals(goods.getText().toString()));
        return release;
    }

    @Test
    public void aReleasedMaterialJoinsMyMaterials() throws Exception {
        // Only this test picks a photo, and only it grants the storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyMaterilActivity mine = open();
        RecyclerView list = mine.findViewById(R.id.mRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The one existing row is found by the author name it shows.
        assertNotNull(rowWith(list, "张小姜"));

        later();
        tap(mine.findViewById(R.id.mTitleBar), "发布");
        // The release screen is started for a result; its intent is used both to build it and to
        // hand the result back.
        Intent open = shadowOf(mine).getNextStartedActivityForResult().intent;
        // The goods id is passed on from the list to the release screen.
        assertEquals("501", open.getStringExtra("main_goods_id"));
        ReleaseMaterilActivity release = release(open);
        assertEquals("《素材发布须知》", text(release, R.id.tv_fuwu_xieyi));
        release.findViewById(R.id.cb_auggest).performClick();
        type(release, R.id.et_content, "门店试饮会，二十多位顾客当场下单");
        later();
        ((GridView) release.findViewById(R.id.mGridView01)).performItemClick(null, 0, 0);
        pickPhoto(release, "tasting.png");

        later();
        release.findViewById(R.id.btn_submit).performClick();
        waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        // The stored material is found by its content; it belongs to agent 1001, has rec "0", and
        // has one picture.
        JsonObject made = entry(server.db.getAsJsonArray("materials"), "content", "门店试饮会，二十多位顾客当场下单");
        assertEquals("1001", made.get("agent_id").getAsString());
        assertEquals("0", made.get("rec").getAsString());
        assertEquals(1, made.getAsJsonArray("pics").size());

        // Handing RESULT_OK back to the list makes it reload, now with the new material as a
        // second row.
        shadowOf(mine).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aReleaseWantsTheAgreementATextAndAPicture() throws Exception {
        login();
        ReleaseMaterilActivity release = release(new Intent(RuntimeEnvironment.getApplication(),
                ReleaseMaterilActivity.class).putExtra("main_goods_id", "501"));
        View submit = release.findViewById(R.id.btn_submit);

        // The checks run in order, agreement, then text, then picture, and each refusal toast
        // appears on the click.
        submit.performClick();
        assertEquals("请同意《素材发布须知》", ShadowToast.getTextOfLatestToast());
        release.findViewById(R.id.cb_auggest).performClick();
        later();
        submit.performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        type(release, R.id.et_content, "门店试饮会，二十多位顾客当场下单");
        later();
        submit.performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // None of the refused submits stored a material.
        assertNull(entry(server.db.getAsJsonArray("materials"), "content", "门店试饮会，二十多位顾客当场下单"));
    }

    @Test
    public void myLastMaterialIsDeleted() throws Exception {
        MyMaterilActivity mine = open();
        RecyclerView list = mine.findViewById(R.id.mRecyclerView);

        later();
        // The delete icon opens a confirmation dialog; "确定" in that dialog sends the delete.
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        later();
        clickInDialog("确定");
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Material 6004 is gone from the db; it was the user's only one.
        assertNull(entry(server.db.getAsJsonArray("materials"), "id", "6004"));
        TextView empty = mine.findViewById(R.id.txtNotData);
        // With the list empty the no-data view is shown with its message and the adapter holds no
        // rows.
        waitFor(() -> "你还没有发布素材".equals(empty.getText().toString()));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.nodata).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
