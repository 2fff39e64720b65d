/*
 * Tests the app's two scanners against codes made in the test. Links open the web page, anti-fake
 * codes are checked with the server and open the result screen, and the barcode scanner returns
 * its code to the caller together with a position. image renders a ZXing-encoded code as a Bitmap
 * so that CaptureActivity.decode is tested along with the handling.
 */
package com.torvarix.gingerpower.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.QueryResultModel;
import com.torvarix.gingerpower.ui.activity.store.train.ScanCaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's two scanners: a code made here is decoded and handed where the callers expect. */
public class CaptureActivityTest extends ShopTestBase {

    /**
     * Encodes the text into a BitMatrix and turns each set module into opaque black and every
     * other one into opaque white, filling row by row at index y*width+x; for a width of 300,
     * pixel (5,2) goes to index 605.
     */
    static Bitmap image(String text, BarcodeFormat format, int width, int height) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void scannedLinkOpensTheWebPage() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Encoding and then decoding the link means the decoder is covered as well as
        // handleDecode.
        String text = CaptureActivity.decode(image("http://shop.example/p/1", BarcodeFormat.QR_CODE, 300, 300));
        activity.handleDecode(text);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://shop.example/p/1", next.getStringExtra("URL"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedAntiFakeCodeShowsTheProductAndIsRecorded() throws Exception {
        login();
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The unknown code comes first: the server's "record not found" toast appears and the
        // activity stays open, so the second code can be handled by the same instance.
        activity.handleDecode("6901234567890999");
        waitFor(() -> "查询记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        activity.handleDecode("6901234567890123");
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckResultActivity2.class.getName(), next.getComponent().getClassName());
        QueryResultModel product = (QueryResultModel) next.getSerializableExtra("QueryResultModel");
        assertEquals("老姜茶 10袋装 原味", product.getProductname());
        // The count in the info text, one query here, comes from the server; the last entry of
        // antifake_queries must hold this barcode and agent id 1001.
        assertEquals("该码已被查询1次，谨防假冒", product.getInfo());
        JsonArray queries = server.db.getAsJsonArray("antifake_queries");
        JsonObject recorded = queries.get(queries.size() - 1).getAsJsonObject();
        assertEquals("1001", recorded.get("agent_id").getAsString());
        assertEquals("6901234567890123", recorded.get("barcode").getAsString());
    }

    @Test
    public void blankImageDecodesToNothing() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        // A plain white image holds no code, and decode is expected to return null rather than
        // throw.
        assertNull(CaptureActivity.decode(blank));
    }

    @Test
    public void barcodeScannerReturnsTheCodeWithThePosition() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ScanCaptureActivity.class);
        intent.putExtra("position", 2);
        ScanCaptureActivity activity = Robolectric.buildActivity(ScanCaptureActivity.class, intent).setup().get();
        // A CODE_128 barcode of 400 by 120 is decoded with the overload that takes
        // ScanCaptureActivity.FORMATS, which limits the formats tried.
        String text = CaptureActivity.decode(image("SF1234567890", BarcodeFormat.CODE_128, 400, 120), ScanCaptureActivity.FORMATS);
        activity.handleDecode(text);
        ShadowActivity shadow = shadowOf(activity);
        // ScanCaptureActivity sets a result instead of starting a screen, and it echoes the
        // "position" extra it received (2) so the caller can tell which field the code belongs to.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("SF1234567890", shadow.getResultIntent().getStringExtra("barcode"));
        assertEquals(2, shadow.getResultIntent().getIntExtra("position", 0));
    }
}
