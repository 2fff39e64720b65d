/*
 * Shows the tracking detail for one delivery notice. onCreate binds the loading, no-data and error
 * views and reads delivery_notice_id from the launching Intent. It then either starts a request or
 * shows the offline state. The same connectivity check and view toggling run once at startup and
 * again on each tap of the refresh view, so the two blocks must be kept in step. LoadData posts
 * the id to order/deliveryTrace. Its callback either shows the error state with retry, or parses
 * the body, fills the three header text views and installs an adapter over the trace list.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.LogisticsInfoAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LogisticsInfoModel;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Describe:物流详情列表
 */
public class LogisticsInfoActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private RecyclerView mRecyclerView;

    private LogisticsInfoAdapter mAdapter;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_phone;
    /**
     * Read once in onCreate and reused by every retry; it stays null when there is no Intent or
     * the extra is absent.
     */
    private String delivery_notice_id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_info);
        // These status views are bound before any request starts, because both the network check
        // below and the response callback change their visibility.
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        tv_name = findViewById(R.id.tv_name);
        tv_number = findViewById(R.id.tv_number);
        tv_phone = findViewById(R.id.tv_phone);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        if (intent != null) {
            delivery_notice_id = intent.getStringExtra("delivery_notice_id");
        }

        // The retry handler repeats the startup check, so a tap while still offline keeps the
        // offline state and sends no request.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(LogisticsInfoActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData(delivery_notice_id);
                    // The retry view hides itself once a request starts; only the empty-response
                    // branch in LoadData shows it again.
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

        // On the initial load, the online branch covers the screen with the loading overlay and
        // sends the request. The offline branch shows the no-network icon and the retry prompt
        // instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData(delivery_notice_id);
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
     * Both callers pass the delivery_notice_id field. The callback treats any non-empty body as a
     * LogisticsInfoModel JSON payload.
     */
    private void LoadData(String delivery_notice_id) {
        OkHttpUtils.post("order/deliveryTrace").params("delivery_notice_id",delivery_notice_id).execute(new com.torvarix.gingerpower.http.callback.StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                // An empty body hides the loading overlay and shows the no-data view with retry.
                if (StringUtils.isEmpty(t)) {
                    mLoading.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.GONE);
                    iv_error.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                } else {
                    mLoading.setVisibility(View.GONE);
                    // The header texts and the trace list all come from the model's data object.
                    LogisticsInfoModel model = Gsons.Builder().fromJson(t, LogisticsInfoModel.class);

                    tv_phone.setText(model.getData().getMobile());
                    tv_number.setText(model.getData().getDelivery_sn());
                    tv_name.setText(model.getData().getDelivery());
                    // A fresh adapter replaces any earlier one on each successful load, so a retry
                    // shows a new trace list instead of adding to the old one.
                    mAdapter = new LogisticsInfoAdapter(R.layout.item_logistics_info, model.getData().getTrace());
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
        });
    }

}
