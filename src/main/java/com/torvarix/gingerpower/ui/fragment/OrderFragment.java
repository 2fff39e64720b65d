/*
 * Shows a paged list of orders in a RecyclerView inside a SmartRefreshLayout, or a list of
 * received gifts when the "isGiftOrder" argument is nonzero. initView wires pull-to-refresh and
 * load-more and asks for page 1. loadData or loadGiftData posts the page number, and their
 * callbacks decode an OrderListModel and hand it to IData, which adds one OrderSection per order
 * to an adapter. The fields p, all_p, is_refresh and sectionAdapter carry paging state between the
 * listeners and the callbacks. OrderDataEvent posts on the EventBus reload page 1 of the order
 * list, optionally with a search keyword; the fragment registers in onCreate and unregisters in
 * onDestroy.
 */
package com.torvarix.gingerpower.ui.fragment;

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
import com.torvarix.gingerpower.adapter.OrderSection;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.model.OrderListModel;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.utils.L;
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

/**
 * <p>订单列表</p>
 **/

public class OrderFragment extends BaseFragment {


    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private List<OrderModel> mList_all;
    /**
     * Reassigned in IData for each order, so after a page is built it holds the items of that
     * page's last order.
     */
    private List<OrderModel> mList;
    /**
     * Read from the "id" argument and sent as the order_status filter. It is 0 when there are no
     * arguments.
     */
    private int order_status;

    /**
     * 1-based page number that the next request asks for. Refresh paths reset it to 1 and
     * load-more increments it.
     */
    private int p = 1;
    /**
     * Set from pageinfo.total of each first-page response. Load-more compares p against it as the
     * last page number.
     */
    private int all_p;
    /**
     * Every path that sets it also sets p to 1. The callback then builds a fresh adapter for page
     * 1.
     */
    private boolean is_refresh;
    /**
     * Stays null until an OrderDataEvent carries a keyword.
     */
    private String keyword;
    /**
     * Shared by both callbacks so that later pages append their sections to the adapter that page
     * 1 installed.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Source for the per-page section tag built in IData.
     */
    private static final Random RANDOM = new Random();
    private RelativeLayout mLoading;
    private RelativeLayout nodata;


    //因为礼品的没有搜索，所以加一个区分
    private int isGiftOrder = 0;

    /**
     * Puts only "id" into the arguments. Bundle.getInt returns 0 for a missing key, so a fragment
     * built here always runs in order mode, never gift mode.
     */
    public static OrderFragment newInstance(int status) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("id", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order_status = getArguments() != null ? getArguments().getInt("id") : 0;
        if (getArguments() != null) {
            isGiftOrder = getArguments().getInt("isGiftOrder");
        }
        // Paired with unregister in onDestroy so the bus stops delivering events after the
        // fragment is destroyed.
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

        // Placeholder adapter. The first successful page-1 response replaces it when is_refresh is
        // set.
        sectionAdapter = new SectionedRecyclerViewAdapter();

        // Pull-to-refresh restarts from page 1 on whichever endpoint matches isGiftOrder.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                p = 1;
                is_refresh = true;
                if (isGiftOrder == 0) {
                    loadData(p);
                } else {
                    loadGiftData(p);
                }
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                        // Requests the next page only while p < all_p. For example, with all_p = 3
                        // and p = 3 it just ends the load-more animation.
                        if (p < all_p) {
                            p++;
                            // 上拉加载
                            if (isGiftOrder == 0) {
                                loadData(p);
                            } else {
                                loadGiftData(p);
                            }

                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                }
        );

        mList = new ArrayList<>();

