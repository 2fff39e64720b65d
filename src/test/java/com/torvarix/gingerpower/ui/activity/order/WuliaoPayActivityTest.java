/*
 * Tests paying a material fee in WuliaoPayActivity for notice "W7001". open() signs in, builds the
 * activity and lays out its list of pay ways once the adapter is set. close() destroys it after
 * each test. One test pays by Alipay and expects a failure toast with the screen still open. The
 * other posts status event 2051 and expects the not-paid toast and the activity to finish.
 */
package com.torvarix.gingerpower.ui.activity.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.ui.activity.WuliaoPayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a material fee (物料费) with Alipay or WeChat, which end unpaid here. */
public class WuliaoPayActivityTest extends ShopTestBase {

    /**
     * Kept so close() can take the same activity through destroy once the test ends.
     */
    private ActivityController<WuliaoPayActivity> controller;
    private WuliaoPayActivity activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WuliaoPayActivity.class)
                .putExtra("notice_id", "W7001");
        controller = Robolectric.buildActivity(WuliaoPayActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.mRecyclerView);
        // The adapter appears only after the pay ways arrive. Laying out afterwards creates the
        // rows that the tests click.
        waitFor(() -> list.getAdapter() != null);
        layOut(list);
    }

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void alipayForTheMaterialFeeEndsUnpaid() throws Exception {
        // The list holds two ways, and the row holding the Alipay label is clicked to choose it.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findContainingItemView(withText(list, "支付宝")).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        // The payment outcome is reported later, so the test waits for any toast before it reads
        // it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // Any of the three failure texts counts, so the test does not depend on which failure the
        // Alipay path reaches. Either way no screen opens and the activity stays.
        assertTrue(Arrays.asList("支付失败", "支付取消", "网络链接异常").contains(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theFeeQueryAnswersNotPaid() throws Exception {
        // With no way chosen, submitting only shows the choose-a-way prompt.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // Status 2051 goes over the default EventBus. The activity is expected to answer with the
        // not-paid toast and to finish without opening another screen.
        EventBus.getDefault().post(new MainUIEvent(2051));
        waitFor(() -> "物料费未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
