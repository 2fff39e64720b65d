package com.torvarix.gingerpower.ui.activity.materil;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SendPicActivityTest extends MaterilTestBase {

    @Test
    public void nothingIsSentBeforeAKindIsChosen() throws Exception {
        login();
        int before = server.db.getAsJsonArray("tools_services").size();
        SendPicActivity send = Robolectric.buildActivity(SendPicActivity.class).setup().get();
        waitFor(AfterSaleScreens::networkQuiet);

        send.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择发布类型", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        waitFor(AfterSaleScreens::networkQuiet);
        assertEquals(before, server.db.getAsJsonArray("tools_services").size());
    }
}
