/*
 * Success screen that reuses the layout of ZizhuFahuoSuccessActivity but reports through
 * MainUIEvent and OrderDataEvent instead of StoreInfoEvent. The tv_b label depends on the int
 * "SelfHelp" preference, which ZizhuFahuoSuccessActivity sets to 1. Both buttons post MainUIEvent
 * 2023 and then a second event before closing.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class ZizhuFahuoSuccessActivity2 extends BaseActivity {
    private TextView tv_b, tv_p;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zizhufahuo_success);
        initView();
        TextView tv_title = findViewById(R.id.tv_title);
        // A value of 0 selects the return-to-self-help-shipping label and any other value selects
        // the return-to-store-management label; only the label changes, since the click handling
        // below ignores the flag.
        if (JlApplication.getInstance().getIntSharedPreferences("SelfHelp") == 0) {
            tv_b.setText("返回自助发货");
        } else {
            tv_b.setText("返回店铺管理");
        }
        tv_p.setText("继续发货");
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
        tv_b = findViewById(R.id.tv_b);
        tv_b.setOnClickListener(this);
        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // Both branches post MainUIEvent 2023 before their own event, in that order; tv_b follows
        // with MainUIEvent 2024, and tv_p follows with OrderDataEvent 10000.
        if (viewId == R.id.tv_b) {
            EventBus.getDefault().post(new MainUIEvent(2023));
            EventBus.getDefault().post(new MainUIEvent(2024));
            finish();

        } else if (viewId == R.id.tv_p) {
            EventBus.getDefault().post(new MainUIEvent(2023));
            EventBus.getDefault().post(new OrderDataEvent(10000));
            finish();
        }
    }

    //页面返回键时

    @Override
    public void onBackPressed() {
        // Back closes the screen without posting any event.
        super.onBackPressed();
        finish();
    }

}
