/*
 * Customer-service threads are reached from a ticket's or a report's details screen. They are
 * extended with follow-up questions through ContinueQuestioningActivity, which the thread starts
 * for a result. Each test opens the details screen for a stored record by ID, opens the thread,
 * and waits for the stored messages. It then submits a follow-up and reads it back from the
 * record's messages array on the server. In the ticket test, the follow-up's result is handed back
 * to the thread by hand, and the thread reloads to show the new message.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.layOut;
import static com.torvarix.gingerpower.Screens.pickPhoto;
import static com.torvarix.gingerpower.Screens.type;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service thread of a ticket or report and its follow-up questions. */
public class KefuMessageActivityTest extends ToolsTestBase {

    /** Opens the thread from the detail screen's customer-service row. */
    private KefuMessageActivity thread(Activity details) throws Exception {
        // The thread is built from the intent the details screen started, so it receives whatever
        // extras that screen passed.
        later();
        details.findViewById(R.id.ll_kefu).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(KefuMessageActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(KefuMessageActivity.class, open).setup().get();
    }

    @Test
    public void aFollowUpWithAPhotoJoinsTheTicketThread() throws Exception {
        login();
        // Ticket 601 already has two messages, which the thread shows as two rows.
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), ApplyServiceDetailsActivity.class)
                .putExtra("ID", "601");
        ApplyServiceDetailsActivity details = Robolectric.buildActivity(ApplyServiceDetailsActivity.class, detailIntent)
                .setup().get();
        KefuMessageActivity thread = thread(details);
        RecyclerView list = thread.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(list) == 2);
        layOut(list);
        assertNotNull(withText(list, "您好，已登记，将为您补发外箱"));

        later();
        thread.findViewById(R.id.btn_submit).performClick();
        // The follow-up screen is started for a result, and a ticket thread passes Type "2".
        Intent ask = shadowOf(thread).getNextStartedActivityForResult().intent;
        assertEquals("2", ask.getStringExtra("Type"));
        ContinueQuestioningActivity question = Robolectric.buildActivity(ContinueQuestioningActivity.class, ask).setup().get();
        tapCell(question.findViewById(R.id.mGridView01), 0);
        pickPhoto(question, "box2.png");
        type(question, R.id.et_beizhu, "外箱什么时候寄出？");
        later();
        question.findViewById(R.id.btn_submit).performClick();
        // The follow-up screen finishes only after the server has accepted the question.
        waitFor(question::isFinishing);
        assertEquals("追问成功", ShadowToast.getTextOfLatestToast());
        JsonArray messages = server.db.getAsJsonArray("tools_services").get(0).getAsJsonObject().getAsJsonArray("messages");
        // The follow-up is stored as the third message, at index 2 after the two existing ones,
        // and keeps its single uploaded picture.
        JsonObject asked = messages.get(2).getAsJsonObject();
        assertEquals("外箱什么时候寄出？", asked.get("description").getAsString());
        assertEquals(1, asked.getAsJsonArray("pics").size());

        // Robolectric does not route results between separately built activities. The follow-up's
        // result code and intent are therefore passed to the thread by hand, and the thread then
        // reloads to three rows.
        shadowOf(thread).receiveResult(ask, shadowOf(question).getResultCode(), shadowOf(question).getResultIntent());
        waitFor(() -> count(list) == 3);
    }

    @Test
    public void aReportThreadTakesFollowUpsButNotEmptyOnes() throws Exception {
        login();
        // Report 801 starts with one message, which is the single row awaited below.
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), ArbitraryPriceDetailsActivity.class)
                .putExtra("ID", "801");
        ArbitraryPriceDetailsActivity details = Robolectric.buildActivity(ArbitraryPriceDetailsActivity.class, detailIntent)
                .setup().get();
        KefuMessageActivity thread = thread(details);
        RecyclerView list = thread.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(list) == 1);

        later();
        thread.findViewById(R.id.btn_submit).performClick();
        Intent ask = shadowOf(thread).getNextStartedActivityForResult().intent;
        ContinueQuestioningActivity question = Robolectric.buildActivity(ContinueQuestioningActivity.class, ask).setup().get();
        later();
        question.findViewById(R.id.btn_submit).performClick();
        // An empty follow-up is refused with a toast, and the screen stays open.
        assertEquals("请输入追问内容", ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
        type(question, R.id.et_beizhu, "对方又降价了");
        later();
        question.findViewById(R.id.btn_submit).performClick();
        waitFor(question::isFinishing);
        // The accepted follow-up brings the report's messages from one to two.
        assertEquals(2, server.db.getAsJsonArray("tools_arbitraries").get(0).getAsJsonObject()
                .getAsJsonArray("messages").size());
    }
}
