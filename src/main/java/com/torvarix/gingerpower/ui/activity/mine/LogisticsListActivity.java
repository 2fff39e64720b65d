/*
 * Lists the delivery notices for one order. onCreate binds the status views and title bar, reads
 * order_id from the launching Intent, and then either requests data or shows the offline state.
 * The same check-then-load block runs at startup and on each tap of the refresh view. LoadData
 * posts order_id to order/deliveryList/. On a non-empty body it parses a LogisticsModel and binds
 * its data list to a new LogisticsAdapter. An empty body brings back the error icon and the retry
 * view.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.LogisticsAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LogisticsModel;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Describe:物流单列表
 */
public class LogisticsListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    private LogisticsAdapter mAdapter;

    /**
     * Stays null when there is no Intent or the extra is absent. LoadData reads this field
     * directly instead of taking a parameter.
     */
    private String order_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_list);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        mTitleBar = findViewById(R.id.mTitleBar);
        // The left title bar action finishes this activity, which returns to the previous screen.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        if (intent != null) {
            order_id = intent.getStringExtra("order_id");
        }

        // Retry repeats the connectivity check. While still offline, it shows the no-network icon
        // and prompt again instead of sending a request.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(LogisticsListActivity.this)) {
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

        // When online, the loading overlay covers the list and the retry view stays hidden until
        // an empty response shows it again.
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
     * The callback runs once per response and picks between the list and the error state by
     * whether the body text is empty.
     */
    private void LoadData() {
        OkHttpUtils.post("order/deliveryList/").params("order_id",order_id).execute(new com.torvarix.gingerpower.http.callback.StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                // The overlay is hidden before the empty check. An empty body shows the no-data
                // view and the retry button again, since nodata was set GONE before the request.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(t)) {
                    LogisticsModel model = Gsons.Builder().fromJson(t, LogisticsModel.class);
                    // A new adapter is created on every successful response, so the earlier list
                    // is replaced, not merged into.
                    mAdapter = new LogisticsAdapter(R.layout.item_logistics_list, model.getData());
                    mRecyclerView.setAdapter(mAdapter);

                } else {
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    // The error icon is shown here, not the no-network icon, because the request
                    // was sent but came back empty.
                    iv_no_network.setVisibility(View.GONE);
                    iv_error.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
