/*
 * Shows one balance-ledger record. onCreate takes the record id, a counterparty name and an avatar
 * URL from the launching Intent. Each time the screen becomes visible, onStart fetches the record
 * from "Account/surplusDetail", or shows a no-network panel with a retry button that repeats the
 * same check. The response's type string picks the heading, the sign and color of the amount and
 * what the name row shows. When the record carries an order id, the order row becomes tappable;
 * for orders not marked as the user's own, a second request fetches the order's examine status,
 * and a tap on the row routes to one of several order-detail screens by record type, own-order
 * flag and that status.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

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
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SurplusDetailsModel;
import com.torvarix.gingerpower.model.SurplusDetailsOrderStatus;
import com.torvarix.gingerpower.ui.activity.OrderDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsAggreeActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerQuChuliDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.SelfOrderDtailsActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 余额明细页
 */
public class SurplusDetailsActivity extends BaseActivity {
    private CircleImageView img_avatar;
    private LinearLayout ll_type, ll_order;//余额类型
    private TextView tv_title, tv_money, tv_type, tv_name, tv_status, tv_order_number, tv_date;
    /**
     * Ledger record id from the Intent extra "id"; it is the only parameter of the detail request.
     */
    private String id;
    /**
     * Parsed detail response; it stays null until the first non-empty reply is parsed, which is
     * why the order-row click returns early while it is null.
     */
    private SurplusDetailsModel data;
    //加载中
    private RelativeLayout mLoading;
    //加载失败
    private RelativeLayout nodata;
    //加载失败图标
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    /**
     * Order id copied from the response only when it is non-empty; the order-row click passes it
     * to whichever detail screen it opens.
     */
    private String order_id;
    /**
     * The "" initializers are replaced by whatever getStringExtra returns, which may be null, so
     * the avatar check tests for both null and empty; name is shown only for dotransfer and
     * docharge records, while a non-empty headimgurl is loaded into the avatar for every record
     * type.
     */
    private String name = "",headimgurl="";
    /**
     * Own-order flag from the response; a value of 1 makes the order row open OrderDetailsActivity
     * directly, and it keeps its default 0 when the record has no order id.
     */
    private int isMineOrder;
    /**
     * Arrow on the order row, made visible or invisible at the end of each load depending on
     * whether an order id came back.
     */
    private ImageView iv_right_sm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surplus_details);
        // The extras are read before initView and before onStart runs the first load, which sends
        // id.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        headimgurl=getIntent().getStringExtra("headimgurl");
        initView();
        //加载中
        mLoading = findViewById(R.id.mloading);
        //加载失败
        nodata = findViewById(R.id.nodata);
        //加载失败图标
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry button repeats the onStart check: with a network it hides the error panel,
        // shows the loader and reloads, and without one it keeps the no-network message; it hides
        // itself only when a load starts.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(SurplusDetailsActivity.this)) {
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

    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                SurplusDetailsActivity.this.finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);//入账金额/支付金额
        tv_money = findViewById(R.id.tv_money);//金额
        tv_type = findViewById(R.id.tv_type);//余额类型
        tv_name = findViewById(R.id.tv_name);//名称
        tv_status = findViewById(R.id.tv_status);//状态
        tv_order_number = findViewById(R.id.tv_order_number);//单号
        tv_date = findViewById(R.id.tv_date);//日期
        img_avatar = findViewById(R.id.img_avatar);//头像
        ll_type = findViewById(R.id.ll_type);//充值方式的布局
        ll_order = findViewById(R.id.ll_order);//订单
        // Row clicks go to this activity's onClick, and setOnClickListener also makes the row
        // clickable until LoadData decides otherwise.
        ll_order.setOnClickListener(this);
        iv_right_sm = findViewById(R.id.iv_right_sm);//右箭头
    }

    /**
     * Loading here rather than in onCreate fetches the record again every time the user returns
     * from one of the order screens opened by onClick; it relies on mLoading, nodata and the icons
     * having been found in onCreate, which runs first.
     */
    @Override
    protected void onStart() {
        super.onStart();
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

    /**
     * Examine status from the second request; it keeps 0 until that reply arrives and is never
     * reset, so a tap before it arrives, or on a record whose status was never fetched, is treated
     * as status 0.
     */
    private int examine_status_value;

    /**
     * Posts the record id and fills the screen from the JSON reply; the loader is hidden on any
     * reply, but only a non-empty one is parsed and shown.
     */
    private void LoadData() {
        PostRequest request = OkHttpUtils.post("Account/surplusDetail")
                .params("id", id);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(t)) {
                    L.e("URL", t);
                    data = Gsons.Builder().fromJson(t,SurplusDetailsModel.class);
                    // Types are compared with equals, so matching is case-sensitive and
                    // "Pas_dotransfer" is distinct from "dotransfer"; a type matching no branch
                    // keeps the layout's defaults for title, color and amount, and only the shared
                    // fields after the branches are filled.
                    if (data.getData().getType().equals("receivetransfer") || data.getData().getType().equals("receivecharge")) {
                        tv_title.setText("入账金额(元)");
                        tv_money.setTextColor(getResources().getColor(R.color.main_color));
                        // Money arrives as a string: "12.5" is parsed to 12.5 and formatted
                        // through R.string.rmb_D with a + prefix, while a value Double.valueOf
                        // rejects, such as "abc", is shown raw with no sign; every branch below
                        // repeats this pattern.
                        try {
                            tv_money.setText("+" + getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_money.setText(data.getData().getMoney());
                        }
                        tv_name.setText(data.getData().getName());
                    } else if (data.getData().getType().equals("dotransfer") || data.getData().getType().equals("docharge")) {
                        tv_title.setText("支付金额(元)");
                        tv_type.setText("收款代理");
                        tv_money.setTextColor(getResources().getColor(R.color.text_color));
                        try {
                            tv_money.setText("-" + getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_money.setText(data.getData().getMoney());
                        }
                        tv_name.setText(name);
                    } else if (data.getData().getType().equals("syscharge")) {
                        tv_title.setText("入账金额(元)");
                        tv_money.setTextColor(getResources().getColor(R.color.main_color));
                        try {
                            tv_money.setText("+" + getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_money.setText(data.getData().getMoney());
                        }
                        // Back-office top-ups show a fixed label instead of a name and hide the
                        // avatar.
                        tv_type.setText("充值方式");
                        tv_name.setText("系统后台充值");
                      img_avatar.setVisibility(View.GONE);
                    } else if (data.getData().getType().equals("charge")) {
                        tv_type.setText("充值方式");
                        tv_title.setText("入账金额(元)");
                        tv_money.setTextColor(getResources().getColor(R.color.main_color));
                        try {
                            tv_money.setText("+" + getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_money.setText(data.getData().getMoney());
                        }
                        tv_name.setText(data.getData().getEvent());
                        img_avatar.setVisibility(View.GONE);
                    } else if (data.getData().getType().equals("orderdown")) {
                        tv_title.setText("支付金额(元)");
                        tv_money.setTextColor(getResources().getColor(R.color.text_color));
                        try {
                            tv_money.setText("-" + getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_money.setText(data.getData().getMoney());
                        }
                        ll_type.setVisibility(View.GONE);//充值方式的布局
                        tv_name.setText(data.getData().getName());//名称
                        LinearLayout rl_kouchu_money=findViewById(R.id.rl_kouchu_money);
                        TextView tv_kouchu_money=findViewById(R.id.tv_kouchu_money);
                        rl_kouchu_money.setVisibility(View.VISIBLE);
                        try {
                            tv_kouchu_money.setText("￥" +getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_kouchu_money.setText(data.getData().getMoney());
                        }
                    } else if (data.getData().getType().equals("level5_coupon")) {
                        tv_title.setText(data.getData().getEvent());
                        tv_money.setTextColor(getResources().getColor(R.color.text_color));
                        try {
                            tv_money.setText("-" + getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_money.setText(data.getData().getMoney());
                        }
                        ll_type.setVisibility(View.GONE);//充值方式的布局
                    }else if (data.getData().getType().equals("commisionChargeInc")) {
                        tv_title.setText(data.getData().getEvent());
                        tv_money.setTextColor(getResources().getColor(R.color.new_title_bg));
                        try {
                            tv_money.setText("+" + getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_money.setText(data.getData().getMoney());
                        }
                        ll_type.setVisibility(View.GONE);//充值方式的布局
                        iv_right_sm.setVisibility(View.INVISIBLE);
                        tv_order_number.setTextColor(getResources().getColor(R.color.new_text_color01));
                    } else if (data.getData().getType().equals("Pas_receivetransfer") || data.getData().getType().equals("Pas_dotransfer")) {
                        tv_money.setTextColor(getResources().getColor(R.color.main_color));
                        try {
                            if(data.getData().getType().equals("Pas_dotransfer")){
                                tv_money.setText("-"+getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                            }else{
                                tv_money.setText("+"+getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                            }

                        } catch (NumberFormatException e) {
                            tv_money.setText(data.getData().getMoney());
                        }
                        tv_title.setText(data.getData().getEvent());
                        tv_name.setText(data.getData().getName());
                    }
                    // Status, number and date are filled for every type, including ones no branch
                    // matched.
                    tv_status.setText(data.getData().getStatus_str());
                    tv_order_number.setText(data.getData().getNotice_sn());
                    tv_date.setText(data.getData().getCtime());
                    if (headimgurl != null && !headimgurl.equals("")) {
                        Glide.with(SurplusDetailsActivity.this).load(headimgurl).into(img_avatar);
                    }
                    // Runs after the type branches, so an own-order record hides the top-up row
                    // even where its branch left it visible.
                    if (data.getData().getIsMineOrder() == 1) {
                        ll_type.setVisibility(View.GONE);//充值方式的布局

                    }
                    // An order id enables the order row; the examine status is fetched only for
                    // non-own orders because own orders always open OrderDetailsActivity in
                    // onClick.
                    if (data.getData().getOrder_id() != null && !data.getData().getOrder_id().equals("")) {
                        isMineOrder = data.getData().getIsMineOrder();
                        order_id = data.getData().getOrder_id();
                        if (isMineOrder == 0) {
                            getOrderStatus(data.getData().getOrder_id());
                        }
                        iv_right_sm.setVisibility(View.VISIBLE);
                        ll_order.setClickable(true);//订单
                        tv_order_number.setTextColor(getResources().getColor(R.color.main_color));
                    } else {
                        tv_order_number.setTextColor(getResources().getColor(R.color.new_text_color01));
                        ll_order.setClickable(false);//订单
                        iv_right_sm.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });
    }

    //订单状态
    private void getOrderStatus(String order_id) {
        PostRequest request = OkHttpUtils.post("Examine/getOrderExamineStatus").params("order_id", order_id);
        request.execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(t)) {
                    L.e("URL", t);
                    SurplusDetailsOrderStatus status = Gsons.Builder().fromJson(t, SurplusDetailsOrderStatus.class);
                    examine_status_value = status.getData().getExamine_status_value();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (StringUtils.isFastClick()) {
            return;
        }
        if (view.getId()== R.id.ll_order){
           // The row is clickable from initView onward, so a tap before the first reply is parsed
           // would otherwise reach a null data.
           if(data==null){
               return;
           }
            // Routing order is own orders first, then the two Pas_ types, then self-delivery
            // dotransfer, and last the examine status; for example a non-own docharge record with
            // status 2 opens OrderManagerDetailsActivity, and with status 1 opens
            // OrderManagerDetailsAggreeActivity.
            if (isMineOrder == 1) {
                Intent intent = new Intent(this, OrderDetailsActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
            } else {
                if (data.getData().getType().equals("Pas_dotransfer")) {
                    Intent intent = new Intent(this, OrderDetailsActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                } else if (data.getData().getType().equals("Pas_receivetransfer")) {
                    Intent intent = new Intent(this, OrderManagerQuChuliDetailsActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                } else if (data.getData().getType().equals("dotransfer") && data.getData().getSelf_delivery_order()==1) {
                    Intent intent = new Intent(this, SelfOrderDtailsActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                }else {
                    // Statuses 0, 2 and 4 open the plain manager screen and any other value opens
                    // the agree screen; both receive account=1 along with the order id.
                    if (examine_status_value == 0 || examine_status_value == 2 || examine_status_value == 4) {
                        Intent intent = new Intent(this, OrderManagerDetailsActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("account", 1);//余额
                        startActivity(intent);
                    } else
                    {
                        Intent intent = new Intent(this, OrderManagerDetailsAggreeActivity.class);
                        intent.putExtra("account", 1);//余额
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                }
            }

        }
    }
}
