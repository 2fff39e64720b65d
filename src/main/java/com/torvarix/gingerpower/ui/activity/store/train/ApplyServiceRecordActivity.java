/*
 * Shows a paged list of service application records fetched from the "Service/lists" endpoint,
 * with pull-to-refresh and load-more. The shared page field drives every request. Refresh and the
 * retry button reset it to 1, load-more increments it before calling LoadData, and error or
 * non-success responses step it back. A page-1 response replaces the backing list, a later page
 * appends to it, and the adapter is notified after each accepted response. Loading, no-data,
 * no-network and error views are toggled by connectivity and by the server's status.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ApplyServiceRecordAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.ServiceLists;
import com.torvarix.gingerpower.model.ServiceRecord;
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

public class ApplyServiceRecordActivity extends BaseActivity {
    private SmartRefreshLayout smartRefreshLayout;
    private Titlebar mTitleBar;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;

    /**
     * Handed to the adapter when it is created; LoadData only clears and appends to this same list
     * object before notifying the adapter.
     */
    List<ServiceRecord> applyServiceRecords = new ArrayList<>();
    private ApplyServiceRecordAdapter applyServiceRecordAdapter;
    /**
     * 1-based page number sent as the "p" parameter; it never drops below 1, because every
     * decrement is guarded by page > 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyservice_record);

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
        // Retry button: repeats the connectivity check and first-page load done at the end of
        // onCreate, and hides itself once a request starts.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(ApplyServiceRecordActivity.this)) {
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
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 so that the response handler clears the list
                // instead of appending to it.
                page = 1;
                LoadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Incremented before the request; if the request errors or the status is not 1,
                // the callbacks step it back so the same page is asked for next time.
                page = page + 1;
                LoadData();
            }
        });
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        applyServiceRecordAdapter = new ApplyServiceRecordAdapter(R.layout.applyservice_record_item, applyServiceRecords, this);
        mRecyclerView.setAdapter(applyServiceRecordAdapter);
        // Initial load: with a network it shows the spinner and fetches page 1, otherwise it shows
        // the no-network state with the retry button.
        if (NetworkUtils.isNetworkAvailable(ApplyServiceRecordActivity.this)) {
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
        // The page number goes as a string form field; for page 3 the body carries p=3.
        PostRequest request = OkHttpUtils.post("Service/lists").params("p", page + "");
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // An empty body is handled as a failure. Otherwise loading is hidden and both refresh and
                // load-more indicators are stopped before parsing, so they end whatever the
                // status.
                if (StringUtils.isEmpty(s)) {
                    // Passed to onError with no call or exception, so the spinner and indicators
                    // still stop and a load-more page is rolled back.
                    onError(isFromCache, null, response, null);
                } else {
                    L.e("URL", s);
                    mLoading.setVisibility(View.GONE);
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // A TypeReference keeps the generic type, so data is read as ServiceLists
                    // rather than as a plain JSON object.
                    TResultWrapper<ServiceLists> tResultWrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<ServiceLists>>() {
                    });
                    if (tResultWrapper.getStatus() == 1) {
                        // Page 1 clears the list before the new items are added below, so a
                        // refresh replaces the old rows instead of duplicating them.
                        if (page == 1) {
                            applyServiceRecords.clear();

                            // If the server reports page 1 with a total of 1, load-more is
                            // switched off at once; the check below compares page with total, so
                            // total is used here as a page count.
                            if ((tResultWrapper.getData().getPageinfo().getPage() == 1) && (tResultWrapper.getData().getPageinfo().getTotal() == 1)) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();//显示没有更多数据
                            }
                        } else {
                            // On later pages a page past the reported total, e.g. page 4 of 3,
                            // shows a notice and stops load-more, and returns before any item is
                            // added or the adapter is notified.
                            if (tResultWrapper.getData().getPageinfo().getPage() > tResultWrapper.getData().getPageinfo().getTotal()) {
                                Toasts.show("没有更多数据了");
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();//显示没有更多数据
                                return;
                            }
                        }

                        // A non-empty page hides the no-data view, and its items are appended one
                        // by one in server order.
                        if (tResultWrapper.getData().getList().length > 0) {
                            nodata.setVisibility(View.GONE);
                            List<ServiceRecord> datas = Arrays.asList(tResultWrapper.getData().getList());
                            for (int i = 0; i < datas.size(); i++) {
                                applyServiceRecords.add(datas.get(i));
                            }
                        } else {
                            // An empty list shows the "no records" state on any page, including a
                            // load-more that returned nothing.
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText("暂无相关记录");
                        }

                        applyServiceRecordAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success status shows the server's message in the error state and
                        // rolls back a load-more page.
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(tResultWrapper.getMsg());
                        if (page > 1) {
                            page = page - 1;
                        }
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Ends the spinner and both indicators and undoes a load-more increment; the list
                // and the no-data view are left as they were.
                mLoading.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }
}
