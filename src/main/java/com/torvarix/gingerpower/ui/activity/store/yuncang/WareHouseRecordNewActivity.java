/*
 * Shows a record screen with three tabs, titled from TITLE, each backed by its own fragment placed
 * in one shared container. initView first looks up any fragments the FragmentManager already holds
 * under fixed tags, then builds the tab bar and selects tab 0. Every tab switch goes through
 * setSelectFragment, which hides all known fragments and then shows or lazily adds the one for
 * that tab, all in a single transaction. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and its click handler acts only on the back image.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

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
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.ui.activity.store.fragment.WareHouseFragment01;
import com.torvarix.gingerpower.ui.activity.store.fragment.WareHouseFragment02;
import com.torvarix.gingerpower.ui.activity.store.fragment.WareHouseFragment03;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class WareHouseRecordNewActivity extends BaseActivity {

    private ImageView img_back;
    private CommonTabLayout mTablayout;
    private String[] TITLE = {"待支付", "待完成", "已完成"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private WareHouseFragment01 wareHouseFragment01;
    private WareHouseFragment02 wareHouseFragment02;
    private WareHouseFragment03 wareHouseFragment03;
    private LinearLayout ll_filter;
    private Set<Integer> mList_type;
    private FrameLayout mContainer;
    private int lastIndex;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_ware_house_record);
        initView();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // Fragments that the FragmentManager restores after the activity is recreated keep the
        // tags given in setSelectFragment. Fetching them here lets setSelectFragment show those
        // instances instead of adding a second copy into the container.
        wareHouseFragment03 = (WareHouseFragment03) mFragmentManager.findFragmentByTag("wareHouseFragment03");
        wareHouseFragment02 = (WareHouseFragment02) mFragmentManager.findFragmentByTag("wareHouseFragment02");
        wareHouseFragment01 = (WareHouseFragment01) mFragmentManager.findFragmentByTag("wareHouseFragment01");

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        mTablayout = findViewById(R.id.mTablayout);
        ll_filter = findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);
        // One TabEntity is added per title, in TITLE order, so tab index i carries TITLE[i] and is
        // the position passed to setSelectFragment.
        for (int i = 0; i < TITLE.length; i++) {
            mTabEntities.add(new TabEntity(TITLE[i]));
        }

        mTablayout.setTabData(mTabEntities);

        mList_type = new HashSet<>();

        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The type set is emptied on every tab change, before the new tab's fragment is
                // shown.
                if (mList_type != null) {
                    mList_type.clear();
                }
                setSelectFragment(position);
            }

            // Tapping the tab that is already selected does nothing, and the visible fragment
            // stays as it is.
            @Override
            public void onTabReselect(int position) {

            }
        });
        // The listener is attached after setTabData, so the first tab's fragment has to be shown
        // explicitly here.
        setSelectFragment(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick has already run by this point. When StringUtils.isFastClick() returns
        // true, the switch is skipped, so not even the back action runs.
        if (StringUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    // Tabs 0 and 2 map to the fragments in reverse numbering order
    private void setSelectFragment(int position) {
        // All work for one selection goes into this single transaction: first hide every existing
        // fragment, then show or add the chosen one. After a valid position, only the chosen
        // fragment is visible.
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        hideFragments(mTransaction);
        switch (position) {
            case 0:
                lastIndex = position;
                // The fragment is created on first selection only. newInstance gets 2 for tab 0, 1
                // for tab 1 and 0 for tab 2, and the tag string matches the lookup in initView.
                if (wareHouseFragment03 == null) {
                    wareHouseFragment03 = WareHouseFragment03.newInstance(2);
                    mTransaction.add(R.id.container, wareHouseFragment03, "wareHouseFragment03");
                } else {
                    mTransaction.show(wareHouseFragment03);
                }
                // commitAllowingStateLoss lets the commit go through even after the activity's
                // state has been saved, but this change may then be missing when that state is
                // restored.
                mTransaction.commitAllowingStateLoss();
                break;
            case 1:
                lastIndex = position;
                if (wareHouseFragment02 == null) {
                    wareHouseFragment02 = WareHouseFragment02.newInstance(1);
                    mTransaction.add(R.id.container, wareHouseFragment02, "wareHouseFragment02");
                } else {
                    mTransaction.show(wareHouseFragment02);
                }
                mTransaction.commitAllowingStateLoss();
                break;
            case 2:
                lastIndex = position;
                if (wareHouseFragment01 == null) {
                    wareHouseFragment01 = WareHouseFragment01.newInstance(0);
                    mTransaction.add(R.id.container, wareHouseFragment01, "wareHouseFragment01");
                } else {
                    mTransaction.show(wareHouseFragment01);
                }
                mTransaction.commitAllowingStateLoss();
                break;
            default:
                // A position outside 0 to 2 still commits the hide-only transaction, which leaves
                // every fragment hidden.
                mTransaction.commitAllowingStateLoss();
                break;
        }
    }


    /**
     * Null checks skip fragments that are not yet created, and hiding a fragment that is already
     * hidden has no visible effect.
     */
    private void hideFragments(FragmentTransaction mTransaction) {
        if (wareHouseFragment01 != null) {
            mTransaction.hide(wareHouseFragment01);
        }
        if (wareHouseFragment02 != null) {
            mTransaction.hide(wareHouseFragment02);
        }
        if (wareHouseFragment03 != null) {
            mTransaction.hide(wareHouseFragment03);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so EventBus keeps no reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
