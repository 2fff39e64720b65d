package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.RecordDItemAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.Charge;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.StoreConfirmModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for a pending shop application looked up by agent_id; the user can refuse it, accept it,
 * or go on to the transfer screen.
 */
public class StoreConfirmActivity extends BaseActivity {

    private TextView tv_name, tv_level_name, tv_status, tv_id_card, tv_wechat, tv_phone, tv_address, tv_address_details, tv_sex, tv_pay_way;
    private Button btn_n, btn_p, btn_pay;
    private StoreConfirmModel data;
    private String agent_id, bind_id, payway, payment_id;
    private CircleImageView img_avatar;
    private LinearLayout ll_bottom, ll_fukuan_info, ll_pay;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_confirm);
        initView();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // Leaving by the title bar posts event 2011 with "0", the same as the back key and
                // a successful refusal; only an accepted shop posts "1".
                EventBus.getDefault().post(new StoreInfoEvent(2011,"0"));
                finish();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_status = findViewById(R.id.tv_status);
        tv_id_card = findViewById(R.id.tv_id_card);
        tv_wechat = findViewById(R.id.tv_wechat);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_address_details = findViewById(R.id.tv_address_details);
        tv_sex = findViewById(R.id.tv_sex);
        img_avatar = findViewById(R.id.img_avatar);
        tv_pay_way = findViewById(R.id.tv_pay_way);
        // Sent unchanged as the lookup key in LoadData; nothing here checks it for null.
        agent_id = getIntent().getStringExtra("agent_id");
        btn_n = findViewById(R.id.btn_n);
        btn_n.setOnClickListener(this);
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        btn_pay = findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_fukuan_info = findViewById(R.id.ll_fukuan_info);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Retry runs the same network check as the first load, so a tap while still offline only
        // shows the offline notice again.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(StoreConfirmActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });

        // The first load runs only with a network; otherwise the offline notice and the retry link
        // are shown instead of the spinner.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the same "0" result as the title bar back button, so subscribers treat back and
        // cancel alike.
        EventBus.getDefault().post(new StoreInfoEvent(2011,"0"));
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rapid repeat taps are dropped so one press cannot send accept, refuse or open the
        // transfer screen twice.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_n://拒绝
                refuse();
                break;
            case R.id.btn_p://接受
                showAcceptDialog();
                break;
            case R.id.btn_pay://打款
                Intent intent = new Intent(this, TransferAgentActivity.class);
                // bind_id is set only after a successful load; before that the transfer screen
                // receives null.
                intent.putExtra("bind_id", bind_id);
                startActivity(intent);
                break;
        }
    }

    private void LoadData() {
        OkHttpUtils.post("Agent/unacceptShopDetail")//
                .params("agent_id", agent_id)//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The spinner is hidden on any response; an empty body leaves the fields
                        // blank with no message.
                        mLoading.setVisibility(View.GONE);
                        L.e("URL", s);
                        if (!StringUtils.isEmpty(s)) {
                            data = Gsons.Builder().fromJson(s, StoreConfirmModel.class);
                            // Only status 1 fills the screen; any other status shows the server
                            // message and leaves bind_id unset.
                            if (data.getStatus() == 1) {
                                tv_name.setText(data.getData().getName());
                                tv_level_name.setText(data.getData().getLevelname());
                                tv_status.setText(data.getData().getBind_status_str());
                                tv_id_card.setText(data.getData().getIdcard());
                                tv_wechat.setText(data.getData().getWechat());
                                tv_phone.setText(data.getData().getMobile());
                                tv_address.setText(data.getData().getCity());
                                tv_address_details.setText(data.getData().getDelivery_address());
                                tv_sex.setText(data.getData().getTypestr());
                                // Kept for accept, refuse and the transfer screen, which all
                                // identify the application by it.
                                bind_id = data.getData().getBind_id();
                                Glide.with(StoreConfirmActivity.this).load(data.getData().getHeadimgurl()).into(img_avatar);

                                // The payment section, pay way and confirmed amount are filled
                                // only when the charge list has entries; otherwise the whole block
                                // is hidden.
                                List<Charge> lists = data.getData().getChargeList();
                                if (!ObjectUtils.isEmpty(lists)) {
                                    ll_fukuan_info.setVisibility(View.VISIBLE);
                                    RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(StoreConfirmActivity.this) {
                                        @Override
                                        public boolean canScrollVertically() {
                                            return false;
                                        }
                                    });
                                    mRecyclerView.setNestedScrollingEnabled(false);
                                    mRecyclerView.setHasFixedSize(true);
                                    mRecyclerView.setFocusable(false);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(StoreConfirmActivity.this);
                                    mRecyclerView.setLayoutManager(linearLayoutManager);
                                    RecordDItemAdapter mAdapter = new RecordDItemAdapter(R.layout.record_ditem, lists, StoreConfirmActivity.this);
                                    mRecyclerView.setAdapter(mAdapter);
                                    // A null or empty pay way shows the "暂无" placeholder instead
                                    // of a blank.
                                    if (data.getData().getPaywaystr() != null && !data.getData().getPaywaystr().equals("")) {
                                        tv_pay_way.setText(data.getData().getPaywaystr());
                                    } else {
                                        tv_pay_way.setText("暂无");
                                    }
                                    TextView tv_yiqueren_money = findViewById(R.id.tv_yiqueren_money);
                                    // A suremoney of "100" shows as "已确认打款金额:100元".
                                    tv_yiqueren_money.setText("已确认打款金额:" + data.getData().getSuremoney() + "元");
                                } else {
                                    ll_fukuan_info.setVisibility(View.GONE);
                                }
                                // Accept "1" or "2" hides all three buttons; "3" leaves only the
                                // transfer button. Any other value keeps the layout's default
                                // buttons.
                                if (data.getData().getAccept().equals("1") || data.getData().getAccept().equals("2")) {
                                    btn_n.setVisibility(View.GONE);
                                    btn_p.setVisibility(View.GONE);
                                    btn_pay.setVisibility(View.GONE);
                                } else if (data.getData().getAccept().equals("3")) {
                                    btn_n.setVisibility(View.GONE);
                                    btn_p.setVisibility(View.GONE);
                                    btn_pay.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        }

                    }

                });
    }


    /**
     * Sends the acceptance for bind_id. The server message is shown whatever the status; only
     * status 1 posts "1" and closes.
     */
    private void accept() {
        OkHttpUtils.post("Agent/acceptShop")//
                .params("bind_id", bind_id)//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                            Toasts.show(resultModel.getMsg());
                            if (resultModel.getStatus() == 1) {
                                EventBus.getDefault().post(new StoreInfoEvent(2011, "1"));
                                finish();
                            }
                        }

                    }
                });
    }

    /**
     * Sends the refusal with the reason as typed, which may be empty. The message is shown either
     * way; only status 1 posts "0" and closes.
     */
    private void refuse(String reason) {
        OkHttpUtils.post("Agent/refuseShop")//
                .params("bind_id", bind_id)//
                .params("reason", reason)//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("URL", s);
                        if (!StringUtils.isEmpty(s)) {
                            ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                            if (resultModel.getStatus() == 1) {
                                EventBus.getDefault().post(new StoreInfoEvent(2011, "0"));
                                Toasts.show(resultModel.getMsg());
                                finish();
                            } else {
                                Toasts.show(resultModel.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Asks for a refusal reason in a dialog; Submit sends it and closes the dialog at once, before
     * the server answers.
     */
    private void refuse() {

        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("拒绝理由");
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_shop_refuse, null);
        final EditText et_content = ll.findViewById(R.id.et_content);
        dialog.setContentView(ll);
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse(et_content.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 显示  确认对话框
     */
    private void showAcceptDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("提示");
        // Reads the applicant name from the loaded data, so this dialog depends on LoadData having
        // filled data.
        dialog.setMessage("确定同意" + data.getData().getName() + "开店?");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request is sent; the screen closes only when
                // the server returns status 1.
                accept();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
