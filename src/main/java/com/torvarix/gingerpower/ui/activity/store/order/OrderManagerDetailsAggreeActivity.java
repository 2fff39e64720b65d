/*
 * Shows one franchisee shipment order, loaded from the Examine/subdetail endpoint by the order id
 * in the launching intent, and offers three ways to act on it: paying with a chosen pay method,
 * shipping from the cloud warehouse, or self-delivery. onCreate reads the extras and starts the
 * load. The load callback stores the parsed details, and FillData binds them to the views and
 * decides which action buttons are visible. Each action posts the same order id to its own
 * endpoint, mostly behind a confirmation dialog, and on success opens a result screen and
 * finishes. An EventBus subscription lets another screen close this one.
 */
package com.torvarix.gingerpower.ui.activity.store.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.OrderManagerPayAdapter;
import com.torvarix.gingerpower.adapter.StoreOrderDetailSection;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.OrderManagerPayModel;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.ResultModelZizhu;
import com.torvarix.gingerpower.model.ResultModelenough;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.StoreOrderDetails;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.ZizhuFahuoSuccessActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.ZizhuFahuoSuccessActivity3;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WarehouseAddGoodsActivity;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加盟商发货管理----同意订单
 */

public class OrderManagerDetailsAggreeActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private Titlebar mTitleBar;
    private TextView tv_ok, tv_yuncangdaojia;
    /**
     * Order id sent with every request this screen makes, read once from the "order_id" extra.
     * Most requests build it as "" + order_id, so a missing extra is sent as the text "null"; Pay
     * and the "order_id" field are the exception, passing the value as is.
     */
    private String order_id, payway = "";
    /**
     * Intent extras that default to 0. They are not read here except to be forwarded unchanged to
     * the pay result screen after a successful payment.
     */
    private int push, account;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Null until the detail request succeeds. FillData and Pay both read it, which is why Pay
     * checks for null before submitting.
     */
    private StoreOrderDetails storeOrderDetails;
    /**
     * Last reply of the warehouse stock check, kept so its data can be handed to the shortage
     * dialog.
     */
    private ResultModelenough data;
    private LinearLayout ll_address;
    /**
     * Copied from the loaded details in FillData and sent with the payment request, so it is set
     * only once the details have arrived.
     */
    private String notice_id;
    /**
     * Loading spinner and the empty/error panel; the panel's images and text switch between the
     * no-network and error states.
     */
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    private Button btn_submit;

    /**
     * Reads the extras, binds views and starts the first load. initView must run before LoadData
     * because the load callback ends in FillData, which uses mRecyclerView. mLoading must also be
     * bound before any load, because the callback hides it first.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_agree_details);

        // Registered here and unregistered in onDestroy, so events reach Info only while the
        // screen exists.
        EventBus.getDefault().register(this);
        order_id = getIntent().getStringExtra("order_id");
        push = getIntent().getIntExtra("push", 0);
        account = getIntent().getIntExtra("account", 0);
        payway = getIntent().getStringExtra("payway");
        ll_address = findViewById(R.id.ll_address);

        tv_yuncangdaojia = findViewById(R.id.tv_yuncangdaojia);
        tv_yuncangdaojia.setOnClickListener(this);

        initView();
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry button repeats the network check used for the initial load below. With a
        // connection it shows the spinner, hides the empty panel and reloads. Without one it shows
        // the no-network picture and message and keeps itself visible so the user can try again.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(OrderManagerDetailsAggreeActivity.this)) {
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
        // The initial load follows the same two branches as the retry handler; no request is sent
        // while offline.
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

    /**
     * Acts only on a status of 2027: it posts a new event with status 2024 and then closes this
     * screen. A null event or any other status is ignored. Main-thread delivery lets finish be
     * called directly.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            if (event.getStatus() == 2027) {
                EventBus.getDefault().post(new StoreInfoEvent(2024));

                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the bus stops holding this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Binds the loaded details to the price, status, address and goods views, and sets the
     * visibility of the warehouse and self-delivery buttons. Each "show" flag is compared with the
     * string "0", and any other value makes that part visible. It expects storeOrderDetails to be
     * set and its flag strings to be non-null.
     */
    private void FillData() {
        if (storeOrderDetails.getShow_warehouse_button().equals("0")) {
            tv_yuncangdaojia.setVisibility(View.GONE);
        } else {
            tv_yuncangdaojia.setVisibility(View.VISIBLE);
        }
        notice_id = storeOrderDetails.getNotice_id();
        //1.价格
        TextView tvOk = findViewById(R.id.tv_ok);
        TextView tvProductPrice = findViewById(R.id.tv_product_price);
        TextView tvDeliveryFee = findViewById(R.id.tv_delivery_fee);
        TextView tvPayStatus = findViewById(R.id.tv_pay_status);
        TextView tvMinePay = findViewById(R.id.tv_mine_pay);
        TextView tvLirun = findViewById(R.id.tv_lirun);
        TextView tvPayType = findViewById(R.id.tv_pay_type);

        tvProductPrice.setText("¥" + storeOrderDetails.getGoods_price());
        // A missing or empty delivery fee shows as ¥0.0 rather than "¥null" or a bare currency
        // sign.
        if (storeOrderDetails.getDelivery_fee() == null || storeOrderDetails.getDelivery_fee().equals("")) {
            tvDeliveryFee.setText("¥0.0");
        } else {
            tvDeliveryFee.setText("¥" + storeOrderDetails.getDelivery_fee());
        }

        tvPayStatus.setText(storeOrderDetails.getMypaidstatus());
        tvPayType.setText(storeOrderDetails.getSubpaywaystr());
        tvMinePay.setText("¥" + storeOrderDetails.getTotal_price());
        tvLirun.setText("¥" + storeOrderDetails.getCommision());
        //3.订单状态展示
        TextView tvOrderType = findViewById(R.id.tv_order_type);
        TextView tvOrderSn = findViewById(R.id.tv_order_sn);

        TextView tvName = findViewById(R.id.tv_name);
        TextView tvPhone = findViewById(R.id.tv_phone);
        TextView tvAddress = findViewById(R.id.tv_address);

        TextView tvXuzhifu = findViewById(R.id.tv_xuzhifu);
        ImageView imgOrdersStatus = findViewById(R.id.img_orders_status);
        // Statuses 0, 1, 2 and 4 set the payment label and the status text, and 0, 1 and 4 also
        // set the status picture. Status 3 and any other value leave whatever the layout already
        // shows.
        switch (storeOrderDetails.getExamine_status_value()) {
            case 0:
                tvXuzhifu.setText("我需支付");
                tvOrderType.setText("待财务审核");
                imgOrdersStatus.setImageResource(R.drawable.img_order_shenhe);
                break;
            case 1:
                tvXuzhifu.setText("我需支付");
                imgOrdersStatus.setImageResource(R.drawable.img_order_tijiao);
                tvOrderType.setText("财务审核通过,待提交支付");
                break;
            case 2:
                tvXuzhifu.setText("我需支付");
                tvOrderType.setText("财务审核不通过");
                break;
            case 3:
                break;
            case 4:
                tvXuzhifu.setText("我已支付");
                imgOrdersStatus.setImageResource(R.drawable.img_order_finsh);
                tvOrderType.setText("已处理完毕");
                break;

        }
        tvOrderSn.setText("订单编号:" + storeOrderDetails.getNotice_sn());
        // With show_address "0" the whole address block is hidden. Otherwise the block is shown
        // but filled only when a consignee name exists, so an empty name leaves the layout's
        // default text.
        if (storeOrderDetails.getShow_address().equals("0")) {
            ll_address.setVisibility(View.GONE);
        } else {
            ll_address.setVisibility(View.VISIBLE);
            if (storeOrderDetails.getProfile().getConsignee() == null || storeOrderDetails.getProfile().getConsignee().equals("")) {

            } else {
                tvName.setText(storeOrderDetails.getProfile().getConsignee());
                String mobile = storeOrderDetails.getProfile().getMobile();
                // Masks the middle of numbers of 11 or more characters. "12345678901" becomes
                // "123" + "****" + characters 7 to 10, i.e. "123****8901". Characters after the
                // eleventh are dropped, and shorter numbers are shown as they are.
                if (mobile.length() >= 11) {
                    tvPhone.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
                } else {
                    tvPhone.setText(mobile);

                }
                tvAddress.setText(storeOrderDetails.getProfile().getRegion_name() + storeOrderDetails.getProfile().getAddress());
            }
        }


        //4.订单特有数据
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Each run of FillData attaches a fresh sectioned adapter with one section built from the
        // details, so a reload replaces the list instead of appending to it.
        sectionAdapter.addSection(new StoreOrderDetailSection(this, storeOrderDetails));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(sectionAdapter);


        TextView tvZizhufahuo = findViewById(R.id.tv_zizhufahuo);
        if (storeOrderDetails.getShow_self_button().equals("0")) {
            tvZizhufahuo.setVisibility(View.GONE);
        } else {
            tvZizhufahuo.setVisibility(View.VISIBLE);

        }
        // The listener is set whether or not the button is visible; it routes to onClick, which
        // opens the self-delivery confirmation.
        tvZizhufahuo.setOnClickListener(this);


    }

    /**
     * Posts the order id and parses the reply into a generic wrapper with fastjson. A status of 1
     * stores the data and fills the screen; any other status shows the server message. The spinner
     * is hidden as soon as a response arrives, and an empty body leaves the screen with no content
     * and no message.
     */
    private void LoadData() {
        OkHttpUtils
                .post("Examine/subdetail")
                .params("order_id", "" + order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            TResultWrapper<StoreOrderDetails> resultWrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<StoreOrderDetails>>() {
                            });
                            if (resultWrapper.getStatus() == 1) {
                                storeOrderDetails = resultWrapper.getData();
                                FillData();
                            } else {
                                Toasts.show(resultWrapper.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Binds the list, title bar and pay button; the title bar's left action closes the screen.
     */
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

    /**
     * Central click handler for the pay, warehouse and self-delivery buttons.
     * StringUtils.isFastClick is checked first, and a true result ignores the tap.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (StringUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_ok:
                //付款
                getPayWay();
                break;
            case R.id.tv_yuncangdaojia:
                getExamineWarehouse();
                break;
            case R.id.tv_zizhufahuo:
                ShowDialog();
                break;
        }
    }

    /**
     * Sends the self-delivery request; it is called only from the confirmation dialog in
     * ShowDialog. Status 1 opens the self-delivery success screen and closes this one. Any other
     * status, or an empty body, leaves the screen as it is without a message.
     */
    private void zizhufahuo() {
        HttpParams params = new HttpParams();
        params.put("order_id", "" + order_id);
        OkHttpUtils.post("Examine/selfDelivery")
                .params(params)

                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("URL", s);
                        if (!StringUtils.isEmpty(s)) {
                            ResultModelZizhu resultModelZizhu = Gsons.Builder().fromJson(s, ResultModelZizhu.class);
                            if (resultModelZizhu.getStatus() == 1) {
                                Intent intent = new Intent(OrderManagerDetailsAggreeActivity.this, ZizhuFahuoSuccessActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Asks the server whether the cloud warehouse holds enough stock for the order before offering
     * warehouse shipping. An "enough" value of "0" opens a TiShiDialog filled with the reply's
     * data. Any other value opens the confirmation dialog, which is the only path to yuncangfahuo.
     * A status other than 1 shows the server message.
     */
    private void getExamineWarehouse() {
        HttpParams params = new HttpParams();
        params.put("order_id", "" + order_id);
        OkHttpUtils.post("Examine/warehouseShortage")
                .params(params)

                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("URL", s);
                        if (!StringUtils.isEmpty(s)) {
                            data = Gsons.Builder().fromJson(s, ResultModelenough.class);
                            if (data.getStatus() == 1) {
                                if (data.getData().getEnough().equals("0")) {
                                    TiShiDialog tiShiDialog = new TiShiDialog(OrderManagerDetailsAggreeActivity.this);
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

    /**
     * Submits warehouse shipping. On status 1 it opens the warehouse success screen, posts a
     * StoreInfoEvent with status 2000 to other subscribers and finishes. Otherwise it toasts the
     * server message.
     */
    private void yuncangfahuo() {
        HttpParams params = new HttpParams();
        params.put("order_id", "" + order_id);
        OkHttpUtils.post("Warehouse/wareHouseDelivery")
                .params(params)

                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("URL", s);
                        if (!StringUtils.isEmpty(s)) {
                            ResultModelZizhu resultModelZizhu = Gsons.Builder().fromJson(s, ResultModelZizhu.class);
                            if (resultModelZizhu.getStatus() == 1) {
                                Intent intent = new Intent(OrderManagerDetailsAggreeActivity.this, ZizhuFahuoSuccessActivity3.class);
                                startActivity(intent);
                                EventBus.getDefault().post(new StoreInfoEvent(2000));
                                finish();
                            } else {
                                ToastUtils.show(resultModelZizhu.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Confirmation for self-delivery. The message asks the user to confirm they hold stock, will
     * ship within 48 hours and will enter real tracking details. Only the positive button sends
     * the request, and the dialog closes either way.
     */
    private void ShowDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("确认提交");
        dialog.setMessage("选择自助发货，请务必保证自有现货，并48小时之内完成发货，填写快递物流信息必须真实有效。否则将影响您收入结算。");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zizhufahuo();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirmation before warehouse shipping, reached only when the stock check did not report
     * "0"; confirming calls yuncangfahuo.
     */
    private void ShowFirstDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("确认提交?");
        dialog.setMessage("选择云仓发货，将配送您星桥云仓库存商品!");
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

    /**
     * Offers to open the warehouse restocking screen, passing a "from" extra of "order" with the
     * launch.
     */
    private void ShowSecondDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("友情提示");
        dialog.setMessage("您的云仓货品不足，请到进行云仓配货");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderManagerDetailsAggreeActivity.this, WarehouseAddGoodsActivity.class);
                intent.putExtra("from", "order");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the pay methods available for this order. Status 1 opens the chooser with them;
     * otherwise the server message is shown. Each accepted tap on the pay button comes through
     * here, so the list is requested again every time.
     */
    private void getPayWay() {
        HttpParams params = new HttpParams();
        params.put("order_id", "" + order_id);
        OkHttpUtils.post("Examine/getPayWay")
                .params(params)

                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("URL", s);
                        if (!StringUtils.isEmpty(s)) {
                            OrderManagerPayModel payModel = Gsons.Builder().fromJson(s, OrderManagerPayModel.class);
                            if (payModel.getStatus() == 1) {
                                ShowPayDialog(payModel);
                            } else {
                                Toasts.show(payModel.msg);
                            }
                        }
                    }
                });
    }


    /**
     * Builds the pay-method chooser inside a CommonDialog from a custom layout; tapping a row only
     * marks it selected in the adapter. The pay button requires a selection, since getSelected
     * returns -1 when none is chosen. It passes the chosen method's payway and the dialog itself
     * to Pay, so the dialog can stay open if the payment fails.
     */
    private void ShowPayDialog(OrderManagerPayModel data) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("支付方式");

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        dialog.setContentView(linearLayout);
        RecyclerView recyclerView = linearLayout.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final OrderManagerPayAdapter mAdapter = new OrderManagerPayAdapter(R.layout.item_order_manager_pay, data.getData());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.setSelection(position);
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("去支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getSelected() != -1) {
                    Pay(data.getData().get(mAdapter.getSelected()).getPayway(), dialog);
                } else {
                    Toasts.show("请选择支付方式");
                }

            }
        });
        dialog.show();
    }

    /**
     * Submits the payment with the chosen payway, the order id and the notice id from the loaded
     * details. The null check blocks payment before the details load, because both notice_id and
     * the total price for the result screen come from them. On status 1 the chooser closes and the
     * result screen opens with the total price, a Type of 1 and the forwarded push and account
     * extras, then this screen finishes. Otherwise the message is shown and the chooser stays open
     * for another try.
     */
    private void Pay(String payway, CommonDialog dialog) {
        if (storeOrderDetails == null) {
            Toasts.show("订单详情加载中，请稍后再试");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("payway", payway);
        params.put("order_id", order_id);
        params.put("notice_id", notice_id);
        OkHttpUtils.post("Examine/subOrder")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            ResultModel resultModel = Gsons.Builder().fromJson(s, ResultModel.class);
                            if (resultModel.getStatus() == 1) {
                                dialog.dismiss();
                                Intent intent = new Intent(OrderManagerDetailsAggreeActivity.this, StoreMangerPayResultActivity.class);
                                // Double.valueOf parses the total price string, so "128.50"
                                // becomes 128.5; a non-numeric value throws NumberFormatException
                                // here.
                                intent.putExtra("price", Double.valueOf(storeOrderDetails.getTotal_price()));
                                intent.putExtra("Type", 1);
                                intent.putExtra("push", push);
                                intent.putExtra("account", account);
                                startActivity(intent);
                                finish();
                            } else {
                                Toasts.show(resultModel.getMsg());
                            }
                        }
                    }
                });
    }

}
