/*
 * Checks the live room detail screen, a web page with native buttons whose set depends on the
 * room: a room not yet started offers a subscription, one on air opens the audience viewer, a paid
 * one leads to payment and an ended one plays its recording. Each test opens the screen the way a
 * live row does, then clicks and checks either the activity started or the row written to the
 * server's tables through LiveViews.find. The last test plays the page's side of the JavaScript
 * bridge: it triggers the queue URL and answers the client's script with a queued message. It then
 * listens on EventBus for the event the screen posts as it closes.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.views.WVJBWebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.torvarix.gingerpower.Screens.quiet;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveWebViewActivityTest extends ShopTestBase {

    /**
     * Rooms differ only by the live_id appended here; for example, "302" gives
     * "...detail?live_id=302".
     */
    private static final String PAGE = "https://h5.service.example/live/detail?live_id=";

    private LiveWebViewActivity activity;

    @Before
    public void signIn() throws Exception {
        login();
    }

    /** As a live row of the live home opens it. */
    private void open(String liveId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveWebViewActivity.class)
                .putExtra("URL", PAGE + liveId).putExtra("TITLE", "直播详情").putExtra("live_id", liveId)
                .putExtra("is_paid", "1").putExtra("price", "0.00");
        activity = Robolectric.buildActivity(LiveWebViewActivity.class, intent).setup().get();
        waitFor(Screens::quiet);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void aRoomNotStartedIsSubscribedFromItsPage() throws Exception {
        open("302");
        assertEquals(View.VISIBLE, view(R.id.tv_yuyue_live).getVisibility());
        assertEquals("预约直播", text(activity, R.id.tv_yuyue_live));
        // The loading view must be hidden once the screen has settled.
        assertEquals(View.GONE, view(R.id.mloading).getVisibility());

        view(R.id.tv_yuyue_live).performClick();
        // The label changes only after the subscribe call returns, so the test waits on the text
        // and then expects a live_subscriptions row for agent 1001 and room 302.
        waitFor(() -> "已预约".equals(text(activity, R.id.tv_yuyue_live)));
        assertNotNull(LiveViews.find(server, "live_subscriptions", "agent_id", "1001", "live_id", "302"));
    }

    @Test
    public void aRoomOnAirOpensTheViewer() throws Exception {
        open("301");
        assertEquals(View.VISIBLE, view(R.id.tv_in_live).getVisibility());

        view(R.id.tv_in_live).performClick();
        // The viewer is started only after a server call, so the wait needs both a started intent
        // and a quiet screen; the live_study row of type "live" records that room 301 was watched.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && quiet());
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCAudienceActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("春季新品直播", viewer.getStringExtra("room_title"));
        assertNotNull(LiveViews.find(server, "live_study", "agent_id", "1001", "type", "live", "item_id", "301"));
    }

    @Test
    public void aPaidRoomIsPaidForFirst() throws Exception {
        open("303");
        assertEquals("支付¥19.90观看直播", text(activity, R.id.tv_pay_live));
        assertEquals(View.GONE, view(R.id.tv_yuyue_live).getVisibility());

        view(R.id.tv_pay_live).performClick();
        // Paying starts LivePayActivity straight away, with no server wait, and passes the room id
        // along.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("303", pay.getStringExtra("live_id"));
    }

    @Test
    public void anEndedRoomPlaysItsRecording() throws Exception {
        open("304");
        assertEquals(View.VISIBLE, view(R.id.yes_huifang).getVisibility());

        view(R.id.yes_huifang).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());
        // The recording is played under vod id 201, which differs from the room id 304, so the
        // link between the two comes from the room's data.
        assertEquals("201", play.getStringExtra("vod_id"));
    }

    @Test
    public void readingAnArticleGoesOnTheStudyList() throws Exception {
        // as a course row with status "read" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveWebViewActivity.class)
                .putExtra("TITLE", "晨光讲堂").putExtra("type", 4)
                .putExtra("URL", "https://h5.service.example/live/read/203").putExtra("vod_id", "203");
        // This intent has no live_id: type 4 and vod_id alone make the screen add a live_study row
        // of type "vod" for item 203 as it opens, without any click.
        activity = Robolectric.buildActivity(LiveWebViewActivity.class, intent).setup().get();
        waitFor(Screens::quiet);
        assertNotNull(LiveViews.find(server, "live_study", "agent_id", "1001", "type", "vod", "item_id", "203"));
        assertEquals(View.GONE, view(R.id.mloading).getVisibility());
    }

    @Test
    public void thePagesJumpToIndexLeavesForTheHomeTab() throws Exception {
        open("302");
        HomeTab home = new HomeTab();
        EventBus.getDefault().register(home);
        try {
            WebView webView = activity.findViewById(R.id.mWebView);
            // The cast requires the WebView's client to be the bridge client, so the test fails at
            // once if another client is installed.
            WVJBWebViewClient client = (WVJBWebViewClient) shadowOf(webView).getWebViewClient();
            // Robolectric's WebView loads no pages, so the finished-page callback is called by
            // hand before any message is sent.
            client.onPageFinished(webView, PAGE + "302");
            // The message's handlerName "jump" together with the target "index" is what makes the
            // screen post its event and finish.
            pageSends(client, webView, new JSONObject().put("handlerName", "jump")
                    .put("data", action("{\"target\":\"index\"}")));
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default EventBus even
            // when an assertion inside the try fails.
            EventBus.getDefault().unregister(home);
        }
        assertTrue(activity.isFinishing());
        assertEquals(1, home.events.size());
        // Exactly one MainUIEvent must arrive, and its status must be 2002.
        assertEquals(2002, (int) home.events.get(0));
    }

    /** Stands for the main screen, which switches tabs on MainUIEvent. */
    public static class HomeTab {
        /**
         * Holds the status of each MainUIEvent posted while this object is registered, in the
         * order they arrive.
         */
        final List<Integer> events = new ArrayList<>();

        @Subscribe
        public void on(MainUIEvent event) {
            events.add(event.getStatus());
        }
    }

    /** The page queues the message and loads the queue URL; the client fetches the queue. */
    private static void pageSends(WVJBWebViewClient client, WebView webView, JSONObject message) throws Exception {
        // The queue URL must be intercepted (true) rather than loaded; the client then evaluates a
        // script to read the queue.
        assertTrue(client.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        ShadowWebView shadow = shadowOf(webView);
        String queue = new JSONArray().put(message).toString();
        // An evaluateJavascript result comes back JSON-encoded, so the array text is sent as a
        // quoted JSON string; for example, [{"a":1}] arrives as "[{\"a\":1}]".
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(queue));
    }

    /** The page's data: {action: base64(JSON)}. */
    private static JSONObject action(String json) throws Exception {
        // NO_WRAP keeps the Base64 text on one line, because DEFAULT would put line breaks into
        // the value.
        return new JSONObject().put("action",
                Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }
}
