package com.torvarix.gingerpower.ui.activity.login;

import android.content.Intent;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.app.JlApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BindWxActivityTest extends ShopTestBase {

    @Test
    public void aForcedBindingCannotBeLeftByBackAndTheWechatTapMarksTheAnswerAsABinding() throws Exception {
        // As LoginActivity opens it for a login reply with need_bind_wx 1 and bind_wx_force 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindWxActivity.class).putExtra("back", 1);
        BindWxActivity bind = Robolectric.buildActivity(BindWxActivity.class, intent).setup().get();
        bind.onBackPressed();
        assertFalse(bind.isFinishing());

        bind.findViewById(R.id.iv_wx).performClick();
        // WeChat isn't installed here: the request goes nowhere, and WXEntryActivity will bind
        // (User/bindWx) instead of logging in when an answer comes.
        assertTrue(JlApplication.getInstance().getBooleanSharedPreferences("MYbind"));
        assertFalse(bind.isFinishing());
    }
}
