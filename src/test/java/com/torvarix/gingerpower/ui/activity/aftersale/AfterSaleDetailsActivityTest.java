/*
 * Follows an after-sale case from its detail into the customer service thread and a follow-up
 * question, using the seeded case for order 9003. The detail's service button starts
 * KefuMessageActivity, whose two messages become three once ContinueQuestioningActivity posts a
 * question and RESULT_OK is delivered back. The second test marks the case finished in the server
 * data and expects the question to be refused with the thread left at two messages.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.store.train.ContinueQuestioningActivity;
import com.torvarix.gingerpower.ui.activity.store.train.KefuMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.entry;
import static com.torvarix.gingerpower.Screens.rowWith;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class AfterSaleDetailsActivityTest extends ShopTestBase {

    /**
     * Tests read and change this record directly, so a change made before a screen opens shapes
     * the server's answer.
     */
    private JsonObject seedCase() {
        return entry(server.db.getAsJsonArray("aftersale_cases"), "order_id", "9003");
    }

    @Test
    public void theDetailLeadsIntoTheCustomerServiceThread() throws Exception {
        login();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AfterSaleDetailsActivity.class)
                .putExtra("order_id", "9003");
        AfterSaleDetailsActivity detail = Robolectric.buildActivity(AfterSaleDetailsActivity.class, open).setup().get();
        TextView problem = detail.findViewById(R.id.tv_problem);
        // The problem text appearing marks the detail as bound; the other fields are read after
        // it.
        waitFor(() -> "快递破损".equals(problem.getText().toString()));
        assertEquals("处理中", text(detail, R.id.tv_status));
        assertEquals("外箱压坏，一瓶漏了", text(detail, R.id.tv_problem_content));
        LinearLayout parcels = detail.findViewById(R.id.ll_delivery);
        // The first parcel line gives the courier name followed by the tracking number in
        // brackets.
        assertEquals("顺丰速运(单号:SF1234567890)", ((TextView) parcels.getChildAt(0)).getText().toString());
        RecyclerView goods = detail.findViewById(R.id.mRecyclerView);
        assertNotNull(rowWith(goods, "X1"));

        detail.findViewById(R.id.ll_customer).performClick();
        Intent thread = shadowOf(detail).getNextStartedActivity();
        assertEquals(KefuMessageActivity.class.getName(), thread.getComponent().getClassName());
        KefuMessageActivity messages = Robolectric.buildActivity(KefuMessageActivity.class, thread).setup().get();
        RecyclerView list = messages.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNotNull(rowWith(list, "您好，已收到您的售后申请，请补充破损照片。"));

        later();
        messages.findViewById(R.id.btn_submit).performClick();
        // The question screen is started for a result, and that same intent is used to build it,
        // so it carries the thread's extras.
        Intent ask = shadowOf(messages).getNextStartedActivityForResult().intent;
        ContinueQuestioningActivity question = Robolectric.buildActivity(ContinueQuestioningActivity.class, ask).setup().get();
        type(question, R.id.et_beizhu, "照片稍后补上，箱子还留着");
        later();
        question.findViewById(R.id.btn_submit).performClick();
        waitFor(question::isFinishing);
        assertEquals("追问成功", ShadowToast.getTextOfLatestToast());
        // The question is appended as the last element of the case's messages, with the typed text
        // as its description.
        JsonArray thread2 = seedCase().getAsJsonArray("messages");
        assertEquals("照片稍后补上，箱子还留着",
                thread2.get(thread2.size() - 1).getAsJsonObject().get("description").getAsString());

        // Handing RESULT_OK back with the same intent makes the thread reload, growing from two
        // messages to three.
        shadowOf(messages).receiveResult(ask, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aFinishedCaseTakesNoMoreQuestions() throws Exception {
        login();
        // With status "2" the case counts as finished, which the refusal toast then reports.
        seedCase().addProperty("status", "2");
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), ContinueQuestioningActivity.class)
                .putExtra("ID", "9003").putExtra("problem_id", "7001").putExtra("Type", "3");
        ContinueQuestioningActivity question = Robolectric.buildActivity(ContinueQuestioningActivity.class, ask).setup().get();
        type(question, R.id.et_beizhu, "还在吗");
        question.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "售后已完成，不能再追问".equals(ShadowToast.getTextOfLatestToast()));
        // Still two messages, so the refused question was not appended.
        assertEquals(2, seedCase().getAsJsonArray("messages").size());
    }
}
