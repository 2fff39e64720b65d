/*
 * Shows the shopping cart: it fetches the cart from the server, flattens brands, goods and VIP
 * activity rows into one list for ShopCarAdapter, and keeps the bottom bar's count, total and
 * discount text in step with the checked rows. LoadData is the hub: it parses the reply, seeds the
 * totals and threshold fields, then builds a fresh adapter. The adapter's check listener either
 * posts the change to the server and reloads, or toggles a row locally and lets calculate
 * recompute. calculate, getSku and getSku_M read the adapter's current rows and the last loaded
 * thresholds, so they depend on a successful LoadData. Reloads also come from pull-to-refresh, the
 * retry button and an EventBus event.
 */
package com.torvarix.gingerpower.ui.fragment;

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
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.shopcar.bean.CartItemBean;
import com.torvarix.gingerpower.library.shopcar.bean.ICartItem;
import com.torvarix.gingerpower.library.shopcar.listener.CartOnCheckChangeListener;
import com.torvarix.gingerpower.model.GoodsBean;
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
 * 购物车Fragment
 */
public class ShopcarFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private CheckBox mCheckBox;
    private Button btn_submit;
    private TextView tv_empty;
    private LinearLayout ll_total, ll_empty;
    private TextView tv_total, tv_line_price;
    private Titlebar mTitleBar;
    private ShopCarAdapter mShopCarAdapter;
    private RelativeLayout rl_bottom;
    private SwipeRefreshLayouts mRefreshLayout;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView img_vip;
    private ImageView img_empty;
    /**
     * Running sums rebuilt by calculate over checked goods rows: totalPrice over p_type 0 and 1
     * rows, repurchase_money over rows flagged repurchase, and vip_price and vip_price_t as the
     * regular and VIP-priced sums of showvip rows. repurchase_money_t keeps the repurchase sum
     * from the previous calculate so that a change can be detected.
     */
    private double totalPrice, repurchase_money, repurchase_money_t, vip_price, vip_price_t;
    /**
     * The thresholds and the doubling flag are copied from each server reply in LoadData.
     * vip_price_a and vip_price_d are the regular and activity-priced sums of checked activity
     * goods, rebuilt in calculate.
     */
    private double repurchase_limit_money, vip_base_price, vip_activity_base_price, vip_price_a, vip_price_d, vip_activity_double;
    /**
     * totalCheckedCount drives the submit button label, the select-all box and the empty-selection
     * checks in submit; totalCount counts every goods row.
     */
    private int totalCount, totalCheckedCount;
    /**
     * is_hg becomes true in calculate when any checked p_type 1 activity row exists.
     */
    private boolean isEditing, is_hg;
    /**
     * Goods ids of checked repurchase rows; calculate builds a new list on each run.
     */
    private List<String> mList_id_t;
    /**
     * True until a reply has been parsed, and set back to true before forced reloads. While it is
     * true, LoadData writes the button text from the server sums and calculate skips
     * del_rePurchese.
     */
    private boolean is_first = true;
    /**
     * String flag, "1" or "0", that carries the checked state of the p_type 1 activity rows across
     * reloads, because getData seeds those rows from it.
     */
    private String is_checked = "0";
    /**
     * Ids of goods that the server marks as repurchase goods, handed to the adapter; cleared after
     * del_rePurchese succeeds.
     */
    private List<String> mList_goods_id;
    /**
     * Choice mode from the server; the value "sigle" makes the p_type 1 activity rows
     * single-choice in the check listener.
     */
    private String vip_activity_repurchase_choose_mode, goods_id;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    private boolean is_all;
    /**
     * The last list built by getData, which is also the list the current adapter was built with.
     */
    ArrayList<CartItemBean> cartItemBeans;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so UpDate receives events for the
        // fragment's whole lifetime rather than just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle mBundle) {
        setContentView(R.layout.fragment_shopcar);
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);

        // The retry button repeats the start-up check: with a network it shows the spinner and
        // reloads, and without one it keeps the no-network placeholder and retry text visible.
        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });

        mRecyclerView = getViewById(R.id.mRecyclerView);
        mCheckBox = getViewById(R.id.mCheckBox);
        tv_total = getViewById(R.id.tv_total);
        btn_submit = getViewById(R.id.btn_submit);
        ll_total = getViewById(R.id.ll_total);
        mTitleBar = getViewById(R.id.mTitleBar);
        rl_bottom = getViewById(R.id.rl_bottom);
        mRefreshLayout = getViewById(R.id.mSwipeRefreshLayout);
        img_vip = getViewById(R.id.img_vip);
        tv_line_price = getViewById(R.id.tv_line_price);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){
            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll_empty = getViewById(R.id.ll_empty);
        tv_empty = getViewById(R.id.tv_empty);
        img_empty = getViewById(R.id.img_empty);
        tv_empty.setText(getResources().getString(R.string.empty_shopcar_txt));
        img_empty.setBackgroundResource(R.drawable.ic_empty_shopcar);

        // Pull-to-refresh reloads the whole cart; every reply branch, including the empty one and
        // onError, turns the refresh spinner off.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadData();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refresh is enabled only when the first completely visible position is 0 or less,
                // which also covers -1 when no row is fully visible. This keeps the swipe gesture
                // from competing with scrolling back up through the list.
                int firstVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if(firstVisibleItemPosition <= 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });


        // Same availability check as the retry button, run once while the view is built.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    @Override
    protected void processLogic(Bundle mBundle) {

    }

    @Override
    protected void setListener() {
        // The fragment itself is the click listener, and onClick dispatches on the view id.
        mCheckBox.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.mCheckBox: // 全选
                // Passes the box's new state to the adapter; the totals follow when the adapter
                // reports the change through onCalculateChanged.
                mShopCarAdapter.checkedAll(((CheckBox) view).isChecked());
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * In edit mode the button deletes the checked rows. Otherwise it opens OrderConfirmActivity
     * with the selection both as one sku string and as an indexed map. Both modes stop with a
     * toast when totalCheckedCount is 0.
     */
    private void submit() {
        // 结算
        if (isEditing) {
            if (totalCheckedCount == 0) {
                Toasts.show("请选择你要删除的商品");
                return;
            } else {
                mShopCarAdapter.removeChecked();
            }
        } else {
            if (totalCheckedCount == 0) {
                Toasts.show("你还没有选择任何商品");
                return;
            }
            // getSku can be empty even when totalCheckedCount is above 0, for instance when only
            // p_type 1 rows are checked and vip_price_d is below the activity threshold, so the
            // string is checked again here.
            if (!StringUtils.isEmpty(getSku())) {
                Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                // getSku_M returns a HashMap, which is Serializable, so the cast holds for the map
                // it builds.
                intent.putExtra("skus_m", (Serializable) getSku_M());
                intent.putExtra("skus", getSku());
                startActivity(intent);
            } else {
                Toasts.show("请重新选择");
            }

        }

    }

    /**
     * 计算总价和数量
     */
    private void calculate() {
        // Recomputes every sum from the adapter's current rows, then updates the button, total,
        // select-all box and discount line, and hands the sums to the adapter. It runs from the
        // listener's onCalculateChanged. Each sum is reset first so that repeated calls do not
        // accumulate.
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

        // 非商品行的数量
        int nonGoodsRows;
        if (mShopCarAdapter.getData() != null) {
            // A list of one row holds only the header row that getData adds first, so the cart is
            // treated as empty: the bottom bar is hidden, the empty view is shown, and the method
            // returns before any sum is used.
            if (mShopCarAdapter.getData().size() == 1) {
                rl_bottom.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                return;
            } else {
                nonGoodsRows = 0;
                // First pass over goods rows (item type 2), which include cart goods and activity
                // rows. Every sum needs checked "1". Each adds unit price times amount, so a row
                // at 12.5 with amount 4 adds 50.
                for (ICartItem item : mShopCarAdapter.getData()) {
                    if (item.getItemType() == 2) {
                        totalCount++;
                        GoodsBean bean = (GoodsBean) item;
                        if (bean.getChecked().equals("1") && bean.getP_type() == 1) {
                            is_hg = true;
                        }
                        if (bean.getRepurchase().equals("1") && bean.getChecked().equals("1")) {
                            repurchase_money += bean.getGoods_price() * bean.getGoods_amount();
                            mList_id_t.add(bean.getGoods_id());
                        }
                        if (bean.getShowvip().equals("1") && bean.getChecked().equals("1")) {
                            vip_price += bean.getGoods_price() * bean.getGoods_amount();
                            vip_price_t += bean.getVipprice() * bean.getGoods_amount();
                        }
                        if (bean.getIs_vip_activity_goods().equals("1") && bean.getChecked().equals("1")) {
                            vip_price_a += bean.getGoods_price() * bean.getGoods_amount();
                            vip_price_d += bean.getVip_activity_price() * bean.getGoods_amount();
                        }
                    } else {
                        // nonGoodsRows counts the header and brand rows, so checked goods can be
                        // compared against the list size without them.
                        nonGoodsRows++;
                    }
                }

                // A second pass is needed because the doubling rule below uses vip_price_d, which
                // is complete only after the first pass. Only p_type 0 and 1 rows are counted and
                // priced; p_type 2 give rows never add to the count or total.
                for (ICartItem item : mShopCarAdapter.getData()) {
                    if (item.getItemType() == 2) {
                        GoodsBean bean = (GoodsBean) item;
                        if (bean.getChecked().equals("1") && (bean.getP_type() == 0 || bean.getP_type() == 1)) {
                            totalCheckedCount++;
                            // With doubling on, a checked p_type 1 row is priced for as many units
                            // as whole multiples of the threshold reached, ignoring its own
                            // amount. For example, vip_price_d of 250 with a base of 100 gives
                            // (int) 2.5 = 2, so a row priced 10 adds 20.
                            if (bean.getP_type() == 1 && vip_activity_double == 1) {
                                L.e("URL", "加倍 " + vip_price_d + "  " + vip_activity_base_price + "  " + (int) (vip_price_d / vip_activity_base_price));
                                totalPrice += bean.getGoods_price() * (int) (vip_price_d / vip_activity_base_price);
                            } else {
                                totalPrice += bean.getGoods_price() * bean.getGoods_amount();
                            }
                        }
                    }
                }
                L.e("URL", "加倍2 " + vip_price_d + "  " + vip_activity_base_price + "  " + (int) (vip_price_d / vip_activity_base_price));
            }
        } else {
            rl_bottom.setVisibility(View.GONE);
            nonGoodsRows = 0;
        }

        // Both branches write the same count and total; the VIP block further down may overwrite
        // tv_total with the discounted figure.
        if (!is_first) {
            btn_submit.setText(getString(isEditing ? R.string.delete_X : R.string.go_settle_X, totalCheckedCount));
            tv_total.setText(getString(R.string.rmb_X, totalPrice));
        } else {
            btn_submit.setText(getString(isEditing ? R.string.delete_X : R.string.go_settle_X, totalCheckedCount));
            tv_total.setText(getString(R.string.rmb_X, totalPrice));
        }

        // 商品全选按钮只要有一个没选中 就设置为未选中
        if (mCheckBox.isChecked() && (totalCheckedCount == 0 || (totalCheckedCount + nonGoodsRows) != (mShopCarAdapter.getData().size()))) {
            mCheckBox.setChecked(false);
        }

        //由非全选状态 变到 全选状态
        if (totalCheckedCount != 0 && !mCheckBox.isChecked() && (totalCheckedCount + nonGoodsRows) == mShopCarAdapter.getData().size()) {
            mCheckBox.setChecked(true);
        }

        // The comparison is strict, so a repurchase sum exactly equal to the limit counts as not
        // reached. The sum is only passed to the adapter in the below-limit case.
        if (repurchase_money > repurchase_limit_money) {
            mShopCarAdapter.set_repurchase(true);
        } else {
            mShopCarAdapter.setRepurchase_money(repurchase_money);
            mShopCarAdapter.set_repurchase(false);
        }

        // The VIP saving applies only when the VIP-priced sum of checked showvip rows reaches
        // vip_base_price. For example, totalPrice 300, vip_price 200 and vip_price_t 180 show a
        // total of 280 and a saving of 20. In every branch the adapter receives vip_price_t.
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
            // With no checked showvip rows, both the VIP badge and the saving line are hidden.
            img_vip.setVisibility(View.GONE);
            tv_line_price.setVisibility(View.GONE);
            mShopCarAdapter.setVip_price(vip_price_t);
        }

        // When checked activity goods reach vip_activity_base_price, the adapter is told from
        // is_checked whether the p_type 1 rows are chosen. Below the threshold, or with no
        // activity goods checked, is_checked falls back to "0", so the next getData builds the
        // p_type 1 rows unchecked.
        if (vip_price_a != 0) {
            if (vip_price_d >= vip_activity_base_price) {
                if (is_checked.equals("1")) {
                    mShopCarAdapter.setIs_checked(true);
                } else {
                    mShopCarAdapter.setIs_checked(false);
                }
                mShopCarAdapter.setVip_price_d(vip_price_d);
            } else {
                is_checked = "0";
                mShopCarAdapter.setIs_checked(false);
                mShopCarAdapter.setVip_price_d(vip_price_d);
            }
        } else {
            is_checked = "0";
            mShopCarAdapter.setVip_price_d(vip_price_d);
        }

        // Acts only when the repurchase sum has changed since the last run. After the first load,
        // a sum below the limit asks the server to drop repurchase items. For example, with a
        // limit of 100, going from 120 to 80 stores 80 and calls del_rePurchese; another run at 80
        // does nothing.
        if (repurchase_money_t != repurchase_money) {
            repurchase_money_t = repurchase_money;
            if (!is_first && repurchase_money_t < repurchase_limit_money) {
                del_rePurchese();
            }
        }
    }

    /**
     * 获取选中的商品
     *
     * @return
     */
    private String getSku() {
        // Builds entries of the form goods_id, 0, amount joined by underscores, and separates the
        // entries with dots. Rows with id 12 and amount 3 and id 15 and amount 1 give
        // "12_0_3.15_0_1".
        StringBuffer buffer = new StringBuffer();
        if (mShopCarAdapter.getData() != null) {
            for (ICartItem item : mShopCarAdapter.getData()) {
                if (item.getItemType() == 2) {
                    // A p_type 0 row counts as selected when the adapter's check flag, the
                    // server's repurchase-goods flag or its checked string "1" is set. Activity
                    // rows are handled separately below.
                    if (item.isChecked() || (((GoodsBean) item).getIs_repurchase_goods().equals("1")) || ((GoodsBean) item).getChecked().equals("1")) {
                        GoodsBean bean = (GoodsBean) item;
                        if (bean.getP_type() == 0) {
                            String sku = bean.getGoods_id() + "_" + 0 + "_" + bean.getGoods_amount();
                            buffer.append(sku + ".");
                        }
                    }
                }
            }
            // Activity rows are appended only when vip_price_d is non-zero and reaches the
            // threshold and at least one p_type 1 row is checked. In that case every checked
            // p_type 1 and p_type 2 row is added.
            if (vip_price_d != 0 && vip_price_d >= vip_activity_base_price) {
                int is_hg_num = 0;  //是否有选中的hg商品
                for (ICartItem item : mShopCarAdapter.getData()) {
                    if (item.getItemType() == 2) {
                        GoodsBean bean = (GoodsBean) item;
                        if (bean.getChecked().equals("1") && bean.getP_type() == 1) {
                            is_hg_num++;
                        }
                    }
                }
                if (is_hg_num > 0) {
                    for (ICartItem item : mShopCarAdapter.getData()) {
                        if (item.getItemType() == 2) {
                            GoodsBean bean = (GoodsBean) item;
                            if (bean.getChecked().equals("1") && (bean.getP_type() == 1 || bean.getP_type() == 2)) {
                                String sku;
                                if (vip_activity_double == 1) {
                                    // Uses the same whole-multiple quantity as calculate: 250 /
                                    // 100 gives "2" for each appended activity row.
                                    String num_a = (int) (vip_price_d / vip_activity_base_price) + "";
                                    sku = bean.getGoods_id() + "_" + 0 + "_" + num_a;
                                } else {
                                    sku = bean.getGoods_id() + "_" + 0 + "_" + bean.getGoods_amount();
                                }
                                buffer.append(sku + ".");
                            }
                        }
                    }
                }
            }
        }
        // Drops the dot after the last entry; an empty buffer stays "".
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString().trim();
    }

    /**
     * 获取选中的商品
     *
     * @return
     */
    private Map<String, String> getSku_M() {
        // Picks p_type 0 rows the same way as getSku. Activity rows need only the threshold rather
        // than a checked p_type 1 row, and they always use their own amount. The entries are keyed
        // "skus[0]", "skus[1]" and so on in list order, so "skus[0]" maps to "12_0_3". With no
        // entries the returned map is empty.
        Map<String, String> map = new HashMap<>();
        Map<String, String> map_t = new HashMap<>();
        List<String> mList = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        if (mShopCarAdapter.getData() != null) {
            for (ICartItem item : mShopCarAdapter.getData()) {
                if (item.getItemType() == 2) {
                    if (item.isChecked() || (((GoodsBean) item).getIs_repurchase_goods().equals("1")) || ((GoodsBean) item).getChecked().equals("1")) {
                        GoodsBean bean = (GoodsBean) item;
                        if (bean.getP_type() == 0) {
                            String sku = bean.getGoods_id() + "_" + 0 + "_" + bean.getGoods_amount();
                            buffer.append(sku + ".");
                            mList.add(sku);
                        }
                    }
                }
            }
            if (vip_price_d != 0 && vip_price_d >= vip_activity_base_price) {
                for (ICartItem item : mShopCarAdapter.getData()) {
                    if (item.getItemType() == 2) {
                        GoodsBean bean = (GoodsBean) item;
                        if (bean.getChecked().equals("1") && (bean.getP_type() == 1 || bean.getP_type() == 2)) {
                            String sku = bean.getGoods_id() + "_" + 0 + "_" + bean.getGoods_amount();
                            buffer.append(sku + ".");
                            mList.add(sku);
                        }
                    }
                }
            }
        }
        for (int m = 0; m < mList.size(); m++) {
            map_t.put("skus[" + m + "]", mList.get(m));
            map = map_t;
        }
        return map;
    }

    /**
     * 数据
     */
    private void LoadData() {
        // Posts without parameters; the reply drives all of the list, bottom bar and empty-view
        // state below.
        OkHttpUtils.post("Shopcart/lists")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The reply can arrive after the fragment has left its activity, so it
                        // returns before touching views or getString, which need an attached
                        // fragment.
                        if (getActivity() == null) return;
                        if (isAdded() == false) return;

                        L.e("--1--1-" + s);
                        if (!StringUtils.isEmpty(s)) {
                            mLoading.setVisibility(View.GONE);
                            // An empty reply string goes to the else branch further down;
                            // otherwise Gson parses it into ShopCarModel.
                            ShopCarModel mShopModel = Gsons.Builder().fromJson(s, ShopCarModel.class);
                            if (!ObjectUtils.isEmpty(mShopModel.getData().getLists())) {
                                rl_bottom.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // The thresholds are refreshed on every reply, so calculate and
                                // getSku compare against the values from the latest load.
                                repurchase_limit_money = mShopModel.getRepurchase_limit_money();
                                vip_base_price = mShopModel.getVip_base_price();
                                vip_activity_base_price = mShopModel.getVip_activity_base_price();
                                vip_activity_double = mShopModel.getVip_activity_double();
                                vip_activity_repurchase_choose_mode = mShopModel.getVip_activity_repurchase_choose_mode();
                                mList_goods_id = new ArrayList<>();
                                // The sums start from zero on each load, since a forced reload
                                // (del_rePurchese, UpdateShopCarEvent) writes them out again.
                                totalCheckedCount = 0;
                                totalPrice = 0;
                                repurchase_money = 0;
                                vip_price = 0;
                                // Server-side sums over the raw lists, taken before getData builds
                                // the rows; repurchase goods count as checked here. number is a
                                // string parsed with Integer.parseInt, so a price of 9.9 with
                                // number "2" adds 19.8.
                                for (int i = 0; i < mShopModel.getData().getLists().size(); i++) {
                                    for (int j = 0; j < mShopModel.getData().getLists().get(i).getList().size(); j++) {
                                        if (mShopModel.getData().getLists().get(i).getList().get(j).getChecked().equals("1") || mShopModel.getData().getLists().get(i).getList().get(j).getIs_repurchase_goods().equals("1")) {
                                            totalCheckedCount++;
                                            totalPrice += mShopModel.getData().getLists().get(i).getList().get(j).getPrice() * Integer.parseInt(mShopModel.getData().getLists().get(i).getList().get(j).getNumber()); //计算总价
                                        }
                                        if (mShopModel.getData().getLists().get(i).getList().get(j).getChecked().equals("1") && mShopModel.getData().getLists().get(i).getList().get(j).getRepurchase().equals("1")) {
                                            repurchase_money += mShopModel.getData().getLists().get(i).getList().get(j).getPrice() * Integer.parseInt(mShopModel.getData().getLists().get(i).getList().get(j).getNumber());
                                        }
                                        if (mShopModel.getData().getLists().get(i).getList().get(j).getChecked().equals("1") && mShopModel.getData().getLists().get(i).getList().get(j).getShowvip().equals("1")) {
                                            vip_price += mShopModel.getData().getLists().get(i).getList().get(j).getPrice() * Integer.parseInt(mShopModel.getData().getLists().get(i).getList().get(j).getNumber());
                                        }
                                        if (mShopModel.getData().getLists().get(i).getList().get(j).getIs_repurchase_goods().equals("1")) {
                                            mList_goods_id.add(mShopModel.getData().getLists().get(i).getList().get(j).getGoods_id());
                                        }
                                    }
                                }

                                // Only on the first load or a forced reload are the button and
                                // total written from these server sums; other reloads leave the
                                // text to calculate.
                                if (is_first) {
                                    btn_submit.setText(getString(isEditing ? R.string.delete_X : R.string.go_settle_X, totalCheckedCount));
                                    tv_total.setText(getString(R.string.rmb_X, totalPrice));
                                }

                                // Each reply builds a new adapter and listener that replace the
                                // previous ones; the adapter gets the bottom bar and empty view so
                                // that it can toggle them itself.
                                mShopCarAdapter = new ShopCarAdapter(getActivity(), getData(mShopModel), rl_bottom, ll_empty, mShopModel.getRepurchase_limit_money(), true, repurchase_money, mList_goods_id, vip_base_price, vip_price, vip_activity_base_price, vip_activity_double, vip_activity_repurchase_choose_mode);
                                mShopCarAdapter.setOnCheckChangeListener(new CartOnCheckChangeListener(mRecyclerView, mShopCarAdapter) {
                                    @Override
                                    public void onCalculateChanged(ICartItem bean) {
                                        calculate();
                                    }

                                    @Override
                                    public void onCheckedChanged(List<ICartItem> data, int position, boolean isChecked, int itemType) {
                                        super.onCheckedChanged(data, position, isChecked, itemType);
                                        ICartItem item = data.get(position);

                                        L.e("URL", data.size() + "复选框" + position);

                                        // In the "sigle" mode every other p_type 1 row is cleared
                                        // before the clicked row is handled, so at most one
                                        // activity choice stays checked.
                                        if (vip_activity_repurchase_choose_mode.equals("sigle")) {     //单选
                                            for (int i = 0; i < data.size(); i++) {
                                                final ICartItem otherItem = data.get(i);
                                                if (otherItem.getItemType() == 2) {
                                                    GoodsBean bean = (GoodsBean) otherItem;
                                                    if (bean.getP_type() == 1&&position!=i) {
                                                        bean.setChecked("0");
                                                    }
                                                }
                                            }
                                        }

                                        if (item.getItemType() == 2) {
                                            GoodsBean bean = (GoodsBean) item;
                                            // Cart goods are toggled on the server and the cart is
                                            // then reloaded. The local flag is set as well so that
                                            // the row shows the new state before the reload. The
                                            // return keeps the brand and activity handling below
                                            // from running.
                                            if (bean.getP_type() == 0) {
                                                String goods_id = bean.getGoods_id();
                                                String is_check = bean.getChecked();
                                                String is_re = bean.getRepurchase();
                                                if (is_check.equals("0")) {
                                                    checkGoods(goods_id, "1");
                                                    bean.setChecked("1");
                                                } else {
                                                    checkGoods(goods_id, "0");
                                                    bean.setChecked("0");
                                                }
                                                return;
                                            }
                                        }

                                        // A brand row toggles all of its goods on the server
                                        // through checkAllGoods, which then reloads. is_checked is
                                        // set to match so that the rebuilt activity rows carry the
                                        // same state.
                                        if (item.getItemType() == 1) {
                                            ShopBean bean = (ShopBean) item;
                                            String brandId = bean.getId();
                                            if (bean.getChecked().equals("0")) {
                                                is_all = true;
                                                is_checked = "1";
                                                checkAllGoods(brandId, "1");
                                                bean.setChecked("1");
                                            } else {
                                                is_all = false;
                                                is_checked = "0";
                                                checkAllGoods(brandId, "0");
                                                bean.setChecked("0");
                                            }
                                        } else if (item.getItemType() == 2) {
                                            GoodsBean bean = (GoodsBean) item;
                                            // p_type 1 activity rows are toggled only locally,
                                            // with is_checked remembering the choice for the next
                                            // getData; p_type 2 rows are left unchanged here.
                                            if (bean.getP_type() == 1) {
                                                if (bean.getChecked().equals("1")) {
                                                    is_checked = "0";
                                                    is_all = false;
                                                    bean.setChecked("0");
                                                } else {
                                                    is_checked = "1";
                                                    bean.setChecked("1");
                                                }
                                            }
                                        }
                                    }

                                });
                                mRecyclerView.setAdapter(mShopCarAdapter);
                            } else {
                                // A reply with no brand lists hides the list and the bottom bar
                                // and shows the empty view.
                                mRecyclerView.setVisibility(View.GONE);
                                ll_empty.setVisibility(View.VISIBLE);
                                mLoading.setVisibility(View.GONE);
                                rl_bottom.setVisibility(View.GONE);
                            }
                            // Cleared after any non-empty reply, whether or not it had lists,
                            // which turns on the del_rePurchese branch in calculate.
                            is_first = false;
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            // An empty reply string shows the same empty state as an empty cart.
                            mRefreshLayout.setRefreshing(false);
                            mRecyclerView.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                            rl_bottom.setVisibility(View.GONE);
                            mLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A failed request shows the same empty state as an empty reply.
                        super.onError(isFromCache, call, response, e);
                        mRefreshLayout.setRefreshing(false);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                        rl_bottom.setVisibility(View.GONE);
                        mLoading.setVisibility(View.GONE);
                    }
                });
    }

    private List<CartItemBean> getData(ShopCarModel model) {
        // Flattens the model into rows: a header row first, then for each brand a brand row (type
        // 1) and its goods (type 2, p_type 0, groupId set to the brand index). When vip_activity
        // is "1", repurchase rows (p_type 1) and then give rows (p_type 2) follow. Two brands with
        // two goods each and no activity give 1 + 2 × 3 = 7 rows.
        cartItemBeans = new ArrayList<>();
        NormalBean bean = new NormalBean();
        bean.setMarkdownNumber(1);
        cartItemBeans.add(bean);
        for (int i = 0; i < model.getData().getLists().size(); i++) {
            ShopBean shopbean = new ShopBean();
            shopbean.setShop_name(model.getData().getLists().get(i).getBrand().getBrand_name());
            shopbean.setItemType(1);
            shopbean.setId(model.getData().getLists().get(i).getBrand().getId());
            shopbean.setRepurchase(model.getData().getLists().get(i).getBrand().getRepurchase());
            shopbean.setShowvip(model.getData().getLists().get(i).getBrand().getShowvip());
            // The brand starts unchecked and becomes "1" below only when every goods row counts as
            // checked. A brand with no goods also ends up checked, because 0 equals 0.
            shopbean.setChecked("0");
            cartItemBeans.add(shopbean);
            int checkedCount = 0;
            for (int j = 0; j < model.getData().getLists().get(i).getList().size(); j++) {
                GoodsBean mGoodsBean = new GoodsBean();
                mGoodsBean.setGoods_name(model.getData().getLists().get(i).getList().get(j).getGoods_name());
                mGoodsBean.setItemType(2);
                // The item id comes from Integer.valueOf, so goods ids must be numeric strings.
                mGoodsBean.setItemId(Integer.valueOf(model.getData().getLists().get(i).getList().get(j).getGoods_id()));
                mGoodsBean.setGoods_id(model.getData().getLists().get(i).getList().get(j).getGoods_id());
                mGoodsBean.setSku_str(model.getData().getLists().get(i).getList().get(j).getSku_str());
                mGoodsBean.setImgs(model.getData().getLists().get(i).getList().get(j).getImgs());
                mGoodsBean.setGoods_price(Double.valueOf(model.getData().getLists().get(i).getList().get(j).getPrice()));
                mGoodsBean.setNumber(model.getData().getLists().get(i).getList().get(j).getNumber());
                mGoodsBean.setMaxNum(model.getData().getLists().get(i).getList().get(j).getMaxNum());
                mGoodsBean.setGoods_amount(Integer.parseInt(model.getData().getLists().get(i).getList().get(j).getNumber()));
                mGoodsBean.setGoods_status(model.getData().getLists().get(i).getList().get(j).getGoods_status());
                mGoodsBean.setId(model.getData().getLists().get(i).getList().get(j).getId());
                mGoodsBean.setBaseNum(model.getData().getLists().get(i).getList().get(j).getBaseNum());
                mGoodsBean.setRepurchase(model.getData().getLists().get(i).getList().get(j).getRepurchase());
                mGoodsBean.setIs_repurchase_goods(model.getData().getLists().get(i).getList().get(j).getIs_repurchase_goods());
                mGoodsBean.setChecked(model.getData().getLists().get(i).getList().get(j).getChecked());
                mGoodsBean.setShowvip(model.getData().getLists().get(i).getList().get(j).getShowvip());
                mGoodsBean.setVipprice(model.getData().getLists().get(i).getList().get(j).getVipprice());
                mGoodsBean.setVip_activity_price(model.getData().getLists().get(i).getList().get(j).getVip_activity_price());
                mGoodsBean.setIs_vip_activity_goods(model.getData().getLists().get(i).getList().get(j).getIs_vip_activity_goods());
                mGoodsBean.setP_type(0);
                mGoodsBean.setGroupId(i);
                cartItemBeans.add(mGoodsBean);
                if (mGoodsBean.getChecked().equals("1") || mGoodsBean.getIs_repurchase_goods().equals("1")) {
                    checkedCount++;
                }
            }
            if (checkedCount == model.getData().getLists().get(i).getList().size()) {
                shopbean.setChecked("1");
            }
            // Activity rows take their checked state from is_checked so that the choice survives a
            // reload. Their repurchase, showvip and activity flags are "0", so calculate adds them
            // only to totalPrice. The activity title appears as a tip on the first repurchase row
            // only.
            if (model.getData().getLists().get(i).getVip_activity().equals("1")) {
                for (int a = 0; a < model.getData().getLists().get(i).getVip_activity_list().getRepurchase().size(); a++) {
                    GoodsBean mGoodsBean = new GoodsBean();
                    mGoodsBean.setGoods_name(model.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(a).getGoods_name());
                    mGoodsBean.setItemType(2);
                    mGoodsBean.setGoods_id(model.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(a).getGoods_id());
                    mGoodsBean.setSku_str(model.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(a).getSkustr());
                    mGoodsBean.setImgs(model.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(a).getImgs());
                    // An unparsable repurchase price becomes 0.0 instead of aborting the list
                    // build.
                    try {
                        mGoodsBean.setGoods_price(Double.valueOf(model.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(a).getPrice()));
                    } catch (NumberFormatException e) {
                        mGoodsBean.setGoods_price(0.0);
                    }

                    mGoodsBean.setNumber(model.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(a).getNumber());
                    mGoodsBean.setGoods_amount(Integer.parseInt(model.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(a).getNumber()));
                    mGoodsBean.setGoods_status(model.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(a).getGoods_status());
                    mGoodsBean.setChecked(is_checked);
                    mGoodsBean.setRepurchase("0");
                    mGoodsBean.setShowvip("0");
                    mGoodsBean.setIs_repurchase_goods("0");
                    mGoodsBean.setIs_vip_activity_goods("0");
                    mGoodsBean.setMarket_price(model.getData().getLists().get(i).getVip_activity_list().getRepurchase().get(a).getMarket_price());
                    if (a == 0) {
                        mGoodsBean.setTips(model.getData().getLists().get(i).getVip_activity_title());
                    } else {
                        mGoodsBean.setTips("");
                    }
                    mGoodsBean.setP_type(1);
                    cartItemBeans.add(mGoodsBean);
                }

                // Give rows are always checked "1" with status "normal" and p_type 2; calculate
                // neither counts nor prices them, and getSku includes them only under the activity
                // threshold rule.
                for (int b = 0; b < model.getData().getLists().get(i).getVip_activity_list().getGive().size(); b++) {
                    GoodsBean mGoodsBean = new GoodsBean();
                    mGoodsBean.setGoods_name(model.getData().getLists().get(i).getVip_activity_list().getGive().get(b).getGoods_name());
                    mGoodsBean.setItemType(2);
                    mGoodsBean.setGoods_id(model.getData().getLists().get(i).getVip_activity_list().getGive().get(b).getGoods_id());
                    mGoodsBean.setSku_str(model.getData().getLists().get(i).getVip_activity_list().getGive().get(b).getSkustr());
                    mGoodsBean.setImgs(model.getData().getLists().get(i).getVip_activity_list().getGive().get(b).getImgs());
                    mGoodsBean.setGoods_price(Double.valueOf(model.getData().getLists().get(i).getVip_activity_list().getGive().get(b).getPrice()));
                    mGoodsBean.setNumber(model.getData().getLists().get(i).getVip_activity_list().getGive().get(b).getNumber());
                    mGoodsBean.setGoods_amount(Integer.parseInt(model.getData().getLists().get(i).getVip_activity_list().getGive().get(b).getNumber()));
                    mGoodsBean.setMarket_price(model.getData().getLists().get(i).getVip_activity_list().getGive().get(b).getMarket_price());
                    mGoodsBean.setGoods_status("normal");
                    mGoodsBean.setChecked("1");
                    mGoodsBean.setRepurchase("0");
                    mGoodsBean.setShowvip("0");
                    mGoodsBean.setIs_repurchase_goods("0");
                    mGoodsBean.setIs_vip_activity_goods("0");
                    mGoodsBean.setP_type(2);
                    cartItemBeans.add(mGoodsBean);
                }
            }
        }
        return cartItemBeans;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only status 1000 triggers a full reset and reload: is_checked
     * "0" rebuilds the activity rows unchecked, repurchase_money_t 0 restarts change detection,
     * and is_first true makes the reply write the server sums to the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpDate(UpdateShopCarEvent event) {
        if (event != null) {
            if (event.getStatus() == 1000) {
                is_checked = "0";
                repurchase_money_t = 0;
                is_first = true;
                LoadData();
            }
        }
    }

    /**
     * 购物车单个商品 选中/取消选中
     */
    private void checkGoods(String goods_id, String checked) {
        // Sends the single-row check state and then reloads the cart once a response arrives; the
        // response body is not inspected.
        HttpParams params = new HttpParams();
        params.put("goods_id", goods_id);
        params.put("checked", checked);
        OkHttpUtils.post("Shopcart/checkGoods")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        LoadData();
                    }
                });
    }

    /**
     * 购物车单个品牌 选中/取消选中
     */
    private void checkAllGoods(String brand_id, String checked) {
        // Sends the check state for every goods row of one brand and then reloads on any response,
        // like checkGoods.
        HttpParams params = new HttpParams();
        params.put("brand_id", brand_id);
        params.put("checked", checked);
        OkHttpUtils.post("Shopcart/checkALLGoods")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        LoadData();
                    }
                });
    }

    /**
     * Asks the server to remove repurchase items from the cart. On status "1" it empties the id
     * list, passes it to the adapter, resets change detection and is_first, and reloads.
     */
    private void del_rePurchese() {
        OkHttpUtils.post("Shopcart/delrePurcheseCart")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            ResultBean bean = Gsons.Builder().fromJson(s, ResultBean.class);
                            if (bean.getStatus().equals("1")) {
                                repurchase_money_t = 0;
                                mList_goods_id.clear();
                                mShopCarAdapter.setmList(mList_goods_id);
                                is_first = true;
                                LoadData();
                            }
                        }
                    }
                });
    }

}
