/*
 * Covers the course player screen for the signed-in user: the paywall of a priced course, the free
 * course's study record and class test, comments, related courses, coin exchange, and saving the
 * play position when leaving. open() keeps the ActivityController so a test can later pause, stop
 * and destroy the activity. player() reads the player container's first child as text, and page()
 * switches the ViewPager and finds the page's fragment by the tag FragmentPagerAdapter gives it.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.ShowEditTextEvents;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.dialog;
import static com.torvarix.gingerpower.Screens.quiet;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.rowWith;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LivePlayActivityTest extends ShopTestBase {

    /**
     * Kept so the leaving tests can drive the activity through pause, stop and destroy after
     * setup.
     */
    private ActivityController<LivePlayActivity> controller;
    private LivePlayActivity activity;

    @Before
    public void signIn() throws Exception {
        login();
    }

    /** As the course lists open it. */
    private void open(String vodId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class).putExtra("vod_id", vodId);
        controller = Robolectric.buildActivity(LivePlayActivity.class, intent).setup();
        activity = controller.get();
        waitFor(Screens::quiet);
    }

    private String player() {
        ViewGroup player = activity.findViewById(R.id.mPlayView);
        // The cast expects the first child of mPlayView to be a TextView; its text starts with the
        // video id line, followed by a status line such as the paywall or the unavailable note.
        return ((TextView) player.getChildAt(0)).getText().toString();
    }

    /** The view of the tab's page (0 details, 1 comments, 2 related). */
    private View page(int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.mViewPager)).setCurrentItem(position);
        waitFor(Screens::quiet);
        // The tag is built the way FragmentPagerAdapter builds it, "android:switcher:" plus the
        // pager id and the position, so the page must already exist; the setCurrentItem call and
        // the wait above make sure it does.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position).getView();
    }

    @Test
    public void aPaidCourseShowsItsPaywallInThePlayer() throws Exception {
        open("202");
        assertEquals("门店成交技巧", text(activity, R.id.tv_title));
        assertEquals("约32分钟", text(activity, R.id.tv_time));
        assertEquals("64人已学习", text(activity, R.id.tv_num));
        assertEquals("¥9.90", text(activity, R.id.tv_price));
        assertEquals("(50金币)", text(activity, R.id.tv_coin));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());
        // The player text carries the price after the video id; the text is also given as the
        // assertion message, so a mismatch prints all of it.
        assertTrue(player(), player().startsWith("视频 5285890800000202\n购买后观看 ¥9.90"));
        // not bought: no class test
        assertEquals(View.GONE, activity.findViewById(R.id.ll_classTest_content).getVisibility());

        // The pay button passes only the vod_id on to LivePayActivity.
        activity.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("202", pay.getStringExtra("vod_id"));
    }

    @Test
    public void aFreeCourseGoesOnTheStudyListAndOffersItsClassTest() throws Exception {
        open("201");
        // A free course hides the bottom bar, shows the unavailable line in the player, and offers
        // the class test with its number of attempts; opening it also writes a live_study entry of
        // type vod.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("视频 5285890800000201\n播放器不可用", player());
        assertEquals("随堂测试(3次机会)", text(activity, R.id.tv_classtest));
        assertEquals("全部答对随堂测试即可结业", text(activity, R.id.tv_description));
        assertNotNull(LiveViews.find(server, "live_study", "agent_id", "1001", "type", "vod", "item_id", "201"));
    }

    @Test
    public void aCommentIsSentAndListedFirst() throws Exception {
        open("201");
        View comments = page(1);
        RecyclerView list = comments.findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping tv_msg on the comments page opens the input bar in the activity rather than in
        // the fragment; sending puts the comment at the top, toasts success and hides the bar
        // again.
        comments.findViewById(R.id.tv_msg).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_et_msg).getVisibility());
        ((EditText) activity.findViewById(R.id.et_msg)).setText("很受用");
        activity.findViewById(R.id.tv_send).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("很受用", text(row(list, 0), R.id.tv_content));
        assertEquals("张小姜", text(row(list, 0), R.id.tv_nickname));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_et_msg).getVisibility());
        assertNotNull(LiveViews.find(server, "live_comments", "vod_id", "201", "content", "很受用"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        open("201");
        page(1).findViewById(R.id.tv_msg).performClick();
        // With nothing typed, send only raises a toast, and the two seeded comments remain the
        // only ones.
        activity.findViewById(R.id.tv_send).performClick();
        waitFor(Screens::quiet);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.db.getAsJsonArray("live_comments").size());
    }

    @Test
    public void aRelatedCourseReplacesThePlayer() throws Exception {
        open("201");
        RecyclerView related = page(2).findViewById(R.id.mRecyclerView);
        assertEquals(2, related.getAdapter().getItemCount());
        rowWith(related, "门店成交技巧").findViewById(R.id.ll_content).performClick();

        // Choosing a related course finishes this activity and starts a new one for the chosen
        // vod_id instead of reloading in place.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("vod_id"));
    }

    @Test
    public void coinsBuyTheCourseOnlyWhenThereAreEnough() throws Exception {
        open("202");
        activity.findViewById(R.id.btn_coin_exchange).performClick();
        // The confirm dialog names the 50-coin cost; with 30 coins the exchange fails, the dialog
        // stays shown and the balance is untouched, so it can be confirmed again.
        assertNotNull(withText(dialog().getWindow().getDecorView(), "是否使用50金币兑换此课程?"));
        clickInDialog("确定");
        waitFor(Screens::quiet);
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        assertEquals(30, LiveViews.profile(server).get("goldcoin").getAsInt());

        // Raising the balance to 60 and confirming again spends 50, which leaves 10; ownership is
        // recorded via goldcoin and the paywall line leaves the player text.
        LiveViews.profile(server).addProperty("goldcoin", 60);
        clickInDialog("确定");
        waitFor(() -> !player().contains("购买后观看") && quiet());
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, LiveViews.profile(server).get("goldcoin").getAsInt());
        assertNotNull(LiveViews.find(server, "live_owned", "agent_id", "1001", "item_id", "202", "via", "goldcoin"));
        assertEquals("视频 5285890800000202\n播放器不可用", player());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void leavingSavesWhereThePlayerStopped() throws Exception {
        open("202");
        JsonObject record = LiveViews.find(server, "live_study", "agent_id", "1001", "item_id", "202");
        // Opening course 202 already left a study record at playtime 120; leaving must overwrite
        // it with the position where the player stopped.
        assertEquals(120, record.get("playtime").getAsInt());
        long studied = LiveViews.profile(server).get("study_seconds").getAsLong();

        // Destroying through the controller runs the activity's leaving path; study_seconds is
        // unchanged, and no record is made for course 201.
        controller.pause().stop().destroy();
        waitFor(Screens::quiet);

        // the stand-in player plays nothing, so it stopped at 0
        assertEquals(0, record.get("playtime").getAsInt());
        assertEquals(studied, LiveViews.profile(server).get("study_seconds").getAsLong());
        assertNull(LiveViews.find(server, "live_study", "agent_id", "1001", "item_id", "201"));
    }

    @Test
    public void switchingCourseSavesTheOldCoursesPlace() throws Exception {
        open("202");
        JsonObject record = LiveViews.find(server, "live_study", "agent_id", "1001", "item_id", "202");
        assertEquals(120, record.get("playtime").getAsInt());

        // Posting ShowEditTextEvents with 4 and a vod_id makes the screen start the player for
        // that course; destroying afterwards still saves the position under the old course 202,
        // not 201.
        EventBus.getDefault().post(new ShowEditTextEvents(4, "201"));
        assertEquals("201", shadowOf(activity).getNextStartedActivity().getStringExtra("vod_id"));
        controller.pause().stop().destroy();
        waitFor(Screens::quiet);

        assertEquals(0, record.get("playtime").getAsInt());
        assertNull(LiveViews.find(server, "live_study", "agent_id", "1001", "item_id", "201"));
    }
}
