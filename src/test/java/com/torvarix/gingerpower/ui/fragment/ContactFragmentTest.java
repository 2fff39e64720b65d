/*
 * Drives SelectContactActivity, the member picker for creating a team or inviting into one,
 * against data held by the test server. The picker holds fragments told apart by an "id" argument:
 * page 0 holds a three-row list with a confirm button, and page 1 a five-member list with a level
 * filter and a search box. Tests tick rows, read the count on the confirm button and press it.
 * They then check the session that was started, the latest toast and the team records in
 * server.db, which team() looks up by tid.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.contact.selector.activity.SelectContactActivity;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.views.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.all;
import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ContactFragmentTest extends ShopTestBase {

    @Test
    public void picksTwoMembersAndCreatesTheTeam() throws Exception {
        login();
        SelectContactActivity activity = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        View page = page(activity, 0);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        // Waits for all three rows before clicking; row() would find nothing to tick while the
        // list is still loading.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, 0).findViewById(R.id.mCheckBox).performClick();
        // Ticks the first and third rows, so the confirm button should count 2.
        row(list, 2).findViewById(R.id.mCheckBox).performClick();
        Button ok = page.findViewById(R.id.btnSelect);
        assertEquals("确定(2)", ok.getText().toString());
        ok.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        // The new team's id comes back as the session's account extra and is used to look up the
        // stored team.
        String tid = chat.getStringExtra(SessionActivity.EXTRA_ACCOUNT);
        JsonArray members = team(tid).getAsJsonArray("members");
        // Members are the logged-in account acc1001 followed by the two ticked accounts, in that
        // order.
        assertEquals("[\"acc1001\",\"acc2001\",\"acc2003\"]", members.toString());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitesOnlyThoseNotYetInTheTeam() throws Exception {
        login();
        // The "yaoqing" flag together with a "tid" puts the picker in invite mode for team 90001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class)
                .putExtra("yaoqing", true).putExtra("tid", "90001");
        SelectContactActivity activity = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
        View page = page(activity, 0);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // acc2001 is in the team already: its box can't be ticked
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.mCheckBox_cancle).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.mCheckBox).getVisibility());
        // The select-all box has the same id as the row boxes, so it is looked up inside rlCtrl.
        // It ticks only rows that can still be ticked, leaving out the existing member, which is
        // why the count is 2 of 3.
        CheckBox all = page.findViewById(R.id.rlCtrl).findViewById(R.id.mCheckBox);
        all.performClick();
        Button ok = page.findViewById(R.id.btnSelect);
        assertEquals("确定(2)", ok.getText().toString());
        ok.performClick();
        // Inviting finishes the picker instead of opening a session.
        waitFor(activity::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        // acc2002 and acc2003 are added after the two accounts the team already held.
        assertEquals("[\"acc1001\",\"acc2001\",\"acc2002\",\"acc2003\"]",
                team("90001").getAsJsonArray("members").toString());
    }

    @Test
    public void creatingWithNobodyPickedIsRefused() throws Exception {
        login();
        SelectContactActivity activity = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        View page = page(activity, 0);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Confirming with no rows ticked.
        page.findViewById(R.id.btnSelect).performClick();
        waitFor(() -> "请选择群成员".equals(ShadowToast.getTextOfLatestToast()));
        // The team count stays at two, so nothing was created on the server.
        assertEquals(2, server.db.getAsJsonArray("im_teams").size());
        // No session screen was started either.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void levelFilterAndSearchNarrowAllMembers() throws Exception {
        login();
        SelectContactActivity activity = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        View page = page(activity, 1);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        // The second page lists all five members.
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        SearchView search = page.findViewById(R.id.et_search);
        // Enter with an empty box only shows a toast and leaves the list unchanged.
        enter(search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // the levels arrive after the first page; until then the filter does nothing
        View content = activity.findViewById(android.R.id.content);
        // The click sits inside the wait so that an early click, made before the levels have
        // arrived, is repeated until the popup's "submit" view appears.
        waitFor(() -> {
            page.findViewById(R.id.ll_shuaixuan).performClick();
            return content.findViewWithTag("submit") != null;
        });
        // The first NumberPicker under the content view is the level wheel; entry 1 is the level
        // chosen next.
        NumberPicker levels = all(content, NumberPicker.class).get(0);
        assertEquals("店主", levels.getDisplayedValues()[1]);
        // Choosing level 1 narrows the five members to three.
        pick(activity, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("李小店", text(row(list, 0), R.id.tv_name));

        // The search applies within the chosen level, narrowing three rows to two.
        search.setText("小店");
        enter(search);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("周小店", text(row(list, 1), R.id.tv_name));
    }

    private static void enter(View view) {
        // Only ACTION_DOWN is sent, which the search box is expected to treat as submitting the
        // search.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Polls the fragments for one whose "id" argument equals index and whose view exists, keeping
     * the last match. Bundle.getInt returns 0 for a missing key, so a fragment with arguments but
     * no "id" also matches index 0.
     */
    static View page(SelectContactActivity activity, int index) throws Exception {
        final View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && f.getArguments().getInt("id") == index && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Linear scan of the server's im_teams by tid; a missing team throws AssertionError, so the
     * test fails and names the absent id.
     */
    private JsonObject team(String tid) {
        for (JsonElement e : server.db.getAsJsonArray("im_teams")) {
            if (tid.equals(e.getAsJsonObject().get("tid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no team " + tid);
    }
}
