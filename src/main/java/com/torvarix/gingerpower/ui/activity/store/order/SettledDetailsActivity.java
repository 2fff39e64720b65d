/*
 * Shows the details of one settlement record, identified by the "id" extra of the launching
 * intent. onCreate binds every view first, and onStart then checks the network and either posts
 * the id to "SelfWare/settleDetail" or shows the offline panel with a retry button. The parsed
 * response fills the title, the signed amount, the status, the notice number and the date, and it
 * keeps the related order_id. Tapping the order row passes that order_id to
 * SelfOrderDtailsActivity. So the row only leads to a real order after a response has arrived.
 */
package com.torvarix.gingerpower.ui.activity.store.order;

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
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SettleRecordDetailModel;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.SelfOrderDtailsActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import okhttp3.Request;
import okhttp3.Response;

public class SettledDetailsActivity extends BaseActivity {

    private ImageView iv_right_sm;

    private TextView tv_money,tv_title,tv_type,tv_name,tv_status,tv_order_number,tv_date;
    private CircleImageView img_avatar;
    private LinearLayout ll_type,ll_order;

    /**
     * Record id taken from the intent extra "id"; it is the only parameter of the detail request.
     */
    private String id;

    private RelativeLayout mLoading,nodata;
    private ImageView iv_no_network,iv_error;
    private TextView txtNotData;
    private String isMineOrder;
    private String name = "";
    private String headimgurl = "";
    /**
     * Stays null until a non-empty response has been parsed; the order-row click forwards whatever
     * value is held here.
     */
    private String order_id;
    private int examine_status_value;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surplus_details2);

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        headimgurl = getIntent().getStringExtra("headimgurl");
        // Views must be bound here, before onStart runs, because onStart and the request callback
        // write to them directly.
        initView();


        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry button repeats the same network check and load as onStart. On success it hides
        // itself; when still offline it keeps the no-network panel showing.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        tv_title= findViewById(R.id.tv_title);
        tv_money= findViewById(R.id.tv_money);
        tv_type= findViewById(R.id.tv_type);
        tv_name= findViewById(R.id.tv_name);
        tv_status= findViewById(R.id.tv_status);
        tv_order_number= findViewById(R.id.tv_order_number);
        tv_date= findViewById(R.id.tv_date);
        img_avatar= findViewById(R.id.img_avatar);
        ll_type= findViewById(R.id.ll_type);
        ll_order= findViewById(R.id.ll_order);
        // The activity itself is the click listener, so taps on the order row are routed to
        // onClick below.
        ll_order.setOnClickListener(this);

        iv_right_sm= findViewById(R.id.iv_right_sm);



    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and again each time the screen returns to view, so the
        // record is fetched again each time.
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
     * Posts the record id and fills the views from the JSON response; it is called from onStart
     * and from the retry button.
     */
    private void LoadData() {


        OkHttpUtils.post("SelfWare/settleDetail").params("id", id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String string, Request request, @Nullable Response response) {

                // The spinner is hidden for any response, but an empty body leaves every field as
                // it was.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(string)) {
                    L.e("URL", string);

                    SettleRecordDetailModel model = Gsons.Builder().fromJson(string, SettleRecordDetailModel.class);

                    tv_title.setText(model.getData().getTypestr());
                    // A "green" colour marks money coming in, shown in the main colour with a "+"
                    // prefix. Any other colour is shown in the secondary text colour with "-". For
                    // example, money "12.5" with "green" becomes "+" followed by rmb_D formatted
                    // with 12.5.
                    if(model.getData().getColor().equals("green")){
                        tv_money.setTextColor(getResources().getColor(R.color.main_color));
                        try {
                            tv_money.setText("+"+getResources().getString(R.string.rmb_D, Double.valueOf(model.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_money.setText(model.getData().getMoney());
                        }
                    }else{
                        tv_money.setTextColor(getResources().getColor(R.color.new_text_color01));

                        try {
                            tv_money.setText("-"+getResources().getString(R.string.rmb_D, Double.valueOf(model.getData().getMoney())));
                        } catch (NumberFormatException e) {
                            tv_money.setText(model.getData().getMoney());
                        }
                    }
                    tv_status.setText(model.getData().getOrder_status_str());
                    tv_order_number.setText(model.getData().getNotice_sn());
                    tv_date.setText(model.getData().getCtime());
                    // Kept for the order-row click, which opens the order detail with this id.
                    order_id = model.getData().getOrder_id();


                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Repeated taps that come too quickly are dropped, so the detail screen is not opened
        // twice.
        if (StringUtils.isFastClick())
            return;
        int viewId = v.getId();
        if (viewId == R.id.ll_order) {
            Intent intent = new Intent(this, SelfOrderDtailsActivity.class);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
        }
    }
}
