/*
 * Checks the user centre: the profile header, a seven-day sign-in calendar, and lists of rooms and
 * courses studied or bought. open builds the activity and is left to each test, so a guest test
 * can call it without logging in first. Signing in is read back both from the screen and from the
 * server's profile through LiveViews.profile. The calendar's signed cells are counted by the
 * colour of their coin text. The list tests switch between tabs and kinds with title clicks, and
 * cover deleting a studied course and loading a second page.
 */
package com.torvarix.gingerpower.ui.activity.zhibo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.store.live.LiveViews;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.rowWith;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ZhiboUserActivityTest extends ShopTestBase {

    private ZhiboUserActivity activity;

    /**
     * No login happens here; tests that need a user call login() first.
     */
    private void open() throws Exception {
        activity = Robolectric.buildActivity(ZhiboUserActivity.class).setup().get();
        waitFor(Screens::quiet);
    }

    private RecyclerView classes() {
        return activity.findViewById(R.id.mRecyclerView02);
    }

    /** Calendar cells drawn as signed (their coin text turns white). */
    private int signedCells() {
        RecyclerView week = activity.findViewById(R.id.mRecyclerView);
        // The colour is read from the app's resources so it can be compared with the cells'
        // current text colour.
        int white = activity.getResources().getColor(R.color.white_double);
        int signed = 0;
        // Counts over the adapter's items, seven for a week, reading each cell's coin text.
        for (int i = 0; i < week.getAdapter().getItemCount(); i++) {
            TextView coins = row(week, i).findViewById(R.id.tv_circle);
            signed += coins.getCurrentTextColor() == white ? 1 : 0;
        }
        return signed;
    }

    @Test
    public void theCentreShowsTheUserTheWeekAndTheRoomsStudied() throws Exception {
        login();
        open();
        assertEquals("张小姜", text(activity, R.id.tv_shop_name));
        // Before signing in the user has 30 coins and a streak of 0 days.
        assertEquals("学习时长12小时", text(activity, R.id.tv_study_time));
        assertEquals("金币30", text(activity, R.id.tv_jinbi));
        assertEquals("已连续签到0天", text(activity, R.id.tv_signd_number));
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.mloading).getVisibility());

        View room = rowWith(classes(), "社群营销直播回放");
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_huikan).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.ib_delete).getVisibility());
    }

    @Test
    public void signingInAddsTheDaysCoinsOnce() throws Exception {
        login();
        open();
        // Signing in raises the coins from 30 to 32 and the streak from 0 to 1 day. It also swaps
        // the two sign-in views and marks one calendar cell.
        activity.findViewById(R.id.ll_signed_jinbi).performClick();
        waitFor(() -> "金币32".equals(text(activity, R.id.tv_jinbi)));

        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已连续签到1天", text(activity, R.id.tv_signd_number));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sign_number_jinbi).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_signed_jinbi).getVisibility());
        assertEquals(1, signedCells());
        assertEquals(32, LiveViews.profile(server).get("goldcoin").getAsInt());

        // Tapping the view shown after signing in only gives the "您今日已签到" toast; the profile still
        // holds one sign date and 32 coins.
        activity.findViewById(R.id.ll_sign_number_jinbi).performClick();
        assertEquals("您今日已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LiveViews.profile(server).getAsJsonArray("sign_dates").size());
    }

    @Test
    public void theTabsListStudiedAndBoughtCourses() throws Exception {
        login();
        open();
        activity.findViewById(R.id.tv_title002).performClick();
        waitFor(Screens::quiet);
        View studied = rowWith(classes(), "门店成交技巧");
        // A studied course shows how much of it was watched.
        assertEquals("已观看6.43%", text(studied, R.id.tv_yixuexi));
        assertEquals("试看", text(studied, R.id.tv_jixu_study));

        // the bought tab keeps its own choice: rooms, and none is bought
        activity.findViewById(R.id.tv_title02).performClick();
        waitFor(Screens::quiet);
        // Laid out first so the empty-state text can be found in the list.
        layOut(classes());
        assertNotNull(withText(classes(), "暂无数据"));

        activity.findViewById(R.id.tv_title002).performClick();
        waitFor(Screens::quiet);
        // Choosing courses on the bought tab lists one course; its action reads "学习" and it has no
        // delete button.
        assertEquals(1, classes().getAdapter().getItemCount());
        View bought = rowWith(classes(), "姜茶的原料与工艺");
        assertEquals("学习", text(bought, R.id.tv_jixu_study));
        assertEquals(View.GONE, bought.findViewById(R.id.ib_delete).getVisibility());
    }

    @Test
    public void aStudiedCourseIsTakenOffTheList() throws Exception {
        login();
        open();
        activity.findViewById(R.id.tv_title002).performClick();
        waitFor(Screens::quiet);
        // Deleting removes study record 501 from the server and its row from the list.
        rowWith(classes(), "门店成交技巧").findViewById(R.id.ib_delete).performClick();
        waitFor(Screens::quiet);

        assertNull(LiveViews.find(server, "live_study", "id", "501"));
        layOut(classes());
        assertNull(withText(classes(), "门店成交技巧"));
    }

    @Test
    public void pullingUpAddsTheNextPageOfRoomsStudied() throws Exception {
        // eleven more rooms studied: twelve in all, ten on the first page
        for (int i = 0; i < 11; i++) {
            // Records 600 to 610 are added before login and open, so the first load already sees
            // all twelve.
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(600 + i));
            record.addProperty("agent_id", "1001");
            record.addProperty("type", "live");
            record.addProperty("item_id", "304");
            record.addProperty("playtime", 0);
            record.addProperty("ctime", "2024-03-17 20:00:00");
            server.db.getAsJsonArray("live_study").add(record);
        }
        login();
        open();
        // The first page stops at 10, and loading more adds the last 2 for 12 in all.
        assertEquals(10, classes().getAdapter().getItemCount());

        ((SmartRefreshLayout) activity.findViewById(R.id.sm_refreshLayout)).autoLoadMore();
        waitFor(Screens::quiet);
        assertEquals(12, classes().getAdapter().getItemCount());
    }

    @Test
    public void aGuestIsAskedToSignIn() throws Exception {
        // Without a login the centre shows "请先登录" both as a toast and in the list.
        open();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        layOut(classes());
        assertNotNull(withText(classes(), "请先登录"));
    }
}
