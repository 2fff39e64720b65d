/*
 * Product option dialog: the shopper picks one value per attribute, the dialog resolves the
 * matching sub-item, and the choice goes to a cart, an order screen or a gift plan. Call
 * setProduct before the dialog is first shown, and setType before show to pick the mode. onCreate
 * binds views and calls LoadData, which builds a ProductBean from the product's sub-goods and
 * attribute groups, adds one chip list per group and wires each chip click. A click recomputes
 * which chips stay selectable, updates the per-group maps map_type, map_name and map_id, and calls
 * uptype; once every group has a pick, uptype copies the resolved sub-item's price, stock and
 * limits into fields that the quantity, cart, order and gift steps read. In mode 3 the gift flow
 * runs in order: time picker, message dialog, confirm dialog, then create_gift's POST.
 */
package com.torvarix.gingerpower.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.Sku.BaseSkuModel;
import com.torvarix.gingerpower.library.Sku.ItemClickListener;
import com.torvarix.gingerpower.library.Sku.ProductBean;
import com.torvarix.gingerpower.library.Sku.Sku;
import com.torvarix.gingerpower.library.Sku.SkuAdapter;
import com.torvarix.gingerpower.library.Sku.UiData;
import com.torvarix.gingerpower.model.GiftResultModel;
import com.torvarix.gingerpower.model.ProductModel;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.ui.activity.mine.GiftResultActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the selection state in fields shared by the chip listeners, uptype, the quantity buttons
 * and the network steps. It is also the click listener for every view registered in onCreate,
 * which routes through the switch in onClick.
 */
public class SkuDialog extends Dialog implements View.OnClickListener {

    /**
     * One RecyclerView per attribute group, added in the same order as SkuData.getAttributes(), so
     * index i here matches adapter i in mUiData.
     */
    public List<RecyclerView> recyclerViews = new ArrayList<>();
    /**
     * Title views for each attribute group, kept index-aligned with recyclerViews.
     */
    public List<TextView> titles = new ArrayList<>();
    private Context mContext;
    private ProductModel product;
    private TextView tv_type, tv_price;
    private EditText edit_num;
    private LinearLayout ll_content, ll_bottom, ll_gift, ll_gift_text, ll_vip;
    private RoundedImageView img;
    private TextView tv_add, tv_reduce, tv_market_price, tv_price_vip, tv_stock;
    private Button btn_p, btn_add_car, btn_buy_it_now;
    /**
     * Built in LoadData: productStocks maps each sub-item's sku string to its data, and attributes
     * holds one entry per attribute group with its members.
     */
    private ProductBean SkuData;
    /**
     * Holds one SkuAdapter per attribute group, the combined stock lookup from Sku.skuCollection,
     * and the list of currently selected members that the chip listener rebuilds on every click.
     */
    private UiData mUiData;
    private RecyclerView mRecyclerView;
    /**
     * Adapter index to group name, for groups with no pick yet. It starts with every group, so an
     * empty map means every group has a selection; add, reduce, add_cart, buy_it_now and the gift
     * checks test for this.
     */
    private Map<Integer, String> map_type = new LinkedHashMap<>();
    /**
     * Adapter index to the display name of the member picked in that group; uptype joins these
     * values for the "selected" label.
     */
    private Map<Integer, String> map_name = new LinkedHashMap<>();
    /**
     * Adapter index to the member id picked in that group; uptype joins these values with "-" to
     * look up the chosen sub-item.
     */
    private Map<Integer, Integer> map_id = new LinkedHashMap<>();
    /**
     * The fields from here on keep the values of the last sub-item uptype resolved, and they are
     * not reset when a group is deselected.
     */
    private String price;
    private long stock;
    private int onceMaxnum;
    private String img_str;
    /**
     * Smallest quantity allowed for the resolved sub-item; reduce will not go below it, and
     * ShowNumDialog falls back to it for empty or non-positive input.
     */
    private int baseNum = 1;
    private long goods_id;
    /**
     * Mode set by setType: 0 shows the cart and buy-now bar, 3 shows the gift controls, and any
     * other value shows the single btn_p button, which adds to the cart when the mode is 1 and
     * buys now otherwise.
     */
    int Type = 0;
    /**
     * Per-item gift cap; in mode 3 it replaces onceMaxnum as the upper bound of the quantity, and
     * it also bounds the per-friend count.
     */
    private int MaxGiftNum;
    /**
     * Gift claim window in seconds; select_time splits it into day, hour and minute picker limits,
     * and onClick rejects a chosen time_I greater than it.
     */
    private long giftEndTime;
    private TextView tv_buy_number;
    private ShareDataListener mListener;
    private TextView tv_add_x, tv_reduce_x;
    private EditText edit_num_x;
    private ImageView img_close;
    private RelativeLayout rl_select_time;
    private OptionsPickerView timeOptions;
    private List<String> list_day;
    private List<String> list_hour;
    private List<String> list_minute;
    private TextView tv_time, tv_gift_text;
    private Switch mSwitch;
    /**
     * Whether the giver pays delivery; the switch sets it, and it changes the gift text, the
     * confirm dialog label and the delivery_fee_ipay parameter (1 or 0).
     */
    private boolean is_freight;
    private double market_price;
    private String vipprice;
    /**
     * Readable form of giftEndTime built by select_time and quoted in the "too long" toast.
     */
    private String time_txt;
    /**
     * Chosen claim window in seconds. It stays 0 until the picker is submitted, and the gift path
     * rejects 0.
     */
    private int time_I;

    /**
     * Uses the ListDialog style, and a touch outside the dialog closes it.
     */
    public SkuDialog(@NonNull Context context) {
        super(context, R.style.ListDialog);
        setCanceledOnTouchOutside(true);

        this.mContext = context;

    }

    /**
     * Must be called before the first show; onCreate passes this model straight to LoadData.
     */
    public void setProduct(ProductModel product) {
        this.product = product;
    }


