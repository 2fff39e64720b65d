/*
 * Unlike the kit's screens, this one loads no message history and sends nothing over an IM
 * connection.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Stand-in for the NetEase IM UI kit's conversation screens (P2P and team chat). There is no IM
 * server here: the screen names the conversation it was opened for, and a message sent shows below
 * and puts the conversation at the top of the recent list (MsgService.addRecentContact).
 */
public class SessionActivity extends Activity {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";

    public static Intent newIntent(Context context, String sessionId, SessionTypeEnum type) {
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, sessionId);
        intent.putExtra(EXTRA_TYPE, type.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        final boolean team = SessionTypeEnum.Team.name().equals(getIntent().getStringExtra(EXTRA_TYPE));

        String title = sessionId;
        if (team) {
            Team known = NimUIKitImpl.getTeamProvider().getTeamById(sessionId);
            if (known != null && known.getName() != null) {
                title = known.getName();
            }
        }

        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(line((team ? "群聊：" : "聊天：") + title));
        final EditText input = new EditText(this);
        input.setHint("输入消息");
        root.addView(input);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                // Nothing reaches another account: the text only becomes this conversation's
                // recent-contact entry, with unread count 0.
                NIMClient.getService(MsgService.class).addRecentContact(new RecentContact(sessionId,
                        team ? SessionTypeEnum.Team : SessionTypeEnum.P2P, text, System.currentTimeMillis(), 0));
                // Lines shown are kept nowhere, so reopening the screen starts empty.
                root.addView(line(text));
                input.setText("");
            }
        });
        root.addView(send);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle(title);
    }

    private TextView line(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        return tv;
    }
}
