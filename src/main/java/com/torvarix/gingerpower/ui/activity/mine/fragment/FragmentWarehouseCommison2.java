/*
 * Shows one paged list of warehouse records in a pull-to-refresh layout, with the endpoint picked
 * from the "position" argument: 0 posts to warehouseUnsettleCommsionList2 and 1 to
 * warehouseCommsionList (both with "type"), and 2 posts to warehouseRefoundList. Pull-to-refresh,
 * load-more, the retry button, the refresh() callback and a StoreInfoEvent with status 2029 all
 * set the shared page counter and then call refreshData. Each response is parsed into
 * SettleRecordModel. On status "1", page 1 builds a fresh adapter and later pages are appended to
 * it, while a failure rolls page back. Tapping a row opens WareHouseRecordDetailsActivity with
 * that row's id, and the fragment stays registered with EventBus from onCreate to onDestroy.
 */
package com.torvarix.gingerpower.ui.activity.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torvarix.gingerpower.adapter.FragmentCouponAdapter;
import com.torvarix.gingerpower.adapter.WareHouseRecordAdapter;
import com.torvarix.gingerpower.adapter.WareHouseRecordAdapter3;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SettleRecordModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WareHouseRecordDetailsActivity;
import com.torvarix.gingerpower.ui.fragmentChild.FragmentBase;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentWarehouseCommison2 extends FragmentBase implements View.OnClickListener, FragmentCouponAdapter.RefreshDataListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    private int all_p;//所有页
    private int all_page;

    private RelativeLayout mLoading;

    private ImageView iv_error;
    private ImageView iv_no_network;
    private TextView txtNotData;

    private ImageView iv_empty;
    /**
     * Layout holding the retry button. It is shown when there is no network at start, and hidden
     * when a retry tap finds the network available.
     */
    private RelativeLayout nodata;
    private FragmentCouponAdapter fragmentCouponAdapter;
    /**
     * Last parsed response. Every callback overwrites it before reading its status, page info and
     * list.
     */
    private SettleRecordModel data;
    /**
     * Adapter used only when index is 1. It is rebuilt on each page-1 response of loadData02 and
     * appended to on later pages.
     */
    private WareHouseRecordAdapter mLeftCashAdapter;
    /**
     * Adapter shared by loadData01 and loadData03. Index is only assigned in onCreate, so one
     * fragment fills only one of the two adapter fields.
     */
    private WareHouseRecordAdapter3 mCashAdapter;
    /**
     * Page number sent as "p". Pull-to-refresh sets 1, and each load-more adds 1 (taken back when
     * that page fails): refresh then two load-mores request p=1, p=2, p=3. Page 1 replaces the
     * list, later pages append.
     */
    private int page = 1;//当前页
    private boolean first_request = true;
    private boolean is_loading = true;
    /**
     * Value of the "position" argument. 0, 1 and 2 pick the endpoint in refreshData, and it stays
     * 0 when no arguments were set.
     */
    private int index;
    /**
     * The "type" argument as a string. loadData01 and loadData02 send it as the "type" parameter,
     * and loadData03 only logs it.
     */
    String type;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so Info receives StoreInfoEvent posts for
        // the fragment's lifetime.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("position");
            type = bundle.getString("type");
        }
    }

    /**
     * Builds the fragment with its arguments. type + "" turns a null type into the text "null", so
     * newInstance(1, null) sends "null" as the type to warehouseCommsionList.
     */
    public static FragmentWarehouseCommison2 newInstance(int position, String type) {
        FragmentWarehouseCommison2 f = new FragmentWarehouseCommison2();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("type", type + "");
        f.setArguments(b);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the list layout; every view lookup and listener setup happens in
        // onViewCreated.
        return inflater.inflate(R.layout.songchu_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iv_empty = view.findViewById(R.id.iv_empty);
        nodata = view.findViewById(R.id.nodata);
        mLoading = view.findViewById(R.id.mloading);
        nodata = view.findViewById(R.id.nodata);
        // The retry button routes to onClick, which restarts from page 1 when the network is
        // available.
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(this);

        iv_no_network = view.findViewById(R.id.iv_no_network);
        iv_error = view.findViewById(R.id.iv_error);
        txtNotData = view.findViewById(R.id.txtNotData);

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefreshLayout = view.findViewById(R.id.sm_refreshLayout);
        // Pull-to-refresh always restarts from page 1, so its response replaces the adapter
        // instead of appending.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                refreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested with this value. A response for page 2 or later is
                // appended to the current adapter. Until a first page is shown, page 1 is requested.
                page = recyclerView.getAdapter() == null ? 1 : page + 1;
                refreshData();
            }
        });
        // The first load runs only with a network, and the loading overlay stays until a callback
        // hides it. Without a network, the retry button and no-data layout are shown and nothing
        // is requested.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            refreshData();
        } else {
            view.findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on index: 0 to loadData01, 1 to loadData02 and 2 to loadData03, while any other
     * index sends no request. Callers set page first, because each loader reads it when it builds
     * the "p" parameter.
     */
    public void refreshData() {
        if (index == 0) {
            loadData01();
        } else if (index == 1) {
            loadData02();
        } else if (index == 2) {
            loadData03();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean isVisible = getUserVisibleHint();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Only a non-null event whose status is
     * 2029 causes a reload; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            // The list is reloaded from page 1.
            if (event.getStatus() == 2029) {
                page = 1;
                refreshData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // this fragment and keep delivering events after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the current page from warehouseRefoundList. Unlike the other two loaders, it sends
     * only "p" and no "type".
     */
    private void loadData03() {
        Log.e("URL", type);
        OkHttpUtils.post("warehouse/warehouseRefoundList")
                .params("p", page + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        // The first-load overlay is hidden on every outcome, including errors that
                        // onError routes here.
                        mLoading.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // onError passes an empty string, so network failures and empty bodies
                        // both reach the final else branch.
                        if (!StringUtils.isEmpty(s)) {
                            data = Gsons.Builder().fromJson(s, SettleRecordModel.class);
                            Log.e("URL", s);
                            // Only status "1" counts as success. When ObjectUtils does not report
                            // the page info as empty, its total is parsed into all_p.
                            if (data.getStatus().equals("1")) {
                                if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                                    all_p = Integer.parseInt(data.getData().getPageinfo().getTotal());
                                }
                                // Page 1 builds a new adapter and sets it on the RecyclerView,
                                // which drops every row from earlier pages.
                                if (page == 1) {//第一页
                                    //设置列表数据
                                    mCashAdapter = new WareHouseRecordAdapter3(R.layout.ware_house_record, data.getData().getList());
                                    recyclerView.setAdapter(mCashAdapter);
                                    //item 点击回调
                                    mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Taps that StringUtils.isFastClick flags are dropped
                                            // before any screen opens.
                                            if (StringUtils.isFastClick()) {
                                                return;
                                            }
                                            // getData() holds every row loaded so far, so position
                                            // also covers rows added by load-more.
                                            SettleRecordModel.DataBean.ListBean cashRecordBean = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);//点击当前的item的实体
                                            // Both branches open WareHouseRecordDetailsActivity
                                            // and pass the row's id under the "id" extra.
                                            if (index == 0) {
                                                Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                                intent.putExtra("id", cashRecordBean.getId());
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                                intent.putExtra("id", cashRecordBean.getId());
                                                startActivity(intent);
                                            }

                                        }
                                    });
                                    // getResources needs the fragment attached, so the empty view
                                    // (which the adapter shows while its list is empty) is set
                                    // only while isAdded is true.
                                    if (isAdded()) {
                                        mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                                    }
                                    // Refresh and load-more are already finished when any
                                    // response arrives, whatever its status.
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    // Later pages are appended to the adapter built by page 1. The
                                    // load-more listener only moves past page 1 once the
                                    // RecyclerView has an adapter.
                                    smartRefreshLayout.finishLoadMore();
                                    mCashAdapter.addData(data.getData().getList());

                                }
                            } else if (page > 1) {
                                // A failed status rolls a later page back. For example, if page 3
                                // fails, page drops to 2, and the next load-more asks for 3 again.
                                // A failed page 1 leaves the current list untouched.
                                page--;
                            }
                        } else if (page > 1) {
                            // Same rollback for an empty body or an error passed on by onError.
                            page--;
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        // Errors reuse onResponse with an empty body and no request, so they hide
                        // the overlay, stop both indicators and roll back page like any empty
                        // response.
                        onResponse(isFromCache, "", null, response);
                    }
                });
    }


    /**
     * Fetches the current page from warehouseUnsettleCommsionList2 with "p" and "type". Handling
     * matches loadData03, and it fills the same mCashAdapter field.
     */
    private void loadData01() {
        Log.e("URL", type);
        OkHttpUtils.post("warehouse/warehouseUnsettleCommsionList2")
                .params("p", page + "")
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        mLoading.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (!StringUtils.isEmpty(s)) {
                            data = Gsons.Builder().fromJson(s, SettleRecordModel.class);
                            Log.e("URL", s);
                            if (data.getStatus().equals("1")) {
                                if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                                    all_p = Integer.parseInt(data.getData().getPageinfo().getTotal());
                                }
                                // Each page-1 response replaces mCashAdapter, so a reload from any
                                // trigger rebuilds the list from scratch.
                                if (page == 1) {//第一页
                                    //设置列表数据
                                    mCashAdapter = new WareHouseRecordAdapter3(R.layout.ware_house_record, data.getData().getList());
                                    recyclerView.setAdapter(mCashAdapter);
                                    //item 点击回调
                                    mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            if (StringUtils.isFastClick()) {
                                                return;
                                            }
                                            SettleRecordModel.DataBean.ListBean cashRecordBean = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);//点击当前的item的实体
                                            if (index == 0) {
                                                Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                                intent.putExtra("id", cashRecordBean.getId());
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                                intent.putExtra("id", cashRecordBean.getId());
                                                startActivity(intent);
                                            }

                                        }
                                    });
                                    if (isAdded()) {
                                        mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                                    }
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadMore();
                                    // Appends rows to mCashAdapter. This branch is reached with
                                    // page 2 or more, which load-more sets only after an adapter
                                    // exists.
                                    mCashAdapter.addData(data.getData().getList());
                                }

                            } else if (page > 1) {
                                // Rolling back keeps page pointing at the last page that loaded,
                                // so a retry by load-more asks for the failed page again.
                                page--;
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        onResponse(isFromCache, "", null, response);
                    }
                });
    }

    /**
     * With a network, the retry button hides the no-data layout, shows the overlay and reloads
     * page 1. Without one, it only shows a toast and leaves the layout as it is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    first_request = true;
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    page = 1;
                    refreshData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }

                break;
        }
    }

    /**
     * RefreshDataListener callback. It reloads from page 1 the same way pull-to-refresh does, so
     * the response rebuilds the adapter.
     */
    @Override
    public void refresh() {
        page = 1;
        refreshData();
    }

    /**
     * Fetches the current page from the Warehouse/warehouseCommsionList path with "p" and "type".
     * It fills mLeftCashAdapter, a WareHouseRecordAdapter, instead of mCashAdapter.
     */
    private void loadData02() {
        Log.e("URL", type);
        OkHttpUtils.post("Warehouse/warehouseCommsionList")
                .params("p", page + "")
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        mLoading.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (!StringUtils.isEmpty(s)) {
                            data = Gsons.Builder().fromJson(s, SettleRecordModel.class);
                            Log.e("URL", s);
                            if (data.getStatus().equals("1")) {
                                if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                                    all_p = Integer.parseInt(data.getData().getPageinfo().getTotal());
                                }
                                if (page == 1) {//第一页
                                    //设置列表数据
                                    mLeftCashAdapter = new WareHouseRecordAdapter(R.layout.ware_house_record, data.getData().getList());
                                    recyclerView.setAdapter(mLeftCashAdapter);
                                    //item 点击回调
                                    mLeftCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            if (StringUtils.isFastClick()) {
                                                return;
                                            }
                                            // There is no index check here; every tap that passes
                                            // the fast-click check opens the details screen with
                                            // the row's id.
                                            SettleRecordModel.DataBean.ListBean cashRecordBean = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);//点击当前的item的实体
                                            Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                            intent.putExtra("id", cashRecordBean.getId());

                                            startActivity(intent);
                                        }
                                    });
                                    if (isAdded()) {
                                        mLeftCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                                    }
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadMore();
                                    // Appends to mLeftCashAdapter, the adapter set by this
                                    // loader's page-1 response.
                                    mLeftCashAdapter.addData(data.getData().getList());
                                }

                            } else if (page > 1) {
                                // Same rollback as the other loaders, so the next load-more
                                // requests this page again.
                                page--;
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        // Routes errors through onResponse with an empty body, as in the other
                        // loaders.
                        onResponse(isFromCache, "", null, response);
                    }
                });
    }
}
