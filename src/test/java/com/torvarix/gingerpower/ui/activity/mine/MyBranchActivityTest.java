package com.torvarix.gingerpower.ui.activity.mine;

import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.MyBranchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyBranchActivityTest extends MineTestBase {

    @Test
    public void branchesAreListedAndATapShowsTheBranchAchievement() throws Exception {
        login();
        MyBranchActivity activity = Robolectric.buildActivity(MyBranchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_main_fragment).findViewById(R.id.mRecyclerView);
        // the header row, then the branches
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        Screens.row(list, 1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
