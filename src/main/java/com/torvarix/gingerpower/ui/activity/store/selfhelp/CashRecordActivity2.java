/*
 * Lists the user's bank withdrawal records a page at a time, with pull-to-refresh and load-more.
 * The field p tracks the last requested page and all_p the page count from the server. LoadData(p)
 * posts p to SelfWare/settleBankList; page 1 builds a new adapter, later pages append to it. A
 * first load or retry happens only when the network is available, otherwise a no-network
 * placeholder offers retry. Tapping a row opens CashDetailsActivity2 with that record's id.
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
import com.torvarix.gingerpower.adapter.CashRecordAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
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

public class CashRecordActivity2 extends BaseActivity {

    private Titlebar mTitleBar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private CashRecordAdapter mCashAdapter;
    /**
     * Last page requested. It starts at 1, is reset to 1 by refresh and retry, rises by one on
     * load-more, and steps back when that page's load returns nothing.
     */
    private int p = 1;
    /**
     * Page count from the most recent pageinfo. It is 0 until the first response, so a load-more
     * before then only closes the footer.
     */
    private int all_p ;
    private CashRecordModel data;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_record);
        initView();

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);

        // Retry runs the same network check as the initial load below. On success it resets to
        // page 1 and hides the retry link; otherwise it keeps the no-network placeholder shown.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkUtils.isNetworkAvailable(CashRecordActivity2.this)) {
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
            p= 1;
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
                finish();
            }
        });

        mRecyclerView =  findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRefreshLayout =  findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               // Refresh always restarts from page 1, and the new adapter built for page 1
               // discards the rows already loaded.
               p = 1;
                LoadData(p);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // With p=2 and all_p=3, p becomes 3 and page 3 is requested. With p=3, the footer
                // is closed without a request.
                if (p<all_p){
                    p++;
                    LoadData(p);
                }else{
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * The parameter shadows the field, so the callback sees the page this request asked for even
     * if the field changes meanwhile; the field is reached as CashRecordActivity2.this.p.
     */
    private void LoadData(final int p){
        PostRequest post = OkHttpUtils.post("SelfWare/settleBankList");
        post.params("p",p+"").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // The loading overlay is hidden on every outcome, including errors routed through
                // onError.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)){
                    L.e("URL",s);
                    data=  Gsons.Builder().fromJson(s, CashRecordModel.class);
                    // all_p changes only when pageinfo is present; otherwise the previous count
                    // stays in force.
                    if (!ObjectUtils.isEmpty(data.getData().getPageinfo())){
                        all_p = data.getData().getPageinfo().getTotal();
                    }
                    if (p==1){
                        // A fresh adapter per page-1 load means the click listener and empty view
                        // must be attached again each time, as the following lines do.
                        mCashAdapter = new CashRecordAdapter(R.layout.item_cash_record,data.getData().getList());
                        mRecyclerView.setAdapter(mCashAdapter);
                        mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (StringUtils.isFastClick()){return;}
                                CashRecordModel.DataBean.ListBean item = (CashRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                Intent intent = new Intent(CashRecordActivity2.this, CashDetailsActivity2.class);
                                intent.putExtra("id",item.getId());
                                startActivity(intent);
                            }
                        });
                        // The adapter shows this empty view when the page-1 list has no rows.
                        mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record,getResources().getString(R.string.empty_record_txt)));
                        mRefreshLayout.finishRefresh();
                    }else{
                        mRefreshLayout.finishLoadMore();
                        // Later pages are appended to the adapter's current rows.
                        mCashAdapter.addData(data.getData().getList());
                    }

                } else if (p == 1) {
                    // An empty body for page 1 only ends the refresh animation and keeps the list
                    // already shown.
                    mRefreshLayout.finishRefresh();
                } else {
                    // A failed later page steps the field back so the next load-more asks for the
                    // same page again. For example, p at 3 after a failed page-3 load goes back to
                    // 2. The step is skipped if a refresh has already moved p elsewhere.
                    if (CashRecordActivity2.this.p == p) CashRecordActivity2.this.p = p - 1;
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Errors are fed through onResponse with an empty body, so they take the same
                // paths as an empty reply.
                onResponse(isFromCache, "", null, response);
            }
        });
    }
}
