package com.torvarix.gingerpower.ui.activity.store.daren;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.order.ExamineTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.className;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.nextStarted;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.rowWith;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.type;
import static com.torvarix.gingerpower.ui.activity.store.order.ExamineViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class XinmeitiOrderActivityTest extends ExamineTestBase {

    @Test
    public void anOrderWaitingForDeliveryIsHandledFromItsDetails() throws Exception {
        XinmeitiOrderActivity activity = Robolectric.buildActivity(XinmeitiOrderActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> rowWith(root, "去处理") != null);
        View footer = rowWith(root, "去处理");
        assertEquals("共1件商品 合计:￥119.80", ((android.widget.TextView) footer.findViewById(R.id.tv_num)).getText().toString());

        later();
        withText(footer, "去处理").performClick();
        Intent details = nextStarted(activity);
        assertEquals(XinmeitiOrderDetailsActivity.class.getName(), className(details));
        assertEquals("9001", details.getStringExtra("order_id"));
        assertEquals(0, details.getIntExtra("index", -1));
    }

    @Test
    public void aSearchReloadsTheListsWithTheKeyword() throws Exception {
        XinmeitiOrderActivity activity = Robolectric.buildActivity(XinmeitiOrderActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> rowWith(root, "钱多多") == null && rowWith(root, "去处理") != null);

        XinmeitiSearchActivity search = Robolectric.buildActivity(XinmeitiSearchActivity.class).setup().get();
        type(search, R.id.et_search, "红糖");
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(search.isFinishing());

        waitFor(() -> rowWith(root, "去处理") == null && rowWith(root, "暂无订单") != null);
        assertNull(rowWith(root, "姜茶礼盒"));
    }
}
