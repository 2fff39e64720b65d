/*
 * Shows a paged list of warehouse commission records in one tab, with the tab position and a type
 * string taken from the fragment arguments. Position 0 loads from
 * "Warehouse/warehouseCommsionList" into WareHouseRecordAdapter; any other position loads from
 * "Warehouse/warehouseUnsettleCommsionList" into WareHouseRecordAdapter2. Pull-to-refresh, the
 * retry button, a StoreInfoEvent and refresh() all reset the shared page counter to 1, while
 * load-more advances it. The response handler rebuilds the adapter for page 1, appends for later
 * pages, and steps the page back when a later page fails. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.torvarix.gingerpower.ui.activity.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.FragmentCouponAdapter;
import com.torvarix.gingerpower.adapter.WareHouseRecordAdapter;
import com.torvarix.gingerpower.adapter.WareHouseRecordAdapter2;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SettleRecordModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WareHouseRecordDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WareHouseRecordDetailsActivity2;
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

public class FragmentWarehouseCommison extends FragmentBase implements View.OnClickListener, FragmentCouponAdapter.RefreshDataListener {
    /**
     * 1-based page number sent as "p". It is reset to 1 on every reload, raised by load-more, and
     * lowered again when a later page fails, so it names the last page actually shown.
     */
    private int page = 1;
    /**
     * Tab position from the "position" argument; 0 selects the left endpoint and adapter, any
     * other value selects the other pair.
     */
    private int index;
    private int all_p;
    private int all_page;
    private boolean first_request = true;
    private TextView txtNotData;
    private RelativeLayout nodata;
    private RelativeLayout mLoading;
    private boolean is_loading = true;
    /**
     * Last parsed response from either endpoint, overwritten on every non-empty body.
     */
    private SettleRecordModel data;
    private RecyclerView recyclerView;
    private FragmentCouponAdapter fragmentCouponAdapter;
    /**
     * Only one of the two adapters is attached to the RecyclerView, chosen by index.
     */
    private WareHouseRecordAdapter2 mCashAdapter;
    private WareHouseRecordAdapter mLeftCashAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView iv_empty, iv_no_network, iv_error;
    /**
     * Sent as the "type" parameter to both endpoints.
     */
    String type;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so Info receives events
        // for the whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
        // Without arguments, index stays 0, so the left endpoint is used, and type stays null.
        if (getArguments() != null) {
            this.index = getArguments().getInt("position");
            this.type = getArguments().getString("type");
        }
    }

    /**
     * The type is concatenated with "", so a null type is stored as the string "null" rather than
     * as null.
     */
    public static FragmentWarehouseCommison newInstance(int i, String type) {
        FragmentWarehouseCommison fragment = new FragmentWarehouseCommison();
        Bundle args = new Bundle();
        args.putInt("position", i);
        args.putString("type", "" + type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout supplies every view looked up in onViewCreated.
        return inflater.inflate(R.layout.songchu_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_empty = view.findViewById(R.id.iv_empty);
        nodata = view.findViewById(R.id.nodata);
        mLoading = view.findViewById(R.id.mloading);
        nodata = view.findViewById(R.id.nodata);
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = view.findViewById(R.id.iv_no_network);
        iv_error = view.findViewById(R.id.iv_error);
        txtNotData = view.findViewById(R.id.txtNotData);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefreshLayout = view.findViewById(R.id.sm_refreshLayout);
        // Resetting page to 1 makes the handler build a fresh adapter instead of appending to the
        // old one.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                if (FragmentWarehouseCommison.this.index == 0) {
                    leftLoadData();
                } else {
                    loadData();
                }

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page advances before the request, so the handler sees page > 1 and appends
                // the rows. Until a first page is shown, page 1 is requested.
                page = recyclerView.getAdapter() == null ? 1 : page + 1;
                if (FragmentWarehouseCommison.this.index == 0) {
                    leftLoadData();
                } else {
                    loadData();
                }

            }
        });
        // The first load runs only with a network. Otherwise the retry button and no-data panel
        // are shown, and onClick performs the load later.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            this.mLoading.setVisibility(View.VISIBLE);
            if (this.index == 0) {
                leftLoadData();
            } else {
                loadData();
            }
        } else {
            view.findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            this.nodata.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.getUserVisibleHint();
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the reload and its view updates
     * start there. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            // Only status 2029 triggers a reload; the list is reloaded from page 1.
            if (event.getStatus() == 2029) {
                page = 1;
                if (index == 0) {
                    leftLoadData();
                } else {
                    loadData();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Posts the current page and type to the unsettled-commission endpoint. Every call site
     * reaches it only when index is not 0. The callback updates the list as described in the
     * handler below.
     */
    private void loadData() {
        Log.e("URL", type);
        OkHttpUtils.post("Warehouse/warehouseUnsettleCommsionList")
                .params("p", "" + page)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                        // The spinner and both refresh indicators are ended first, so every
                        // outcome, including errors routed through onError, clears the loading
                        // state.
                        mLoading.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (!StringUtils.isEmpty(body)) {
                            data = Gsons.Builder().fromJson(body, SettleRecordModel.class);
                            Log.e("URL", body);
                            if (data.getStatus().equals("1")) {
                                // The total is parsed only when page info is present.
                                // Integer.parseInt throws NumberFormatException if the total is
                                // not a plain integer.
                                if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                                    all_p = Integer.parseInt(data.getData().getPageinfo().getTotal());
                                }
                                // On page 1 a new adapter replaces the old one, so a refresh drops
                                // earlier rows. For example, after pages 1 to 3 were loaded, a
                                // refresh shows only the new first page.
                                if (page == 1) {

                                    mCashAdapter = new WareHouseRecordAdapter2(R.layout.ware_house_record, data.getData().getList());
                                    recyclerView.setAdapter(mCashAdapter);
                                    mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Rapid repeat taps are dropped, so one tap opens one
                                            // details screen.
                                            if (StringUtils.isFastClick()) {
                                                return;
                                            }
                                            SettleRecordModel.DataBean.ListBean item = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                            // The tapped record's id goes to the details screen as
                                            // extra "id"; which screen opens depends on index.
                                            if (index == 0) {
                                                Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                                intent.putExtra("id", item.getId());
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity2.class);
                                                intent.putExtra("id", item.getId());
                                                startActivity(intent);
                                            }

                                        }
                                    });
                                    // getResources needs an attached fragment, and the response
                                    // may arrive after detach, so the empty view is set only while
                                    // added.
                                    if (isAdded()) {
                                        mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                                    }
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadMore();
                                    // Later pages are appended. For example, page 2 rows are added
                                    // after the rows from page 1.
                                    mCashAdapter.addData(data.getData().getList());
                                }
                            } else if (page > 1) {
                                page--;
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Errors are routed through onResponse with an empty body, so they get the
                        // same indicator cleanup and page rollback as an empty reply.
                        onResponse(isFromCache, "", null, response);
                    }
                });
    }


    /**
     * Retry button: with a network it hides the no-data panel, shows the spinner and reloads from
     * page 1 of the endpoint chosen by index.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_refresh_data) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                this.first_request = true;
                this.mLoading.setVisibility(View.VISIBLE);
                this.nodata.setVisibility(View.GONE);
                this.page = 1;
                if (this.index == 0) {
                    leftLoadData();
                } else {
                    loadData();
                }
            } else {
                // Without a network only a toast is shown, and the page and panels stay as they
                // are.
                ToastUtils.show(getResources().getString(R.string.networkerror));
            }
        }
    }

    /**
     * RefreshDataListener callback; reloads the first page of whichever endpoint index selects.
     */
    @Override
    public void refresh() {
        this.page = 1;
        if (index == 0) {
            leftLoadData();
        } else {
            loadData();
        }
    }


    /**
     * Same request and handling flow as loadData, but against the commission-list endpoint with
     * WareHouseRecordAdapter. Every call site reaches it only when index is 0.
     */
    private void leftLoadData() {
        Log.e("URL", type);
        OkHttpUtils.post("Warehouse/warehouseCommsionList")
                .params("p", "" + page)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                        // Hidden first, so the spinner goes away whatever the body holds.
                        mLoading.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (!StringUtils.isEmpty(body)) {
                            data = Gsons.Builder().fromJson(body, SettleRecordModel.class);
                            Log.e("URL", body);
                            if (data.getStatus().equals("1")) {
                                if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                                    // Parsed only when page info is present; a non-numeric total
                                    // throws.
                                    all_p = Integer.parseInt(data.getData().getPageinfo().getTotal());
                                }
                                // A first page rebuilds the left adapter, discarding previously
                                // loaded rows.
                                if (page == 1) {

                                    mLeftCashAdapter = new WareHouseRecordAdapter(R.layout.ware_house_record, data.getData().getList());
                                    recyclerView.setAdapter(mLeftCashAdapter);
                                    mLeftCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Rapid repeat taps are ignored so only one details
                                            // screen opens.
                                            if (StringUtils.isFastClick()) {
                                                return;
                                            }
                                            SettleRecordModel.DataBean.ListBean item = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                            // Left-tab records always open
                                            // WareHouseRecordDetailsActivity with the record id as
                                            // extra "id".
                                            Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                            intent.putExtra("id", item.getId());
                                            startActivity(intent);
                                        }
                                    });
                                    // Guards getResources against a response that arrives after
                                    // the fragment is detached.
                                    if (isAdded()) {
                                        mLeftCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                                    }
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadMore();
                                    // Rows from later pages are appended below those already
                                    // shown.
                                    mLeftCashAdapter.addData(data.getData().getList());
                                }
                            } else if (page > 1) {
                                page--;
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Failures reuse onResponse with an empty body, which ends the indicators
                        // and rolls page back if it is above 1.
                        onResponse(isFromCache, "", null, response);
                    }
                });
    }

}
