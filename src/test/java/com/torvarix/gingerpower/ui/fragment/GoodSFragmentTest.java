/*
 * Tests paging and tag switching in GoodSFragment's goods grid, either inside OnlineBuyActivity's
 * pager or hosted alone with Screens.host. Before the screen loads, tests grow the server's
 * "goods" table with copies of the first entry under new ids, so page counts follow from ten items
 * per page. A GoodsFilterEvent posted on EventBus switches the tag and reloads from the first
 * page. The last two tests drop the goods-list route or remove the fragment during the first load,
 * and pass as long as nothing throws before the app goes quiet.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.GoodsFilterEvent;
import com.torvarix.gingerpower.ui.activity.store.OnlineBuyActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.ShopServer;

import static com.torvarix.gingerpower.Screens.host;
import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.quiet;
import static com.torvarix.gingerpower.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class GoodSFragmentTest extends ShopTestBase {

    @Test
    public void brandGridLoadsFurtherPagesUntilTheLast() throws Exception {
        // 13 goods of the first brand: two pages of ten.
        JsonArray goods = server.db.getAsJsonArray("goods");
        JsonObject template = goods.get(0).getAsJsonObject();
        // Each copy keeps the template's brand; "30" + i runs from "300" to "3010", and "3010" is
        // the last row asserted below.
        for (int i = 0; i < 11; i++) {
            JsonObject more = template.deepCopy();
            more.addProperty("main_goods_id", "30" + i);
            more.addProperty("goods_name", "姜茶" + i);
            goods.add(more);
        }
        OnlineBuyActivity activity = Robolectric.buildActivity(OnlineBuyActivity.class,
                new Intent().putExtra("title", "在线订货")).setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // The pager is laid out on every poll so that its first page exists as a child before
            // the list is looked up.
            layOut(pager);
            View page = pager.getChildAt(0);
            list[0] = page == null ? null : page.findViewById(R.id.mRecyclerView);
            return list[0] != null && list[0].getAdapter() != null;
        });
        // The refresh layout is the list's direct parent, so its load-more drives this list's
        // paging.
        SmartRefreshLayout refresh = (SmartRefreshLayout) list[0].getParent();
        assertEquals(10, list[0].getAdapter().getItemCount());

        // Requests page two: 10 rows plus the remaining 3 makes 13.
        refresh.autoLoadMore();
        waitFor(() -> list[0].getAdapter().getItemCount() == 13);
        // Loading must have ended before the click so that the rows are bound and the later
        // load-more is not swallowed by one still running.
        waitFor(() -> !refresh.isLoading());
        // a row of the second page opens its own goods
        row(list[0], 12).performClick();
        assertEquals("3010", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));

        // On the last page a further pull asks for nothing more.
        refresh.autoLoadMore();
        // Lets pending work run, so a request that was wrongly made would show up as a loading
        // state or a changed count.
        quiet();
        assertFalse(refresh.isLoading());
        assertEquals(13, list[0].getAdapter().getItemCount());
    }

    @Test
    public void aNewTagLoadsItsOwnPagesFromTheFirst() throws Exception {
        // 20 more tea goods of the first brand: the brand and the tag have three pages each.
        JsonArray goods = server.db.getAsJsonArray("goods");
        for (int i = 0; i < 20; i++) {
            JsonObject more = goods.get(0).getAsJsonObject().deepCopy();
            more.addProperty("main_goods_id", "40" + i);
            goods.add(more);
        }
        // Hosted alone, without the activity's pager, so the fragment's view is reached directly.
        GoodSFragment fragment = GoodSFragment.newInstance("1", "0");
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.mRecyclerView);
        SmartRefreshLayout refresh = fragment.getView().findViewById(R.id.mRefreshLayout);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        refresh.autoLoadMore();
        // Two brand pages are loaded before switching, so the switch has to discard 20 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && !refresh.isLoading());

        // After the tag event the list falls back to 10 rows, which shows that the tag starts
        // again from its own first page.
        EventBus.getDefault().post(new GoodsFilterEvent("11", "1"));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        refresh.autoLoadMore();
        // Waits for both the refresh to stop and the loop to go quiet; 20 rows means the tag's
        // second page followed on from its first, not from the brand's third.
        waitFor(() -> !refresh.isLoading() && quiet());
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void aTagPickedBeforeTheFirstPageHasComeDoesNotCrash() throws Exception {
        // Reads the server's route table by reflection and removes the goods-list route, so the
        // first page never gets a normal answer.
        Map<String, ShopServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        ShopServer.Route goodsList = routes.remove("index/goodslist");
        GoodSFragment fragment = GoodSFragment.newInstance("1", "0");
        host(fragment);
        waitFor(Screens::quiet);
        // The route is put back before the tag event, so the tag's request can succeed while the
        // fragment never received its first page.
        routes.put("index/goodslist", goodsList);
        EventBus.getDefault().post(new GoodsFilterEvent("11", "1"));
        waitFor(Screens::quiet);
    }

    @Test
    public void leavingWhileTheFirstPageLoadsDoesNotCrash() throws Exception {
        GoodSFragment fragment = GoodSFragment.newInstance("1", "0");
        FragmentActivity activity = host(fragment);
        // commitNow removes the fragment synchronously while its first request is still pending;
        // the wait then delivers that response to a fragment with no view.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        waitFor(Screens::quiet);
    }
}
