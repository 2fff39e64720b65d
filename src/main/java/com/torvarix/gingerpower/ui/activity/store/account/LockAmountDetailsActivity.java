/*
 * Shows one order-lock amount record, whose id arrives in the "id" intent extra, and lets the user
 * open the related order. LoadData fetches the record, fills the header and user views, and then
 * chains getOrderStatus, which stores the order's examine status. onClick on the order row uses
 * both the stored record and that status to choose which order screen to open, so its outcome
 * depends on which responses have arrived by the time of the tap.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LockAmountDetailsModel;
import com.torvarix.gingerpower.model.SurplusDetailsOrderStatus;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsAggreeActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.SelfOrderDtailsActivity;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import okhttp3.Request;
import okhttp3.Response;

public class LockAmountDetailsActivity extends BaseActivity {

    /**
     * Record id from the "id" extra, sent as the only parameter of the detail request.
     */
    private String id;
    private TextView tv_title,tv_price,tv_status,tv_order_number,tv_date,tv_name;
    private RelativeLayout rl_order;
    private CircleImageView img_avatar;
    /**
     * Set only after a non-empty detail response; until then it is null and a tap on the order row
     * does nothing.
     */
    private LockAmountDetailsModel data;
    /**
     * Order id from the detail record. It is used for the status request and passed as the
     * "order_id" extra to whichever order screen is opened.
     */
    private String order_id;
    /**
     * Examine status written by getOrderStatus. It stays 0 until that response arrives, so an
     * earlier tap is routed as status 0.
     */
    private int examine_status_value;

    @Override
    protected void onCreate( @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock_amount_details);

        initView();
    }

    private void initView() {
        mTitleBar=findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();

                LockAmountDetailsActivity.this.finish();
            }
        });
        tv_title=findViewById(R.id.tv_title);
        tv_price=findViewById(R.id.tv_price);
        tv_status=findViewById(R.id.tv_status);
        tv_name=findViewById(R.id.tv_name);
        tv_order_number=findViewById(R.id.tv_order_number);
        tv_date=findViewById(R.id.tv_date);
        img_avatar=findViewById(R.id.img_avatar);
        rl_order=findViewById(R.id.rl_order);
        // The row's clicks go to this activity's onClick override, which handles R.id.rl_order.
        rl_order.setOnClickListener(this);

        id=getIntent().getStringExtra("id");
        // The request is sent only after all views are bound, because its callback writes into
        // them.
        LoadData();
    }

    private void LoadData() {

        PostRequest postRequest= OkHttpUtils.post("Account/orderLockDetail")
                .params("id",id);

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                L.e("URL",s);
                if (!StringUtils.isEmpty(s)) {
                    // Parsed with a plain Gson instance, while the status request uses
                    // Gsons.Builder().
                    data =new Gson().fromJson(s,LockAmountDetailsModel.class);

                    // Only the types transfter_in and commisionLock count as increases. Every
                    // other type, including unknown ones, is shown as a decrease with a minus sign
                    // and the normal text colour.
                    if(data.getData().getType().equals("transfter_in")||data.getData().getType().equals("commisionLock"))
                    {
                        tv_title.setText("增加订单锁定金额(元)");
                        tv_price.setText("+"+data.getData().getMoney());
                        tv_status.setText("增加成功");
                        tv_price.setTextColor(getResources().getColor(R.color.main_color));
                    }else {
                        tv_title.setText("减少订单锁定金额(元)");
                        tv_price.setText("-"+data.getData().getMoney());
                        tv_status.setText("减少成功");
                        tv_price.setTextColor(getResources().getColor(R.color.text_color));
                    }

                    //获取单据状态
                    order_id=data.getData().getOrder_id();
                    // The status request starts only here because it needs the order id from this
                    // response, so the status always arrives after the record.
                    getOrderStatus(order_id);

                    tv_name.setText(data.getData().getName());
                    Glide.with(LockAmountDetailsActivity.this).load(data.getData().getHeadimgurl()).apply(new GRequestOptions(1)).into(img_avatar);
                    tv_order_number.setText(data.getData().getNotice_sn());
                    tv_date.setText(data.getData().getCtime());

                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId())
        {
            case R.id.rl_order:
                // Ignores taps made before the detail response, because without the record neither
                // order_id nor the self-delivery flag is known.
                if (data == null) break;
                //判断是否是自由平台的订单
                if (data.getData().getSelf_delivery_order()==1)
                {
                    // Self-delivery orders open SelfOrderDtailsActivity with only the order id;
                    // the examine status is not consulted for them.
                    Intent intent=new Intent(LockAmountDetailsActivity.this,SelfOrderDtailsActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                }
                else {
                    //如果订单状态是待审核等
                    if (examine_status_value==0||examine_status_value==2||examine_status_value==4)
                    {
                        // Both order screens receive account=1 together with the order id.
                        Intent intent=new Intent(LockAmountDetailsActivity.this,OrderManagerDetailsActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("account",1);
                        startActivity(intent);
                    }
                    else {
                        // Any status other than 0, 2 or 4 opens OrderManagerDetailsAggreeActivity.
                        Intent intent=new Intent(LockAmountDetailsActivity.this,OrderManagerDetailsAggreeActivity.class);
                        intent.putExtra("account",1);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 获取算账详情单据状态
     */
    private void getOrderStatus(String order_id) {
        PostRequest postRequest= OkHttpUtils.post("Examine/getOrderExamineStatus")
                .params("order_id",order_id);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                if (!StringUtils.isEmpty(s)) {
                    L.e("URL",s);
                    // This local data shadows the field, so the detail record is left unchanged
                    // and only examine_status_value is updated. An empty body keeps the previous
                    // value.
                    SurplusDetailsOrderStatus data= Gsons.Builder().fromJson(s,SurplusDetailsOrderStatus.class);
                    examine_status_value=data.getData().getExamine_status_value();
                }
            }

        });
    }

}
