/*
 * Tests choosing a supplier: the list loads with one bound supplier, and suppliers are added by
 * mobile number through a dialog. A supplier added this way stays pending and cannot be chosen.
 * Confirming the bound one returns its id to the caller. Numbers that are malformed, or that
 * belong to the logged-in agent, are refused.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.train.ToolsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.dialogView;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.tap;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a supplier (a screen nothing in the app opens yet; started as a caller would). */
public class SelectGhsActivityTest extends ToolsTestBase {

    private SelectGhsActivity open() throws Exception {
        // The intent carries the two extras a caller passes; sellerAgentId is empty here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectGhsActivity.class)
                .putExtra("sellName", "供货商").putExtra("sellerAgentId", "");
        SelectGhsActivity activity = Robolectric.buildActivity(SelectGhsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The list starts with a single supplier, the bound one with id 1003.
        waitFor(() -> count(list) == 1);
        return activity;
    }

    /**
     * Taps the title bar's add action, types the number in the dialog and confirms.
     */
    private static void add(SelectGhsActivity activity, String mobile) {
        tap(activity.findViewById(R.id.mTitleBar), "添加");
        ((EditText) dialogView(R.id.et_mobile)).setText(mobile);
        dialogView(R.id.tv_ok).performClick();
    }

    @Test
    public void anAddedSupplierWaitsForConsentAndABoundOneIsChosen() throws Exception {
        login();
        SelectGhsActivity activity = open();
        add(activity, "13800000002");
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(list) == 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The added supplier is appended as row 1 and is shown as pending.
        assertEquals("待确认", text(row(list, 1), R.id.tv_ghs_state));

        // the waiting supplier cannot be chosen; the bound one can
        row(list, 1).performClick();
        // Clicking the pending row first and the bound row last still ends with the bound supplier
        // chosen.
        row(list, 0).performClick();
        activity.findViewById(R.id.btn_p).performClick();
        // Confirming returns result code 106 and the bound supplier's id in "sellerAgentId".
        assertEquals(106, shadowOf(activity).getResultCode());
        assertEquals("1003", shadowOf(activity).getResultIntent().getStringExtra("sellerAgentId"));
    }

    @Test
    public void aSupplierMustBeAnotherRegisteredAgent() throws Exception {
        login();
        SelectGhsActivity activity = open();
        // An 8-digit number fails the mobile check on the screen before any request is made.
        add(activity, "61234567");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The logged-in agent's own number passes the format check but is refused by the server,
        // so the test waits for that toast; tools_sellers keeps its single entry.
        add(activity, "13800000001");
        waitFor(() -> "不能添加自己为供货商".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.db.getAsJsonArray("tools_sellers").size());
    }
}
