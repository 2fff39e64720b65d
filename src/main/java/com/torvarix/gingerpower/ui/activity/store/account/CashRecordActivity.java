/*
 * Lists the store's withdrawal records page by page and opens CashDetailsActivity for a tapped
 * record. onCreate checks the network first: with a connection it shows the loading view and
 * requests page 1; without one it shows a retry prompt whose refresh button repeats the same
 * check. Pull-to-refresh and load-more both go through LoadData. The field p holds the page last
 * requested and all_p the page count from the server. Page 1 replaces the adapter and later pages
 * are appended, while a failed load-more steps p back so the same page is requested again next
 * time.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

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
import com.torvarix.gingerpower.adapter.CashRecordAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.CashRecordModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CashRecordActivity extends BaseActivity {


    private Titlebar mTitleBar;
    private RecyclerView mRecyclerView;
    private CashRecordAdapter mCashAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Current page, starting at 1. It is raised before a load-more request and lowered again if
     * that request fails.
     */
    private int p = 1;
    /**
     * Upper bound for load-more, taken from pageinfo total. It stays 0 until a reply carries
     * pageinfo, so load-more fetches nothing while it is 0 (p 1 is not below 0).
     */
    private int all_p;
    private CashRecordModel data;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private TextView txtNotData;
    private ImageView iv_error;
    private ImageView iv_no_network;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cash_record);
        // The listeners set in initView only call LoadData later, and mLoading, which LoadData's
        // callback uses, is assigned below before the first request made here.
        initView();
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Retry button: it runs the same network check as the initial load below. Online, it
        // resets to page 1 and hides itself once a request is sent; offline, it shows the
        // no-network image and message.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(CashRecordActivity.this)) {
                    p = 1;
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData(p);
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

        if (NetworkUtils.isNetworkAvailable(this)) {
            p = 1;
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData(p);
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }

    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                CashRecordActivity.this.finish();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                p = 1;
                LoadData(p);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with all_p 3 and p 2, p becomes 3 and page 3 is requested. At p 3 the
                // load-more spinner is just closed without a request.
                if (p < all_p) {
                    p++;
                    LoadData(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * The parameter p is the page this request is for and shadows the field. This lets the
     * callback tell a first page from a later one, even if the field changes in the meantime.
     */
    private void LoadData(final int p) {
        OkHttpUtils
                .post("Account/settleList")
                .params("p", p+"")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Hidden on every reply, success or failure, since onError also lands
                        // here.
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL",s);
                            data = Gsons.Builder().fromJson(s, CashRecordModel.class);
                            // all_p is updated only when the reply carries page info; otherwise
                            // the previous count stays.
                            if(!ObjectUtils.isEmpty(data.getData().getPageinfo())){
                                all_p = data.getData().getPageinfo().getTotal();
                            }

                            if (p == 1) {
                                // A new adapter is built for each first page, so a refresh drops
                                // all previously appended pages. The click listener and empty view
                                // are therefore set again on it.
                                mCashAdapter = new CashRecordAdapter(R.layout.item_cash_record, data.getData().getList());
                                mRecyclerView.setAdapter(mCashAdapter);
                                mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // isFastClick drops rapid repeated taps, so one tap burst
                                        // opens one details screen.
                                        if (StringUtils.isFastClick()) {
                                            return;
                                        }
                                        CashRecordModel.DataBean.ListBean bean = (CashRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                        Intent intent = new Intent(CashRecordActivity.this, CashDetailsActivity.class);
                                        // The record id goes in the "id" extra, which
                                        // CashDetailsActivity reads to request the record's
                                        // detail.
                                        intent.putExtra("id", bean.getId());
                                        startActivity(intent);
                                    }
                                });
                                mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                                mRefreshLayout.finishRefresh();
                            } else {
                                mRefreshLayout.finishLoadMore();
                                // Appends to the adapter built by the last page-1 reply.
                                mCashAdapter.addData(data.getData().getList());
                            }

                        } else if (p == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            // An empty reply on a later page rolls the field back to the previous
                            // page, for example from 3 to 2, so the next load-more asks for page 3
                            // again.
                            CashRecordActivity.this.p = p - 1;
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Errors are routed as an empty reply and reuse the failure branches
                        // above, including the page rollback.
                        onResponse(isFromCache, "", null, response);
                    }
                });
    }
}
