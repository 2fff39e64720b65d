/*
 * Shows two gift lists in one frame, switched by a two-button segmented header. setSelectFragment
 * builds a single transaction that hides whichever fragments exist, then adds the chosen one on
 * first use or shows it again. The tag lookups in onCreate pick up fragments the FragmentManager
 * already holds, so they are not added twice. StoreInfoEvent statuses arriving over EventBus
 * either refresh the first list or post a MainUIEvent and close the screen.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.fragment.FragmentShoudao;
import com.torvarix.gingerpower.ui.fragmentChild.FragmentSongChu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySongliActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager mFragmentManager;
    private FrameLayout mFrameLayout;
    private TextView tv_dcl;
    private TextView tv_ycl;
    private LinearLayout ll_back;
    private FragmentSongChu mSongchuFragment;
    private FragmentShoudao mShoudaoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songli);
        // Dark status-bar text over a transparent status bar.
        mImmersionBar
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent)
                .init();
        EventBus.getDefault().register(this);

        mFragmentManager = getSupportFragmentManager();
        // After recreation the manager may already hold these fragments under the same tags used
        // in transaction.add. Finding them here lets setSelectFragment show them rather than add
        // duplicates.
        mSongchuFragment = (FragmentSongChu) mFragmentManager.findFragmentByTag("mSongchuFragment");
        mShoudaoFragment = (FragmentShoudao) mFragmentManager.findFragmentByTag("mShoudaoFragment");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Status 2019 refreshes the first tab's list, but only if that fragment exists. Status 2020
     * posts MainUIEvent 2002 and closes the screen. Other statuses are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            if (event.getStatus() == 2019) {
                if(mSongchuFragment!=null){
                    mSongchuFragment.refreshData();
                }
            } else if (event.getStatus() == 2020) {
                EventBus.getDefault().post(new MainUIEvent(2002));
                finish();
            }
        }
    }

    private void initView() {
        tv_dcl = findViewById(R.id.tv_dcl);
        tv_dcl.setOnClickListener(this);
        tv_ycl = findViewById(R.id.tv_ycl);
        tv_ycl.setOnClickListener(this);
        mFrameLayout = findViewById(R.id.mFrameLayout);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        // The first tab is shown at start. onClick restyles the header only on taps, so the
        // initial look is whatever the views start with.
        setSelectFragment(0);
    }


    /**
     * The annotation covers View.setBackground, which needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dcl:
                setSelectFragment(0);
                // The tapped side gets the selected drawable and colour and the other side gets
                // the normal ones, using separate left and right drawables.
                tv_dcl.setBackground(getResources().getDrawable(R.drawable.title_text_selected_l));
                tv_dcl.setTextColor(getResources().getColor(R.color.gift_tab_texted_color));
                tv_ycl.setBackground(getResources().getDrawable(R.drawable.title_text_normal_r));
                tv_ycl.setTextColor(getResources().getColor(R.color.gift_tab_text_color));
                break;
            case R.id.tv_ycl:
                setSelectFragment(1);
                tv_ycl.setBackground(getResources().getDrawable(R.drawable.title_text_selected_r));
                tv_ycl.setTextColor(getResources().getColor(R.color.gift_tab_texted_color));
                tv_dcl.setBackground(getResources().getDrawable(R.drawable.title_text_normal_l));
                tv_dcl.setTextColor(getResources().getColor(R.color.gift_tab_text_color));
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
        }
    }

    /**
     * Index 0 creates FragmentSongChu with ID 0, and index 1 creates FragmentShoudao with
     * isGiftOrder 1; any other value only hides both. commitAllowingStateLoss lets the switch run
     * even after state has been saved, accepting that the change may be lost on restore.
     */
    private void setSelectFragment(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        //隐藏全部Fragment
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (mSongchuFragment == null) {
                    mSongchuFragment = new FragmentSongChu();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", 0);
                    mSongchuFragment.setArguments(bundle);
                    // This tag is the one the onCreate lookup searches for.
                    transaction.add(R.id.mFrameLayout, mSongchuFragment, "mSongchuFragment");
                } else {
                    transaction.show(mSongchuFragment);
                }
                break;
            case 1:
                if (mShoudaoFragment == null) {
                    mShoudaoFragment = new FragmentShoudao();
                    Bundle bundle = new Bundle();
                    bundle.putInt("isGiftOrder", 1);
                    mShoudaoFragment.setArguments(bundle);
                    transaction.add(R.id.mFrameLayout, mShoudaoFragment, "mShoudaoFragment");
                } else {
                    transaction.show(mShoudaoFragment);
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }


    /**
     * Hide fragments
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mSongchuFragment != null) {
            transaction.hide(mSongchuFragment);
        }
        if (mShoudaoFragment != null) {
            transaction.hide(mShoudaoFragment);
        }
    }

}
