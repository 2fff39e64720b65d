/*
 * Shows a result screen whose two buttons each post a StoreInfoEvent with their own status code
 * and then close the screen. The activity never registers with the bus, so it only publishes.
 */
package com.torvarix.gingerpower.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class PayResultWuliaoActivity  extends BaseActivity {

    private Titlebar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result_wuliao);

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_left) {
            // Receivers can tell the two buttons apart only by the status code: 2001 for tv_left
            // and 2000 for tv_right.
            EventBus.getDefault().post(new StoreInfoEvent(2001));
            finish();

        } else if (id == R.id.tv_right) {
            EventBus.getDefault().post(new StoreInfoEvent(2000));
            finish();
        }
    }

    /**
     * Leaving by back press or the title bar posts no event, so listeners get no status in that
     * case.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
