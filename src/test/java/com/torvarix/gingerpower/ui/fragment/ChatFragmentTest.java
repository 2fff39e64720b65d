/*
 * Checks the chat tab of the main screen against the IM SDK's local store. Before each test the
 * message store is emptied, the IM session is logged out and the app login is redone; tests then
 * seed or send messages through the SDK, open MainActivity, switch to the chat tab and read its
 * conversation list. Conversations arrive asynchronously, so each list check waits on the
 * adapter's item count rather than reading it straight away. chatTab locates the ChatFragment's
 * view once the fragment manager holds one with a view.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.torvarix.gingerpower.Screens.all;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.tap;
import static com.torvarix.gingerpower.Screens.text;
import static com.torvarix.gingerpower.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ChatFragmentTest extends ShopTestBase {

    /**
     * Fetches the SDK's message service on every call instead of keeping it in a field.
     */
    private static MsgService msgs() {
        return NIMClient.getService(MsgService.class);
    }

    @Before
    public void emptyIm() throws Exception {
        // Wiping the message database and logging out of the IM keeps recent contacts and IM
        // sessions from leaking between tests; the last test depends on there being no IM login at
        // all.
        msgs().clearMsgDatabase(true);
        NIMClient.getService(AuthService.class).logout();
        login();
    }

    /** As LoginActivity logs in to the IM with the login's accid and imtoken. */
    private static void imLogin() throws Exception {
        // A one-element array lets the anonymous callback set a flag that the enclosing method can
        // read.
        final boolean[] in = new boolean[1];
        NimUIKit.login(new LoginInfo("acc1001", "im-token-1001"), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
                // Only CODE_SUCCESS sets the flag; any other result code leaves it false, so the
                // wait below never ends on a failed login.
                in[0] = code == CODE_SUCCESS;
            }
        });
        waitFor(() -> in[0]);
    }

    @Test
    public void listsConversationsAndMarksNewMessages() throws Exception {
        imLogin();
        // One P2P conversation with zero unread, so the list should hold one row and the
        // new-message mark should stay hidden.
        msgs().addRecentContact(new RecentContact("acc2001", SessionTypeEnum.P2P, "你好", 1700000000000L, 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chat tab's fragment only exists after its tab container is clicked.
        main.findViewById(R.id.ll_chat).performClick();
        RecyclerView list = chatTab(main).findViewById(R.id.mRecyclerView);
        // The adapter can still be null before the first load, hence the null check ahead of the
        // count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View mark = main.findViewById(R.id.iv_new_chat);
        assertEquals(View.GONE, mark.getVisibility());

        // A team conversation one minute later (60000 ms after the first) with 2 unread: it should
        // sort above the P2P row and turn the new-message mark on.
        msgs().addRecentContact(new RecentContact("90001", SessionTypeEnum.Team, "大家好", 1700000060000L, 2));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // Row 0 is the team conversation because its time is the later one.
        View top = row(list, 0);
        assertEquals("大家好", text(top, R.id.tv_content));
        assertEquals("2", text(top, R.id.tv_unread));

        top.performClick();
        // Robolectric records the intent the row click started; getNextStartedActivity returns it
        // and removes it from the queue.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("90001", chat.getStringExtra(SessionActivity.EXTRA_ACCOUNT));
        // The session type travels as the enum constant's name string, not as the enum itself.
        assertEquals(SessionTypeEnum.Team.name(), chat.getStringExtra(SessionActivity.EXTRA_TYPE));
    }

    @Test
    public void aMessageSentInAGroupListsItUnderTheGroupsName() throws Exception {
        imLogin();
        // Opens the session screen for team 90001 directly; the title assertion shows that it
        // resolved the team's name.
        Intent open = SessionActivity.newIntent(RuntimeEnvironment.getApplication(), "90001", SessionTypeEnum.Team);
        View chat = Robolectric.buildActivity(SessionActivity.class, open).setup().get().getWindow().getDecorView();
        assertNotNull(withText(chat, "群聊：张小姜的群"));
        // The first EditText in the session layout is used as the message input.
        all(chat, EditText.class).get(0).setText("明天见");
        tap(chat, "发送");

        // MainActivity is built only after sending, so the list must pick up the sent message and
        // show it under the team's name rather than its id.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_chat).performClick();
        RecyclerView list = chatTab(main).findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("张小姜的群", text(row(list, 0), R.id.tv_name));
        assertEquals("明天见", text(row(list, 0), R.id.tv_content));
    }

    @Test
    public void withoutTheImLoginTheListSaysSo() throws Exception {
        // No imLogin here: emptyIm logged out of the IM, so the chat tab has no session to load
        // conversations from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_chat).performClick();
        TextView empty = chatTab(main).findViewById(R.id.tv_empty);
        // Both the visibility and the exact message must hold; the text alone could be set while
        // the view is still hidden.
        waitFor(() -> empty.getVisibility() == View.VISIBLE
                && "聊天未登录，请重新登录后查看".equals(empty.getText().toString()));
    }

    /**
     * Scans the fragment manager's fragments for a ChatFragment whose view is non-null and keeps
     * the last match; the array carries that result out of the lambda.
     */
    private static View chatTab(MainActivity main) throws Exception {
        final View[] view = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ChatFragment) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }
}
