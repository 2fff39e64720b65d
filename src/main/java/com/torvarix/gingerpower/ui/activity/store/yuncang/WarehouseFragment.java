/*
 * Shows warehouse stock for one brand and tag as a single flat list that mixes a heading row,
 * goods rows and SKU rows. Brand, tag and a caller-supplied "from" value are stored as fragment
 * arguments by newInstance and read back in onCreate. initView builds the views and fires the
 * first LoadData, and pull-to-refresh or a GoodsFilterEvent fires it again. Each load posts tag_id
 * and brand_id, parses the reply into WarehouseModel, flattens it with getData and attaches a
 * fresh WarehouseAdapter. The fragment stays registered on the default EventBus from onCreate
 * until onDestroy.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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

public class WarehouseFragment extends BaseFragment {
    private RecyclerView      mRecyclerView;
    private WarehouseAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Filter values sent with every load; tag_id can be replaced later by a GoodsFilterEvent,
     * while brand_id keeps the value it was created with.
     */
    private String  brand_id;
    private String tag_id;
    /**
     * Only forwarded to WarehouseAddGoodsActivity when the add button is tapped.
     */
    private String from;
    private Button btn_p;
    private LinearLayout ll_p;
    private LinearLayout ll_empty;

    /**
     * The keys must match the ones read in onCreate, and the brand is stored under "id", not
     * "brand_id". A null argument is stored as null and reads back as null.
     */
    public static WarehouseFragment newInstance(String brand_id,String tag_id,String from) {
        WarehouseFragment fragment = new WarehouseFragment();
        Bundle args = new Bundle();
        args.putString("id", brand_id);
        args.putString("tag_id", tag_id);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value falls back to null when no arguments were set, so a fragment built without
        // newInstance loads with null filters.
        brand_id = getArguments() != null ? getArguments().getString("id") : null;
        tag_id = getArguments() != null ? getArguments().getString("tag_id") : null;
        from = getArguments() != null ? getArguments().getString("from") : null;
        // Paired with the unregister in onDestroy so the subscription follows the fragment's
        // lifecycle.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle state) {
        setContentView(R.layout.fragment_warehouse);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        btn_p = getViewById(R.id.btn_p);
        ll_empty = getViewById(R.id.ll_empty);
        // The fragment itself is the click listener, and onClick tells views apart by id.
        btn_p.setOnClickListener(this);
        ll_p = getViewById(R.id.ll_p);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout=getViewById(R.id.mRefreshLayout);
        // Pull-to-refresh reruns the same request; every branch of the LoadData callback calls
        // finishRefresh, so the spinner stops on success, empty body and error alike.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LoadData();
            }
        });
        // The first load starts only once every view is looked up, because the callback writes to
        // ll_empty, mRecyclerView and mRefreshLayout.
        LoadData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onUserVisible() {

    }


    /**
     * Only the add button is handled; "from" is passed on under the same key it arrived with.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_p)
        {
            Intent intent=new Intent(getActivity(),WarehouseAddGoodsActivity.class);
            intent.putExtra("from",from);
            startActivity(intent);
        }
    }

    /**
     * Both filters are read when the request is built, so a tag_id set just before the call is the
     * one sent.
     */
    private void LoadData()
    {
        HttpParams httpParams=new HttpParams();
        httpParams.put("tag_id",tag_id);
        httpParams.put("brand_id",brand_id);
        OkHttpUtils.post("Warehouse/goodsLists")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("-1-1--1-"+s);
                        // An empty body only stops the refresh indicator; the list and empty view
                        // keep whatever state the previous load left.
                        if (!StringUtils.isEmpty(s))
                        {
                            WarehouseModel mData= Gsons.Builder().fromJson(s,WarehouseModel.class);

                            // With no goods the empty layout is shown and the list hidden; the
                            // previous adapter stays attached behind it.
                            if (ObjectUtils.isEmpty(mData.getData().getList()))
                            {
                                ll_empty.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);

                                mRefreshLayout.finishRefresh();
                            }else{
                                // Each successful load creates a new adapter rather than updating
                                // the existing one in place.
                                mAdapter=new WarehouseAdapter(getActivity(),getData(mData));
                                mRecyclerView.setAdapter(mAdapter);

                                mRefreshLayout.finishRefresh();

                                // Even with goods present, a total surplus of "0" shows the empty
                                // layout while the new adapter is still set. The check compares
                                // text, so only the exact string "0" counts.
                                if (mData.getData().getTotolSurplus().equals("0"))
                                {
                                    ll_empty.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }else
                                {
                                    ll_empty.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }

                        }else{
                            mRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Flattens the model into adapter rows: one type 0 heading taken from getStr, then for each
     * goods entry a type 1 row followed by its type 2 SKU rows. Example: two goods with 3 and 1
     * SKUs give 1 + 2 + 4 = 7 rows, ordered heading, goods A, A's three SKUs, goods B, B's one
     * SKU.
     */
    private List<CartItemBean> getData(WarehouseModel data) {
        List<CartItemBean> datas=new ArrayList<>();
        NormalBean normalBean=new NormalBean();
        normalBean.setTitle(data.getData().getStr());
        normalBean.setItemType(0);
        datas.add(normalBean);

        for (int i=0;i<data.getData().getList().size();i++)
        {
            ShopBean shopBean=new ShopBean();
            shopBean.setGoods_name(data.getData().getList().get(i).getGoods_name());
            shopBean.setWarehousePos(data.getData().getList().get(i).getWarehousePos());
            shopBean.setImg_url(data.getData().getList().get(i).getImg_url());

            shopBean.setItemType(1);
            datas.add(shopBean);

            for (int j=0;j<data.getData().getList().get(i).getLists().size();j++)
            {
                GoodsBean goodsBean=new GoodsBean();
                goodsBean.setSku_str(data.getData().getList().get(i).getLists().get(j).getSkustr());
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
        // After this point filter events no longer reach the fragment, so no further reload is
        // triggered by them.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. A non-empty id replaces tag_id before the reload, and an empty
     * id reloads with the current tag. The event's brand value is not read, so brand_id is
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upData(GoodsFilterEvent event) {
        if (event!=null)
        {
            if (!StringUtils.isEmpty(event.getId()))
            {
                tag_id=event.getId();
                LoadData();
            }else{
                LoadData();
            }
        }
    }

}