        // Without a network, no request is made and the retry text and no-data view are shown
        // instead.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            p = 1;
            is_refresh = true;
            if (isGiftOrder == 0) {
                loadData(p);
            } else {
                loadGiftData(p);
            }
            nodata.setVisibility(View.GONE);
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求礼品的列表数据
     * 礼品订单数据渲染
     *
     * @param p 分页
     */
    private void loadGiftData(int p) {
        HttpParams params = new HttpParams();
        params.put("p", p); //分页
        // Sends only the page number. The gift list ignores order_status and keyword.
        PostRequest postRequest = OkHttpUtils.post("Gift/myReceiveList").params(params); //礼品列表地址
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                // The loading overlay is hidden for every response. An empty body only ends the
                // refresh or load-more and gives back a load-more page.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(result)) {
                    OrderListModel orderListModel = Gsons.Builder().fromJson(result, OrderListModel.class);

                    // This p is the method parameter captured by the callback, not the field. It
                    // tells which page this response belongs to even if the field changed while
                    // the request was in flight.
                    if (p == 1) { //第一页数据
                        all_p = orderListModel.getData().getPageinfo().getTotal();
                        if (orderListModel.getData().getList().size() == 0) {
                            // Builds a separate adapter that holds one empty-state section. The
                            // field sectionAdapter is left unchanged.
                            SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
                            OrderSection moreSection = new OrderSection(getActivity());
                            sectionAdapter.addSection(moreSection); //没有数据，设置空状态模式
                            moreSection.setIsGiftOrder(isGiftOrder);
                            moreSection.setState(Section.State.EMPTY);
                            moreSection.setHasHeader(false);
                            moreSection.setHasFooter(false);
                            sectionAdapter.notifyDataSetChanged();
                            mRecyclerView.setAdapter(sectionAdapter);
                            mRefreshLayout.finishRefresh();
                            // For gifts, an empty first page also turns off refresh and load-more,
                            // which the order list does not do.
                            mRefreshLayout.setEnableRefresh(false);//关闭刷新
                            mRefreshLayout.setEnableLoadMore(false);
                            return;
                        }

                        if (is_refresh) { //刷新状态
                            sectionAdapter = new SectionedRecyclerViewAdapter();
                            //数据填充
                            IData(sectionAdapter, orderListModel);
                            mRecyclerView.setAdapter(sectionAdapter);
                        } else {
                            //数据填充
                            IData(sectionAdapter, orderListModel);
                            mRecyclerView.setAdapter(sectionAdapter);
                        }
                        mRefreshLayout.finishRefresh(); //刷新完成
                    } else {
                        //数据填充
                        IData(sectionAdapter, orderListModel);
                        // Tells the adapter to redraw after IData appended this page's sections to
                        // it.
                        sectionAdapter.notifyDataSetChanged();
                        mRefreshLayout.finishLoadMore();
                    }
                } else if (p == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // Rolls the field back only if it still equals the failed page, so a refresh
                    // that already reset it to 1 is kept. For example, a failed page 3 sets p back
                    // to 2, and the next load-more asks for page 3 again.
                    if (OrderFragment.this.p == p) OrderFragment.this.p = p - 1;
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Routes every error through onResponse with an empty body, so one path hides the
                // overlay and ends the indicators.
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    //获取订单列表
    private void loadData(int p) {
        HttpParams params = new HttpParams();
        params.put("p", p); //分页
        // Filters the list by the status this fragment was created with.
        params.put("order_status", order_status); //订单 类型
        // keyword stays null until an OrderDataEvent carries a keyword. An empty keyword clears
        // the search.
        params.put("keyword", keyword); //keyword
        OkHttpUtils.post("order/lists").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                L.e("-1---" + result);
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(result)) {
                    OrderListModel orderListModel = Gsons.Builder().fromJson(result, OrderListModel.class);

                    if (p == 1) { //第一页数据
                        all_p = orderListModel.getData().getPageinfo().getTotal();
                        // An empty first page shows the empty state but leaves refresh and
                        // load-more enabled, so the user can pull again.
                        if (orderListModel.getData().getList().size() == 0) {
                            SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
                            OrderSection moreSection = new OrderSection(getActivity());
                            sectionAdapter.addSection(moreSection); //没有数据，设置空状态模式
                            moreSection.setState(Section.State.EMPTY);
                            moreSection.setHasHeader(false);
                            moreSection.setHasFooter(false);
                            sectionAdapter.notifyDataSetChanged();
                            mRecyclerView.setAdapter(sectionAdapter);
                            mRefreshLayout.finishRefresh();
                            return;
                        }

                        if (is_refresh) { //刷新状态
                            sectionAdapter = new SectionedRecyclerViewAdapter();
                            //数据填充
                            IData(sectionAdapter, orderListModel);
                            mRecyclerView.setAdapter(sectionAdapter);
                        } else {
                            //数据填充
                            IData(sectionAdapter, orderListModel);
                            mRecyclerView.setAdapter(sectionAdapter);
                        }
                        mRefreshLayout.finishRefresh(); //刷新完成
                    } else {
                        //数据填充
                        IData(sectionAdapter, orderListModel);
                        // Load-more pages are added to the adapter already on screen, not to a new
                        // one.
                        sectionAdapter.notifyDataSetChanged();
                        mRefreshLayout.finishLoadMore();
                    }
                } else if (p == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // Same rollback rule as the gift list: p is reduced only if it still equals
                    // the failed page.
                    if (OrderFragment.this.p == p) OrderFragment.this.p = p - 1;
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // An error counts as an empty response, so the overlay is hidden and the refresh
                // or load-more is ended.
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    /**
     * 填充数据
     */
    private void IData(SectionedRecyclerViewAdapter sectionAdapter, OrderListModel orderListModel) {
        // One random tag is shared by every section built in this call, for example
        // "section4821Tag".
        String sectionTag = String.format("section%sTag", getRandomStringNumber());
        for (int i = 0; i < orderListModel.getData().getList().size(); i++) {
            OrderSection moreSection;
            StringBuffer skus = new StringBuffer();
            Map<String, String> map = new HashMap<>();

            // Takes the item list of order i and reuses it for both the SKU strings and the
            // section.
            mList = orderListModel.getData().getList().get(i).getItems();
            //商品的商品信息，动态加入
            for (int j = 0; j < mList.size(); j++) {
                // Each SKU is goods_id + "_0_" + number. For example, goods 12 with number 3 gives
                // "12_0_3", stored under the map key "skus[0]".
                String sku = mList.get(j).getGoods_id() + "_0_" + mList.get(j).getNumber();
                map.put("skus[" + j + "]", sku);
                // skus joins the SKUs with dots, for example "12_0_3.15_0_1."
                skus.append(sku + ".");
            }
            // This removes the trailing dot. Every order needs at least one item: with none, skus
            // is empty and deleteCharAt(-1) throws.
            skus.deleteCharAt(skus.length() - 1);
            // Each section gets the order's fields, the adapter it belongs to, this fragment, the
            // dotted SKU string and the indexed SKU map. The section therefore has all it needs to
            // act on its order.
            moreSection = new OrderSection(isGiftOrder,
                    orderListModel.getData().getList().get(i), sectionTag, getActivity(), mList,
                    orderListModel.getData().getList().get(i).getOrder_state(),
                    Double.valueOf(orderListModel.getData().getList().get(i).getTotal_price()), orderListModel.getData().getList().get(i).getTotalGoodsNum(),
                    orderListModel.getData().getList().get(i).getOrder_status(),
                    orderListModel.getData().getList().get(i).getBrand().getBrand_name(),
                    orderListModel.getData().getList().get(i).getNotice_id(), orderListModel.getData().getList().get(i).getOrder_id()
                    , orderListModel.getData().getList().get(i).getNotice_sn(), orderListModel.getData().getList().get(i).isShowAfterSaleButton(), orderListModel.getData().getList().get(i).getShowEditAddress(), sectionAdapter, this, skus.toString().trim(), map,
                    orderListModel.getData().getList().get(i).getDeliveryAgentId(),
                    orderListModel.getData().getList().get(i).getDeliveryType(),
                    orderListModel.getData().getList().get(i).getOrderType()
            );
            // Sections are added in the order the server listed the orders.
            sectionAdapter.addSection(moreSection);
        }//end for
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data: //重新刷新订单数据
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // Shows the loading overlay again and restarts from page 1. The callback hides
                    // the overlay when the response arrives.
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    p = 1;
                    if (isGiftOrder == 0) {
                        loadData(p);
                    } else {
                        loadGiftData(p);
                    }
                } else {
                    // With no network, the click only shows a toast and makes no request.
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
        }
    }

    @NonNull
    private String getRandomStringNumber() {
        // Returns a number from 0 to 99999 as text.
        return String.valueOf(RANDOM.nextInt(100000));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //刷新订单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(OrderDataEvent event) {
        if (event != null) {
            // Status 1000 reloads page 1 and keeps the current keyword.
            if (event.getStatus() == 1000) {
                is_refresh = true;
                p = 1;
                loadData(p);
            }

            //关键字刷新数据
            if (event.getKeyword() != null) {
                is_refresh = true;
                p = 1;
                keyword = event.getKeyword();
                loadData(p);
            }
        }
    }
}
