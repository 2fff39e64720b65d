/*
 * Shows the details of one warehouse balance record. Each time the screen starts, the record id
 * from the launching Intent is posted to the warehouseCommsionDetail endpoint, and the JSON reply
 * fills the amount, status, date, notice number, avatar and outbound-goods rows. The parsed model,
 * the record type and the order id are kept in fields so that a tap on the order row can pick a
 * follow-up screen: the pick-up order details when is_pas is "1", the order details for six
 * transfer and settlement types, or the withdrawal details for the two withdrawal types. onCreate
 * binds the loading and empty-state views before onStart uses them, and a retry button repeats the
 * same network check and load.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SettleRecordDetailModel;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerQuChuliDetailsActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 云仓中的余额流水详情
 */
public class WareHouseRecordDetailsActivity extends BaseActivity {

    private TextView tv_title, tv_money, tv_type, tv_name, tv_status, tv_order_number, tv_date,tv_shouxufei;
    /**
     * Both are copied from the reply in LoadData and read by onClick. They stay null until a reply
     * with a data block arrives.
     */
    private String order_id, type;
    /**
     * Holds the last parsed reply. It is set back to null when the reply has no data block, which
     * makes onClick ignore taps on the order row.
     */
    private SettleRecordDetailModel data;
    private String isMineOrder;
    private int examine_status_value;
    private String id;
    private LinearLayout ll_type, ll_order, ll_chuku;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_right_sm;
    // 头像
    private CircleImageView img_avatar;
    private String name="",headimgurl="";
    // 无网络
    private ImageView iv_no_network, iv_error;
    // 加载数据失败
    private TextView txtNotData;
    // 显示出库物品
    private TextView tv_chuku_product,tv_chuku_number;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surplus_details3);
        // The record id is the only extra sent to the server. name and headimgurl are read here,
        // but the name and avatar on screen come from the reply.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        headimgurl = getIntent().getStringExtra("headimgurl");
        // 初始化view
        initView();
        // These views are bound after initView but still inside onCreate, which runs before
        // onStart, so onStart and the retry listener can show or hide them without a null check.
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        tv_shouxufei = findViewById(R.id.tv_shouxufei);
        ll_chuku = findViewById(R.id.ll_chuku);
        tv_chuku_product = findViewById(R.id.tv_chuku_product);
        tv_chuku_number = findViewById(R.id.tv_chuku_number);
        // With a connection, the retry button shows the spinner, hides the empty state and
        // reloads. Without one, it keeps itself visible and shows the no-network image and
        // message. These are the same branches onStart takes.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(WareHouseRecordDetailsActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_money = findViewById(R.id.tv_money);
        tv_type = findViewById(R.id.tv_type);
        tv_name = findViewById(R.id.tv_name);
        tv_status = findViewById(R.id.tv_status);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_date = findViewById(R.id.tv_date);
        img_avatar = findViewById(R.id.img_avatar);

        ll_type = findViewById(R.id.ll_type);
        ll_order = findViewById(R.id.ll_order);
        // Taps are routed to this activity's onClick override, which opens a follow-up screen for
        // the record's order.
        ll_order.setOnClickListener(this);

        iv_right_sm = findViewById(R.id.iv_right_sm);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from a screen opened by onClick, so the record
        // is fetched again each time.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        }else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }

    }

    /**
     * Posts the record id and fills the screen from the JSON string reply. The spinner is hidden
     * before anything else, so it goes away even when the reply is empty or lacks data; in that
     * case the empty-state panel is not shown.
     */
    private void LoadData() {
        OkHttpUtils
                .post("Warehouse/warehouseCommsionDetail")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @android.support.annotation.Nullable Response response) {
                        mLoading.setVisibility(View.GONE);

                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            data = Gsons.Builder().fromJson(s, SettleRecordDetailModel.class);
                            // Outbound-goods row: hidden when show_out_items is 0. Otherwise it is
                            // shown, and filled with the goods name and number when out_items is
                            // present. Any exception here, such as from a reply that parsed to no
                            // data, falls back to hiding the row.
                            try {
                                if (data.getData().getShow_out_items() == 0) {
                                    ll_chuku.setVisibility(View.GONE);
                                } else {
                                    ll_chuku.setVisibility(View.VISIBLE);
                                    if (data.getData().getOut_items() != null) {
                                        ll_chuku.setVisibility(View.VISIBLE);
                                        tv_chuku_product.setText(data.getData().getOut_items().getGoods_name());
                                        tv_chuku_number.setText(data.getData().getOut_items().getNumber());
                                    }
                                }
                            } catch (Exception e) {
                                ll_chuku.setVisibility(View.GONE);
                            }


                            // Clearing data here makes onClick return at once on a later tap.
                            // Fields filled by an earlier reply stay on screen.
                            if (data == null || data.getData() == null) {
                                data = null;
                                return;
                            }
                            type = data.getData().getType();
                            tv_title.setText(data.getData().getAccount_type());
                            tv_shouxufei.setText(data.getData().getSettle_fee());
                            // The colour flag picks the sign. "green" paints the money and notice
                            // number in the main colour and prefixes "+" (money "12.50" shows
                            // "+12.50"). Any other non-null value hides the right arrow, uses
                            // new_text_color01 and prefixes "-". With a null colour, the money
                            // text is left unchanged.
                            if (data.getData().getColor() != null) {
                                if (data.getData().getColor().equals("green")) {
                                    tv_order_number.setTextColor(getResources().getColor(R.color.main_color));
                                    tv_money.setTextColor(getResources().getColor(R.color.main_color));
                                    try {
                                        tv_money.setText("+" + data.getData().getMoney());
                                    } catch (NumberFormatException e) {
                                        tv_money.setText(data.getData().getMoney());
                                    }
                                } else {
                                    iv_right_sm.setVisibility(View.GONE);
                                    tv_money.setTextColor(getResources().getColor(R.color.new_text_color01));
                                    tv_order_number.setTextColor(getResources().getColor(R.color.new_text_color01));
                                    try {
                                        tv_money.setText("-" + data.getData().getMoney());
                                    } catch (NumberFormatException e) {
                                        tv_money.setText(data.getData().getMoney());
                                    }

                                }
                            }
                            tv_status.setText(data.getData().getStatustr());
                            // The order row, and with it the tap target for onClick, is shown only
                            // when notice_sn is non-null and non-empty.
                            if (data.getData().getNotice_sn() != null && !data.getData().getNotice_sn().equals("")) {
                                ll_order.setVisibility(View.VISIBLE);
                                tv_order_number.setText(data.getData().getNotice_sn());
                            } else {
                                ll_order.setVisibility(View.GONE);
                            }

                            tv_date.setText(data.getData().getCtime());
                            order_id = data.getData().getOrder_id();
                            tv_name.setText(data.getData().getName());
                            // The avatar row is shown only when the reply carries a non-empty
                            // image URL, which Glide loads into the circular view.
                            if (data.getData().getHeadimgurl() != null && !data.getData().getHeadimgurl().equals("")) {
                                Glide.with(WareHouseRecordDetailsActivity.this).load(data.getData().getHeadimgurl()).into(img_avatar);
                                ll_type.setVisibility(View.VISIBLE);
                            } else {
                                ll_type.setVisibility(View.GONE);
                            }
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that StringUtils.isFastClick judges too close together are dropped, so one double
        // tap does not open two screens.
        if (StringUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_order) {
            if (data == null) {
                return;
            }
            // is_pas "1" takes precedence over the type: such records open the pick-up order
            // screen with account 1 and payway "warehouse".
            if (data.getData().getIs_pas()!=null && data.getData().getIs_pas().equals("1")){
                Intent intent = new Intent(this, OrderManagerQuChuliDetailsActivity.class);
                intent.putExtra("order_id",order_id);
                intent.putExtra("account",1);
                intent.putExtra("payway","warehouse");
                startActivity(intent);
                return;
            }
            // Six transfer, settlement and coupon types open the order details with the same
            // extras. The two withdrawal types open the withdrawal details keyed by settle_id. Any
            // other type leaves the tap without effect.
            if (type.equals("warehouseTransferCommion") || type.equals("deliveryChargeSettle") ||
                    type.equals("level5_coupon") || type.equals("deductingProfits") ||
                    type.equals("orderOutTransferCommion") || type.equals("orderOutTransferAccount")) {
                Intent intent = new Intent(this, OrderManagerDetailsActivity.class);
                intent.putExtra("order_id",order_id);
                intent.putExtra("account",1);
                intent.putExtra("payway","warehouse");
                startActivity(intent);
            }else if (type.equals("warehouseCommsionWithdraw")||type.equals("warehouseAccountWithdraw")){
                Intent intent = new Intent(this, CashDetailsActivity3.class);
                intent.putExtra("id",data.getData().getSettle_id());
                startActivity(intent);
            }
        }
    }

}
