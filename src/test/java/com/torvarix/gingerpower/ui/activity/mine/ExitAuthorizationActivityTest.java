/*
 * Drives the account-cancellation screen against the fake server. The submit button only toasts
 * until the terms have been accepted through the dialog that the checkbox opens. The records link
 * opens a list whose rows lead to the detail screen. Both tests log in first, build each activity
 * with Robolectric, and read started screens through Screens.started.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.AuditRecordsActivity;
import com.torvarix.gingerpower.ui.activity.ExitAuthorizationActivity;
import com.torvarix.gingerpower.ui.activity.ExitAuthorizationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ExitAuthorizationActivityTest extends MineTestBase {

    @Test
    public void theRequestIsConfirmedOnlyAfterTheTermsAreAccepted() throws Exception {
        login();
        ExitAuthorizationActivity activity = Robolectric.buildActivity(ExitAuthorizationActivity.class).setup().get();
        activity.findViewById(R.id.bt_submit).performClick();
        // Submitting before acceptance only shows the read-and-accept toast. The assertNull shows
        // that no text with the important-notice title is on screen.
        assertEquals("请阅读并同意《姜力APP注销须知》", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.withText(activity, "重要提示"));

        // Ticking the checkbox opens the terms dialog, and only pressing the dialog's own submit
        // counts as acceptance. After that, the same submit opens a dialog with the
        // important-notice title.
        activity.findViewById(R.id.cb_auggest).performClick();
        Dialog terms = Screens.dialog();
        terms.findViewById(R.id.bt_submit).performClick();
        activity.findViewById(R.id.bt_submit).performClick();
        assertNotNull(Screens.withText(Screens.dialog().getWindow().getDecorView(), "重要提示"));
    }

    @Test
    public void recordsListTheRequestsAndOpenTheirDetail() throws Exception {
        login();
        ExitAuthorizationActivity activity = Robolectric.buildActivity(ExitAuthorizationActivity.class).setup().get();
        activity.findViewById(R.id.tv_audit_records).performClick();
        assertEquals(AuditRecordsActivity.class.getName(), Screens.started(activity));

        // The records screen is built directly because Robolectric only records a started intent
        // and does not launch it.
        AuditRecordsActivity records = Robolectric.buildActivity(AuditRecordsActivity.class).setup().get();
        FrameLayout container = records.findViewById(R.id.container);
        RecyclerView list = container.findViewById(R.id.mRecyclerView);
        // the header row, then the records
        assertEquals(5, list.getAdapter().getItemCount());
        Screens.row(list, 1).performClick();
        assertEquals(ExitAuthorizationDetailActivity.class.getName(), Screens.started(records));

        // A tap on tv_ysh is expected to leave exactly two fragments in the records screen's
        // fragment manager.
        records.findViewById(R.id.tv_ysh).performClick();
        assertEquals(2, records.getSupportFragmentManager().getFragments().size());
    }
}
