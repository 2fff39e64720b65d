/*
 * Shows a paged list of records from Warehouse/incompleteWarehouseRecord in a pull-to-refresh
 * layout. initView hooks up refresh and load-more and loads page 1 at once; LoadData posts the
 * page number and its callback either rebuilds the adapter for page 1 or appends rows for later
 * pages. The field p tracks the last requested page and all_p the server's page count, which gates
 * load-more. Empty bodies, bad statuses and request errors all go through onLoadFailed, which
 * closes the spinners and steps p back for a failed later page. Tapping a row opens
 * WareHouseDetailActivity with Type 1 and the row's order id.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.torvarix.gingerpower.adapter.SettleRecordAdapter2;
import com.torvarix.gingerpower.adapter.SurplusAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SettleRecordModel;
import com.torvarix.gingerpower.model.SurplusBean;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WareHouseDetailActivity;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Only onCreate, initView, LoadData and onLoadFailed carry behaviour; the other BaseFragment hooks
 * are empty or only call the superclass.
 */
public class WareHouseFragment02 extends BaseFragment {
    /**
     * Taken from the arguments in onCreate, or 0 if none were supplied.
     */
    private int index;
    private List<SurplusBean> mList;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private SurplusAdapter mAdapter;
    private SettleRecordAdapter2 mCashAdapter;
    private SettleRecordModel data;
    /**
     * Page count from the most recent response with pageinfo; starting at 0 makes load-more a
     * no-op until page 1 has reported a count.
     */
    private int all_p;
    /**
     * Last requested 1-based page, moved by refresh, load-more and onLoadFailed.
     */
    private int p=1;
    private String type = "";
    private String start_date;
    private String end_date;
    private int orderdown=0;
    private int syscharge=0,dotransfer=0,receivetransfer=0;
    private int charge=0,docharge=0,receivecharge=0;
    private TextView txtNotData;
    private TextView tv_refresh_data;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;

    /**
     * Keeps index in the arguments Bundle so it survives the fragment being recreated by Android.
     */
    public static WareHouseFragment02 newInstance(int index) {
        WareHouseFragment02 fragment = new WareHouseFragment02();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments() != null ? getArguments().getInt("index") : 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_surplus);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        tv_refresh_data = getViewById(R.id.tv_refresh_data);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refreshing resets to page 1; that response installs a new adapter, dropping any
                // appended pages.
                p=1;
                LoadData(p);

            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loads more only while pages remain, e.g. p=1 and all_p=2 requests page 2, while
                // p=2 just closes the footer.
                if(p<all_p)
                {p++;
                    LoadData(p);}
                else
                {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        // Page 1 is requested as soon as the views exist.
        LoadData(p);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    /**
     * The parameter p hides the field p inside this method and its callback; onLoadFailed compares
     * the two to decide whether to step back.
     */
    private void LoadData(int p) {
        PostRequest postRequest;

        postRequest=OkHttpUtils.post("Warehouse/incompleteWarehouseRecord");


        // The page is sent as a string form parameter named p.
        postRequest.params("p", p+"");


        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                // The overlay is hidden for every response, including empty and failed-status
                // ones.
                mLoading.setVisibility(View.GONE);
                Log.e("URL", result);
                if (!StringUtils.isEmpty(result)) {

                    data = Gsons.Builder().fromJson(result, SettleRecordModel.class);
                    // A status other than "1" keeps the list as shown and is handled like an empty
                    // body or an error.
                    if (!data.getStatus().equals("1")) {

                        if (mCashAdapter != null) {
                            mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                        }
                        onLoadFailed(p);
                        return;
                    }

                    // all_p is only overwritten when the response includes pageinfo.
                    if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                        all_p = Integer.parseInt(data.getData().getPageinfo().getTotal());
                    }
                    // Page 1 builds the adapter and listener from scratch; any other page appends
                    // to the adapter left by an earlier page 1.
                    if (p==1) {

                        mCashAdapter = new SettleRecordAdapter2(R.layout.item_cash_record, data.getData().getList());
                        mRecyclerView.setAdapter(mCashAdapter);
                        mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Ignores the tap whenever StringUtils.isFastClick() returns true.
                                if (StringUtils.isFastClick())
                                    return;
                                // Position indexes the adapter's full data, appended pages
                                // included.
                                SettleRecordModel.DataBean.ListBean bean = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                Intent intent = new Intent(getActivity(),WareHouseDetailActivity.class);
                                // Type 1 plus the order id, not the record id used by
                                // WareHouseFragment01, selects what WareHouseDetailActivity loads.
                                intent.putExtra("Type",1);
                                intent.putExtra("id",bean.getOrder_id());
                                startActivity(intent);

                            }
                        });
                        // The empty view appears if page 1 contains no rows.
                        mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                        mCashAdapter.addData(data.getData().getList());
                    }
                } else {
                    onLoadFailed(p);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // A request error hides the overlay and then takes the shared failure path.
                mLoading.setVisibility(View.GONE);
                onLoadFailed(p);
            }
        });
    }

    /**
     * Closes both the refresh and load-more spinners, since the caller does not say which gesture
     * started the request. p is decremented only for a page above 1 that is still the latest
     * request: page 2 failing with p at 2 leaves p at 1, but if a refresh already reset p to 1,
     * page 2's failure leaves it untouched.
     */
    private void onLoadFailed(int page) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (page > 1 && p == page) {
            p--;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }
}
