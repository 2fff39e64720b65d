/*
 * Tests MyBranchStoreActivity. Its left tab holds a pager of customers, direct branches and all
 * branches, and its right tab holds waiting shop openings and upgrade requests. open() waits for
 * the waiting-count label and settles. The helpers then combine: tab() finds the visible parent
 * fragment of a type, page() turns its pager without animation, list() takes the RecyclerView of
 * the child page carrying the user-visible hint, and names() reads tv_name from each row after the
 * header. Row clicks open a figures dialog, a team dialog or the answer activities, and those
 * intents are caught from the shadow.
 */
package com.torvarix.gingerpower.ui.activity.store.branch;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;
import com.torvarix.gingerpower.ui.activity.store.StoreViews;
import com.torvarix.gingerpower.ui.activity.store.account.StoreConfirmActivity;
import com.torvarix.gingerpower.ui.activity.store.fragment.BrancdFragmentParentLeft;
import com.torvarix.gingerpower.ui.activity.store.fragment.BrancdFragmentParentRight;
import com.torvarix.gingerpower.views.TeamDialog;
import com.torvarix.gingerpower.views.YeJiDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.torvarix.gingerpower.Screens.dialog;
import static com.torvarix.gingerpower.Screens.dialogView;
import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.tap;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My branches: customers, direct and all branches, their figures, and what waits for an answer. */
public class MyBranchStoreActivityTest extends StoreTestBase {

    private MyBranchStoreActivity open() throws Exception {
        MyBranchStoreActivity activity = Robolectric.buildActivity(MyBranchStoreActivity.class).setup().get();
        // The label counts the waiting items; its appearance shows the counts have loaded.
        waitFor(() -> withText(activity, "待确认(3)") != null);
        StoreViews.settle();
        return activity;
    }

    /** The pager of the tab's fragment, turned to page. */
    private static ViewPager page(Fragment parent, int page) {
        ViewPager pager = parent.getView().findViewById(R.id.mViewPager);
        // Passing false skips the scroll animation so the page changes at once; settle then lets
        // the child fragment attach.
        pager.setCurrentItem(page, false);
        StoreViews.settle();
        return pager;
    }

