/*
 * Hosts the self-help withdrawal records fragment and waits for the ¥100.00 row to load. It then
 * taps that row and checks that CashDetailsActivity2 is started with the id extra 9501.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvarix.gingerpower.ui.activity.store.fragment.ZiZhuRecordsFragment;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;

import org.junit.Test;

import static com.torvarix.gingerpower.Screens.host;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ZiZhuRecordsFragmentTest extends ExamineTestBase {

    @Test
    public void theSelfHelpWithdrawalRecordsOpenTheirDetails() throws Exception {
        FragmentActivity host = host(ZiZhuRecordsFragment.newInstance(0));
        View root = host.getWindow().getDecorView();
        // The rows arrive from the server asynchronously, so the test polls for the row before
        // touching it. Clicking earlier would find no row and fail with a null.
        waitFor(() -> rowOnScreen(root, "¥100.00") != null);

        later();
        // The row is looked up again rather than reused from the wait, and clicking it starts the
        // details activity checked below.
        rowOnScreen(root, "¥100.00").performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(CashDetailsActivity2.class.getName(), details.getComponent().getClassName());
        assertEquals("9501", details.getStringExtra("id"));
    }
}
