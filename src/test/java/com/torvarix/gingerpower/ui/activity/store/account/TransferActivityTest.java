/*
 * Tests paying a branch from the shop balance. open() builds TransferActivity and waits for its
 * two branch rows. amountPage() ticks the wanted branch, submits, checks the started intent and
 * its agent_id, then builds TransferToAgentActivity from it and waits for the branch name. After a
 * transfer the tests read the shop data through shop() to check the balance and the newest ledger
 * record. A refused amount must leave the balance at 2680.5.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Paying a branch from the balance: pick the branch, the amount, the success page. */
public class TransferActivityTest extends StoreTestBase {

    private TransferActivity open() throws Exception {
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Two branches are listed; waiting on the count makes the rows available for the checkbox
        // click.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return activity;
    }

    private TransferToAgentActivity amountPage(String agentId) throws Exception {
        TransferActivity activity = open();
        // Only two rows exist: agent 2001 is row 0 and any other id selects row 1, which is 2002
        // here.
        int row = "2001".equals(agentId) ? 0 : 1;
        // The checkbox marks the branch as chosen; submitting with none shows a toast and starts
        // nothing, as the second test checks.
        row(activity.findViewById(R.id.mRecyclerView), row).findViewById(R.id.mCheckBox).performClick();
        later();
        activity.findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferToAgentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(agentId, next.getStringExtra("agent_id"));
        TransferToAgentActivity amount = Robolectric.buildActivity(TransferToAgentActivity.class, next).setup().get();
        // A filled name field marks the amount page as loaded.
        waitFor(() -> !text(amount, R.id.tv_name).isEmpty());
        return amount;
    }

    @Test
    public void aTransferToABranchLeavesTheBalanceAndIsInTheLedger() throws Exception {
        login();
        TransferToAgentActivity amount = amountPage("2001");
        assertEquals("李小店", text(amount, R.id.tv_name));
        // The page shows the balance available for transfer, 2680.5, before anything moves.
        assertEquals("可转账金货款余额: ¥2680.5", text(amount, R.id.tv_money));
        type(amount, R.id.et_money, "100");
        amount.findViewById(R.id.btn_p).performClick();

        // A success finishes the page, raises a toast and starts TransferSuccessActivity;
        // finishing is the wait condition because the answer is asynchronous.
        waitFor(amount::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        Intent done = shadowOf(amount).getNextStartedActivity();
        assertEquals(TransferSuccessActivity.class.getName(), done.getComponent().getClassName());
        // 2680.5 minus 100 gives 2580.5; the stored number is compared as a double with a 0.001
        // tolerance.
        assertEquals(2580.5, shop().getAsJsonObject("account").get("surplusAmount").getAsDouble(), 0.001);
        JsonArray ledger = shop().getAsJsonArray("ledger");
        // The new record is appended, so it is the last element: type docharge, the chosen agent,
        // and the amount with two decimals.
        JsonObject entry = ledger.get(ledger.size() - 1).getAsJsonObject();
        assertEquals("docharge", entry.get("type").getAsString());
        assertEquals("2001", entry.get("agent_id").getAsString());
        assertEquals("100.00", entry.get("money").getAsString());

        TransferSuccessActivity success = Robolectric.buildActivity(TransferSuccessActivity.class, done).setup().get();
        // The success page shows the amount as 100.0, one decimal, unlike the ledger's 100.00.
        assertEquals("转出金额: ¥100.0", text(success, R.id.tv_money));
    }

    @Test
    public void noBranchChosenNothingOpens() throws Exception {
        login();
        TransferActivity activity = open();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择一个代理", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
    }

    @Test
    public void tooSmallOrTooLargeAmountsMoveNothing() throws Exception {
        login();
        TransferToAgentActivity amount = amountPage("2002");
        // 5 is under the 10 minimum and is refused at once without a wait. 5000 is over the 2680.5
        // balance, and that refusal arrives asynchronously, hence the waitFor.
        type(amount, R.id.et_money, "5");
        amount.findViewById(R.id.btn_p).performClick();
        assertEquals("单次转账不能低于10元", ShadowToast.getTextOfLatestToast());
        type(amount, R.id.et_money, "5000");
        amount.findViewById(R.id.btn_p).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(amount));
        // Neither refusal moves money: the balance is still 2680.5.
        assertEquals(2680.5, shop().getAsJsonObject("account").get("surplusAmount").getAsDouble(), 0.001);
    }
}
