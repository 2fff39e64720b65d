package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;
import com.torvarix.gingerpower.ui.activity.store.train.ScanCaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.className;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.clickInDialog;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.entry;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.find;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.nextStarted;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowWith;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shipping a self-help order with a scanned tracking number, or by local delivery. */
public class OnlineDeliveryActivityTest extends ExamineTestBase {

    private OnlineDeliveryActivity open() throws Exception {
        OnlineDeliveryActivity activity = Robolectric.buildActivity(OnlineDeliveryActivity.class,
                new Intent().putExtra("order_id", "7001")).setup().get();
        waitFor(() -> "孙小美".equals(text(activity, R.id.tv_address_name)));
        return activity;
    }

    private static View parcelRow(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView_delivery);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.getChildAt(0);
    }

    @Test
    public void aScannedTrackingNumberAndAChosenCompanyShipTheOrder() throws Exception {
        OnlineDeliveryActivity activity = open();
        assertNotNull(rowWith(activity.getWindow().getDecorView(), "姜茶礼盒"));
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择快递公司和输入对应的快递单号", ShadowToast.getTextOfLatestToast());

        parcelRow(activity).findViewById(R.id.iv_saoyisao).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanCaptureActivity.class.getName(), className(scan.intent));
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("barcode", "ZT7788990011").putExtra("position", 0));
        assertEquals("ZT7788990011", ((EditText) parcelRow(activity).findViewById(R.id.et_input_delivery)).getText().toString());

        parcelRow(activity).findViewById(R.id.tv_select_kuaidi).performClick();
        View root = activity.getWindow().getDecorView();
        find(root, NumberPicker.class).setValue(1);
        root.findViewWithTag("submit").performClick();
        assertEquals("中通快递", ((android.widget.TextView) parcelRow(activity).findViewById(R.id.tv_select_kuaidi)).getText().toString());

        later();
        activity.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
        waitFor(activity::isFinishing);

        assertEquals(ZizhuFahuoSuccessActivity2.class.getName(), className(nextStarted(activity)));
        JsonObject order = entry(server, "selfware_orders", "order_id", "7001");
        assertEquals(3, order.get("order_status").getAsInt());
        JsonObject parcel = order.getAsJsonObject("_delivery").getAsJsonArray("delivery_sn").get(0).getAsJsonObject();
        assertEquals("中通快递", parcel.get("SndStyle").getAsString());
        assertEquals("ZT7788990011", parcel.get("delivery_sn").getAsString());
        assertNotNull(entry(server, "selfware_unsettles", "order_id", "7001"));
    }

    @Test
    public void localDeliveryNeedsNoTrackingNumber() throws Exception {
        OnlineDeliveryActivity activity = open();
        activity.findViewById(R.id.mRadioButton02).performClick();
        ((EditText) activity.findViewById(R.id.et_beizhu)).setText("下午送达");
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
        waitFor(activity::isFinishing);

        JsonObject delivery = entry(server, "selfware_orders", "order_id", "7001").getAsJsonObject("_delivery");
        assertEquals("1", delivery.get("deliveryType").getAsString());
        assertEquals("下午送达", delivery.get("memo").getAsString());
        assertFalse(delivery.getAsJsonArray("delivery_sn").size() > 0);
    }
}
