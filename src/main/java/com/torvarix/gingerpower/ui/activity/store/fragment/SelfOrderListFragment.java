/*
 * Shows one status's self-ware orders as a sectioned list that can be pulled to refresh, loaded
 * page by page and searched. Each page comes from a POST carrying the page number p, the current
 * keyword and order_status, and IData turns the reply into one SelfOrderSection per order. The
 * fields p, all_p, is_refresh, keyword and sectionAdapter are shared by the refresh and load-more
 * listeners, the retry button, the event handler and the request callbacks. EventBus registration
 * in onCreate is paired with unregistration in onDestroy, and search or reload events arrive
 * through MainUi.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.model.OrderListModel;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.model.SelfOrderSection;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfOrderListFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Overwritten in IData with each order's item list, so after a page is processed it holds the
     * items of that page's last order.
     */
    private List<OrderModel> mList;
    private List<OrderModel> mList_all;
    private RelativeLayout mLoading, nodata;
    /**
     * Status filter sent with every request; read from the "id" argument, and 0 when there are no
     * arguments.
     */
    private int order_status;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Last page asked for, starting at 1; it moves ahead before a load-more request and moves back
     * if that request fails.
     */
    private int p = 1;
    /**
     * Page count taken from the page-1 reply; load-more stops asking once p reaches it.
     */
    private int all_p;
    /**
     * When true, a non-empty page-1 reply builds a new adapter instead of adding to the current
     * one; pull-to-refresh, the first online load and events set it, but the retry button does
     * not.
     */
    private boolean is_refresh;
    /**
     * Search text sent with each request; only MainUi sets it, and it stays null until an event
     * brings a non-empty keyword.
     */
    private String keyword;
    /**
     * Puts the status under "id"; "isGiftOrder" is not put here, so onCreate reads Bundle's
     * default 0 for it.
     */
    public static SelfOrderListFragment newInstance(int index) {
        SelfOrderListFragment f = new SelfOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", index);
        f.setArguments(bundle);
        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order_status = getArguments().getInt("id");
        } else {
            order_status = 0;
        }
        if (getArguments() != null) {
            isGiftOrder = getArguments().getInt("isGiftOrder");
        }
        // Undone in onDestroy; without that pair the bus would keep delivering events to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_order);
        nodata = getViewById(R.id.nodata);

        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        getViewById(R.id.tv_refresh_data).setOnClickListener(this);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // This adapter receives page 1 only when is_refresh is false, such as a retry after
        // starting offline.
        sectionAdapter = new SectionedRecyclerViewAdapter();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1, and is_refresh makes the reply
                // replace the adapter.
                p = 1;
                is_refresh = true;
                loadData(p);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with all_p 3 and p 2 this asks for page 3; at p 3 no request is sent
                // and only the footer indicator is stopped.
                if (p < all_p) {
                    p++;
                    loadData(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });

        mList = new ArrayList<>();
        // Offline at start, only the empty panel and retry button show, nothing is requested and
        // is_refresh stays false.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            p = 1;
            is_refresh = true;
            loadData(p);
            nodata.setVisibility(View.GONE);
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The parameter p is the page this request is for and shadows the field; onError compares the
     * two to tell whether another request has moved the field since.
     */
    private void loadData(int p) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("p", p);
        httpParams.put("keyword", keyword);
        httpParams.put("order_status", order_status);
        OkHttpUtils.post("SelfWare/lists").params(httpParams)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request,
                                           @Nullable Response response) {
                        // The loading view is hidden on every reply, before the body is checked.
                        mLoading.setVisibility(View.GONE);
                        // An empty body leaves the list and ends the indicators, as a failure does.
                        if (StringUtils.isEmpty(s)) {
                            onError(isFromCache, null, response, null);
                        } else {
                            OrderListModel model = Gsons.Builder().fromJson(s, OrderListModel.class);
                            // A page-1 reply sets all_p and either shows the empty state or
                            // replaces the list; later pages are appended.
                            if (p == 1) {
                                all_p = model.getData().getPageinfo().getTotal();
                                if (model.getData().getList().size() == 0) {
                                    // A local adapter holding one EMPTY section with no header or
                                    // footer is shown; the field sectionAdapter is left as it was.
                                    SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
                                    SelfOrderSection section = new SelfOrderSection(getActivity());
                                    sectionAdapter.addSection(section);
                                    section.setState(Section.State.EMPTY);
                                    section.setHasHeader(false);
                                    section.setHasFooter(false);
                                    sectionAdapter.notifyDataSetChanged();
                                    mRecyclerView.setAdapter(sectionAdapter);
                                    mRefreshLayout.finishRefresh();
                                    return;
                                }
                                // Refreshing swaps in a new adapter so old sections are dropped;
                                // otherwise page 1 is added to the current adapter, which is set
                                // on the list again.
                                if (is_refresh) {
                                    sectionAdapter = new SectionedRecyclerViewAdapter();
                                    IData(sectionAdapter, model);
                                    mRecyclerView.setAdapter(sectionAdapter);

                                } else {
                                    IData(sectionAdapter, model);
                                    mRecyclerView.setAdapter(sectionAdapter);

                                }
                                mRefreshLayout.finishRefresh();
                            } else {
                                // Later pages add their sections to the adapter already on screen,
                                // then notify it so the rows appear.
                                IData(sectionAdapter, model);
                                sectionAdapter.notifyDataSetChanged();
                                mRefreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        mLoading.setVisibility(View.GONE);
                        // A page-1 failure only stops the refresh indicator, keeping whatever list
                        // was shown.
                        if (p == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            // A failed load-more rolls p back only if nothing has moved it: page 3
                            // fails with p still 3, p becomes 2, and the next load-more asks for
                            // page 3 again.
                            if (SelfOrderListFragment.this.p == p) SelfOrderListFragment.this.p = p - 1;
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Adds one section per order in model to the given adapter; every section from this call
     * shares one tag made from a random number.
     */
    private void IData(SectionedRecyclerViewAdapter sectionAdapter, OrderListModel model) {
        // Example: a random 4821 gives "section4821Tag".
        String tag = String.format("section%sTag", getRandomStringNumber());
        for (int i = 0; i < model.getData().getList().size(); i++) {
            StringBuffer sb = new StringBuffer();
            Map<String, String> skuMap = new HashMap<>();
            mList = model.getData().getList().get(i).getItems();
            for (int j = 0; j < mList.size(); j++) {
                // Each item becomes goods id, "_0_" and quantity: goods 12 with quantity 3 gives
                // "12_0_3", stored under "skus[0]" when it is the first item.
                String sku = mList.get(j).getGoods_id() + "_0_" + mList.get(j).getNumber();
                skuMap.put("skus[" + j + "]", sku);
                sb.append(sku + ".");
            }
            // Drops the dot after the last sku, so two items give "12_0_3.7_0_1".
            sb.deleteCharAt(sb.length() - 1);

            // Each section gets the adapter and this fragment along with the order's fields, the
            // joined sku string and the sku map.
            SelfOrderSection section = new SelfOrderSection(isGiftOrder, model.getData().getList().get(i),
                    tag, getActivity(), mList, model.getData().getList().get(i).getOrder_state(),
                    Double.valueOf(model.getData().getList().get(i).getTotal_price()),
                    model.getData().getList().get(i).getTotalGoodsNum(),
                    model.getData().getList().get(i).getOrder_status(),
                    model.getData().getList().get(i).getBrand().getBrand_name(),
                    model.getData().getList().get(i).getNotice_id(),
                    model.getData().getList().get(i).getOrder_id(),
                    model.getData().getList().get(i).getNotice_sn(), model.getData().getList().get(i).isShowAfterSaleButton(),model.getData().getList().get(i).getShowEditAddress(),
                    sectionAdapter, SelfOrderListFragment.this, sb.toString().trim(), skuMap,model.getData().getList().get(i).getDeliveryAgentId(),
                    model.getData().getList().get(i).getDeliveryType()
            );
            sectionAdapter.addSection(section);

        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                // Retry restarts at page 1 but leaves is_refresh as it is, so after an offline
                // start the reply is added to the adapter built in initView.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    p = 1;
                    loadData(p);
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
        }
    }

    /**
     * One generator, shared by all instances, for the section tags.
     */
    private static final Random RANDOM = new Random();

    @NonNull
    private String getRandomStringNumber() {
        // Values run from 0 to 99999.
        return String.valueOf(RANDOM.nextInt(100000));
    }

    /**
     * Read in onCreate from the "isGiftOrder" argument and passed to every order section; stays 0
     * without arguments.
     */
    private int isGiftOrder = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Runs on the main thread. One event carrying both status 10000 and a non-empty keyword sends a
     * single page-1 request with the new keyword. An empty keyword never clears a stored one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(OrderDataEvent event) {
        if (event != null) {
            // Status 10000 reloads page 1 even with an empty keyword; any other status reloads
            // only when a keyword comes with it, and is otherwise ignored.
            if (event.getStatus() == 10000) {
                is_refresh = true;
                p = 1;
                if (!StringUtils.isEmpty(event.getKeyword())) {
                    keyword = event.getKeyword();
                }
                loadData(p);
            } else if (!StringUtils.isEmpty(event.getKeyword())){
                is_refresh = true;
                p = 1;
                keyword=event.getKeyword();
                loadData(p);
            }
        }
    }
}
