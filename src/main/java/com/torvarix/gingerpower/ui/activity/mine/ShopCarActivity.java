/*
 * Shows the shopping cart: it posts to Shopcart/lists, flattens the reply into one header row, a
 * shop row per brand, that brand's goods and, for brands in a member activity, extra activity
 * rows, and gives that list to a ShopCarAdapter. A check change either calls a cart endpoint and
 * reloads the whole list, or flips the row locally, after which calculate() recomputes counts,
 * totals, the member discount and the activity threshold from the adapter rows. Thresholds from
 * the last load, is_checked and is_first carry over between loads. Submitting turns the checked
 * rows into sku strings for OrderConfirmActivity.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ShopCarAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.shopcar.bean.CartItemBean;
import com.torvarix.gingerpower.library.shopcar.bean.ICartItem;
import com.torvarix.gingerpower.library.shopcar.listener.CartOnCheckChangeListener;
import com.torvarix.gingerpower.model.GoodsBean;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.NormalBean;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.model.ShopBean;
import com.torvarix.gingerpower.model.ShopCarModel;
import com.torvarix.gingerpower.model.UpdateShopCarEvent;
import com.torvarix.gingerpower.ui.activity.OrderConfirmActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.SwipeRefreshLayouts;
import com.torvarix.gingerpower.views.Titlebar;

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

/**
 * @name 购物车
 */
