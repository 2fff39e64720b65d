/*
 * Shows one of two data pages, orders and visitors, in a single container, switched by a segment
 * tab bar. Both fragments are added to the same container under their class names as tags and are
 * then hidden or shown rather than replaced. This means each fragment is created once per
 * FragmentManager and keeps its view state. On creation the activity first looks both fragments up
 * by tag, so instances restored by the FragmentManager are reused instead of duplicated, and then
 * it shows page 0.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.activity.store.fragment.DataOrderFragment;
import com.torvarix.gingerpower.ui.activity.store.fragment.DataVisitorFragment;

public class DataActivity extends BaseActivity{
    private SegmentTabLayout mTabLayout;
    /**
     * Segment titles; index 0 maps to the order fragment and index 1 to the visitor fragment in
     * setSelectFragment.
     */
    private String[] TITLE = { "业绩", "访客"};
    private int[] TYPE = { 0, 1};
    private FragmentManager mFragmentManager;
    private ImageView img_back;
    private DataOrderFragment dataOrderFragment;
    private DataVisitorFragment dataVisitorFragment;
    private FrameLayout mContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        initView();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // On a first launch these lookups find nothing and leave the fields null, so
        // setSelectFragment creates the fragments lazily.
        dataOrderFragment = (DataOrderFragment) mFragmentManager.findFragmentByTag(DataOrderFragment.class.getName());
        dataVisitorFragment = (DataVisitorFragment) mFragmentManager.findFragmentByTag(DataVisitorFragment.class.getName());
        img_back = findViewById(R.id.img_back);
        // The activity itself is the click listener; its onClick override handles the back image.
        img_back.setOnClickListener(this);
        mTabLayout = findViewById(R.id.mTablayout);
        mTabLayout.setTabData(TITLE);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //点击切换不同的fragment
                setSelectFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //默认加载第一个fragment
        setSelectFragment(0);
    }

    /**
     * Each call builds one transaction that hides every existing fragment, then either adds the
     * selected one if it is new or shows it. Example: first selecting 1 hides the order fragment
     * and adds a visitor fragment; selecting 0 afterwards hides the visitor fragment and shows the
     * order one. A position other than 0 or 1 leaves both hidden.
     */
    private void setSelectFragment(int position) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        //隐藏所有fragment
        hideFragments(fragmentTransaction);
        switch (position) {
            case 0:
                if (dataOrderFragment == null) {
                    dataOrderFragment = DataOrderFragment.newInstance(0);
                    // The tag must match the lookup in initView so a restored instance is found
                    // again after recreation.
                    fragmentTransaction.add(R.id.container, dataOrderFragment, DataOrderFragment.class.getName());
                } else {
                    fragmentTransaction.show(dataOrderFragment);
                }
                break;
            case 1:
                // 首次切换时fragment为null，所以重新创建
                if (dataVisitorFragment == null) {
                    dataVisitorFragment = this.dataVisitorFragment;
                    dataVisitorFragment = DataVisitorFragment.newInstance(1);
                    fragmentTransaction.add(R.id.container, dataVisitorFragment, DataVisitorFragment.class.getName());
                } else {
                    fragmentTransaction.show(dataVisitorFragment);
                }
                break;
            default:
                break;
        }
        // Unlike commit, commitAllowingStateLoss does not throw when state is already saved, but
        // then this change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }


    // 隐藏所有的Fragment，避免fragment混乱
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Fragments not created yet are still null and are skipped.
        if (dataOrderFragment != null) {
            fragmentTransaction.hide(dataOrderFragment);
        }
        if (dataVisitorFragment != null) {
            fragmentTransaction.hide(dataVisitorFragment);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the back image is handled; it closes the screen.
            case R.id.img_back:
                finish();
            break;
        }
    }
}
