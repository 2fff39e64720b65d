package com.torvarix.gingerpower.ui.activity.materil;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.Titlebar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens.entry;
import static com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens.listShows;
import static com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens.row;
import static com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendMaterilActivityTest extends MaterilTestBase {

    private RecommendMaterilActivity open() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendMaterilActivity.class)
                .putExtra("main_goods_id", "501");
        RecommendMaterilActivity square = Robolectric.buildActivity(RecommendMaterilActivity.class, intent).setup().get();
        RecyclerView list = square.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return square;
    }

    @Test
    public void theSquareShowsTheRecommendedAndTheAgentsMaterials() throws Exception {
        RecommendMaterilActivity square = open();
        RecyclerView list = square.findViewById(R.id.mRecyclerView);
        assertEquals("姜力原浆 500ml", ((TextView) square.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(listShows(list, "姜力官方"));
        assertTrue(listShows(list, "2024-04-03 09:00:00"));

        later();
        ((View) text(square.findViewById(R.id.mTablayout), "口碑").getParent()).performClick();
        waitFor(() -> listShows(list, "2024-04-06 18:00:00"));
        assertTrue(listShows(list, "李小力"));
        assertFalse(listShows(list, "姜力官方"));

        later();
        ((Titlebar) square.findViewById(R.id.mTitleBar)).getRightCtv().performClick();
        Intent mine = shadowOf(square).getNextStartedActivity();
        assertEquals(MyMaterilActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("501", mine.getStringExtra("main_goods_id"));
    }

    @Test
    public void aMaterialIsLikedOnce() throws Exception {
        RecommendMaterilActivity square = open();
        RecyclerView list = square.findViewById(R.id.mRecyclerView);
        // newest first: the second row is 6001, liked once already
        View row = row(list, 1);
        assertEquals("点赞 1", ((TextView) row.findViewById(R.id.tv_zang_number)).getText().toString());

        later();
        row.findViewById(R.id.ll_zang).performClick();
        waitFor(() -> listShows(list, "已赞 2"));
        assertEquals(2, entry(server.db.getAsJsonArray("materials"), "id", "6001").getAsJsonArray("zan_by").size());

        later();
        row(list, 1).findViewById(R.id.ll_zang).performClick();
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(listShows(list, "已赞 2"));
    }

    @Test
    public void aMaterialsPicturesAreSavedToTheGallery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hostPictures();
        RecommendMaterilActivity square = open();
        RecyclerView list = square.findViewById(R.id.mRecyclerView);

        later();
        row(list, 1).findViewById(R.id.ll_download).performClick();
        assertEquals(View.VISIBLE, square.findViewById(R.id.ll_save_thread_pic).getVisibility());
        waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, square.findViewById(R.id.ll_save_thread_pic).getVisibility());
        assertTrue(pictures.asked().contains("/uploads/materil/6001_1.jpg"));
        assertTrue(pictures.asked().contains("/uploads/materil/6001_2.jpg"));
    }
}
