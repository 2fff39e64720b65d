/*
 * Builds shipment traces from typed receiver details, an express number and product codes that
 * arrive as scanner results, then submits them to the test server's tools_traces table. Storage
 * and camera permissions are granted before each test, and scan() answers each scanner request by
 * hand. The details screen is built from the intent the submit starts, and the records list comes
 * from the 发货记录 title action. On that list, a search typed with Enter filters the rows.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.tapTitle;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeliverytrackingActivityTest extends ToolsTestBase {

    @Before
    public void camera() {
        // Granted to the application before every test. scan() then expects the button click to
        // start ScanCaptureActivity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Taps a scan button and answers the scanner's request with the code, as ScanCaptureActivity does. */
    private static ShadowActivity.IntentForResult scan(DeliverytrackingActivity activity, int button, String code) {
        later();
        activity.findViewById(button).performClick();
        // The scanner intent is taken from the for-result queue. The same start also appears in
        // the plain started queue and is drained there, so later getNextStartedActivity calls see
        // only newer starts.
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanCaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // Returns RESULT_OK with the code under the barcode extra. For tv_scan02 the code ends up
        // in et_express_number, as the first test checks.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("barcode", code));
        return scanner;
    }

    private static void fill(DeliverytrackingActivity activity) {
        type(activity, R.id.et_name, "王小明");
        type(activity, R.id.et_phone, "13600000005");
        type(activity, R.id.et_address, "广东省深圳市福田区中心路1号");
    }

    @Test
    public void scannedCodesAreTracedAndShownWithTheirBoxes() throws Exception {
        login();
        DeliverytrackingActivity activity = Robolectric.buildActivity(DeliverytrackingActivity.class).setup().get();
        fill(activity);
        scan(activity, R.id.tv_scan02, "SF2000000002");
        assertEquals("SF2000000002", text(activity, R.id.et_express_number));
        ((Switch) activity.findViewById(R.id.mswitch)).setChecked(true);
        scan(activity, R.id.tv_scan01, "6901234567002");
        // continuous scanning opens the scanner again for the next code
        ShadowActivity.IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
        // The reopened scanner carries KEY_IS_CONTINUOUS=true. Its duplicate start in the plain
        // queue is drained the same way scan() drains its own.
        assertTrue(again.intent.getBooleanExtra("KEY_IS_CONTINUOUS", false));
        shadowOf(activity).getNextStartedActivity();
        // Sending 6901234567002 a second time is refused with the already-scanned toast, and the
        // code list keeps a single row.
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, new Intent().putExtra("barcode", "6901234567002"));
        assertEquals("该条码已经扫描过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(activity.findViewById(R.id.mRecyclerView01)));

        later();
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryTrackingRecordDetailsActivity.class.getName(), open.getComponent().getClassName());
        JsonObject trace = last("tools_traces");
        // Only the one distinct product code is sent with the trace.
        assertEquals("[\"6901234567002\"]", trace.getAsJsonArray("barcodes").toString());

        DeliveryTrackingRecordDetailsActivity details = Robolectric.buildActivity(DeliveryTrackingRecordDetailsActivity.class, open)
                .setup().get();
        waitFor(() -> !text(details, R.id.tv_express_number).isEmpty());
        assertEquals("王小明", text(details, R.id.tv_name));
        RecyclerView codes = details.findViewById(R.id.mRecyclerView);
        // The list is laid out first so its rows exist to be searched by text. They show the 瓶码
        // label and the box number BX2024050001 that the server returns for the scanned code.
        layOut(codes);
        assertNotNull(withText(codes, "瓶码"));
        assertNotNull(withText(codes, "BX2024050001"));

        later();
        DeliverytrackingRecordActivity records = Robolectric.buildActivity(DeliverytrackingRecordActivity.class,
                tapTitle(activity, "发货记录")).setup().get();
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        // the header and two traces
        waitFor(() -> count(list) == 3);
        EditText search = records.findViewById(R.id.et_search);
        search.setText("SF2");
        // Enter runs the search for SF2. It matches the new trace's express number SF2000000002
        // and not the other trace, so the header plus one row remain.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> count(list) == 2);
    }

    @Test
    public void aTraceNeedsItsNumberAndKnownCodes() throws Exception {
        login();
        DeliverytrackingActivity activity = Robolectric.buildActivity(DeliverytrackingActivity.class).setup().get();
        fill(activity);
        later();
        // The express number is checked before the product codes. Both refusals are read at once,
        // without waiting.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请添加快递单号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_express_number, "SF2000000003");
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请添加产品条码", ShadowToast.getTextOfLatestToast());

        // An unknown code passes the local checks, and only the server's reply names it, so that
        // toast is awaited.
        scan(activity, R.id.tv_scan01, "6901234567999");
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "条码6901234567999不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // tools_traces still holds only its existing entry.
        assertEquals(1, server.db.getAsJsonArray("tools_traces").size());
    }
}
