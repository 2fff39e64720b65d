/*
 * Runs the postage pay screen for order 9001 with WeChat chosen, and checks that a bill is
 * recorded on the server while both the bill and the order stay unpaid and no screen is started.
 */
package com.torvarix.gingerpower.ui.activity.store.daren;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;
import com.torvarix.gingerpower.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Paying the warehouse postage of a new-media order: the bill is opened, the payment never succeeds here. */
public class XinmeitiPayActivityTest extends ExamineTestBase {

    @Test
    public void aWechatPaymentOpensAnUnpaidPostageBillAndEndsAtTheMissingWechatApp() throws Exception {
        // The extras match what the order details screen sends on confirm: the order id, and the
        // postage as a bare amount.
        XinmeitiPayActivity activity = Robolectric.buildActivity(XinmeitiPayActivity.class,
                new Intent().putExtra("order_id", "9001").putExtra("money", "12.00")).setup().get();
        waitFor(() -> activity.findViewById(R.id.rl_wx).getVisibility() == View.VISIBLE);
        CheckBox alipay = activity.findViewById(R.id.cb_AliPay);
        CheckBox wechat = activity.findViewById(R.id.cb_WechatPay);
        assertTrue(alipay.isChecked());

        // The two boxes act as one choice: Alipay starts checked, and checking WeChat clears it.
        wechat.performClick();
        assertFalse(alipay.isChecked());
        activity.findViewById(R.id.btn_p).performClick();
        // The missing-client toast is as far as the flow gets, since no WeChat app is installed
        // under Robolectric.
        waitFor(() -> "抱歉，您手机未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        // The bill is found through the notice_sn the screen stored in SPUtils, so that stored
        // value must match the server entry; this choice records payment_id 4, and warehouseStatus
        // stays "0".
        String sn = SPUtils.getInstance().getString("notice_sn");
        JsonObject bill = entry(server.db.getAsJsonArray("daren_paynotices"), "notice_sn", sn);
        assertNotNull(bill);
        assertEquals("4", bill.get("payment_id").getAsString());
        assertEquals(0, bill.get("is_paid").getAsInt());
        JsonArray orders = server.db.getAsJsonArray("daren_orders");
        assertEquals("0", entry(orders, "id", "9001").get("warehouseStatus").getAsString());
        assertNull(started(activity));
    }
}
