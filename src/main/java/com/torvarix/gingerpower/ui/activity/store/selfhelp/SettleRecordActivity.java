/*
 * Shows a paged list of settlement records with pull-to-refresh and load-more. onCreate loads page
 * 1 after a network check. LoadData posts the page number and either rebuilds the adapter for page
 * 1 or appends later pages, and the refresh layout is told to finish in each branch. The field p
 * is the highest page loaded and is shared by the refresh, load-more and retry paths, while all_p
 * is the page limit taken from each response. Tapping a record opens SettledDetailsActivity with
 * its id.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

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
import com.torvarix.gingerpower.adapter.SettleRecordAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SettleRecordModel;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SettleRecordActivity extends BaseActivity{

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;


    private SettleRecordModel data;
    private SettleRecordAdapter mCashAdapter;
    /**
     * p starts at 1. all_p stays 0 until a response carries page info, and while it is 0,
     * load-more never sends a request.
     */
    private int p = 1, all_p;
    private RelativeLayout nodata;
    private RelativeLayout mLoading;
    private ImageView iv_error, iv_no_network;
    private TextView txtNotData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_record);
        // initView runs before the empty-state views are looked up; its listeners only touch those
        // views once a request returns.
        initView();
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resets p to 1 so the list is rebuilt from the first page.
                if (NetworkUtils.isNetworkAvailable(SettleRecordActivity.this)) {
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

    private void initView(){
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1, which makes LoadData replace the
                // adapter rather than append to it.
                p = 1;
                LoadData(p);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for another page only while p is below all_p; for example, with all_p 3 and
                // p 3, the load-more spinner is simply closed.
                if(p < all_p){
                    p++;
                    LoadData(p);
                }else{
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * The parameter shadows the field p; the callback compares the two to tell which request it is
     * answering.
     */
    private void LoadData(final int p) {
        PostRequest request = OkHttpUtils
                .post("SelfWare/settleList/")
                .params("p", p + "");
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    data = Gsons.Builder().fromJson(s, SettleRecordModel.class);
                    // all_p keeps its old value when page info is absent. The total is parsed as
                    // an int, so a non-numeric value throws NumberFormatException.
                    if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                        all_p = Integer.parseInt(data.getData().getPageinfo().getTotal());
                    }
                    if (p == 1) {
                        // Page 1 creates a new adapter, which discards earlier pages, and
                        // registers the item click listener and empty view again.
                        mCashAdapter = new SettleRecordAdapter(R.layout.item_cash_record, data.getData().getList());
                        mRecyclerView.setAdapter(mCashAdapter);
                        mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if(StringUtils.isFastClick()){
                                    return;
                                }
                                // The tapped item's id is passed as the "id" extra; the
                                // isFastClick check above drops rapid repeat taps.
                                SettleRecordModel.DataBean.ListBean bean = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                Intent intent = new Intent(SettleRecordActivity.this, SettledDetailsActivity.class);
                                intent.putExtra("id",bean.getId());
                                startActivity(intent);
                            }
                        });
                        // The adapter shows this empty view when page 1 has no rows.
                        mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                        // Later pages are appended to the adapter built for page 1.
                        mCashAdapter.addData(data.getData().getList());
                    }
                } else if (p == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // Rolls p back after a failed load-more so the next pull asks for the same
                    // page: if page 3 fails, p returns to 2 and the next load-more requests 3
                    // again. The check skips the rollback when p has changed since, e.g. when a
                    // refresh has reset it to 1.
                    if (SettleRecordActivity.this.p == p) SettleRecordActivity.this.p = p - 1;
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Errors are passed on as an empty body, so they take the same branches as an
                // empty response.
                onResponse(isFromCache, "", null, response);
            }
        });
    }

}
