/*
 * Success screen with two buttons, each of which posts a StoreInfoEvent and closes the screen. The
 * tv_b button also stores 1 under the "SelfHelp" preference, which ZizhuFahuoSuccessActivity2
 * reads to pick its button label, and it opens SelfWareOrderActivity with "num" set to the string
 * "0".
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class ZizhuFahuoSuccessActivity extends BaseActivity {
    private TextView tv_b, tv_p;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zizhufahuo_success);
        initView();
        TextView tv_title = findViewById(R.id.tv_title);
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
        if (viewId == R.id.tv_b) {
            // Written before the event is posted and the next screen is started, so screens that
            // read "SelfHelp" afterwards see 1.
            JlApplication.getInstance().saveSharedPreferences("SelfHelp", 1);
            EventBus.getDefault().post(new StoreInfoEvent(2024));
            Intent intent = new Intent(this, SelfWareOrderActivity.class);
            intent.putExtra("num", "0");
            startActivity(intent);

            // Finishing after startActivity removes this screen from the back stack, so pressing
            // back on the order list does not return here.
            finish();

        } else if (viewId == R.id.tv_p) {
            // Posts code 2000 rather than 2024, with no preference write and no navigation.
            EventBus.getDefault().post(new StoreInfoEvent(2000));
            finish();
        }
    }

    //页面返回键时

    @Override
    public void onBackPressed() {
        // Back only closes the screen; no event is posted and the preference is left untouched.
        super.onBackPressed();
        finish();
    }

}
