/*
 * Shows a paged list of store orders, fetched by POST to "Examine/lists" with the status, page,
 * payway and keyword as parameters. Pull-to-refresh, the retry text, setKey and the adapter's
 * refresh callback all reset page to 1 and reload, while load-more moves to the next page. Each
 * successful response either replaces or extends the shared mList that the adapter displays, and
 * it toggles the empty or error panel. A failed request rolls a load-more page back. The status,
 * position and push values must be set before initView, because the first load and the adapter use
 * them there.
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
import com.torvarix.gingerpower.adapter.StoreOrderAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.StoreOrder;
import com.torvarix.gingerpower.model.StoreOrderModel;
import com.torvarix.gingerpower.model.TResultWrapper;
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

/**
 * The adapter reaches refresh() through the RefreshDataListener it is given, so it can ask for a
 * reload from page 1.
 */
public class StoreOrderFragment extends BaseFragment implements FragmentShouLiAdapter.RefreshDataListener {
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout mLoading, nodata;
    private RecyclerView mRecyclerView;
    /**
     * This is the same list instance handed to the adapter, so it is only cleared and appended to,
     * never replaced, and notifyDataSetChanged then shows its current contents.
     */
    private List<StoreOrder> mList = new ArrayList<>();
    private StoreOrderAdapter mAdapter;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData, tv_refresh_data;
    /**
     * status and position together pick the payway sent with each request, and status and push are
     * also passed to the adapter.
     */
    int status;
    int push;
    int position;
    public SegmentTabLayout mTabLayout;
    /**
     * The keyword is sent on every request. It stays empty until setKey is called.
     */
    String key = "";
    /**
     * The page is 1-based and is sent as "p". Load-more raises it before the request, and onError
     * lowers it again.
     */
    int page = 1;

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The keyword changes immediately reload the list from the first page.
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

    public void setTabLayout(SegmentTabLayout mTabLayout) {
        this.mTabLayout = mTabLayout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_base);
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        tv_refresh_data = getViewById(R.id.tv_refresh_data);
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is made only when a network is available. Otherwise the no-network
                // panel and the retry text stay visible.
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
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                LoadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the call. If the request fails, onError steps it back
                // so the next load-more asks for the same page again.
                page++;
                LoadData();
            }
        });
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads status and push only here, so later calls to setStatus or setPush do
        // not reach it.
        mAdapter = new StoreOrderAdapter(R.layout.item_store_order, mList, getContext());
        mAdapter.setRefreshDataListener(this);
        mAdapter.setStatus(status);
        mAdapter.setPush(push);
        mRecyclerView.setAdapter(mAdapter);
        mLoading.setVisibility(View.VISIBLE);
        LoadData();
    }

    /**
     * The payway is kept as a field so that the adapter receives the same value that was sent with
     * the request.
     */
    String payway = "";

    private void LoadData() {
        payway = "";
        // For status 0, position 0 gives "warehouse" and any other position gives "surplus". For
        // other statuses, 0 gives "warehouse", 1 gives "surplus" and 2 or more gives "self". For
        // example, status 1 with position 2 sends "self".
        if (status == 0) {
            if (position == 0) {
                payway = "warehouse";
            } else {
                payway = "surplus";
            }
        } else {
            if (position == 0) {
                payway = "warehouse";
            } else if (position == 1) {
                payway = "surplus";
            } else {
                payway = "self";
            }
        }
        // For example, status 0, page 2, position 1 and an empty key post status=0, p=2,
        // payway=surplus and keyword as an empty string.
        PostRequest postRequest = OkHttpUtils.post("Examine/lists")
                .params("status", "" + status)
                .params("p", "" + page).params("payway", payway).params("keyword", key);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                L.e("URL", s);
                // An empty body hides only the loading view. The refresh and load-more indicators
                // are not finished on this path.
                if (!StringUtils.isEmpty(s)) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    TResultWrapper<StoreOrderModel> result = JSON.parseObject(s, new TypeReference<TResultWrapper<StoreOrderModel>>() {
                    });
                    if (result.getStatus() == 1) {
                        // For status 0 the response also carries counts, and the parent's segment
                        // titles are rebuilt from them. With 3 unreviewed and 5 reviewed this
                        // gives "待审核(3)" and "已审核(5)". The selected segment stays as it was, as
                        // a refresh may come while the second segment is shown.
                        if (status == 0) {
                            String unpassed = result.getData().getNumber().getUnpass();
                            String passed = result.getData().getNumber().getPassed();
                            String[] mTitles = {"待审核(" + unpassed + ")", "已审核(" + passed + ")"};
                            if (mTabLayout != null) {
                                mTabLayout.setTabData(mTitles);
                                mTabLayout.setCurrentTab(mTabLayout.getCurrentTab());
                                mTabLayout.notifyDataSetChanged();
                            }
                        }
                        // Page 1 clears the list first, so a refresh replaces the old rows. For a
                        // later page, if the returned page number is greater than the returned
                        // total (for example 4 against 3), the list is left as it is and load-more
                        // is marked as having no more data.
                        if (page == 1) {
                            mList.clear();
                        } else {
                            if (result.getData().getPageinfo().getPage() > result.getData().getPageinfo().getTotal()) {
                                Toasts.show("没有更多数据了");
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }
                        }
                        StoreOrder[] goodsOders = result.getData().getList();
                        // A non-empty array is appended. An empty array on a page after the first
                        // changes neither the list nor the panel.
                        if (goodsOders.length > 0) {
                            nodata.setVisibility(View.GONE);
                            List<StoreOrder> lis = Arrays.asList(goodsOders);
                            for (int j = 0; j < lis.size(); j++) {
                                mList.add(lis.get(j));
                            }
                        } else if (page == 1) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            // The background is cleared so that only the empty-orders image shows
                            // in this view.
                            iv_error.setBackgroundResource(0);
                            iv_error.setImageResource(R.drawable.ic_guanli_oder_empty);
                            txtNotData.setText("暂无订单");
                        }
                        // The adapter is given the current payway on every successful response,
                        // before it redraws.
                        mAdapter.setPayway(payway);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(result.getMsg());
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                tv_refresh_data.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                iv_no_network.setVisibility(View.VISIBLE);
                iv_error.setVisibility(View.GONE);
                txtNotData.setText("网络君已失联，刷新试试哦");
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Page 1 is never lowered, so a failed refresh retries page 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void refresh() {
        page = 1;
        LoadData();
    }
}
