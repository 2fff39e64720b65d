/*
 * Success screen on its own layout, activity_zizhufahuo_success3, whose two buttons each post one
 * StoreInfoEvent and close the screen. Unlike ZizhuFahuoSuccessActivity, it neither writes the
 * "SelfHelp" preference nor starts another activity.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class ZizhuFahuoSuccessActivity3 extends BaseActivity {
    private TextView tv_b, tv_p;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zizhufahuo_success3);
        initView();
        TextView tv_title = findViewById(R.id.tv_title);
    }

    private void initView() {
        // The title bar's left button finishes the screen the same way back does, posting nothing.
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
        // tv_b posts code 2024 and tv_p posts code 2000, the same codes ZizhuFahuoSuccessActivity
        // posts for its buttons.
        if (viewId == R.id.tv_b) {
            EventBus.getDefault().post(new StoreInfoEvent(2024));
            finish();

        } else if (viewId == R.id.tv_p) {
            EventBus.getDefault().post(new StoreInfoEvent(2000));
            finish();
        }
    }

    //页面返回键时

    @Override
    public void onBackPressed() {
        // Back closes the screen without posting either event.
        super.onBackPressed();
        finish();
    }

}
