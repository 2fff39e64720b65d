/*
 * Lists the user's withdrawal records page by page from Warehouse/settleBankList and opens
 * CashDetailsActivity3 with the tapped record's id. The field p holds the current page and all_p
 * the limit read from the reply's pageinfo. Pull-to-refresh resets p to 1, and load-more
 * increments it while p < all_p. LoadData(page) either rebuilds the adapter (page 1) or appends
 * rows (later pages). A loading view and a no-data/no-network panel are toggled around the first
 * request, and the retry text repeats the same network check.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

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

/**
 * 提现记录
 */
public class CashRecordActivity3 extends BaseActivity {

    private Titlebar mTitleBar;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private CashRecordAdapter mCashAdapter;
    private CashRecordModel data;
    /**
     * Page of the most recent request. LoadData decrements it when a later page fails, so the next
     * load-more retries that page.
     */
    private int p = 1;//页码
    /**
     * Page limit taken from pageinfo.total. It stays 0 if no pageinfo arrives, and then load-more
     * only closes its footer.
     */
    private int all_p;
    private RelativeLayout mLoading, nodata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_record);
        // initView runs before mLoading and nodata are looked up. This works because the first
        // LoadData call below comes after those lookups, and the response callback hides mLoading.
        initView();

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);

        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);

        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, the retry resets to page 1, shows the loading view and hides the
                // panel and retry text. Without one, it keeps the no-network image and message on
                // screen.
                if (NetworkUtils.isNetworkAvailable(CashRecordActivity3.this)) {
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


        // The initial load uses the same branch as the retry click, so opening the screen offline
        // shows the retry panel and sends no request.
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
                finish();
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
                // Example: with all_p 3, load-more on page 1 requests page 2 and on page 2
                // requests page 3. On page 3 the footer is closed with no request.
                if (p < all_p) {
                    p += 1;
                    LoadData(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });

    }

    /**
     * The parameter p shadows the field. Inside the callback, p is the page this request asked
     * for, while CashRecordActivity3.this.p is the current field value.
     */
    private void LoadData(int p) {
        OkHttpUtils.post("Warehouse/settleBankList")
                .params("p", p + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Hidden on every reply, including errors, because onError also ends up
                        // here.
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);

                            data = Gsons.Builder().fromJson(s, CashRecordModel.class);

                            if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                                all_p = data.getData().getPageinfo().getTotal();
                            }

                            // Page 1 replaces the adapter outright, dropping rows from earlier
                            // pages, and re-registers the click handler and the empty view. Later
                            // pages only append.
                            if (p == 1) {
                                mCashAdapter = new CashRecordAdapter(R.layout.item_cash_record, data.getData().getList());
                                mRecyclerView.setAdapter(mCashAdapter);
                                mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Repeated taps within the fast-click window are ignored,
                                        // so one record does not open several detail screens.
                                        if (StringUtils.isFastClick()) {
                                            return;
                                        }
                                        CashRecordModel.DataBean.ListBean mbean = (CashRecordModel.DataBean.ListBean) adapter.getData().get(position);

                                        Intent mintent = new Intent(CashRecordActivity3.this, CashDetailsActivity3.class);
                                        mintent.putExtra("id", mbean.getId());
                                        startActivity(mintent);

                                    }
                                });

                                mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                                mRefreshLayout.finishRefresh();
                            } else {
                                mRefreshLayout.finishLoadMore();
                                mCashAdapter.addData(data.getData().getList());
                            }


                        } else if (p == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            // Rolls the field back only if it still equals the failed page, so a
                            // refresh that already reset it to 1 is not overwritten. For example,
                            // if page 3 fails, p becomes 2 and the next load-more asks for page 3
                            // again.
                            if (CashRecordActivity3.this.p == p) CashRecordActivity3.this.p = p - 1;
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Errors are routed through onResponse with an empty body, so they take
                        // the same failure branch that closes the refresh or load-more indicator.
                        onResponse(isFromCache, "", null, response);
                    }
                });
    }




}
