/*
 * Shows a balance-record screen with three tabs, each backed by a fragment that is created on
 * first selection, added once under a "surplus_N" tag and afterwards only shown or hidden.
 * initView looks up those tags first, so fragments the FragmentManager restored are reused instead
 * of being added a second time, then builds the tab strip and selects tab 0. The filter button
 * opens SurplusFilterActivity with the current tab index and any chosen filter types. The chosen
 * types arrive back through an EventBus SurPlusEvent that replaces mList_type, and any tab switch
 * clears that set.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.SurPlusEvent;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.ui.activity.store.fragment.SurplusFragment;
import com.torvarix.gingerpower.ui.activity.store.fragment.SurplusIncomeFragment;
import com.torvarix.gingerpower.ui.activity.store.fragment.SurplusOutComeFragment;
import com.torvarix.gingerpower.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SurplusActivity extends BaseActivity {
    private SurplusFragment surplusFragment;
    private SurplusIncomeFragment surplusIncomeFragment;
    private SurplusOutComeFragment surplusOutComeFragment;
    private CommonTabLayout mTablayout;
    /**
     * Index i here lines up with TYPE[i] and the fragment tag "surplus_" + i; for example, "收入记录"
     * is tab 1, type 1, tag "surplus_1".
     */
    private String[] TITLE = {"全部记录", "收入记录", "支出记录"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private ImageView img_back;
    private int[] TYPE = {0, 1, 2};
    private FrameLayout mContainer;
    private LinearLayout ll_filter;
    private String type;
    /**
     * Filter types currently chosen; while empty, no "type" extra is sent to the filter screen.
     */
    private Set<Integer> mList_type;
    /**
     * Tab most recently selected through setSelectFragment, passed to the filter screen as
     * "last_index".
     */
    private int lastIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surplus);
        // Registration here pairs with unregister in onDestroy, so SurPlus receives events only
        // while this activity exists.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // After the activity is recreated these lookups return the restored fragments; a non-null
        // result makes setSelectFragment show the fragment instead of adding a duplicate.
        surplusFragment = (SurplusFragment) mFragmentManager.findFragmentByTag("surplus_0");
        surplusIncomeFragment = (SurplusIncomeFragment) mFragmentManager.findFragmentByTag("surplus_1");
        surplusOutComeFragment = (SurplusOutComeFragment) mFragmentManager.findFragmentByTag("surplus_2");
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        mTablayout = findViewById(R.id.mTablayout);
        ll_filter = findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);

        for (int i = 0; i < TITLE.length; i++) {
            mTabEntities.add(new TabEntity(TITLE[i]));
        }
        mTablayout.setTabData(mTabEntities);

        mList_type = new HashSet<>();

        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Filter choices are dropped on every tab change, before the new tab is shown.
                if (mList_type != null) {
                    mList_type.clear();
                }
                setSelectFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Shows the first tab on start; lastIndex becomes 0.
        setSelectFragment(0);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When StringUtils.isFastClick reports true the tap is ignored, so rapid taps do not
        // finish twice or open the filter screen twice.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_filter:
                Intent intent = new Intent(this, SurplusFilterActivity.class);
                // The HashSet is cast to Serializable to travel as an extra; it is only attached
                // when at least one type is chosen.
                if (mList_type.size() > 0) {
                    intent.putExtra("type", (Serializable) mList_type);
                }
                intent.putExtra("last_index", lastIndex);
                startActivityForResult(intent, 102);
                overridePendingTransition(R.anim.push_up_in, 0);
                break;
        }
    }

    /**
     * Hides every existing fragment, then adds or shows the one for position. For example, the
     * first selection of tab 2 creates SurplusOutComeFragment with TYPE[2] = 2 and adds it as
     * "surplus_2"; later selections only show it. A position outside 0–2 leaves all fragments
     * hidden and lastIndex unchanged.
     */
    private void setSelectFragment(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                this.lastIndex = position;
                if (null == surplusFragment) {
                    surplusFragment = SurplusFragment.newInstance(TYPE[position]);
                    transaction.add(R.id.container, surplusFragment, "surplus_0");
                } else {
                    transaction.show(surplusFragment);
                }
                break;
            case 1:
                this.lastIndex = position;
                if (null == surplusIncomeFragment) {
                    surplusIncomeFragment = SurplusIncomeFragment.newInstance(TYPE[position]);
                    transaction.add(R.id.container, surplusIncomeFragment, "surplus_1");
                } else {
                    transaction.show(surplusIncomeFragment);
                }
                break;
            case 2:
                this.lastIndex = position;
                if (null == surplusOutComeFragment) {
                    surplusOutComeFragment = SurplusOutComeFragment.newInstance(TYPE[position]);
                    transaction.add(R.id.container, surplusOutComeFragment, "surplus_2");
                } else {
                    transaction.show(surplusOutComeFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of that change possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null checks skip fragments not created yet, since only tabs already visited have a fragment.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (null != surplusFragment) {
            transaction.hide(surplusFragment);
        }
        if (null != surplusIncomeFragment) {
            transaction.hide(surplusIncomeFragment);
        }
        if (null != surplusOutComeFragment) {
            transaction.hide(surplusOutComeFragment);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SurPlus(SurPlusEvent event) {
        if (mList_type != null) {
            mList_type.clear();
        }
        mList_type = event.getmList_type();
    }
}
