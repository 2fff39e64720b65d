/*
 * Shows a paged list of outgoing balance records fetched by POST from Account/surplusList, with
 * pull-to-refresh and load-more. Each request carries the fixed type "outcome", the page number p,
 * and the date range and filter flags held in fields. A page-1 response builds a new adapter and
 * item-click handler. Later pages are appended to that adapter. Filter changes arrive as
 * SurPlusEvent over EventBus, which is registered in onCreate and unregistered in onDestroy, and
 * they cause a reload from page 1.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.SurplusAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SurPlusEvent;
import com.torvarix.gingerpower.model.SurplusBean;
import com.torvarix.gingerpower.model.SurplusModel;
import com.torvarix.gingerpower.ui.activity.store.account.SurplusDetailsActivity;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 列表
 */

public class SurplusOutComeFragment extends BaseFragment {
    /**
     * Holds the batch from the most recent response. On page 1 it backs the new adapter; on later
     * pages it is the batch passed to addData.
     */
    private List<SurplusBean> mList;
    private SurplusAdapter mAdapter;
    /**
     * Read from the arguments bundle in onCreate.
     */
    private int index;

    /**
     * Current 1-based page. Refresh and retry set it to 1, load-more raises it, and it is stepped
     * back when a later page comes back empty or fails.
     */
    private int p = 1;
    /**
     * Page count from the last response's pageinfo total. Load-more requests another page only
     * while p is below it; for example, with p=3 and all_p=3 the indicator is just closed.
     */
    private int all_p;
    /**
     * Sent as the type parameter on every request; nothing in this class changes it.
     */
    private String type = "outcome";
    /**
     * Date bounds, sent as begintime and endtime. They stay unset until a matching SurPlusEvent
     * supplies them.
     */
    private String start_date;
    private String end_date;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private TextView tv_refresh_data;
    /**
     * Filter flags sent unchanged with each request. They are 0 by default, and each matching
     * SurPlusEvent replaces them all together.
     */
    private int orderdown = 0;
    private int syscharge = 0;
    private int dotransfer = 0;
    private int receivetransfer = 0;
    private int charge = 0;
    private int docharge = 0;
    private int receivecharge = 0;