    private static <T extends Fragment> T tab(MyBranchStoreActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // isVisible leaves out the parent fragment of the hidden tab, so the one on screen is
            // returned.
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list of the pager's current page. */
    private static RecyclerView list(Fragment parent) {
        ViewPager pager = parent.getView().findViewById(R.id.mViewPager);
        // Starting from the first child gives a result even before any hint is set. The loop then
        // keeps the last child that has a view and the user-visible hint, which the support pager
        // sets on its current page.
        Fragment page = parent.getChildFragmentManager().getFragments().get(0);
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f.getView() != null && f.getUserVisibleHint()) {
                page = f;
            }
        }
        return page.getView().findViewById(R.id.mRecyclerView);
    }

    /** Names shown by the list's rows, after its header. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Index 0 is the header and is skipped, so an item count of 3 yields two names.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void customersAndBranchesListWithTheirFigures() throws Exception {
        login();
        MyBranchStoreActivity activity = open();
        BrancdFragmentParentLeft branches = tab(activity, BrancdFragmentParentLeft.class);
        // Three items: the header plus two customers.
        waitFor(() -> list(branches).getAdapter().getItemCount() == 3);
        assertEquals("[陈阿姨, 小林]", names(list(branches)).toString());

        page(branches, 1);
        waitFor(() -> list(branches).getAdapter().getItemCount() == 3);
        assertEquals("[李小店, 王小铺]", names(list(branches)).toString());
        later();
        // Row 2 is the second direct branch; its click opens YeJiDialog, whose money field must
        // show two decimals.
        row(list(branches), 2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof YeJiDialog);
        Dialog figures = dialog();
        assertTrue(text(figures.getWindow().getDecorView(), R.id.tv_money).matches("\\d+\\.\\d\\d"));

        page(branches, 2);
        waitFor(() -> list(branches).getAdapter().getItemCount() == 4);
        // All branches holds the two direct ones plus a third, so the count is 4 with the header.
        assertEquals("[李小店, 王小铺, 孙会员]", names(list(branches)).toString());
        later();
        // Row 3, the last branch, opens TeamDialog, whose line lists three entries.
        row(list(branches), 3).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TeamDialog);
        RecyclerView line = (RecyclerView) dialogView(R.id.mRecyclerView);
        assertEquals(3, line.getAdapter().getItemCount());
    }

    @Test
    public void customersSearchByNickname() throws Exception {
        login();
        MyBranchStoreActivity activity = open();
        BrancdFragmentParentLeft branches = tab(activity, BrancdFragmentParentLeft.class);
        RecyclerView customers = list(branches);
        waitFor(() -> customers.getAdapter().getItemCount() == 3);
        // The search box sits two parents above the list, in the page layout. For customers the
        // Enter key runs the search, whereas the direct-branch box in the next test filters on
        // text alone.
        EditText search = ((android.view.View) customers.getParent().getParent()).findViewById(R.id.et_search);
        search.setText("陈");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Two items left: the header and the one matching customer.
        waitFor(() -> customers.getAdapter().getItemCount() == 2);
        assertEquals("[陈阿姨]", names(customers).toString());
    }

    @Test
    public void directBranchesSearchByNameAndAllBranchesFilterByLevel() throws Exception {
        login();
        MyBranchStoreActivity activity = open();
        BrancdFragmentParentLeft branches = tab(activity, BrancdFragmentParentLeft.class);
        page(branches, 1);
        waitFor(() -> list(branches).getAdapter().getItemCount() == 3);
        RecyclerView direct = list(branches);
        ((TextView) ((android.view.View) direct.getParent().getParent()).findViewById(R.id.et_search)).setText("王");
        waitFor(() -> direct.getAdapter().getItemCount() == 2);
        assertEquals("[王小铺]", names(direct).toString());

        page(branches, 2);
        RecyclerView all = list(branches);
        waitFor(() -> all.getAdapter().getItemCount() == 4);
        android.view.View page = (android.view.View) all.getParent().getParent();
        // the levels come with their own request: the filter opens once that has answered
        waitFor(Screens::quiet);
        later();
        page.findViewById(R.id.ll_shuaixuan).performClick();
        // pick chooses the first level offered; only one branch has that level, so the header and
        // that row remain.
        pick(activity, 0);
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        assertEquals("[孙会员]", names(all).toString());
    }

    @Test
    public void waitingShopsAndUpgradesOpenTheirAnswerPages() throws Exception {
        login();
        MyBranchStoreActivity activity = open();
        // Tapping the count label switches to the right tab; settle lets its fragment attach
        // before tab() looks for it.
        tap(activity.getWindow().getDecorView(), "待确认(3)");
        StoreViews.settle();
        BrancdFragmentParentRight waiting = tab(activity, BrancdFragmentParentRight.class);
        // The heading counts two shop openings, which matches three items with the header.
        assertNotNull(withText(waiting.getView(), "开店确认(2)"));
        waitFor(() -> list(waiting).getAdapter() != null && list(waiting).getAdapter().getItemCount() == 3);
        assertEquals("[孙晓梅, 钱多多]", names(list(waiting)).toString());
        later();
        // Row 2, the second waiting shop, opens StoreConfirmActivity.
        row(list(waiting), 2).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreConfirmActivity.class.getName(), confirm.getComponent().getClassName());

        page(waiting, 1);
        waitFor(() -> list(waiting).getAdapter() != null && list(waiting).getAdapter().getItemCount() == 2);
        assertEquals("[王小铺]", names(list(waiting)).toString());
        later();
        row(list(waiting), 1).performClick();
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpGradeActivity.class.getName(), upgrade.getComponent().getClassName());
        // The upgrade request's id goes in the "id" extra; UpGradeActivityTest opens the same
        // request with the same extra.
        assertEquals("8001", upgrade.getStringExtra("id"));
    }
}
