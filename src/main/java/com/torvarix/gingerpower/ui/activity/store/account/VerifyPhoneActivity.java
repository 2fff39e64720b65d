/*
 * Confirms the phone number for a bank card binding with an SMS code and then submits the binding.
 * The previous screen passes the card, identity and phone details as string extras. initView
 * stores them, shows the masked phone and requests a code at once. The countdown view resends a
 * code on click, and btn_p sends the typed code to user/verifyBankCode. Only on status 1 does
 * bind_bank post every stored field to user/setBank, so the calls run send_sms, verify_phone,
 * bind_bank in that order, each started by a click or by the previous response.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.avchatkit.common.util.TimeUtil;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.MD5Utils;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CountDownTextView;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class VerifyPhoneActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private CountDownTextView tv_count_down;
    private EditText et_code;
    private Button btn_p;
    private TextView tv_phone_tip;
    /**
     * Each is filled once from the launching intent and read later by the request methods.
     * str_id_z and str_id_f are sent as idcard_front and idcard_back.
     */
    private String phone, bank_card_num, name, id, str_id_z, str_id_f, bank_id, branch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        initView();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        tv_phone_tip = findViewById(R.id.tv_phone_tip);
        tv_count_down = findViewById(R.id.tv_countDown);
        et_code = findViewById(R.id.et_code);
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        tv_count_down
                .setNormalText("获取验证码")
                .setCountDownText("", "s")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(true)
                .setShowFormatTime(false)
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the countdown text resends the code. The 60-second count starts
                        // only after the server accepts a send.
                        send_sms();

                    }
                });

        Intent intent = getIntent();
        if (intent != null) {
            str_id_z = intent.getStringExtra("str_id_z");
            str_id_f = intent.getStringExtra("str_id_f");
            name = intent.getStringExtra("name");
            id = intent.getStringExtra("id");
            bank_id = intent.getStringExtra("bank_id");
            branch = intent.getStringExtra("branch");
            phone = intent.getStringExtra("phone");
            bank_card_num = intent.getStringExtra("bank_card_num");
            // phone must be non-null and at least 7 characters long, or substring throws. For
            // example, "12345678901" becomes "123****8901": the first three characters, four
            // stars, then everything from index 7.
            String phone_imp = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            tv_phone_tip.setText("已向您预留的手机"+phone_imp+"发送验证码");
        }
        // A code is requested as soon as the screen opens, without waiting for a tap.
        send_sms();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_p) {
            // Here the network is checked before the code, the reverse of the transfer screens, so
            // an empty code while offline shows the network error first.
            if (!NetworkUtils.isNetworkAvailable(VerifyPhoneActivity.this)) {
                ToastUtils.show(getResources().getString(R.string.networkerror));
                return;
            }
            if (StringUtils.isEmpty(et_code.getText().toString())) {
                Toasts.show("验证码不能为空");
                return;
            }
            verify_phone();
        }
    }

    private void send_sms() {
        HttpParams param = new HttpParams();
        param.put("mobile", phone);
        // The same now value goes into both the signature and t, so the server can recompute the
        // hash from mobile and t. Reading the time twice could make the two differ.
        int now = TimeUtil.getNow();
        // sign is the 32-character MD5 of a fixed prefix followed by the phone and the timestamp.
        param.put("sign", MD5Utils.string32MD5("YOUR_SMS_SIGN_SALT" + phone + now));
        param.put("t", now);
        OkHttpUtils.post("user/banksms").
                params(param).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(data)) {
                    ResultModel model = new Gson().fromJson(data, ResultModel.class);
                    // A failed send shows nothing and leaves the countdown idle, so the user can
                    // tap again.
                    if (model.getStatus() == 1) {
                        tv_count_down.startCountDown(60);
                        Toasts.show("发送成功");
                    }
                }
            }
        });
    }

    private void verify_phone() {
        OkHttpUtils.post("user/verifyBankCode").
                params("mobile", phone).
                params("code", et_code.getText().toString()).
                execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(data)) {
                            ResultModel model = new Gson().fromJson(data, ResultModel.class);
                            // Only status 1 moves on to the binding. Any other status shows a
                            // fixed failure toast rather than the server message.
                            if (model.getStatus() == 1) {
                                //验证成功
                                bind_bank();

                            } else {
                                Toasts.show("验证失败");
                            }
                        }
                    }
                });
    }

    /**
     * Sends the details gathered by the earlier screen in one request. openbank carries branch and
     * idcard carries id.
     */
    private void bind_bank() {
        HttpParams param = new HttpParams();
        param.put("name", name);
        param.put("bank_id", bank_id);
        param.put("openbank", branch);
        param.put("idcard", id);
        param.put("idcard_front", str_id_z);
        param.put("idcard_back", str_id_f);
        param.put("cardno", bank_card_num);
        param.put("mobile", phone);
        OkHttpUtils.post("user/setBank").
                params(param).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(data)) {
                    ResultModel model = new Gson().fromJson(data, ResultModel.class);
                    // On status 1 it posts StoreInfoEvent 2009, shows a toast and closes.
                    // Otherwise the server message is shown and the screen stays open, so the user
                    // can enter another code.
                    if (model.getStatus() == 1) {
                        EventBus.getDefault().post(new StoreInfoEvent(2009));
                        Toasts.show("绑定成功");
                        finish();
                    } else {
                        Toasts.show(model.getMsg());
                    }
                }
            }
        });
    }
}
