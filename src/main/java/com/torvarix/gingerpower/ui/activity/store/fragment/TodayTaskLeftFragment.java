/*
 * Shows a keyword-filtered, paged task list from Material/lists, with pull-to-refresh and
 * load-more. LoadData posts the current page and keyword and parses the body with fastjson into
 * TResultWrapper<TodayTaskLists>. On status 1 it clears the shared TodayTasks list for page 1, or
 * appends for later pages, then notifies the adapter built over that same list. Callers reload
 * from page 1 through setKey or the refresh callback. A failed or empty later page steps page back
 * so that load-more retries it.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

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
import com.flyco.tablayout.SegmentTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.FragmentShouLiAdapter;
import com.torvarix.gingerpower.adapter.TodayTaskRecordAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.StoreOrder;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.model.TodayTask;
import com.torvarix.gingerpower.model.TodayTaskLists;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class TodayTaskLeftFragment extends BaseFragment implements FragmentShouLiAdapter.RefreshDataListener {


    private List<StoreOrder> mList = new ArrayList<>();

    /**
     * Keyword sent with every request. It is empty by default and replaced through setKey.
     */
    String key = "";

    /**
     * status, push and position are only stored by their setters; LoadData sends just page and
     * keyword.
     */
    int status;

    int push;
    /**
     * 1-based page for the next request. Load-more raises it before sending.
     */
    int page = 1;
    int position;

    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private TextView tv_refresh_data;

    private TodayTaskRecordAdapter todayTaskRecordAdapter;
    private RecyclerView mRecyclerView;

    private SmartRefreshLayout smartRefreshLayout;
    public SegmentTabLayout mTabLayout;


    /**
     * Backing list shared with the adapter, which is notified after each change instead of
     * receiving a new list.
     */
    List<TodayTask> TodayTasks = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_base3);
        // Without an activity, or while not attached, nothing below runs: the views stay unbound
        // and no load starts.
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        tv_refresh_data = getViewById(R.id.tv_refresh_data);
        // Retry loads page 1 when a network is available. Otherwise it shows the no-network
        // message and keeps the button visible.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    page = 1;
                    LoadData();
                    tv_refresh_data.setVisibility(View.GONE);
                } else {
                    tv_refresh_data.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });

        smartRefreshLayout = getViewById(R.id.sm_refreshLayout);

        // Refresh restarts at page 1, so the response clears the list first.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                LoadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised without checking a total; the response's pageinfo decides whether
                // the end has been passed.
                page++;
                LoadData();
            }
        });
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over TodayTasks itself, so later changes to that list only need a
        // notify.
        todayTaskRecordAdapter = new TodayTaskRecordAdapter(R.layout.today_task_list_item, TodayTasks, getActivity());
        mRecyclerView.setAdapter(todayTaskRecordAdapter);
        // First load of page 1 behind the loading overlay; unlike retry, no network check is made
        // here.
        mLoading.setVisibility(View.VISIBLE);
        LoadData();
    }

    private void LoadData() {
        // Captures the page this request is for, since page may change before the response
        // arrives.
        final int reqPage = page;
        OkHttpUtils.post("Material/lists")
                .params("p", page + "")
                .params("keyword", key)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Both finish calls run because this callback serves refresh and
                        // load-more alike, also for an empty body or a failed request.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);

                            // The anonymous TypeReference subclass keeps the generic type, so
                            // fastjson can build TodayTaskLists inside the wrapper.
                            TypeReference<TResultWrapper<TodayTaskLists>> dataTypeReference = new TypeReference<TResultWrapper<TodayTaskLists>>() {
                            };
                            TResultWrapper<TodayTaskLists> result = JSON.parseObject(s, dataTypeReference);
                            // Status 1 marks success. Any other status shows the server's msg in
                            // the empty-state view.
                            if (result.getStatus() == 1) {
                                if (reqPage == 1) {
                                    TodayTasks.clear();
                                    // A first page whose pageinfo total is 1 is the only page, so
                                    // load-more is closed at once.
                                    if (result.getData().getPageinfo().getPage() == 1
                                            && result.getData().getPageinfo().getTotal() == 1) {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else if (result.getData().getPageinfo().getPage() > result.getData().getPageinfo().getTotal()) {
                                    // A later page beyond the total, for example page 4 when the
                                    // total is 3, ends loading with a toast. It returns without
                                    // touching the list, and page keeps its raised value.
                                    Toasts.show("没有更多数据了");
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    return;
                                }
                                // Items are appended. For page 1 the list was just cleared, so
                                // this replaces the contents.
                                if (result.getData().getList().length > 0) {
                                    nodata.setVisibility(View.GONE);
                                    List<TodayTask> tasks = Arrays.asList(result.getData().getList());
                                    for (int i = 0; i < tasks.size(); i++) {
                                        TodayTasks.add(tasks.get(i));
                                    }
                                } else {
                                    // An empty batch shows the no-records message, also on later
                                    // pages.
                                    nodata.setVisibility(View.VISIBLE);
                                    iv_no_network.setVisibility(View.GONE);
                                    iv_error.setVisibility(View.VISIBLE);
                                    txtNotData.setText("暂无相关记录");
                                }
                                todayTaskRecordAdapter.notifyDataSetChanged();
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                txtNotData.setText(result.getMsg());
                                // Steps back only if no newer request has moved page, so load-more
                                // asks for the same page again; page 1 is never lowered.
                                if (page == reqPage && page > 1) {
                                    page--;
                                }
                            }
                        } else if (page == reqPage && page > 1) {
                            // An empty body or a failure steps back under the same rule.
                            page--;
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Errors follow the empty-body path, which also finishes both indicators.
                        onResponse(isFromCache, "", null, response);
                    }
                });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * These setters only store their value and start no load.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A new keyword restarts at page 1 and loads at once, which needs initView to have bound the
     * views.
     */
    public void setKey(String key) {
        this.key = key;
        page = 1;
        LoadData();
    }

    public void setPush(int push) {
        this.push = push;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTabLayout(SegmentTabLayout tabLayout) {
        this.mTabLayout = tabLayout;
    }


    /**
     * Called through the adapter's RefreshDataListener; reloads from page 1.
     */
    @Override
    public void refresh() {
        page = 1;
        LoadData();
    }
}
