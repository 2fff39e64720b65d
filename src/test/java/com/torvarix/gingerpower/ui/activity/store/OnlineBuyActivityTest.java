/*
 * Tests OnlineBuyActivity. It opens with a title extra, waits for the brand pager and checks two
 * brand pages, the tab and title texts, and the default filter label. It then registers the test
 * on EventBus around a filter pick, so only the event that pick posts is recorded, and checks the
 * new label and the event id.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.GoodsFilterEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Ordering online: a goods page per brand, narrowed to a kind of goods. */
public class OnlineBuyActivityTest extends StoreTestBase {

    /**
     * Holds every GoodsFilterEvent received while the test is registered.
     */
    private final List<GoodsFilterEvent> filters = new ArrayList<>();

    @Subscribe
    public void onFilter(GoodsFilterEvent event) {
        filters.add(event);
    }

    @Test
    public void brandsArePagesAndAKindNarrowsThem() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineBuyActivity.class);
        intent.putExtra("title", "在线订货");
        OnlineBuyActivity activity = Robolectric.buildActivity(OnlineBuyActivity.class, intent).setup().get();
        ViewPager pages = activity.findViewById(R.id.mViewPager);
        // The pager adapter is set only after the brands load.
        waitFor(() -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("姜力", pages.getAdapter().getPageTitle(0).toString());
        assertNotNull(withText(activity.findViewById(R.id.mTablayout), "红糖坊"));
        assertNotNull(withText(activity.findViewById(R.id.mTitleBar), "在线订货"));
        assertEquals("全部", text(activity, R.id.tv_filter));

        // Registered just around the pick and unregistered in finally, so events from setup are
        // not counted and no subscriber stays on the bus after a failure.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.ll_filter).performClick();
            // pick chooses index 1 among the filter choices the click opened.
            pick(activity, 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("姜茶", text(activity, R.id.tv_filter));
        // Exactly one event with id "11" means that one pick posts one filter.
        assertEquals(1, filters.size());
        assertEquals("11", filters.get(0).getId());
    }
}
