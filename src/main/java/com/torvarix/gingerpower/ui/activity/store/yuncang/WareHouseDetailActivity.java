/*
 * Shows the detail of one warehouse record, identified by the "id" intent extra and loaded from
 * one of three endpoints chosen by the integer "Type" extra. onCreate runs a network check that
 * either starts LoadData with the loading view shown or displays the no-network panel; the retry
 * link repeats the same check. LoadData's callback stores the parsed response in data, fills the
 * header texts and item list, and marks the notice number as tappable for certain record types.
 * onClick later reads data to open the matching order detail screen.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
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
import com.torvarix.gingerpower.adapter.DeliveryItemAdapter2;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.WarehouseRecordDetail;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerQuChuliDetailsActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Arrays;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WareHouseDetailActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private TextView tv_type;
    private TextView tv_total;
    private TextView tv_notice_sn;
    private TextView tv_typestr;
    private TextView tv_time;
    private TextView tv_tongcheng_info;
    private ImageView iv_add_delivery;
    private CheckBox mCheckBox_01,mCheckBox_02;
    private RecyclerView mRecyclerView_delivery;

    /**
     * Last parsed detail response. It is null until LoadData's callback runs, and onClick ignores
     * taps while it is null.
     */
    private WarehouseRecordDetail data;
    /**
     * Record identifier from the "id" extra, sent under the parameter name that LoadData picks for
     * the current type.
     */
    private String order_id;

    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    private ImageView iv_right_sm;
    /**
     * Value of the "Type" extra, 0 when the extra is absent; LoadData uses it to choose the
     * endpoint.
     */
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_ware_house_details);
        order_id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("Type",0);
        initView();
        // This is the same network check as the initial load below. Online, it shows the loading
        // view, hides the empty panel and the retry link, and reloads; offline, it shows the
        // no-network image and the retry message.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkAvailable(WareHouseDetailActivity.this)){
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
        // The initial load runs directly in onCreate, so the detail is fetched once per activity
        // creation and afterwards only through the retry link.
        if(NetworkUtils.isNetworkAvailable(this)){
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        }else {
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
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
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
        // initView must run before the network checks in onCreate, because they use mLoading,
        // nodata, iv_no_network, iv_error and txtNotData, which are looked up here.
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);

        tv_type = findViewById(R.id.tv_type);
        tv_total = findViewById(R.id.tv_total);
        tv_notice_sn = findViewById(R.id.tv_notice_sn);
        tv_typestr = findViewById(R.id.tv_typestr);
        tv_time = findViewById(R.id.tv_time);

        // mRecyclerView is inherited from BaseActivity
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The notice number is the only click target registered here; onClick's switch handles
        // just this id.
        findViewById(R.id.tv_notice_sn).setOnClickListener(this);
        // Arrow icon beside the notice number. LoadData makes it visible only for record types
        // that onClick can open.
        iv_right_sm = findViewById(R.id.iv_right_sm);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (StringUtils.isFastClick())return;

        switch (v.getId()) {
            case R.id.tv_notice_sn:
                if (data == null){
                    return;
                }
                // The null check on type guards the equals calls below.
                if (data.getData().getType() == null){
                    return;
                }
                // Records of type order, orderout or warehousein open the generic order detail
                // with "from" set to 777. A warehouseout record opens one of two order manager
                // screens depending on is_pas. Any other type does nothing.
                if (data.getData().getType().equals("order") || data.getData().getType().equals("orderout") || data.getData().getType().equals("warehousein")){
                    Intent intent = new Intent(this,OrderDetailsActivity.class);
                    intent.putExtra("order_id",data.getData().getOrder_id());
                    intent.putExtra("from",777);
                    startActivity(intent);
                } else if (data.getData().getType().equals("warehouseout")){
                    if (data.getData().getIs_pas() == 1){
                        Intent intent = new Intent(this,OrderManagerQuChuliDetailsActivity.class);
                        intent.putExtra("order_id",data.getData().getOrder_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this,OrderManagerDetailsActivity.class);
                        intent.putExtra("order_id",data.getData().getOrder_id());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    private void LoadData(){

        String path = "";
        String info = "";

        // Type picks both the endpoint and the parameter name. 0 posts the id as "id" to
        // warehouseRecordDetail, while 1 and 2 post it as "order_id" to the incomplete and unpaid
        // detail endpoints.
        if(type == 0){
            path = "Warehouse/warehouseRecordDetail";
            info = "id";
        }else if(type == 1){
            path = "Warehouse/incompleteWarehouseRecordDetail";
            info = "order_id";
        }else if(type == 2){
            path = "Warehouse/unPaidWarehouseRecordDetail";
            info = "order_id";
        }

        OkHttpUtils.post(path).params(info,order_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // The loading view is hidden before the body is checked, so an empty response just
                // removes it and leaves the fields unchanged, with no message.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)){
                    data = Gsons.Builder().fromJson(s,WarehouseRecordDetail.class);
                    L.e("URL",s);
                  // Only status 1 fills the views; any other status shows the response's msg as a
                  // toast instead.
                  if (data.getStatus() == 1){
                      tv_type.setText(data.getData().getRecordstr());
                      tv_notice_sn.setText(data.getData().getNotice_sn());
                      tv_typestr.setText(data.getData().getTypestr());
                      tv_time.setText(data.getData().getCtime());
                      tv_total.setText("总计:￥" + data.getData().getTotalPrice());
                      if (data.getData().getItems() != null){
                          // The items array is wrapped with Arrays.asList, and a new adapter is
                          // set on each load, so a reload replaces the list rather than adding to
                          // it.
                          DeliveryItemAdapter2 itemAdapter = new DeliveryItemAdapter2(R.layout.delivery_item, Arrays.asList(data.getData().getItems()), WareHouseDetailActivity.this);
                          mRecyclerView.setAdapter(itemAdapter);
                      }
                      // Comparing from the literal side keeps a null type from throwing. These
                      // four types are the ones onClick can navigate from, so they get the main
                      // color and the arrow hint.
                      if ("order".equals(data.getData().getType()) || "orderout".equals(data.getData().getType()) || "warehousein".equals(data.getData().getType()) || "warehouseout".equals(data.getData().getType())){
                          tv_notice_sn.setTextColor(getResources().getColor(R.color.main_color));
                          iv_right_sm.setVisibility(View.VISIBLE);
                      }
                  } else {
                      ToastUtils.show(data.getMsg());
                  }
                }
            }
        });
    }
}
