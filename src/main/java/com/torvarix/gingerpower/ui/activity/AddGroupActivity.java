/*
 * Shows a team found by the "code" extra and lets the current user join it. onCreate asks the team
 * provider for the team and fills in name, icon and member count when that succeeds. Tapping btn_p
 * runs addGroup, which posts the join request to the server. On status "1" it opens the team chat
 * session and closes both this screen and any live CaptureActivity.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.team.model.Team;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.CreateGroupModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class AddGroupActivity extends BaseActivity {

    /**
     * Team id from the "code" intent extra. It is both the lookup key for fetchTeamById and the
     * "tid" sent to the server, and it stays null when the intent carries no such extra.
     */
    private String code;
    private TextView tv_name;
    private TextView tv_num;
    private CircleImageView img_avatar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);

        Intent intent = getIntent();
        if (intent != null) {
            code = intent.getStringExtra("code");
        }
        
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        tv_name = findViewById(R.id.tv_name);
        tv_num = findViewById(R.id.tv_num);
        img_avatar = findViewById(R.id.img_avatar);
        // btn_p and mTitleBar are inherited from BaseActivity; this activity registers itself as
        // the click listener, and onClick routes btn_p to addGroup.
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);

        // The views are filled only when the fetch succeeds with a non-null team. Otherwise they
        // keep their layout text.
        NimUIKit.getTeamProvider().fetchTeamById(code, new SimpleCallback<Team>() {
            @Override
            public void onResult(boolean success, Team result, int resultCode) {
                if (success && result != null) {
                    tv_name.setText(result.getName());
                    Glide.with(AddGroupActivity.this).load(result.getIcon()).into(img_avatar);
                    // The member count is wrapped with the person unit, so a team of 12 shows
                    // "(12人)".
                    tv_num.setText("(" + result.getMemberCount() + "人)");
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_p) {
            addGroup();
        }
    }

    /**
     * Sends a one-member add request: members[0] is the accid stored in shared preferences for the
     * logged-in user, and tid is the team code.
     */
    private void addGroup() {

        Map<String, String> members = new HashMap<String, String>();
        members.put("members[0]", JlApplication.getInstance().getStringSharedPreferences(JlApplication.key_user_accid));

        HttpParams params = new HttpParams();
        params.put("tid", code);
        params.put(members);

        OkHttpUtils.post("im/addteam").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("msgaddteam", s);
                // An empty response does nothing, so the screen stays open and no toast appears;
                // otherwise the server's message is toasted on either outcome.
                if (!StringUtil.isEmpty(s)) {
                    CreateGroupModel createGroupModel = Gsons.Builder().fromJson(s, CreateGroupModel.class);

                    if (createGroupModel.getStatus().equals("1")) {
                        Toasts.show(createGroupModel.getMsg());
                        NimUIKitImpl.startTeamSession(AddGroupActivity.this, code);
                        // The scan screen that led here is closed too when it still exists, so
                        // leaving the chat does not return to it.
                        if (CaptureActivity.getInstance() != null) {
                            CaptureActivity.getInstance().finish();
                        }
                        finish();
                    } else {
                        Toasts.show(createGroupModel.getMsg());
                    }
                }
            }
        });
    }

}
