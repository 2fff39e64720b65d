/*
 * Tests the branch list in MyBranchActivity and, separately, the customer list fragment. A tap on
 * the first branch row after the header is expected to show a dialog. The customer search narrows
 * three customers to two by nickname once Enter is sent to the search field.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.MyBranchActivity;
import com.torvarix.gingerpower.ui.activity.store.fragment.MyBranchFragment;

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

    @Test
    public void theCustomerListSearchesByNickname() throws Exception {
        login();
        MyBranchFragment customers = MyBranchFragment.newInstance(0);
        Screens.host(customers);
        // The list is looked up through the fragment's own view because the fragment is hosted
        // alone in a bare activity.
        RecyclerView list = customers.getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        EditText search = customers.getView().findViewById(R.id.et_search);
        search.setText("陈");
        // The search is triggered by sending an Enter key-down to the field after its text has
        // been set.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
