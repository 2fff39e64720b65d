/*
 * newInstance stores the brand and tag in the arguments, onCreate reads them back and registers
 * for EventBus, and initView builds the list and starts the first load. LoadData posts both ids
 * and ends any pull-to-refresh on every outcome. It then either shows the empty layout or replaces
 * the adapter with a new WarehouseAdapter over the rows built by getData. A GoodsFilterEvent
 * replaces tag_id and reloads, and the registration made in onCreate is removed in onDestroy.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.WarehouseAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.shopcar.bean.CartItemBean;
import com.torvarix.gingerpower.model.GoodsBean;
import com.torvarix.gingerpower.model.GoodsFilterEvent;
import com.torvarix.gingerpower.model.NormalBean;
import com.torvarix.gingerpower.model.ShopBean;
import com.torvarix.gingerpower.model.WarehouseModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One brand page of WarehouseHomeActivity: the warehouse goods of that brand and tag from
 * Warehouse/goodsLists, reloaded on pull-to-refresh and when the screen's tag filter posts a
 * GoodsFilterEvent (only its tag id is used, since each page keeps its own brand).
 */
public class WarehouseHomeFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout ll_empty;
    /**
     * Fixed for the page's life: it is taken from the arguments and never changed by events.
     */
    private String brand_id;
    /**
     * Starts from the arguments and is replaced by each filter event that carries a non-empty id.
     */
    private String tag_id;

    public static WarehouseHomeFragment newInstance(String brand_id, String tag_id) {
        WarehouseHomeFragment fragment = new WarehouseHomeFragment();
        Bundle args = new Bundle();
        // The brand id is stored under "id", the key onCreate reads it back from.
        args.putString("id", brand_id);
        args.putString("tag_id", tag_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brand_id = getArguments() != null ? getArguments().getString("id") : null;
        tag_id = getArguments() != null ? getArguments().getString("tag_id") : null;
        // Registered in onCreate, before the view exists, so an event may arrive while
        // mRefreshLayout is still null; upData guards for that.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_warehouse_home);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        ll_empty = getViewById(R.id.ll_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        // Pull-to-refresh reloads with whatever tag_id holds at that moment, including one set by
        // a filter event.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LoadData();
            }
        });
        LoadData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    private void LoadData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("tag_id", tag_id);
        httpParams.put("brand_id", brand_id);
        OkHttpUtils.post("Warehouse/goodsLists")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("URL", s);
                        // finishRefresh runs before the checks below so the spinner stops even for
                        // an empty reply. An empty reply, or a fragment no longer attached, leaves
                        // the list as it was.
                        mRefreshLayout.finishRefresh();
                        if (StringUtils.isEmpty(s) || !isAdded()) {
                            return;
                        }
                        WarehouseModel mData = Gsons.Builder().fromJson(s, WarehouseModel.class);
                        // Three cases show the empty layout: no data part, an empty goods list, or
                        // a getTotolSurplus of "0" even when goods are listed.
                        if (mData.getData() == null || ObjectUtils.isEmpty(mData.getData().getList())
                                || "0".equals(mData.getData().getTotolSurplus())) {
                            ll_empty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            // A new adapter is set on each load, so a refresh replaces all rows
                            // rather than appending to them.
                            mRecyclerView.setAdapter(new WarehouseAdapter(getActivity(), getData(mData)));
                            ll_empty.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A failed request only stops the refresh spinner; the previous rows or
                        // empty layout stay on screen.
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * The list as the adapter's rows: one header (type 0), then each goods (type 1) followed by its
     * SKUs (type 2).
     */
    private List<CartItemBean> getData(WarehouseModel data) {
        // For example, two goods with 3 and 1 SKUs give 1 + 2 + 4 = 7 rows: the header, goods A,
        // its 3 SKUs, goods B and its 1 SKU.
        List<CartItemBean> datas = new ArrayList<>();
        NormalBean normalBean = new NormalBean();
        // The header row carries only the server's str text.
        normalBean.setTitle(data.getData().getStr());
        normalBean.setItemType(0);
        datas.add(normalBean);

        for (int i = 0; i < data.getData().getList().size(); i++) {
            ShopBean shopBean = new ShopBean();
            shopBean.setGoods_name(data.getData().getList().get(i).getGoods_name());
            // A goods row carries its name, warehouse position and image; the SKU details go in
            // the rows that follow it.
            shopBean.setWarehousePos(data.getData().getList().get(i).getWarehousePos());
            shopBean.setImg_url(data.getData().getList().get(i).getImg_url());
            shopBean.setItemType(1);
            datas.add(shopBean);

            for (int j = 0; j < data.getData().getList().get(i).getLists().size(); j++) {
                GoodsBean goodsBean = new GoodsBean();
                goodsBean.setSku_str(data.getData().getList().get(i).getLists().get(j).getSkustr());
                // Each SKU row carries its SKU text and price, its stock as the number, its merge
                // and split values, and the goods id. The price is converted with Double.valueOf
                // before it is stored.
                goodsBean.setPrice(Double.valueOf(data.getData().getList().get(i).getLists().get(j).getPrice()));
                goodsBean.setNumber(data.getData().getList().get(i).getLists().get(j).getStock());
                goodsBean.setMrege(data.getData().getList().get(i).getLists().get(j).getMerge());
                goodsBean.setSplit(data.getData().getList().get(i).getLists().get(j).getSplit());
                goodsBean.setGoods_id(data.getData().getList().get(i).getLists().get(j).getGoods_id());
                goodsBean.setItemType(2);
                datas.add(goodsBean);
            }
        }
        return datas;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upData(GoodsFilterEvent event) {
        if (event != null) {
            // An event with an empty id keeps the current tag but still reloads.
            if (!StringUtils.isEmpty(event.getId())) {
                tag_id = event.getId();
            }
            // Pages whose view is not built yet load with the new tag when it is.
            if (mRefreshLayout != null) {
                LoadData();
            }
        }
    }
}
