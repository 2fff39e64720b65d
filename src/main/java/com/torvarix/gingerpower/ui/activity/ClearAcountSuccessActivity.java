/*
 * Shown after an account has been cancelled. The title bar's back arrow and the system back key
 * both just close this screen. The exit button closes it and posts MainUIEvent(10001) for whatever
 * subscriber handles that code. mTitleBar is not declared here, so it comes from BaseActivity.
 */
package com.torvarix.gingerpower.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号
 */
public class ClearAcountSuccessActivity extends BaseActivity {

    private TextView tv_p, tv_b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_acount_success);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only schedules closing, so the event below is still posted even though it
                // follows the call.
                finish();
                EventBus.getDefault().post(new MainUIEvent(10001));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
