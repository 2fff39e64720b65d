/*
 * Checks the agent-status screen for status -3: it must show the message that the agent has been
 * approved and must now recharge, with its button labelled 去充值. Tapping the button must open
 * OpenStoreActivity and finish the screen. No login is done, since the status extra alone picks
 * the message and the button.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.widget.Button;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.AgentStatusActivity;
import com.torvarix.gingerpower.ui.activity.store.OpenStoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AgentStatusActivityTest extends MineTestBase {

    @Test
    public void anApprovedAgentIsSentToPayAndOpenTheStore() throws Exception {
        AgentStatusActivity activity = Robolectric.buildActivity(AgentStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgentStatusActivity.class).putExtra("status", "-3")).setup().get();
        assertEquals("您的代理资格已通过，请完成充值", Screens.text(activity, R.id.message));
        Button go = activity.findViewById(R.id.btn_p);
        assertEquals("去充值", go.getText().toString());
        go.performClick();
        assertEquals(OpenStoreActivity.class.getName(), Screens.started(activity));
        // The screen finishes itself after starting the store screen.
        assertTrue(activity.isFinishing());
    }
}
