/*
 * Lists records page by page in a RecyclerView with pull-to-refresh and load-more. A single page
 * counter is shared by all of them: refresh, retry and the first load reset it to 1, load-more
 * raises it before requesting, and failed responses lower it back. Each reply is parsed into a
 * TResultWrapper of ArbitraryLists. A page-1 reply clears the list before appending, while later
 * pages only append. Because the adapter wraps the same arbitraryLists instance, every change is
 * made in place, followed by notifyDataSetChanged. Tapping a row opens
 * ArbitraryPriceDetailsActivity with that row's id.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ArbitraryPriceRecordAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.ArbitraryList;
import com.torvarix.gingerpower.model.ArbitraryLists;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ArbitraryPriceRecordActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private SmartRefreshLayout smartRefreshLayout;
    private ArbitraryPriceRecordAdapter arbitraryPriceRecordAdapter;
    /**
     * Handed to the adapter by reference, so it is only cleared and appended to, never reassigned.
     * Item clicks index into it directly by adapter position.
     */
    List<ArbitraryList> arbitraryLists = new ArrayList<>();
    /**
     * The 1-based page that the next request asks for. It is changed before a request is sent and
     * restored on failure.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arbitrary_price_record);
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
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(ArbitraryPriceRecordActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    // A retry always restarts from the first page, so a successful reply replaces
                    // the list rather than appending to it.
                    page = 1;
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
        smartRefreshLayout = findViewById(R.id.sm_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is not cleared here. It is cleared only when the page-1 response
                // arrives, so rows stay visible while refreshing.
                page = 1;
                LoadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request. onError and non-1 statuses undo this, so the same
                // page is asked for again on the next load-more.
                page += 1;
                LoadData();
            }
        });
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        arbitraryPriceRecordAdapter = new ArbitraryPriceRecordAdapter(R.layout.arbitrary_price_record_item, arbitraryLists, this);
        mRecyclerView.setAdapter(arbitraryPriceRecordAdapter);
        arbitraryPriceRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ArbitraryPriceRecordActivity.this, ArbitraryPriceDetailsActivity.class);
                intent.putExtra("ID", arbitraryLists.get(position).getId());
                startActivity(intent);
            }
        });
        // Initial load, following the same branches as the retry listener.
        if (NetworkUtils.isNetworkAvailable(ArbitraryPriceRecordActivity.this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            page = 1;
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

    private void LoadData() {
        // The page number is sent as the string parameter "p".
        OkHttpUtils.post("Arbitrary/lists")
                .params("p", page + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        // An empty body is routed to onError. That stops both refresh indicators
                        // and rolls back the page counter just as a network failure would.
                        if (StringUtils.isEmpty(t)) {
                            onError(isFromCache, null, response, null);
                        } else {
                            L.e("URL", t);
                            mLoading.setVisibility(View.GONE);
                            // Both indicators are finished because the request could have come
                            // from either gesture.
                            smartRefreshLayout.finishLoadMore();
                            smartRefreshLayout.finishRefresh();
                            TResultWrapper<ArbitraryLists> result = JSON.parseObject(t, new TypeReference<TResultWrapper<ArbitraryLists>>() {
                            });
                            if (result.getStatus() == 1) {
                                // A page-1 reply drops the old rows. If the server reports page 1
                                // with total 1, load-more is turned off at once, since no second
                                // page exists.
                                if (page == 1) {
                                    arbitraryLists.clear();
                                    if (result.getData().getPageinfo().getPage() == 1 && result.getData().getPageinfo().getTotal() == 1) {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    // For later pages, a server page beyond total (for example
                                    // page 4 with total 3) means the end was passed. The toast is
                                    // shown, load-more is disabled, and the method returns before
                                    // anything is appended or notified. The counter is left at the
                                    // value it was raised to.
                                    if (result.getData().getPageinfo().getPage() > result.getData().getPageinfo().getTotal()) {
                                        Toasts.show("没有更多数据了");
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                        return;
                                    }
                                }
                                // Records are appended in array order. An empty array shows the
                                // no-records panel on any page, even when earlier pages already
                                // filled the list.
                                if (result.getData().getList().length > 0) {
                                    nodata.setVisibility(View.GONE);
                                    List<ArbitraryList> records = Arrays.asList(result.getData().getList());
                                    for (int i = 0; i < records.size(); i++) {
                                        arbitraryLists.add(records.get(i));
                                    }
                                } else {
                                    nodata.setVisibility(View.VISIBLE);
                                    iv_no_network.setVisibility(View.GONE);
                                    iv_error.setVisibility(View.VISIBLE);
                                    txtNotData.setText("暂无相关记录");
                                }
                                // A single notify covers both the clear and the appends above.
                                arbitraryPriceRecordAdapter.notifyDataSetChanged();
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                txtNotData.setText(result.getMsg());
                                // Rolls back a failed load-more so the same page is asked for
                                // again; page 1 stays at 1. For example, a failed page 3 sets the
                                // counter to 2, and the next load-more asks for 3.
                                if (page > 1) {
                                    page = page - 1;
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Hides the loading view and stops both indicators so the list can be
                        // pulled again. Unlike the status failure path, the no-data panel is not
                        // shown here.
                        mLoading.setVisibility(View.GONE);
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        if (page > 1) {
                            page = page - 1;
                        }
                    }
                });
    }
}
