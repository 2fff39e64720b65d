/*
 * Shows one store order awaiting review and lets the reviewer approve or reject it. onCreate reads
 * the order id and the forwarded extras, then, when a network is available, LoadData posts the id
 * to "Examine/detail"; a status of 1 stores the parsed StoreOrderDetails and FillData binds it to
 * the views and the section list. Rejecting goes through ShowDialog and DisagreeoadData, which
 * reloads this screen on success, while approving goes through ShowDialog2 and agreeoadData, which
 * opens OrderManagerDetailsAggreeActivity and closes this one. Every handler that reads
 * storeOrderDetails relies on a successful LoadData having set it.
 */
package com.torvarix.gingerpower.ui.activity.store.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.StoreOrderDetailSection;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.StatusResponse;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.StoreOrderDetails;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OrderManagerDetailsActivity extends BaseActivity {
    /**
     * Order id from the launching intent, sent as the only parameter of the detail, approve and
     * reject requests.
     */
    private String order_id;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private RecyclerView mRecyclerView;
    private Titlebar mTitleBar;
    private TextView tv_ok;
    private Button btn_submit;
    /**
     * payway, push and account are read only to be forwarded unchanged to the approval screen when
     * the approve request succeeds.
     */
    private String payway;
    private int push ;
    private int account;

    /**
     * Null until LoadData gets a status of 1; replaced on each successful reload.
     */
    private StoreOrderDetails storeOrderDetails;
    private NestedScrollView mScrollview;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;

    private RelativeLayout rl_dingdanhetong;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_details);
        // The extras are read before any request, because LoadData and the approve handoff both
        // use them.
        order_id = getIntent().getStringExtra("order_id");
        push = getIntent().getIntExtra("push",0);
        account = getIntent().getIntExtra("account",0);
        payway = getIntent().getStringExtra("payway");
        // ll_address must be found here, before any load, since FillData shows or hides it without
        // looking it up again.
        ll_address = findViewById(R.id.ll_address);
        initView();
        mScrollview = findViewById(R.id.mScrollView);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);

        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);

        rl_dingdanhetong = findViewById(R.id.rl_dingdanhetong);
        // The activity itself handles this click; onClick opens the contract page for this row
        // only.
        rl_dingdanhetong.setOnClickListener(this);

        tv_delivery_fee = findViewById(R.id.tv_delivery_fee);
        // The retry control repeats the startup check below: online it shows the spinner and
        // reloads, offline it shows the no-network image and message and stays visible for another
        // try.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(OrderManagerDetailsActivity.this)) {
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
        if (NetworkUtils.isNetworkAvailable(OrderManagerDetailsActivity.this)) {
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
     * Confirm dialog for rejecting the order. The dialog closes as soon as the request is sent,
     * without waiting for the server reply.
     */
    private void ShowDialog(){
        final CommonDialog dialog = new CommonDialog(
                this);//自定义的dialog类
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
     * Confirm dialog for approving the order; it closes right after agreeoadData sends its
     * request.
     */
    private void ShowDialog2(){
        final CommonDialog dialog = new CommonDialog(
                this);//自定义的dialog类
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

    private LinearLayout ll_address;
    private TextView tv_delivery_fee;
    /**
     * Binds storeOrderDetails to the screen and must run only after it is set. Views are looked up
     * on each call, so a reload after rejection rebinds every field, listener and the list.
     */
    private void FillData() {
        RelativeLayout rl_dealway = findViewById(R.id.rl_dealway);
        TextView tv_dealway = findViewById(R.id.tv_dealway);
        final TextView tv_refuse = findViewById(R.id.tv_refuse);
        // This local shadows the tv_ok field but refers to the same view. The listener set below
        // replaces the activity listener attached in initView, so from then on a tap opens the
        // approve dialog.
        final TextView tv_ok = findViewById(R.id.tv_ok);
        TextView tv_pay_type = findViewById(R.id.tv_pay_type);
        TextView tv_price = findViewById(R.id.tv_price);
        TextView tv_mine_pay = findViewById(R.id.tv_mine_pay);
        TextView tv_commision = findViewById(R.id.tv_commision);
        TextView tv_youhui = findViewById(R.id.tv_youhui);
        // The coupon discount is used as a number directly, while the goods price, own payment and
        // commission go through Double.valueOf and must hold numeric strings.
        tv_youhui.setText("¥"+getResources().getString(R.string.rmb_D, storeOrderDetails.
                getCoupon_card_disount()));
        tv_pay_type.setText(storeOrderDetails.getSubpaywaystr());
        tv_price.setText("¥"+getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.
                getGoods_price())));
        tv_mine_pay.setText("¥"+getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.
                getMine_total_price())));
        tv_commision.setText("¥"+getResources().getString(R.string.rmb_D, Double.valueOf(storeOrderDetails.
                getCommision())));
        //邮费
        if(storeOrderDetails.getDelivery_fee() == null || storeOrderDetails.getDelivery_fee().
                equals("")){
            tv_delivery_fee.setText("¥0.0");
        }else {
            tv_delivery_fee.setText("¥"+storeOrderDetails.getDelivery_fee());
        }
        // This runs after the plain fee text and overwrites it whenever a postage discount is
        // present. In that case a non-empty fee string is parsed with Double.valueOf, so it must be
        // numeric. A missing or empty fee counts as zero.
        if(storeOrderDetails.getPostfee_discount()>0){
            tv_delivery_fee.setText(this.getString(R.string.rmb_X,(storeOrderDetails.getDelivery_fee() == null
                    || storeOrderDetails.getDelivery_fee().equals("")) ? 0d : Double.valueOf(storeOrderDetails.
                    getDelivery_fee()))+"(已抵扣"+this.getResources().getString(R.string.rmb_X,
                    storeOrderDetails.getPostfee_discount())+")");
        }

        // Visibility from isRefuse applies unless the status switch below overrides it; status 1,
        // 2 and 4 all hide the reject control.
        if (storeOrderDetails.isRefuse()) {
            tv_refuse.setVisibility(View.VISIBLE);
        } else {
            tv_refuse.setVisibility(View.GONE);
        }
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog2();
            }
        });

        TextView tv_order_type = findViewById(R.id.tv_order_type);
        TextView tv_order_sn = findViewById(R.id.tv_order_sn);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_phone = findViewById(R.id.tv_phone);
        TextView tv_address = findViewById(R.id.tv_address);
        ImageView img_orders_status = findViewById(R.id.img_orders_status);
        TextView tv_xuzhifu = findViewById(R.id.tv_xuzhifu);
        // Only statuses 0, 1, 2 and 4 are handled; any other value leaves the title, icon, buttons
        // and bottom bar as the layout defines them.
        switch (storeOrderDetails.getExamine_status_value()) {
            case 0://待财务审核
                tv_order_type.setText("待财务审核");
                tv_xuzhifu.setText("我需支付");
                img_orders_status.setImageResource(R.drawable.img_order_shenhe);
                //有提交按钮
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.bottomMargin = DeviceUtils.dip2px(OrderManagerDetailsActivity.this,60);
                mScrollview.setLayoutParams(params);
                break;
            case 1://待提交支付
                // Once finance has approved, only the confirm control is offered and rejecting is
                // no longer possible.
                tv_refuse.setVisibility(View.GONE);
                tv_ok.setVisibility(View.VISIBLE);
                tv_xuzhifu.setText("我需支付");
                img_orders_status.setImageResource(R.drawable.img_order_tijiao);
                tv_order_type.setText("财务审核通过,待提交支付");
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params2.bottomMargin = DeviceUtils.dip2px(OrderManagerDetailsActivity.this,60);
                mScrollview.setLayoutParams(params2);
                break;
            case 2://审核不通过

                tv_xuzhifu.setText("我需支付");
                tv_order_type.setText("财务审核不通过");
                tv_refuse.setVisibility(View.GONE);
                tv_ok.setVisibility(View.GONE);
                // A rejected order allows no further action, so both controls and the whole bottom
                // bar are hidden.
                findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                break;
            case 4://处理完毕
                TextView tv_lirun = findViewById(R.id.tv_lirun);
                tv_xuzhifu.setText("我已支付");
                tv_lirun.setText("利润");
                img_orders_status.setImageResource(R.drawable.img_order_finsh);
                tv_order_type.setText("已处理完毕");
                tv_refuse.setVisibility(View.GONE);
                tv_ok.setVisibility(View.GONE);
                findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                // Finished orders show the processing method row and relabel the amount as profit.
                rl_dealway.setVisibility(View.VISIBLE);
                tv_dealway.setText(storeOrderDetails.getDealway());//处理方式
                break;

        }

        RelativeLayout rl_woxuzhifu = findViewById(R.id.rl_woxuzhifu);
        if(storeOrderDetails.getDealtype().equals("submitOrder")) {

            rl_woxuzhifu.setVisibility(View.VISIBLE);
        }else{
            rl_woxuzhifu.setVisibility(View.GONE);
        }





        tv_order_sn.setText("订单编号:" + storeOrderDetails.getNotice_sn());
        // Address "0" hides the whole address block; any other value shows it. With an empty or
        // missing consignee the block is shown but its name, phone and address fields are left as
        // the layout sets them.
        if(storeOrderDetails.getShow_address().equals("0")){
            ll_address.setVisibility(View.GONE);
        }else{
            ll_address.setVisibility(View.VISIBLE);
            if(storeOrderDetails.getProfile().getConsignee()== null||
                    storeOrderDetails.getProfile().getConsignee().equals("")){

            }else{
                tv_name.setText(storeOrderDetails.getProfile().getConsignee());
                String mobile = storeOrderDetails.getProfile().getMobile();
                // Masks the middle of the number using only its first eleven characters:
                // "12345678901" becomes "123****8901", and "123456789012" also becomes
                // "123****8901" because the twelfth digit is dropped. Shorter numbers are shown as
                // they are.
                if(mobile.length()>=11){
                    mobile = mobile.substring(0,3)+"****" +
                            mobile.substring(7,11);
                }
                tv_phone.setText(mobile);
                tv_address.setText(storeOrderDetails.getProfile().getRegion_name()+
                        storeOrderDetails.getProfile().getAddress());
            }
        }


        // A fresh adapter with a single section is built on each fill, so a reload replaces the
        // item list rather than adding to it.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        sectionAdapter.addSection(new StoreOrderDetailSection(this,storeOrderDetails));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(sectionAdapter);

    }
    /**
     * Fetches the order detail. The spinner is hidden on every reply, so an empty body leaves the
     * screen blank with no message, and a status other than 1 only shows the server message as a
     * toast.
     */
    private void LoadData() {
        // Concatenating with "" makes the parameter a String; a missing id extra is sent as the
        // text null.
        PostRequest request = OkHttpUtils.post("Examine/detail").params("order_id","" + order_id);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request,
                                   @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                if(!StringUtils.isEmpty(s)){
                    L.e("---"+s);
                    TResultWrapper<StoreOrderDetails> storeOrderDetailsTInfoDataTResultWrapper =
                            JSON.parseObject(s, new TypeReference<TResultWrapper<StoreOrderDetails>>() {
                            });
                    if (storeOrderDetailsTInfoDataTResultWrapper.getStatus() == 1) {
                        storeOrderDetails = storeOrderDetailsTInfoDataTResultWrapper.getData();
                        FillData();
                        // When show_contract is absent the contract row keeps its current
                        // visibility; "0" hides it and any other value shows it.
                        if(storeOrderDetails.getShow_contract() != null){
                            if(storeOrderDetails.getShow_contract().equals("0")){
                                rl_dingdanhetong.setVisibility(View.GONE);
                            }else{
                                rl_dingdanhetong.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toasts.show(storeOrderDetailsTInfoDataTResultWrapper.getMsg());
                    }
                }
            }
        });
    }
    /**
     * Sends the rejection. On status 1 it toasts the message inside the data object, posts
     * StoreInfoEvent(2000) for other subscribers, and calls LoadData so this screen shows the new
     * status.
     */
    private void DisagreeoadData() {
        PostRequest request = OkHttpUtils.post("Examine/disagreeOrderExamine").params("order_id","" + order_id);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request,
                                   @Nullable Response response) {
                if(!StringUtils.isEmpty(s)){
                    L.e("URL",s);
                    TResultWrapper<StatusResponse> statusResponseTInfoDataTResultWrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<StatusResponse>>() {
                    });
                    if (statusResponseTInfoDataTResultWrapper.getStatus() == 1) {

                        Toasts.show(statusResponseTInfoDataTResultWrapper.getData().getMsg());
                        EventBus.getDefault().post(new StoreInfoEvent(2000));
                        LoadData();
                    } else {
                        Toasts.show(statusResponseTInfoDataTResultWrapper.getMsg());
                    }
                }
            }
        });
    }
    /**
     * Sends the approval. On success it posts the same StoreInfoEvent(2000), then hands the order
     * over to OrderManagerDetailsAggreeActivity.
     */
    private void agreeoadData() {
        PostRequest request = OkHttpUtils.post("Examine/agreeOrderExamine").params("order_id","" + order_id);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request,
                                   @Nullable Response response) {
                if(!StringUtils.isEmpty(s)){
                    // Shows the raw reply body as a toast, prefixed with "S", before it is parsed.
                    Toasts.show("S"+s);
                    L.e("URL",s);
                    TResultWrapper<StatusResponse> statusResponseTInfoDataTResultWrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<StatusResponse>>() {
                    });
                    if (statusResponseTInfoDataTResultWrapper.getStatus() == 1) {
                        EventBus.getDefault().post(new StoreInfoEvent(2000));
                        Toasts.show(statusResponseTInfoDataTResultWrapper.getData().getMsg());
                        // The four extras this screen received are passed on unchanged, so the
                        // next screen can make its own requests for the same order.
                        Intent intent = new Intent(OrderManagerDetailsActivity.this,OrderManagerDetailsAggreeActivity.class);
                        intent.putExtra("order_id",order_id);
                        intent.putExtra("push",push);
                        intent.putExtra("account",account);
                        intent.putExtra("payway",payway);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so going back from
                        // the approval screen does not return to an order that has already been
                        // approved.
                        finish();
                    } else {
                        Toasts.show(statusResponseTInfoDataTResultWrapper.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Looks up the list and title bar and attaches the activity as tv_ok's first listener, which
     * FillData later replaces. The title bar's left action closes the screen.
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
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.rl_dingdanhetong:
                // Opens the purchase contract in a web view, passing a fixed title and the
                // contract URL from the loaded details, so this needs storeOrderDetails to be set.
                Intent intent1 = new Intent(this,WebViewActivity.class);
                intent1.putExtra("title","购销合同");
                intent1.putExtra("URL",storeOrderDetails.getContract_url());
                startActivity(intent1);
                break;

        }
    }

}
