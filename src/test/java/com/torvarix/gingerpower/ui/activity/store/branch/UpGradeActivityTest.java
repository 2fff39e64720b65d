/*
 * Tests UpGradeActivity on upgrade request 8001 for branch 2002. open() builds it with the id
 * extra and waits for the branch name. upgrade() reads the stored request back from the shop data.
 * Agreeing goes through btn_p and a confirm dialog and must set status 2 and raise the branch to
 * level 3. Refusing goes through btn_n and a reason dialog: an empty reason is refused and the
 * page stays open, while a filled one sets status 3 and keeps level 2.
 */
package com.torvarix.gingerpower.ui.activity.store.branch;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;
import com.torvarix.gingerpower.ui.activity.store.StoreViews;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.dialogView;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A branch asking to move up a level: agree, or refuse with a reason. */
public class UpGradeActivityTest extends StoreTestBase {

    private UpGradeActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpGradeActivity.class);
        intent.putExtra("id", "8001");
        UpGradeActivity activity = Robolectric.buildActivity(UpGradeActivity.class, intent).setup().get();
        // A filled name field marks the request as loaded before the level texts are read.
        waitFor(() -> !text(activity, R.id.tv_name).isEmpty());
        return activity;
    }

    private JsonObject upgrade() {
        return StoreViews.record(shop(), "upgrades", "id", "8001");
    }

    @Test
    public void agreeingMovesTheBranchUp() throws Exception {
        login();
        UpGradeActivity activity = open();
        assertEquals("王小铺", text(activity, R.id.tv_name));
        assertEquals("店主", text(activity, R.id.tv_level_name));
        assertEquals("经销商", text(activity, R.id.tv_after_level_name));
        activity.findViewById(R.id.btn_p).performClick();
        // btn_p only opens a confirm dialog; nothing is stored until its button is clicked.
        clickInDialog("确定");
        waitFor(activity::isFinishing);
        assertEquals("已同意升级", ShadowToast.getTextOfLatestToast());
        assertEquals("2", upgrade().get("status").getAsString());
        // Agreeing lifts the branch to level 3, while the refusal test shows it at 2, so the
        // branch starts at level 2.
        assertEquals("3", StoreViews.record(shop(), "branches", "id", "2002").get("level").getAsString());
    }

    @Test
    public void refusingNeedsAReason() throws Exception {
        login();
        UpGradeActivity activity = open();
        activity.findViewById(R.id.btn_n).performClick();
        clickInDialog("提交");
        waitFor(() -> "请填写拒绝理由".equals(ShadowToast.getTextOfLatestToast()));
        // The empty reason does not close the page, so the same page is used for the second
        // attempt.
        assertFalse(activity.isFinishing());

        later();
        // The reason dialog has to be opened again after the empty submit, before a reason can be
        // typed.
        activity.findViewById(R.id.btn_n).performClick();
        ((EditText) dialogView(R.id.et_content)).setText("业绩未达标");
        clickInDialog("提交");
        waitFor(activity::isFinishing);
        assertEquals("3", upgrade().get("status").getAsString());
        assertEquals("2", StoreViews.record(shop(), "branches", "id", "2002").get("level").getAsString());
    }
}
