/*
 * Shows two lists of audit records, pending and reviewed, by switching between two instances of
 * the same fragment type in one container. onCreate registers with EventBus and then calls
 * initView, which wires the click listeners and selects tab 0. Taps on the two tab labels call
 * setSelectFragment and restyle both labels by hand. onDestroy undoes the EventBus registration.
 */
package com.torvarix.gingerpower.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.flyco.tablayout.SegmentTabLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.fragment.AuditRecordsFragment;
import com.torvarix.gingerpower.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 审核记录
 */
public class AuditRecordsActivity extends BaseActivity {

    private TextView tv_ysh,tv_dsh;
    private ImageView img_back;
    private String[] TITLE = {"待审核", "已审核"};
    private AuditRecordsFragment leftFragment, rightFragment;
    private FrameLayout mContainer;
    private FragmentManager mFragmentManager;
    private SegmentTabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is balanced by the unregister in onDestroy; without that call the bus
        // would keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_audit_records);
        initView();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // Looking both fragments up by tag lets a recreated activity reuse the fragments the
        // FragmentManager restored, instead of adding duplicates. These tags must match the ones
        // used in setSelectFragment.
        leftFragment = (AuditRecordsFragment) mFragmentManager.findFragmentByTag("leftFragment");
        rightFragment = (AuditRecordsFragment) mFragmentManager.findFragmentByTag("rightFragment");
        mContainer = findViewById(R.id.container);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tv_ysh = findViewById(R.id.tv_ysh);
        tv_ysh.setOnClickListener(this);
        tv_dsh = findViewById(R.id.tv_dsh);
        tv_dsh.setOnClickListener(this);
        setSelectFragment(0);
    }

    /**
     * Position 0 selects the pending list and 1 selects the reviewed list. Any other value only
     * hides both fragments, which leaves the container empty.
     */
    private void setSelectFragment(int position) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Both fragments are hidden first, so only the one selected below is visible once the
        // transaction commits.
        hideFragments(fragmentTransaction);
        switch (position) {
            case 0:
                if (leftFragment == null) {
                    // Each fragment is created the first time its tab is selected. Later
                    // selections only show the kept instance, so its state survives switching
                    // tabs.
                    leftFragment = AuditRecordsFragment.newInstance(0);
                    fragmentTransaction.add(R.id.container, leftFragment, "leftFragment");
                } else {
                    fragmentTransaction.show(leftFragment);
                }
                break;
            case 1:
                if (rightFragment == null) {
                    rightFragment = AuditRecordsFragment.newInstance(1);
                    fragmentTransaction.add(R.id.container, rightFragment, "rightFragment");
                } else {
                    fragmentTransaction.show(rightFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw if the state has already been saved, but a switch
        // made then can be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (leftFragment != null) {
            fragmentTransaction.hide(leftFragment);
        }
        if (rightFragment != null) {
            fragmentTransaction.hide(rightFragment);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap that isFastClick reports as too quick is dropped before any tab switch or finish.
        if (StringUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_dsh:
                setSelectFragment(0);
                // The selected label gets the selected drawable and text color and the other label
                // gets the normal ones. The _l and _r drawables belong to the left tab and the
                // right tab.
                tv_dsh.setBackground(getResources().getDrawable(R.drawable.title_text_selected_l));
                tv_dsh.setTextColor(getResources().getColor(R.color.gift_tab_texted_color));
                tv_ysh.setBackground(getResources().getDrawable(R.drawable.title_text_normal_r));
                tv_ysh.setTextColor(getResources().getColor(R.color.gift_tab_text_color));

                break;
            case R.id.tv_ysh:
                setSelectFragment(1);
                tv_ysh.setBackground(getResources().getDrawable(R.drawable.title_text_selected_r));
                tv_ysh.setTextColor(getResources().getColor(R.color.gift_tab_texted_color));
                tv_dsh.setBackground(getResources().getDrawable(R.drawable.title_text_normal_l));
                tv_dsh.setTextColor(getResources().getColor(R.color.gift_tab_text_color));
                break;

        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
