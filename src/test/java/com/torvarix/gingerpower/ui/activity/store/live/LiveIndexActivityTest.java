/*
 * Checks the live and course index for the signed-in seed user: the profile header, the room and
 * course lists, the type filter popup, and the screens that rows open. The @Before method signs in
 * and builds a fresh activity, and the tests reach the two lists through rooms() and courses().
 * Server state is read from server.db directly or through LiveViews.find, so a test can assert
 * both what the screen shows and what a click wrote.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;
import com.tencent.qcloud.xiaozhibo.login.TCUserMgr;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.views.Titlebar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.quiet;
import static com.torvarix.gingerpower.Screens.rowWith;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LiveIndexActivityTest extends ShopTestBase {

    /**
     * Rebuilt before every test; aCourseWithoutAPriceShowsNoneOnAUsedRow replaces it after editing
     * the server data.
     */
    private LiveIndexActivity activity;

    @Before
    public void open() throws Exception {
        login();
        activity = Robolectric.buildActivity(LiveIndexActivity.class).setup().get();
        waitFor(Screens::quiet);
    }

    private RecyclerView rooms() {
        return activity.findViewById(R.id.mRecyclerView_live);
    }

    private RecyclerView courses() {
        // The course list has no id of its own; it is the sticky nav layout's inner scroll view.
        return activity.findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    @Test
    public void theIndexShowsTheUserRoomsAndCoursesAndSignsIntoTheLiveService() {
        assertEquals("张小姜", text(activity, R.id.tv_nickname));
        assertEquals("学习时长12小时", text(activity, R.id.tv_study_time));
        assertEquals("金币30", text(activity, R.id.tv_gold_coin));
        assertNotNull(rowWith(rooms(), "营销课"));
        View room = rowWith(rooms(), "春季新品直播");
        assertEquals("直播中", text(room, R.id.tv_status));
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_in_live).getVisibility());
        assertNotNull(rowWith(courses(), "门店成交技巧"));
        assertEquals(4, courses().getAdapter().getItemCount());
        // the user is an anchor: the go-live entry shows
        Titlebar bar = activity.findViewById(R.id.mTitleBar);
        assertEquals(View.VISIBLE, bar.getRightCtv().getVisibility());
        // The IM login user and the TC nickname show that setup signed into the live service with
        // the account's live id and nickname.
        assertEquals("live1001", V2TIMManager.getInstance().getLoginUser());
        assertEquals("张小姜", TCUserMgr.getInstance().getNickname());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCourseWithoutAPriceShowsNoneOnAUsedRow() throws Exception {
        // Blanking course 201's price in the db before rebuilding the activity gives the list one
        // row without a price.
        LiveViews.find(server, "live_vods", "id", "201").addProperty("price", "");
        activity = Robolectric.buildActivity(LiveIndexActivity.class).setup().get();
        waitFor(Screens::quiet);
        RecyclerView list = courses();
        View priced = rowWith(list, "门店成交技巧");
        int unpriced = list.getChildAdapterPosition(rowWith(list, "社群营销第一课"));
        // the priced course's row, used again for the course without a price
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter())
                .onBindViewHolder(list.getChildViewHolder(priced), unpriced);
        // After the rebind the title shows the new course and tv_price is empty, so the adapter
        // overwrites the old price instead of keeping it.
        assertEquals("社群营销第一课", text(priced, R.id.tv_title));
        assertEquals("", text(priced, R.id.tv_price));
    }

    @Test
    public void aRoomOnAirOpensTheViewerAndGoesOnTheStudyList() throws Exception {
        rowWith(rooms(), "春季新品直播").findViewById(R.id.tv_in_live).performClick();
        // The wait covers both the started intent and quiet(), so the live_study entry checked
        // below is in place when it is read.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && quiet());

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCAudienceActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the room's play URL, title and id as extras, and the same click adds a
        // live_study entry for agent 1001 and item 301.
        assertEquals("rtmp://play.service.example/live/room301", viewer.getStringExtra("play_url"));
        assertEquals("春季新品直播", viewer.getStringExtra("room_title"));
        assertEquals("301", viewer.getStringExtra("liveID"));
        assertNotNull(LiveViews.find(server, "live_study", "agent_id", "1001", "type", "live", "item_id", "301"));
    }

    @Test
    public void aRoomIsSubscribedOnce() throws Exception {
        View room = rowWith(rooms(), "门店陈列公开课");
        room.findViewById(R.id.tv_yuyue_live).performClick();
        // The first tap turns the button text into the subscribed label and writes a
        // live_subscriptions entry for room 302.
        waitFor(() -> "已预约".equals(text(room, R.id.tv_yuyue_live)));
        assertNotNull(LiveViews.find(server, "live_subscriptions", "agent_id", "1001", "live_id", "302"));

        later();
        // A second tap on the same row only toasts that the room is already subscribed; the count
        // of subscriptions stays at 1, so no duplicate is written.
        room.findViewById(R.id.tv_yuyue_live).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已预约该直播", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.db.getAsJsonArray("live_subscriptions").size());
    }

    @Test
    public void thePickedTypeFiltersTheCourses() throws Exception {
        activity.findViewById(R.id.ll_classTest).performClick();
        // The type picker is a PopupWindow, so it is fetched from the application's shadow rather
        // than from the activity's view tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.mRecyclerView);
        rowWith(types, "文章课").performClick();
        waitFor(Screens::quiet);

        assertEquals(1, courses().getAdapter().getItemCount());
        assertNotNull(rowWith(courses(), "朋友圈文案十讲"));
    }

    @Test
    public void aCategoryOpensItsCourseLists() {
        RecyclerView categories = activity.findViewById(R.id.mRecyclerView_category);
        rowWith(categories, "产品课").findViewById(R.id.ll_content).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveVodListActivity.class.getName(), next.getComponent().getClassName());
        // A category row passes its cate_id and title to the course list screen; here the category
        // has id "2".
        assertEquals("2", next.getStringExtra("cate_id"));
        assertEquals("产品课", next.getStringExtra("title"));
    }

    @Test
    public void seeAllListsTheRoomsOfTheCategory() throws Exception {
        rowWith(rooms(), "产品课").findViewById(R.id.tv_see_details).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveAllListActivity.class.getName(), next.getComponent().getClassName());

        // The all-rooms screen is built from the started intent; of its two rows, the paid one
        // shows its price and pay button, and the loading view is gone once data has arrived.
        LiveAllListActivity all = Robolectric.buildActivity(LiveAllListActivity.class, next).setup().get();
        waitFor(Screens::quiet);
        RecyclerView list = all.findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View paid = rowWith(list, "区域经理特训营");
        assertEquals("¥19.90", text(paid, R.id.tv_price));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_pay_live).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.mloading).getVisibility());
    }
}
