/*
 * Shows the user's upgrade application records in a list. Each time the activity starts it reloads
 * page 1 from auto/lists when the network is up, or else shows the no-network panel with a retry
 * button that runs the same reload. LoadData replaces the whole contents of upgradeRecords, which
 * the adapter shares, and switches between the loading view, the list and the empty or error panel
 * depending on the reply.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.UpgradeRecordAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.TupgradeRecord;
import com.torvarix.gingerpower.model.UpgradeRecord;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 升级申请记录页面
 */
public class ShopUpgradeRecordActivity extends BaseActivity {

    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private Titlebar mTitleBar;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Backing list handed to upgradeRecordAdapter; it is cleared and refilled in place so the
     * adapter keeps working on the same list.
     */
    List<UpgradeRecord> upgradeRecords = new ArrayList<>();
    private UpgradeRecordAdapter upgradeRecordAdapter;
    /**
     * Page number sent as p; each load shown here sets it to 1 before requesting.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_record);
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
        // Retry checks the network first and leaves the panel as it is when offline; otherwise it
        // shows the loading view, hides the panel and reloads page 1.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(ShopUpgradeRecordActivity.this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                page = 1;
                LoadData();
            }
        });
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        upgradeRecordAdapter = new UpgradeRecordAdapter(R.layout.upgrade_record_item, upgradeRecords, this);
        mRecyclerView.setAdapter(upgradeRecordAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refreshes the list every time the page becomes
        // visible again, for example after returning from another activity.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            page = 1;
            LoadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            // Offline: show the retry button and the panel with the no-network image in place of
            // the error image.
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }

    }

    /**
     * Posts page as p to auto/lists and parses a non-empty reply with fastjson into
     * TupgradeRecord.
     */
    private void LoadData() {

        OkHttpUtils
                .post("auto/lists")
                .params("p", page + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                        // An empty response is handled as a failed request.
                        if (StringUtils.isEmpty(json)) {
                            // onError here ignores its call and exception arguments, so passing
                            // null is enough to show the retry panel.
                            onError(isFromCache, null, response, null);
                        } else {
                            L.e("URL", json);
                            // Any non-empty reply hides the loading view, whatever its status.
                            mLoading.setVisibility(View.GONE);
                            TupgradeRecord tupgradeRecord = JSON.parseObject(json, new TypeReference<TupgradeRecord>() {
                            });

                            // Status 1 replaces the list contents; an empty data array instead
                            // shows the panel with the error image and a no-records message.
                            if (tupgradeRecord.getStatus() == 1) {
                                upgradeRecords.clear();
                                if (tupgradeRecord.getData().length > 0) {
                                    List<UpgradeRecord> records = Arrays.asList(tupgradeRecord.getData());
                                    for (int i = 0; i < records.size(); i++) {
                                        upgradeRecords.add(records.get(i));
                                    }

                                } else {
                                    nodata.setVisibility(View.VISIBLE);
                                    iv_no_network.setVisibility(View.GONE);
                                    iv_error.setVisibility(View.VISIBLE);
                                    txtNotData.setText("暂无相关记录");

                                }
                                upgradeRecordAdapter.notifyDataSetChanged();
                            } else {
                                // Any other status empties the list and shows the server message
                                // in the panel.
                                upgradeRecords.clear();
                                upgradeRecordAdapter.notifyDataSetChanged();
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                txtNotData.setText(tupgradeRecord.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        mLoading.setVisibility(View.GONE);
                        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.VISIBLE);
                        iv_error.setVisibility(View.GONE);
                        txtNotData.setText("网络君已失联，点击重试~");
                    }
                });
    }


}
