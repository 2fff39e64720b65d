/*
 * Shows the details of one warehouse commission that is not yet settled. onStart posts the record
 * id from the launching Intent to the warehouseUnsettleCommsionDetail endpoint, and a reply with
 * status "1" fills the amount rows and a list built by CommisionAdapter. The accepted model and
 * its order id are kept in fields for onClick, which opens the pick-up order screen when is_pas is
 * "1" and the order details otherwise. The loading and empty-state views are bound in onCreate,
 * before onStart and the retry button use them.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.CommisionAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.WarehouseUnsettleCommsionDetailModel;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerQuChuliDetailsActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Arrays;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 云仓中的待结算详情
 */
public class WareHouseRecordDetailsActivity2 extends BaseActivity {

    private TextView tv_title, tv_money, tv_name, tv_status, tv_order_number, tv_date;
    /**
     * type starts empty and is replaced by the reply's type. order_id stays null until a reply
     * with status "1" arrives.
     */
    private String order_id, type = "";
    /**
     * Holds only replies whose status is "1". While it is null, taps on the order row are ignored.
     */
    private WarehouseUnsettleCommsionDetailModel data;
    private String isMineOrder;
    private int examine_status_value;
    private String id;
    private LinearLayout ll_order;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_right_sm;
    private CommisionAdapter mAdapter;
    // 无网络
    private ImageView iv_no_network, iv_error;
    // 加载数据失败
    private TextView txtNotData;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surplus_details4);
        // The record id is the only Intent extra read, and it is posted unchanged on every load.
        id = getIntent().getStringExtra("id");
        // 初始化view
        initView();
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // With a connection, retry reloads under the spinner and hides itself. Without one, it
        // shows the no-network image and message again.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(WareHouseRecordDetailsActivity2.this)) {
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

        tv_title = findViewById(R.id.tv_title);
        tv_money = findViewById(R.id.tv_money);
        tv_name = findViewById(R.id.tv_name);
        tv_status = findViewById(R.id.tv_status);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_date = findViewById(R.id.tv_date);

        ll_order = findViewById(R.id.ll_order);
        // Taps on the order row go to this activity's onClick override.
        ll_order.setOnClickListener(this);

        iv_right_sm = findViewById(R.id.iv_right_sm);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, so coming back from the order screens fetches the record again.
        if (NetworkUtils.isNetworkAvailable(this)) {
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

    private void LoadData() {
        OkHttpUtils
                .post("Warehouse/warehouseUnsettleCommsionDetail")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @android.support.annotation.Nullable Response response) {
                        // The spinner is hidden first, so it goes away for empty and rejected
                        // replies too. Those replies leave the empty-state panel hidden.
                        mLoading.setVisibility(View.GONE);

                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            // data is assigned only after the status check, so a reply whose
                            // status is not "1" leaves the earlier record and order_id in place.
                            WarehouseUnsettleCommsionDetailModel model = Gsons.Builder().fromJson(s, WarehouseUnsettleCommsionDetailModel.class);
                            if (!model.getStatus().equals("1")) {
                                return;
                            }
                            data = model;

                            order_id = data.getData().getOrder_id();
                            type = data.getData().getType();

                            tv_order_number.setText(data.getData().getNotice_sn());
                            tv_status.setText(data.getData().getStatus_str());
                            tv_date.setText(data.getData().getCtime());
                            // The three amounts are shown as returned with a "¥ " prefix, so a
                            // commision of "30.00" reads "¥ 30.00".
                            tv_money.setText("¥ " + data.getData().getCommision());
                            TextView tv_daijiesuan_money = findViewById(R.id.tv_daijiesuan_money);
                            TextView tv_yijiesuan_money = findViewById(R.id.tv_yijiesuan_money);

                            tv_daijiesuan_money.setText("¥ " + data.getData().getUnsettled_commision());
                            tv_yijiesuan_money.setText("¥ " + data.getData().getSettled_commision());
                            // The list is rebuilt with a new adapter on each accepted reply. Fixed
                            // size tells the RecyclerView that adapter changes do not alter its
                            // own size. Nested scrolling is turned off, so the list does not take
                            // part in its parents' nested scrolling.
                            mRecyclerView = findViewById(R.id.mRecyclerView);
                            mRecyclerView.setHasFixedSize(true);
                            mRecyclerView.setNestedScrollingEnabled(false);
                            // getList returns an array, which Arrays.asList wraps in a fixed-size
                            // list backed by that array for the adapter.
                            CommisionAdapter adapter = new CommisionAdapter(R.layout.item_warehouse_details,
                                    Arrays.asList(data.getData().getList()), WareHouseRecordDetailsActivity2.this);
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(WareHouseRecordDetailsActivity2.this));
                            mRecyclerView.setAdapter(adapter);
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that StringUtils.isFastClick judges too close together are dropped, so a double tap
        // opens only one screen.
        if (StringUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_order) {
            if (data == null) {
                return;
            }
            // Unlike the balance record screen, the type is not checked. is_pas "1" opens the
            // pick-up order screen, and every other record opens the order details, both with
            // account 1 and payway "warehouse".
            if (data.getData().getIs_pas() != null && data.getData().getIs_pas().equals("1")) {
                Intent intent = new Intent(this, OrderManagerQuChuliDetailsActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("account", 1);
                intent.putExtra("payway","warehouse");
                startActivity(intent);
                return;
            }
            Intent intent = new Intent(this, OrderManagerDetailsActivity.class);
            intent.putExtra("order_id", order_id);
            intent.putExtra("account", 1);
            intent.putExtra("payway","warehouse");
            startActivity(intent);
        }
    }

}