    /**
     * Puts index into the arguments bundle so it is restored with the fragment; onCreate reads it
     * back.
     */
    public static SurplusOutComeFragment newInstance(int index) {
        SurplusOutComeFragment fragment = new SurplusOutComeFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, index falls back to 0.
        index = getArguments() != null ? getArguments().getInt("index") : 0;
        // The subscription lasts from onCreate to onDestroy. SurPlus calls mRefreshLayout, so
        // events are expected only after initView has bound it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_surplus_outcome);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        // Pull-to-refresh restarts at page 1, which makes LoadData rebuild the adapter instead of
        // appending.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                p = 1;
                LoadData(p, type);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Past the last page no request is sent and the load-more indicator is closed at
                // once.
                if (p < all_p) {
                    p++;
                    LoadData(p, type);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        tv_refresh_data = getViewById(R.id.tv_refresh_data);
        // Retry repeats the start-up check. With a network it hides the empty state and loads page
        // 1; otherwise it keeps the no-network message and the retry button visible.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    tv_refresh_data.setVisibility(View.GONE);
                    p = 1;
                    LoadData(p, type);
                } else {
                    tv_refresh_data.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
        // Initial load: with a network it shows the loading overlay and requests page 1; without
        // one it shows the no-network state and sends nothing.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            tv_refresh_data.setVisibility(View.GONE);
            p = 1;
            LoadData(p, type);
        } else {
            tv_refresh_data.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    /**
     * The parameter p is the page being requested and shadows the field. The callback uses it to
     * choose between replacing and appending, and compares it with the field to see whether
     * another request has since moved the page.
     */
    private void LoadData(int p, String type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("begintime", start_date);
        httpParams.put("endtime", end_date);
        httpParams.put("orderdown", orderdown);
        httpParams.put("syscharge", syscharge);
        httpParams.put("dotransfer", dotransfer);
        httpParams.put("receivetransfer", receivetransfer);
        httpParams.put("charge", charge);
        httpParams.put("docharge", docharge);
        httpParams.put("receivecharge", receivecharge);
        httpParams.put("type", type);
        // The page goes as the string parameter p, alongside the filter parameters.
        OkHttpUtils.post("Account/surplusList").params("p", "" + p).params(httpParams).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, final String s, Request request, @Nullable Response response) {
                // The loading overlay is hidden for every response. With an empty body, the
                // refresh or load-more indicator is finished without changing the list.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    // Gson parses the body into SurplusModel. all_p and mList are taken from it
                    // before the code branches on the requested page.
                    final SurplusModel data = Gsons.Builder().fromJson(s, SurplusModel.class);
                    all_p = data.getData().getPageinfo().getTotal();
                    mList = data.getData().getList();
                    // Page 1 replaces the whole adapter, so rows from earlier pages are dropped
                    // and the list starts over.
                    if (p == 1) {
                        mList = data.getData().getList();
                        mAdapter = new SurplusAdapter(R.layout.item_surplus, mList);
                        mRecyclerView.setAdapter(mAdapter);
                        // Opens SurplusDetailsActivity with the tapped record's id. The agent name
                        // and head image URL are added only when the record has agentinfo. The
                        // record is looked up by position in this page-1 response's list.
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(getActivity(), SurplusDetailsActivity.class);
                                if (data.getData().getList().get(position).getAgentinfo() != null) {
                                    intent.putExtra("name", data.getData().getList().get(position).getAgentinfo().getName());
                                    intent.putExtra("headimgurl", data.getData().getList().get(position).getAgentinfo().getHeadimgurl());
                                }
                                intent.putExtra("id", data.getData().getList().get(position).getId());
                                startActivity(intent);
                            }
                        });
                        // getResources needs the fragment attached, so the empty view is set only
                        // while it is added.
                        if (isAdded()) {
                            mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                        }
                        mRefreshLayout.finishRefresh();
                    } else {
                        // Later pages are appended to the adapter built for page 1.
                        mAdapter.addData(mList);
                        mRefreshLayout.finishLoadMore();
                    }
                } else if (p == 1) {
                    // An empty or failed page-1 load only stops the refresh indicator; the list
                    // already shown stays.
                    mRefreshLayout.finishRefresh();
                } else {
                    // The page is stepped back only if no other request has changed it since, so
                    // the next load-more asks for the same page again. For example, if loading
                    // page 3 fails while the field is 3, the field becomes 2.
                    if (SurplusOutComeFragment.this.p == p) SurplusOutComeFragment.this.p = p - 1;
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Failures take the same path as an empty body.
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    /**
     * Inflates a summary header into mAdapter, so the adapter must already exist. Each text view
     * gets the outcome entry the code assigns; for example, tv_receivetransfer shows orderdown and
     * tv_receivecharge shows dotransfer. The total is filled from the outcome total.
     */
    private void initHead(SurplusModel.DataBean dataBean) {
        View headerView = getLayoutInflater().inflate(R.layout.surplus_head, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addHeaderView(headerView);
        TextView tv_receivetransfer = headerView.findViewById(R.id.tv_receivetransfer);
        TextView tv_receivetransfer_p = headerView.findViewById(R.id.tv_receivetransfer_p);
        TextView tv_receivecharge = headerView.findViewById(R.id.tv_receivecharge);
        TextView tv_receivecharge_p = headerView.findViewById(R.id.tv_receivecharge_p);
        TextView tv_charge = headerView.findViewById(R.id.tv_charge);
        TextView tv_charge_p = headerView.findViewById(R.id.tv_charge_p);
        TextView tv_syscharge = headerView.findViewById(R.id.tv_syscharge);
        TextView tv_syscharge_p = headerView.findViewById(R.id.tv_syscharge_p);
        TextView tv_total = headerView.findViewById(R.id.tv_total);
        TextView tv_total_p = headerView.findViewById(R.id.tv_total_p);
        LinearLayout ll = headerView.findViewById(R.id.ll_syscharge);
        tv_receivetransfer.setText(dataBean.getOutcome().getOrderdown().getName());
        tv_receivetransfer_p.setText(getResources().getString(R.string.rmb_X,
                dataBean.getOutcome().getOrderdown().getMoney()));
        tv_receivecharge.setText(dataBean.getOutcome().getDotransfer().getName());
        tv_receivecharge_p.setText(getResources().getString(R.string.rmb_X,
                dataBean.getOutcome().getDotransfer().getMoney()));
        tv_charge.setText(dataBean.getOutcome().getDocharge().getName());
        tv_charge_p.setText(getResources().getString(R.string.rmb_X,
                dataBean.getOutcome().getDocharge().getMoney()));
        // Hides the system-charge row; its two text views are never filled.
        ll.setVisibility(View.GONE);
        tv_total.setText(dataBean.getOutcome().getTotal().getName());
        tv_total_p.setText(getResources().getString(R.string.rmb_X,
                dataBean.getOutcome().getTotal().getMoney()));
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to, or holding, this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SurPlus(SurPlusEvent event) {
        // Only events with index 2 apply to this list; all others are ignored.
        if (event.getIndex() == 2) {
            // Shows the refresh indicator. The filters are then copied into fields, and the
            // LoadData call below requests page 1 with them; its page-1 branch finishes the
            // refresh.
            mRefreshLayout.autoRefresh();
            start_date = event.getStart_date();
            end_date = event.getEnd_date();
            orderdown = event.getOrderdown();
            syscharge = event.getSyscharge();
            dotransfer = event.getDotransfer();
            receivetransfer = event.getReceivetransfer();
            charge = event.getCharge();
            docharge = event.getDocharge();
            receivecharge = event.getReceivecharge();
            LoadData(1, type);
        }
    }
}
