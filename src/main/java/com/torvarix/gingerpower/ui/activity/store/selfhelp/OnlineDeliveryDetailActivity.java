/*
 * Shows the delivery record of one order. onCreate reads order_id from the launching intent and
 * checks the network, then either shows the spinner and calls LoadData or shows the offline view
 * with a retry button. The LoadData callback either hands the parsed response to FillData or calls
 * showError, and the retry button repeats the same check. FillData binds the consignee, address,
 * goods, remarks and shipping details from the shared data field. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, so those two calls must stay paired.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.DeliveryItemAdapter;
import com.torvarix.gingerpower.adapter.ExpressAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.OnlineDeliveryDetail;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Arrays;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineDeliveryDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view work so it pairs with the unregister in onDestroy; the Info
        // subscriber below is delivered StoreInfoEvent on the main thread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_online_delivery_details);
        // Read before initView and LoadData because the request posts this id; a missing extra
        // leaves it null.
        order_id = getIntent().getStringExtra("order_id");
        // Must run before the network check below, which touches mLoading, nodata and the error
        // views that initView looks up.
        initView();
        // The retry button repeats the startup check, so pressing it while still offline only
        // redraws the offline view and sends no request.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(OnlineDeliveryDetailActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    // Hidden while the request runs so the retry cannot be tapped again until the
                    // offline or error state brings it back.
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    // The offline branch shows the no-network image instead of the error image and
                    // sets the offline text; no request is sent.
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
        // Same branching as the retry listener, run once when the activity is created.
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
        // Unregistering here stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {

    }

    /**
     * Looks up the title bar, whose left button closes the screen, and the loading and empty-state
     * views used by onCreate, LoadData and showError.
     */
    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
    }

    private RelativeLayout nodata;
    private RelativeLayout mLoading;
    private RecyclerView mRecyclerView_delivery;
    private String order_id;
    /**
     * Holds the last parsed response. FillData reads it, and the copy listener reads it again at
     * click time, so a copy reflects whichever response arrived last.
     */
    private OnlineDeliveryDetail data;
    private Titlebar mTitleBar;
    private CheckBox mCheckBox_01;
    private CheckBox mCheckBox_02;
    private TextView tv_tongcheng_info;
    private ImageView iv_error, iv_no_network;
    private TextView txtNotData;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The isFastClick guard drops rapid repeat taps before any id is handled.
        if(StringUtils.isFastClick()){
            return;
        }
        switch (v.getId()){

        }
    }

    /**
     * Posts order_id and parses a non-empty body. Status 1 fills the screen. Any other status
     * shows the server's msg as a toast and the error view with the retry button, as does an
     * empty body.
     */
    private void LoadData(){
        PostRequest request = OkHttpUtils
                .post("SelfWare/deliveryRecord")
                .params("order_id",order_id);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // The spinner is hidden on every response. An empty body or a failed status shows
                // the error view with the retry button.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    // Stored in the field rather than a local so the copy listener set up in
                    // FillData can read it later.
                    data = Gsons.Builder().fromJson(s, OnlineDeliveryDetail.class);
                    L.e("URL",s);
                    if(data.getStatus() == 1){
                        FillData();
                    }else{
                        ToastUtils.show(data.getMsg());
                        showError();
                    }
                } else {
                    showError();
                }
            }
        });
    }

    /**
     * Switches the empty-state view to the error image and brings back the retry button.
     * txtNotData keeps whatever text it had, so after an earlier offline attempt it still shows
     * the offline message.
     */
    private void showError() {
        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
        nodata.setVisibility(View.VISIBLE);
        iv_no_network.setVisibility(View.GONE);
        iv_error.setVisibility(View.VISIBLE);
    }

    private void FillData(){
        if(data == null){
            return;
        }
        // Replaces the intent's id with the one from the response, so a later retry posts the
        // server's order_id.
        order_id = data.getData().getProfile().getOrder_id();
        TextView tv_address_name = findViewById(R.id.tv_address_name);//收货人
        TextView tv_address_phone = findViewById(R.id.tv_address_phone);//手机号
        TextView tv_address_details = findViewById(R.id.tv_address_details);//地址
        tv_address_name.setText(data.getData().getProfile().getConsignee());
        tv_address_phone.setText(data.getData().getProfile().getMobile());
        // Region name and street address are joined without a separator; for example, region "A"
        // and address "B" show as "AB".
        tv_address_details.setText(data.getData().getProfile().getRegion_name() + data.getData().getProfile().getAddress());
        findViewById(R.id.tv_address_default).setOnClickListener(new View.OnClickListener() {//复制
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText("text", data.getData().getProfile().getConsignee() + data.getData().getProfile().getMobile() + data.getData().getProfile().getRegion_name() + data.getData().getProfile().getAddress()));
                ToastUtils.show("已复制文字到剪贴板");
            }
        });
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);//商品列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The items array is wrapped as a fixed-size list, and the adapter also receives this
        // activity.
        DeliveryItemAdapter adapter = new DeliveryItemAdapter(R.layout.delivery_item,Arrays.asList(data.getData().getItems()),this);
        mRecyclerView.setAdapter(adapter);
        TextView tv_beizhu = findViewById(R.id.tv_beizhu);//备注
        // An empty memo shows the fixed placeholder text instead of a blank line.
        if(!data.getData().getProfile().getMemo().equals("")){
            tv_beizhu.setText(data.getData().getProfile().getMemo());
        }else{
            tv_beizhu.setText("未备注");
        }
        TextView tv_express_type = findViewById(R.id.tv_express_type);//发货方式
        tv_express_type.setText(data.getData().getDelivery().getDeliveryType_str());
        mRecyclerView_delivery = findViewById(R.id.mRecyclerView_delivery);//快递单号
        tv_tongcheng_info = findViewById(R.id.tv_tongcheng_info);//同城配送
        // Delivery type "0" lists the express numbers in their own RecyclerView. Any other value
        // only makes the same-city delivery text visible and leaves that list untouched.
        if(data.getData().getDelivery().getDeliveryType().equals("0")){
            mRecyclerView_delivery.setVisibility(View.VISIBLE);
            mRecyclerView_delivery.setLayoutManager(new LinearLayoutManager(this));
            ExpressAdapter expressAdapter = new ExpressAdapter(R.layout.express_number_item2,Arrays.asList(data.getData().getDelivery().getDelivery_sn()), this);
            mRecyclerView_delivery.setAdapter(expressAdapter);
        }else{//显示同城配送
            tv_tongcheng_info.setVisibility(View.VISIBLE);
        }
        TextView tv_fahuo_memo = findViewById(R.id.tv_fahuo_memo);
        // The shipping memo is set as it is, with no placeholder when empty, unlike the order
        // remark above.
        tv_fahuo_memo.setText(data.getData().getDelivery().getMemo());

    }
}
