/*
 * Checks the agent profile screen and its edit screen against the profile records on the fake
 * server. InfoActivity loads the profile, and its submit button starts EditInfoActivity for a
 * result. EditInfoActivity posts the edited values, and the test hands its result back to
 * InfoActivity by hand so the new value is shown. A second agent's login shows that agent's
 * profile, and a malformed ID number is refused without changing the stored data.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class InfoActivityTest extends MineTestBase {


    @Test
    public void theProfileIsEditedAndShownAgain() throws Exception {
        login();
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TextView wechat = activity.findViewById(R.id.tv_wechat);
        waitFor(() -> "zxj_wx".equals(wechat.getText().toString()));
        assertEquals("代理级别：   市级代理", text(activity, R.id.tv_level_name));

        activity.findViewById(R.id.btn_submit).performClick();
        // The edit screen is built from the very intent InfoActivity asked to start for a result,
        // so it gets the same extras the real flow passes.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, open).setup().get();
        assertEquals("440305199001011234", text(edit, R.id.et_id_card));
        type(edit, R.id.et_wechat, "new_wx");
        later();
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("new_wx", info().get("wechat").getAsString());
        assertEquals("1", info().get("type").getAsString());

        // Robolectric does not deliver results between activities by itself, so the result code
        // and data are passed on here. This is what lets InfoActivity show the new WeChat id.
        shadowOf(activity).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> "new_wx".equals(wechat.getText().toString()));
    }

    @Test
    public void anotherAgentSeesTheProfileAndMayEditIt() throws Exception {
        login("13800000002", "123456");
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        waitFor(() -> "代理名称：   李小力".equals(name.getText().toString()));
        assertEquals("代理级别：   店主", text(activity, R.id.tv_level_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void aMalformedIdCardIsRefused() throws Exception {
        login();
        // The edit screen is opened directly with the id_card and type extras it reads, without
        // going through InfoActivity first.
        Intent open = new Intent().putExtra("id_card", "440305199001011234").putExtra("type", "1");
        open.setClassName("com.torvarix.gingerpower", EditInfoActivity.class.getName());
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, open).setup().get();
        type(edit, R.id.et_id_card, "12345");
        later();
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // The stored ID number still holds the seed value, which shows that the refused input
        // never reached the server.
        assertEquals("440305199001011234", info().get("idcard").getAsString());
    }
}
