package com.torvarix.gingerpower.ui.activity.store.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.MyCountdownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.StoreOrderDetailSection;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.ResultModelZizhu;
import com.torvarix.gingerpower.model.ResultModelenough;
import com.torvarix.gingerpower.model.StatusResponse;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.StoreOrderDetails;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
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

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Detail screen for a store order that is waiting to be handled. It is started with the extras
 * order_id, push, account and payway. Only order_id is sent to the server; the other three are
 * only passed on after approval.
 */
public class OrderManagerQuChuliDetailsActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private String order_id;
    private Titlebar mTitleBar;
    private StoreOrderDetails storeOrderDetails;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    private NestedScrollView mScrollview;
    private TextView tv_ok;
    private Button btn_submit;
    private TextView tv_delivery_fee;
    private int push, account;
    private String payway;
    private RadioGroup radioGroup;
    private ResultModelenough data;
    private LinearLayout ll_address;
    private LinearLayout ll_ginger_contract;
    int flag = 3;
    private RelativeLayout rl_dingdanhetong;
    private TextView tv_ginger_contract;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_quchuli_details);
        // Registered here and unregistered in onDestroy, so the registration lasts the whole
        // activity lifetime.
        EventBus.getDefault().register(this);
        order_id = getIntent().getStringExtra("order_id");
        push = getIntent().getIntExtra("push", 0);
        account = getIntent().getIntExtra("account", 0);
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
        // Retry repeats the startup check. It loads when a network is available and otherwise
        // keeps showing the offline view.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(OrderManagerQuChuliDetailsActivity.this)) {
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

    /**
     * Asks for confirmation first; the refusal request is sent only from the positive button.
     */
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

    /**
     * Same pattern as ShowDialog, for approval.
     */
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
        TextView tv_mine_pay = findViewById(R.id.tv_mine_pay);
        TextView tv_commision = findViewById(R.id.tv_commision);
        TextView tv_youhui = findViewById(R.id.tv_youhui);
        tv_youhui.setText("¥" + getResources().getString(R.string.rmb_D, storeOrderDetails.getCoupon_card_disount()));
        tv_pay_type.setText(storeOrderDetails.getSubpaywaystr());
        tv_price.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getGoods_price())));
        tv_commision.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getCommision())));
        // A missing or empty fee is shown as "¥0.0".
        if (storeOrderDetails.getDelivery_fee() != null && !storeOrderDetails.getDelivery_fee().equals("")) {
            tv_delivery_fee.setText("¥" + storeOrderDetails.getDelivery_fee());
        } else {
            tv_delivery_fee.setText("¥0.0");
        }

        // With a postage discount the text set above is overwritten. This branch parses the fee
        // with Double.valueOf, so it needs a numeric fee string.
        if (storeOrderDetails.getPostfee_discount() > 0) {
            tv_delivery_fee.setText(getString(R.string.rmb_X, Double.valueOf(storeOrderDetails.getDelivery_fee())) + "(已抵扣" + getResources().getString(R.string.rmb_X, Double.valueOf(storeOrderDetails.getPostfee_discount())) + ")");
        }

        // This replaces the listener that initView put on the same view. Before the detail loads,
        // a tap goes to onClick(View), which has no case for it. After loading, the tap runs the
        // flag-based handler below. The local tv_ok shadows the field but refers to the same view.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a quick double tap from sending the delivery request twice.
                if (StringUtils.isFastClick()) {
                    return;
                }
                // flag stays 3 until a handling method is chosen; 0 means cloud-warehouse delivery
                // and 1 means self delivery. If the server offers neither button, flag stays 3 and
                // every tap ends here.
                if (flag == 3) {
                    ToastUtils.show("请选择处理方式");
                    return;
                }
                if (flag == 0) {
                    getExamineWarehouse();
                } else if (flag == 1) {
                    zizhufahuo();

                }
            }
        });
        TextView tv_order_type = findViewById(R.id.tv_order_type);
        TextView tv_order_sn = findViewById(R.id.tv_order_sn);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_phone = findViewById(R.id.tv_phone);
        TextView tv_address = findViewById(R.id.tv_address);
        ImageView img_orders_status = findViewById(R.id.img_orders_status);
        TextView tv_xuzhifu = findViewById(R.id.tv_xuzhifu);
        tv_order_type.setText(storeOrderDetails.getPas_examine_status_str());
        RelativeLayout rl_woxuzhifu = findViewById(R.id.rl_woxuzhifu);
        // Only the "submitOrder" deal type shows the amount-to-pay row. Status 4 below makes the
        // row visible regardless.
        if (storeOrderDetails.getDealtype().equals("submitOrder")) {
            rl_woxuzhifu.setVisibility(View.VISIBLE);
        } else {
            rl_woxuzhifu.setVisibility(View.GONE);
        }


        tv_order_sn.setText("订单编号:" + storeOrderDetails.getNotice_sn());

        // When the flag is absent, the row keeps the visibility set in the layout. The same
        // applies to the deal contract row below.
        if (null != storeOrderDetails.getShow_contract()) {
            if (storeOrderDetails.getShow_contract().equals("0")) {
                rl_dingdanhetong.setVisibility(View.GONE);
            } else {
                rl_dingdanhetong.setVisibility(View.VISIBLE);
            }
        }
        if(null != storeOrderDetails.getShow_orderdeal_contract()){
            if (storeOrderDetails.getShow_orderdeal_contract().equals("1")) {
                ll_ginger_contract.setVisibility(View.VISIBLE);
                tv_ginger_contract.setText("《" + storeOrderDetails.getContract_name() + "》");
            } else {
                ll_ginger_contract.setVisibility(View.GONE);
            }
        }


        // The address fields are filled only when a consignee name is present. Otherwise the row
        // stays visible with the layout's own text.
        if (storeOrderDetails.getShow_address().equals("0")) {
            ll_address.setVisibility(View.GONE);
        } else {
            ll_address.setVisibility(View.VISIBLE);

            if (storeOrderDetails.getProfile().getConsignee() != null && !storeOrderDetails.getProfile().getConsignee().equals("")) {
                tv_name.setText(storeOrderDetails.getProfile().getConsignee());
                String phone = storeOrderDetails.getProfile().getMobile();
                // Masks the middle of the number, keeping characters 0–2 and 7–10, so 13812345678
                // becomes 138****5678. Shorter numbers are shown unmasked, and anything after the
                // eleventh character is dropped.
                if (phone.length() >= 11) {
                    String phone_pre = phone.substring(0, 3);
                    String phone_last = phone.substring(7, 11);
                    phone = phone_pre + "****" + phone_last;
                }
                tv_phone.setText(phone);
                tv_address.setText(storeOrderDetails.getProfile().getRegion_name() + storeOrderDetails.getProfile().getAddress());
            }
        }
        final MyCountdownView tv_pay_down_time = findViewById(R.id.tv_pay_down_time);
        if (storeOrderDetails.getShow_countdown() != null && storeOrderDetails.getShow_countdown().equals("1")) {
            tv_pay_down_time.setVisibility(View.VISIBLE);
            // The end time is multiplied by 1000 to get milliseconds, so 90 becomes 90000 ms. The
            // long literal makes the product a long.
            tv_pay_down_time.start(storeOrderDetails.getExamine_endtime() * 1000L);
            tv_pay_down_time.setOnCountdownEndListener(new MyCountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(MyCountdownView totalDownTimeTv) {
                    tv_refuse.setVisibility(View.VISIBLE);
                    tv_ok.setVisibility(View.GONE);
                    tv_pay_down_time.stop();
                    tv_pay_down_time.allShowZero();
                    tv_pay_down_time.setVisibility(View.GONE);
                }
            });
        } else {
            tv_pay_down_time.setVisibility(View.GONE);
        }
        sectionAdapter = new SectionedRecyclerViewAdapter();
        sectionAdapter.addSection(new StoreOrderDetailSection(this, storeOrderDetails));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(sectionAdapter);
        // Hides the whole method picker when neither option is offered.
        if (storeOrderDetails.getShow_warehouse_button().equals("0") && storeOrderDetails.getShow_self_button().equals("0")) {
            ll_type.setVisibility(View.GONE);
        }
        radioGroup = findViewById(R.id.radioGroup);
        // Self delivery is checked first and warehouse second. When both are offered, the
        // warehouse option ends up checked and flag ends at 0.
        if (storeOrderDetails.getShow_self_button().equals("1")) {
            rb_zizhu.setChecked(true);
            flag = 1;
            rb_zizhu.setVisibility(View.VISIBLE);
        } else {
            rb_zizhu.setVisibility(View.GONE);
        }
        if (storeOrderDetails.getShow_warehouse_button().equals("1")) {
            rb_yuncang.setChecked(true);
            flag = 0;
            rb_yuncang.setVisibility(View.VISIBLE);
        } else {
            rb_yuncang.setVisibility(View.GONE);
        }
        // The listener is attached after the setChecked calls above, so those calls do not reach
        // it. That is why flag is assigned directly there.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yuncang:
                        flag = 0;
                        break;
                    case R.id.rb_zizhu:
                        flag = 1;
                        break;
                }

            }
        });

        // Status 2 keeps the bottom action bar, so the scroll view gets a 60dp bottom margin to
        // stay clear of it. Status 4 hides the bar and leaves only 10dp. It also replaces the
        // method picker with the amount already received and the chosen handling way. Any other
        // status leaves the layout as inflated.
        switch (storeOrderDetails.getPas_examine_status_value()) {
            case 2:
                    tv_mine_pay.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getReceive_total_price())));
                    img_orders_status.setImageResource(R.drawable.img_order_tijiao);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.bottomMargin = DeviceUtils.dip2px(this, 60);
                    mScrollview.setLayoutParams(layoutParams);

                break;
            case 4:
                    img_orders_status.setImageResource(R.drawable.img_order_shenhe);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams2.bottomMargin = DeviceUtils.dip2px(this, 10);
                    mScrollview.setLayoutParams(layoutParams2);
                    findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                    tv_xuzhifu.setText("已收金额");
                    tv_mine_pay.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.getHad_receive_total_price())));
                    ll_type.setVisibility(View.GONE);
                    rl_woxuzhifu.setVisibility(View.VISIBLE);
                    rl_dealway.setVisibility(View.VISIBLE);
                    tv_dealway.setText(storeOrderDetails.getDealway());

                break;
            default:
                break;
        }
    }

    private void LoadData() {
        OkHttpUtils.post("Examine/detailPas")
                .params("order_id", "" + order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        // Hidden on every response, including an empty body, which then leaves
                        // neither content nor the error view showing.
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(t)) {
                            L.e("url", t);
                            TResultWrapper<StoreOrderDetails> resultWrapper =
                                    JSON.parseObject(t, new TypeReference<TResultWrapper<StoreOrderDetails>>() {
                                    });
                            if (resultWrapper.getStatus() == 1) {
                                storeOrderDetails = resultWrapper.getData();
                                // dingdanjiesuan runs after FillData and reads the same
                                // storeOrderDetails.
                                FillData();
                                dingdanjiesuan();
                            } else {
                                Toasts.show(resultWrapper.getMsg());

                            }
                        }
                    }
                });
    }

    private void dingdanjiesuan() {
        LinearLayout ll_dingdanjiesuan = findViewById(R.id.ll_dingdanjiesuan);
        // A show_settles of 0 hides the settlement block and skips the rest.
        if (storeOrderDetails.getShow_settles() == 0) {
            ll_dingdanjiesuan.setVisibility(View.GONE);
            return;
        } else {
            ll_dingdanjiesuan.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.rl_dingdanjiesuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderManagerQuChuliDetailsActivity.this, WareHouseRecordDetailsActivity2.class);
                intent.putExtra("id", storeOrderDetails.getSettles().getId());
                startActivity(intent);
            }
        });
        TextView tv_yijiesuan_money_title = findViewById(R.id.tv_yijiesuan_money_title);
        TextView tv_daijiesuan_title = findViewById(R.id.tv_daijiesuan_title);
        TextView tv_zonglirun_title = findViewById(R.id.tv_zonglirun_title);
        TextView tv_yijiesuan_money = findViewById(R.id.tv_yijiesuan_money);
        TextView tv_daijiesuan_money = findViewById(R.id.tv_daijiesuan_money);
        TextView tv_zonglirun_money = findViewById(R.id.tv_zonglirun_money);
        if (storeOrderDetails.getSettles() == null) {
            return;
        }
        // A payment_id of 5 labels the three amounts as profit; any other value labels them as
        // settlement amounts.
        if (storeOrderDetails.getSettles().getPayment_id() == 5) {
            tv_yijiesuan_money_title.setText("已结算利润");
            tv_daijiesuan_title.setText("待结算利润");
            tv_zonglirun_title.setText("总利润");
        } else {
            tv_yijiesuan_money_title.setText("已结算金额");
            tv_daijiesuan_title.setText("待结算金额");
            tv_zonglirun_title.setText("总结算金额");
        }
        // Double.valueOf throws on a null or non-numeric string. Any such failure shows all three
        // amounts as "¥0.0", even those already set.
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

    private void DisagreeoadData() {
        OkHttpUtils.post("Examine/disagreeOrderExamine")
                .params("order_id", "" + order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(t)) {
                            L.e("URL", t);
                            TResultWrapper<StatusResponse> resultWrapper =
                                    JSON.parseObject(t, new TypeReference<TResultWrapper<StatusResponse>>() {
                                    });
                            if (resultWrapper.getStatus() == 1) {
                                StatusResponse statusResponse = resultWrapper.getData();
                                Toasts.show(statusResponse.getMsg());
                                // After a refusal the screen stays open and reloads the detail, so
                                // status and buttons follow the server's new state.
                                // StoreInfoEvent(2000) is posted for other EventBus subscribers.
                                EventBus.getDefault().post(new StoreInfoEvent(2000));
                                LoadData();
                            } else {
                                Toasts.show(resultWrapper.getMsg());
                            }
                        }
                    }
                });
    }

    private void agreeoadData() {
        OkHttpUtils.post("Examine/agreeOrderExamine")
                .params("order_id", "" + order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(t)) {
                            Toasts.show("S"+t);
                            L.e("URL", t);
                            TResultWrapper<StatusResponse> resultWrapper =
                                    JSON.parseObject(t, new TypeReference<TResultWrapper<StatusResponse>>() {
                                    });
                            if (resultWrapper.getStatus() == 1) {
                                EventBus.getDefault().post(new StoreInfoEvent(2000));
                                Toasts.show(resultWrapper.getData().getMsg());
                                // After approval this screen is replaced by the approved-order
                                // screen. That screen receives the same four extras this one was
                                // started with.
                                Intent intent = new Intent(OrderManagerQuChuliDetailsActivity.this, OrderManagerDetailsAggreeActivity.class);
                                intent.putExtra("order_id", order_id);
                                intent.putExtra("push", push);
                                intent.putExtra("account", account);
                                intent.putExtra("payway", payway);
                                startActivity(intent);
                                finish();
                            } else {
                                Toasts.show(resultWrapper.getMsg());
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
        // super.onClick runs first, so the base class sees every click. The contract rows open
        // WebViewActivity with URLs from the loaded details.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_dingdanhetong:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "订单合同");
                intent.putExtra("URL", storeOrderDetails.getContract_url());
                startActivity(intent);
                break;

            case R.id.ll_ginger_contract:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("URL", storeOrderDetails.getGinger_contract_url());
                intent1.putExtra("title", storeOrderDetails.getContract_name());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /*
    * 处理说明（经销商处理是否缺货接口）
    * */
    private void getExamineWarehouse() {
        HttpParams params = new HttpParams();
        params.put("order_id", order_id + "");

        OkHttpUtils.post("Examine/warehouseShortage").params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        L.e("URL", t);
                        if (!StringUtils.isEmpty(t)) {
                            data = Gsons.Builder().fromJson(t, ResultModelenough.class);
                            if (data.getStatus() == 1) {
                                // An enough value of "0" shows the returned details in a
                                // TiShiDialog and offers no delivery. Any other value goes on to
                                // the confirmation dialog.
                                if (data.getData().getEnough().equals("0")) {
                                    TiShiDialog dialog = new TiShiDialog(OrderManagerQuChuliDetailsActivity.this);
                                    dialog.show(Gravity.CENTER);
                                    dialog.setData(data.getData());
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

    //云仓发货弹窗
    private void ShowFirstDialog() {
        // Warehouse delivery is requested only after the user confirms here.
        final CommonDialog dialog = new CommonDialog(this);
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
                yuncangfahuo();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void yuncangfahuo() {
        HttpParams params = new HttpParams();
        params.put("order_id", order_id + "");
        OkHttpUtils.post("Warehouse/wareHouseDelivery").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                L.e("URL", t);
                if (!StringUtils.isEmpty(t)) {
                    ResultModelZizhu data = Gsons.Builder().fromJson(t, ResultModelZizhu.class);
                    // On success this opens the warehouse success screen, notifies subscribers
                    // with StoreInfoEvent(2000) and closes this screen. Back then does not return
                    // to the handled order.
                    if (data.getStatus() == 1) {
                        Intent intent = new Intent(OrderManagerQuChuliDetailsActivity.this, ZizhuFahuoSuccessActivity3.class);
                        startActivity(intent);
                        EventBus.getDefault().post(new StoreInfoEvent(2000));
                        finish();
                    } else {
                        ToastUtils.show(data.getMsg());
                    }
                }
            }
        });
    }

    private void zizhufahuo() {
        HttpParams params = new HttpParams();
        params.put("order_id", order_id + "");
        OkHttpUtils.post("Examine/selfDelivery").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                L.e("URL", t);
                if (!StringUtils.isEmpty(t)) {
                    ResultModelZizhu data = Gsons.Builder().fromJson(t, ResultModelZizhu.class);
                    // Self-delivery success opens its own success screen and closes this one.
                    // Unlike warehouse delivery, it posts no StoreInfoEvent.
                    if (data.getStatus() == 1) {
                        Intent intent = new Intent(OrderManagerQuChuliDetailsActivity.this, ZizhuFahuoSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

}
