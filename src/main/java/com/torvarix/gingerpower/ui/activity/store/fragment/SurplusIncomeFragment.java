/*
 * Shows the paged income list from Account/surplusList, always requested with type "income" and
 * filtered by values from EventBus. initView wires pull-to-refresh, load-more and the retry
 * button, and loads page 1 when a network is available. LoadData posts the current filter with a
 * page number. Its callback either fills the adapter for page 1, reusing it when last_index is 1,
 * or appends a later page, and then ends the refresh state. p and all_p are shared paging state,
 * and SurPlusEvent messages with index 1 replace the filter and reload. initHead can fill a
 * summary header from a response's income or outcome breakdown, chosen by index.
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

public class SurplusIncomeFragment extends BaseFragment {
    /**
     * Set in onCreate from the arguments, default 0. initHead compares it with 1 and 2 to choose
     * the income or outcome breakdown.
     */
    private int index;
    private RecyclerView mRecyclerView;
    private RelativeLayout mLoading, nodata;
    private SmartRefreshLayout mRefreshLayout;
    private SurplusAdapter mAdapter;
    /**
     * Checked in the page-1 branch. A value of 1 reuses the current adapter through setNewData;
     * any other value builds a new adapter.
     */
    private int last_index;
    private List<SurplusBean> mList;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData, tv_refresh_data;

    /**
     * 1-based page cursor. Refresh and retry reset it, load-more advances it, and an empty or
     * failed later page steps it back. all_p is the page total that limits load-more.
     */
    private int p = 1;
    private int all_p;
    private String start_date, end_date;
    /**
     * Fixed to "income" and sent as the type parameter on each request, together with the date and
     * flag filters that SurPlusEvent overwrites.
     */
    private String type = "income";
    private int orderdown = 0;
    private int syscharge = 0;
    private int dotransfer = 0;
    private int receivetransfer = 0;
    private int charge = 0;
    private int docharge = 0;
    private int receivecharge = 0;

    /**
     * Keeps index in the argument bundle so that it is restored when the fragment is re-created.
     */
    public static SurplusIncomeFragment newInstance(int index) {
        SurplusIncomeFragment fragment = new SurplusIncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments() != null ? getArguments().getInt("index") : 0;
        // The bus registration made here is removed in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_surplus_income);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        // A pull-down always reloads from page 1 with the current filter.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                p = 1;
                LoadData(p, type);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Loads the next page only while p is below all_p. For example, p 2 with all_p 2
                // just closes the footer. Before the first response all_p is 0, so no extra page
                // is requested.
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
        // Retry performs the same network check as the startup code. It either shows the spinner
        // and reloads page 1, or shows the no-network panel and the tap-to-retry text again.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    tv_refresh_data.setVisibility(View.GONE);
                    p = 1;
                    LoadData(p, type);
                } else {//连接失败
                    tv_refresh_data.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
        // The startup load must follow the view lookups, since both branches set the visibility of
        // those views.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            tv_refresh_data.setVisibility(View.GONE);
            p = 1;
            LoadData(p, type);
        } else {//连接失败
            tv_refresh_data.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    /**
     * Builds the filter form from the fields at call time and posts it with page p. Because the
     * parameter p shadows the field, the callback decides between replace and append by the page
     * this request asked for.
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
        OkHttpUtils.post("Account/surplusList")
                .params("p", p + "")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        mLoading.setVisibility(View.GONE);
                        // An empty body hides the spinner and ends the refresh or load-more.
                        if (!StringUtils.isEmpty(t)) {
                            SurplusModel data = Gsons.Builder().fromJson(t, SurplusModel.class);
                            //总界面数--
                            try {
                                if (!StringUtils.isAllFieldNull(data.getData().getPageinfo())) {
                                    all_p = data.getData().getPageinfo().getTotal();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mList = data.getData().getList();
                            if (p == 1) {
                                // When last_index is 1, the existing adapter gets the new list in
                                // place. Otherwise a new adapter is created and attached, which
                                // drops rows from earlier pages.
                                if (last_index == 1) {
                                    mAdapter.setNewData(mList);
                                } else {
                                    mAdapter = new SurplusAdapter(R.layout.item_surplus, mList);
                                    int header_index = index;
                                    mRecyclerView.setAdapter(mAdapter);
                                }
                                // Set on whichever adapter is current. It opens
                                // SurplusDetailsActivity with the clicked row's id from this
                                // response, and adds name and avatar URL only when agent info
                                // exists.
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
                                // getResources fails once the fragment is detached, and the reply
                                // may arrive after that.
                                if (isAdded()) {
                                    mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                                }
                                mRefreshLayout.finishRefresh();
                            } else {
                                mAdapter.addData(mList);
                                mRefreshLayout.finishLoadMore();
                            }
                        } else if (p == 1) {
                            // An empty or failed page 1 only ends the refresh animation and leaves
                            // the current rows.
                            mRefreshLayout.finishRefresh();
                        } else {
                            // A failed later page always moves the cursor back one. For example, a
                            // failed page 4 leaves p at 3, so the next load-more asks for page 4
                            // again.
                            SurplusIncomeFragment.this.p = p - 1;
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Failures take the empty-body branch of onResponse, which hides the
                        // spinner, ends the refresh state and rolls back the page.
                        onResponse(isFromCache, "", null, response);
                    }
                });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Inflates the summary header using the RecyclerView's parent for layout params, without
     * attaching it there, and adds it to mAdapter as a header, so the adapter must already exist.
     * With index 1 the five rows show the income categories and their total. With index 2 the
     * first three rows show outcome categories, the syscharge row is hidden and the total row
     * shows the outcome total. Any other index leaves the inflated defaults. Amounts are formatted
     * through the rmb_X string.
     */
    private void initHead(SurplusModel.DataBean data) {
        View header_view = getLayoutInflater().inflate(R.layout.surplus_head, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addHeaderView(header_view);
        TextView tv_receivetransfer = header_view.findViewById(R.id.tv_receivetransfer);
        TextView tv_receivetransfer_p = header_view.findViewById(R.id.tv_receivetransfer_p);
        TextView tv_receivecharge = header_view.findViewById(R.id.tv_receivecharge);
        TextView tv_receivecharge_p = header_view.findViewById(R.id.tv_receivecharge_p);
        TextView tv_charge = header_view.findViewById(R.id.tv_charge);
        TextView tv_charge_p = header_view.findViewById(R.id.tv_charge_p);
        TextView tv_syscharge = header_view.findViewById(R.id.tv_syscharge);
        TextView tv_syscharge_p = header_view.findViewById(R.id.tv_syscharge_p);
        TextView tv_total = header_view.findViewById(R.id.tv_total);
        TextView tv_total_p = header_view.findViewById(R.id.tv_total_p);
        LinearLayout ll_syscharge = header_view.findViewById(R.id.ll_syscharge);
        if (index == 1) {
            tv_receivetransfer.setText(data.getIncome().getReceivetransfer().getName());
            tv_receivetransfer_p.setText(getResources().getString(R.string.rmb_X, data.getIncome().getReceivetransfer().getMoney()));
            tv_receivecharge.setText(data.getIncome().getReceivecharge().getName());
            tv_receivecharge_p.setText(getResources().getString(R.string.rmb_X, data.getIncome().getReceivecharge().getMoney()));
            tv_charge.setText(data.getIncome().getCharge().getName());
            tv_charge_p.setText(getResources().getString(R.string.rmb_X, data.getIncome().getCharge().getMoney()));
            tv_syscharge.setText(data.getIncome().getSyscharge().getName());
            tv_syscharge_p.setText(getResources().getString(R.string.rmb_X, data.getIncome().getSyscharge().getMoney()));
            tv_total.setText(data.getIncome().getTotal().getName());
            tv_total_p.setText(getResources().getString(R.string.rmb_X, data.getIncome().getTotal().getMoney()));
        } else if (index == 2) {
            // Outcome reuses the income row ids: the receivetransfer row shows orderdown, the
            // receivecharge row shows dotransfer, and the charge row shows docharge.
            tv_receivetransfer.setText(data.getOutcome().getOrderdown().getName());
            tv_receivetransfer_p.setText(getResources().getString(R.string.rmb_X, data.getOutcome().getOrderdown().getMoney()));
            tv_receivecharge.setText(data.getOutcome().getDotransfer().getName());
            tv_receivecharge_p.setText(getResources().getString(R.string.rmb_X, data.getOutcome().getDotransfer().getMoney()));
            tv_charge.setText(data.getOutcome().getDocharge().getName());
            tv_charge_p.setText(getResources().getString(R.string.rmb_X, data.getOutcome().getDocharge().getMoney()));
            ll_syscharge.setVisibility(View.GONE);
            tv_total.setText(data.getOutcome().getTotal().getName());
            tv_total_p.setText(getResources().getString(R.string.rmb_X, data.getOutcome().getTotal().getMoney()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. The all-records list uses the same event
     * type with index 0, so this handler acts only on index 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SurPlus(SurPlusEvent event) {
        if (event.getIndex() == 1) {
            // Starts the refresh animation, which the page-1 reply closes. The LoadData call below
            // runs after the new filter values are stored, so it requests page 1 with them.
            mRefreshLayout.autoRefresh();
            this.start_date = event.getStart_date();
            this.end_date = event.getEnd_date();
            this.orderdown = event.getOrderdown();
            this.syscharge = event.getSyscharge();
            this.dotransfer = event.getDotransfer();
            this.receivetransfer = event.getReceivetransfer();
            this.charge = event.getCharge();
            this.docharge = event.getDocharge();
            this.receivecharge = event.getReceivecharge();
            LoadData(1, type);
        }

    }
}
