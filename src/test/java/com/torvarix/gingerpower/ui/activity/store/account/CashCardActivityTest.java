/*
 * Checks withdrawing to the bound card: the form's amount checks, the request's details page and
 * the list of withdrawals. open() waits for the available amount before any test acts. The
 * successful test follows one request through three screens, linking them by the id extra, and
 * reads the server's shop record to see the money leave. The other tests check that a refused
 * withdrawal moves no money and starts nothing.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

/** Withdrawing to the bound card, the request's progress and the list of withdrawals. */
public class CashCardActivityTest extends StoreTestBase {

    private CashCardActivity open() throws Exception {
        CashCardActivity activity = Robolectric.buildActivity(CashCardActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.tv_money).isEmpty());
        return activity;
    }

    @Test
    public void withdrawalTakesTheMoneyAndShowsTheRequest() throws Exception {
        login();
        CashCardActivity activity = open();
        // The available 2680.5 and the card ending in 3445 come from the seed shop record.
        assertEquals("¥2680.5", text(activity, R.id.tv_money));
        assertEquals("工商银行(****3445)", text(activity, R.id.tv_bank_num));
        type(activity, R.id.et_money, "500");
        later();
        activity.findViewById(R.id.btn_p).performClick();

        waitFor(activity::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // 2680.5 minus the 500 withdrawn leaves 2180.5, and the delta absorbs floating-point
        // error.
        assertEquals(2180.5, shop().getAsJsonObject("account").get("surplusAmount").getAsDouble(), 0.001);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashDetailsActivity.class.getName(), details.getComponent().getClassName());

        CashDetailsActivity progress = Robolectric.buildActivity(CashDetailsActivity.class, details).setup().get();
        waitFor(() -> !text(progress, R.id.tv_money).isEmpty());
        assertEquals("提现金额 ¥500.00", text(progress, R.id.tv_money));
        assertEquals("工商银行(****3445)", text(progress, R.id.tv_bank_num));
        assertEquals("预计7个工作日内到账", text(progress, R.id.tv_success_date));

        // the new request heads the list of withdrawals and opens the same page
        CashRecordActivity records = Robolectric.buildActivity(CashRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        // The seed shop holds one settle, so the new request makes two. It is shown first, with
        // status 审核中.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("审核中", ((android.widget.TextView) first.findViewById(R.id.tv_status)).getText().toString());
        later();
        first.performClick();
        // The row opens the details page with the same id the withdraw screen passed on.
        assertEquals(details.getStringExtra("id"), shadowOf(records).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void anEmptyOrTooLargeAmountIsNotSent() throws Exception {
        login();
        CashCardActivity activity = open();
        activity.findViewById(R.id.btn_p).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // One cent above the 2680.50 available is refused on the form, so the settles array keeps
        // its single seed entry.
        type(activity, R.id.et_money, "2680.51");
        later();
        activity.findViewById(R.id.btn_p).performClick();
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shop().getAsJsonArray("settles").size());
        assertNull(started(activity));
    }

    @Test
    public void theStandInRefusesAWithdrawalBeforeTheRealNameCheck() throws Exception {
        login();
        CashCardActivity activity = open();
        // realname_done is set to 0 after the screen has loaded, so the form's own checks pass and
        // the refusal comes from the server's reply.
        JsonObject account = shop().getAsJsonObject("account");
        account.addProperty("realname_done", 0);
        type(activity, R.id.et_money, "100");
        later();
        activity.findViewById(R.id.btn_p).performClick();
        waitFor(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        // The balance stays at 2680.5, and no page opens after the refusal.
        assertEquals(2680.5, account.get("surplusAmount").getAsDouble(), 0.001);
        assertNull(started(activity));
    }
}
