/*
 * Drives the service-ticket form against the test server. open() waits until the problem list has
 * loaded and leaves the picker showing; the tests then pick a problem, type a description, attach
 * photos and submit. A good submit stores the ticket in tools_services, starts the details screen
 * and finishes the form. A refused submit only shows a toast and leaves the table at its one
 * existing entry. ApplyServiceActivity2 is checked to write to tools_tdservices instead, leaving
 * tools_services untouched.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.pick;
import static com.torvarix.gingerpower.Screens.pickPhoto;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.tapTitle;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplyServiceActivityTest extends ToolsTestBase {

    /**
     * Returns the form with the picker still open, so callers can go straight to pick(). A single
     * click could open the picker before the problems have come back, so the click is repeated
     * inside waitFor.
     */
    private ApplyServiceActivity open() throws Exception {
        ApplyServiceActivity activity = Robolectric.buildActivity(ApplyServiceActivity.class).setup().get();
        // the problem list has arrived when the picker opens on it
        waitFor(() -> {
            later();
            activity.findViewById(R.id.rl_questioning).performClick();
            return activity.findViewById(android.R.id.content).findViewWithTag("submit") != null;
        });
        return activity;
    }

    @Test
    public void aTicketWithAPhotoIsSubmittedAndShownInDetailAndInTheList() throws Exception {
        login();
        ApplyServiceActivity activity = open();
        // Index 1 is stored on the server as problem_id "2", as asserted on the saved ticket
        // below.
        pick(activity, 1);
        assertEquals("物流配送问题", text(activity, R.id.tv_problem_title));
        type(activity, R.id.et_content, "快递三天未更新");
        // Cell 0 of the photo grid starts the picker that pickPhoto answers with box.png. The
        // upload's result is the uploads/ path checked on the stored ticket.
        tapCell(activity.findViewById(R.id.mGridView01), 0);
        pickPhoto(activity, "box.png");
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting is asynchronous. peekNextStartedActivity waits without taking the intent off
        // the queue, so getNextStartedActivity can still read it below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        JsonObject ticket = last("tools_services");
        assertEquals("2", ticket.get("problem_id").getAsString());
        assertTrue(ticket.getAsJsonArray("pics").get(0).getAsString().startsWith("uploads/"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyServiceDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The form closes itself once it has handed off to the details screen.
        assertTrue(activity.isFinishing());

        // The details screen is built from the exact intent the form started, so it loads the
        // ticket just created.
        ApplyServiceDetailsActivity details = Robolectric.buildActivity(ApplyServiceDetailsActivity.class, open).setup().get();
        waitFor(() -> !text(details, R.id.tv_bianhao).isEmpty());
        // On this screen tv_bianhao carries the problem title and tv_status carries the
        // description.
        assertEquals("物流配送问题", text(details, R.id.tv_bianhao));
        assertEquals("快递三天未更新", text(details, R.id.tv_status));
        assertEquals(1, ((GridView) details.findViewById(R.id.mGridView01)).getAdapter().getCount());

        later();
        ApplyServiceRecordActivity records = Robolectric.buildActivity(ApplyServiceRecordActivity.class,
                tapTitle(activity, "申请记录")).setup().get();
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        // Two rows means the new ticket plus the one already stored. Row 0 is the new one, as its
        // description shows.
        waitFor(() -> count(list) == 2);
        assertEquals("描述:  快递三天未更新", text(row(list, 0), R.id.tv_describe));
    }

    @Test
    public void aTicketNeedsATypeAndADescription() throws Exception {
        login();
        // No problem is chosen yet, so submit is refused with a toast at once, without waiting for
        // anything to load.
        ApplyServiceActivity activity = Robolectric.buildActivity(ApplyServiceActivity.class).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        // A fresh form is opened through open(); the first one is left behind.
        activity = open();
        pick(activity, 0);
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the existing ticket remains, so neither refused attempt reached the server.
        assertEquals(1, server.db.getAsJsonArray("tools_services").size());
    }

    @Test
    public void theDedicatedServiceCopyKeepsItsOwnTickets() throws Exception {
        login();
        // The second copy is opened with the same retry loop as open(), because open() builds only
        // ApplyServiceActivity.
        ApplyServiceActivity2 activity = Robolectric.buildActivity(ApplyServiceActivity2.class).setup().get();
        waitFor(() -> {
            later();
            activity.findViewById(R.id.rl_questioning).performClick();
            return activity.findViewById(android.R.id.content).findViewWithTag("submit") != null;
        });
        pick(activity, 1);
        assertEquals("业绩核算问题", text(activity, R.id.tv_problem_title));
        type(activity, R.id.et_content, "四月业绩少算");
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyServiceDetailsActivity2.class.getName(), open.getComponent().getClassName());
        // The new ticket lands in tools_tdservices, while tools_services keeps just its one
        // existing entry.
        assertEquals(1, server.db.getAsJsonArray("tools_tdservices").size());
        assertEquals(1, server.db.getAsJsonArray("tools_services").size());

        ApplyServiceDetailsActivity2 details = Robolectric.buildActivity(ApplyServiceDetailsActivity2.class, open).setup().get();
        waitFor(() -> !text(details, R.id.tv_bianhao).isEmpty());
        assertEquals("业绩核算问题", text(details, R.id.tv_bianhao));
        // The copy's 申请记录 title action must start the second records screen, not the first.
        assertEquals(ApplyServiceRecordActivity2.class.getName(), tapRight(activity));
    }

    @Test
    public void confirmingThePickerOfAnEmptyProblemListKeepsTheFormOpen() throws Exception {
        login();
        // Replaces the problem list the server serves with an empty array, so the picker has
        // nothing to choose.
        server.db.add("tools_service_problems", new JsonArray());
        ApplyServiceActivity activity = open();
        // pick without an index confirms the picker with no row chosen. The title therefore stays
        // empty, and submit still asks for a type.
        pick(activity);
        later();
        assertEquals("", text(activity, R.id.tv_problem_title));
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the 申请记录 title action and returns the class name of the activity that tap starts.
     */
    private static String tapRight(android.app.Activity activity) {
        return tapTitle(activity, "申请记录").getComponent().getClassName();
    }
}
