package com.torvarix.gingerpower.ui.activity.mine;

import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.MyPicturesActivity;
import com.torvarix.gingerpower.ui.activity.TodayTaskActivity;
import com.torvarix.gingerpower.views.Titlebar;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class TodayTaskActivityTest extends MineTestBase {

    @Test
    public void todaysMaterialsAreListedAndLeadToMyPictures() throws Exception {
        login();
        TodayTaskActivity activity = Robolectric.buildActivity(TodayTaskActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNotNull(MineViews.withText(MineViews.row(list, 0), "姜力原浆新品上市"));

        ((Titlebar) activity.findViewById(R.id.mTitleBar)).getRightCtv().performClick();
        assertEquals(MyPicturesActivity.class.getName(), MineViews.started(activity));
    }
}
