/*
 * Shows a paged, pull-to-refresh list of surplus records loaded from Account/surplusList, filtered
 * by values delivered through EventBus. initView binds the views, wires refresh, load-more and the
 * retry button, and loads page 1 when a network is available. Every request goes through LoadData:
 * its callback rebuilds the adapter for page 1 or appends for later pages, then ends the matching
 * refresh state. The fields p and all_p hold the paging state: the listeners move p, and each
 * response sets all_p. A SurPlusEvent with index 0 replaces the filter fields and reloads page 1;
 * bus registration spans onCreate to onDestroy.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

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
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SurplusFragment extends BaseFragment {

    /**
     * Read in onCreate from the argument bundle, with 0 when no arguments are set.
     */
    private int index;
    private RecyclerView mRecyclerView;
    private RelativeLayout mLoading, nodata;
    private SmartRefreshLayout mRefreshLayout;
    private SurplusAdapter mAdapter;
    private List<SurplusBean> mList;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData, tv_refresh_data;

    /**
     * Current 1-based page. Refresh and retry reset it to 1, load-more increments it, and a failed
     * later page steps it back. all_p is the page total from the last response and caps load-more.
     */
    private int p = 1;
    private int all_p;
    private String start_date, end_date;
    /**
     * Sent unchanged as the type parameter on every request. The date and flag fields below are
     * the current filter; SurPlusEvent overwrites them, and the flags stay 0 until then.
     */
    private String type = "";
    private int orderdown = 0;
    private int syscharge = 0;
    private int dotransfer = 0;
    private int receivetransfer = 0;
    private int charge = 0;
    private int docharge = 0;
    private int receivecharge = 0;

    /**
     * Stores index in the fragment arguments, which survive fragment re-creation, unlike a
     * constructor argument.
     */
    public static SurplusFragment newInstance(int index) {
        SurplusFragment fragment = new SurplusFragment();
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
        // Registration is paired with unregister in onDestroy; without that, the bus would keep a
        // reference to this fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_surplus);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        // Pulling down restarts paging at page 1 with the current filter.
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
                // Requests another page only while p is below all_p. For example, with all_p 3 and
                // p 3 the footer just closes. all_p is 0 before any response, so load-more only
                // closes the footer.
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
        // The retry button repeats the startup check. With a network it shows the spinner and
        // reloads page 1; otherwise it keeps the no-network panel and the tap-to-retry text.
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
        // The initial load runs after every lookup above, because both branches change the
        // visibility of those views.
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
     * Builds the filter form from the fields at call time and posts it with page p. The parameter
     * p shadows the field, so the callback branches on the page this request asked for, not on
     * what the field holds when the reply arrives.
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
        L.e("---11--" + httpParams.toString());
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
                            if (!StringUtils.isAllFieldNull(data.getData().getPageinfo())) {
                                all_p = data.getData().getPageinfo().getTotal();
                            }
                            mList = data.getData().getList();
                            // Page 1 builds a new adapter over the fresh list, which drops earlier
                            // pages. Later pages are appended to the existing adapter.
                            if (p == 1) {
                                mList = data.getData().getList();
                                mAdapter = new SurplusAdapter(R.layout.item_surplus, mList);
                                mRecyclerView.setAdapter(mAdapter);
                                // The listener takes the clicked row from this response's list and
                                // opens SurplusDetailsActivity with its id. It adds name and
                                // avatar URL only when agent info is present.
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
                                // getResources throws while the fragment is detached, and a slow
                                // reply can arrive after detaching.
                                if (isAdded()) {
                                    mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                                }
                                mRefreshLayout.finishRefresh();
                            } else {
                                mAdapter.addData(mList);
                                mRefreshLayout.finishLoadMore();
                            }
                        } else if (p == 1) {
                            // An empty or failed page 1 only closes the refresh; the list already
                            // shown stays.
                            mRefreshLayout.finishRefresh();
                        } else {
                            // A failed later page steps the field back so the next load-more asks
                            // for the same page again. This happens only if no newer request moved
                            // p in the meantime. For example, if page 3 fails while p is 3, p
                            // becomes 2.
                            if (SurplusFragment.this.p == p) SurplusFragment.this.p = p - 1;
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Errors reuse the empty-body path of onResponse, so hiding the spinner,
                        // closing the refresh state and rolling back the page all happen in one
                        // place.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it touches views. The income list uses the same event
     * type with index 1, so this handler acts only on index 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SurPlus(SurPlusEvent event) {
        if (event.getIndex() == 0) {
            // Starts the refresh animation, which finishRefresh closes when the page-1 reply
            // arrives. The explicit LoadData call below runs after the fields are copied, so it
            // sends the new filter.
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
