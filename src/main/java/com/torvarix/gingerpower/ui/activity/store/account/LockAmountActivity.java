/*
 * Shows a paged list of order-lock amount records from Account/orderLockList, with
 * pull-to-refresh, load-more and a no-network retry state. onCreate binds the views in initView,
 * then nodata() checks connectivity and starts the request for page 1. LoadData posts a page
 * number, and its callback either replaces the adapter (page 1) or appends rows (later pages),
 * updating all_p, which limits further load-more calls. The field p holds the current page: it is
 * reset on refresh or retry, raised before a load-more request and lowered again when a later page
 * comes back empty. Tapping a row opens LockAmountDetailsActivity with that row's id.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.torvarix.gingerpower.adapter.LockAmountAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LockAmountModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 订单锁定金额
 */
public class LockAmountActivity extends BaseActivity {

    /**
     * Replaced by a new instance on every page-1 response (first load, refresh, retry); later
     * pages append to the current instance.
     */
    private LockAmountAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Current page number, sent as the "p" request parameter; starts at 1.
     */
    private int p = 1;
    /**
     * Upper bound for p, taken from the pageinfo total. It stays 0 until a response carries
     * pageinfo, so load-more only closes its indicator before then. Example: with total 3 and p at
     * 3, a further pull just closes the indicator.
     */
    private int all_p;
    //loading布局
    private RelativeLayout mLoading;
    /**
     * Empty-state container; together with iv_no_network, iv_error and txtNotData it forms the
     * no-network and retry state.
     */
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;


    @Override
    protected void onCreate( @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock_amount);

        // initView runs first so that the recycler view and refresh layout used by the request
        // callback are set before nodata() sends the first request.
        initView();

        nodata();
    }

    /**
     * 布局
     */
    private void nodata() {
        mLoading=findViewById(R.id.mloading);
        nodata=findViewById(R.id.nodata);
        iv_no_network=findViewById(R.id.iv_no_network);
        iv_error=findViewById(R.id.iv_error);
        txtNotData=findViewById(R.id.txtNotData);
        // The retry text runs the same connectivity check as the start-up path below. With a
        // connection it resets to page 1 and reloads behind the loading layout; without one it
        // keeps the no-network message and the retry text visible.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkAvailable(LockAmountActivity.this))
                {
                    p=1;
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData(p);
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
        // At start-up the first request is sent only when there is a connection; otherwise the
        // empty layout shows the no-network image and waits for a retry tap.
        if(NetworkUtils.isNetworkAvailable(this))
        {
            p=1;
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData(p);
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        }else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();

                LockAmountActivity.this.finish();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1, which makes the callback rebuild the
                // adapter and close the refresh indicator.
                p = 1;
                LoadData(p);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with p 2 and all_p 3, p becomes 3 and page 3 is requested; with p at 3
                // the indicator is only closed.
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
     * 网络请求
     */
    private void LoadData(final int p) {

        // The parameter p shadows the field, so the callback sees the page this request was made
        // for, not the field's value when the response arrives.
        PostRequest postRequest= OkHttpUtils.post("Account/orderLockList")
                .params("p",p+"");

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                L.e("url",s);
                // Loading is hidden on any response, and the refresh or load-more indicator is
                // closed even when the body is empty.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    final LockAmountModel data= Gsons.Builder().fromJson(s,LockAmountModel.class);

                    // pageinfo can be absent; in that case all_p keeps its previous value.
                    if(!ObjectUtils.isEmpty(data.getData().getPageinfo()))
                    {
                        all_p=data.getData().getPageinfo().getTotal();
                    }
                    // Page 1 builds a fresh adapter, so a refresh drops the rows loaded from
                    // earlier pages.
                    if (p == 1) {
                        mAdapter = new LockAmountAdapter(R.layout.item_lock_amount, data.getData().getList());
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if(StringUtils.isFastClick())return;
                                Intent intent=new Intent(LockAmountActivity.this, LockAmountDetailsActivity.class);
                                // The record id is passed under the "id" extra, which
                                // LockAmountDetailsActivity reads.
                                intent.putExtra("id",data.getData().getList().get(position).getId());
                                startActivity(intent);
                            }
                        });
                        //空布局
                        mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record,getResources().getString(R.string.empty_record_txt)));
                        mRefreshLayout.finishRefresh();
                    } else {
                        // Later pages are appended to the existing adapter, so their rows follow
                        // those already shown.
                        mAdapter.addData(data.getData().getList());
                        mRefreshLayout.finishLoadMore();
                    }
                } else if (p == 1) {
                    // An empty body on page 1, which includes every error routed through onError,
                    // keeps the current list and only closes the refresh indicator.
                    mRefreshLayout.finishRefresh();
                } else {
                    // An empty body on a later page lowers the shared page counter, so the next
                    // load-more asks for the same page again. Example: the request for page 3
                    // fails and the field goes back to 2.
                    LockAmountActivity.this.p = p - 1;
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Errors are passed to onResponse with an empty body, so they take the same
                // empty-response branches above.
                onResponse(isFromCache, "", null, response);
            }

        });
    }
}
