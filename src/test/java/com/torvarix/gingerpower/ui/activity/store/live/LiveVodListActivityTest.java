/*
 * Drives the live course list screen, opened with a category id and title the way the live home's
 * category grid does, and checks the sub-category pages of its pager. Setup logs in, builds the
 * activity through setup() and waits on Screens.quiet before any test reads a list. The two
 * helpers find a page's fragment by the tag FragmentPagerAdapter gives it,
 * "android:switcher:<pager id>:<position>", and then pull either the course list or the room list
 * out of that fragment's view.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.torvarix.gingerpower.Screens.rowWith;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LiveVodListActivityTest extends ShopTestBase {

    private LiveVodListActivity activity;

    @Before
    public void open() throws Exception {
        login();
        // as the live home's category grid opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveVodListActivity.class)
                .putExtra("cate_id", "1").putExtra("title", "营销课");
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // screen is showing before the wait begins.
        activity = Robolectric.buildActivity(LiveVodListActivity.class, intent).setup().get();
        waitFor(Screens::quiet);
    }

    /** The course list of the pager's page. */
    private RecyclerView courses(int page) {
        // findFragmentByTag returns null for a page the pager has not created yet, and the chained
        // getView() then throws; that is why the second test shows page 1 and waits before it
        // calls courses(1).
        View view = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + page).getView();
        return view.findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    private RecyclerView rooms(int page) {
        View view = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + page).getView();
        return view.findViewById(R.id.mRecyclerView);
    }

    @Test
    public void theFirstSubCategoryListsItsCoursesAndRooms() throws Exception {
        RecyclerView list = courses(0);
        // Page 0 holds exactly two courses, and their tv_pay labels differ ("试看" and "学习"), so the
        // label depends on the course and not on the page.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("试看", text(rowWith(list, "门店成交技巧"), R.id.tv_pay));
        assertEquals("学习", text(rowWith(list, "社群营销第一课"), R.id.tv_pay));
        assertNotNull(rowWith(rooms(0), "门店陈列公开课"));

        // The click goes to ll_content inside the row rather than to the row itself, and it must
        // start LivePlayActivity with that course's vod_id, 202.
        rowWith(list, "门店成交技巧").findViewById(R.id.ll_content).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("202", play.getStringExtra("vod_id"));
    }

    @Test
    public void aTypeIsAppliedToTheSubCategoryShown() throws Exception {
        ((ViewPager) activity.findViewById(R.id.mViewPager)).setCurrentItem(1);
        waitFor(Screens::quiet);
        assertNotNull(rowWith(courses(1), "朋友圈文案十讲"));

        // rl_right_coupon opens the type list R.id.recycler, and the type chosen there applies to
        // the page currently shown, which is page 1.
        activity.findViewById(R.id.rl_right_coupon).performClick();
        RecyclerView types = activity.findViewById(R.id.recycler);
        rowWith(types, "视频课程").performClick();
        waitFor(Screens::quiet);

        // the sub-category has only an article: no video course
        RecyclerView list = courses(1);
        // The empty adapter data and the "暂无内容" placeholder together show that the filter emptied
        // the page instead of keeping the earlier row; the type list is hidden again after the
        // choice.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertNotNull(withText(list, "暂无内容"));
        assertEquals(View.GONE, types.getVisibility());
    }
}
