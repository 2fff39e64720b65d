/*
 * Tests the order list screen with its tabs, paging and keyword search, and the received gifts
 * list. Each test signs in first. Every activity controller a test builds is kept in opened and
 * destroyed after the test, so no screen outlives its test. tab() finds a pager page by the tag
 * FragmentPagerAdapter gives it, and ordersShown() counts orders by their footer rows, since one
 * order takes several rows of the list. Order data is set up by changing server.db before the
 * screen opens.
 */
package com.torvarix.gingerpower.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.ui.activity.OrderActivity;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.OrderSearchActivity;
import com.torvarix.gingerpower.ui.fragment.FragmentShoudao;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.torvarix.gingerpower.Screens.all;
import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.tapTitle;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabbed order list, its paging and the keyword search; the received gifts list. */
public class OrderActivityTest extends ShopTestBase {

    /**
     * Holds the controllers the tests build; closeScreens destroys each one after every test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        login();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    private OrderActivity openOrders(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("position", position);
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The list of the order tab at the position, once the pager has made it. */
    private static View tab(FragmentActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
            // position, so this tag picks the page at that position. Pages without a view are
            // skipped, and null means the pager has not made that page yet.
            if (f.getView() != null && ("android:switcher:" + R.id.mViewPager + ":" + position).equals(f.getTag())) {
                return f.getView();
            }
        }
        return null;
    }

    /** The orders shown: one footer ("共N件商品  合计:...") per order. */
    private static int ordersShown(RecyclerView list) {
        // Rows exist as children only after layout, so the list is laid out before counting, and
        // only rows attached as children are counted.
        layOut(list);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView total = list.getChildAt(i).findViewById(R.id.tv_num);
            // A row counts as a footer only when it has tv_num and its text starts with "共"; item
            // rows fail this test and are skipped.
            if (total != null && total.getText().toString().startsWith("共")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theUnpaidTabPagesOnLoadMore() throws Exception {
        JsonArray orders = server.db.getAsJsonArray("order_orders");
        // Eleven copies of order 9001, numbered 9200 to 9210 with matching notice ids, are added
        // to the stored orders before the screen opens.
        for (int i = 0; i < 11; i++) {
            JsonObject copy = Orders.order(server, "9001").deepCopy();
            copy.addProperty("order_id", String.valueOf(9200 + i));
            copy.addProperty("notice_id", "N" + (9200 + i));
            orders.add(copy);
        }
        OrderActivity activity = openOrders(1);
        waitFor(() -> tab(activity, 1) != null);
        RecyclerView list = tab(activity, 1).findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The first page shows 10 orders. The count after loading more is 13, so the 11 copies
        // plus two unpaid orders already stored make up the tab.
        assertEquals(10, ordersShown(list));

        SmartRefreshLayout refresh = tab(activity, 1).findViewById(R.id.mRefreshLayout);
        // autoLoadMore returns true when it starts a load, and the test then waits for the loading
        // to end before counting.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> !refresh.isLoading());
        assertEquals(13, ordersShown(list));
        assertNotNull(withText(list, "待付款"));
        // The unpaid tab shows only unpaid orders, so no row reads "已发货".
        assertTrue(withText(list, "已发货") == null);
    }

    @Test
    public void aKeywordFromTheSearchScreenFiltersTheOrders() throws Exception {
        OrderActivity activity = openOrders(0);
        waitFor(() -> tab(activity, 0) != null);
        RecyclerView list = tab(activity, 0).findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The all tab starts with 9 orders, the count it must return to once the keyword is
        // cleared.
        assertEquals(9, ordersShown(list));

        Intent next = tapTitle(activity, "搜索");
        assertEquals(OrderSearchActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<OrderSearchActivity> search = Robolectric.buildActivity(OrderSearchActivity.class, next).setup();
        opened.add(search);
        EditText keyword = search.get().findViewById(R.id.et_search);
        // Pressing Enter with an empty keyword shows a toast and keeps the search screen open.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(search.get().isFinishing());

        keyword.setText("原浆");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A keyword closes the search screen at once. The order list takes keywords posted as
        // OrderDataEvent, as shown below, and the filtered count arrives afterwards, so it is
        // waited for.
        assertTrue(search.get().isFinishing());
        waitFor(() -> ordersShown(list) == 5);
        // The number of visible "姜力原浆 500ml" names equals the five orders shown.
        assertEquals(5, all(list, TextView.class).stream()
                .filter(v -> v.isShown() && "姜力原浆 500ml".equals(v.getText().toString())).count());

        // clearing the keyword shows all the orders again
        EventBus.getDefault().post(new OrderDataEvent(""));
        // Nine is the unfiltered count seen at the start.
        waitFor(() -> ordersShown(list) == 9);
    }

    @Test
    public void receivedGiftsListWithTheirSenderAndOpenTheGiftDetail() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(host);
        FragmentShoudao gifts = new FragmentShoudao();
        Bundle args = new Bundle();
        // The fragment is given isGiftOrder 1, and the detail intent checked below carries the
        // same value on.
        args.putInt("isGiftOrder", 1);
        gifts.setArguments(args);
        // commitNow attaches the fragment at once, so its view can be read on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, gifts).commitNow();
        RecyclerView list = gifts.getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, ordersShown(list));
        assertNotNull(withText(list, "王小礼"));

        assertNotNull(withText(list, "红糖姜茶礼盒"));
        // Clicking the content area of the gift row opens the order detail for order 9501.
        list.findContainingItemView(withText(list, "红糖姜茶礼盒")).findViewById(R.id.ll_content).performClick();
        Intent detail = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9501", detail.getStringExtra("order_id"));
        assertEquals(1, detail.getIntExtra("isGiftOrder", 0));
    }
}
