/*
 * Shows a confirmation screen after a card exchange or a payment. Every way out of it, whether the
 * title bar back button, the back key or either button, posts a StoreInfoEvent with status 2029
 * before finishing. An intent extra "type" of 1 switches both titles to the payment wording.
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
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class LipingbaoduihuanSuccessActivity extends BaseActivity {
    private TextView tv_b;
    private TextView tv_p;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zizhufahuo_success);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // Posts the same 2029 event as the other exits, so listeners are told about it
                // whichever way the user leaves.
                EventBus.getDefault().post(new StoreInfoEvent(2029));
                finish();
            }
        });
        mTitleBar.setTitleText("兑换成功");
        tv_b = findViewById(R.id.tv_b);
        tv_b.setOnClickListener(this);
        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);
        tv_b.setText("返回我的卡券");
        tv_p.setText("查看订单");
        TextView tv_title = findViewById(R.id.tv_title);
        // When the extra is missing this defaults to 0, which keeps the exchange wording. Only 1
        // switches both the title bar and the heading.
        int type=getIntent().getIntExtra("type",0);
        tv_title.setText("兑换成功");
        if(type==1){
            tv_title.setText("支付成功");
            mTitleBar.setTitleText("支付成功");
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_b:
                //返回我的卡券
                EventBus.getDefault().post(new StoreInfoEvent(2029));
                finish();

                break;
            case R.id.tv_p:
                // Opens the order list first, then posts the event and finishes, so this screen is
                // removed from the back stack behind the order screen.
                Intent it = new Intent(LipingbaoduihuanSuccessActivity.this, OrderActivity.class);
                startActivity(it);
                EventBus.getDefault().post(new StoreInfoEvent(2029));
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Makes the back key send the same notification as the buttons and the title bar.
        EventBus.getDefault().post(new StoreInfoEvent(2029));
        finish();
    }
}
