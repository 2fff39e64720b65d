/*
 * Lets the user pick one of two payment options for a binding received from the launching screen,
 * then opens StorePayActivity with that binding and a payment id. initView reads the "bind_id"
 * extra and routes the rows, checkboxes and confirm button to onClick. onClick keeps the two
 * checkboxes mutually exclusive and checks the choice and the network before starting the next
 * screen. The activity registers with EventBus in onCreate and unregisters in onDestroy. While it
 * exists, a StoreInfoEvent with status 2017 posted from anywhere closes it.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StorePayWayActivity extends BaseActivity {
    private CheckBox cb_WechatPay,cb_AliPay;
    private RelativeLayout rl_wx,rl_zfb;
    /**
     * Binding id read from the "bind_id" extra and passed unchanged to StorePayActivity; it is
     * null when the launcher sent no such extra.
     */
    private String bind_id;
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_pay);
        // This registration pairs with unregister in onDestroy; without it Info would never
        // receive a StoreInfoEvent.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        rl_wx=findViewById(R.id.rl_wx);
        // Rows, checkboxes and the confirm button all route to this activity's onClick, so the
        // whole selection logic lives in one switch.
        rl_wx.setOnClickListener(this);
        rl_zfb=findViewById(R.id.rl_zfb);
        rl_zfb.setOnClickListener(this);

        cb_WechatPay=findViewById(R.id.cb_WechatPay);
        cb_WechatPay.setOnClickListener(this);
        cb_AliPay=findViewById(R.id.cb_AliPay);
        cb_AliPay.setOnClickListener(this);

        mTitleBar=findViewById(R.id.mTitleBar);
        btn_p=findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);

         // The title bar's left button just closes this screen.
         mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        Intent intent = getIntent();
        bind_id = intent.getStringExtra("bind_id");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A CheckBox toggles its own state before this listener runs. Example: WeChat is
            // unchecked and AliPay is checked; tapping WeChat checks it, then AliPay is cleared.
            // Tapping WeChat when it is already checked unchecks it; AliPay is unchecked, so the
            // else branch checks WeChat again. As a result, a checked option cannot be cleared by
            // tapping it.
            case R.id.cb_WechatPay:
                if (cb_AliPay.isChecked()) {
                    cb_AliPay.setChecked(false);
                } else {
                    cb_WechatPay.setChecked(true);
                }
                break;
            // A row does not toggle anything by itself, so it sets the state directly: the other
            // option off, this one on.
            case R.id.rl_wx:
                if (cb_AliPay.isChecked()) {
                    cb_AliPay.setChecked(false);
                    cb_WechatPay.setChecked(true);
                } else {
                    cb_WechatPay.setChecked(true);
                }
                break;
            // Mirror of the WeChat checkbox case with the roles swapped.
            case R.id.cb_AliPay:
                if (cb_WechatPay.isChecked()) {
                    cb_WechatPay.setChecked(false);
                } else {
                    cb_AliPay.setChecked(true);
                }
                break;
            case R.id.rl_zfb:
                if (cb_WechatPay.isChecked()) {
                    cb_WechatPay.setChecked(false);
                    cb_AliPay.setChecked(true);
                } else {
                    cb_AliPay.setChecked(true);
                }
                break;
            case R.id.btn_p:
                // Confirm first requires one option to be checked and then a network connection;
                // each failure shows a toast and the user stays on this screen.
                if (!cb_WechatPay.isChecked() && !cb_AliPay.isChecked()) {
                    Toasts.show("请选择支付方式");
                } else {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtils.show(getResources().getString(R.string.networkerror));
                    } else {
                        // When AliPay is checked, payment_id "1" is sent; otherwise WeChat is the
                        // checked option and "3" is sent. This screen stays open underneath until
                        // a status-2017 event finishes it or the user goes back.
                        if (cb_AliPay.isChecked()) {
                            Intent intent = new Intent(this, StorePayActivity.class);
                            intent.putExtra("bind_id", bind_id);
                            intent.putExtra("payment_id","1");
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(this, StorePayActivity.class);
                            intent.putExtra("bind_id", bind_id);
                            intent.putExtra("payment_id","3");
                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        // Only status 2017 acts; every other status is ignored.
        if (event == null) return;
        if (event.getStatus() == 2017) {
            finish();
        }
    }
}
