/*
 * Shows the account's avatar and spaced-out mobile number from intent extras and asks the user to
 * accept an agreement before login completes. The confirm button posts agent_id to the agreement
 * endpoint and returns result 1 at once, without waiting for the reply. The title bar's left
 * button and the back key return result 2. LoginActivity reads these codes: 1 completes the login
 * and 2 logs out.
 */
package com.torvarix.gingerpower.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.TResultCofirmLogin;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import okhttp3.Request;
import okhttp3.Response;

public class LoginConfirmActivity extends BaseActivity{
    private CircleImageView iv_usericon;
    private TextView tv_phone;
    /**
     * Taken from the launching intent and sent as the only parameter of loginConfirm's request.
     */
    private String agent_id; // 用户ID


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_cofirm);
        mTitleBar = findViewById(R.id.mTitleBar);
        // Leaving through the title bar reports result 2, which LoginActivity treats as a logout.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                setResult(2);
                finish();
            }
        });
        iv_usericon = findViewById(R.id.iv_usericon);
        tv_phone = findViewById(R.id.tv_phone);
        // After the network check, it starts the agreement request, then sets result 1 and
        // finishes straight away. The reply is only logged, so the login proceeds whatever the
        // server answers.
        findViewById(R.id.btn_p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(LoginConfirmActivity.this)){
                    ToastUtils.show(LoginConfirmActivity.this.getResources().getString(R.string.networkerror));
                    return;
                }
                loginConfirm();
                setResult(1);
                finish();
            }
        });
        final String agreement_title = getIntent().getStringExtra("agreement_title");
        final String agreement_url = getIntent().getStringExtra("agreement_url");
        TextView tv_xieyi = findViewById(R.id.tv_xieyi);
        // Wraps the agreement title in 《》; tapping it opens WebViewActivity with the title and URL
        // extras.
        tv_xieyi.setText("《"+ agreement_title+"》");
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginConfirmActivity.this,WebViewActivity.class);
                intent.putExtra("title",agreement_title);
                intent.putExtra("URL",agreement_url);
                startActivity(intent);
            }
        });

        String mobile = getIntent().getStringExtra("mobile");
        String img = getIntent().getStringExtra("headimg");
        agent_id = getIntent().getStringExtra("agent_id");
        Glide.with(this).load(img).apply(new GRequestOptions(1)).into(iv_usericon);
        // Splits the number 3-4-4 with double spaces, e.g. "13812345678" becomes "138  1234
        // 5678". The mobile extra must be at least 11 characters, or substring throws
        // StringIndexOutOfBoundsException.
        tv_phone.setText(mobile.substring(0,3)+"  "+mobile.substring(3,7)+"  "+mobile.substring(7,11));

    }

    /**
     * Sends agent_id to the agreement endpoint; a non-empty reply is only written to the log.
     */
    public void loginConfirm(){
        L.e("URL","登录确认 ");
        OkHttpUtils.post("Sys/agreement_on")
                .params("agent_id",agent_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s,  @Nullable Request request,  @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL","登录确认 " + s);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and reports result 2 before finishing, matching the title-bar
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Loads the avatar and number from the agreement endpoint and formats the number the same
     * 3-4-4 way, so it has the same 11-character precondition.
     */
    private void request(){
        OkHttpUtils.post("Agent/get_need_agreement").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s,  @Nullable Request request,  @Nullable Response response) {
                L.e("URL","登录确认" + s);
                if (!StringUtils.isEmpty(s)){
                    TResultCofirmLogin tResultCofirmLogin = new Gson().fromJson(s,TResultCofirmLogin.class);
                    if (tResultCofirmLogin.getStatus() == 1){
                        Glide.with(LoginConfirmActivity.this).load(tResultCofirmLogin.getData().getHeadimgurl()).into(iv_usericon);
                        String mobile = tResultCofirmLogin.getData().getMobile();
                        tv_phone.setText(mobile.substring(0,3)+"  "+mobile.substring(3,7)+"  "+mobile.substring(7,11));
                    }
                }
            }
        });
    }

    /**
     * The btn_p listener set in onCreate does the work, so this case takes no action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.btn_p:

                break;

        }
    }
}
