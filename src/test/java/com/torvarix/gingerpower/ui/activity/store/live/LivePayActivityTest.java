/*
 * Exercises the course and live payment screen: it is opened by vod_id or live_id, a payment way
 * is chosen and submitted, and the orders written to server.db are read back. open() builds the
 * activity and keeps its ways list, and payWith() taps a row and then submit and waits for the
 * toast, so tests read toast text only after it appears. No payment completes in these tests, so
 * orders are checked to stay unpaid and no ownership entry appears.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.torvarix.gingerpower.Screens.quiet;
import static com.torvarix.gingerpower.Screens.rowWith;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LivePayActivityTest extends ShopTestBase {

    /**
     * Both fields are set by open(); ways is always the same view, but its adapter stays null when
     * the course is already owned.
     */
    private LivePayActivity activity;
    private RecyclerView ways;

    @Before
    public void signIn() throws Exception {
        login();
    }

    /** As the player (vod_id) or a live row (live_id) opens it. */
    private void open(String key, String id) throws Exception {
        // Only one extra is passed, so the key alone decides whether the screen loads a course or
        // a live.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePayActivity.class).putExtra(key, id);
        activity = Robolectric.buildActivity(LivePayActivity.class, intent).setup().get();
        ways = activity.findViewById(R.id.mRecyclerView);
        waitFor(Screens::quiet);
    }

    private void payWith(String way) throws Exception {
        rowWith(ways, way).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        // The wait needs a toast as well as quiet(), since each payment attempt reports its
        // outcome through a toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && quiet());
    }

    @Test
    public void alipayEndsUnpaid() throws Exception {
        open("vod_id", "202");
        assertEquals("门店成交技巧", text(activity, R.id.tv_title));
        assertEquals("31:05", text(activity, R.id.tv_time));
        assertEquals("¥9.90", text(activity, R.id.tv_price));
        assertEquals(2, ways.getAdapter().getItemCount());

        payWith("支付宝");
        // PayTask can't reach Alipay here: the code's own result path shows a failure and never
        // asks whether the order was paid
        assertTrue(Arrays.asList("支付失败", "支付取消", "网络链接异常").contains(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The Alipay attempt still records an order of 9.90 for agent 1001 and item 202, with
        // is_paid left at 0 and no live_owned entry.
        JsonObject order = LiveViews.find(server, "live_orders", "agent_id", "1001", "item_id", "202");
        assertEquals("9.90", order.get("money").getAsString());
        assertEquals(0, order.get("is_paid").getAsInt());
        assertNull(LiveViews.find(server, "live_owned", "item_id", "202"));
    }

    @Test
    public void wechatPayNeedsTheWechatApp() throws Exception {
        open("vod_id", "202");
        payWith("微信支付");
        assertEquals("抱歉，您手机未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(LiveViews.find(server, "live_owned", "item_id", "202"));
    }

    @Test
    public void aWayMustBeChosen() throws Exception {
        open("vod_id", "202");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(Screens::quiet);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Submitting without a chosen way writes no order: live_orders stays empty.
        assertEquals(0, server.db.getAsJsonArray("live_orders").size());
    }

    @Test
    public void aLiveShowsItsSubtitleInsteadOfALength() throws Exception {
        open("live_id", "303");
        assertEquals("区域经理特训营", text(activity, R.id.tv_title));
        assertEquals("付费直播", text(activity, R.id.tv_content));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_content).getVisibility());
        // For a live, the subtitle fills tv_content and the length field is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_time).getVisibility());
    }

    @Test
    public void aCourseBoughtBeforeIsNotSoldAgain() throws Exception {
        open("vod_id", "204");
        // Opening the owned course 204 toasts right away and never fills the way list, so submit
        // can only ask for a way.
        assertEquals("您已购买该课程", ShadowToast.getTextOfLatestToast());
        assertNull(ways.getAdapter());
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theResultOfAnUnpaidLiveOrderOpensNoRoom() throws Exception {
        open("live_id", "303");
        payWith("支付宝");
        // The notice_sn comes from the order the Alipay attempt created; it is passed to the
        // result screen together with the live id and the display price.
        String sn = LiveViews.find(server, "live_orders", "item_id", "303").get("notice_sn").getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePayResultActivity.class)
                .putExtra("live_id", "303").putExtra("notice_sn", sn).putExtra("price", "¥19.90");
        LivePayResultActivity result = Robolectric.buildActivity(LivePayResultActivity.class, intent).setup().get();
        waitFor(Screens::quiet);
        assertEquals("付款金额:¥19.90", text(result, R.id.tv_money));
        assertEquals("完成", text(result, R.id.tv_p));

        // Tapping done on an unpaid order neither opens the room nor closes the screen, and the
        // order with that notice_sn is still unpaid.
        result.findViewById(R.id.tv_p).performClick();
        waitFor(Screens::quiet);
        assertNull(shadowOf(result).getNextStartedActivity());
        assertFalse(result.isFinishing());
        assertNotNull(LiveViews.find(server, "live_orders", "notice_sn", sn, "is_paid", "0"));
    }
}
