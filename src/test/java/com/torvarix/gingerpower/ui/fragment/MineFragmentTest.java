/*
 * Tests MineFragment hosted alone. For a logged-in user the header fills in from the profile, and
 * the settings, messages and open-shop rows start their screens. For a guest the messages row
 * leads to login. A profile request with no server route makes the refresh prompt appear.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.MsgCenterActivity;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.ui.activity.mine.MineTestBase;
import com.torvarix.gingerpower.ui.activity.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends MineTestBase {

    @Test
    public void headerShowsTheProfileAndRowsOpenTheirScreens() throws Exception {
        login();
        MineFragment fragment = new MineFragment();
        FragmentActivity activity = Screens.host(fragment);
        View root = fragment.getView();
        TextView name = root.findViewById(R.id.tv_nickname);
        // The nickname arrives asynchronously from the profile request, hence the wait.
        waitFor(() -> "张小姜".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.mScrollView).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_yijiankaidian).getVisibility());

        later();
        root.findViewById(R.id.rl_more).performClick();
        assertEquals(SettingActivity.class.getName(), Screens.started(activity));
        later();
        root.findViewById(R.id.rl_msg).performClick();
        assertEquals(MsgCenterActivity.class.getName(), Screens.started(activity));
        later();
        root.findViewById(R.id.ll_yijiankaidian).performClick();
        // The open-shop row starts the web screen with its page address in the "URL" extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/openshop", web.getStringExtra("URL"));
    }

    @Test
    public void messagesAskAGuestToLogIn() throws Exception {
        MineFragment fragment = new MineFragment();
        FragmentActivity activity = Screens.host(fragment);
        later();
        // For a guest the messages row starts the login screen instead of the message center.
        fragment.getView().findViewById(R.id.rl_msg).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.started(activity));
    }

    @Test
    public void aFailedProfileOffersARetry() throws Exception {
        login();
        // Removing the "agent/info" route means the profile request can't be answered normally.
        ReflectionHelpers.<Map<?, ?>>getField(server, "routes").remove("agent/info");
        MineFragment fragment = new MineFragment();
        Screens.host(fragment);
        // isShown needs the view and all its ancestors to be visible, so a prompt that is only set
        // visible inside a hidden parent does not pass.
        waitFor(() -> fragment.getView().findViewById(R.id.tv_refresh_data).isShown());
    }
}
