/*
 * Follows an anchor from the live home's title bar into the prepare screen and on to the camera
 * screen. Setup opens LiveIndexActivity, taps the title bar's right button and keeps the started
 * intent, so each test builds the prepare screen from exactly the intent the home produced. The
 * tests differ only in room 305's begin and end times in the server data. When the room is due,
 * the go-live block shows and confirming starts the camera. When it is two hours away, the publish
 * button shows instead and the attempt is refused with a toast.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.qcloud.xiaozhibo.anchor.TCCameraAnchorActivity;
import com.tencent.qcloud.xiaozhibo.anchor.prepare.TCAnchorPrepareActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.views.Titlebar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Going live as an anchor: the prepare screen, opened from the live home's go-live entry. */
public class TCAnchorPrepareActivityTest extends ShopTestBase {

    private Intent prepare;

    @Before
    public void goLiveFromTheHome() throws Exception {
        login();
        LiveIndexActivity index = Robolectric.buildActivity(LiveIndexActivity.class).setup().get();
        waitFor(Screens::quiet);
        ((Titlebar) index.findViewById(R.id.mTitleBar)).getRightCtv().performClick();
        prepare = shadowOf(index).getNextStartedActivity();
        assertEquals(TCAnchorPrepareActivity.class.getName(), prepare.getComponent().getClassName());
        // The anchor page URL carries agent_id 1001, the agent that login() signs in.
        assertEquals("https://h5.service.example/live/anchor?agent_id=1001", prepare.getStringExtra("URL"));
    }

    private TCAnchorPrepareActivity open() throws Exception {
        TCAnchorPrepareActivity activity = Robolectric.buildActivity(TCAnchorPrepareActivity.class, prepare).setup().get();
        waitFor(Screens::quiet);
        return activity;
    }

    @Test
    public void theAnchorGoesLiveWithVideo() throws Exception {
        TCAnchorPrepareActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_zhibo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.anchor_btn_publish).getVisibility());
        JlApplication app = JlApplication.getInstance();
        // Just opening the prepare screen stores the room suffix and an rtmp push URL for room 305
        // in shared preferences, before anything is clicked.
        assertEquals("room305", app.getStringSharedPreferences("Im_room_suffix"));
        assertTrue(app.getStringSharedPreferences("PushUrl").startsWith("rtmp://push.service.example/live/room305?txSecret="));

        activity.findViewById(R.id.start_zhifu).performClick();
        // The start click raises a confirm dialog, and only its "确定" button starts the camera
        // screen.
        clickInDialog("确定");
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCCameraAnchorActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("张小姜的分享会", camera.getStringExtra("room_title"));
        // The cover URL is built from the local server's address and port plus the stored upload
        // path, so the expected value follows server.port().
        assertEquals("http://127.0.0.1:" + server.port() + "/uploads/live/l305.jpg", camera.getStringExtra("cover_pic"));
        assertEquals("张小姜", camera.getStringExtra("user_nick"));
        assertEquals("不显示位置", camera.getStringExtra("user_location"));
        assertTrue(camera.getBooleanExtra("isAllow", false));
        // On the way out the videoType preference is set true, and the prepare screen finishes
        // once the camera screen is started.
        assertTrue(app.getBooleanSharedPreferences("videoType"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRoomNotYetDueCannotGoLive() throws Exception {
        JsonObject room = LiveViews.find(server, "live_rooms", "id", "305");
        // begintime is in Unix seconds: currentTimeMillis()/1000 plus 7200, so 1,000,000 becomes
        // 1,007,200, and the end time is 3600 seconds after that.
        long inTwoHours = System.currentTimeMillis() / 1000 + 2 * 3600;
        room.addProperty("begintime", String.valueOf(inTwoHours));
        room.addProperty("endtime", String.valueOf(inTwoHours + 3600));
        // The room is changed before open() so that the screen reads the later times when it
        // loads.
        TCAnchorPrepareActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.anchor_btn_publish).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_zhibo).getVisibility());

        activity.findViewById(R.id.start_zhifu).performClick();
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returning null shows that no camera screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