public class ShopCarActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private CheckBox mCheckBox;
    private TextView tv_total;
    private Button btn_submit;
    private LinearLayout ll_total;
    private Titlebar mTitleBar;
    private ShopCarAdapter mShopCarAdapter;
    /**
     * Picks the meaning of the bottom button: when true, submit removes the checked rows and the
     * label uses delete_X; when false, submit opens order confirmation and the label uses
     * go_settle_X.
     */
    private boolean isEditing;

    /**
     * Set to true or false when a shop row is toggled on or off.
     */
    private boolean is_all;
    private SwipeRefreshLayouts mRefreshLayout;
    private RelativeLayout mLoading;
    /**
     * Number of goods rows (item type 2) seen by the last calculate pass, whatever their p_type.
     */
    private int totalCount;
    /**
     * Checked rows counted for the button label and the select-all rule; LoadData counts server
     * rows that are checked or repurchase goods, calculate counts checked rows with p_type 0 or 1.
     */
    private int totalCheckedCount;
    /**
     * Sum of price times amount over the same rows as totalCheckedCount, before any member
     * discount is taken off.
     */
    private double totalPrice;
    /**
     * Price times amount over checked rows whose repurchase flag is "1"; compared against
     * repurchase_limit_money.
     */
    private double repurchase_money;
    /**
     * Regular price total of checked rows flagged for member pricing; vip_price_t holds the member
     * price total of the same rows.
     */
    private double vip_price;
    /**
     * Repurchase sum from the previous calculate pass; a change in the sum is what can trigger
     * del_rePurchese.
     */
    private double repurchase_money_t;
    /**
     * Thresholds and activity settings copied from the cart response on each load that has rows;
     * calculate and the sku builders read them until the next load.
     */
    private double repurchase_limit_money;
    private double vip_base_price;
    private double vip_activity_base_price;
    private double vip_activity_double;
    private String vip_activity_repurchase_choose_mode;
    /**
     * Set by calculate when any checked row has p_type 1.
     */
    private boolean is_hg;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private ImageView img_empty;
    private RelativeLayout rl_bottom;
    /**
     * True until a load response has been handled; while true, LoadData writes the button and
     * total itself and calculate does not clear repurchase goods. Event 1000 and a successful
     * del_rePurchese set it back to true.
     */
    private boolean is_first = true;
    private ImageView img_vip;
    private TextView tv_line_price;

    /**
     * Ids of rows the server marks as repurchase goods, rebuilt on each load and shared with the
     * adapter.
     */
    private List<String> mList_goods_id;
    /**
     * Ids of checked repurchase rows, rebuilt on every calculate pass.
     */
    private List<String> mList_id_t;
    /**
     * Activity sums over checked rows flagged for the member activity: vip_price_a at regular
     * price, vip_price_d at activity price. vip_price_d against vip_activity_base_price decides
     * whether p_type 1 and 2 rows count.
     */
    private double vip_price_a;
    private double vip_price_d;
    private double vip_price_t;
    private String goods_id;
    /**
     * Checked state, "0" or "1", that getData gives to every p_type 1 row when the list is
     * rebuilt, so it outlives each reload; a shop toggle or a p_type 1 toggle sets it and
     * calculate resets it to "0" when the activity threshold is not met.
     */
    private String is_checked = "0";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);
        // Registers before any load starts, so an event posted while the first request is in
        // flight is still delivered; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mCheckBox = findViewById(R.id.mCheckBox);
        tv_total = findViewById(R.id.tv_total);
        btn_submit = findViewById(R.id.btn_submit);
        ll_total = findViewById(R.id.ll_total);
        mTitleBar = findViewById(R.id.mTitleBar);
        rl_bottom = findViewById(R.id.rl_bottom);
        mCheckBox.setOnClickListener(this);

        btn_submit.setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        img_vip = findViewById(R.id.img_vip);
        tv_line_price = findViewById(R.id.tv_line_price);
        // The left title button closes the screen and the right one only runs the default
        // behaviour.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ll_empty = findViewById(R.id.ll_empty);
        tv_empty = findViewById(R.id.tv_empty);
        img_empty = findViewById(R.id.img_empty);
        tv_empty.setText(getResources().getString(R.string.empty_shopcar_txt));
        img_empty.setBackgroundResource(R.drawable.ic_empty_shopcar);
        // A pull to refresh reloads the whole cart and rebuilds the adapter.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadData();
            }
        });
        // Runs the first load, or shows the offline view when no network is available.
        initNetView();
    }


    /**
     * Delivered on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpDate(UpdateShopCarEvent mEevnt) {
        if (mEevnt != null) {
            // For status 1000, zeroing repurchase_money_t makes the next calculate see a changed
            // repurchase sum, and setting is_first keeps that pass from deleting repurchase goods
            // before the reload lands.
            if (mEevnt.getStatus() == 1000) {
                repurchase_money_t = 0;
                is_first = true;
                LoadData();
            }
        }
    }

    /**
     * 网络未连接
     */
    private android.widget.RelativeLayout nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;

    /**
     * Looks up the loading and offline views, wires the retry button and runs the first network
     * check; the retry handler repeats the same check on each tap.
     */
    private void initNetView() {
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);

        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked again on each tap, so the retry button stays visible
                // while the device is offline.
                if (NetworkUtils.isNetworkAvailable(ShopCarActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });

        // Same branch as the retry handler: with a network the loading spinner shows and LoadData
        // starts, otherwise the offline view shows the retry text.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCheckBox:
                // Passes the box's new state to the adapter, which marks or unmarks its rows; the
                // counts then come from calculate when the adapter reports a change.
                mShopCarAdapter.checkedAll(((CheckBox) view).isChecked());
                break;
            case R.id.btn_submit:
                //提交购物车
                submit();

                break;
        }
    }


    /**
     * Removes the checked rows in edit mode, otherwise starts checkout. Both paths need at least
     * one counted checked row, and checkout also needs getSku to produce a non-empty string.
     */
    private void submit() {
        if (isEditing) {
            if (totalCheckedCount != 0) {
                mShopCarAdapter.removeChecked();

            } else {
                Toasts.show("请选择你要删除的商品");
            }


        } else {
            if (totalCheckedCount != 0) {
                if (!StringUtils.isEmpty(getSku())) {
                    Intent intent = new Intent(this, OrderConfirmActivity.class);
                    // The order screen gets the same selection twice: as a map of indexed skus[i]
                    // entries and as one joined string.
                    intent.putExtra("skus_m", (Serializable) getSku_M());
                    intent.putExtra("skus", getSku());
                    startActivity(intent);
                } else {
                    Toasts.show("请重新选择");

                }
            } else {
                Toasts.show("你还没有选择任何商品");
            }
        }
    }

    /**
     * Rebuilds every count and sum from the adapter rows, then updates the button, the total, the
     * select-all box, the adapter's repurchase and member state and the activity check. The
     * adapter's listener calls it on each change, so it works on in-memory rows, which may differ
     * from the server until the next reload.
     */
    private void calculate() {
        totalCheckedCount = 0;
        totalCount = 0;
        totalPrice = 0;
        repurchase_money = 0;
        vip_price = 0;
        vip_price_t = 0;
        vip_price_a = 0;
        vip_price_d = 0;
        is_hg = false;
        mList_id_t = new ArrayList<>();
        int recommendCount = 0;
        if (mShopCarAdapter.getData() != null) {
            // Row 0 is always the header added by getData, so a size of 1 means only the header is
            // left and the empty view is shown; the totals stay at zero.
            if (mShopCarAdapter.getData().size() == 1) {
                rl_bottom.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                return;
            } else {
                for (ICartItem data : mShopCarAdapter.getData()) {
                    // Any row that is not goods, including the header and shop rows, goes into
                    // recommendCount, which the select-all check below adds back.
                    if (data.getItemType() == 2) {
                        totalCount++;
                    } else {
                        recommendCount++;
                    }
                    if (data.getItemType() == 2) {
                        GoodsBean goods = (GoodsBean) data;
                        if (!goods.isChecked() && !goods.getChecked().equals("1")) {
                            goods.getIs_repurchase_goods().equals("1");
                        }
                        if (goods.getChecked().equals("1") && goods.getP_type() == 1) {
                            //存在的赠品
                            is_hg = true;
                        }
                        // These three sums each need the row to be checked ("1") and read price
                        // times amount; a row can fall into more than one of them.
                        if (((GoodsBean) data).getRepurchase().equals("1") && ((GoodsBean) data).getChecked().equals("1")) {
                            repurchase_money += goods.getGoods_price() * goods.getGoods_amount();
                            mList_id_t.add(goods.getGoods_id());
                        }
                        if (((GoodsBean) data).getShowvip().equals("1") && ((GoodsBean) data).getChecked().equals("1")) {
                            vip_price += goods.getGoods_price() * goods.getGoods_amount();
                            vip_price_t += goods.getVipprice() * goods.getGoods_amount();
                        }
                        if (((GoodsBean) data).getIs_vip_activity_goods().equals("1") && ((GoodsBean) data).getChecked().equals("1")) {
                            //只算参加活动的商品
                            vip_price_a += goods.getGoods_price() * goods.getGoods_amount();
                            vip_price_d += goods.getVip_activity_price() * goods.getGoods_amount();
                        }
                    }
                }
                // A second pass is needed because the doubling below divides the finished
                // vip_price_d, which only exists after the first pass.
                for (ICartItem data : mShopCarAdapter.getData()) {
                    if (data.getItemType() == 2) {
                        GoodsBean goods = (GoodsBean) data;
                        if (goods.getChecked().equals("1") && (goods.getP_type() == 0 || goods.getP_type() == 1)) {
                            totalCheckedCount++;
                            // With doubling on, a checked p_type 1 row is charged for whole
                            // multiples of the activity threshold instead of its amount:
                            // vip_price_d 250 and a threshold of 100 give (int) 2.5 = 2, so a
                            // price of 30 adds 60.
                            if (goods.getP_type() == 1 && vip_activity_double == 1) {
                                L.e("URL", "加倍 " + vip_price_d + "  " + vip_activity_base_price + "  " + (int) (vip_price_d / vip_activity_base_price));
                                totalPrice += goods.getGoods_price() * (int) (vip_price_d / vip_activity_base_price);
                            } else {
                                totalPrice += goods.getGoods_price() * goods.getGoods_amount();
                            }
                        }
                    }
                }
            }
        } else {
            rl_bottom.setVisibility(View.GONE);

        }


        if (is_first) {
            btn_submit.setText(getString(isEditing ? R.string.delete_X : R.string.go_settle_X, totalCheckedCount));
            tv_total.setText(getString(R.string.rmb_X, totalPrice));
        } else {
            btn_submit.setText(getString(isEditing ? R.string.delete_X : R.string.go_settle_X, totalCheckedCount));
            tv_total.setText(getString(R.string.rmb_X, totalPrice));
        }

        // Clears the select-all box once some goods row is not counted as checked: checked rows
        // plus non-goods rows must equal the list size for it to stay ticked.
        if (mCheckBox.isChecked() && (totalCheckedCount == 0 || totalCheckedCount + recommendCount != mShopCarAdapter.getData().size())) {
            mCheckBox.setChecked(false);
        }
        // Ticks the box again when the same sum reaches the list size and at least one row is
        // checked.
        if (totalCheckedCount != 0 && !mCheckBox.isChecked() && totalCheckedCount + recommendCount == mShopCarAdapter.getData().size()) {
            mCheckBox.setChecked(true);
        }
        // A repurchase sum above the limit unlocks repurchase for the adapter; at or below it the
        // adapter also gets the current sum.
        if (repurchase_money > repurchase_limit_money) {
            mShopCarAdapter.set_repurchase(true);
        } else {
            mShopCarAdapter.setRepurchase_money(repurchase_money);
            mShopCarAdapter.set_repurchase(false);
        }
        // The discount applies once the member price total reaches vip_base_price: with vip_price
        // 200, vip_price_t 180 and a base of 150, the total drops by 20 and the saved text shows
        // 20.
        if (vip_price != 0) {
            if (vip_price_t >= vip_base_price) {
                tv_total.setText(getString(R.string.rmb_X, totalPrice - (vip_price - vip_price_t)));
                tv_line_price.setVisibility(View.VISIBLE);
                tv_line_price.setText("已优惠" + getString(R.string.rmb_X, vip_price - vip_price_t));
                mShopCarAdapter.setVip_price(vip_price_t);
            } else {
                tv_line_price.setVisibility(View.GONE);
                mShopCarAdapter.setVip_price(vip_price_t);

            }
        } else {
            img_vip.setVisibility(View.GONE);
            tv_line_price.setVisibility(View.GONE);
            mShopCarAdapter.setVip_price(vip_price_t);
        }
        // With activity goods checked and vip_price_d at or above the threshold, the adapter
        // reflects is_checked; below it or with no activity goods, is_checked returns to "0", so
        // the next rebuild shows the p_type 1 rows unchecked.
        if (vip_price_a != 0) {

            if (vip_price_d >= vip_activity_base_price) {
                //达到了满足一赠一的条件


                if (is_checked.equals("1")) {
                    mShopCarAdapter.setIs_checked(true);
                } else {
                    mShopCarAdapter.setIs_checked(false);
                }
                mShopCarAdapter.setVip_price_d(vip_price_d);

            } else {
                //没达到一赠一条件
                is_checked = "0";
                mShopCarAdapter.setIs_checked(false);
                mShopCarAdapter.setVip_price_d(vip_price_d);
            }
        } else {
            //所选商品不参加活动
            is_checked = "0";
            mShopCarAdapter.setVip_price_d(vip_price_d);
        }

        // Acts only when the repurchase sum changed since the last pass; after the first load a
        // sum under the limit clears the repurchase goods on the server, while a sum equal to the
        // limit does not.
        if (repurchase_money_t != repurchase_money) {
            repurchase_money_t = repurchase_money;//金额改变时
            if (!is_first && repurchase_money_t < repurchase_limit_money) {
                //如果不是首次加载，而且没达到复购条件，清空所有复购商品
                del_rePurchese();
            }
        }

    }

    /**
     * 自己组装 skus
     *
     * @return
     */
    private String getSku() {
        // Builds entries of goods_id_0_amount joined by dots, e.g. ids 12 and 15 with amounts 3
        // and 1 give "12_0_3.15_0_1". Only p_type 0 rows enter in the first pass, even though the
        // test also accepts rows flagged as repurchase goods.
        StringBuffer sb = new StringBuffer();
        if (mShopCarAdapter.getData() != null) {
            for (ICartItem cartItem : mShopCarAdapter.getData()) {
                if (cartItem.getItemType() == 2) {
                    if (cartItem.isChecked() || ((GoodsBean) cartItem).getIs_repurchase_goods().equals("1") || ((GoodsBean) cartItem).getChecked().equals("1")) {
                        String sku_str = ((GoodsBean) cartItem).getGoods_id() + "_" + "0" + "_" + ((GoodsBean) cartItem).getGoods_amount();
                        if (((GoodsBean) cartItem).getP_type() == 0) {
                            sb.append(sku_str + ".");
                        }
                    }
                }
            }
            int is_hg_num = 0;
            // Activity rows join only when vip_price_d reaches the threshold and at least one
            // p_type 1 row is checked; then every checked p_type 1 and p_type 2 row is added.
            if (vip_price_d != 0 && vip_price_d >= vip_activity_base_price) {
                //是否有赠品
                for (ICartItem cartItem : mShopCarAdapter.getData()) {
                    if (cartItem.getItemType() == 2) {
                        if (((GoodsBean) cartItem).getChecked().equals("1") && ((GoodsBean) cartItem).getP_type() == 1) {
                            is_hg_num++;
                        }
                    }
                }
                if (is_hg_num > 0) {
                    for (ICartItem cartItem : mShopCarAdapter.getData()) {
                        if (cartItem.getItemType() == 2) {
                            if (((GoodsBean) cartItem).getChecked().equals("1")) {

                                if (((GoodsBean) cartItem).getP_type() == 1 || ((GoodsBean) cartItem).getP_type() == 2) {
                                    // With doubling on, each such row's amount becomes the whole
                                    // number of thresholds reached, as in calculate: vip_price_d
                                    // 250 over 100 gives amount 2.
                                    if (vip_activity_double == 1) {

                                        String sku_str = "" + ((int) (vip_price_d / vip_activity_base_price));
                                        sku_str = ((GoodsBean) cartItem).getGoods_id() + "_" + "0" + "_" + (sku_str);
                                        sb.append(sku_str + ".");
                                    } else {
                                        String sku_str = ((GoodsBean) cartItem).getGoods_id() + "_" + "0" + "_" + ((GoodsBean) cartItem).getGoods_amount();
                                        sb.append(sku_str + ".");
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        //去掉末尾的分隔符
        if (sb.length() > 0) {
            // Drops the trailing dot; when no row matched, the result is an empty string, which
            // submit treats as nothing to order.
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString().trim();
    }


    /**
     * 自己组装 skus
     *
     * @return
     */
    private Map<String, String> getSku_M() {
        // Produces skus[0], skus[1], and so on from the same goods_id_0_amount entries, in row
        // order. Unlike getSku it adds checked p_type 1 and 2 rows whenever the threshold is met,
        // without needing a checked p_type 1 row, and always uses the row's own amount.
        List<String> mList = new ArrayList<>();
        Map<String, String> skuParams = new HashMap<>();

        List<String> list = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        if (mShopCarAdapter.getData() != null) {
            for (ICartItem cartItem : mShopCarAdapter.getData()) {
                if (cartItem.getItemType() == 2) {
                    if (cartItem.isChecked() || ((GoodsBean) cartItem).getIs_repurchase_goods().equals("1") || ((GoodsBean) cartItem).getChecked().equals("1")) {
                        String sku_str = ((GoodsBean) cartItem).getGoods_id() + "_" + "0" + "_" + ((GoodsBean) cartItem).getGoods_amount();
                        if (((GoodsBean) cartItem).getP_type() == 0) {
                            sb.append(sku_str + ".");
                            list.add(sku_str);
                        }
                    }
                }
            }
            if (vip_price_d != 0 && vip_price_d >= vip_activity_base_price) {
                //是否有赠品
                for (ICartItem cartItem : mShopCarAdapter.getData()) {
                    if (cartItem.getItemType() == 2) {
                        if (((GoodsBean) cartItem).getChecked().equals("1")) {

                            if (((GoodsBean) cartItem).getP_type() == 1 || ((GoodsBean) cartItem).getP_type() == 2) {
                                String sku_str = ((GoodsBean) cartItem).getGoods_id() + "_" + "0" + "_" + ((GoodsBean) cartItem).getGoods_amount();
                                sb.append(sku_str + ".");
                                list.add(sku_str);
                            }

                        }
                    }
                }
            }
        }
        for (int i = 0; i < list.size(); ++i) {
            skuParams.put("skus[" + i + "]", list.get(i));
        }


        return skuParams;
    }

    /**
     * 加载数据
     */
    private void LoadData() {
        // Each response rebuilds the adapter and its listener from scratch, so local check states
        // not saved on the server are replaced by the server's state and by is_checked.
        OkHttpUtils.post("Shopcart/lists")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // An empty body is handled like an error below: empty view shown, list and
                        // bottom bar hidden.
                        if (!StringUtils.isEmpty(s)) {
                            //数据加载成功

                            mLoading.setVisibility(View.GONE);

                            // Gson yields null for a null body, but the empty check above has
                            // already ruled that out.
                            ShopCarModel mShopCarModels = Gsons.Builder().fromJson(s, ShopCarModel.class);

                            // A reply whose brand list is empty shows the empty view and leaves
                            // the previous adapter and thresholds untouched.
                            if (!ObjectUtils.isEmpty(mShopCarModels.getData().getLists())) {
                                rl_bottom.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                repurchase_limit_money = (mShopCarModels.getRepurchase_limit_money());
                                vip_base_price = (mShopCarModels.getVip_base_price());
                                vip_activity_base_price = mShopCarModels.getVip_activity_base_price();
                                vip_activity_double = mShopCarModels.getVip_activity_double();
                                vip_activity_repurchase_choose_mode = mShopCarModels.getVip_activity_repurchase_choose_mode();
                                mList_goods_id = new ArrayList<>();
                                // The sums start from zero on each load, since a forced reload
                                // (del_rePurchese, UpdateShopCarEvent) writes them out again.
                                totalCheckedCount = 0;
                                totalPrice = 0;
                                repurchase_money = 0;
                                vip_price = 0;
                                for (int i = 0; i < mShopCarModels.getData().getLists().size(); i++) {
                                    for (int j = 0; j < mShopCarModels.getData().getLists().get(i).getList().size(); j++) {
                                        // Server rows that are checked or flagged as repurchase
                                        // goods count toward the first button label;
                                        // Integer.parseInt throws NumberFormatException if a row's
                                        // number is not a whole decimal.
                                        if (mShopCarModels.getData().getLists().get(i).getList().get(j).getChecked().equals("1") ||
                                                mShopCarModels.getData().getLists().get(i).getList().get(j).getIs_repurchase_goods().equals("1")) {
                                            totalCheckedCount++;
                                            totalPrice += mShopCarModels.getData().getLists().get(i).getList().get(j).getPrice() * Integer.parseInt(mShopCarModels.getData().getLists().get(i).getList().get(j).getNumber());
                                        }
                                        if (mShopCarModels.getData().getLists().get(i).getList().get(j).getChecked().equals("1") &&
                                                mShopCarModels.getData().getLists().get(i).getList().get(j).getRepurchase().equals("1")) {
                                            repurchase_money += mShopCarModels.getData().getLists().get(i).getList().get(j).getPrice() *
                                                    Integer.parseInt(mShopCarModels.getData().getLists().get(i).getList().get(j).getNumber());

                                        }
                                        if (mShopCarModels.getData().getLists().get(i).getList().get(j).getChecked().equals("1") &&
                                                mShopCarModels.getData().getLists().get(i).getList().get(j).getShowvip().equals("1")) {
                                            vip_price += mShopCarModels.getData().getLists().get(i).getList().get(j).getPrice() *
                                                    Integer.parseInt(mShopCarModels.getData().getLists().get(i).getList().get(j).getNumber());

                                        }
                                        if (mShopCarModels.getData().getLists().get(i).getList().get(j).getIs_repurchase_goods().equals("1")) {
                                            mList_goods_id.add(mShopCarModels.getData().getLists().get(i).getList().get(j).getGoods_id());
                                        }
                                    }
                                }
                                // Only the first load writes the label here; later labels come
                                // from calculate.
                                if (is_first) {
                                    btn_submit.setText(getString(isEditing ? R.string.delete_X : R.string.go_settle_X, totalCheckedCount));
                                    tv_total.setText(getString(R.string.rmb_X, totalPrice));
                                }


                                //展示列表
                                mShopCarAdapter = new ShopCarAdapter(
                                        ShopCarActivity.this, getData(mShopCarModels),
                                        rl_bottom, ll_empty, mShopCarModels.getRepurchase_limit_money(), true, repurchase_money, mList_goods_id
                                        , vip_base_price, vip_price, vip_activity_base_price, vip_activity_double, vip_activity_repurchase_choose_mode);

                                mShopCarAdapter.setOnCheckChangeListener(new CartOnCheckChangeListener(mRecyclerView, mShopCarAdapter) {
                                    @Override
                                    public void onCalculateChanged(ICartItem data) {
                                        calculate();
                                    }

                                    @Override
                                    public void onCheckedChanged(List<ICartItem> data, int position, boolean isChecked, int itemType) {
                                        super.onCheckedChanged(data, position, isChecked, itemType);
                                        ICartItem item = data.get(position);


                                        L.e("URL", data.size() + "复选框" + position);

                                        // In "sigle" mode only one p_type 1 row may stay checked:
                                        // all the others are unchecked before the click is
                                        // handled.
                                        if (vip_activity_repurchase_choose_mode.equals("sigle")) {
                                            //单选时  取消其他 p_type 为 1 的商品的选中
                                            for (int i = 0; i < data.size(); ++i) {
                                                ICartItem item_t = data.get(i);
                                                if (item_t.getItemType() == 2) {
                                                    GoodsBean goodsBean_t = ((GoodsBean) item_t);
                                                    if (goodsBean_t.getP_type() == 1 && position != i) {
                                                        goodsBean_t.setChecked("0");
                                                    }
                                                }
                                            }
                                        }

                                        if (item.getItemType() == 2) {
                                            GoodsBean goodsBean = ((GoodsBean) item);
                                            // A regular goods row is toggled on the server through
                                            // checkGoods, whose callback reloads the list; the
                                            // local flip shows the new state until then, and the
                                            // return skips the shop and activity branches.
                                            if (goodsBean.getP_type() == 0) {
                                                //不是赠品改变商品选中状态


                                                String goods_id = goodsBean.getGoods_id();
                                                String checked = goodsBean.getChecked();
                                                String is_r_goods = goodsBean.getRepurchase();

                                                if (checked.equals("0")) {
                                                    //未选中
                                                    checkGoods(goods_id, "1");
                                                    goodsBean.setChecked("1");
                                                } else {
                                                    checkGoods(goods_id, "0");
                                                    goodsBean.setChecked("0");
                                                }
                                                return;
                                            }
                                        }

                                        // A shop row toggles all its brand's goods on the server
                                        // and sets is_checked the same way, so after the reload
                                        // that brand's p_type 1 rows carry the shop's new state.
                                        if (item.getItemType() == 1) {
                                            ShopBean shopBean = (ShopBean) item;

                                            String id = shopBean.getId();
                                            if (shopBean.getChecked().equals("0")) {
                                                is_all = true;
                                                is_checked = "1";
                                                //商铺选择框
                                                checkAllGoods(id, "1");
                                                shopBean.setChecked("1");
                                            } else {
                                                is_all = false;
                                                is_checked = "0";
                                                checkAllGoods(id, "0");
                                                shopBean.setChecked("0");
                                            }

                                        } else if (item.getItemType() == 2) {
                                            GoodsBean goodsBean = (GoodsBean) item;
                                            // A p_type 1 row changes only locally and in
                                            // is_checked; since getData gives all p_type 1 rows
                                            // the same is_checked, after the next reload they all
                                            // show the last state chosen. p_type 2 clicks fall
                                            // through with no change here.
                                            if (goodsBean.getP_type() == 1) {
                                                if (goodsBean.getChecked().equals("1")) {
                                                    is_checked = "0";
                                                    goodsBean.setChecked("0");
                                                } else {

                                                    is_checked = "1";
                                                    goodsBean.setChecked("1");
                                                }
                                            }

                                        }
                                    }
                                });


                                mRecyclerView.setAdapter(mShopCarAdapter);

                            } else {

                                mRecyclerView.setVisibility(View.GONE);
                                ll_empty.setVisibility(View.VISIBLE);
                                mLoading.setVisibility(View.GONE);
                                rl_bottom.setVisibility(View.GONE);
                            }

                            is_first = false;
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            mRefreshLayout.setRefreshing(false);
                            mRecyclerView.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                            rl_bottom.setVisibility(View.GONE);
                            mLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // A failed request leaves the empty view showing, and stops the refresh
                        // spinner.
                        mRefreshLayout.setRefreshing(false);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                        rl_bottom.setVisibility(View.GONE);
                        mLoading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 解析购物车数据数据
     *
     * @param data
     * @return
     */
    private List<CartItemBean> getData(ShopCarModel data) {
        // Row order matters: index 0 is always this header, which calculate relies on when it
        // treats a size of 1 as an empty cart.
        List<CartItemBean> datas = new ArrayList<>();

        NormalBean normalBean = new NormalBean();
        normalBean.setMarkdownNumber(1);
        datas.add(normalBean);

        for (int i = 0; i < data.getData().getLists().size(); i++) {
            ShopBean item = new ShopBean();
            item.setShop_name(data.getData().getLists().get(i).getBrand().getBrand_name());//店铺名称
            item.setItemType(1);
            item.setId(data.getData().getLists().get(i).getBrand().getId());//店铺ID
            item.setRepurchase(data.getData().getLists().get(i).getBrand().getRepurchase());//是否有复购商品
            item.setShowvip(data.getData().getLists().get(i).getBrand().getShowvip());
            // A shop row starts unchecked and becomes checked only when each of its goods is
            // checked or is a repurchase good; a brand with no goods also ends checked, since 0
            // equals 0.
            item.setChecked("0");

            datas.add(item);
            int checknum = 0;
            for (int j = 0; j < data.getData().getLists().get(i).getList().size(); j++) {
                GoodsBean good = new GoodsBean();
                good.setGoods_name(data.getData().getLists().get(i).getList().get(j).getGoods_name());
                good.setItemType(2);
                // Integer.valueOf throws NumberFormatException if a goods id is not a whole
                // decimal.
                good.setItemId(Integer.valueOf(data.getData().getLists().get(i).getList().get(j).getGoods_id()));
                good.setGoods_id(data.getData().getLists().get(i).getList().get(j).getGoods_id());
                good.setSku_str(data.getData().getLists().get(i).getList().get(j).getSku_str());
                good.setImgs(data.getData().getLists().get(i).getList().get(j).getImgs());
                good.setGoods_price(data.getData().getLists().get(i).getList().get(j).getPrice());
                good.setNumber(data.getData().getLists().get(i).getList().get(j).getNumber());
                good.setMaxNum(data.getData().getLists().get(i).getList().get(j).getMaxNum());
                good.setGoods_amount(Integer.parseInt(data.getData().getLists().get(i).getList().get(j).getNumber()));
                good.setGoods_status(data.getData().getLists().get(i).getList().get(j).getGoods_status());
                good.setId(data.getData().getLists().get(i).getList().get(j).getId());//id

                good.setBaseNum(data.getData().getLists().get(i).getList().get(j).getBaseNum());//起批数量

                good.setRepurchase(data.getData().getLists().get(i).getList().get(j).getRepurchase());//复购
                good.setIs_repurchase_goods(data.getData().getLists().get(i).getList().get(j).getIs_repurchase_goods());//满复购商品

                good.setChecked(data.getData().getLists().get(i).getList().get(j).getChecked());
                good.setShowvip(data.getData().getLists().get(i).getList().get(j).getShowvip());
                good.setVipprice(data.getData().getLists().get(i).getList().get(j).getVipprice());//会员价
                good.setVip_activity_price(data.getData().getLists().get(i).getList().get(j).getVip_activity_price());//会员活动价
                good.setIs_vip_activity_goods(data.getData().getLists().get(i).getList().get(j).getIs_vip_activity_goods());//是否参加会员活动

                // Server goods get p_type 0 and the brand's index as group id; the activity rows
                // added below get neither an item id nor a group id.
                good.setP_type(0);
                good.setGroupId(i);
                datas.add(good);
                if (good.getChecked().equals("1") || good.getIs_repurchase_goods().equals("1")) {
                    checknum++;
                }
            }
            if (checknum == data.getData().getLists().get(i).getList().size()) {
                item.setChecked("1");
            }

            //存在会员活动
            if (data.getData().getLists().get(i).getVip_activity().equals("1")) {
                for (int j = 0; j < data.getData().getLists().get(i).getVip_activity_list().getRepurchase().size(); j++) {
                    //复购商品
                    GoodsBean good = new GoodsBean();
                    good.setGoods_name(data.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(j).getGoods_name());
                    good.setItemType(2);
                    good.setGoods_id(data.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(j).getGoods_id());
                    good.setSku_str(data.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(j).getSkustr());
                    good.setImgs(data.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(j).getImgs());
                    good.setGoods_price(Double.valueOf(data.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(j).getPrice()));
                    good.setNumber(data.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(j).getNumber());
                    good.setGoods_amount(Integer.parseInt(data.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(j).getNumber()));
                    good.setGoods_status(data.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(j).getGoods_status());
                    // The checked state comes from is_checked, set by earlier clicks, not from the
                    // server reply.
                    good.setChecked(is_checked);//是否选中
                    good.setRepurchase("0");//复购
                    good.setShowvip("0");//会员
                    good.setIs_repurchase_goods("0");//复购
                    good.setIs_vip_activity_goods("0");//会员活动
                    good.setMarket_price(data.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(j).getMarket_price());//市场价
                    good.setTips(data.getData().getLists().get(i).getVip_activity_title());//提示语
                    // Only the first p_type 1 row of a brand keeps the activity title as its tip;
                    // later ones get an empty tip.
                    if (j == 0) {
                        good.setTips(data.getData().getLists().get(i).getVip_activity_title());//提示语
                    } else {
                        good.setTips("");//提示语
                    }
                    good.setP_type(1);//0 商品 1复购 2赠品
                    datas.add(good);
                }
                //在存在会员活动的基础上 是否存赠品
                for (int j = 0; j < data.getData().getLists().get(i).getVip_activity_list().getGive().size(); j++) {
                    //赠送商品
                    GoodsBean good = new GoodsBean();
                    good.setGoods_name(data.getData().getLists().get(i).getVip_activity_list().getGive().get(j).getGoods_name());
                    good.setItemType(2);
                    good.setGoods_id(data.getData().getLists().get(i).getVip_activity_list().getGive().get(j).getGoods_id());
                    good.setSku_str(data.getData().getLists().get(i).getVip_activity_list().getGive().get(j).getSkustr());
                    good.setImgs(data.getData().getLists().get(i).getVip_activity_list().getGive().get(j).getImgs());
                    good.setGoods_price(Double.valueOf(data.getData().getLists().get(i).getVip_activity_list().getGive().get(j).getPrice()));
                    good.setNumber(data.getData().getLists().get(i).getVip_activity_list().getGive().get(j).getNumber());
                    good.setGoods_amount(Integer.parseInt(data.getData().getLists().get(i).getVip_activity_list().getGive().get(j).getNumber()));
                    good.setMarket_price(data.getData().getLists().get(i).getVip_activity_list().getGive().get(j).getMarket_price());
                    good.setGoods_status("normal");
                    // Give rows are always checked and have every flag set to "0", so they never
                    // enter the repurchase, member or activity sums; they count only toward
                    // totalCount.
                    good.setChecked("1");
                    good.setRepurchase("0");//复购
                    good.setShowvip("0");//会员
                    good.setIs_repurchase_goods("0");//复购
                    good.setIs_vip_activity_goods("0");//会员活动
                    good.setP_type(2);//0 商品 1复购 2赠品
                    datas.add(good);
                }
            }


        }
        return datas;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so EventBus stops holding and calling the closed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpDate(MainUIEvent mEvents) {

        if (mEvents != null) {
            // Status 2002 closes the screen and status 3000 reloads the cart; any other status
            // does nothing.
            if (mEvents.getStatus() == 2002) {
                finish();
            }
            if (mEvents.getStatus() == 3000) {
                LoadData();
            }
        }

    }

    /**
     * Saves one goods row's checked state on the server and reloads the cart when onResponse runs,
     * whatever the reply says.
     */
    private void checkGoods(String goods_id, String checked) {
        HttpParams mParams = new HttpParams();
        mParams.put("goods_id", goods_id);
        mParams.put("checked", checked);
        OkHttpUtils.post("Shopcart/checkGoods")
                .params(mParams)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        LoadData();
                    }
                });
    }

    /**
     * Saves the checked state of every goods row of one brand on the server, then reloads the same
     * way as checkGoods.
     */
    private void checkAllGoods(String id, String checked) {
        HttpParams mParams = new HttpParams();
        mParams.put("brand_id", id);
        mParams.put("checked", checked);
        OkHttpUtils.post("Shopcart/checkALLGoods")
                .params(mParams)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        LoadData();
                    }
                });
    }

    /**
     * Asks the server to drop the cart's repurchase goods; only a reply with status "1" resets the
     * local state and reloads.
     */
    private void del_rePurchese() {
        OkHttpUtils.post("Shopcart/delrePurcheseCart")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            ResultBean mResultBean = Gsons.Builder().fromJson(s, ResultBean.class);
                            if (mResultBean.getStatus().equals("1")) {
                                // Zeroing the previous sum and setting is_first keeps the
                                // calculate pass after this reload from calling this method again.
                                repurchase_money_t = 0;//金额置空

                                mList_goods_id.clear();
                                // The adapter gets the now-empty id list before the reload
                                // rebuilds it.
                                mShopCarAdapter.setmList(mList_goods_id);
                                is_first = true;
                                LoadData();
                            }
                        }
                    }
                });
    }
}
