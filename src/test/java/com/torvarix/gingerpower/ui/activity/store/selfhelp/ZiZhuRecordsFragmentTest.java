package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvarix.gingerpower.ui.activity.store.fragment.ZiZhuRecordsFragment;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.className;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.nextStarted;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowWith;
import static org.junit.Assert.assertEquals;

public class ZiZhuRecordsFragmentTest extends ExamineTestBase {

    @Test
    public void theSelfHelpWithdrawalRecordsOpenTheirDetails() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ZiZhuRecordsFragment.newInstance(0)).commitNow();
        View root = host.getWindow().getDecorView();
        waitFor(() -> rowWith(root, "¥100.00") != null);

        later();
        rowWith(root, "¥100.00").performClick();
        android.content.Intent details = nextStarted(host);
        assertEquals(CashDetailsActivity2.class.getName(), className(details));
        assertEquals("9501", details.getStringExtra("id"));
    }
}
