/*
 * Tests the message centre. openList logs in, waits for the two category rows, checks the tapped
 * row's title, and builds SystemMsgActivity from the intent the centre started. Tapping a message
 * is expected to clear its unread flag on the server and to start a screen chosen by the message
 * type, passing the order id from the message's extend object. The review test adds a message
 * before opening, so it appears as the list's second row and as msgs index 2.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.MsgCenterActivity;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.SystemMsgActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsAggreeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MsgCenterActivityTest extends MineTestBase {

    /**
     * Reads the stored message at an index of the server's msgs array; the tests use it to check
     * the unread flag after a tap.
     */
    private JsonObject msg(int index) {
        return server.db.getAsJsonArray("msgs").get(index).getAsJsonObject();
    }

    /** Opens the centre, then the list of the category in row position. */
    private SystemMsgActivity openList(int position, String title) throws Exception {
        login();
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        RecyclerView categories = centre.findViewById(R.id.mRecyclerView);
        // The adapter is checked for null first because it may not be attached yet when the wait
        // starts.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        View row = Screens.row(categories, position);
        assertEquals(title, Screens.text(row, R.id.tv_title));
        row.performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(SystemMsgActivity.class.getName(), open.getComponent().getClassName());
        SystemMsgActivity list = Robolectric.buildActivity(SystemMsgActivity.class, open).setup().get();
        RecyclerView messages = list.findViewById(R.id.mRecyclerView);
        // At least one message must be shown before the list is returned, so callers can read row
        // 0 straight away.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() >= 1);
        return list;
    }

    @Test
    public void aMessageIsMarkedSeenAndOpensItsOrder() throws Exception {
        SystemMsgActivity list = openList(1, "订单消息");
        RecyclerView messages = list.findViewById(R.id.mRecyclerView);
        View first = Screens.row(messages, 0);
        assertEquals("订单已发货", Screens.text(first, R.id.tv_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_notice).getVisibility());

        first.performClick();
        // Both conditions are awaited together because clearing unread on the server and starting
        // the order screen may complete at different times.
        waitFor(() -> msg(0).get("unread").getAsInt() == 0 && shadowOf(list).peekNextStartedActivity() != null);
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("9003", order.getStringExtra("order_id"));
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, order).setup().get();
        waitFor(() -> "已发货".equals(Screens.text(detail, R.id.tv_status)));
    }

    @Test
    public void anOrderToReviewOpensTheReviewScreenByItsState() throws Exception {
        // The added message has type examineOrder and an extend.order_id, and it is appended at
        // the end of msgs. That is why the test later reads it back as index 2.
        server.db.getAsJsonArray("msgs").add(JsonParser.parseString("{\"id\":\"903\",\"agent_id\":\"1001\","
                + "\"category_id\":\"2\",\"title\":\"待审核订单\",\"content\":\"有新订单待审核\",\"ctime\":\"2024-01-03 09:00\","
                + "\"type\":\"examineOrder\",\"unread\":1,\"extend\":{\"order_id\":\"20240101002\"}}"));
        SystemMsgActivity list = openList(1, "订单消息");
        RecyclerView messages = list.findViewById(R.id.mRecyclerView);
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        Screens.row(messages, 1).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent review = shadowOf(list).getNextStartedActivity();
        String screen = review.getComponent().getClassName();
        // Either review screen is accepted, because which one opens depends on the order's state.
        assertTrue(screen, screen.equals(OrderManagerDetailsActivity.class.getName())
                || screen.equals(OrderManagerDetailsAggreeActivity.class.getName()));
        assertEquals("20240101002", review.getStringExtra("order_id"));
        assertEquals(0, msg(2).get("unread").getAsInt());
    }
}
