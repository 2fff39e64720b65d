/*
 * Shows the recipient of a transfer, identified by the bind_id extra, and sends a typed amount to
 * it. onCreate inflates the layout, and initView wires the views, reads bind_id and calls
 * LoadData, which fills the avatar, name, level and available balance from
 * agent/binddochargeAgent. Pressing btn_p checks that an amount was typed and that the network is
 * up. TransFer then posts bind_id and the amount to agent/binddoCharge, and on status 1 it opens
 * TransferSuccessActivity and closes this screen. bind_id is the only state the two requests
 * share.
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
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.TransferDetailsModel;
import com.torvarix.gingerpower.model.TransferResult;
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

public class TransferAgentActivity extends BaseActivity {

    private Titlebar mTitleBar;
    /**
     * Read once from the launching intent. It stays null if the extra is missing, and both
     * requests send it as it is.
     */
    private String bind_id;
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
            // Must be read before LoadData below, because that request takes bind_id when it is
            // built.
            bind_id = intent.getStringExtra("bind_id");
        }

        LoadData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_p:
                // Only emptiness is checked here. The amount text is sent without parsing, so the
                // server decides whether it is a valid number.
                if (StringUtils.isEmpty(et_money.getText().toString())) {
                    Toasts.show("请输入转账金额");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(TransferAgentActivity.this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                TransFer();
                break;
        }
    }

    private void LoadData() {
        OkHttpUtils.post("agent/binddochargeAgent").
                params("bind_id", bind_id).
                execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                        // An empty body is ignored, so the views keep their layout defaults.
                        if (!StringUtils.isEmpty(json)) {
                            L.e("url", json);
                            TransferDetailsModel model = new Gson().fromJson(json, TransferDetailsModel.class);
                            Glide.with(TransferAgentActivity.this)
                                    .load(model.getData().getHeadimgurl())
                                    .apply(new GRequestOptions(1))
                                    .into(img_avatar);
                            // getSurplusAmount is parsed with Double.valueOf before formatting, so
                            // a non-numeric value throws NumberFormatException inside the
                            // callback. For example, "120.5" reaches rmb_X as 120.5.
                            tv_money.setText("可转账货款金额: " + getResources().getString(R.string.rmb_X, Double.valueOf(model.getData().getSurplusAmount())));
                            tv_name.setText(model.getData().getName());
                            tv_level_name.setText(model.getData().getLevelname());
                        }
                    }
                });
    }

    private void TransFer() {
        HttpParams param = new HttpParams();
        param.put("bind_id", bind_id);
        param.put("money", et_money.getText().toString());

        OkHttpUtils.post("agent/binddoCharge").
                params(param).execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(data)) {
                    TransferResult result = Gsons.Builder().fromJson(data, TransferResult.class);
                    // Only status 1 counts as success. Any other status shows the server message
                    // and leaves the form open for another try.
                    if (result.getStatus() == 1) {
                        Toasts.show(result.getMsg());
                        // No TYPE extra is put, so TransferSuccessActivity reads its default of 0
                        // and shows the plain transfer layout with this amount.
                        Intent intent = new Intent(TransferAgentActivity.this, TransferSuccessActivity.class);
                        intent.putExtra("money", et_money.getText().toString());
                        startActivity(intent);
                        // Because this screen finishes here, going back from the success page does
                        // not return to the form that was already submitted.
                        finish();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }
        });
    }

}
