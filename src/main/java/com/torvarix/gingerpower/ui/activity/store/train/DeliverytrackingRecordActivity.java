/*
 * Shows submitted delivery-tracking records in pages fetched from "Trace/lists", filtered by a
 * keyword typed in the search bar. The first load, the retry label, pull-to-refresh and a search
 * all reset page to 1; load-more increments it. Each then calls LoadData, which replaces
 * deliveryRecords on page 1 and appends to it on later pages. page, keyword and deliveryRecords
 * are shared between these paths, and the adapter displays deliveryRecords directly. onError rolls
 * back a failed load-more so the next attempt asks for the same page.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.DeliveryLists;
import com.torvarix.gingerpower.model.DeliveryRecord;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.SearchView;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DeliverytrackingRecordActivity extends BaseActivity {


    private Titlebar mTitleBar;
    /**
     * Backing list of deliveryTrackingRecordAdapter; it is cleared on a page-1 success or on an
     * error status and appended to otherwise, always followed by notifyDataSetChanged.
     */
    List<DeliveryRecord> deliveryRecords = new ArrayList<>();
    private com.torvarix.gingerpower.adapter.DeliveryTrackingRecordAdapter deliveryTrackingRecordAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page number sent as "p"; LoadData's callbacks read it to decide between replacing
     * and appending.
     */
    private int page = 1;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;

    /**
     * Empty until a search succeeds in setting it; after that it is sent with every load,
     * including refreshes and load-more.
     */
    private String keyword = "";
    private SearchView et_search;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_tracking_record);
        // Assigned before search() installs the key listener, which calls manager.isActive.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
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

        // Retry label: online it restarts from page 1 with the spinner shown, offline it shows the
        // no-network placeholder again.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(DeliverytrackingRecordActivity.this)) {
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
        });
        smartRefreshLayout = findViewById(R.id.sm_refreshLayout);

        //设置下拉监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from the first page, so the success path replaces the
                // list instead of appending.
                page = 1;
                LoadData();

            }
        });
        //设置上拉监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page; if the request fails, onError lowers page
                // again.
                page += 1;
                LoadData();

            }
        });

        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        deliveryTrackingRecordAdapter = new com.torvarix.gingerpower.adapter.DeliveryTrackingRecordAdapter(R.layout.delivery_track_record_item, deliveryRecords, this);


        // The parent is passed only for layout parameters, and attachToRoot is false so the
        // adapter can own the header view.
        View headerView = getLayoutInflater().inflate(R.layout.item_delivery_tracking_head, (ViewGroup) recyclerView.getParent(), false);

        deliveryTrackingRecordAdapter.addHeaderView(headerView );

        recyclerView.setAdapter(deliveryTrackingRecordAdapter);


        et_search = findViewById(R.id.et_search);

        // Must run after et_search is looked up, because the listener reads that field.
        search();

        // Initial load: the same online and offline branches as the retry label, so the
        // placeholder and spinner start in a consistent state.
        if (NetworkUtils.isNetworkAvailable(this)) {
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

    // 设置搜索栏点击回车搜索按钮、
    InputMethodManager manager;

    private void search() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the Enter key-down. An empty keyword consumes the key and keeps
                // the previous keyword. Otherwise the method reaches return false and leaves the
                // event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
                    }

                    String SearchKeyword = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(SearchKeyword)) {
                        Toasts.show("请输入条码");
                        return true;
                    }
                    keyword = SearchKeyword;
                    if (NetworkUtils.isNetworkAvailable(DeliverytrackingRecordActivity.this)) {
                        // a new search starts from the first page
                        page = 1;
                        LoadData();
                    } else {
                        // Offline, the new keyword is kept but nothing loads; the next refresh or
                        // retry uses it.
                        ToastUtils.show("网络君已失联，点击重试~");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Posts the current page and keyword to "Trace/lists". fastjson parses the reply into
     * TResultWrapper<DeliveryLists>, and the callbacks update the list, the placeholder and the
     * refresh indicators.
     */
    private void LoadData() {
        OkHttpUtils.post("Trace/lists").params("p", page + "")
                .params("keyword", keyword + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response raw) {

                        // Spinner and both refresh indicators are stopped before parsing, so they
                        // end on any non-empty reply, including an error status; an empty one is
                        // handled as a failure.
                        if (StringUtils.isEmpty(response)) {
                            // An empty reply is routed to onError, so the spinner stops and a
                            // load-more page is rolled back just as for a failed request.
                            onError(isFromCache, null, raw, null);
                        } else {
                            L.e("URL", response);
                            mLoading.setVisibility(View.GONE);
                            smartRefreshLayout.finishLoadMore();
                            smartRefreshLayout.finishRefresh();

                            TResultWrapper<DeliveryLists> list = JSON.parseObject(response, new TypeReference<TResultWrapper<DeliveryLists>>() {
                            });
                            if (list.getStatus() == 1) {
                                // On the first page the list is cleared and the no-more-data flag
                                // reset. Load-more is then closed when pageinfo reports page 1 of
                                // total 1.
                                if (page == 1) {
                                    deliveryRecords.clear();
                                    smartRefreshLayout.setNoMoreData(false);
                                    if (list.getData().getPageinfo().getPage() == 1 && list.getData().getPageinfo().getTotal() == 1) {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    // On later pages pageinfo.total acts as the page count. For
                                    // example, a request for p=3 with total 2 gives 3 > 2, so
                                    // nothing is appended and load-more is closed.
                                    if (list.getData().getPageinfo().getPage() > list.getData().getPageinfo().getTotal()) {
                                        Toasts.show("没有更多数据了");
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                        return;
                                    }

                                }


                                // An empty page shows the no-records placeholder even when earlier
                                // pages are already in the list.
                                if (list.getData().getList().length > 0) {
                                    nodata.setVisibility(View.GONE);
                                    // Arrays.asList only wraps the returned array, so each item is
                                    // copied into deliveryRecords to keep that list growable.
                                    List<DeliveryRecord> records = Arrays.asList(list.getData().getList());
                                    for (int i = 0; i < records.size(); i++) {
                                        deliveryRecords.add(records.get(i));
                                    }
                                } else {
                                    nodata.setVisibility(View.VISIBLE);
                                    iv_no_network.setVisibility(View.GONE);
                                    iv_error.setVisibility(View.VISIBLE);
                                    txtNotData.setText("暂无相关记录");
                                }
                                deliveryTrackingRecordAdapter.notifyDataSetChanged();


                            } else {
                                // A non-1 status empties the list and shows the server message in
                                // both a toast and the placeholder.
                                ToastUtils.show(list.getMsg());
                                deliveryRecords.clear();
                                deliveryTrackingRecordAdapter.notifyDataSetChanged();
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                txtNotData.setText(list.getMsg());

                            }

                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response raw, @Nullable Exception e) {
                        mLoading.setVisibility(View.GONE);
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }
}
