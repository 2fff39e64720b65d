/*
 * Shows a paged list of unsettled records from "SelfWare/unsettleList", filtered by the "id"
 * argument sent as type. initView sets up pull-to-refresh and load-more, then initNetView either
 * requests the current page or shows the no-network state with a retry button. The loadData
 * callback builds a new SettleRecordAdapter for page 1 and appends rows for later pages. Tapping a
 * row opens SettledDetailsActivity with that record's id. The fields p and all_p carry paging
 * state between the listeners and the callbacks.
 */
package com.torvarix.gingerpower.ui.fragment;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.AfterSaleSection;
import com.torvarix.gingerpower.adapter.SettleRecordAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.AfterSaleListModel;
import com.torvarix.gingerpower.model.SettleRecordModel;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.SettledDetailsActivity;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

//待结算列表

public class TobeSettledFragment extends BaseFragment {


    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based page that the next request asks for. Load-more increments it and refresh resets it.
     */
    private int p = 1;
    /**
     * Set by refresh but never read. The callback decides whether to rebuild by checking p == 1.
     */
    private boolean is_refresh;

    /**
     * Taken from the "id" argument, 0 without arguments, and sent as the "type" parameter.
     */
    private int index;
    /**
     * Updated from pageinfo.total on each response that has pageinfo. While it stays 0, load-more
     * always stops at once.
     */
    private int all_p;


    private AfterSaleSection section;

    private SectionedRecyclerViewAdapter sectionAdapter;

    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private List<AfterSaleListModel.DataBean.ListBean.ItemBean> mList;

    //结算记录适配器
    private SettleRecordAdapter mCashAdapter;


    public static TobeSettledFragment newInstance(int status) {
        TobeSettledFragment fragment = new TobeSettledFragment();
        Bundle args = new Bundle();
        args.putInt("id", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments() != null ? getArguments().getInt("id") : 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_after_sale);

        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        //section adapter
        sectionAdapter = new SectionedRecyclerViewAdapter();

        // Restarting at page 1 makes the callback replace the adapter rather than append to it.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                p = 1;
                is_refresh = true;

                loadData(p);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                        // Only asks for a page while p < all_p. For example, with all_p = 2 and p
                        // = 2 the indicator just ends.
                        if (p < all_p) {
                            p++;

                            // 上拉加载
                            loadData(p);
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                }
        );

        initNetView();
    }


    //初始化 网络视图
    private void initNetView() {
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        //网络异常
        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网络异常，重新刷新数据
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);


                    loadData(p);
                    // Hides the retry text once a request has been sent. The loading overlay stays
                    // until the callback hides it.
                    getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });

//首次加载网络
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);

            // The first request uses p, which starts at 1, so the callback creates the adapter.
            loadData(p);
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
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

    //获取待结算列表
    private void loadData(int p) {
        // Both parameters are sent as strings.
        OkHttpUtils.post("SelfWare/unsettleList").params("p", p + "").params("type", index + "").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(result)) {
                    SettleRecordModel model = Gsons.Builder().fromJson(result, SettleRecordModel.class);
                    // pageinfo.total is parsed as an integer. A non-numeric total throws
                    // NumberFormatException. Without pageinfo, all_p keeps its earlier value.
                    if (!ObjectUtils.isEmpty(model.getData().getPageinfo())) {
                        all_p = Integer.parseInt(model.getData().getPageinfo().getTotal());
                    }
                    // Page 1 always gets a new adapter, so the click listener and empty view must
                    // be attached again each time.
                    if (p == 1) { //首次加载数据
                        mCashAdapter = new SettleRecordAdapter(R.layout.item_cash_record, model.getData().getList());
                        mRecyclerView.setAdapter(mCashAdapter);

                        mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // A rapid repeat tap returns early, so one row does not open the
                                // details screen twice.
                                if (StringUtils.isFastClick()) return;
                                // 结算详情
                                SettleRecordModel.DataBean.ListBean data = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                Intent intent = new Intent(getContext(), SettledDetailsActivity.class);
                                intent.putExtra("id", data.getId());
                                startActivity(intent);
                            }
                        });

                        // The empty view appears when the first page's list is empty.
                        mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                        mRefreshLayout.finishRefresh();
                    } else {
                        //加载完成
                        mRefreshLayout.finishLoadMore();
                        // Appends to the adapter created by page 1. A later page only arrives
                        // after page 1 succeeded, because load-more needs all_p > 1.
                        mCashAdapter.addData(model.getData().getList());
                    }
                } else if (p == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // Reduces p only if it still equals the failed page. A failed page 3 sets p to
                    // 2, so the next load-more retries page 3.
                    if (TobeSettledFragment.this.p == p) TobeSettledFragment.this.p = p - 1;
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Errors go through onResponse with an empty body, so the overlay is hidden and
                // the refresh or load-more is ended.
                onResponse(isFromCache, "", null, response);
            }
        });
    }

}
