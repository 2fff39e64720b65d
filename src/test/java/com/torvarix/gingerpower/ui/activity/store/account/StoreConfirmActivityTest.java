/*
 * Checks the screen where this shop answers a shop that asked to open under it. open() starts the
 * screen for one applicant agent and waits for its name. application() finds that request by bind
 * id in the applications array of the shop record. Accepting, paying the fee on
 * TransferAgentActivity and refusing each change the record's accept field, which the tests read
 * back: 0 while pending, 3 once accepted, 1 once paid and 2 once refused. A paid request also adds
 * the agent to the branches array.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;
import com.torvarix.gingerpower.ui.activity.store.StoreViews;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.dialogView;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop asking to open under this one: accept it, pay its fee, or refuse it with a reason. */
public class StoreConfirmActivityTest extends StoreTestBase {

    private StoreConfirmActivity open(String agentId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreConfirmActivity.class);
        intent.putExtra("agent_id", agentId);
        StoreConfirmActivity activity = Robolectric.buildActivity(StoreConfirmActivity.class, intent).setup().get();
        waitFor(() -> !text(activity, R.id.tv_name).isEmpty());
        return activity;
    }

    /**
     * Goes through StoreViews.record, so it returns null when no application has that bind id.
     */
    private JsonObject application(String bindId) {
        return StoreViews.record(shop(), "applications", "bind_id", bindId);
    }

    @Test
    public void anAcceptedShopOpensOnceItsFeeIsPaid() throws Exception {
        login();
        StoreConfirmActivity activity = open("6001");
        assertEquals("孙晓梅", text(activity, R.id.tv_name));
        assertEquals("待确认", text(activity, R.id.tv_status));
        activity.findViewById(R.id.btn_p).performClick();
        // Accepting needs the dialog's 确定, and the screen then closes.
        clickInDialog("确定");
        waitFor(activity::isFinishing);
        assertEquals("3", application("7001").get("accept").getAsString());

        // Reopening loads the new state, 待打款, with the accept button hidden.
        StoreConfirmActivity accepted = open("6001");
        assertEquals("待打款", text(accepted, R.id.tv_status));
        assertEquals(View.GONE, accepted.findViewById(R.id.btn_p).getVisibility());
        later();
        accepted.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(accepted).getNextStartedActivity();
        // The pay button passes the application's bind id 7001 on to the transfer screen.
        assertEquals("7001", pay.getStringExtra("bind_id"));
        TransferAgentActivity transfer = Robolectric.buildActivity(TransferAgentActivity.class, pay).setup().get();
        waitFor(() -> !text(transfer, R.id.tv_name).isEmpty());
        // The transferable amount is the shop's available 2680.5.
        assertEquals("可转账货款金额: ¥2680.5", text(transfer, R.id.tv_money));
        type(transfer, R.id.et_money, "980");
        transfer.findViewById(R.id.btn_p).performClick();

        waitFor(transfer::isFinishing);
        assertEquals(TransferSuccessActivity.class.getName(), started(transfer));
        assertEquals("1", application("7001").get("accept").getAsString());
        // 2680.5 minus the 980 fee leaves 1700.5.
        assertEquals(1700.5, shop().getAsJsonObject("account").get("surplusAmount").getAsDouble(), 0.001);
        assertNotNull(StoreViews.record(shop(), "branches", "id", "6001"));

        StoreConfirmActivity opened = open("6001");
        assertEquals("已开店", text(opened, R.id.tv_status));
        // The opened shop shows 已开店 and the confirmed fee, 980 formatted to two decimal places.
        assertEquals("已确认打款金额:980.00元", text(opened, R.id.tv_yiqueren_money));
    }

    @Test
    public void refusingNeedsAReason() throws Exception {
        login();
        StoreConfirmActivity activity = open("6001");
        activity.findViewById(R.id.btn_n).performClick();
        // Submitting the refusal dialog empty brings only a toast: the screen stays open and
        // accept stays 0.
        clickInDialog("提交");
        waitFor(() -> "请填写拒绝理由".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("0", application("7001").get("accept").getAsString());

        later();
        activity.findViewById(R.id.btn_n).performClick();
        ((EditText) dialogView(R.id.et_content)).setText("所在区域已有门店");
        clickInDialog("提交");
        waitFor(activity::isFinishing);
        assertEquals("2", application("7001").get("accept").getAsString());
        // The refusal stores accept 2 with the reason, and no branch is made for 6001.
        assertEquals("所在区域已有门店", application("7001").get("reason").getAsString());
        assertTrue(StoreViews.record(shop(), "branches", "id", "6001") == null);
    }
}
