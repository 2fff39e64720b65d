/*
 * Lets the user pick one of three payment methods and moves on to the next payment screen for the
 * ID passed in the intent. Tapping a row or its checkbox records the choice in Type and checks
 * only that box. btn_submit then routes by Type. While alive, the activity is registered with
 * EventBus, and a StoreInfoEvent with status 2012 closes it. A static field exposes the most
 * recently created instance through getInstance.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPayTypyUpgradeActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private CheckBox mCheckBox01;
    private CheckBox mCheckBox02;
    private CheckBox mCheckBox03;
    /**
     * 0 means nothing has been chosen yet. Submit refuses to continue until a row or checkbox sets
     * it to 1, 2 or 3.
     */
    int Type = 0;

    private String id;

    /**
     * Points at the latest created instance and is cleared in onDestroy, so getInstance can return
     * null.
     */
    static SelectPayTypyUpgradeActivity instance;

    //1支付宝，2网银,3微信
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_type);

        // Registered here and unregistered in onDestroy, so events arrive only between those two
        // calls.
        EventBus.getDefault().register(this);
        instance = this;

        id = getIntent().getStringExtra("ID");
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(this);
        mCheckBox01 = findViewById(R.id.mCheckBox01);
        mCheckBox02 = findViewById(R.id.mCheckBox02);
        mCheckBox03 = findViewById(R.id.mCheckBox03);
        mCheckBox01.setOnClickListener(this);
        mCheckBox02.setOnClickListener(this);
        mCheckBox03.setOnClickListener(this);

        findViewById(R.id.ll_zfb).setOnClickListener(this);
        findViewById(R.id.ll_bank).setOnClickListener(this);
        findViewById(R.id.ll_wx).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The identity check stops an older instance from clearing a newer one. For example, if B
        // is created before A is destroyed, instance is B, and A's onDestroy leaves it pointing at
        // B.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {

        if (event != null) {
            // Any other status, or a null event, leaves the screen open.
            if (event.getStatus() == 2012) {
                finish();
            }
        }
    }


    public static SelectPayTypyUpgradeActivity getInstance() {
        return instance;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_zfb:
            // A CheckBox flips its own state before this listener runs, so checking it explicitly
            // keeps it checked when tapped again. Tapping mCheckBox01 twice leaves Type 1 with
            // that box checked.
            case R.id.mCheckBox01:
                Type = 1;
                mCheckBox01.setChecked(true);
                mCheckBox02.setChecked(false);
                mCheckBox03.setChecked(false);
                break;
            case R.id.ll_bank:
            case R.id.mCheckBox02:
                Type = 2;
                mCheckBox01.setChecked(false);
                mCheckBox02.setChecked(true);
                mCheckBox03.setChecked(false);
                break;
            case R.id.ll_wx:
            case R.id.mCheckBox03:
                Type = 3;
                mCheckBox01.setChecked(false);
                mCheckBox02.setChecked(false);
                mCheckBox03.setChecked(true);
                break;
            case R.id.btn_submit:
                if (Type == 0) {
                    ToastUtils.show("请选择付款方式");
                    break;
                }

                // Types 1 and 3 both open UpgradePayActivity and pass Type as the string "1" or
                // "3" together with the ID.
                if (Type == 1) {
                    Intent intent = new Intent(SelectPayTypyUpgradeActivity.this, UpgradePayActivity.class);
                    intent.putExtra("Type", "" + Type);
                    intent.putExtra("ID", id);
                    startActivity(intent);

                } else if (Type == 3) {
                    Intent intent = new Intent(SelectPayTypyUpgradeActivity.this, UpgradePayActivity.class);
                    intent.putExtra("Type", "" + Type);
                    intent.putExtra("ID", id);
                    startActivity(intent);

                } else {
                    // This branch is reached only with Type 2. It opens UploadPayInfoActivity and
                    // passes the ID but no Type extra.
                    Intent intent = new Intent(SelectPayTypyUpgradeActivity.this, UploadPayInfoActivity.class);
                    intent.putExtra("ID", id);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
