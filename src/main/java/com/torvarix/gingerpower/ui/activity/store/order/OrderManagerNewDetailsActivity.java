package com.torvarix.gingerpower.ui.activity.store.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.gyf.immersionbar.ImmersionBar;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.StoreOrderDetailSection;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.ResultModelZizhu;
import com.torvarix.gingerpower.model.ResultModelenough;
import com.torvarix.gingerpower.model.StatusResponse;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.StoreOrderDetails;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.model.WuliaoDetails;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsInfoActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.ZizhuFahuoSuccessActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.ZizhuFahuoSuccessActivity3;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WareHouseRecordDetailsActivity2;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.TiShiDialog;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 订单管理>未处理>详情
 */
public class OrderManagerNewDetailsActivity extends BaseActivity {
    private StoreOrderDetails storeOrderDetails;
    private String order_id;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private RecyclerView mRecyclerView;
    private Titlebar mTitleBar;
    private TextView tv_ok;
    private Button btn_submit;
    private RadioGroup radioGroup;
    int flag = 3;
    private RelativeLayout nodata, mLoading;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    private NestedScrollView mScrollview;
    int limitnum = 0;//申请物料配额
    ArrayList<WuliaoDetails> wuliaoDetails;
    private String payway;
    private int push;
    private int account;
    private RelativeLayout rl_dingdanhetong;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_quchuli_details);
        ImmersionBar.with(this).navigationBarColor(R.color.white).init();
        L.e("URL", "OrderManagerQuChuliDetailsActivity");
        EventBus.getDefault().register(this);
        order_id = getIntent().getStringExtra("order_id");
        push = getIntent().getIntExtra("push", 0);
        account = getIntent().getIntExtra("account", 0);
        yituikuan = getIntent().getIntExtra("yituikuan", 0);
        payway = getIntent().getStringExtra("payway");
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
            @Override public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(OrderManagerNewDetailsActivity.this)) {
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

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收event事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void UpDate(StoreInfoEvent event) {
        if (event == null) {
            return;
        }
        if (event.getStatus() == 2049) {
            wlskus = event.getId();
            wuliaoDetails = event.getmWuliaolistDetails();
            limitnum = event.getLimitnum();
            L.e("url", wlskus);
            //请求网络数据
            RefreshLoadData(wlskus);
        } else if (event.getStatus() == 2050) {
            finish();
        }
    }

    /**
     * 弹出拒绝框
     */
    private void ShowDialog() {
        CommonDialog dialog = new CommonDialog(OrderManagerNewDetailsActivity.this);
        dialog.setTitle("确定要拒绝吗");
        dialog.setMessage("");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("拒绝", new View.OnClickListener() {
            @Override public void onClick(View v) {
                DisagreeoadData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 弹出通过弹框
     */
    private void ShowDialog2() {
        CommonDialog dialog = new CommonDialog(OrderManagerNewDetailsActivity.this);
        dialog.setTitle("是否审核通过？");
        dialog.setMessage("");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("通过", new View.OnClickListener() {
            @Override public void onClick(View v) {
                agreeoadData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private TextView tv_delivery_fee;
    private String wlskus = "";
    private LinearLayout ll_address;
    private LinearLayout ll_ginger_contract;
    private TextView tv_ginger_contract;
    private int yituikuan;

    /**
     * 填充数据
     */
    private void FillData() {


        if (storeOrderDetails.getShow_wl_button() == 1) {//0不显示,1显示申请建议物料
            findViewById(R.id.tv_zengsongwuliao).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_zengsongwuliao).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_zengsongwuliao).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(OrderManagerNewDetailsActivity.this, OrderManagerzengsongwuliaoActivity.class);
                intent.putExtra("order_id", order_id);
                if (wuliaoDetails != null) {
                    L.e("Url", "有缓存了  " + wuliaoDetails.size());
                    intent.putExtra("limitnum", limitnum);
                    intent.putParcelableArrayListExtra("dataList", wuliaoDetails);
                }
                startActivity(intent);
            }
        });
        RelativeLayout ll_type = findViewById(R.id.ll_type);
        RadioButton rb_yuncang = findViewById(R.id.rb_yuncang);
        RadioButton rb_zizhu = findViewById(R.id.rb_zizhu);
        RelativeLayout rl_dealway = findViewById(R.id.rl_dealway);
        TextView tv_dealway = findViewById(R.id.tv_dealway);
        TextView tv_refuse = findViewById(R.id.tv_refuse);
        TextView tv_ok = findViewById(R.id.tv_ok);
        TextView tv_pay_type = findViewById(R.id.tv_pay_type);
        TextView tv_price = findViewById(R.id.tv_price);
        TextView tv_mine_pay = findViewById(R.id.tv_mine_pay);
        /*****佣金******/
        TextView tv_commision = findViewById(R.id.tv_commision);
        /******优惠******/

        TextView tv_youhui = findViewById(R.id.tv_youhui);
        TextView tv_wuliao_price = findViewById(R.id.tv_wuliao_price);
        try {
            if (storeOrderDetails.getWuliao_fee_total().equals("")) {
                findViewById(R.id.ll_wuliao).setVisibility(View.GONE);
            } else {
                if (Double.valueOf(storeOrderDetails.getWuliao_fee_total()) > 0) {
                    findViewById(R.id.ll_wuliao).setVisibility(View.VISIBLE);
                    tv_wuliao_price.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getWuliao_fee_total())));
                } else {
                    findViewById(R.id.ll_wuliao).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            findViewById(R.id.ll_wuliao).setVisibility(View.GONE);
        }

        tv_youhui.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getCoupon_card_disount())));
        /********付款方式******/
        tv_pay_type.setText(storeOrderDetails.getSubpaywaystr());
        /********订单总价*****/
        tv_price.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getTotal_price())));
        tv_commision.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getCommision())));
        if (storeOrderDetails.getDelivery_fee() != null && !storeOrderDetails.getDelivery_fee().equals("")) {
            tv_delivery_fee.setText("¥" + storeOrderDetails.getDelivery_fee());
        } else {
            tv_delivery_fee.setText("¥0.0");
        }
        if (storeOrderDetails.getPostfee_discount() > 0) {//优惠大于0显示文字优惠
            tv_delivery_fee.setText(
                    getString(R.string.rmb_X, Double.valueOf(storeOrderDetails.getDelivery_fee())) + "(已抵扣" + getResources().getString(R.string.rmb_X,
                            Double.valueOf(storeOrderDetails.getPostfee_discount())) + ")");
        }

        /***********提交处理方式按钮*********/
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (StringUtils.isFastClick()) {
                    return;
                }
                if (flag == 3) {
                    ToastUtils.show("请选择处理方式");
                } else if (flag == 0) {
                    getExamineWarehouse();//运仓检测
                } else if (flag == 1) {
                    ShowZufahuoDialog();//自助
                }
            }
        });
        TextView tv_order_type = findViewById(R.id.tv_order_type);
        TextView tv_order_sn = findViewById(R.id.tv_order_sn);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_phone = findViewById(R.id.tv_phone);
        TextView tv_address = findViewById(R.id.tv_address);
        ImageView img_orders_status = findViewById(R.id.img_orders_status);//订单状态
        TextView tv_xuzhifu = findViewById(R.id.tv_xuzhifu);//需支付金额、已收金额
        tv_order_type.setText(storeOrderDetails.getPas_examine_status_str());
        RelativeLayout rl_woxuzhifu = findViewById(R.id.rl_woxuzhifu);
        if (storeOrderDetails.getDealtype().equals("submitOrder")) {
            rl_woxuzhifu.setVisibility(View.VISIBLE);
        } else {
            rl_woxuzhifu.setVisibility(View.GONE);
        }
        tv_order_sn.setText("订单编号:" + storeOrderDetails.getNotice_sn());
        if (storeOrderDetails.getShow_contract() != null) {
            if (storeOrderDetails.getShow_contract().equals("0")) {
                rl_dingdanhetong.setVisibility(View.GONE);
            } else {
                rl_dingdanhetong.setVisibility(View.VISIBLE);
            }
        }
        if (storeOrderDetails.getShow_orderdeal_contract() != null) {
            if (storeOrderDetails.getShow_orderdeal_contract().equals("1")) {
                ll_ginger_contract.setVisibility(View.VISIBLE);
                tv_ginger_contract.setText("《" + storeOrderDetails.getContract_name() + "》");
            } else {
                ll_ginger_contract.setVisibility(View.GONE);
            }
        }
        if (storeOrderDetails.getShow_delivery_trace_new() == 0) {//0不显示1显示
            findViewById(R.id.rl_logistics).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_logistics).setVisibility(View.VISIBLE);
            TextView tv_logistics_content = findViewById(R.id.tv_logistics_content);
            TextView tv_logistics_time = findViewById(R.id.tv_logistics_time);
            tv_logistics_content.setText(storeOrderDetails.getDelivery_trace_new().getStatus());
            tv_logistics_time.setText(storeOrderDetails.getDelivery_trace_new().getTime());
            findViewById(R.id.ll_logistics_content).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(OrderManagerNewDetailsActivity.this, LogisticsInfoActivity.class);
                    intent.putExtra("delivery_notice_id", storeOrderDetails.getDelivery_notice_id());
                    startActivity(intent);
                }
            });
        }
        if (storeOrderDetails.getShow_address().equals("0")) {
            ll_address.setVisibility(View.GONE);
        } else {
            ll_address.setVisibility(View.VISIBLE);
            if (storeOrderDetails.getProfile().getConsignee() != null && !storeOrderDetails.getProfile().getConsignee().equals("")) {
                tv_name.setText(storeOrderDetails.getProfile().getConsignee());
                String mobile = storeOrderDetails.getProfile().getMobile();
                if (mobile.length() >= 11) {
                    tv_phone.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
                } else {
                    tv_phone.setText(mobile);
                }
                tv_address.setText(storeOrderDetails.getProfile().getRegion_name() + storeOrderDetails.getProfile().getAddress());
            }
        }
        MyCountdownView countdownView = findViewById(R.id.tv_pay_down_time);
        if (storeOrderDetails.getShow_countdown() != null && storeOrderDetails.getShow_countdown().equals("1")) {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.start(storeOrderDetails.getExamine_endtime() * 1000L);
            countdownView.setOnCountdownEndListener(new MyCountdownView.OnCountdownEndListener() {
                @Override public void onEnd(MyCountdownView cv) {
                    tv_refuse.setVisibility(View.VISIBLE);
                    tv_ok.setVisibility(View.GONE);
                    countdownView.stop();
                    countdownView.allShowZero();
                    countdownView.setVisibility(View.GONE);
                }
            });
        } else {
            countdownView.setVisibility(View.GONE);
        }
        sectionAdapter = new SectionedRecyclerViewAdapter();
        StoreOrderDetailSection mSectionlist = new StoreOrderDetailSection(this, storeOrderDetails);
        sectionAdapter.addSection(mSectionlist);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(sectionAdapter);
        if (storeOrderDetails.getShow_warehouse_button().equals("0") && storeOrderDetails.getShow_self_button().equals("0")) {
            ll_type.setVisibility(View.GONE);
        }
        radioGroup = findViewById(R.id.radioGroup);
        if (storeOrderDetails.getShow_self_button().equals("1")) {
            rb_zizhu.setChecked(true);//默认勾中改选项
            flag = 1;
            rb_zizhu.setVisibility(View.VISIBLE);
        } else {
            rb_zizhu.setVisibility(View.GONE);
        }
        if (storeOrderDetails.getShow_warehouse_button().equals("1")) {
            rb_yuncang.setChecked(true);//默认勾中改选项
            flag = 0;
            rb_yuncang.setVisibility(View.VISIBLE);
        } else {
            rb_yuncang.setVisibility(View.GONE);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_yuncang:
                        flag = 0;
                        break;
                    case R.id.rb_zizhu:
                        flag = 1;
                        break;
                }
            }
        });
        switch (storeOrderDetails.getPas_examine_status_value()) {
            case 2:
                tv_mine_pay.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getReceive_total_price())));
                img_orders_status.setImageResource(R.drawable.img_order_tijiao);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams1.bottomMargin = DeviceUtils.dip2px(OrderManagerNewDetailsActivity.this, 60f);
                mScrollview.setLayoutParams(layoutParams1);
                break;
            case 4:
                findViewById(R.id.iv_wuliao_right).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_wuliao).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(OrderManagerNewDetailsActivity.this, OrderManagerzengsongwuliaoDetailsActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                });
                tv_mine_pay.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getHad_receive_total_price())));
                img_orders_status.setImageResource(R.drawable.img_order_shenhe);
                tv_xuzhifu.setText("已收金额");
                ll_type.setVisibility(View.GONE);
                rl_woxuzhifu.setVisibility(View.VISIBLE);
                rl_dealway.setVisibility(View.VISIBLE);
                tv_dealway.setText(storeOrderDetails.getDealway());
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams4.bottomMargin = DeviceUtils.dip2px(OrderManagerNewDetailsActivity.this, 10f);
                mScrollview.setLayoutParams(layoutParams4);
                findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                break;

            case 5:
                findViewById(R.id.iv_wuliao_right).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_wuliao).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(OrderManagerNewDetailsActivity.this, OrderManagerzengsongwuliaoDetailsActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                });
                img_orders_status.setImageResource(R.drawable.img_order_shenhe);
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams5.bottomMargin = DeviceUtils.dip2px(OrderManagerNewDetailsActivity.this, 10f);
                mScrollview.setLayoutParams(layoutParams5);
                findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                tv_xuzhifu.setText("已收金额");
                tv_mine_pay.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getHad_receive_total_price())));
                ll_type.setVisibility(View.GONE);
                rl_woxuzhifu.setVisibility(View.VISIBLE);
                rl_dealway.setVisibility(View.VISIBLE);
                tv_dealway.setText(storeOrderDetails.getDealway());
                break;
        }
    }

    /**
     * 刷新订单数据
     */
    private void RefreshLoadData(String id) {
        PostRequest postRequest = OkHttpUtils.post("Examine/detailPas")
                .params("order_id", order_id + "");
        postRequest.execute(new StringCallback() {
            @Override public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("url", s);
                    TResultWrapper<StoreOrderDetails> tResultWrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<StoreOrderDetails>>() {
                    });
                    if (tResultWrapper.getStatus() == 1) {
                        storeOrderDetails = tResultWrapper.getData();
                        FillData();
                        dingdanjiesuan();
                    } else {
                        Toasts.show(tResultWrapper.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 加载订单数据
     */
    private void LoadData() {
        PostRequest postRequest = OkHttpUtils.post("Examine/detailPas")
                .params("order_id", order_id + "");
        postRequest.execute(new StringCallback() {
            @Override public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("url", s);
                    TResultWrapper<StoreOrderDetails> tResultWrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<StoreOrderDetails>>() {
                    });
                    if (tResultWrapper.getStatus() == 1) {
                        storeOrderDetails = tResultWrapper.getData();
                        //填充数据
                        try {
                            FillData();
                            if (storeOrderDetails.getShow_order_status() != null && storeOrderDetails.getShow_order_status().equals("1")) {
                                findViewById(R.id.rl_order_status).setVisibility(View.VISIBLE);
                                TextView tv_order_status = findViewById(R.id.tv_order_status);
                                tv_order_status.setText(storeOrderDetails.getOrder_status_str());
                            } else {
                                findViewById(R.id.rl_order_status).setVisibility(View.GONE);
                            }
                            if (storeOrderDetails.getShow_settled_info() != null && storeOrderDetails.getShow_settled_info().equals("1")) {
                                findViewById(R.id.rl_settlement_status).setVisibility(View.VISIBLE);
                                TextView tv_settled_status = findViewById(R.id.tv_settlement_status);
                                tv_settled_status.setText(storeOrderDetails.getSettled_status());
                                TextView tv_xuzhifu = findViewById(R.id.tv_xuzhifu);
                                tv_xuzhifu.setText("结算金额");
                                TextView tv_mine_pay = findViewById(R.id.tv_mine_pay);//实际支付的
                                tv_mine_pay.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getHad_receive_total_price())));
                            } else {
                                findViewById(R.id.rl_settlement_status).setVisibility(View.GONE);
                            }
                            dingdanjiesuan();
                        } catch (Exception e) {
                        }
                        if (yituikuan == 1) {
                            findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                        }
                    } else {
                        Toasts.show(tResultWrapper.getMsg());
                    }
                }
            }
        });
    }

    private void dingdanjiesuan() {
        LinearLayout ll_dingdanjiesuan = findViewById(R.id.ll_dingdanjiesuan);
        if (storeOrderDetails.getShow_settles() == 0) {
            ll_dingdanjiesuan.setVisibility(View.GONE);
        } else {
            ll_dingdanjiesuan.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_dingdanjiesuan).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(OrderManagerNewDetailsActivity.this, WareHouseRecordDetailsActivity2.class);
                    intent.putExtra("id", storeOrderDetails.getSettles().getId());
                    startActivity(intent);
                }
            });
            TextView tv_yijiesuan_money_title = findViewById(R.id.tv_yijiesuan_money_title);
            TextView tv_daijiesuan_money_title = findViewById(R.id.tv_daijiesuan_title);
            TextView tv_zonglirun_title = findViewById(R.id.tv_zonglirun_title);
            TextView tv_yijiesuan_money = findViewById(R.id.tv_yijiesuan_money);
            TextView tv_daijiesuan_money = findViewById(R.id.tv_daijiesuan_money);
            TextView tv_zonglirun_money = findViewById(R.id.tv_zonglirun_money);
            if (storeOrderDetails.getSettles() == null) {
                return;
            }
            if (storeOrderDetails.getSettles().getPayment_id() == 5) {
                tv_yijiesuan_money_title.setText("已结算利润");
                tv_daijiesuan_money_title.setText("待结算利润");
                tv_zonglirun_title.setText("总利润");
            } else {
                tv_yijiesuan_money_title.setText("已结算金额");
                tv_daijiesuan_money_title.setText("待结算金额");
                tv_zonglirun_title.setText("总结算金额");
            }
            try {
                tv_yijiesuan_money.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getSettles().getSettled_commision())));
                tv_daijiesuan_money.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getSettles().getUnsettled_commision())));
                tv_zonglirun_money.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getSettles().getCommision())));
            } catch (Exception e) {
                tv_yijiesuan_money.setText("¥0.0");
                tv_daijiesuan_money.setText("¥0.0");
                tv_zonglirun_money.setText("¥0.0");
            }
        }
    }

    /**
     * 拒绝加载数据
     */
    private void DisagreeoadData() {
        PostRequest postRequest = OkHttpUtils.post("Examine/disagreeOrderExamine")
                .params("order_id", order_id + "");
        postRequest.execute(new StringCallback() {
            @Override public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    TResultWrapper<StatusResponse> tResultWrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<StatusResponse>>() {
                    });
                    if (tResultWrapper.getStatus() == 1) {
                        StatusResponse statusResponse = tResultWrapper.getData();
                        Toasts.show(statusResponse.getMsg());
                        EventBus.getDefault().post(new StoreInfoEvent(2000));
                        LoadData();//刷新该页面
                    } else {
                        Toasts.show(tResultWrapper.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 同意审核
     */
    private void agreeoadData() {
        PostRequest postRequest = OkHttpUtils.post("Examine/agreeOrderExamine")
                .params("order_id", order_id + "");
        postRequest.execute(new StringCallback() {
            @Override public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                if (!StringUtils.isEmpty(s)) {
                    Toasts.show("S" + s);
                    L.e("URL", s);
                    TResultWrapper<StatusResponse> tResultWrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<StatusResponse>>() {
                    });
                    if (tResultWrapper.getStatus() == 1) {
                        EventBus.getDefault().post(new StoreInfoEvent(2000));
                        Toasts.show(tResultWrapper.getData().getMsg());
                        Intent intent = new Intent(OrderManagerNewDetailsActivity.this, OrderManagerDetailsAggreeActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("push", push);
                        intent.putExtra("account", account);
                        intent.putExtra("payway", payway);
                        startActivity(intent);
                        finish();
                    } else {
                        Toasts.show(tResultWrapper.getMsg());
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
            @Override public void onClickLeftCtv() {
                super.onClickLeftCtv();
                OrderManagerNewDetailsActivity.this.finish();
            }
        });
    }

    @Override public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_ginger_contract:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("URL", storeOrderDetails.getGinger_contract_url());
                intent1.putExtra("title", storeOrderDetails.getContract_name());
                startActivity(intent1);
                break;
            case R.id.rl_dingdanhetong:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "购销合同");
                intent.putExtra("URL", storeOrderDetails.getContract_url());
                startActivity(intent);
                break;
        }
    }

    /**
     * 发货-运仓
     */
    private void getExamineWarehouse() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_id", order_id + "");
        PostRequest postRequest = OkHttpUtils.post("Examine/warehouseShortage")
                .params(httpParams);
        postRequest.execute(new StringCallback() {
            @Override public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                L.e("URL", s);
                if (!StringUtils.isEmpty(s)) {
                    data = Gsons.Builder().fromJson(s, ResultModelenough.class);
                    if (data.getStatus() == 1) {
                        if (data.getData().getEnough().equals("0")) {
                            final TiShiDialog dialog = new TiShiDialog(OrderManagerNewDetailsActivity.this);
                            dialog.show(Gravity.CENTER);
                            dialog.setData(data.getData());
                        } else {
                            ShowFirstDialog();//运仓
                        }
                    } else {
                        ToastUtils.show(data.getMsg());
                    }
                }
            }
        });
    }

    private void ShowFirstDialog() {
        final CommonDialog dialog = new CommonDialog(OrderManagerNewDetailsActivity.this);
        dialog.setTitle("确认提交?");
        dialog.setMessage("选择云仓发货，将配送您示例云仓库存商品!");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override public void onClick(View v) {
                yuncangfahuo();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private ResultModelenough data;

    private void yuncangfahuo() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_id", order_id + "");
        PostRequest postRequest = OkHttpUtils.post("Warehouse/wareHouseDelivery").params(httpParams);
        postRequest.execute(new StringCallback() {
            @Override public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                L.e("URL", s);
                if (!StringUtils.isEmpty(s)) {
                    ResultModelZizhu zizhu = Gsons.Builder().fromJson(s, ResultModelZizhu.class);
                    if (zizhu.getStatus() == 1) {
                        Intent intent = new Intent(OrderManagerNewDetailsActivity.this, ZizhuFahuoSuccessActivity3.class);
                        startActivity(intent);
                        EventBus.getDefault().post(new StoreInfoEvent(2000));
                        finish();
                    } else {
                        ToastUtils.show(zizhu.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 自助发货提示
     */
    private void ShowZufahuoDialog() {
        final CommonDialog dialog = new CommonDialog(OrderManagerNewDetailsActivity.this);
        dialog.setTitle("确认提交");
        dialog.setMessage("选择自助发货，请务必保证自有现货，并48小时之内完成发货，填写快递物流信息必须真实有效。否则将影响您收入结算。");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override public void onClick(View v) {
                zizhufahuo();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /***
     * 自助发货
     */
    private void zizhufahuo() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_id", order_id + "");
        PostRequest postRequest = OkHttpUtils.post("Examine/selfDelivery").params(httpParams);
        postRequest.execute(new StringCallback() {
            @Override public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                L.e("URL", s);
                if (!StringUtils.isEmpty(s)) {
                    ResultModelZizhu zizhu = Gsons.Builder().fromJson(s, ResultModelZizhu.class);
                    if (zizhu.getStatus() == 1) {
                        Intent intent = new Intent(OrderManagerNewDetailsActivity.this, ZizhuFahuoSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.show(zizhu.getMsg());
                    }
                }
            }
        });
    }
}
