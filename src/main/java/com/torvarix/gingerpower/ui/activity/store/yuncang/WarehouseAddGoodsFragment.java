/*
 * Shows a paged list of restock goods for one brand and tag, lets the user set quantities, and
 * passes the chosen SKUs on to an order confirmation screen. LoadData posts the brand, tag, source
 * and page to the replenish endpoint, parses the reply into a WarehouseModel held in data, and
 * getData flattens it into header, shop and goods rows for a new adapter. Each quantity change
 * reported by that adapter runs calculate, which rebuilds the chosen count and the total price
 * shown at the bottom. The order button uses that count, then either opens the confirm screen
 * directly or first shows a delivery-method dialog driven by the inner dialogAdapter.
 * Pull-to-refresh and GoodsFilterEvent posts on EventBus both reload page 1, the latter with a new
 * tag id.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.WareHouseAddGoodsAdapter;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.shopcar.bean.CartItemBean;
import com.torvarix.gingerpower.library.shopcar.bean.ICartItem;
import com.torvarix.gingerpower.library.shopcar.listener.CartOnCheckChangeListener;
import com.torvarix.gingerpower.model.GoodsBean;
import com.torvarix.gingerpower.model.GoodsFilterEvent;
import com.torvarix.gingerpower.model.NormalBean;
import com.torvarix.gingerpower.model.ShopBean;
import com.torvarix.gingerpower.model.WareDialogBean;
import com.torvarix.gingerpower.model.WarehouseModel;
import com.torvarix.gingerpower.ui.activity.OrderConfirmActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.CommonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarehouseAddGoodsFragment extends Fragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private WareHouseAddGoodsAdapter mAdapter;
    /**
     * Tag filter sent with each request; it starts as the "tag_id" argument and is replaced by
     * upData when a filter event arrives.
     */
    private String tag_id;
    /**
     * Read from the "id" argument in onCreate, not from a key named brand_id.
     */
    private String brand_id;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page number sent as p; every call site in this class sets or leaves it at 1 before loading.
     */
    private int p = 1;
    private boolean is_refresh;
    /**
     * Last parsed response; its list feeds getData, and its alert flag and alert content decide
     * what the order button does.
     */
    private WarehouseModel data;
    private LinearLayout ll_empty;
    /**
     * Source value sent to the server and forwarded as the "from" extra to either confirm screen;
     * onCreate overwrites this initializer, with null when there are no arguments.
     */
    private String from = "";
    private TextView tv_total;
    private Button btn_p;
    private LinearLayout ll_p;

    /**
     * Rebuilt from zero by calculate on every quantity change; totalCheckedCount is the value that
     * gates the order button.
     */
    private double totalPrice;
    private int totalCount;
    private int totalCheckedCount;
    private int all_p;

    /**
     * Stores the brand id under the key "id", which onCreate reads back into brand_id.
     */
    public static WarehouseAddGoodsFragment newInstance(String id, String tag_id, String from) {
        WarehouseAddGoodsFragment fragment = new WarehouseAddGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("tag_id", tag_id);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brand_id = getArguments() != null ? getArguments().getString("id") : null;
        tag_id = getArguments() != null ? getArguments().getString("tag_id") : null;
        from = getArguments() != null ? getArguments().getString("from") : null;
        // Paired with unregister in onDestroy; without this registration upData would never
        // receive GoodsFilterEvent.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_warehouse_add, null);
        btn_p = view.findViewById(R.id.btn_p);

        btn_p.setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        ll_empty = view.findViewById(R.id.ll_empty);
        ll_p = view.findViewById(R.id.ll_p);
        tv_total = view.findViewById(R.id.tv_total);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRefreshLayout = view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // is_refresh makes the response clear the old list before a new adapter is built
                // from the parsed response.
                is_refresh = true;
                p = 1;
                LoadData(p, tag_id);
            }
        });
        // The first load starts as soon as the view is built, with p at 1 and is_refresh still
        // false.
        LoadData(p, tag_id);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_p:
                // totalCheckedCount comes from the last calculate run and stays 0 until the
                // adapter reports a quantity change, so nothing can be ordered before that.
                if (totalCheckedCount > 0) {
                    // When the server sets replenish_show_alert to "1", the user must pick a
                    // delivery method from alert_content first; otherwise the order goes straight
                    // to the warehouse confirm screen with type 1 and pay_type 2.
                    if (data.getData().getReplenish_show_alert().equals("1")) {
                        ware_house_dialog(data.getData().getAlert_content());
                    } else {
                        Intent intent = new Intent(getActivity(), WareOrderConfirmActivity.class);
                        // skus_m carries the indexed map from getSku_M and skus the dot-joined
                        // string from getSku; both describe the same goods.
                        intent.putExtra("skus_m", (Serializable) getSku_M());
                        intent.putExtra("skus", getSku());
                        intent.putExtra("type", 1);
                        intent.putExtra("pay_type", 2);
                        intent.putExtra("from", from);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请选择商品");
                }
                break;
        }
    }

    /**
     * 加载补货商品列表
     */
    private void LoadData(int p, String tag_id) {

        // Request body: the current tag, the brand from the arguments, the source and the page.
        HttpParams params = new HttpParams();
        params.put("tag_id", tag_id);
        params.put("brand_id", brand_id);
        params.put("from", from);
        params.put("p", p);

        L.e("From" + from);

        OkHttpUtils.post("Warehouse/replenish")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s,
                                           Request request, @Nullable Response response) {
                        // An empty body is routed to onError, so the refresh spinner still stops.
                        if (StringUtils.isEmpty(s)) {
                            onError(isFromCache, null, response, null);
                        } else {
                            if (is_refresh && data != null) {
                                data.getData().getList().clear();
                            }
                            is_refresh = false;
                            // The parsed model replaces data entirely, so the order button and the
                            // dialog later read this latest response.
                            data = Gsons.Builder().fromJson(s, WarehouseModel.class);
                            // A new adapter and check listener are created for every non-empty
                            // response, including a pull-to-refresh.
                            if (!ObjectUtils.isEmpty(data.getData().getList())) {
                                if (is_refresh) {
                                    mAdapter.notifyDataSetChanged();
                                    mRefreshLayout.finishRefresh();
                                } else {

                                    mAdapter = new WareHouseAddGoodsAdapter(getActivity(), getData(data), data, 1);
                                    mAdapter.setOnCheckChangeListener(new CartOnCheckChangeListener(mRecyclerView, mAdapter) {
                                        @Override
                                        public void onCalculateChanged(ICartItem item) {
                                            calculate();
                                        }
                                    });
                                    mRecyclerView.setAdapter(mAdapter);

                                    mRefreshLayout.finishRefresh();

                                    is_refresh = false;
                                    if (data.getData().getList().size() == 0) {
                                        ll_empty.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                        ll_p.setVisibility(View.GONE);
                                    } else {
                                        ll_empty.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        ll_p.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // An empty list shows the empty view and hides both the list and
                                // the ll_p bar.
                                ll_empty.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                ll_p.setVisibility(View.GONE);
                                mRefreshLayout.finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Failures only end the refresh animation; the current list and totals are
                        // left as they were.
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * 计算
     */
    private void calculate() {
        // The totals restart at zero on each call, so the result reflects the adapter's current
        // rows instead of accumulating.
        totalCheckedCount = 0;
        totalCount = 0;
        totalPrice = 0.00;
        if (mAdapter.getData() != null) {
            for (ICartItem item : mAdapter.getData()) {
                // Only type 2 rows are goods; the header (0) and shop (1) rows added by getData
                // are skipped.
                if (item.getItemType() == 2) {
                    totalCount ++;

                    GoodsBean data = (GoodsBean) item;
                    // A goods row counts as chosen when its number string parses above zero, while
                    // the price uses goods_amount; for example, price 2.5 with goods_amount 4 adds
                    // 10.0 to the total.
                    int goods_amount =Integer.parseInt(data.getNumber());

                            if (goods_amount > 0) {
                                totalCheckedCount ++;
                                totalPrice += (data.getGoods_price() * data.getGoods_amount());
                            }
                        }
                    }
        }
        // Formatted through the rmb_X string resource with the total price.
        tv_total.setText(getString(R.string.rmb_X,totalPrice));
    }

    /**
     * Flattens the response into adapter rows in display order: one header row, then for each shop
     * a shop row followed by its SKU rows. For example, shops with 2 and 1 SKUs give 1 + (1+2) +
     * (1+1) = 6 rows.
     */
    private List<CartItemBean> getData(WarehouseModel data) {
        List<CartItemBean> list = new ArrayList<>();

        NormalBean bean = new NormalBean();
        bean.setTitle("请选择您要补货的商品");
        bean.setItemType(0);
        list.add(bean);

        for (int i = 0; i < data.getData().getList().size(); i++) {
            ShopBean shopBean = new ShopBean();
            shopBean.setGoods_name(data.getData().getList().get(i).getGoods_name());
            shopBean.setWarehousePos(data.getData().getList().get(i).getWarehousePos());
            shopBean.setImg_url(data.getData().getList().get(i).getPics());
            shopBean.setItemType(1);
            shopBean.setGoods_id(data.getData().getList().get(i).getMain_goods_id());
            list.add(shopBean);

            for (int j = 0; j < data.getData().getList().get(i).getLists().size(); j++) {
                GoodsBean productBean = new GoodsBean();

                productBean.setSku_str(data.getData().getList().get(i).getLists().get(j).getSkustr());
                productBean.setGoods_id(data.getData().getList().get(i).getLists().get(j).getGoods_id());
                // A missing or unparsable price becomes 0.00 instead of failing the whole list.
                if (data.getData().getList().get(i).getLists().get(j).getPrice() != null){
                    try{
                        productBean.setGoods_price(Double.valueOf(data.getData().getList().get(i).getLists().get(j).getPrice()));
                    }catch (Exception e){
                        productBean.setGoods_price(0.00);
                    }
                }else {
                    productBean.setGoods_price(0.00);
                }
                // The server's number string is kept as text and also parsed into goods_amount,
                // which is the value getSku and getSku_M read; maxNum is parsed to an int the same
                // way.
                productBean.setNumber(data.getData().getList().get(i).getLists().get(j).getNumber());
                productBean.setGoods_amount(Integer.parseInt(data.getData().getList().get(i).getLists().get(j).getNumber()));
                productBean.setItemType(2);
                productBean.setMaxNum(Integer.parseInt(data.getData().getList().get(i).getLists().get(j).getMaxNum()));
                productBean.setBaseNum(data.getData().getList().get(i).getLists().get(j).getBaseNum());
                productBean.setStock(data.getData().getList().get(i).getLists().get(j).getStock());
                // is_last marks the final SKU of each shop, e.g. the second of a shop's two SKUs.
                if (j == data.getData().getList().get(i).getLists().size() - 1) {
                    productBean.setIs_last(true);
                } else {
                    productBean.setIs_last(false);
                }
                list.add(productBean);
            }
        }

        return list;
    }

    /**
     * 拼接数量大于0的商品sku，以点分隔
     */
    private String getSku() {
        // Each goods row with goods_amount above zero appends id_0_amount followed by a dot. For
        // example, id 12 with amount 3 and id 15 with amount 1 give "12_0_3.15_0_1" once the
        // trailing dot is dropped.
        StringBuffer sb = new StringBuffer();
        if (mAdapter.getData() != null) {
            for (ICartItem item : mAdapter.getData()) {
                if (item.getItemType() == 2) {
                    GoodsBean data = (GoodsBean) item;
                    if (data.getGoods_amount() > 0) {
                        int goods_amount = data.getGoods_amount();
                        String sku = data.getGoods_id() + "_" + 0 + "_" + goods_amount;
                        sb.append(sku + ".");
                    }
                }
            }
        }
        // Removes the trailing dot left by the loop; the buffer must hold at least one SKU here,
        // since an empty buffer has no last character to delete.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString().trim();
    }

    /**
     * Builds the same SKUs as getSku, but as an indexed map, e.g. {"skus[0]": "12_0_3", "skus[1]":
     * "15_0_1"}, which is passed as the skus_m extra.
     */
    private Map<String, String> getSku_M() {
        Map<String, String> map_sku = new HashMap<>();
        List<String> skus = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        if (mAdapter.getData() != null) {
            for (ICartItem item : mAdapter.getData()) {
                if (item.getItemType() == 2) {
                    GoodsBean data = (GoodsBean) item;
                    if (data.getGoods_amount() > 0) {
                        int goods_amount = data.getGoods_amount();
                        String sku = data.getGoods_id() + "_" + 0 + "_" + goods_amount;
                        sb.append(sku + ".");
                        skus.add(sku);
                    }
                }
            }
        }

        for (int i = 0; i < skus.size(); i++) {
            map_sku.put("skus[" + i + "]", skus.get(i));
        }
        return map_sku;
    }

    /**
     * Builds a single-choice delivery-method dialog from the server's WareDialogBean options; OK
     * opens the confirm screen that matches the chosen option's value.
     */
    private void ware_house_dialog(final List<WareDialogBean> mList) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle("选择配货方式");
        // This local adapter shadows the field of the same name; getSku and getSku_M called below
        // still read the fragment's goods adapter field.
        final dialogAdapter mAdapter = new dialogAdapter(R.layout.dialog_add_goods_item, mList, true);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_goods, null);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a child view of a row moves the selection to that row.
                mAdapter.setSelection(position);
            }
        });
        dialog.setContentView(contentView);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requires a selection. getSelected() stays -1 until a row is preset or tapped.
                if (mAdapter.getSelected() < 0) {
                    ToastUtils.show("请选择配货方式");
                    return;
                }
                L.e("URL", mList.get(mAdapter.getSelected()).getValue());

                // "tohome" opens OrderConfirmActivity with pay_type 1 and no type extra;
                // "towarehouse" opens the warehouse confirm screen and also forwards the chosen
                // value as dialog_value. Any other value only closes the dialog.
                if (mList.get(mAdapter.getSelected()).getValue().equals("tohome")) {
                    Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                    intent.putExtra("skus_m",(Serializable) getSku_M());
                    intent.putExtra("skus", getSku());
                    intent.putExtra("pay_type", 1);
                    intent.putExtra("from", from);
                    startActivity(intent);
                } else if (mList.get(mAdapter.getSelected()).getValue().equals("towarehouse")) {
                    //来到仓库
                    Intent intent = new Intent(getActivity(), WareOrderConfirmActivity.class);
                    intent.putExtra("skus_m", (Serializable) getSku_M());
                    intent.putExtra("skus", getSku());
                    intent.putExtra("type", 1);
                    intent.putExtra("pay_type", 2);
                    intent.putExtra("dialog_value", mList.get(mAdapter.getSelected()).getValue());
                    intent.putExtra("from", from);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Single-choice list for the dialog: selected holds the chosen row position, or -1 for none,
     * and each bind checks only that row.
     */
    public class dialogAdapter extends BaseQuickAdapter<WareDialogBean, BaseViewHolder> {

        private int selected = -1;
        private boolean is_first;

        public dialogAdapter(int layoutResId, @Nullable List<WareDialogBean> data, boolean is_f) {
            super(layoutResId, data);
            is_first = is_f;
        }

        @Override
        protected void convert(final BaseViewHolder helper, WareDialogBean item) {
            CheckBox mCheckBox = helper.itemView.findViewById(R.id.mCheckBox);
            helper.setText(R.id.tv_text, item.getText());

            // Every bind sets the box from selected, because recycled row views keep the checked
            // state of the row they showed before.
            if (selected == helper.getLayoutPosition()) {
                mCheckBox.setChecked(true);
            } else {
                mCheckBox.setChecked(false);
            }

            // Until a row is selected, each bound row reads getChecked(). is_first is cleared once
            // a row flagged "1" has been preselected.
            if (is_first && selected == -1) {
                if (item.getChecked().equals("1")) {
                    mCheckBox.setChecked(true);
                    selected = helper.getLayoutPosition();
                    is_first = false;
                }
            }

            // Clicks on the box itself also go through setSelection, so the adapter's selection
            // and the visible box stay in step.
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(helper.getLayoutPosition());
                }
            });

        }

        /**
         * 设置选择项
         */
        public void setSelection(int location) {
            this.selected = location;
            // A full rebind is needed so that the previously checked row is drawn unchecked.
            notifyDataSetChanged();
        }

        /**
         * 返回选择项
         */
        public int getSelected() {
            return selected;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; a new tag id resets the page and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upData(GoodsFilterEvent event) {
        if (event != null) {
            tag_id = event.getId();
            p = 1;
            // With is_refresh false the old list is not cleared first, but the new response still
            // replaces data and builds a fresh adapter.
            is_refresh = false;
            LoadData(p, tag_id);
        }
    }
}
