/*
 * Confirms a completed payment by showing the amount the caller passed in. Its two buttons
 * broadcast status codes on the shared event bus and then close the screen. Both post 2045, 2046
 * and 2047, and the second also posts 2002.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class XinmeiSuccessActivity extends BaseActivity {

    private TextView tv_money, tv_b, tv_p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinmeiti_success);
        initView();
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

        tv_money = findViewById(R.id.tv_money);
        // The caller must put a numeric string under money. Double.valueOf throws a
        // NullPointerException when it is missing and a NumberFormatException when it is not a
        // number; for example "12.5" is passed as 12.5 to the rmb_X format.
        String money = getIntent().getStringExtra("money");
        tv_money.setText("已支付 " + getResources().getString(R.string.rmb_X, Double.valueOf(money)));

        tv_b = findViewById(R.id.tv_b);
        tv_b.setOnClickListener(this);
        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_b:
                // XinMeitiActivity closes itself on 2047, so either button also takes that screen
                // off the stack along with this one.
                EventBus.getDefault().post(new MainUIEvent(2045));
                EventBus.getDefault().post(new MainUIEvent(2046));
                EventBus.getDefault().post(new MainUIEvent(2047));
                finish();
                break;
            case R.id.tv_p:
                EventBus.getDefault().post(new MainUIEvent(2045));
                EventBus.getDefault().post(new MainUIEvent(2046));
                EventBus.getDefault().post(new MainUIEvent(2047));
                EventBus.getDefault().post(new MainUIEvent(2002));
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
