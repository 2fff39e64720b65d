/*
 * Shows withdrawal records as two swipeable tabs, each backed by its own records fragment. The
 * title array sets both the tab labels and the page count. The adapter maps a page index to a
 * fragment, and the tab listener moves the pager when a tab is picked.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.os.Bundle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.activity.store.fragment.YunCangRecordsFragment;
import com.torvarix.gingerpower.ui.activity.store.fragment.ZiZhuRecordsFragment;
import com.torvarix.gingerpower.views.Titlebar;

public class WithdrawalRecordsActivity extends BaseActivity {

    /**
     * Its length is the page count and its entries are the tab labels, so adding a title needs a
     * matching branch in getItem.
     */
    private String TITLE[] = {"云仓提现", "自助发货提现"};

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private Titlebar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_records);
        mTabLayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false switches pages without the slide animation.
                mViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.setAdapter(new ContentFragments(getSupportFragmentManager()));
        // The pager is bound only after its adapter is set, so the tab layout can build its tabs
        // from the adapter's count and titles.
        mTabLayout.setViewPager(mViewPager);
    }

    private class ContentFragments extends FragmentPagerAdapter {

        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each index gets a new fragment that is told its own index. An index above 1 returns
            // null, and the two-entry title array keeps the pager from asking for one.
            if (position == 0) {
                return YunCangRecordsFragment.newInstance(position);
            } else if (position == 1) {
                return ZiZhuRecordsFragment.newInstance(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }
}
