/*
 * One test of XinMeitiActivity on the ExamineTestBase fixtures, with no login() call. It checks
 * the balance, counts and day totals the summary shows, then clicks the third order shortcut and
 * expects XinmeitiOrderActivity to be started with tab position 2.
 */
package com.torvarix.gingerpower.ui.activity.store.daren;

import android.content.Intent;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class XinMeitiActivityTest extends ExamineTestBase {

    @Test
    public void theSummaryAddsUpTheOrdersByDayAndStateAndOpensATab() throws Exception {
        XinMeitiActivity activity = Robolectric.buildActivity(XinMeitiActivity.class).setup().get();
        // The balance text is the wait condition; the other fields are read right after it.
        waitFor(() -> "￥209.6".equals(text(activity, R.id.tv_balance)));
        assertEquals("3", text(activity, R.id.tv_surplusAmount));
        assertEquals("￥69.87", text(activity, R.id.tv_orderLock));
        assertEquals("￥119.80", text(activity, R.id.tv_today01));
        assertEquals("1", text(activity, R.id.tv_today02));
        assertEquals("昨日 ￥29.90", text(activity, R.id.tv_yesterday01));
        assertEquals("1", text(activity, R.id.tv_order01));
        assertEquals("1", text(activity, R.id.tv_order03));

        activity.findViewById(R.id.ll_order03).performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(XinmeitiOrderActivity.class.getName(), tab.getComponent().getClassName());
        // The default 0 of getIntExtra would fail here, so the extra has to be set to 2.
        assertEquals(2, tab.getIntExtra("position", 0));
    }
}
