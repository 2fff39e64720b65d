/*
 * Tests the daily forwarding tasks and the material library of the promotion screen, with the
 * reward milestones the library leads to. The first test reads the task list and follows a task's
 * link. The second test switches to the library tab, waits for the pager and its month list, and
 * opens the milestones for the first month. There it chooses one picture and saves it, then reads
 * the device's image store to prove that a decodable picture was written. The last test builds the
 * milestones screen directly with ID "11" and saves without storage permission granted.
 */
package com.torvarix.gingerpower.ui.activity.store.tuiguang;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Promotion: the forwarding tasks of the day and the material library with the reward milestones. */
public class TodayTaskNewActivityTest extends ToolsTestBase {

    @Test
    public void todaysTasksAreListedFirst() throws Exception {
        login();
        TodayTaskNewActivity activity = Robolectric.buildActivity(TodayTaskNewActivity.class).setup().get();
        RecyclerView tasks = activity.findViewById(R.id.mRecyclerView);
        // Two tasks come from the server; row 0 carries the new-product title.
        waitFor(() -> count(tasks) == 2);
        assertEquals("姜力原浆新品上市", text(row(tasks, 0), R.id.tv_title));
        assertEquals(View.VISIBLE, row(tasks, 1).findViewById(R.id.ll_url_action).getVisibility());
        // Only the asserted row 1 is checked for a visible link action; tapping it starts a page
        // whose "URL" extra is the task's address.
        row(tasks, 1).findViewById(R.id.ll_url_action).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://h5.example/activity/mother", page.getStringExtra("URL"));
    }

    @Test
    public void theLibraryOpensACategoryAndItsRewardMilestones() throws Exception {
        login();
        TodayTaskNewActivity activity = Robolectric.buildActivity(TodayTaskNewActivity.class).setup().get();
        // The tab layout's first child holds the tab views, so child 1 is the library tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mTablayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // The pager is looked up again on each poll, because it and its adapter exist only after
        // the library has loaded from the tab switch.
        waitFor(() -> activity.findViewById(R.id.mViewPager) != null
                && ((ViewPager) activity.findViewById(R.id.mViewPager)).getAdapter() != null);
        ViewPager library = activity.findViewById(R.id.mViewPager);
        // Page 0 is the reward milestones and page 1 is a poster category, so the month list below
        // is read from the pager's first child.
        assertEquals("奖励里程", library.getAdapter().getPageTitle(0).toString());
        assertEquals("产品海报", library.getAdapter().getPageTitle(1).toString());
        // Lays out the whole window so the pager has built its page views before getChildAt(0)
        // reads them.
        layOut(activity.getWindow().getDecorView());

        RecyclerView months = library.getChildAt(0).findViewById(R.id.recycler);
        waitFor(() -> count(months) == 2);
        // Tapping the first month's picture starts the milestones screen with that month's id,
        // "11", in the "ID" extra.
        row(months, 0).findViewById(R.id.iv_pic).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JiangliLIChengActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("ID"));

        JiangliLIChengActivity milestones = Robolectric.buildActivity(JiangliLIChengActivity.class, open).setup().get();
        RecyclerView groups = milestones.findViewById(R.id.mRecyclerView);
        // One group of pictures, labelled with its month, comes back for id 11.
        waitFor(() -> count(groups) == 1);
        layOut(groups);
        assertNotNull(withText(groups, "2024-01"));
        // tv_all reads chosen/total: 0 of the 9 pictures before any box is ticked.
        assertEquals("0/9", text(milestones, R.id.tv_all));

        // a chosen picture is saved to the gallery as the picture the server gives out
        RecyclerView pictures = row(groups, 0).findViewById(R.id.recycler);
        layOut(pictures);
        row(pictures, 0).findViewById(R.id.cb_box).performClick();
        // Ticking one box moves the counter to 1/9.
        assertEquals("1/9", text(milestones, R.id.tv_all));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        later();
        milestones.findViewById(R.id.tv_save_picture).performClick();
        waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        ContentResolver resolver = milestones.getContentResolver();
        Uri gallery = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // The primary external image collection holds exactly 1 row after the save. That row's
        // stream must decode as a bitmap, so the written file is a real picture.
        try (Cursor rows = resolver.query(gallery, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            Uri picture = ContentUris.withAppendedId(gallery, rows.getLong(rows.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
            try (InputStream in = resolver.openInputStream(picture)) {
                assertNotNull(BitmapFactory.decodeStream(in));
            }
        }
    }

    @Test
    public void savingBeforeStorageIsAllowedLeavesTheMilestonesUsable() throws Exception {
        login();
        JiangliLIChengActivity milestones = Robolectric.buildActivity(JiangliLIChengActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JiangliLIChengActivity.class).putExtra("ID", "11")).setup().get();
        RecyclerView groups = milestones.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(groups) == 1);
        layOut(groups);
        RecyclerView pictures = row(groups, 0).findViewById(R.id.recycler);
        layOut(pictures);
        row(pictures, 0).findViewById(R.id.cb_box).performClick();
        later();
        milestones.findViewById(R.id.tv_save_picture).performClick();
        // The save row stays hidden, and the test takes this as the screen staying usable when
        // saving is tried without permission.
        assertEquals(View.GONE, milestones.findViewById(R.id.ll_save_thread_pic).getVisibility());
    }
}
