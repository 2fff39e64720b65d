package com.torvarix.gingerpower.ui.activity.store.daren;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.iwgang.countdownview.MyCountdownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.XinmeitiOrderDetailSection;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.ResultModePayList;
import com.torvarix.gingerpower.model.ResultModelZizhu;
import com.torvarix.gingerpower.model.ResultModelenough;
import com.torvarix.gingerpower.model.StatusResponse;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.model.XinmeitiOrderDetails;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsAggreeActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.ZizhuFahuoSuccessActivity3;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.LiuyanDialog;
import com.torvarix.gingerpower.views.TiShiDialog;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XinmeitiOrderDetailsActivity extends BaseActivity {



    private RecyclerView mRecyclerView;
    private Titlebar mTitleBar;
    private NestedScrollView mScrollview;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private LinearLayout ll_ginger_contract;
    private TextView tv_ginger_contract;
    private RelativeLayout rl_dingdanhetong;
    int flag = 3;
    private XinmeitiOrderDetails storeOrderDetails;
    private RadioGroup radioGroup;
    private TextView tv_ok;
    private String order_id;
    private ResultModelenough data;
    private TextView tv_delivery_fee;
    private LinearLayout ll_address;
    private int push;
    private int account;
    private String payway;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xinmeiti_order_details);
        EventBus.getDefault().register(this);

        order_id = getIntent().getStringExtra("order_id");
        int index = getIntent().getIntExtra("index", 0);
        if(index == 0||index == 1){
            findViewById(R.id.rl_zbfl).setVisibility(View.GONE);
        }else {
            findViewById(R.id.rl_zbfl).setVisibility(View.VISIBLE);
        }
        ll_address = findViewById(R.id.ll_address);
        initView();
        mScrollview = findViewById(R.id.mScrollView);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        rl_dingdanhetong = findViewById(R.id.rl_dingdanhetong);
        rl_dingdanhetong.setOnClickListener(this);
        tv_delivery_fee = findViewById(R.id.tv_delivery_fee);
        ll_ginger_contract = findViewById(R.id.ll_ginger_contract);
        ll_ginger_contract.setOnClickListener(this);
        tv_ginger_contract = findViewById(R.id.tv_ginger_contract);
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(XinmeitiOrderDetailsActivity.this)) {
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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void ShowDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("确定要拒绝吗");
        dialog.setMessage("");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisagreeoadData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void ShowDialog2() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("是否审核通过？");
        dialog.setMessage("");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("通过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeoadData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void FillData() {
        RelativeLayout ll_type = findViewById(R.id.ll_type);
        RadioButton rb_yuncang = findViewById(R.id.rb_yuncang);
        RadioButton rb_zizhu = findViewById(R.id.rb_zizhu);
        RelativeLayout rl_dealway = findViewById(R.id.rl_dealway);
        TextView tv_dealway = findViewById(R.id.tv_dealway);
        TextView tv_refuse = findViewById(R.id.tv_refuse);
        TextView tv_ok = findViewById(R.id.tv_ok);
        TextView tv_pay_type = findViewById(R.id.tv_pay_type);
        TextView tv_price = findViewById(R.id.tv_price);
        TextView tv_commision = findViewById(R.id.tv_commision);

        /**
         * 售后
         */
        RelativeLayout rl_shenqinshouhou = findViewById(R.id.rl_shenqinshouhou);
        rl_shenqinshouhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinmeitiOrderDetailsActivity.this, XinmeitiAfterSaleDetailsActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
            }
        });
        RelativeLayout rl_bottom = findViewById(R.id.rl_bottom);
        if (storeOrderDetails.getWarehouseStatus().equals("0")) {
            rl_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_bottom.setVisibility(View.GONE);
        }

        if (storeOrderDetails.getShow_saleDetail().equals("1")) {
            rl_shenqinshouhou.setVisibility(View.VISIBLE);
        } else {
            rl_shenqinshouhou.setVisibility(View.GONE);
        }
        TextView tv_liyou = findViewById(R.id.tv_liyou);
        tv_liyou.setText(storeOrderDetails.getReject_reason());
        TextView tv_yuncang_postfree = findViewById(R.id.tv_yuncang_postfree);

        tv_price.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getTotal_price())));
        tv_yuncang_postfree.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getWarehouse_postfee())));

        tv_delivery_fee.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getPostfee())));
        TextView tv_laizipingtai = findViewById(R.id.tv_laizipingtai);
        tv_laizipingtai.setText(storeOrderDetails.getShopinfo().getName());
        tv_pay_type.setText(storeOrderDetails.getPayway_str());
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiuyanDialog liuyanDialog = new LiuyanDialog(XinmeitiOrderDetailsActivity.this);
                liuyanDialog.show(Gravity.CENTER);
                liuyanDialog.setData(storeOrderDetails.getId());
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastClick()) {
                    return;
                }
                getExamineWarehouse();
            }
        });


        TextView tv_order_type = findViewById(R.id.tv_order_type);
        TextView tv_order_sn = findViewById(R.id.tv_order_sn);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_phone = findViewById(R.id.tv_phone);
        TextView tv_address = findViewById(R.id.tv_address);
        ImageView img_orders_status = findViewById(R.id.img_orders_status);


        tv_order_type.setText(storeOrderDetails.getWarehouseStatus_str());
        tv_order_sn.setText("订单编号:" + storeOrderDetails.getOnline_trade_no());

        ll_address.setVisibility(View.VISIBLE);

        if (storeOrderDetails.getProfile().getConsignee() != null && !storeOrderDetails.getProfile().getConsignee().equals("")) {

            tv_name.setText(storeOrderDetails.getProfile().getConsignee());
            String mobile = storeOrderDetails.getProfile().getMobile();
            if (mobile.length() >= 11) {
                String maskedMobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                tv_phone.setText(maskedMobile);
            } else {
                tv_phone.setText(mobile);
            }

            tv_address.setText(storeOrderDetails.getProfile().getAddress());
        }

        MyCountdownView tv_pay_down_time = findViewById(R.id.tv_pay_down_time);


        sectionAdapter = new SectionedRecyclerViewAdapter();
        sectionAdapter.addSection(new XinmeitiOrderDetailSection(this, storeOrderDetails));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(sectionAdapter);

    }

    private void LoadData() {

        PostRequest request = OkHttpUtils.post("daren/detail").params("order_id", order_id + "");



        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(t)) {
                    L.e("url", t);
                    TResultWrapper<XinmeitiOrderDetails> responstatus = JSON.parseObject(t, new TypeReference<TResultWrapper<XinmeitiOrderDetails>>() {
                    });
                    if (responstatus.getStatus() == 1) {
                        storeOrderDetails = responstatus.getData();
                        FillData();
                    } else {
                        Toasts.show(responstatus.getMsg());
                    }


                }
            }
        });


    }

    private void dingdanjiesuan() {
        LinearLayout ll_dingdanjiesuan = findViewById(R.id.ll_dingdanjiesuan);
        RelativeLayout rl_dingdanjiesuan = findViewById(R.id.rl_dingdanjiesuan);
        rl_dingdanjiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView tv_yijiesuan_money_title = findViewById(R.id.tv_yijiesuan_money_title);
        TextView tv_daijiesuan_title = findViewById(R.id.tv_daijiesuan_title);
        TextView tv_zonglirun_title = findViewById(R.id.tv_zonglirun_title);
        TextView tv_yijiesuan_money = findViewById(R.id.tv_yijiesuan_money);
        TextView tv_daijiesuan_money = findViewById(R.id.tv_daijiesuan_money);
        TextView tv_zonglirun_money = findViewById(R.id.tv_zonglirun_money);

    }

    private void DisagreeoadData() {

        PostRequest request = OkHttpUtils.post("Examine/disagreeOrderExamine").params("order_id", order_id + "");

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(t)) {
                    L.e("URL", t);

                    TResultWrapper<StatusResponse> responstatus = JSON.parseObject(t, new TypeReference<TResultWrapper<StatusResponse>>() {
                    });
                    if (responstatus.getStatus() == 1) {
                        Toasts.show(responstatus.getData().getMsg());
                        EventBus.getDefault().post(new StoreInfoEvent(2000));
                        LoadData();
                    } else {
                        Toasts.show(responstatus.getMsg());
                    }
                }
            }
        });
    }

    private void agreeoadData() {

        PostRequest request = OkHttpUtils.post("Examine/agreeOrderExamine").params("order_id", order_id + "");

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(t)) {
                    Toasts.show("S" + t);
                    L.e("URL", t);
                    TResultWrapper<StatusResponse> responstatus = JSON.parseObject(t, new TypeReference<TResultWrapper<StatusResponse>>() {
                    });
                    if (responstatus.getStatus() == 1) {
                        EventBus.getDefault().post(new StoreInfoEvent(2000));
                        Toasts.show(responstatus.getData().getMsg());
                        Intent intent = new Intent(XinmeitiOrderDetailsActivity.this, OrderManagerDetailsAggreeActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("push", push);
                        intent.putExtra("account", account);
                        intent.putExtra("payway", payway);
                        startActivity(intent);
                        finish();
                    } else {
                        Toasts.show(responstatus.getMsg());
                    }
                }
            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mTitleBar = findViewById(R.id.mTitleBar);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (event != null) {
            if (event.getStatus() == 2044) {
                LoadData();
            } else if (event.getStatus() == 2045) {
                finish();
            }
        }
    }

    private void getExamineWarehouse() {
        HttpParams params = new HttpParams();
        params.put("order_id", order_id + "");
        PostRequest request = OkHttpUtils.post("Daren/warehouseShortage")
                .params(params);
        request.execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                L.e("URL", t);
                if (!StringUtils.isEmpty(t)) {
                    data = Gsons.Builder().fromJson(t, ResultModelenough.class);
                    if (data.getStatus() == 1) {
                        if (data.getData().getEnough().equals("0")) {
                            TiShiDialog tiShiDialog = new TiShiDialog(XinmeitiOrderDetailsActivity.this);
                            tiShiDialog.show(Gravity.CENTER);
                            tiShiDialog.setData(data.getData());
                        } else {
                            ShowFirstDialog();

                        }

                    } else {
                        ToastUtils.show(data.getMsg());
                    }

                }
            }
        });
    }

    private void ShowFirstDialog() {
        final CommonDialog dialog = new CommonDialog(XinmeitiOrderDetailsActivity.this);
        dialog.setTitle("确认提交?");
        dialog.setMessage("选择云仓发货，将配送您姜力云仓库存商品!");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinmeitiOrderDetailsActivity.this, XinmeitiPayActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("money", storeOrderDetails.getWarehouse_postfee());
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void yuncangfahuo() {
        HttpParams params = new HttpParams();
        params.put("order_id", order_id + "");
        PostRequest request = OkHttpUtils.post("Warehouse/wareHouseDelivery")
                .params(params);
        request.execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                L.e("URL", t);
                if (!StringUtils.isEmpty(t)) {
                    ResultModelZizhu result = Gsons.Builder().fromJson(t, ResultModelZizhu.class);
                    if (result.getStatus() == 1) {
                        Intent intent = new Intent(XinmeitiOrderDetailsActivity.this, ZizhuFahuoSuccessActivity3.class);
                        startActivity(intent);
                        EventBus.getDefault().post(new StoreInfoEvent(2000));
                        finish();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }

                }
            }
        });
    }

    private void DarenPayway() {
        L.e("URL", order_id);
        HttpParams params = new HttpParams();
        params.put("order_id", order_id + "");
        PostRequest request = OkHttpUtils.post("Daren/payway")
                .params(params);
        request.execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                L.e("URL", t);
                if (!StringUtils.isEmpty(t)) {
                    ResultModePayList result = Gsons.Builder().fromJson(t, ResultModePayList.class);
                    if (result.getStatus() == 1) {
                        Intent intent = new Intent(XinmeitiOrderDetailsActivity.this, ZizhuFahuoSuccessActivity3.class);
                        startActivity(intent);
                        EventBus.getDefault().post(new StoreInfoEvent(2000));
                        finish();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }

                }
            }
        });
    }


}
