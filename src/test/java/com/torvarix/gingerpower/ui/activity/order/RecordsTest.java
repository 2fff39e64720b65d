/*
 * Robolectric tests, run signed in against the fake server that ShopTestBase provides, for the
 * SVIP join-record pages, the order detail they open, the unsettled list and the points exchange.
 * page() finds a pager fragment by the tag a fragment pager adapter gives it, and returns null
 * until that fragment has a view, so tests poll it through waitFor. loaded() then waits until the
 * list on that page has rows and lays it out, so findViewById and withText can reach the bound row
 * views. Each test builds its own activity or host and reads server.db only for the records it
 * expects.
 */
package com.torvarix.gingerpower.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.JoinRecordActivity;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.PointExchangeActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.SettledDetailsActivity;
import com.torvarix.gingerpower.ui.fragment.JoinRecordFragment;
import com.torvarix.gingerpower.ui.fragment.TobeSettledFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SVIP join records, the unsettled list and the points exchange. */
public class RecordsTest extends ShopTestBase {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each screen's requests go out as a signed-in user.
        login();
    }

    /**
     * The tag has the form "android:switcher:<pager id>:<position>", so position 1 matches only
     * the second page. A fragment whose view is not yet created is skipped, which makes a null
     * result mean "not ready yet" rather than a failure.
     */
    private static View page(FragmentActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && ("android:switcher:" + R.id.mViewPager + ":" + position).equals(f.getTag())) {
                return f.getView();
            }
        }
        return null;
    }

    private static RecyclerView loaded(View root, int id) throws Exception {
        RecyclerView list = root.findViewById(id);
        // The adapter is set only once the data arrives, so both the null check and a count above
        // zero are needed before any row can be looked up.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates child views only in a layout pass, so without this step
        // findViewById would find no row.
        layOut(list);
        return list;
    }

    @Test
    public void joinRecordsListSingleAndGroupEntries() throws Exception {
        JoinRecordActivity activity = Robolectric.buildActivity(JoinRecordActivity.class).setup().get();
        // Both pages must exist before either list is read, because the second page can be created
        // later than the first.
        waitFor(() -> page(activity, 0) != null && page(activity, 1) != null);
        RecyclerView single = loaded(page(activity, 0), R.id.mRecyclerView);
        RecyclerView group = loaded(page(activity, 1), R.id.mRecyclerView);

        assertNotNull(withText(single, "已成团"));
        // The single list and the group list bind the same ids in different states: the single
        // entry shows tv_red and hides tv_share, while the group entry shows tv_share and the
        // count row.
        assertEquals(View.VISIBLE, single.findViewById(R.id.tv_red).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.tv_share).getVisibility());
        assertNotNull(withText(group, "拼团中"));
        assertEquals(View.VISIBLE, group.findViewById(R.id.tv_share).getVisibility());
        assertEquals(View.VISIBLE, group.findViewById(R.id.ll_count).getVisibility());
        // a header bound anew, on a new holder or a used one, shows each avatar once
        RecyclerView.Adapter<?> adapter = group.getAdapter();
        // Clearing and setting the adapter again makes fresh holders, and notifyDataSetChanged
        // then rebinds those same holders. A count of 2 after both passes means the avatars are
        // not appended again on a rebind.
        group.setAdapter(null);
        group.setAdapter(adapter);
        layOut(group);
        adapter.notifyDataSetChanged();
        layOut(group);
        assertEquals(2, ((ViewGroup) group.findViewById(R.id.ll_avatar)).getChildCount());

        // The details button must carry the order id "9102". The detail screen is then built from
        // that captured intent, so the test follows the real extras rather than an intent it made
        // itself.
        group.findViewById(R.id.tv_details).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9102", detail.getStringExtra("order_id"));
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, detail).setup().get();
        // The status text comes from an asynchronous load, so the price is checked only after the
        // status has appeared.
        waitFor(() -> "待审核".equals(text(order, R.id.tv_status)));
        assertEquals("¥79.00", text(order, R.id.tv_price));
    }

    @Test
    public void aRebuiltGroupFooterCountsOnlyTheTimeLeft() throws Exception {
        JoinRecordActivity activity = Robolectric.buildActivity(JoinRecordActivity.class).setup().get();
        waitFor(() -> page(activity, 1) != null);
        RecyclerView group = loaded(page(activity, 1), R.id.mRecyclerView);
        // Moves the main looper clock on by ten minutes. The adapter is then reattached, so the
        // footer is bound again from scratch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        RecyclerView.Adapter<?> adapter = group.getAdapter();
        group.setAdapter(null);
        group.setAdapter(adapter);
        layOut(group);
        // a day to go when loaded, ten minutes (and a little) ago
        String left = text(group, R.id.mCountDownView);
        // A footer that counted down from its own bind time would show about 24:00:00 again.
        // Worked example: 24:00:00 minus 10 minutes gives 23:50:00, and the extra seconds the load
        // took bring it to 23:49:xx.
        assertTrue(left, left.startsWith("23:49:"));
    }

    @Test
    public void leavingBeforeTheLiveSignInEndsIsQuiet() throws Exception {
        // A plain FragmentActivity hosts the fragment, and commitNow attaches it at once, so
        // getView is usable on the following lines.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        JoinRecordFragment records = JoinRecordFragment.newInstance(1);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        waitFor(Screens::quiet);
        // The refresh click starts a request, and the host is destroyed before that request ends.
        // The test passes only if that late reply throws nothing.
        records.getView().findViewById(R.id.tv_refresh_data).performClick();
        host.destroy();
        waitFor(Screens::quiet);
    }

    @Test
    public void theUnsettledListOpensASettlement() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TobeSettledFragment unsettled = TobeSettledFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, unsettled).commitNow();
        // The fragment is added to a bare host, so its own root view is where the list is looked
        // up.
        RecyclerView list = loaded(unsettled.getView(), R.id.mRecyclerView);

        // The unsettled records are the store's own-warehouse ones (SelfWare/unsettleList).
        JsonObject record = server.db.getAsJsonArray("selfware_unsettles").get(0).getAsJsonObject();
        // withText finds the text view in the row, and findContainingItemView climbs from it to
        // the whole row, which is the view that takes the click.
        View row = list.findContainingItemView(withText(list, record.get("typestr").getAsString()));
        later();
        row.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(SettledDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The id extra must match the first unsettled record's id in the fake database.
        assertEquals(record.get("id").getAsString(), detail.getStringExtra("id"));
    }

    @Test
    public void aPointsCardIsChosenAndConfirmed() throws Exception {
        PointExchangeActivity activity = Robolectric.buildActivity(PointExchangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PointExchangeActivity.class)).setup().get();
        // The list belongs to the activity layout itself, so the decor view serves as the search
        // root.
        RecyclerView list = loaded(activity.getWindow().getDecorView(), R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        // Confirming with no card chosen must only show a toast and keep the activity open.
        activity.findViewById(R.id.btn_p).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        View card = list.findContainingItemView(withText(list, "红糖姜茶礼盒兑换卡"));
        card.findViewById(R.id.mRadioButton01).performClick();
        activity.findViewById(R.id.btn_p).performClick();
        // The confirm dialog must state the card's points cost before its OK button is pressed.
        Dialog exchange = ShadowDialog.getLatestDialog();
        assertNotNull(withText(exchange.getWindow().getDecorView(), "需300积分兑换"));
        exchange.findViewById(R.id.tv_ok).performClick();

        // The choice goes back to the caller through setResult with code 999 and an "ID" extra,
        // and nothing else is started.
        assertTrue(activity.isFinishing());
        assertEquals(999, shadowOf(activity).getResultCode());
        assertEquals("7101", shadowOf(activity).getResultIntent().getStringExtra("ID"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
