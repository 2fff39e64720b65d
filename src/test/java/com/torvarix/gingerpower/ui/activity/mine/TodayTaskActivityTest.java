/*
 * Tests the daily task screen and the screen it leads to. Today's materials list fills with two
 * items, and the title bar's right button opens My Pictures, whose first tab lists four cards.
 * Each later screen is built from the intent the previous one started, and each list is waited on
 * because its data arrives after setup.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.MyPicturesActivity;
import com.torvarix.gingerpower.ui.activity.TodayTaskActivity;
import com.torvarix.gingerpower.views.Titlebar;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class TodayTaskActivityTest extends MineTestBase {

    @Test
    public void todaysMaterialsAreListedAndLeadToMyPictures() throws Exception {
        login();
        TodayTaskActivity activity = Robolectric.buildActivity(TodayTaskActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The first item is checked by its visible title text.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNotNull(Screens.withText(Screens.row(list, 0), "姜力原浆新品上市"));

        ((Titlebar) activity.findViewById(R.id.mTitleBar)).getRightCtv().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPicturesActivity.class.getName(), next.getComponent().getClassName());

        // My Pictures lists the cards of each kind, its first tab all of them
        MyPicturesActivity pictures = Robolectric.buildActivity(MyPicturesActivity.class, next).setup().get();
        ViewPager pager = pictures.findViewById(R.id.mViewPager);
        waitFor(() -> pager.getAdapter() != null);
        // The first tab's title carries the total, 4, which matches the number of cards waited for
        // below.
        assertEquals("全部(4)", pager.getAdapter().getPageTitle(0).toString());
        // A ViewPager creates its page views only on layout, so it is laid out before its first
        // child is read.
        Screens.layOut(pager);
        RecyclerView cards = pager.getChildAt(0).findViewById(R.id.recycler);
        waitFor(() -> cards.getAdapter().getItemCount() == 4);
    }
}
