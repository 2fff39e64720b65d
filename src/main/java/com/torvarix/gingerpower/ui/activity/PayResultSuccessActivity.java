/*
 * Shows a payment-success screen that closes itself in three ways: the title-bar back action,
 * tapping tv_right, or a MainUIEvent with status 2002 arriving from the bus. Tapping tv_right
 * posts that same 2002 event before finishing, so every registered instance, this one included,
 * receives it. Bus registration lasts from onCreate to onDestroy.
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayResultSuccessActivity  extends BaseActivity {

    private Titlebar mTitleBar;
    private TextView tv_left,tv_right,tv_rightrice;
    private double price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result_success);
        // Paired with the unregister in onDestroy; without it the default bus would keep a
        // reference to this activity after it is destroyed.
        EventBus.getDefault().register(this);

        mTitleBar = findViewById(R.id.mTitleBar);
        tv_rightrice=findViewById(R.id.tv_money);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        tv_left = findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_right) {
            // The post reaches every registered MainUi subscriber before this activity finishes.
            EventBus.getDefault().post(new MainUIEvent(2002));
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Runs on the main thread whatever thread posted the event, so calling finish here is allowed;
     * events with any other status are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (event != null) {
            if (event.getStatus() == 2002) {
                finish();
            }

        }

    }

}
