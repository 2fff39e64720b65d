/*
 * Fills in and submits the after-sale application for order 9004, then checks what reaches the
 * server's "aftersale_cases" store. open() logs in, starts the form with order_id and type, and
 * waits for the goods list. The full test sets quantity, problem, description, one parcel, one
 * photo, a scanned return number and a courier, then expects each to be stored and the detail
 * screen opened. The other two tests leave out a field and check the toast and that no 9004 case
 * exists.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.store.train.ScanCaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.pickPhoto;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AfterSaleApplyActivityTest extends ShopTestBase {

    /** The form for the completed order 9004 (three gift boxes in one parcel), as an order screen opens it. */
    private AfterSaleApplyActivity open() throws Exception {
        // Login happens here rather than in @Before, so every test gets its session through
        // open().
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSaleApplyActivity.class)
                .putExtra("order_id", "9004").putExtra("type", 2);
        AfterSaleApplyActivity apply = Robolectric.buildActivity(AfterSaleApplyActivity.class, intent).setup().get();
        RecyclerView goods = apply.findViewById(R.id.mRecyclerView);
        waitFor(() -> goods.getAdapter() != null);
        layOut(goods);
        return apply;
    }

    private JsonObject caseOf9004() {
        // Looks up the case for 9004; the tests expect null until a submission has been stored.
        return entry(server.db.getAsJsonArray("aftersale_cases"), "order_id", "9004");
    }

    @Test
    public void anApplicationCarriesGoodsProblemPhotoParcelAndScannedReturnNumber() throws Exception {
        // Granted before the form opens; only this test goes on to the photo and scan steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AfterSaleApplyActivity apply = open();

        // Quantity starts at 0, so one plus tap gives 1, stored as goods {"502": 1}.
        apply.findViewById(R.id.tv_add).performClick();
        assertEquals("1", text(apply, R.id.tv_num));
        apply.findViewById(R.id.rl_problem).performClick();
        // Index 0 is 商品质量问题, stored as problem_id "21"; the next test picks index 1, 发错商品.
        pick(apply, 0);
        assertEquals("商品质量问题", text(apply, R.id.tv_problem));
        type(apply, R.id.et_content, "礼盒受潮发霉");
        ListView parcels = apply.findViewById(R.id.mListView);
        // The parcel row is made straight from the adapter and its checkbox clicked; the chosen
        // parcel is stored as "D4001".
        parcels.getAdapter().getView(0, null, parcels).findViewById(R.id.mCheckBox).performClick();

        ((GridView) apply.findViewById(R.id.mGridView)).performItemClick(null, 0, 0);
        pickPhoto(apply, "box.png");

        apply.findViewById(R.id.tv_scan).performClick();
        Intent scan = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(ScanCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan screen's result arrives under "barcode" and fills the return number field.
        shadowOf(apply).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcode", "SF9988776655"));
        assertEquals("SF9988776655", text(apply, R.id.et_delivery_number));
        apply.findViewById(R.id.ll_delivery).performClick();
        // The courier at index 0 is stored as delivery_back_id "1".
        pick(apply, 0);

        apply.findViewById(R.id.btn_p).performClick();
        // Submission ends asynchronously, so the test waits for the screen to finish before
        // reading the toast and the started detail screen.
        waitFor(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(apply).getNextStartedActivity();
        assertEquals(AfterSaleDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9004", detail.getStringExtra("order_id"));
        JsonObject sent = caseOf9004();
        assertEquals("21", sent.get("problem_id").getAsString());
        assertEquals(1, sent.getAsJsonObject("goods").get("502").getAsInt());
        assertEquals("D4001", sent.getAsJsonArray("parcels").get(0).getAsString());
        assertEquals(1, sent.getAsJsonArray("pics").size());
        assertEquals("SF9988776655", sent.get("delivery_back_sn").getAsString());
        assertEquals("1", sent.get("delivery_back_id").getAsString());
    }

    @Test
    public void theFormWantsAProblemAndACourierForAReturnNumber() throws Exception {
        AfterSaleApplyActivity apply = open();
        apply.findViewById(R.id.tv_add).performClick();
        type(apply, R.id.et_content, "礼盒受潮发霉");
        View submit = apply.findViewById(R.id.btn_p);

        // A missing problem is refused first; once a problem and a typed return number are given,
        // the missing courier is refused instead, and nothing is stored.
        submit.performClick();
        assertEquals("请选择售后问题", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.rl_problem).performClick();
        pick(apply, 1);
        assertEquals("发错商品", text(apply, R.id.tv_problem));
        type(apply, R.id.et_delivery_number, "SF9988776655");
        submit.performClick();
        assertEquals("请选择寄回快递", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
        assertNull(caseOf9004());
    }

    @Test
    public void anApplicationWithoutAnyGoodsIsRefused() throws Exception {
        AfterSaleApplyActivity apply = open();
        apply.findViewById(R.id.rl_problem).performClick();
        pick(apply, 0);
        type(apply, R.id.et_content, "礼盒受潮发霉");

        // Quantity stays at 0 here. This refusal is awaited through waitFor, unlike the problem
        // and courier toasts above, which are read right after the tap.
        apply.findViewById(R.id.btn_p).performClick();
        waitFor(() -> "请选择售后商品数量".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        assertNull(caseOf9004());
    }
}
