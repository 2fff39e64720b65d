/*
 * Ships self-help order 7001 through the delivery screen in two ways. By express, the parcel row
 * gets its tracking number from a faked scan result and its company from a picker. Submitting and
 * confirming the dialog must set order status 3, store the company and number on the first parcel,
 * add an unsettled entry and open ZizhuFahuoSuccessActivity2. By local delivery, the test picks
 * the second option and types a memo. The stored delivery must then have type "1", that memo and
 * no tracking numbers. The helpers open the screen and fetch the first parcel row.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;
import com.torvarix.gingerpower.ui.activity.store.train.ScanCaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shipping a self-help order with a scanned tracking number, or by local delivery. */
public class OnlineDeliveryActivityTest extends ExamineTestBase {

    /**
     * Waits for the recipient name, which appears only once order 7001 has loaded; the goods and
     * parcel rows depend on the same load.
     */
    private OnlineDeliveryActivity open() throws Exception {
        OnlineDeliveryActivity activity = Robolectric.buildActivity(OnlineDeliveryActivity.class,
                new Intent().putExtra("order_id", "7001")).setup().get();
        waitFor(() -> "孙小美".equals(text(activity, R.id.tv_address_name)));
        return activity;
    }

    /**
     * Returns the first row of the delivery list, looked up afresh on each call so every check
     * reads the row as currently shown.
     */
    private static View parcelRow(Activity activity) {
        return row(activity.findViewById(R.id.mRecyclerView_delivery), 0);
    }

    @Test
    public void aScannedTrackingNumberAndAChosenCompanyShipTheOrder() throws Exception {
        OnlineDeliveryActivity activity = open();
        assertNotNull(rowOnScreen(activity.getWindow().getDecorView(), "姜茶礼盒"));
        later();
        // Submitting with no company or number is refused with a toast before anything is sent.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择快递公司和输入对应的快递单号", ShadowToast.getTextOfLatestToast());

        parcelRow(activity).findViewById(R.id.iv_saoyisao).performClick();
        // The scan icon starts ScanCaptureActivity for a result; the test hands back a result
        // itself instead of scanning.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Besides the barcode, the result carries position 0, which names the parcel row the
        // number is written into.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("barcode", "ZT7788990011").putExtra("position", 0));
        assertEquals("ZT7788990011", text(parcelRow(activity), R.id.et_input_delivery));

        parcelRow(activity).findViewById(R.id.tv_select_kuaidi).performClick();
        // Entry 1 of the company picker must be the one then shown as "中通快递".
        pick(activity, 1);
        assertEquals("中通快递", text(parcelRow(activity), R.id.tv_select_kuaidi));

        later();
        activity.findViewById(R.id.btn_submit).performClick();
        // Submit first asks for confirmation; the test clicks "确定" in that dialog before waiting
        // for the screen to finish.
        clickInDialog("确定");
        waitFor(activity::isFinishing);

        assertEquals(ZizhuFahuoSuccessActivity2.class.getName(), started(activity));
        JsonObject order = entry(server.db.getAsJsonArray("selfware_orders"), "order_id", "7001");
        assertEquals(3, order.get("order_status").getAsInt());
        // The first entry of _delivery.delivery_sn holds the company in SndStyle and the tracking
        // number in delivery_sn.
        JsonObject parcel = order.getAsJsonObject("_delivery").getAsJsonArray("delivery_sn").get(0).getAsJsonObject();
        assertEquals("中通快递", parcel.get("SndStyle").getAsString());
        assertEquals("ZT7788990011", parcel.get("delivery_sn").getAsString());
        // Shipping also creates a selfware_unsettles entry for the order.
        assertNotNull(entry(server.db.getAsJsonArray("selfware_unsettles"), "order_id", "7001"));
    }

    @Test
    public void localDeliveryNeedsNoTrackingNumber() throws Exception {
        OnlineDeliveryActivity activity = open();
        // The second delivery option lets submit pass with no company or tracking number set.
        activity.findViewById(R.id.mRadioButton02).performClick();
        type(activity, R.id.et_beizhu, "下午送达");
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
        waitFor(activity::isFinishing);

        JsonObject delivery = entry(server.db.getAsJsonArray("selfware_orders"), "order_id", "7001").getAsJsonObject("_delivery");
        assertEquals("1", delivery.get("deliveryType").getAsString());
        assertEquals("下午送达", delivery.get("memo").getAsString());
        // The parcel list may exist but must hold no entries.
        assertFalse(delivery.getAsJsonArray("delivery_sn").size() > 0);
    }
}
