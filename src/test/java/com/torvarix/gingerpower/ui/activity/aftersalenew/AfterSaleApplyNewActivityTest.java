/*
 * Exercises the refund application form against the fake server. open logs in, starts the form for
 * an order and refund kind, and waits until the amount is shown and the server calls settle. Tests
 * fill the reason, description, phone and, when sys_conf turns it on, the Alipay fields, then
 * confirm through a dialog. They check both the screen and the refunds stored in server.db: a
 * successful money-only refund, the validation order before confirming, and the refusal of a
 * second refund for one order.
 */
package com.torvarix.gingerpower.ui.activity.aftersalenew;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AfterSaleApplyNewActivityTest extends ShopTestBase {

    /** The refund form of the order for the kind ("0" money only, "1" with the goods returned). */
    private AfterSaleApplyNewActivity open(String orderId, String type) throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSaleApplyNewActivity.class)
                .putExtra("order_id", orderId).putExtra("type", type).putExtra("resub", 0);
        AfterSaleApplyNewActivity apply = Robolectric.buildActivity(AfterSaleApplyNewActivity.class, intent).setup().get();
        TextView money = apply.findViewById(R.id.tv_apply_money);
        // The amount only starts with ￥ once the order has loaded, so this waits out the first
        // request.
        waitFor(() -> money.getText().toString().startsWith("￥"));
        // the Alipay switch comes with the settings, which may answer after the order
        waitFor(Screens::quiet);
        return apply;
    }

    private JsonObject refundOf(String orderId) {
        // Gives the refund entry whose order_id matches, or null when there is none.
        return entry(server.db.getAsJsonArray("refounds"), "order_id", orderId);
    }

    @Test
    public void aRefundIsAppliedForWithItsReasonAndAlipayAccount() throws Exception {
        // Set before the form opens, because the switch is read from the settings the form loads.
        server.db.getAsJsonObject("sys_conf").addProperty("refound_open_alipay", "1");
        AfterSaleApplyNewActivity apply = open("9002", "0");
        assertEquals("￥46.00", text(apply, R.id.tv_apply_money));
        assertEquals("13800000001", text(apply, R.id.tv_mobile));
        RecyclerView goods = apply.findViewById(R.id.mRecyclerView);
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.lin_zfb).getVisibility());

        apply.findViewById(R.id.rl_problem).performClick();
        // Index 2 picks the third reason, which is stored below as reason_id 3, one more than the
        // index.
        pick(apply, 2);
        assertEquals("未按约定时间发货", text(apply, R.id.tv_problem));
        type(apply, R.id.et_content, "等了一周还没发货");
        type(apply, R.id.tv_zfb_account, "zhang@example.com");
        type(apply, R.id.tv_zfb_name, "张小姜");
        apply.findViewById(R.id.btn_p).performClick();
        // Nothing is sent until the dialog's 确定 is clicked.
        clickInDialog("确定");

        waitFor(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // On success the form starts the refund detail for the same order.
        Intent detail = shadowOf(apply).getNextStartedActivity();
        assertEquals(AfterSaleDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9002", detail.getStringExtra("order_id"));
        JsonObject refund = refundOf("9002");
        assertEquals("0", refund.get("type").getAsString());
        assertEquals("3", refund.get("reason_id").getAsString());
        assertEquals("等了一周还没发货", refund.get("description").getAsString());
        // contact_mobile keeps the prefilled number because the phone field was not edited.
        assertEquals("13800000001", refund.get("contact_mobile").getAsString());
        assertEquals("zhang@example.com", refund.get("alipay_account").getAsString());
    }

    @Test
    public void theFormWantsAReasonAndAPhoneBeforeConfirming() throws Exception {
        AfterSaleApplyNewActivity apply = open("9002", "0");
        // Without the sys_conf switch the Alipay section stays hidden.
        assertEquals(View.GONE, apply.findViewById(R.id.lin_zfb).getVisibility());
        View submit = apply.findViewById(R.id.btn_p);

        submit.performClick();
        // The reason is checked before the phone.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.rl_problem).performClick();
        pick(apply, 0);
        // Clearing the prefilled phone makes the phone check the next one to fail.
        type(apply, R.id.tv_mobile, "");
        submit.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // null shows that neither click reached the server.
        assertNull(refundOf("9002"));
    }

    @Test
    public void aSecondRefundOfTheSameOrderIsRefused() throws Exception {
        // Order 9004 already has a refund in the fixture; its status 2 is unchanged after the
        // refusal.
        AfterSaleApplyNewActivity apply = open("9004", "1");
        apply.findViewById(R.id.rl_problem).performClick();
        pick(apply, 1);
        apply.findViewById(R.id.btn_p).performClick();
        clickInDialog("确定");

        // The refusal comes from the server's answer, so the toast is waited for rather than read
        // at once.
        waitFor(() -> "该订单已申请退款".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        assertEquals("2", refundOf("9004").get("status").getAsString());
    }
}
