package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Stand-in for the NetEase IM UI kit's conversation screens (P2P and team chat). There is no IM
 * server or chat UI here: the screen only names the conversation it was opened for.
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
        String sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        boolean team = SessionTypeEnum.Team.name().equals(getIntent().getStringExtra(EXTRA_TYPE));

        String title = sessionId;
        if (team) {
            Team known = NimUIKitImpl.getTeamProvider().getTeamById(sessionId);
            if (known != null && known.getName() != null) {
                title = known.getName();
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(line((team ? "群聊：" : "聊天：") + title));
        root.addView(line("即时通讯服务不可用，暂无消息"));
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
