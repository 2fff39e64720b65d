/*
 * Tests XinmeitiOrderActivity on the ExamineTestBase fixtures. rowOnScreen finds a row on screen
 * by its text under the decor view. The first test checks the footer of the order waiting for
 * delivery and that its action opens XinmeitiOrderDetailsActivity with the order id and index. The
 * second test builds XinmeitiSearchActivity separately, submits a keyword with Enter, and expects
 * the already open order screen to reload to its empty state.
 */
package com.torvarix.gingerpower.ui.activity.store.daren;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static com.torvarix.gingerpower.Screens.withText;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class XinmeitiOrderActivityTest extends ExamineTestBase {

    @Test
    public void anOrderWaitingForDeliveryIsHandledFromItsDetails() throws Exception {
        XinmeitiOrderActivity activity = Robolectric.buildActivity(XinmeitiOrderActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The action row appears only after the orders load; the same row holds the footer text
        // with count and total.
        waitFor(() -> rowOnScreen(root, "去处理") != null);
        View footer = rowOnScreen(root, "去处理");
        assertEquals("共1件商品 合计:￥119.80", text(footer, R.id.tv_num));

        later();
        withText(footer, "去处理").performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(XinmeitiOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("9001", details.getStringExtra("order_id"));
        // The default -1 would fail here, so the index extra must be set to 0.
        assertEquals(0, details.getIntExtra("index", -1));
    }

    @Test
    public void aSearchReloadsTheListsWithTheKeyword() throws Exception {
        XinmeitiOrderActivity activity = Robolectric.buildActivity(XinmeitiOrderActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Starting state: the actionable order is on screen and no row with that name is shown, so
        // the later change comes from the search.
        waitFor(() -> rowOnScreen(root, "钱多多") == null && rowOnScreen(root, "去处理") != null);

        // The search screen is built on its own, not started from the order screen; the test
        // expects its keyword to reach the order screen already open.
        XinmeitiSearchActivity search = Robolectric.buildActivity(XinmeitiSearchActivity.class).setup().get();
        type(search, R.id.et_search, "红糖");
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter in the search field submits and finishes the search screen at once.
        assertTrue(search.isFinishing());

        waitFor(() -> rowOnScreen(root, "去处理") == null && rowOnScreen(root, "暂无订单") != null);
        // The order's product row is gone as well, not only its action row.
        assertNull(rowOnScreen(root, "姜茶礼盒"));
    }
}
