/*
 * Drives the material square screen under Robolectric against the test shop server, checking both
 * the screen and the server's JSON database after each action. Each test logs in, opens the screen
 * for main goods 501 and waits until the list holds rows. The tests cover switching from the
 * default list to the 口碑 tab and following the title link to the user's own materials. They also
 * cover liking a material only once and saving a material's pictures, including one picture that
 * cannot be fetched. The picture tests call hostPictures() before open(), so this happens ahead of
 * the list load.
 */
package com.torvarix.gingerpower.ui.activity.materil;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonPrimitive;
import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.rowWith;
import static com.torvarix.gingerpower.Screens.tap;
import static com.torvarix.gingerpower.Screens.tapTitle;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendMaterilActivityTest extends MaterilTestBase {

    /**
     * Logs in, starts the screen with main_goods_id 501, and returns only once the adapter holds
     * at least one row, so callers never read rows before the load has finished.
     */
    private RecommendMaterilActivity open() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendMaterilActivity.class)
                .putExtra("main_goods_id", "501");
        RecommendMaterilActivity square = Robolectric.buildActivity(RecommendMaterilActivity.class, intent).setup().get();
        RecyclerView list = square.findViewById(R.id.mRecyclerView);
        // The list is filled after setup() returns, so the row count is polled rather than read at
        // once.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return square;
    }

    @Test
    public void theSquareShowsTheRecommendedAndTheAgentsMaterials() throws Exception {
        RecommendMaterilActivity square = open();
        RecyclerView list = square.findViewById(R.id.mRecyclerView);
        assertEquals("姜力原浆 500ml", text(square, R.id.tv_goods_name));
        // The default tab shows exactly two materials, one by the official account and one dated
        // 2024-04-03 09:00:00.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(rowWith(list, "姜力官方"));
        assertNotNull(rowWith(list, "2024-04-03 09:00:00"));

        later();
        tap(square.findViewById(R.id.mTablayout), "口碑");
        // Waiting for a row that only the 口碑 tab has keeps the test from reading the old rows;
        // once it appears, the official material must be gone.
        waitFor(() -> rowWith(list, "2024-04-06 18:00:00") != null);
        assertNotNull(rowWith(list, "李小力"));
        assertNull(rowWith(list, "姜力官方"));

        later();
        // The title action must open MyMaterilActivity and pass on the same main goods id, 501.
        Intent mine = tapTitle(square, "我的素材");
        assertEquals(MyMaterilActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("501", mine.getStringExtra("main_goods_id"));
    }

    @Test
    public void aMaterialIsLikedOnce() throws Exception {
        RecommendMaterilActivity square = open();
        RecyclerView list = square.findViewById(R.id.mRecyclerView);
        // newest first: the second row is 6001, liked once already
        View row = row(list, 1);
        // Before the tap, the counter reads 点赞 with a count of 1.
        assertEquals("点赞 1", text(row, R.id.tv_zang_number));

        later();
        row.findViewById(R.id.ll_zang).performClick();
        // One tap turns the label to 已赞 and raises the count from 1 to 2, and the server's zan_by
        // list for 6001 grows to two entries.
        waitFor(() -> rowWith(list, "已赞 2") != null);
        assertEquals(2, entry(server.db.getAsJsonArray("materials"), "id", "6001").getAsJsonArray("zan_by").size());

        later();
        // The row is looked up again rather than reusing the earlier view, because the list may
        // have redrawn after the like. A second tap may only give the toast and must leave the
        // count at 2.
        row(list, 1).findViewById(R.id.ll_zang).performClick();
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(rowWith(list, "已赞 2"));
    }

    @Test
    public void aMaterialsPicturesAreSavedToTheGallery() throws Exception {
        // Storage permissions are granted before the screen opens, so saving runs without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hostPictures();
        RecommendMaterilActivity square = open();
        RecyclerView list = square.findViewById(R.id.mRecyclerView);

        later();
        row(list, 1).findViewById(R.id.ll_download).performClick();
        // The ll_save_thread_pic overlay shows while the pictures are saved and is hidden again
        // after the success toast.
        assertEquals(View.VISIBLE, square.findViewById(R.id.ll_save_thread_pic).getVisibility());
        waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, square.findViewById(R.id.ll_save_thread_pic).getVisibility());
        // The picture host records each requested path, so both pictures of 6001 must have been
        // fetched.
        assertTrue(pictures.asked().contains("/uploads/materil/6001_1.jpg"));
        assertTrue(pictures.asked().contains("/uploads/materil/6001_2.jpg"));
    }

    @Test
    public void aPictureThatCannotBeDownloadedIsNotReportedSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hostPictures();
        // the second picture of 6001 is gone from the server
        entry(server.db.getAsJsonArray("materials"), "id", "6001").getAsJsonArray("pics")
                .set(1, new JsonPrimitive("http://127.0.0.1:" + server.port() + "/gone/6001_2.jpg"));
        // Only the second picture now points at a /gone/ path on the shop server instead of the
        // picture host, so fetching it is expected to fail.
        RecommendMaterilActivity square = open();
        RecyclerView list = square.findViewById(R.id.mRecyclerView);

        later();
        row(list, 1).findViewById(R.id.ll_download).performClick();
        // The overlay closing is the signal that saving has ended; the latest toast must then be
        // the failure message, not the saved one.
        waitFor(() -> square.findViewById(R.id.ll_save_thread_pic).getVisibility() == View.GONE);
        assertEquals("下载失败请重新尝试", ShadowToast.getTextOfLatestToast());
    }
}
