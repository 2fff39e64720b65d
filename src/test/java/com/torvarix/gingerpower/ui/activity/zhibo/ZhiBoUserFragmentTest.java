/*
 * Hosts the user centre's course list fragments on their own and reads what they load. The parent
 * holds a pager of two child fragments, reached through the pager adapter's fragment tags. The
 * search test swaps the server's route for ordered classes with a wrapper that records the keyword
 * and then hands the request to the original route, so the list loads as usual. A fragment with
 * status 0 and no login shows the sign-in prompt.
 */
package com.torvarix.gingerpower.ui.activity.zhibo;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.store.fragment.ZhiBoUserFragment;
import com.torvarix.gingerpower.ui.activity.store.fragment.ZhiBoUserFragmentParent;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.ShopServer;

import static com.torvarix.gingerpower.Screens.host;
import static com.torvarix.gingerpower.Screens.rowWith;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The two-tab course lists (live, recorded) of the user centre; nothing in the app opens them. */
public class ZhiBoUserFragmentTest extends ShopTestBase {

    @Test
    public void theBoughtTabsListRoomsAndRecordings() throws Exception {
        login();
        ZhiBoUserFragmentParent parent = new ZhiBoUserFragmentParent();
        // Status 1 is the value used with a logged-in user; the guest test below uses 0.
        parent.setStatus(1);
        host(parent);
        waitFor(Screens::quiet);

        parent.getView().findViewById(R.id.tv_title02).performClick();
        waitFor(Screens::quiet);
        // Pager fragments are found by the tag "android:switcher:<pager id>:<position>", the
        // format FragmentPagerAdapter uses; position 1 is the recorded tab.
        Fragment recorded = parent.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1");
        RecyclerView list = recorded.getView().findViewById(R.id.mRecyclerView);
        View row = rowWith(list, "姜茶的原料与工艺");
        // A row here has no delete button, unlike the studied rows of the user centre.
        assertEquals(View.GONE, row.findViewById(R.id.ib_delete).getVisibility());
        assertEquals(View.GONE, recorded.getView().findViewById(R.id.mloading).getVisibility());
        assertEquals(View.GONE, recorded.getView().findViewById(R.id.nodata).getVisibility());
        // no room is bought: the live tab says so
        View rooms = parent.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0").getView();
        assertEquals("暂无数据", text(rooms, R.id.txtNotData));
    }

    @Test
    public void aSearchKeyIsSentWithTheReload() throws Exception {
        login();
        // The routes map is private, so it is read by reflection. The original route is kept so
        // the wrapper can delegate to it and the response stays the same.
        Map<String, ShopServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        ShopServer.Route classes = routes.get("live/orderedclasses");
        // A one-element array lets the lambda store the keyword, since locals a lambda uses must
        // be effectively final.
        String[] sent = new String[1];
        routes.put("live/orderedclasses", req -> {
            sent[0] = req.get("keyword");
            return classes.handle(req);
        });
        ZhiBoUserFragment fragment = new ZhiBoUserFragment();
        fragment.setStatus(1);
        host(fragment);
        waitFor(Screens::quiet);
        // setKey triggers a new request to the server, so the wait is needed before the recorded
        // keyword is read.
        fragment.setKey("姜茶");
        waitFor(Screens::quiet);
        assertEquals("姜茶", sent[0]);
    }

    @Test
    public void aGuestIsAskedToSignIn() throws Exception {
        ZhiBoUserFragment fragment = new ZhiBoUserFragment();
        fragment.setStatus(0);
        host(fragment);
        waitFor(Screens::quiet);
        View view = fragment.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.nodata).getVisibility());
        assertNotNull(withText(view, "请先登录"));
    }
}
