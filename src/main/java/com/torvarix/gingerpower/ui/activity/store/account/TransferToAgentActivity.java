/*
 * Lets the user transfer an amount to the agent named by the agent_id extra, with an optional
 * minimum set by the server. initView shows the balance passed in the money extra and calls
 * LoadData. LoadData fetches the agent's avatar, name, level, threshold and tip text from
 * Account/doChargeAgent. On btn_p, onClick rejects an empty amount or one below a positive
 * threshold, checks the network and calls TransFer, which posts to Account/doCharge and opens
 * TransferSuccessActivity on status 1. charge_threshol and tips are shared between the load
 * callback and the click handler.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.TransferDetailsModel;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import okhttp3.Request;
import okhttp3.Response;

public class TransferToAgentActivity extends BaseActivity {

    private Titlebar mTitleBar;
    /**
     * charge_threshol stays null until LoadData's response arrives. After that it holds the
     * server's threshold text, set to "0" when zero or blank. tips is the message shown when an
     * amount falls below the threshold.
     */
    private String agent_id, charge_threshol, tips;
    private CircleImageView img_avatar;
    private TextView tv_name, tv_level_name, tv_money;
    private EditText et_money;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_to_agent);
        initView();
    }

    private void initView() {

        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_level_name = findViewById(R.id.tv_level_name);
        img_avatar = findViewById(R.id.img_avatar);
        tv_money = findViewById(R.id.tv_money);
        et_money = findViewById(R.id.et_money);

        Intent intent = getIntent();
        if (intent != null) {
            agent_id = intent.getStringExtra("agent_id");
            // The balance comes from the double extra money, defaults to 0.00 when absent, and is
            // not refreshed by LoadData.
            tv_money.setText("可转账金货款余额: " + getResources().getString(R.string.rmb_X
                    , intent.getDoubleExtra("money", 0.00)));
        }

        LoadData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.btn_p:
                String money = et_money.getText().toString();
                if (StringUtils.isEmpty(et_money.getText().toString())) {
                    Toasts.show("请输入转账金额");
                    return;
                }
                // If the amount or the threshold cannot be parsed, the code falls through to the
                // network check and still sends the raw text.
                try {
                    // The check is skipped before the threshold loads (null) or when it is "0".
                    // For example, threshold "100" and amount "50" gives 50 < 100, so tips is
                    // shown and nothing is sent; an amount of "100" passes.
                    if (charge_threshol != null
                            && Float.valueOf(charge_threshol) > 0 && Float.valueOf(money) < Float.valueOf(charge_threshol)) {
                        Toasts.show(tips);
                        return;
                    }
                } catch (NumberFormatException e) {
                    // unparsable amount or threshold: skip the threshold check
                }
                if (!NetworkUtils.isNetworkAvailable(TransferToAgentActivity.this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                TransFer();
                break;
        }
    }

    private void LoadData() {
        OkHttpUtils.post("Account/doChargeAgent").
                params("agent_id", agent_id).
                execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(json)) {
                            L.e("url", json);
                            TransferDetailsModel model = new Gson().fromJson(json, TransferDetailsModel.class);
                            Glide.with(TransferToAgentActivity.this)
                                    .load(model.getData().getHeadimgurl())
                                    .apply(new GRequestOptions(1))
                                    .into(img_avatar);
                            tv_name.setText(model.getData().getName());
                            tv_level_name.setText(model.getData().getLevelname());
                            // getTransfer_threshol must return a non-null value, because the
                            // equals calls below run on it directly.
                            charge_threshol = model.getData().getTransfer_threshol();
                            tips = model.getData().getTransfer_threshol_tips();

                            // The empty string and three spellings of zero are treated alike.
                            // Other zero forms such as "0.000" reach the else branch and show the
                            // row, while the click check still skips them because Float.valueOf
                            // gives 0.
                            if (charge_threshol.equals("0")
                                    || charge_threshol.equals("")
                                    || charge_threshol.equals("0.00")
                                    || charge_threshol.equals("0.0")) {
                                charge_threshol = "0";
                                findViewById(R.id.ll_charge_threshol).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.ll_charge_threshol).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_charge_threshol_money)).setText(charge_threshol + "");
                            }
                        }

                    }
                });
    }

    private void TransFer() {
        HttpParams param = new HttpParams();
        param.put("agent_id", agent_id);
        param.put("money", et_money.getText().toString());

        OkHttpUtils.post("Account/doCharge").
                params(param).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                L.e("url", data);
                if (!StringUtils.isEmpty(data)) {
                    ResultModel model = new Gson().fromJson(data, ResultModel.class);
                    // On success the flow matches the bind_id screen. No TYPE extra is put, so the
                    // success page uses type 0 and shows the typed amount, and finishing removes
                    // this form from the back stack.
                    if (model.getStatus() == 1) {
                        Toasts.show(model.getMsg());
                        Intent intent = new Intent(TransferToAgentActivity.this, TransferSuccessActivity.class);
                        intent.putExtra("money", et_money.getText().toString());
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.show(model.getMsg());
                    }
                }
            }
        });
    }

}
