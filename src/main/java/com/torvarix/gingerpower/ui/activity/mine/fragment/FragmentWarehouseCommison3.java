/*
 * Shows one of three paged warehouse record lists in a RecyclerView with pull-to-refresh and
 * load-more, choosing the list from the position argument given to newInstance. refreshData sends
 * position 0 to the unsettled commission endpoint, 1 to the commission endpoint and 2 to the
 * refund endpoint, and each request posts the shared page counter as "p". Every response callback
 * hides the loader and ends both refresh animations. It then either builds a new adapter for page
 * 1 or appends to the existing one, and it rolls page back when a later page fails. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy; a StoreInfoEvent with status
 * 2029, the retry button and the adapter refresh hook each reload from page 1, and tapping a row
 * opens the record details screen with that row's id.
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
import com.torvarix.gingerpower.http.model.HttpParams;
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

/**
 * Implements RefreshDataListener so an adapter can ask this fragment to reload through refresh().
 */
public class FragmentWarehouseCommison3 extends FragmentBase implements View.OnClickListener, FragmentCouponAdapter.RefreshDataListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private WareHouseRecordAdapter mLeftCashAdapter;
    private WareHouseRecordAdapter3 mCashAdapter;
    /**
     * Last parsed response; each callback overwrites it before reading its status, pageinfo and
     * list.
     */
    private SettleRecordModel data;
    /**
     * Page to request next; 1 means a fresh list that replaces the adapter, and larger values
     * append to it.
     */
    private int page = 1;
    /**
     * Total taken from the response pageinfo when present; it stays 0 until such a response
     * arrives and keeps its old value when pageinfo is empty.
     */
    private int all_p;
    private int all_page;
    private TextView txtNotData;
    private FragmentCouponAdapter fragmentCouponAdapter;
    private RelativeLayout mLoading;
    private ImageView iv_no_network, iv_error, iv_empty;
    private RelativeLayout nodata;
    /**
     * Read from the "position" argument in onCreate; without arguments it stays 0, so loadData01
     * is used.
     */
    private int index;
    /**
     * Sent as the "type" parameter by the position 0 and 1 requests; newInstance stores it by
     * string concatenation, so a null type arrives as the text "null".
     */
    String type;

    private boolean first_request = true;
    /**
     * Sent as "fromz" only by the position 1 request.
     */
    String fromz;
    private boolean is_loading = true;




    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister call in onDestroy, so Info receives StoreInfoEvent only
        // between those two calls.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            index = getArguments().getInt("position");
            type = getArguments().getString("type");
            fromz = getArguments().getString("fromz");
        }

    }

    /**
     * Packs the arguments into a Bundle, which onCreate reads back into index, type and fromz.
     */
    public static FragmentWarehouseCommison3 newInstance(int index, String type, String fromz) {
        FragmentWarehouseCommison3 fragment = new FragmentWarehouseCommison3();
        Bundle args = new Bundle();
        args.putInt("position", index);
        args.putString("type", type + "");
        args.putString("fromz", fromz);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.songchu_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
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
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always goes back to page 1, so the response replaces the adapter
                // and drops any appended pages.
                page = 1;
                refreshData();
            }
        });
        // The page number goes up before the request, so the response sees page > 1 and appends to
        // the adapter made by an earlier page-1 response. Until a first page is shown, page 1 is
        // requested.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page = recyclerView.getAdapter() == null ? 1 : page + 1;
                refreshData();
            }
        });
        // The first load runs only when the network is available; otherwise the retry button and
        // no-data panel are shown, and onClick starts the load later.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            refreshData();

        } else {
            view.findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Dispatches on index; any value other than 0, 1 or 2 sends no request.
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
        getUserVisibleHint();
    }


    /**
     * Status 2029 reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        // Events with any other status, and null events, are ignored; ThreadMode.MAIN delivers the
        // event on the UI thread whichever thread posted it.
        if (event != null && event.getStatus() == 2029) {
            page = 1;
            refreshData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered, so EventBus stops delivering StoreInfoEvent to
        // this fragment.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Position 2 list: posts only the page number, with no type or fromz, and shows rows with
     * WareHouseRecordAdapter3 held in mCashAdapter.
     */
    private void loadData03() {
        Log.e("URL", type);


        OkHttpUtils.post("warehouse/warehouseRefoundList")
                .params("p", page + "")
        .execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                // Hiding the loader and ending both animations first means the screen leaves its
                // busy state for every outcome, including the empty body that onError passes in.
                mLoading.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (!StringUtils.isEmpty(s)) {
                    data = Gsons.Builder().fromJson(s, SettleRecordModel.class);
                    Log.e("URL", s);
                    // Only status "1" changes the list. Any other status leaves the list as it was
                    // and gives back a load-more page.
                    if (data.getStatus().equals("1")) {
                        if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                            all_p = Integer.parseInt(data.getData().getPageinfo().getTotal());
                        }
                        // Page 1 builds a new adapter and attaches it, which drops earlier pages;
                        // later pages append to the adapter that an earlier page-1 response
                        // created.
                        if (page == 1) {
                            mCashAdapter = new WareHouseRecordAdapter3(R.layout.ware_house_record, data.getData().getList());
                            recyclerView.setAdapter(mCashAdapter);

                            mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // A tap that StringUtils.isFastClick reports is dropped before
                                    // any screen is opened.
                                    if (StringUtils.isFastClick())
                                        return;

                                    // Reads the row from the adapter's current data, so rows
                                    // appended by load-more resolve to their own ids.
                                    SettleRecordModel.DataBean.ListBean item = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                    if (index == 0) {
                                        Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                        intent.putExtra("id", item.getId());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                        intent.putExtra("id", item.getId());
                                        startActivity(intent);
                                    }

                                }
                            });
                            // getResources needs the fragment to be attached, so the empty view is
                            // set only while isAdded is true.
                            if (isAdded()) {
                                mCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                            }

                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                            mCashAdapter.addData(data.getData().getList());
                        }
                    } else if (page > 1) {
                        // A status other than "1" on a later page moves page back by one; for
                        // example, a failed request for page 3 leaves page at 2, and the next
                        // load-more asks for page 3 again.
                        page--;
                    }

                } else if (page > 1) {
                    // An empty body gets the same rollback, and onError ends up here as well
                    // because it passes "".
                    page--;
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                // Routes every error into onResponse with an empty body, so errors share the
                // empty-response handling: the loader hides and a load-more page is rolled back.
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    /**
     * Position 0 list: posts page and type, and like position 2 it uses WareHouseRecordAdapter3,
     * so its response handling matches loadData03 apart from the endpoint and the extra parameter.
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
                        if (page == 1) {
                            mCashAdapter = new WareHouseRecordAdapter3(R.layout.ware_house_record, data.getData().getList());
                            recyclerView.setAdapter(mCashAdapter);

                            mCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (StringUtils.isFastClick())
                                        return;

                                    SettleRecordModel.DataBean.ListBean item = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                    if (index == 0) {
                                        Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                        intent.putExtra("id", item.getId());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                        intent.putExtra("id", item.getId());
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
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_refresh_data) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Retry resets to page 1, hides the no-data panel and shows the loader before
                // requesting again; without network only a toast is shown.
                first_request = true;
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                page = 1;
                refreshData();
            } else {
                ToastUtils.show(getResources().getString(R.string.networkerror));
            }
        }
    }

    /**
     * Called through RefreshDataListener; reloads from page 1, which replaces the adapter.
     */
    @Override
    public void refresh() {
        page = 1;
        refreshData();
    }


    /**
     * Position 1 list: builds an HttpParams with page, type and fromz, and shows rows with
     * WareHouseRecordAdapter in mLeftCashAdapter, while loading, paging and error rollback follow
     * the same steps as the other two loaders.
     */
    private void loadData02() {
        Log.e("URL", type);
        HttpParams params = new HttpParams();
        params.put("p", page + "");
        params.put("type", type);
        params.put("fromz", fromz);

        OkHttpUtils.post("Warehouse/warehouseCommsionList")
                .params(params)
        .execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                mLoading.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (!StringUtils.isEmpty(s)) {
                    data = Gsons.Builder().fromJson(s, SettleRecordModel.class);
                    Log.e("test_jdy", "经销商批发返回：" + s);
                    if (data.getStatus().equals("1")) {
                        if (!ObjectUtils.isEmpty(data.getData().getPageinfo())) {
                            all_p = Integer.parseInt(data.getData().getPageinfo().getTotal());
                        }
                        if (page == 1) {
                            // Only this loader creates mLeftCashAdapter, and index is fixed for
                            // the fragment, so the load-more branch below appends to the adapter
                            // that this branch created.
                            mLeftCashAdapter = new WareHouseRecordAdapter(R.layout.ware_house_record, data.getData().getList());
                            recyclerView.setAdapter(mLeftCashAdapter);
                            mLeftCashAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (StringUtils.isFastClick())
                                        return;
                                    SettleRecordModel.DataBean.ListBean item = (SettleRecordModel.DataBean.ListBean) adapter.getData().get(position);
                                    Intent intent = new Intent(getActivity(), WareHouseRecordDetailsActivity.class);
                                    intent.putExtra("id", item.getId());
                                    startActivity(intent);
                                }
                            });
                            if (isAdded()) {
                                mLeftCashAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_record, getResources().getString(R.string.empty_record_txt)));
                            }

                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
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
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                // Same empty-body routing as the other loaders, so a failed load-more here also
                // moves page back.
                onResponse(isFromCache, "", null, response);
            }
        });
    }


}
