/*
 * Loads one product coupon card from "Coupon/couponCard" using the "id" extra, lists its goods in
 * a sectioned RecyclerView and keeps a running total. The submit button then passes the selected
 * goods to an order confirmation screen. onCreate registers with EventBus and calls initView,
 * which wires the views and starts loadData when a network is available. loadData fills data and
 * goodslist, and getNumbers, getSku, getSku_M, totalMoney and the submit handler all read both
 * afterwards. When the server asks for a delivery choice, ware_house_dialog with dialogAdapter
 * picks home or warehouse confirmation before navigating, and picked addresses and coupons come
 * back through onActivityResult.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.CouponChanpinSection;
import com.torvarix.gingerpower.adapter.OrderPlaceModel;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.LipingbaoModel;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.WareDialogBean;
import com.torvarix.gingerpower.ui.activity.LipingbaoduihuanSuccessActivity;
import com.torvarix.gingerpower.ui.activity.OrderConfirmActivity;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WareOrderConfirmActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 产品代金券
 */

public class ChanpinCouponActivity extends BaseActivity {

    private LinearLayout ll_address;
    private Button btn_submit;

    /**
     * Coupon amount as a string from the result for request code 99; parsed with Double.valueOf
     * each time it is used.
     */
    private String price_coupon;
    private RelativeLayout rl_address;
    private TextView tv_address_name, tv_address_phone, tv_address_details, tv_price, tv_freight, tv_address_tips,
            tv_total_money, tv_coupon, tv_address_default, tv_discount;
    private RelativeLayout rl_coupon;
    private Titlebar mTitleBar;
    private RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Recomputed from scratch by totalMoney; onActivityResult uses it to cap the coupon discount.
     */
    private double total_price;//总价格
    private double discount;//折扣
    private String sku_str;
    private CouponChanpinSection orderConfirmSection;
    /**
     * Parsed coupon-card response, null until loadData succeeds; the submit handler and firstTishi
     * read it, so they depend on a completed load.
     */
    private LipingbaoModel data;
    private boolean is_coupon;
    /**
     * Chosen address id from the address screen result; sent to AddressActivity so it opens on
     * that address, and to place_order.
     */
    private String address_id;
    /**
     * Goods from the response; each entry's quantity is fixednum when that parses above zero,
     * otherwise number, which loadData seeds with the minimum.
     */
    List<OrderModel> goodslist;
    private Map<String, String> sku;
    /**
     * Coupon card id from the launching Intent; posted to both endpoints and forwarded as
     * "coupon_card_id".
     */
    String id;
    private int coupon_type;
    private String coupon_id;
    /**
     * Expand state of the description panel: 0 collapsed, 1 expanded; flipped on each tap of
     * ll_xiangxi.
     */
    int open = 0;
    private LinearLayout ll_address_content;
    private LinearLayout ll_address_empty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chanpin);
        // Paired with the unregister in onDestroy so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this); //注册事件
        // Read before initView because initView may start loadData, which posts this id.
        id = getIntent().getStringExtra("id");
        initView();
    }

    /**
     * Runs on the main thread for StoreInfoEvent: status 2030 redraws the list and recomputes the
     * total after quantities change, 2031 closes the screen, and any other status is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            if (event.getStatus() == 2030) {
                sectionAdapter.notifyDataSetChanged();
                totalMoney();
            } else
            if (event.getStatus() == 2031) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册
    }



    /**
     * Binds the state views, address, price and coupon views, then either starts loading or shows
     * the no-network state.
     */
    private void initView() {
        findViewById(R.id.tv_action).setVisibility(View.GONE);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Retry repeats the startup check: with a network it shows the loading view and reloads,
        // otherwise it keeps the no-network message and the retry control visible.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(ChanpinCouponActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    loadData();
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
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mTitleBar = findViewById(R.id.mTitleBar);
        btn_submit = findViewById(R.id.btn_p);
        // Submit clicks go to this activity's onClick, handled under R.id.btn_p.
        btn_submit.setOnClickListener(this);

        rl_address = findViewById(R.id.rl_address);
        tv_address_name = findViewById(R.id.tv_address_name);
        tv_address_details = findViewById(R.id.tv_address_details);
        tv_address_phone = findViewById(R.id.tv_address_phone);
        tv_price = findViewById(R.id.tv_price);
        tv_freight = findViewById(R.id.tv_freight);
        tv_discount = findViewById(R.id.tv_discount);
        tv_total_money = findViewById(R.id.tv_total_money);

        rl_coupon = findViewById(R.id.rl_coupon);
        rl_coupon.setOnClickListener(this);
        tv_coupon = findViewById(R.id.tv_coupon);

        tv_address_default = findViewById(R.id.tv_address_default);
        ll_address = findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);

        ll_address_empty = findViewById(R.id.ll_address_empty);
        ll_address_content = findViewById(R.id.ll_address_content);
        tv_address_tips = findViewById(R.id.tv_address_tips);


        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created empty; loadData adds the single goods section and only then attaches it to the
        // RecyclerView.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        Intent intent = getIntent();
        if (NetworkUtils.isNetworkAvailable(ChanpinCouponActivity.this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            loadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }

    }

    /**
     * Counts goods with a positive quantity, with fixednum taking precedence: fixednum "3" counts
     * whatever number is, fixednum "0" with number 2 counts, both zero does not. Returns 0 before
     * goodslist is loaded.
     */
    private int getNumbers() {
        int count = 0;
        if (goodslist == null) {
            return count;
        }
        for (int i = 0; i < goodslist.size(); i++) {
            OrderModel orderModel = goodslist.get(i);
            // Integer.valueOf throws NumberFormatException if fixednum is not a decimal integer.
            if (Integer.valueOf(orderModel.getFixednum()) > 0) {
                count++;
            } else {
                if (orderModel.getNumber() > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Joins selected goods as "goodsId_0_quantity" separated by dots, e.g. goods 12 with fixednum
     * "2" and goods 15 with number 1 give "12_0_2.15_0_1".
     */
    private String getSku() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < goodslist.size(); i++) {
            OrderModel orderModel = goodslist.get(i);
            if (Integer.valueOf(orderModel.getFixednum()) > 0) {
                String result = orderModel.getGoods_id() + "_0_" + orderModel.getFixednum();
                stringBuffer.append(result + ".");
            } else {
                if (orderModel.getNumber() > 0) {
                    String result = orderModel.getGoods_id() + "_0_" + orderModel.getNumber();
                    stringBuffer.append(result + ".");
                }
            }
        }
        // Removes the dot after the last entry; callers check getNumbers() > 0 first, so at least
        // one entry was appended.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString().trim();
    }

    /**
     * Builds the same "goodsId_0_quantity" entries as getSku but as indexed form keys, e.g.
     * {"skus[0]": "12_0_2", "skus[1]": "15_0_1"}, numbered in list order over the selected goods
     * only.
     */
    private Map<String, String> getSku_M() {
        List<String> sku = new ArrayList<String>();
        Map<String, String> params = new HashMap<String, String>();
        List<String> skus = new ArrayList<String>();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < goodslist.size(); i++) {
            OrderModel orderModel = goodslist.get(i);
            if (Integer.valueOf(orderModel.getFixednum()) > 0) {
                String result = orderModel.getGoods_id() + "_0_" + orderModel.getFixednum();
                stringBuffer.append(result + ".");
                skus.add(result);
            } else {
                if (orderModel.getNumber() > 0) {
                    String result = orderModel.getGoods_id() + "_0_" + orderModel.getNumber();
                    stringBuffer.append(result + ".");
                    skus.add(result);
                }
            }
        }
        for (int i = 0; i < skus.size(); i++) {
            params.put("skus[" + i + "]", skus.get(i));
        }
        return params;
    }


    /**
     * Submit requires at least one selected item and a non-empty sku string, then either opens the
     * delivery choice dialog or goes straight to OrderConfirmActivity; the address row opens
     * AddressActivity for editing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_p:
                if (getNumbers() <= 0) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtils.isEmpty(getSku())) {
                    // A replenish_show_alert of "1" means the server wants a delivery choice
                    // first, offered from replenish_alert_content.
                    if (data.getData().getReplenish_show_alert().equals("1")) {//判断是否需要配货选择
                        ware_house_dialog(data.getData().getReplenish_alert_content());
                    } else {
                        Intent intent = new Intent(this, OrderConfirmActivity.class);
                        intent.putExtra("skus", getSku());
                        // The map is cast to Serializable so putExtra stores it as a Serializable
                        // extra.
                        intent.putExtra("skus_m", (Serializable) getSku_M());
                        intent.putExtra("coupon_card_id", id);
                        startActivity(intent);
                    }
                } else {
                    Toasts.show("请重新选择");
                }
                break;
            case R.id.ll_address://编辑地址跳转
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("isEditing", true);
                intent.putExtra("address_id", address_id);
                // Request code 102 is answered in onActivityResult with result code 101.
                startActivityForResult(intent, 102);
                break;
        }
    }

    /**
     * Sums quantity times price over all goods, e.g. fixednum "2" at price "9.5" plus number 1 at
     * "3" gives 22.0, and shows it with the rmb_X format.
     */
    private void totalMoney() {
        if (goodslist == null) {
            return;
        }
        // Reset before summing so repeated calls from 2030 events do not add onto the previous
        // total.
        total_price = 0;
        for (int i = 0; i < goodslist.size(); i++) {
            double result;
            OrderModel orderModel = goodslist.get(i);
            if (Integer.valueOf(orderModel.getFixednum()) > 0) {
                result = Integer.valueOf(orderModel.getFixednum()) * Double.valueOf(orderModel.getPrice());
            } else {
                result = orderModel.getNumber() * Double.valueOf(orderModel.getPrice());
            }
            total_price += result;
        }
        tv_total_money.setText(getResources().getString(R.string.rmb_X, total_price));
    }

    /**
     * Posts the coupon id and, on status 1, fills the card header, the description toggle and the
     * goods section, then shows the tips dialog if asked; other statuses show the server message.
     */
    private void loadData() {

        L.e("URL", "产品代金传参数是" + "Coupon/couponCard" + "    " + id);
        OkHttpUtils.post("Coupon/couponCard")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        L.e("URL", "产品代金数据是" + s);
                        // An empty response returns early and leaves the loading view visible.
                        if (StringUtils.isEmpty(s)) {
                            return;
                        }
                        mLoading.setVisibility(View.GONE);
                        data = Gsons.Builder().fromJson(s, LipingbaoModel.class);
                        if (data.getStatus() == 1) {

                            L.e("URL", "数据来了");
                            TextView tv_money = findViewById(R.id.tv_money);
                            TextView tv_title = findViewById(R.id.tv_title);
                            TextView tv_subtitle = findViewById(R.id.tv_subtitle);
                            TextView tv_expiration_date = findViewById(R.id.tv_expiration_date);
                            TextView tv_action = findViewById(R.id.tv_action);
                            LinearLayout ll_xiangxi = findViewById(R.id.ll_xiangxi);
                            ImageView iv_open_close = findViewById(R.id.iv_open_close);
                            TextView tv_open_close = findViewById(R.id.tv_open_close);
                            View view_yinying = findViewById(R.id.view_yinying);
                            TextView tv_miaoshu = findViewById(R.id.tv_miaoshu);

                            tv_money.setText(data.getData().getCoupon_card().getMoney());
                            tv_title.setText(data.getData().getCoupon_card().getTitle());
                            tv_subtitle.setText(data.getData().getCoupon_card().getSubtitle());
                            // The description is rendered as HTML rather than plain text.
                            tv_miaoshu.setText(Html.fromHtml(data.getData().getCoupon_card().getDescription()));
                            tv_expiration_date.setText(data.getData().getCoupon_card().getExpiration_date());
                            ll_xiangxi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (open == 0) {
                                        open = 1;
                                        iv_open_close.setImageResource(R.drawable.open);
                                        view_yinying.setVisibility(View.VISIBLE);
                                        tv_miaoshu.setVisibility(View.VISIBLE);
                                    } else {
                                        open = 0;
                                        iv_open_close.setImageResource(R.drawable.coupon_close);
                                        view_yinying.setVisibility(View.GONE);
                                        tv_miaoshu.setVisibility(View.GONE);
                                    }
                                }
                            });

                            goodslist = data.getData().getGoodslist();
                            // Every item starts at its minimum quantity, so totalMoney and
                            // getNumbers see the minimums before any user change.
                            for (int i = 0; i < goodslist.size(); i++) {
                                OrderModel orderModel = goodslist.get(i);
                                orderModel.setNumber(orderModel.getMinnum());
                            }
                            orderConfirmSection = new CouponChanpinSection(ChanpinCouponActivity.this,
                                    goodslist, "请选择要兑换的产品", "1",data.getData().getCoupon_card().getMoney());
                            orderConfirmSection.setHasFooter(false);
                            orderConfirmSection.setHasHeader(true);
                            // Order matters: the section is added, the total computed from the
                            // seeded quantities, and only then is the adapter attached so the
                            // first layout shows the section.
                            sectionAdapter.addSection(orderConfirmSection);
                            totalMoney();
                            mRecyclerView.setAdapter(sectionAdapter);
                            // A showtips value of "1" shows the server's tips text once after
                            // loading.
                            if (data.getData().getShowtips().equals("1")) {
                                firstTishi();
                            }
                        } else {
                            Toasts.show(data.getMsg());
                        }
                    }
                });
    }


    /**
     * Shows a two-column grid of delivery options. On confirm, "tohome" opens OrderConfirmActivity
     * with pay_type 1, and "towarehouse" opens WareOrderConfirmActivity with type 1, pay_type 2
     * and from "wodekaquan"; both carry the sku extras, coupon id and chosen value.
     */
    private void ware_house_dialog(final List<WareDialogBean> mList) {
        final CommonDialog dialog = new CommonDialog(ChanpinCouponActivity.this);
        dialog.setTitle("选择配货方式");
        // Passing true lets the first bind preselect an option the server marked as checked.
        final dialogAdapter mAdapter = new dialogAdapter(R.layout.dialog_add_goods_item, mList, true);
        LinearLayout contentLL = (LinearLayout) LayoutInflater.from(ChanpinCouponActivity.this).inflate(R.layout.dialog_add_goods, null);
        RecyclerView mRecyclerView = contentLL.findViewById(R.id.mRecyclerView);
        GridLayoutManager manager = new GridLayoutManager(ChanpinCouponActivity.this, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping any child view of a row selects that row.
                mAdapter.setSelection(position);
            }
        });
        dialog.setContentView(contentLL);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no row has been selected yet, so the dialog stays open.
                if (mAdapter.getSelected() < 0) {
                    Toasts.show("请选择配货方式");
                    return;
                }
                if (mList.get(mAdapter.getSelected()).getValue().equals("tohome")) {
                    Intent intent = new Intent(ChanpinCouponActivity.this, OrderConfirmActivity.class);
                    intent.putExtra("skus_m", (Serializable) getSku_M());
                    intent.putExtra("skus", getSku());
                    intent.putExtra("pay_type", 1);
                    intent.putExtra("coupon_card_id", id);
                    intent.putExtra("dialog_value", mList.get(mAdapter.getSelected()).getValue());
                    startActivity(intent);
                } else
                if (mList.get(mAdapter.getSelected()).getValue().equals("towarehouse")) {
                    Intent intent = new Intent(ChanpinCouponActivity.this, WareOrderConfirmActivity.class);
                    intent.putExtra("skus_m", (Serializable) getSku_M());
                    intent.putExtra("skus", getSku());
                    intent.putExtra("type", 1);
                    intent.putExtra("pay_type", 2);
                    intent.putExtra("coupon_card_id", id);
                    intent.putExtra("dialog_value", mList.get(mAdapter.getSelected()).getValue());
                    intent.putExtra("from", "wodekaquan");
                    startActivity(intent);
                }
                // Reached after either navigation, and also for an option whose value matches
                // neither branch, which just closes the dialog.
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
     * Single-choice adapter for the delivery dialog; selected holds the chosen layout position or
     * -1, and every bind redraws its check box from it.
     */
    public class dialogAdapter extends BaseQuickAdapter<WareDialogBean, BaseViewHolder> {
        private boolean is_first;
        private int selected = -1;

        public dialogAdapter(int layoutResId, List<WareDialogBean> data, boolean is_first_) {
            super(layoutResId, data);
            this.is_first = is_first_;
        }

        @Override
        protected void convert(final BaseViewHolder helper, WareDialogBean item) {
            CheckBox mCheckBox = helper.itemView.findViewById(R.id.mCheckBox);
            helper.setText(R.id.tv_text, item.getText());
            // Each row is checked exactly when its position equals selected, so rebinding after
            // setSelection unchecks the previous row.
            if (selected == helper.getLayoutPosition()) {
                mCheckBox.setChecked(true);
            } else {
                mCheckBox.setChecked(false);
            }
            // The flag is cleared after the first row that binds, so only that row's checked value
            // can set the initial selection.
            if (is_first) {
                if (item.getChecked().equals("1")) {
                    mCheckBox.setChecked(true);
                    selected = helper.getLayoutPosition();
                }
                is_first = false;
            }
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the row's position at click time, not at bind time.
                    setSelection(helper.getLayoutPosition());
                }
            });
        }

        public void setSelection(int selection_) {
            this.selected = selection_;
            // Rebinds all rows so only the new position shows as checked.
            notifyDataSetChanged();
        }

        public int getSelected() {
            return selected;
        }
    }

    /**
     * Shows the server's tips text in a dialog whose only visible button dismisses it.
     */
    private void firstTishi() {
        final CommonDialog dialog = new CommonDialog(ChanpinCouponActivity.this);
        View tipView = View.inflate(ChanpinCouponActivity.this, R.layout.first_tishi, null);
        ((TextView) tipView.findViewById(R.id.tv_title)).setText(data.getData().getTips());
        dialog.setContentView(tipView);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Hides the cancel button so confirm is the only action.
        dialog.getNegativeButton().setVisibility(View.GONE);
    }


    /**
     * Posts the address id and coupon id to "Coupon/exchageOrder"; status 1 opens the success
     * screen and closes this one, any other status shows the server message.
     */
    private void place_order() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("address_id", address_id);
        httpParams.put("coupon_card_id",id);
        OkHttpUtils.post("Coupon/exchageOrder")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        if (StringUtils.isEmpty(s)) {
                            return;
                        }
                        L.e("URL", s);
                        OrderPlaceModel model = new Gson().fromJson(s, OrderPlaceModel.class);
                        if (model.getStatus() == 1) {
                            Intent intent = new Intent(ChanpinCouponActivity.this, LipingbaoduihuanSuccessActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toasts.show(model.getMsg());
                        }
                    }
                });
    }

        /**
         * Handles two results: result 101 for request 102 from the address screen, and result 100
         * for request 99 carrying a chosen coupon.
         */
        @Override
        protected void onActivityResult ( int requestCode, int resultCode, @Nullable Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == 101) {
                if (requestCode == 102) {
                    // An "address" extra of "empty" means no address exists, so the empty prompt
                    // replaces the address block.
                    if (data.getStringExtra("address").equals("empty")) {
                        ll_address_empty.setVisibility(View.VISIBLE);
                        tv_address_tips.setText("还没有地址,添加一个吧~");
                        ll_address_content.setVisibility(View.GONE);
                    } else {
                        ll_address_empty.setVisibility(View.GONE);
                        ll_address_content.setVisibility(View.VISIBLE);
                        address_id = data.getStringExtra("address_id");
                        tv_address_name.setText(data.getStringExtra("name"));
                        tv_address_phone.setText(data.getStringExtra("phone"));
                        tv_address_details.setText(data.getStringExtra("address"));
                        // A "default" extra of "1" shows the default-address tag.
                        if (data.getStringExtra("default").equals("1")) {
                            tv_address_default.setVisibility(View.VISIBLE);
                        } else {
                            tv_address_default.setVisibility(View.GONE);
                        }
                        Load_freight_Data(sku_str);
                    }
                }
            } else if (resultCode == 100 && requestCode == 99) {
                // Coupon result: amount, whether a coupon is in use, its id and its type,
                // defaulting to false and 0 when absent.
                price_coupon = data.getStringExtra("price");
                is_coupon = data.getBooleanExtra("is_coupon", false);
                coupon_id = data.getStringExtra("ID");
                coupon_type = data.getIntExtra("type", 0);
                // A positive excess means the coupon is worth more than the order. For example, a
                // coupon of 50 on a total of 30 gives a discount of 30 and a total of 0. A coupon
                // of 20 on 30 gives a discount of 20 and a total of 10.
                double excess = Double.valueOf(price_coupon) - total_price;
                // A coupon with a positive amount shows as selected and applies the capped
                // discount; a coupon with zero or less only shows as used; no coupon restores the
                // full total and makes the coupon row clickable again.
                if (is_coupon) {
                    if (Double.valueOf(price_coupon) > 0) {
                        tv_coupon.setText("已选择");
                        tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
                        if (excess > 0) {
                            tv_discount.setText(getResources().getString(R.string.rmb_X, total_price));
                            tv_total_money.setText(getResources().getString(R.string.rmb_X, 0.0));
                        } else {
                            tv_discount.setText(getResources().getString(R.string.rmb_X, Double.valueOf(price_coupon)));
                            tv_total_money.setText(getResources().getString(R.string.rmb_X, total_price - Double.valueOf(price_coupon)));
                        }
                    } else {
                        tv_coupon.setText("已使用");
                        tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
                    }
                } else {
                    tv_discount.setText(getResources().getString(R.string.rmb_X, discount));
                    tv_total_money.setText(getResources().getString(R.string.rmb_X, total_price));
                    tv_coupon.setText("未使用");
                    rl_coupon.setClickable(true);
                    tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
                }
            }
        }

        private void Load_freight_Data (String sku_str){
        }

    }
