/*
 * Shows a paged list of cash records from the SelfWare/settleBankList endpoint in a
 * pull-to-refresh RecyclerView, and opens a detail screen for a tapped row. initNetView wires the
 * retry button, starts the first load or shows the offline state, and then sets up the
 * RecyclerView and the refresh and load-more listeners. LoadData posts the page number, and its
 * callback either installs a new adapter for page 1 or appends rows for later pages. The field p
 * tracks the last page requested and all_p the last page the server reports. A network error on a
 * later page lowers p again, while an empty body only closes the animation.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.CashRecordAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.CashRecordModel;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.CashDetailsActivity2;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ZiZhuRecordsFragment extends BaseFragment {

    /**
     * Last page requested, counting from 1. Refresh and retry reset it to 1, load-more raises it,
     * and a network error on that later page lowers it again.
     */
    private int p = 1;
    /**
     * Filled from the response's page info and compared with p by load-more. While it is still 0,
     * every load-more ends immediately without a request.
     */
    private int all_p;
    private RecyclerView mRecyclerView;
    private CashRecordModel data;
    private SmartRefreshLayout mRefreshLayout;
    private CashRecordAdapter mCashAdapter;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;

    public static ZiZhuRecordsFragment newInstance(int item) {
        ZiZhuRecordsFragment fragment = new ZiZhuRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onUserVisible() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_zizhu_record);
        initNetView();
    }

    private void initNetView() {
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        // With a connection, the retry button starts over at page 1 behind the loading view and
        // hides itself. Without one, it stays visible with the offline picture and message.
        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    p = 1;
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData(p);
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
        // Runs the first load, or shows the offline state, using the same steps as the retry
        // button.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            p = 1;
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData(p);
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        // Pull-to-refresh asks for page 1 again, and LoadData answers page 1 by replacing the
        // adapter and its rows.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                p = 1;
                LoadData(p);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Another page is requested only while p is below all_p, so with p = 4 and all_p =
                // 4 the animation just ends. p is raised first so LoadData gets the new number.
                if (p < all_p) {
                    p = p + 1;
                    LoadData(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }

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
     * The parameter p shadows the field and is captured by the callback, so each response is
     * handled for the page it requested even after the field changes. Only the page number is
     * posted.
     */
    private void LoadData(final int p) {
        OkHttpUtils.post("SelfWare/settleBankList")
                .params("p", "" + p)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        // The loading view is hidden for every response, empty or not.
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)) {
                            L.e("test_dev", "自助提现记录:" + s);
                            data = Gsons.Builder().fromJson(s, CashRecordModel.class);
                            // all_p is updated only when page info is present, and otherwise keeps
                            // its last value.
                            if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                                all_p = data.getData().getPageinfo().getTotal();
                            }
                            // Page 1 builds a new adapter, click listener and empty view, which
                            // drops the rows of any earlier pages.
                            if (p == 1) {
                                mCashAdapter = new CashRecordAdapter(R.layout.item_cash_record, data.getData().getList());
                                mRecyclerView.setAdapter(mCashAdapter);
                                mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // isFastClick ignores rapid repeat taps. The tapped row
                                        // comes from the adapter's current data, and its id is
                                        // passed to the detail screen as "id".
                                        if (StringUtils.isFastClick()) return;
                                        CashRecordModel.DataBean.ListBean bean = (CashRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                        Intent intent = new Intent(getActivity(), CashDetailsActivity2.class);
                                        intent.putExtra("id", bean.getId());
                                        startActivity(intent);
                                    }
                                });
                                // The adapter shows this view when page 1 returns no rows.
                                mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                                mRefreshLayout.finishRefresh();
                            } else {
                                // Later pages end the load-more animation and append their rows to
                                // the existing adapter.
                                mRefreshLayout.finishLoadMore();
                                mCashAdapter.addData(data.getData().getList());

                            }
                        } else if (p == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        // A network error hides the loading view; on page 1 it just ends the
                        // refresh.
                        mLoading.setVisibility(View.GONE);
                        if (p == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            // The field is qualified because the parameter p shadows it. For
                            // example, if the field is 3 and page 3 fails, it drops to 2 and the
                            // next load-more retries page 3. A refresh that has reset the field to
                            // 1 in the meantime is left alone.
                            if (ZiZhuRecordsFragment.this.p == p) ZiZhuRecordsFragment.this.p = p - 1;
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                });
    }

}
