/*
 * Shows a paged list of warehouse profit records of the kind given by the "type" intent extra,
 * fetched by POST to "Warehouse/warehouseCommsionList" with the page number and that type.
 * onCreate checks the network and either starts loading page 1 or shows the no-network panel,
 * whose retry button repeats the same check. Pull-to-refresh resets to page 1. Load-more advances
 * the shared page counter p only while it is below all_p, which successful responses update. Page
 * 1 replaces the adapter, later pages append to it, and tapping a row opens the detail screen with
 * that record's id.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.WareHouseRecordAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SettleRecordModel;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class WarehouseCommsionRecordActivity extends BaseActivity {
    private ImageView iv_error;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mLoading;
    private WareHouseRecordAdapter mCashAdapter;
    private SettleRecordModel data;
    private RecyclerView mRecyclerView;
    /**
     * Current page, shared by the refresh, load-more and failure paths; it starts at 1 and is
     * rolled back by onLoadFailed when a later page fails.
     */
    private int p = 1;
    /**
     * Last page number used to stop load-more; it stays 0 until a response carries page info, so
     * until then load-more only closes its indicator.
     */
    private int all_p;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private TextView txtNotData;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_commsion_record);
        // type is read before anything loads because every request sends it and the title choice
        // below dereferences it.
        type = getIntent().getStringExtra("type");
        // initView must run first so mRefreshLayout and mRecyclerView exist before any response
        // callback touches them.
        initView();
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(WarehouseCommsionRecordActivity.this)) {
                    // Retry restarts from page 1 so the response rebuilds the adapter instead of
                    // appending to it.
                    p = 1;
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData(p);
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
        if (NetworkUtils.isNetworkAvailable(WarehouseCommsionRecordActivity.this)) {
            p = 1;
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData(p);
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }

        if (type.equals("warehouseCommsion")) {
            mTitleBar.setTitleText("货款余额支付利润");
        } else {
            mTitleBar.setTitleText("第三方支付利润");
        }
        mTitleBar.setTitleText("利润明细");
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
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                p = 1;
                LoadData(p);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with all_p 3 and p 2, p becomes 3 and page 3 is requested; once p is 3
                // the indicator is just closed.
                if (p < all_p) {
                    p++;
                    LoadData(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * The parameter shadows the field, so the callbacks below see the page that was requested even
     * if the field p changes before the reply arrives.
     */
    private void LoadData(final int p) {
        Log.e("URL", type);
        PostRequest postRequest = OkHttpUtils.post("Warehouse/warehouseCommsionList").params("p", p + "").params("type", type);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                // An empty body or a failed status leaves the list and ends the refresh or load-more
                // indicator.
                if (!StringUtils.isEmpty(s)) {
                    data = Gsons.Builder().fromJson(s, SettleRecordModel.class);
                    Log.e("URL", s);
                    // A status other than "1" is handled the same way as a failed request.
                    if (data.getStatus().equals("1")) {
                        // all_p is updated only when page info is present; otherwise the previous
                        // value keeps limiting load-more.
                        if (!ObjectUtils.isEmpty(data.getData().getPageinfo()))
                            all_p = Integer.parseInt(data.getData().getPageinfo().getTotal());
                        // Page 1 builds a fresh adapter and click listener, which is also how
                        // pull-to-refresh clears the old rows.
                        if (p == 1) {
                            mCashAdapter = new WareHouseRecordAdapter(R.layout.ware_house_record, data.getData().getList());
                            mRecyclerView.setAdapter(mCashAdapter);
                            mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Rapid repeat taps are ignored so one record does not open
                                    // several detail screens.
                                    if (StringUtils.isFastClick())
                                        return;
                                    SettleRecordModel.DataBean.ListBean data = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                    Intent intent = new Intent(WarehouseCommsionRecordActivity.this, WareHouseRecordDetailsActivity.class);
                                    intent.putExtra("id", data.getId());
                                    startActivity(intent);
                                }
                            });
                            // The adapter shows this empty view when page 1 returns no rows.
                            mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                            // Later pages are appended to the adapter created for page 1.
                            mCashAdapter.addData(data.getData().getList());
                        }
                    } else {
                        onLoadFailed(p);
                    }
                } else {
                    onLoadFailed(p);
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // An error is fed into onResponse with an empty body, so it hides the loader and
                // takes the same onLoadFailed path as a failed status.
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    /**
     * Closes whichever indicator the failed page opened; for pages after 1 it undoes the increment
     * made by load-more, so the same page is requested again next time.
     */
    private void onLoadFailed(int page) {
        if (page == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            // The rollback happens only when p still equals the failed page. Example: page 3 fails
            // while p is 3, so p goes back to 2 and the next load-more asks for page 3 again. If a
            // refresh has already reset p to 1, p is left alone.
            if (p == page) p = page - 1;
            mRefreshLayout.finishLoadMore();
        }
    }

}
