/*
 * Covers the refund detail screen and the screens it leads to, using the fake server's refunds for
 * order 9004 (return agreed, waiting for a parcel) and 9003 (refused). open logs in, starts the
 * detail and waits until the step text is filled. Each test walks through other activities by
 * taking the intent the previous screen started and building the next activity from it. It then
 * checks the stored refund in server.db, for entering the return parcel, withdrawing, applying
 * again after a refusal, and saving an Alipay account.
 */
package com.torvarix.gingerpower.ui.activity.aftersalenew;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.store.train.ScanCaptureActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AfterSaleDetailNewActivityTest extends ShopTestBase {

    private AfterSaleDetailNewActivity open(String orderId) throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSaleDetailNewActivity.class)
                .putExtra("order_id", orderId);
        AfterSaleDetailNewActivity detail = Robolectric.buildActivity(AfterSaleDetailNewActivity.class, intent).setup().get();
        TextView steps = detail.findViewById(R.id.tv_steps);
        // The step text is filled once the refund has loaded, so non-empty text marks the screen
        // as ready.
        waitFor(() -> steps.getText().length() > 0);
        return detail;
    }

    private JsonObject refundOf(String orderId) {
        return entry(server.db.getAsJsonArray("refounds"), "order_id", orderId);
    }

    @Test
    public void anAgreedReturnTakesTheParcelItGoesBackIn() throws Exception {
        // Grants the storage, camera and phone-state permissions before the screens open, so a
        // runtime check finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        AfterSaleDetailNewActivity detail = open("9004");
        assertEquals("商家已同意退货，请将商品寄回并填写物流信息", text(detail, R.id.tv_steps));
        assertEquals("退货退款", text(detail, R.id.tv_tuikuan_type));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_address_info).getVisibility());
        assertEquals("姜力售后部", text(detail, R.id.tv_address_name));
        View enterParcel = detail.findViewById(R.id.tv_input_wuliuinfo);
        assertEquals(View.VISIBLE, enterParcel.getVisibility());

        later();
        enterParcel.performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals("9004", open.getStringExtra("order_id"));
        // Built from the intent the detail started, so the input screen gets the same order_id.
        InputWuliuActivity input = Robolectric.buildActivity(InputWuliuActivity.class, open).setup().get();
        waitFor(Screens::quiet);
        input.findViewById(R.id.ll_delivery).performClick();
        // Index 1 is the second courier, shown as 中通快递.
        pick(input, 1);
        assertEquals("中通快递", text(input, R.id.tv_delivery));
        input.findViewById(R.id.tv_scan).performClick();
        // The scanner is started for a result; receiveResult hands back a barcode extra in its
        // place, and that number is later stored as delivery_back_sn.
        Intent scan = shadowOf(input).getNextStartedActivityForResult().intent;
        assertEquals(ScanCaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(input).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcode", "ZT5566778899"));
        input.findViewById(R.id.btn_p).performClick();

        waitFor(input::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Entering the parcel moves the refund from status 2 to 3.
        assertEquals("3", refundOf("9004").get("status").getAsString());
        assertEquals("ZT5566778899", refundOf("9004").get("delivery_back_sn").getAsString());
        // the detail reloads on the app's event and shows the parcel instead of the button
        waitFor(() -> "中通快递 ZT5566778899".equals(text(detail, R.id.tv_delivery)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_jihui).getVisibility());
        assertEquals(View.GONE, enterParcel.getVisibility());
    }

    @Test
    public void anOpenRefundIsWithdrawn() throws Exception {
        AfterSaleDetailNewActivity detail = open("9004");
        detail.findViewById(R.id.tv_cancel).performClick();
        clickInDialog("确定");
        // The screen closes only after the server confirms the withdrawal.
        waitFor(detail::isFinishing);
        assertEquals("已撤销申请", ShadowToast.getTextOfLatestToast());
        // Withdrawing deletes the refund entry instead of changing its status.
        assertNull(refundOf("9004"));
    }

    @Test
    public void aRefusedRefundIsAppliedForAgain() throws Exception {
        AfterSaleDetailNewActivity detail = open("9003");
        // A refused refund shows the refusal reason and hides the withdraw button.
        assertTrue(text(detail, R.id.tv_refuse_info).contains("商品已发出，请收货后申请退货退款"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_cancel).getVisibility());

        detail.findViewById(R.id.tv_chongxinshenqin).performClick();
        Intent again = shadowOf(detail).getNextStartedActivity();
        // resub 1 marks a reapplication, unlike the 0 of a first application.
        assertEquals(1, again.getIntExtra("resub", 0));
        AfterSaleApplyPrepareNewActivity prepare =
                Robolectric.buildActivity(AfterSaleApplyPrepareNewActivity.class, again).setup().get();
        View withReturn = prepare.findViewById(R.id.rl_apply_sale01);
        // The option only shows once the order has loaded.
        waitFor(() -> withReturn.getVisibility() == View.VISIBLE);
        withReturn.performClick();
        Intent form = shadowOf(prepare).getNextStartedActivity();
        AfterSaleApplyNewActivity apply = Robolectric.buildActivity(AfterSaleApplyNewActivity.class, form).setup().get();
        TextView money = apply.findViewById(R.id.tv_apply_money);
        waitFor(() -> money.getText().length() > 0);
        apply.findViewById(R.id.rl_problem).performClick();
        pick(apply, 3);
        type(apply, R.id.et_content, "收到的礼盒和图片不一样");
        apply.findViewById(R.id.btn_p).performClick();
        clickInDialog("确定");

        waitFor(apply::isFinishing);
        // A successful reapplication closes the whole chain, the prepare screen and the detail as
        // well as the form.
        assertTrue(prepare.isFinishing());
        assertTrue(detail.isFinishing());
        // Counts every entry for 9003, so a new entry added beside the refused one would give 2
        // and fail.
        int refunds = 0;
        for (int i = 0; i < server.db.getAsJsonArray("refounds").size(); i++) {
            if ("9003".equals(server.db.getAsJsonArray("refounds").get(i).getAsJsonObject().get("order_id").getAsString())) {
                refunds++;
            }
        }
        assertEquals(1, refunds);
        JsonObject refund = refundOf("9003");
        // The single entry now holds the new application: status 1, kind 1, and reason_id 4 from
        // pick index 3.
        assertEquals("1", refund.get("status").getAsString());
        assertEquals("1", refund.get("type").getAsString());
        assertEquals("4", refund.get("reason_id").getAsString());
    }

    @Test
    public void theRefundIsPaidToTheAlipayAccountEntered() throws Exception {
        server.db.getAsJsonObject("sys_conf").addProperty("refound_open_alipay", "1");
        AfterSaleDetailNewActivity detail = open("9004");
        View addAccount = detail.findViewById(R.id.tv_zfb);
        assertEquals(View.VISIBLE, addAccount.getVisibility());

        addAccount.performClick();
        // Started for a result, so the result is handed back by hand below; Robolectric does not
        // pass results between activities built separately.
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddZfbActivity account = Robolectric.buildActivity(AddZfbActivity.class, open).setup().get();
        type(account, R.id.tv_zfb_account, "zhang@example.com");
        type(account, R.id.tv_zfb_name, "张小姜");
        account.findViewById(R.id.btn_p).performClick();
        waitFor(account::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("zhang@example.com", refundOf("9004").get("alipay_account").getAsString());

        // The intent data is null, so the detail acts on the result code alone and reloads to show
        // the saved account.
        shadowOf(detail).receiveResult(open, shadowOf(account).getResultCode(), null);
        waitFor(() -> "zhang@example.com".equals(text(detail, R.id.tv_zfb_account)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_zfb_account).getVisibility());
    }
}
