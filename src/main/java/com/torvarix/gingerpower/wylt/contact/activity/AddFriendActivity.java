/*
 * Reads the friend's account and a note from the form, checks them, and posts them to
 * im/addFriends. The reply decides whether the chat opens or the server's message is shown. Each
 * press of the button runs the checks in order: rapid repeat, empty account, then own account.
 */
package com.torvarix.gingerpower.wylt.contact.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nim.uikit.api.NimUIKit;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds an IM friend by account, with an optional note, through im/addFriends (the request the
 * branch list and the order details send); once added, the chat with the friend opens.
 */
public class AddFriendActivity extends BaseActivity {

    private EditText et_account;
    private EditText et_msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        et_account = findViewById(R.id.et_account);
        et_msg = findViewById(R.id.et_msg);
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_p) {
            // Taps in quick succession are dropped, so each press sends at most one request.
            if (StringUtils.isFastClick()) {
                return;
            }
            final String account = et_account.getText().toString().trim();
            // The account is trimmed first, so spaces alone count as empty and stop here with a
            // toast.
            if (StringUtils.isEmpty(account)) {
                ToastUtils.show("请输入对方账号");
                return;
            }
            // The account is compared with the IM kit's logged-in account, so adding oneself is
            // refused before any request is sent.
            if (account.equals(NimUIKit.getAccount())) {
                ToastUtils.show("不能添加自己为好友");
                return;
            }
            KeyboardUtils.hideSoftInput(this);
            addFriend(account, et_msg.getText().toString().trim());
        }
    }

    private void addFriend(final String account, String msg) {
        HttpParams params = new HttpParams();
        // faccid carries the friend's account and msg the trimmed note, which may be empty.
        params.put("faccid", account);
        params.put("msg", msg);
        OkHttpUtils.post("im/addFriends").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("IM_ADD_CREATE", s);
                // An empty reply ends here quietly, with no toast.
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                ResultBean bean = Gsons.Builder().fromJson(s, ResultBean.class);
                // Only status "1" counts as success; any other status shows the server's msg.
                if ("1".equals(bean.getStatus())) {
                    ToastUtils.show("添加成功");
                    // The chat opens before finish, so leaving the chat does not return to this
                    // form.
                    NimUIKit.startP2PSession(AddFriendActivity.this, account);
                    finish();
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
    }
}