    /**
     * Layout and view binding. The order matters: the content view is set before resize and
     * findViewById, and giftText runs before LoadData so the gift label is filled from the default
     * quantity fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sku);

        // Setting the window layout after setContentView makes the dialog span the full width and
        // wrap its content height.
        resize();
        tv_type = findViewById(R.id.tv_type);
        tv_price = findViewById(R.id.tv_price);
        tv_market_price = findViewById(R.id.tv_market_price);
        // Adds the strike-through flag to the existing paint flags, so the market price is shown
        // crossed out.
        tv_market_price.getPaint().setFlags(tv_market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        edit_num = findViewById(R.id.edit_num);
        ll_content = findViewById(R.id.ll_content);
        img = findViewById(R.id.img);
        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_reduce = findViewById(R.id.tv_reduce);
        tv_reduce.setOnClickListener(this);
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        btn_add_car = findViewById(R.id.btn_add_car);
        btn_add_car.setOnClickListener(this);
        btn_buy_it_now = findViewById(R.id.btn_buy_it_now);
        btn_buy_it_now.setOnClickListener(this);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_gift = findViewById(R.id.ll_gift);
        tv_buy_number = findViewById(R.id.tv_buy_number);
        tv_add_x = findViewById(R.id.tv_add_x);
        tv_add_x.setOnClickListener(this);
        tv_reduce_x = findViewById(R.id.tv_reduce_x);
        tv_reduce_x.setOnClickListener(this);
        img_close = findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        rl_select_time = findViewById(R.id.rl_select_time);
        rl_select_time.setOnClickListener(this);
        edit_num_x = findViewById(R.id.edit_num_x);
        tv_time = findViewById(R.id.tv_time);
        tv_gift_text = findViewById(R.id.tv_gift_txt);
        ll_gift_text = findViewById(R.id.ll_gift_text);
        ll_vip = findViewById(R.id.ll_vip);
        tv_price_vip = findViewById(R.id.tv_price_vip);
        tv_stock = findViewById(R.id.tv_stock);
        // The giver pays delivery by default; this must be set before the first giftText call
        // below so the label matches.
        is_freight = true;
        edit_num.setOnClickListener(this);
        mSwitch = findViewById(R.id.mSwitch);

        //Switch开关事件监听
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Keeps the field in step with the switch so later giftText calls and create_gift
                // use the current choice.
                is_freight = isChecked;
                giftText(isChecked);
            }
        });

        // Fills the gift label once with the initial edit_num / edit_num_x values, so it shows
        // text before the user changes anything.
        giftText(is_freight);

        // Fills price, image and chip lists from the product set by setProduct.
        LoadData(product);

    }

    /**
     * Builds the selection model and the UI from the product. It shows the first image and base
     * prices, fills productStocks from the sub-goods list, turns each attribute group into
     * members, and adds a chip list per group. It then computes the combined stock lookup, greys
     * out members with no stock, and installs the click logic that keeps selections consistent.
     */
    private void LoadData(ProductModel product) {
        // Uses the first image of the product; the list is assumed to have at least one entry.
        Glide.with(mContext).load(product.getData().getImgs().get(0)).into(img);
        tv_price.setText(mContext.getString(R.string.rmb_X, Double.valueOf(product.getData().getPrice())));
        // A showvip value of "1" shows the VIP price row and hides the market price; any other
        // value does the reverse. uptype repeats this same branch when a selection becomes
        // incomplete.
        if (product.getData().getShowvip().equals("1")) {
            ll_vip.setVisibility(View.VISIBLE);
            tv_price_vip.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(product.getData().getVipprice())));
            tv_market_price.setVisibility(View.GONE);
        } else {
            ll_vip.setVisibility(View.GONE);
            tv_market_price.setVisibility(View.VISIBLE);
            tv_market_price.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(product.getData().getMarket_price())));
        }

        // Fresh model objects; the adapters, result map and selected list inside mUiData are
        // filled below.
        mUiData = new UiData();
        SkuData = new ProductBean();


        // Each sub-item is stored under its sku string, with price, market price, stock, per-order
        // max, image, goods id, gift cap, gift end time, base number and VIP price, so that uptype
        // can later read all of them from one lookup.
        for (int a = 0; a < product.getData().getSubGoodsList().size(); a++) {
            SkuData.getProductStocks().put(product.getData().getSubGoodsList().get(a).getSkustr(),
                    new BaseSkuModel(product.getData().getSubGoodsList().get(a).getPrice(),
                            product.getData().getSubGoodsList().get(a).getMarket_price(),
                            Long.valueOf(product.getData().getSubGoodsList().get(a).getStock()), product.getData().getSubGoodsList().get(a).getMaxNum(),
                            product.getData().getSubGoodsList().get(a).getImgs(),
                            Long.valueOf(product.getData().getSubGoodsList().get(a).getGoods_id()), product.getData().getSubGoodsList().get(a).getMaxGiftNum(),
                            product.getData().getSubGoodsList().get(a).getGiftEndTime(), product.getData().getSubGoodsList().get(a).getBaseNum(),
                            product.getData().getSubGoodsList().get(a).getVipprice()));
        }
        // Each attribute group becomes an AttributesEntity named by its sku string, and each value
        // in it becomes a member carrying the group id, the value id and the display text.
        for (int i = 0; i < product.getData().getSku().size(); i++) {
            ProductBean.AttributesEntity data = new ProductBean.AttributesEntity();
            data.setName(product.getData().getSku().get(i).getSku_str());
            for (int j = 0; j < product.getData().getSku().get(i).getSku_list().size(); j++) {
                // The group id stored here is what the chip listener sorts and de-duplicates on
                // when it builds combination keys.
                data.getAttributeMembers().add(j, new ProductBean.AttributesEntity.AttributeMembersEntity(
                        Integer.valueOf(product.getData().getSku().get(i).getSku_id()),
                        Integer.valueOf(product.getData().getSku().get(i).getSku_list().get(j).getSkuv_id()),
                        product.getData().getSku().get(i).getSku_list().get(j).getSku_value_str()));
            }
            SkuData.getAttributes().add(i, data);
        }
        // Inflates one titled chip list per attribute group and registers its adapter in mUiData
        // in the same order, which keeps adapter index, group index and map keys aligned.
        for (int j = 0; j < SkuData.getAttributes().size(); j++) {
            View view = getLayoutInflater().inflate(R.layout.layout_sku, null);
            TextView title = view.findViewById(R.id.tv_title);
            title.setText(SkuData.getAttributes().get(j).getName());
            mRecyclerView = view.findViewById(R.id.mRecyclerView);
            SkuAdapter mAdapter = new SkuAdapter(mContext, SkuData.getAttributes().get(j).getAttributeMembers());
            mUiData.getAdapters().add(mAdapter);
            // Chips are left-aligned with at most four per row, and their own scrolling is turned
            // off.
            ChipsLayoutManager cm = ChipsLayoutManager.newBuilder(getContext())
                    .setChildGravity(Gravity.LEFT)
                    .setScrollingEnabled(false)
                    .setMaxViewsInRow(4)
                    .setGravityResolver(new IChildGravityResolver() {
                        @Override
                        public int getItemGravity(int i) {
                            return Gravity.LEFT;
                        }
                    })
                    .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                    .setOrientation(ChipsLayoutManager.HORIZONTAL)
                    .build();
            mRecyclerView.setLayoutManager(cm);

            mRecyclerView.addItemDecoration(new SpacingItemDecoration(getContext().getResources().getDimensionPixelOffset(R.dimen.item_space_h), getContext().getResources().getDimensionPixelOffset(R.dimen.item_space_v)));
            mRecyclerView.setAdapter(mAdapter);
            // Each group view is appended to ll_content, so the groups appear top to bottom in
            // attribute order.
            ll_content.addView(view);
            titles.add(title);
            recyclerViews.add(mRecyclerView);
        }

        // Builds the stock lookup that all later checks use. Keys are one member id for a single
        // value, or member ids joined with "-" for a combination, for example "101-201".
        mUiData.setResult(Sku.skuCollection(SkuData.getProductStocks()));
        for (SkuAdapter skuAdapter : mUiData.getAdapters()) {
            skuAdapter.setOnClickListener(new ItemClickListener(mUiData, skuAdapter));
        }
        StringBuffer sb = new StringBuffer();
        // Initial pass: any member whose single-id entry is missing or has no stock is given
        // status 2 (not selectable). The same loop collects every group name for the "please
        // choose" prompt and seeds map_type with every group.
        for (int i = 0; i < mUiData.getAdapters().size(); i++) {
            List<ProductBean.AttributesEntity.AttributeMembersEntity> itemDataList = mUiData.getAdapters().get(i).getAttributeMembersEntities();
            for (ProductBean.AttributesEntity.AttributeMembersEntity item : itemDataList) {
                // A member stays selectable only if its own id key exists in the lookup with stock
                // above zero; every other member falls through to status 2.
                if (mUiData.getResult().get("" + item.getAttributeMemberId()) != null && mUiData.getResult().get("" + item.getAttributeMemberId()).getStock() > 0) {
                    continue;
                }
                item.setStatus(2);
            }
            sb.append(SkuData.getAttributes().get(i).getName() + " ");
            map_type.put(i, SkuData.getAttributes().get(i).getName());

        }
        // Prompt listing every group name, for example "请选择 颜色 尺寸 ", since nothing is picked yet.
        tv_type.setText("请选择 " + sb.toString());
        for (int i = 0; i < mUiData.getAdapters().size(); i++) {
            // Captured so the listener knows which group index to update in map_type, map_name and
            // map_id.
            final int finalI = i;
            SkuAdapter currentAdapter = mUiData.getAdapters().get(i);
            currentAdapter.setOnClickListener(new SkuAdapter.OnClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    //不可选的item不处理
                    if (currentAdapter.getAttributeMembersEntities().get(position).getStatus() == 2)
                        return;

                    // Toggle within the clicked group: clicking the current pick clears it (status
                    // 0), clicking another member selects it (status 1), and every other member
                    // keeps status 2 or drops back to 0.
                    for (ProductBean.AttributesEntity.AttributeMembersEntity entity : currentAdapter.getAttributeMembersEntities()
                            ) {
                        // The identity check comes first, so clicking the member that is already
                        // selected deselects it instead of selecting it again.
                        if (entity == currentAdapter.getCurrentSelectedItem()) {
                            entity.setStatus(0);
                            currentAdapter.setCurrentSelectedItem(null);
                        } else if (entity.equals(currentAdapter.getAttributeMembersEntities().get(position))) {
                            entity.setStatus(1);
                            currentAdapter.setCurrentSelectedItem(entity);
                        } else {
                            // Clears any earlier highlight in this group while leaving disabled
                            // members disabled.
                            entity.setStatus(entity.getStatus() == 2 ? 2 : 0);
                        }
                    }


                    // get selected item
                    mUiData.getSelectedEntities().clear();
                    // Rebuilds the list of picks from every group's adapter, so it reflects this
                    // click and the untouched groups alike.
                    for (int i = 0; i < mUiData.getAdapters().size(); i++) {
                        if (mUiData.getAdapters().get(i).getCurrentSelectedItem() != null) {
                            mUiData.getSelectedEntities().add(mUiData.getAdapters().get(i).getCurrentSelectedItem());
                        }
                    }
                    // Handle each adapter item of each adapter (update item can be selected or not)
                    for (int i = 0; i < mUiData.getAdapters().size(); i++) {
                        // For every member of every group, first sets its status from its own
                        // stock, then checks whether it combines with the picks from the other
                        // groups.
                        List<ProductBean.AttributesEntity.AttributeMembersEntity> itemDataList = mUiData.getAdapters().get(i).getAttributeMembersEntities();
                        for (ProductBean.AttributesEntity.AttributeMembersEntity item : itemDataList) {
                            // Base status: in stock means 1 if it is this group's pick, otherwise
                            // 0; missing or out of stock means 2.
                            if (mUiData.getResult().get("" + item.getAttributeMemberId()) != null && mUiData.getResult().get("" + item.getAttributeMemberId()).getStock() > 0) {
                                if (item.equals(mUiData.getAdapters().get(i).getCurrentSelectedItem())) {
                                    item.setStatus(1);
                                } else {
                                    item.setStatus(0);
                                }
                            } else {
                                item.setStatus(2);
                            }
                            // Candidate combination: this member plus all current picks. A pick
                            // from the same group is dropped below, so the member is tested as if
                            // it replaced that group's pick.
                            List<ProductBean.AttributesEntity.AttributeMembersEntity> tmpList = new ArrayList<>();
                            tmpList.add(item);
                            tmpList.addAll(mUiData.getSelectedEntities());
                            int i1, j1;
                            // Bubble sort by group id. It swaps only on a strict greater-than, so
                            // the candidate keeps its place ahead of a pick from its own group,
                            // and the joined key follows ascending group id order.
                            for (i1 = 0; i1 < tmpList.size() - 1; i1++) {
                                for (j1 = 0; j1 < tmpList.size() - 1 - i1; j1++) {
                                    if (tmpList.get(j1).getAttributeGroupId() > tmpList.get(j1 + 1).getAttributeGroupId()) {
                                        ProductBean.AttributesEntity.AttributeMembersEntity m = tmpList.get(j1);
                                        tmpList.set(j1, tmpList.get(j1 + 1));
                                        tmpList.set(j1 + 1, m);
                                    }
                                }
                            }
                            // Removes the later of two adjacent entries with the same group id.
                            // Example: [candidate g10, pick g10, pick g20] becomes [candidate g10,
                            // pick g20].
                            for (int k = 0; k < tmpList.size() - 1; k++) {
                                for (int l = 0; l < tmpList.size() - 1 - k; l++) {
                                    if (tmpList.get(l).getAttributeGroupId() == tmpList.get(l + 1).getAttributeGroupId()) {
                                        tmpList.remove(l + 1);
                                    }
                                }
                            }
                            // Joins the member ids with "-", for example "105-201-"; the trailing
                            // dash is cut off in the lookup below.
                            StringBuffer sb = new StringBuffer();
                            for (ProductBean.AttributesEntity.AttributeMembersEntity item1 : tmpList) {
                                sb.append(item1.getAttributeMemberId() + "-");
                            }
                            // If the combination has no entry or no stock, the member is disabled;
                            // otherwise it keeps 1 if selected, else 0. Example: if "105-201" has
                            // stock 0, member 105 turns grey while 201 is picked.
                            if (mUiData.getResult().get(sb.substring(0, sb.length() - 1)) == null || !(mUiData.getResult().get(sb.substring(0, sb.length() - 1)).getStock() > 0)) {
                                item.setStatus(2);
                            } else {
                                item.setStatus(item.getStatus() == 1 ? 1 : 0);
                            }
                        }
                        // Refreshes each group's chips once all of its members have their new
                        // status.
                        mUiData.getAdapters().get(i).notifyDataSetChanged();
                    }

                    //拼点击的规格
                    if (currentAdapter.getCurrentSelectedItem() != null) {
                        // A pick moves the group out of map_type and records its name and id;
                        // clearing the pick does the reverse.
                        map_name.put(finalI, currentAdapter.getCurrentSelectedItem().getName());
                        map_type.remove(finalI);
                        map_id.put(finalI, currentAdapter.getCurrentSelectedItem().getAttributeMemberId());
                    } else {
                        // Re-adding the group name puts it at the end of the LinkedHashMap, which
                        // is why uptype sorts by key before building labels.
                        map_name.remove(finalI);
                        map_id.remove(finalI);
                        map_type.put(finalI, SkuData.getAttributes().get(finalI).getName()); //remove会破坏掉map的顺序
                    }

                    // Refreshes price, stock and labels from the updated maps.
                    uptype(map_type, map_name);
                }
            });
        }
    }

    //更新UI数据
    private void uptype(Map<Integer, String> map_type, Map<Integer, String> map_name) {
        // With every group picked (map_type empty), it joins the picked names and ids in adapter
        // order and looks up the sub-item. Only if that entry exists with stock above zero does it
        // copy the entry's fields into the shared state, and the views are then filled from those
        // fields. With a group still open, it resets the quantity to 1, lists the remaining group
        // names and restores the product-level prices.
        if (map_type.size() <= 0) {
            StringBuffer sb = new StringBuffer();
            // Quotes each picked value in key order, for example "\"红色\" \"XL\" ".
            for (String s : sortMapByKey(map_name).values()) {
                sb.append("\"" + s + "\"" + " ");
            }

            // Example: ids {0:105, 1:201} give "105-201-"; the lookups below drop the trailing
            // dash.
            StringBuffer sb_id = new StringBuffer();
            for (int i : sortMapByKey2(map_id).values()) {
                sb_id.append(i + "-");
            }

            // A missing or out-of-stock combination leaves price, stock, limits and goods_id as
            // they were from the last resolved item.
            if (mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)) == null || !(mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)).getStock() > 0)) {
            } else {
                price = mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)).getPrice();
                stock = mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)).getStock();
                img_str = mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)).getSubImg();
                goods_id = mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)).getSubGoodsId();
                onceMaxnum = mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)).getOnceMaxnum();
                MaxGiftNum = mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)).getMaxGiftNum();
                giftEndTime = mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)).getGiftEndTime();
                market_price = mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)).getMarket_price();
                baseNum = mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)).getBaseNum();
                vipprice = mUiData.getResult().get(sb_id.substring(0, sb_id.length() - 1)).getVipprice();
            }
            // These views are refreshed from the shared fields whether or not the lookup above
            // changed them.
            Glide.with(mContext).load(img_str).into(img);
            if (!StringUtils.isEmpty(price)) {
                tv_price.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(price)));
            }
            tv_type.setText("已选择 " + sb.toString());
            tv_stock.setVisibility(View.VISIBLE);
            tv_stock.setText("库存 " + stock);
            // market_price is a double field here, unlike the product-level value, which is parsed
            // from text in the other branch.
            tv_market_price.setText(mContext.getResources().getString(R.string.rmb_X, market_price));
            if (!StringUtils.isEmpty(vipprice)) {
                tv_price_vip.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(vipprice)));
            }
            // Raises the displayed quantity to the item's minimum only when that minimum is above
            // 1; otherwise the current quantity stays.
            if (baseNum > 1) {
                edit_num.setText(baseNum + "");
            }
        } else {
            // Lists the groups still without a pick, in adapter order, behind the "please choose"
            // prefix.
            StringBuffer sb = new StringBuffer();
            for (String s : sortMapByKey(map_type).values()) {
                sb.append(s + " ");
            }
            // An incomplete selection resets the quantity to 1 and hides stock, because no single
            // sub-item is resolved.
            edit_num.setText("" + 1);
            tv_type.setText("请选择 " + sb.toString());
            tv_stock.setVisibility(View.GONE);
            // Same VIP or market price choice as in LoadData, restoring the product-level figures.
            if (product.getData().getShowvip().equals("1")) {
                ll_vip.setVisibility(View.VISIBLE);
                tv_price_vip.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(product.getData().getVipprice())));
                tv_market_price.setVisibility(View.GONE);
            } else {
                ll_vip.setVisibility(View.GONE);
                tv_market_price.setVisibility(View.VISIBLE);
                tv_market_price.setText(mContext.getResources().getString(R.string.rmb_X, Double.valueOf(product.getData().getMarket_price())));
            }
            tv_price.setText(mContext.getString(R.string.rmb_X, Double.valueOf(product.getData().getPrice())));
        }

    }

    // Map排序
    public Map<Integer, Integer> sortMapByKey2(Map<Integer, Integer> map) {
        // Copies the map into a TreeMap ordered by MapKeyComparator, so values iterate by
        // ascending adapter index; a null or empty input returns null.
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<Integer, Integer> sortMap = new TreeMap<Integer, Integer>(
                new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * The String-valued twin of sortMapByKey2, used for group names and picked value names; a null
     * or empty input returns null.
     */
    public Map<Integer, String> sortMapByKey(Map<Integer, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<Integer, String> sortMap = new TreeMap<Integer, String>(
                new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }


    /**
     * Central click handler. It first parses both quantity fields as integers, then dispatches by
     * view id: quantity steps, cart, order, gift steps, closing, the time picker and the quantity
     * editor.
     */
    @Override
    public void onClick(View v) {
        // Both counts are read for every click, since the gift checks and the per-friend step
        // buttons compare them against each other.
        int num = Integer.valueOf(edit_num.getText().toString());
        int num_x = Integer.parseInt(edit_num_x.getText().toString());
        switch (v.getId()) {
            case R.id.tv_reduce:
                reduce(num, tv_reduce, edit_num);
                break;
            case R.id.tv_add:
                // In gift mode the upper bound is the gift cap instead of the per-order max; add
                // still caps by stock as well.
                if (Type == 3) {
                    add(num, MaxGiftNum, tv_reduce, edit_num);
                } else {
                    add(num, onceMaxnum, tv_reduce, edit_num);
                }
                break;
            case R.id.btn_add_car:
                add_cart();
                break;
            case R.id.btn_p:
                // In gift mode the checks run in order before the message dialog opens: every
                // group picked, a time chosen, the time within giftEndTime, and a quantity
                // divisible by the per-friend count.
                if (Type == 3) {
                    //赠送
                    if (map_type.size() != 0) {
                        Toasts.show("请选择商品规格");
                        return;
                    }

                    // time_I is only set when the picker is submitted, so 0 means no time has been
                    // chosen.
                    if (time_I <= 0) {
                        Toasts.show("请选择领取限时");
                        return;
                    }
                    // Example: with giftEndTime 5400 s (1 h 30 m), choosing 2 h gives 7200 s,
                    // which is rejected with the text from time_txt.
                    if (time_I > (int) giftEndTime) {
                        Toasts.show("最多只能选择" + time_txt + ",请重新选择");
                        return;
                    }
                    // The gift must split evenly: 6 items at 2 each makes 3 friends, while 5 at 2
                    // is rejected.
                    if (num % num_x != 0) {
                        Toasts.show("请您重新选择要赠送的人数");
                        return;
                    }
                    msg_dialog();

                } else if (Type == 1) {
                    //购物车进去
                    add_cart();
                } else {
                    buy_it_now();
                }
                break;

            case R.id.btn_buy_it_now:
                buy_it_now();
                break;

            case R.id.tv_add_x:
                // The per-friend count may grow only while it stays below both the total quantity
                // and MaxGiftNum; each step refreshes the friend count text.
                if (num_x < num) {
                    if (num_x < MaxGiftNum) {
                        num_x += 1;
                        edit_num_x.setText(String.valueOf(num_x));
                        giftText(is_freight);
                        tv_reduce_x.setTextColor(mContext.getResources().getColor(R.color.text_light_color));
                    } else {
                        Toasts.show("不能再加了");
                        break;
                    }
                } else {
                    Toasts.show("不能再加了");
                }
                break;

            case R.id.tv_reduce_x:
                // The per-friend count never goes below 1, and the minus button is dimmed once it
                // reaches 1.
                if (num_x > 1) {
                    num_x -= 1;
                    edit_num_x.setText(String.valueOf(num_x));
                    giftText(is_freight);
                } else {
                    Toasts.show("不能再减了");
                }
                // Runs after the step as well, so reaching 1 by this click dims the button right
                // away.
                if (num_x <= 1) {
                    tv_reduce_x.setTextColor(mContext.getResources().getColor(R.color.text_line_color));
                }
                break;
            case R.id.img_close:
                this.dismiss();
                break;
            case R.id.rl_select_time:
                // Every group must be picked first, since giftEndTime comes from the resolved
                // sub-item.
                if (map_type.size() != 0) {
                    Toasts.show("请选择商品规格");
                    return;
                }
                select_time();
                break;

            case R.id.edit_num:
                // onceMaxnum stays 0 until uptype resolves a sub-item, so a positive value means a
                // full selection exists and the editor can offer real limits.
                if (onceMaxnum > 0) {
                    ShowNumDialog(Integer.parseInt(edit_num.getText().toString()), onceMaxnum, stock);
                } else {
                    Toasts.show("请选择商品规格");
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Full-width, content-height window.
     */
    public void resize() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the window gravity before showing, for example Gravity.BOTTOM for a sheet at the
     * bottom.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }


    /**
     * Must be set before the dialog starts, because onStart reads it to choose which controls to
     * show.
     */
    public void setType(int type) {
        Type = type;
    }

    /**
     * Chooses the visible controls each time the dialog starts, based on Type.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Mode 0 shows the cart and buy-now bar; mode 3 shows the gift quantity controls, the gift
        // text and a "next" button; any other mode shows only btn_p.
        if (Type == 0) {
            btn_p.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            ll_gift.setVisibility(View.GONE);
        } else if (Type == 3) {
            ll_gift.setVisibility(View.VISIBLE);
            btn_p.setVisibility(View.VISIBLE);
            btn_p.setText("下一步");
            tv_buy_number.setText("赠送数量");
            ll_bottom.setVisibility(View.GONE);
            ll_gift_text.setVisibility(View.VISIBLE);
        } else {
            btn_p.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
            ll_gift.setVisibility(View.GONE);
        }
    }

    /**
     * 加入购物车
     */
    private void add_cart() {
        // Only sends the request once every group has a pick, using the current quantity text.
        if (map_type.size() <= 0) {
            add_cart(Integer.valueOf(edit_num.getText().toString()));
        } else {
            Toasts.show("请选择购买的商品");
        }

    }

    /**
     * POSTs the resolved goods_id and quantity to the cart endpoint. A response with status 1
     * closes the dialog after a success toast; any other status shows the server message; an empty
     * body does nothing.
     */
    private void add_cart(int num) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("goods_id", goods_id + "");
        httpParams.put("number", num);
        // The callback runs after the request returns, so dismiss may happen after the user has
        // already done something else.
        OkHttpUtils.post("Shopcart/addCart").params(httpParams).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                    // Status is compared as an int here, while create_gift compares its status as
                    // the string "1".
                    if (resultModel.getStatus() == 1) {
                        Toasts.show("已成功加入购物车");
                        dismiss();
                    } else {
                        Toasts.show(resultModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 立即下单
     */
    private void buy_it_now() {
        // With a full selection, opens OrderConfirmActivity for one line item and closes this
        // dialog; otherwise it only shows a toast.
        if (map_type.size() <= 0) {
            Map<String, String> skus_m = new HashMap<>();
            Intent it = new Intent(mContext, OrderConfirmActivity.class);
            int num = Integer.valueOf(edit_num.getText().toString());
            // Line format is goods id, 0 and quantity joined by underscores; for example goods_id
            // 1024 with quantity 2 gives "1024_0_2".
            String skus_str = goods_id + "_" + "0_" + num;
            it.putExtra("skus", skus_str);
            // The same line is also sent in a map under "skus[0]", so the order screen receives it
            // both as a plain string and as an indexed entry.
            skus_m.put("skus[0]", skus_str);
            it.putExtra("skus_m", (Serializable) skus_m);
            mContext.startActivity(it);
            // cancel closes the dialog once the order screen has been started.
            cancel();
        } else {
            Toasts.show("请选择要购买的商品");
            return;
        }

    }

    // 增
    private void add(int num, int onceMaxnum, TextView tv_reduce, EditText edit_num) {
        // Steps the quantity up by one within the lower of the given max and stock, and refuses
        // until every group is picked. The parameter onceMaxnum shadows the field, so callers pass
        // either the per-order max or MaxGiftNum. Example: with a max of 5 and stock of 3, the
        // else branch caps at 3.
        if (map_type.size() != 0) {
            Toasts.show("请选择商品规格");
        } else {
            // When the max is below stock, the max is the binding limit; otherwise stock is.
            if (onceMaxnum < stock) {
                if (num < onceMaxnum) {
                    num = num + 1;
                    edit_num.setText(String.valueOf(num));


                } else {
                    Toasts.show("一次只能购买这么多了");
                }

                // In gift mode the friend count depends on the quantity, so its text is refreshed.
                if (Type == 3) {
                    giftText(is_freight);
                }

            } else {
                if (num < stock) {
                    num = num + 1;
                    edit_num.setText(String.valueOf(num));
                } else {
                    Toasts.show("只能购买这么多");
                }
                if (Type == 3) {
                    giftText(is_freight);
                }
                tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_line_color));

            }
        }
        // Uses the local num, which has already been stepped up, so any quantity above 1 brightens
        // the minus button.
        if (num > 1) {
            tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_light_color));

        }

    }

    // 减
    private void reduce(int num, TextView tv_reduce, EditText edit_num) {
        // Steps the quantity down by one but never below baseNum or 1. When it cannot go lower and
        // the field is empty, it writes baseNum back. Example: with baseNum 3 and a quantity of 3,
        // the click only shows a toast.
        if (map_type.size() != 0) {
            Toasts.show("请选择商品规格");
        } else {
            // The baseNum floor is checked before the floor of 1, so a minimum above 1 takes
            // precedence.
            if (num > baseNum) {
                if (num > 1) {
                    num = num - 1;
                    edit_num.setText(String.valueOf(num));
                    if (Type == 3) {
                        giftText(is_freight);
                    }
                } else {
                    Toasts.show("不能再减了");
                    if (StringUtils.isEmpty(edit_num.getText().toString())) {
                        edit_num.setText("" + baseNum);
                    }

                }
            } else {
                Toasts.show("不能再减了");
                if (StringUtils.isEmpty(edit_num.getText().toString())) {
                    edit_num.setText("" + baseNum);
                }
            }
        }

        // Dims the minus button once the quantity sits at or below either floor.
        if (num <= baseNum) {
            tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_line_color));
        } else if (num <= 1) {
            tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_line_color));

        }
    }


    /**
     * Orders Integer keys ascending; used by the sortMapByKey helpers to order group indexes.
     */
    class MapKeyComparator implements Comparator<Integer> {

        @Override
        public int compare(Integer o1, Integer o2) {

            return o1.compareTo(o2);
        }
    }

    /**
     * 选择时间
     */
    private void select_time() {

        // Splits giftEndTime (seconds) into day, hour and minute limits and builds the picker
        // columns. Example: 93784 s gives 1 day, 2 h and 3 min; the label time_txt becomes
        // "1天2时3分".
        int time = (int) giftEndTime;

        list_day = new ArrayList<>();
        list_hour = new ArrayList<>();
        list_minute = new ArrayList<>();
        Integer day = time / 86400;
        Integer hour = time / 3600 - day * 24;
        Integer minute = time / 60 - hour * 60 - day * 24 * 60;

        time_txt = day + "天" + hour + "时" + minute + "分";
        // With at least one day, the columns offer days 0..day, with full 0–23 hours and 0–59
        // minutes. The change listener in initOption trims the last day to the limit.
        if (time >= 86400) {
            for (int i = 0; i <= day; i++) {
                list_day.add(i + "天");
            }
            for (int i = 0; i < 24; i++) {
                list_hour.add(i + "时");
            }
            for (int i = 0; i < 60; i++) {
                list_minute.add(i + "分");
            }
        } else if (time < 86400) {
            list_day.add("0" + "天");
            for (int i = 0; i <= hour; i++) {
                list_hour.add(i + "时");
            }
            if (hour < 1) {
                for (int i = 0; i <= minute; i++) {
                    list_minute.add(i + "分");
                }
            } else {
                for (int i = 0; i < 60; i++) {
                    list_minute.add(i + "分");
                }
            }
        }

        // Passes the limits so the picker can snap back any selection past the allowed window.
        initOption(list_day, list_hour, list_minute, day, hour, minute);

    }

    /**
     * Builds and shows a three-column picker. Its columns start at 0, so each index equals its
     * value. On submit it writes the text label and time_I = day*86400 + hour*3600 + minute*60;
     * for example indexes 1, 2 and 3 give 93780 s.
     */
    private void initOption(List<String> list_day, List<String> list_hour, List<String> list_minute, int day,
                            int hour, int minute) {
        //条件选择器
        timeOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int dayIndex, int hourIndex, int minuteIndex, View v) {
                tv_time.setText(list_day.get(dayIndex) + list_hour.get(hourIndex) + list_minute.get(minuteIndex));
                time_I = dayIndex * 60 * 60 * 24 + hourIndex * 60 * 60 + minuteIndex * 60;
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int dayIndex, int hourIndex, int minuteIndex) {
                        // The listener snaps the selection back to the limit when it goes past it.
                        if (day < 1) {
                            if (hour > 0) {
                                if (hourIndex == hour) {
                                    if (minuteIndex > minute) {
                                        Toasts.show("最多只能选择" + hour + "时" + minute + "分");
                                        timeOptions.setSelectOptions(dayIndex, hourIndex, minute);
                                    }
                                }
                            }
                        } else {
                            // On the last allowed day, an hour past the limit snaps back to that
                            // hour at minute 0; on the limit hour itself, minutes past the limit
                            // snap back to the limit.
                            if (dayIndex == day) {
                                if (hourIndex > hour) {
                                    Toasts.show("最多只能选择" + day + "天" + hour + "时" + minute + "分");
                                    timeOptions.setSelectOptions(dayIndex, hour, 0);
                                } else if (hourIndex == hour) {
                                    if (minuteIndex > minute) {
                                        Toasts.show("最多只能选择" + day + "天" + hour + "时" + minute + "分");
                                        timeOptions.setSelectOptions(dayIndex, hourIndex, minute);
                                    }
                                }
                            }
                        }

                    }
                })
                .setTitleText("时间选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0, 1)
                .setBgColor(mContext.getResources().getColor(R.color.common_bg))
                .setTitleBgColor(mContext.getResources().getColor(R.color.common_bg))
                .setTitleColor(mContext.getResources().getColor(R.color.text_color))
                .setCancelColor(mContext.getResources().getColor(R.color.text_color))
                .setSubmitColor(mContext.getResources().getColor(R.color.main_color))
                .setTextColorCenter(mContext.getResources().getColor(R.color.text_color))
                .setCyclic(false, false, false)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .isDialog(true)
                .build();

        // Restyles the picker's own dialog as a full-width sheet at the bottom, with a slide
        // animation.
        Dialog mDialog = timeOptions.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timeOptions.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        // Columns are set as independent lists, so the hour and minute lists do not change with
        // the day column.
        timeOptions.setNPicker(list_day, list_hour, list_minute);
        timeOptions.show();

    }

    /**
     * Shows how many friends can receive the gift, as an integer division of the total quantity by
     * the per-friend count (6/4 gives 1). The two sentences differ only in who pays delivery.
     */
    private void giftText(boolean isfreight) {
        if (isfreight) {
            tv_gift_text.setText("当前可赠送" + Integer.parseInt(edit_num.getText().toString()) / Integer.parseInt(edit_num_x.getText().toString()) + "位朋友,产生的运费由我承担");
        } else {
            tv_gift_text.setText("当前可赠送" + Integer.parseInt(edit_num.getText().toString()) / Integer.parseInt(edit_num_x.getText().toString()) + "位朋友,产生的运费由对方承担");
        }
    }

    /**
     * First gift step: a bottom dialog for an optional message with a live character counter.
     * "Next" passes the text and this dialog to confirm_dialog, so both dialogs can be closed
     * after the gift is created.
     */
    private void msg_dialog() {
        final Dialog mDialog = new Dialog(mContext, R.style.ListDialog);
        if (mDialog != null) {
            LinearLayout mRoot = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_msg, null);
            //界面加载
            TextView tv_pre = mRoot.findViewById(R.id.tv_previous);
            tv_pre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            ImageView img_close = mRoot.findViewById(R.id.img_close);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            TextView tv_hint = mRoot.findViewById(R.id.tv_hint);
            EditText et_msg = mRoot.findViewById(R.id.et_msg);
            et_msg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Updates the counter as text of the form "n/30字", and shows a toast once the
                    // length reaches 30.
                    tv_hint.setText(String.valueOf(editable.length()) + "/30字");

                    if (editable.length() >= 30) {
                        Toasts.show("您输入的字数已达上限了");
                    }
                }
            });
            Button btn_next = mRoot.findViewById(R.id.btn_p);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirm_dialog(et_msg.getText().toString(), mDialog);
                }
            });

            //给mDialog加载上界面。
            mDialog.setContentView(mRoot);
            //外部点击不释放
            mDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Sets the dialog width to the display width, so the sheet spans the screen.
                Display mDisplay = dialogWindow.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                p.width = mDisplay.getWidth();    //宽度设置为屏幕
                mDialog.getWindow().setAttributes(p);
            }

        }

        mDialog.show();
    }

    //最后确认一次说的数据
    private void confirm_dialog(String msg, final Dialog dialog) {
        // Second gift step: a bottom dialog that repeats the totals, the per-friend count, who
        // pays delivery, the chosen time and the message. Its button sends the plan through
        // create_gift along with both dialogs.
        final Dialog mDialog = new Dialog(mContext, R.style.ListDialog);
        if (mDialog != null) {
            LinearLayout mRoot = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_confirm_info, null);
            //界面加载
            mDialog.setContentView(mRoot);
            TextView tv_pre = mRoot.findViewById(R.id.tv_previous);
            tv_pre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            ImageView img_close = mRoot.findViewById(R.id.img_close);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            TextView tv_count = mRoot.findViewById(R.id.tv_count);
            tv_count.setText(edit_num.getText().toString() + "份");
            TextView tv_count_x = mRoot.findViewById(R.id.tv_count_x);
            tv_count_x.setText(edit_num_x.getText().toString() + "份");
            TextView tv_freight = mRoot.findViewById(R.id.tv_freight);
            if (is_freight) {
                tv_freight.setText("我承担");
            } else {
                tv_freight.setText("对方承担");
            }
            TextView tv_time2 = mRoot.findViewById(R.id.tv_time);
            tv_time2.setText(tv_time.getText().toString());
            TextView tv_msg = mRoot.findViewById(R.id.tv_msg);
            TextView tv_all_count = mRoot.findViewById(R.id.tv_all_counts);
            // Number of friends, from the same division as giftText; the quantity check in onClick
            // has already made it exact.
            tv_all_count.setText(Integer.parseInt(edit_num.getText().toString()) / Integer.parseInt(edit_num_x.getText().toString()) + "份");
            // An empty message is replaced with a default greeting, and that displayed text is
            // what create_gift sends.
            if (StringUtils.isEmpty(msg)) {
                tv_msg.setText("我在示例商城为您挑选了一件礼物,希望你会喜欢!");
            } else {
                tv_msg.setText(msg);
            }
            Button btn_create = mRoot.findViewById(R.id.btn_p);
            btn_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    create_gift(tv_msg.getText().toString(), dialog, mDialog);
                }
            });

            //外部点击不释放
            mDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                Display mDisplay = dialogWindow.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                p.width = mDisplay.getWidth();    //宽度设置为屏幕
                mDialog.getWindow().setAttributes(p);
            }

        }

        mDialog.show();
    }

    //生成赠送
    private void create_gift(String saywords, Dialog msgDialog, Dialog confirmDialog) {
        // POSTs the gift plan built from the resolved goods_id, both counts, the delivery flag,
        // the claim window in seconds and the message. A status of "1" opens GiftResultActivity
        // with the returned share data and words. Both outcomes close any showing step dialogs and
        // this dialog; an empty body leaves everything open.
        HttpParams params = new HttpParams();
        params.put("goods_id", goods_id + "");
        params.put("numbers", edit_num.getText().toString());
        params.put("unit_number", edit_num_x.getText().toString());
        params.put("delivery_fee_ipay", is_freight ? 1 : 0);
        params.put("endtime", time_I);
        params.put("saywords", saywords);
        OkHttpUtils.post("Gift/createPlan").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    GiftResultModel giftResultModel = new Gson().fromJson(s, GiftResultModel.class);
                    if (giftResultModel.getStatus().equals("1")) {
                        //跳转界面
                        Intent it = new Intent(mContext, GiftResultActivity.class);
                        it.putExtra("share_url", giftResultModel.getData().getShareData().getWebpageUrl());
                        it.putExtra("title", giftResultModel.getData().getShareData().getTitle());
                        it.putExtra("img", giftResultModel.getData().getShareData().getImgUrlStr());
                        it.putExtra("desc", giftResultModel.getData().getShareData().getDesc());
                        it.putExtra("words", giftResultModel.getData().getWords());
                        mContext.startActivity(it);
                        if (msgDialog.isShowing()) {
                            msgDialog.dismiss();
                        }
                        if (confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        dismiss();
                    } else {
                        Toasts.show(giftResultModel.getMsg());
                        if (msgDialog.isShowing()) {
                            msgDialog.dismiss();
                        }
                        if (confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Opens an editor dialog for the purchase quantity. Typed values are clamped to stock, then to
     * onceMaxnum, then to a minimum of 1, and the plus and minus buttons reuse add and reduce. OK
     * copies the value to edit_num, with empty or non-positive input becoming baseNum.
     */
    private void ShowNumDialog(int num, int maxNum, long stock) {

        CommonDialog commonDialog = new CommonDialog(mContext);
        LinearLayout mRoot = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_shopcar_num, null);
        EditText edit_num2 = mRoot.findViewById(R.id.edit_num);
        edit_num2.setText(String.valueOf(num));
        edit_num2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The stock check runs first, so stock wins when it is below the per-order max.
                // Calling setText from inside the watcher fires it again, and the value is then
                // already in range.
                if (!StringUtils.isEmpty(edit_num2.getText().toString())) {
                    if (Integer.parseInt(edit_num2.getText().toString()) > stock) {
                        Toasts.show("最多只能购买" + stock + "件");
                        edit_num2.setText("" + stock);
                    } else if (Integer.parseInt(edit_num2.getText().toString()) > onceMaxnum) {
                        Toasts.show("最多只能购买" + onceMaxnum + "件");
                        edit_num2.setText("" + onceMaxnum);
                    } else if (Integer.parseInt(edit_num2.getText().toString()) < 1) {
                        Toasts.show("最少购买1件");
                        edit_num2.setText("" + 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the cursor at the end after each change, including the clamped rewrites.
                edit_num2.setSelection(edit_num2.getText().length());
            }
        });
        TextView tv_add = mRoot.findViewById(R.id.tv_add);
        TextView tv_reduce = mRoot.findViewById(R.id.tv_reduce);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(edit_num2.getText().toString())) {
                    // An empty field steps from 0, so the first plus click writes 1.
                    add(Integer.parseInt(edit_num2.getText().toString()), maxNum, tv_reduce, edit_num2);
                } else {
                    add(0, maxNum, tv_reduce, edit_num2);
                }
            }
        });
        if (num <= 1) {
            tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_line_color));
        } else {
            tv_reduce.setTextColor(mContext.getResources().getColor(R.color.text_light_color));
        }
        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(edit_num2.getText().toString())) {
                    reduce(Integer.parseInt(edit_num2.getText().toString()), tv_reduce, edit_num2);
                } else {
                    // An empty field is treated as 1, so the minus step hits the floor and writes
                    // baseNum back into the empty field.
                    reduce(1, tv_reduce, edit_num2);
                }
            }
        });

        commonDialog.setContentView(mRoot);
        commonDialog.setTitle("修改购买数量");
        commonDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(edit_num2.getText().toString())) {
                    if (Integer.parseInt(edit_num2.getText().toString()) <= 0) {
                        edit_num.setText("" + baseNum);
                    } else {
                        edit_num.setText(edit_num2.getText().toString());
                    }
                } else {
                    edit_num.setText("" + baseNum);
                }
                // In gift mode the friend count depends on the new quantity, so its text is
                // refreshed.
                if (Type == 3) {
                    giftText(is_freight);
                }
                commonDialog.dismiss();
            }
        });

        commonDialog.show();
    }

    /**
     * Callback type that receives a GiftResultModel; the mListener field holds an instance of it.
     */
    public interface ShareDataListener {
        void IData(GiftResultModel data);
    }
}
