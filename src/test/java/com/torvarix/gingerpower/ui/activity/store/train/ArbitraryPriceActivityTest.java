/*
 * Tests the report form against the test server. A report needs a photo in the first grid, a trade
 * screenshot in the second, a chat id, a mobile number and a note. fill and submit are shared by
 * both tests so that one attempt can differ from another only in the mobile number. A good submit
 * toasts, stores the report in tools_arbitraries and starts the details screen. That screen is
 * then built from the started intent, and its 举报记录 title action opens the records list.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.pickPhoto;
import static com.torvarix.gingerpower.Screens.tapTitle;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ArbitraryPriceActivityTest extends ToolsTestBase {

    /**
     * The chat id and mobile come from the arguments, while the note is always the same text.
     * Calling it twice overwrites the earlier values.
     */
    private static void fill(ArbitraryPriceActivity activity, String wechat, String mobile) {
        type(activity, R.id.et_wx, wechat);
        type(activity, R.id.et_phone, mobile);
        type(activity, R.id.et_beizhu, "淘宝店半价出售礼盒");
    }

    /**
     * Does not wait for a reply. Callers that expect a new screen wait for it themselves, and
     * callers that expect a refusal read the toast at once.
     */
    private static void submit(ArbitraryPriceActivity activity) {
        later();
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void aReportWithBothProofsIsSubmittedAndShown() throws Exception {
        login();
        ArbitraryPriceActivity activity = Robolectric.buildActivity(ArbitraryPriceActivity.class).setup().get();
        tapCell(activity.findViewById(R.id.mGridView01), 0);
        pickPhoto(activity, "code.png");
        tapCell(activity.findViewById(R.id.mGridView02), 0);
        pickPhoto(activity, "trade.png");
        fill(activity, "lowprice_wx", "13700000009");
        submit(activity);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The toast is read only after the details screen has started, since both follow the
        // server's reply.
        assertEquals("举报已提交", ShadowToast.getTextOfLatestToast());

        JsonObject report = last("tools_arbitraries");
        // Each grid adds exactly one picture to its own array on the stored report: barcode_pics
        // for the first grid, trade_pics for the second.
        assertEquals(1, report.getAsJsonArray("barcode_pics").size());
        assertEquals(1, report.getAsJsonArray("trade_pics").size());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArbitraryPriceDetailsActivity.class.getName(), open.getComponent().getClassName());

        ArbitraryPriceDetailsActivity details = Robolectric.buildActivity(ArbitraryPriceDetailsActivity.class, open).setup().get();
        waitFor(() -> !text(details, R.id.tv_bianhao).isEmpty());
        assertEquals("待处理", text(details, R.id.tv_status));
        // tv_name joins the shop's name and the chat id with a slash.
        assertEquals("张小姜/lowprice_wx", text(details, R.id.tv_name));
        assertEquals("13700000009", text(details, R.id.tv_phone));
        assertEquals(1, ((GridView) details.findViewById(R.id.mGridView02)).getAdapter().getCount());

        later();
        ArbitraryPriceRecordActivity records = Robolectric.buildActivity(ArbitraryPriceRecordActivity.class,
                tapTitle(activity, "举报记录")).setup().get();
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        // Two rows means the new report plus the one already stored.
        waitFor(() -> count(list) == 2);
    }

    @Test
    public void aReportNeedsTheTradeProofAndAValidMobile() throws Exception {
        login();
        ArbitraryPriceActivity activity = Robolectric.buildActivity(ArbitraryPriceActivity.class).setup().get();
        tapCell(activity.findViewById(R.id.mGridView01), 0);
        pickPhoto(activity, "code.png");
        fill(activity, "lowprice_wx", "13700000009");
        submit(activity);
        // With only the first photo attached, the missing trade screenshot is what gets reported
        // first.
        assertEquals("请上传交易截图", ShadowToast.getTextOfLatestToast());
        tapCell(activity.findViewById(R.id.mGridView02), 0);
        pickPhoto(activity, "trade.png");
        // This time the screenshot is present, but 2370000000 has ten digits and starts with 2, so
        // the mobile check fails next.
        fill(activity, "lowprice_wx", "2370000000");
        submit(activity);
        assertEquals("请输入有效的11位手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // tools_arbitraries still holds only its existing entry, so neither refused attempt was
        // sent.
        assertEquals(1, server.db.getAsJsonArray("tools_arbitraries").size());
    }
}
