/*
 * Shows the details of one settlement record fetched from the SelfWare/settleDetail endpoint,
 * using the id passed in the intent. onStart checks connectivity, then either shows a loading view
 * and calls LoadData or shows the offline panel with a retry button that repeats the same check.
 * LoadData's callback parses the response into data and fills the text views, signing and
 * colouring the amount by the record's color field. Tapping the order row later reads data to open
 * a withdrawal screen, an order detail screen or nothing, depending on the record type.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SettleRecordDetailModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import okhttp3.Request;
import okhttp3.Response;

public class SettledDetailsActivity extends BaseActivity {
    private TextView tv_title, tv_money, tv_type, tv_status, tv_order_number, tv_date;
    private TextView tv_name;
    private CircleImageView img_avatar;
    private LinearLayout ll_type, ll_order;
    private ImageView iv_right_sm;
    private RelativeLayout nodata, mLoading;
    private TextView txtNotData;
    private ImageView iv_error, iv_no_network;


    /**
     * Record id from the "id" extra, sent unchanged as the "id" POST parameter on every load.
     */
    private String id;
    private int examine_status_value;

    /**
     * Order id copied from the latest response; it stays null until a response arrives and is what
     * the order detail screen receives.
     */
    private String order_id;
    private String isMineOrder;
    private TextView tv_shouxufei;
    /**
     * Last parsed response; it stays null until the first non-empty reply, so onClick ignores row
     * taps before then.
     */
    private SettleRecordDetailModel data;

    /**
     * The empty defaults are overwritten in onCreate, and getStringExtra returns null when an
     * extra is absent.
     */
    private String name = "", headimgurl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surplus_details2);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        headimgurl = getIntent().getStringExtra("headimgurl");

        initView();
        // These views are looked up here because onStart runs right after onCreate and immediately
        // toggles mLoading, nodata and the offline views.
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        tv_shouxufei = findViewById(R.id.tv_shouxufei);
        // The retry button repeats onStart's branch: with a network it shows the spinner, reloads
        // and hides itself; without one it stays visible beside the offline message.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //刷新数据
                if (NetworkUtils.isNetworkAvailable(SettledDetailsActivity.this)) {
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
        // Taps on the order row go to this activity's onClick, where the record type picks the
        // target screen.
        ll_order.setOnClickListener(this);
        iv_right_sm = findViewById(R.id.iv_right_sm);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the record is fetched again each time the screen becomes
        // visible, for example after returning from a detail screen.
        if (NetworkUtils.isNetworkAvailable(SettledDetailsActivity.this)) {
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

    private void LoadData() {
        PostRequest req_getList = OkHttpUtils.post("SelfWare/settleDetail").params("id", id);

        req_getList.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // The spinner is hidden before the body is checked, so an empty reply does not
                // leave it showing; the previous texts and data then stay as they were.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    // Parsed into the shared data field, which every text below and the later row
                    // tap read from.
                    data = Gsons.Builder().fromJson(s, SettleRecordDetailModel.class);
                    tv_title.setText(data.getData().getTypestr());

                    tv_shouxufei.setText(data.getData().getSettle_fee());
                    // Example: color "green" with money "12.5" shows "+" followed by rmb_D
                    // formatted with 12.5 in main_color; any other color uses new_text_color01 and
                    // "-"; money "abc" fails Double.valueOf and is shown raw with no sign.
                    if (data.getData().getColor().equals("green")) {
                        tv_money.setTextColor(getResources().getColor(R.color.main_color));

                        try {
                            tv_money.setText("+" + getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_money.setText(data.getData().getMoney());
                        }
                    } else {
                        tv_money.setTextColor(getResources().getColor(R.color.new_text_color01));
                        try {
                            tv_money.setText("-" + getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_money.setText(data.getData().getMoney());
                        }
                    }

                    tv_status.setText(data.getData().getOrder_status_str());
                    tv_order_number.setText(data.getData().getNotice_sn());
                    tv_date.setText(data.getData().getCtime());

                    order_id = data.getData().getOrder_id();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Taps that StringUtils.isFastClick reports as too quick are dropped before any
        // navigation.
        if (StringUtils.isFastClick())
            return;
        if (view.getId() == R.id.ll_order) {
            if (data == null)
                return;
            // Type "commisionChargeDec" opens nothing, "withdraw" opens CashDetailsActivity2 with
            // the settle id as "id", and every other type opens SelfOrderDtailsActivity with the
            // stored order_id.
            if (data.getData().getType().equals("commisionChargeDec")) {
            } else if (data.getData().getType().equals("withdraw")) {
                Intent intent = new Intent(this, CashDetailsActivity2.class);
                intent.putExtra("id", data.getData().getSettle_id());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SelfOrderDtailsActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
            }
        }
    }
}
