/*
 * Shows the payment result for a gift purchase with the paid amount, and offers two buttons that
 * each post a StoreInfoEvent and close the screen. On creation it also finishes the
 * GiftDetailsActivity instance, if one is live.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.mine.GiftDetailsActivity;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class PayResultSongliActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private TextView tv_b;
    private TextView tv_p;
    private TextView tv_price;
    private double price;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result_songli);
        mTitleBar = findViewById(R.id.mTitleBar);
        tv_price = findViewById(R.id.tv_money);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // The title-bar back posts the same StoreInfoEvent(2019) as the tv_p button.
                EventBus.getDefault().post(new StoreInfoEvent(2019));
                finish();
            }
        });
        tv_b = findViewById(R.id.tv_b);
        tv_b.setOnClickListener(this);
        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);

        Intent intent = getIntent();
        if (null != intent) {
            price = intent.getDoubleExtra("price", 0);
            // Formats price, which defaults to 0 when the extra is missing, through the rmb_X
            // string resource.
            tv_price.setText("已支付 " + getResources().getString(R.string.rmb_X, price));
        }
        tv_p.setText("我的送礼");
        // getInstance returns null when no details screen exists, so finish is only called on a
        // live instance.
        if (null != GiftDetailsActivity.getInstance()) {
            GiftDetailsActivity.getInstance().finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_b:
                // tv_b posts 2020 while tv_p posts 2019.
                EventBus.getDefault().post(new StoreInfoEvent(2020));
                finish();
                break;
            case R.id.tv_p:
                EventBus.getDefault().post(new StoreInfoEvent(2019));
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
