/*
 * Shows a paged list of withdrawal records from Warehouse/settleBankList, requested with type
 * "warehouseCommsion". p holds the current page and all_p the bound from the server's page info.
 * The first load, the retry button and pull-to-refresh each reset p to 1, which replaces the
 * adapter. Load-more raises p only while it is below all_p and appends the rows. onError sends an
 * empty result through onResponse, so failures follow the same paths as empty replies, including
 * rolling p back after a failed later page.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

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

public class CashRecordActivity4 extends BaseActivity {
    private Titlebar mTitleBar;
    private RecyclerView mRecyclerView;
    private CashRecordAdapter mCashAdapter;
    private RelativeLayout nodata, mLoading;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    private CashRecordModel data;
    /**
     * p starts at 1. all_p stays 0 until a reply has page info, so load-more before then only ends
     * the spinner.
     */
    private int p = 1, all_p;
    private SmartRefreshLayout mRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_record);

        // initView wires the list and refresh callbacks before the first LoadData below can
        // finish.
        initView();
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Retry button: with a network it repeats the first-page load and hides itself; without
        // one it stays visible with the no-network message.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(CashRecordActivity4.this)) {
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
        // The same check runs once at creation so the screen opens either loading or on the
        // offline view.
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
                CashRecordActivity4.this.finish();
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, so the list is replaced, not appended.
                p = 1;
                LoadData(p);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // getTotal() is compared to the page number, so it serves as the last page. With p
                // 2 and all_p 3 page 3 is requested; with p 3 the spinner just stops.
                if (p < all_p) {
                    p++;
                    LoadData(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });

    }

    private void LoadData(int _page) {
        PostRequest postRequest = OkHttpUtils.post("Warehouse/settleBankList");
        postRequest.params("p", _page + "");
        postRequest.params("type","warehouseCommsion");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, Response response) {
                // Hidden on every outcome, since error replies also arrive here.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(result)) {
                    L.e("URL", result);
                    data = Gsons.Builder().fromJson(result, CashRecordModel.class);
                    // Without page info all_p keeps its earlier value, so the load-more limit
                    // stays as before.
                    if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                        all_p = data.getData().getPageinfo().getTotal();
                    }

                    // Page 1 builds a new adapter, which drops earlier rows and sets the click
                    // listener and empty view again.
                    if (_page == 1) {
                        mCashAdapter = new CashRecordAdapter(R.layout.item_cash_record, data.getData().getList());
                        mRecyclerView.setAdapter(mCashAdapter);
                        mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (StringUtils.isFastClick()) {
                                    return;
                                }
                                // Rows are read from the adapter's data, so rows added by
                                // load-more open correctly too.
                                CashRecordModel.DataBean.ListBean listBean = (CashRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                Intent intent = new Intent(CashRecordActivity4.this, CashDetailsActivity3.class);
                                intent.putExtra("id", listBean.getId());
                                startActivity(intent);
                            }
                        });
                        mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                        mRefreshLayout.finishRefresh();
                    } else {
                        // Later pages are appended to the adapter made by the last page-1 load.
                        mRefreshLayout.finishLoadMore();
                        mCashAdapter.addData(data.getData().getList());
                    }
                } else if (_page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // Undoes the increment from load-more so the same page is asked again. If page
                    // 3 fails, p goes back to 2 and the next load-more asks for 3. The p == _page
                    // check leaves p alone if a refresh reset it in the meantime.
                    if (p == _page) p = _page - 1;
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                // An empty result sends errors to the page-1 or rollback branches above; the
                // request is passed as null.
                onResponse(isFromCache, "", null, response);
            }
        });
    }
}
