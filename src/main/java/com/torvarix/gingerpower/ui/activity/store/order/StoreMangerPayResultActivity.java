/*
 * Confirms a completed payment and shows the amount from the "price" extra. The extras "Type",
 * "push", "account" and "is_vip" decide the labels and visibility of the two buttons, tv_b and
 * tv_p. Leaving by either button, the title back arrow or the back key posts EventBus events
 * (StoreInfoEvent or MainUIEvent codes), which tell other screens how to refresh. For a VIP
 * purchase it hides tv_p and queries "Payment/openvipQuery" with notice_sn. When the purchase is
 * both paid and upgraded, it stores SP_SHOW_SHOP as "1".
 */
package com.torvarix.gingerpower.ui.activity.store.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.OpenVipQueryModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class StoreMangerPayResultActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private TextView tv_b, tv_p;
    /**
     * Type 1 uses the continue-review label, and every way of leaving posts StoreInfoEvent 2000
     * for it.
     */
    private int type;
    /**
     * A value of 1 relabels tv_p, 2 hides it, and any value above 1 adds event 2006 when tv_b is
     * tapped.
     */
    private int push;
    private int account;
    private double price;
    private boolean is_vip;
    private String notice_sn;

    private TextView tv_price;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        push = getIntent().getIntExtra("push", 0);
        account = getIntent().getIntExtra("account", 0);

        mTitleBar = findViewById(R.id.mTitleBar);
        tv_price = findViewById(R.id.tv_money);

        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();

                // The back arrow posts the same type-1 event as the back key and tv_p.
                if (type == 1) {
                    EventBus.getDefault().post(new StoreInfoEvent(2000));
                }
                finish();
            }
        });
        tv_b = findViewById(R.id.tv_b);
        tv_b.setOnClickListener(this);
        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            price = intent.getDoubleExtra("price", 0);
            type = intent.getIntExtra("Type", 0);
            // Price defaults to 0 when the extra is missing, so the text then shows 0 formatted by
            // rmb_X.
            tv_price.setText("已支付 " + getResources().getString(R.string.rmb_X, price));
            is_vip= intent.getBooleanExtra("is_vip",false);
            if(is_vip) {
                notice_sn = intent.getStringExtra("notice_sn");
            }
        }
        // Later checks overwrite earlier ones. With type 1 and account 1, for example, tv_p ends
        // up with the account label and tv_b is hidden; is_vip then hides tv_p whatever its label.
        if (type == 1) {
            tv_p.setText("继续审单");
        }
        if(push==1){
            tv_p.setText("返回我的消息");
        }else  if(push==2){
            tv_p.setVisibility(View.GONE);
        }
        if(account==1){
            tv_b.setVisibility(View.GONE);
            tv_p.setText("返回货款详情");
        }

        if(is_vip) {
            tv_p.setVisibility(View.GONE);
            OpenVip();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_b) {
            // A VIP payment posts MainUIEvent 2002 and then 1002, and returns early, so no type or
            // push events are sent.
            if(is_vip){
                EventBus.getDefault().post(new MainUIEvent(2002));
                EventBus.getDefault().post(new MainUIEvent(1002));
                finish();
                return;
            }
            else if (type == 1) {
                EventBus.getDefault().post(new StoreInfoEvent(2001));
            } else {
                EventBus.getDefault().post(new MainUIEvent(2002));
            }
            // This runs for both the type-1 and the default branch, after their own event.
            if(push>1){
                EventBus.getDefault().post(new StoreInfoEvent(2006));
            }
            finish();
        } else if (viewId == R.id.tv_p) {
                // Only type 1 posts an event here; every path through this branch ends in finish.
                if (type == 1) {
                    EventBus.getDefault().post(new StoreInfoEvent(2000));
                }
                else if(account==1){
                    finish();
                }else{
                    switch (push){
                        case 1:
                            break;
                    }
                }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key posts the same type-1 event as the title back arrow.
        if (type == 1) {
            EventBus.getDefault().post(new StoreInfoEvent(2000));
        }
        finish();
    }
    /**
    开通vip查询
     */
    private void OpenVip() {
        // Called only when is_vip is true, so notice_sn has been read from the intent by then.
        OkHttpUtils.post("Payment/openvipQuery").params("notice_sn", notice_sn).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isSuccess, String string, Request request, @Nullable Response response) {

                if (!StringUtils.isEmpty(string)) {

                    OpenVipQueryModel openVipQueryModel = Gsons.Builder().fromJson(string, OpenVipQueryModel.class);
                    int is_paid = openVipQueryModel.getData().getIs_paid();
                    int upgrade = openVipQueryModel.getData().getUpgrade();

                    // Both flags must equal 1; in every other case nothing is stored.
                    if (is_paid == 1&&upgrade == 1) {
                        SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, "1");
                    }

                }

            }
        });
    }
}
