/*
 * Hosts StoreOrderFragment children in a ViewPager driven by a SlidingTabLayout. The titles come
 * from one of two string arrays, chosen by status, and the number of titles sets the page count.
 * The pager adapter builds each child with status, push, its position and the outer
 * SegmentTabLayout, then stores it in one of three fields so setKey and refresh can reach it.
 * select follows the current page and decides which child receives a keyword. setStatus, setPush
 * and setTabLayout must be called before the pages are built, because each child copies the values
 * at creation.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;

public class StoreOrderFragmentParent extends BaseFragment {
    static final String STATE_SELECTED_TAB = "playerScore_fragment";

    private String[] TITLE;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    /**
     * Each field holds the latest child built for its slot by getItem and stays null until that
     * page is created.
     */
    private StoreOrderFragment storeOrderFragment01, storeOrderFragment02, storeOrderFragment03;
    private SmartRefreshLayout smartRefreshLayout;
    int status;
    String key;
    int push;
    /**
     * This is the index of the page currently shown. It starts at 0 and is updated by both the
     * pager listener and the tab listener.
     */
    int select = 0;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPush(int push) {
        this.push = push;
    }

    /**
     * Only the child for the current selection gets the keyword: tab 0 goes to the first child, tab
     * 2 or higher to the third when status is not 0, and every other tab to the second. A child not
     * yet created is skipped.
     */
    public void setKey(String key) {
        this.key = key;
        if (select == 0) {
            if (storeOrderFragment01 != null) {
                storeOrderFragment01.setKey(key);
            }
        } else if (status != 0 && select >= 2) {
            if (storeOrderFragment03 != null) {
                storeOrderFragment03.setKey(key);
            }
        } else {
            if (storeOrderFragment02 != null) {
                storeOrderFragment02.setKey(key);
            }
        }
    }

    /**
     * Setting an empty keyword makes each of the first two existing children reload from page 1
     * without a filter.
     */
    public void refresh() {
        if (storeOrderFragment01 != null) {
            storeOrderFragment01.setKey("");
        }
        if (storeOrderFragment02 != null) {
            storeOrderFragment02.setKey("");
        }
    }

    /**
     * This outer segment bar is handed to every child, so a status-0 child can rewrite its titles
     * with counts.
     */
    public SegmentTabLayout mTabLayout02;

    public void setTabLayout(SegmentTabLayout mTabLayout) {
        this.mTabLayout02 = mTabLayout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ordermanger_partent);
        mTabLayout = (SlidingTabLayout) getViewById(R.id.mTablayout);
        mViewPager = getViewById(R.id.mViewPager);
        Resources res = getResources();
        // Status 1 uses the order_manger_title2 array and any other status uses
        // order_manger_title. The array length then sets how many pages the pager has.
        if (status == 1) {
            TITLE = res.getStringArray(R.array.order_manger_title2);
        } else {
            TITLE = res.getStringArray(R.array.order_manger_title);
        }
        ContentFragments tabFragments = new ContentFragments(getChildFragmentManager());
        mViewPager.setAdapter(tabFragments);
        mTabLayout.setViewPager(mViewPager);
        // Swiping between pages updates select in the same way a tab click does.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select = position;
            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The pager jumps without animation. select is updated on tab clicks and page
                // swipes, and setKey depends on it.
                mViewPager.setCurrentItem(position, false);
                select = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * FragmentPagerAdapter calls getItem only for a position that has no fragment in the child
     * manager yet, so a field is reassigned only when a new child is built.
     */
    private class ContentFragments extends FragmentPagerAdapter {
        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // With status 0, position 0 goes to the first field and every other position goes to
            // the second. Otherwise positions 0 and 1 go to the first two fields and 2 or more go
            // to the third.
            if (status == 0) {
                if (position == 0) {
                    storeOrderFragment01 = new StoreOrderFragment();
                    storeOrderFragment01.setStatus(status);
                    storeOrderFragment01.setPosition(position);
                    storeOrderFragment01.setPush(push);
                    storeOrderFragment01.setTabLayout(mTabLayout02);
                    return storeOrderFragment01;
                } else {
                    storeOrderFragment02 = new StoreOrderFragment();
                    storeOrderFragment02.setStatus(status);
                    storeOrderFragment02.setPosition(position);
                    storeOrderFragment02.setPush(push);
                    storeOrderFragment02.setTabLayout(mTabLayout02);
                    return storeOrderFragment02;
                }
            } else {
                if (position == 0) {
                    storeOrderFragment01 = new StoreOrderFragment();
                    storeOrderFragment01.setStatus(status);
                    storeOrderFragment01.setPosition(position);
                    storeOrderFragment01.setPush(push);
                    storeOrderFragment01.setTabLayout(mTabLayout02);
                    return storeOrderFragment01;
                } else if (position == 1) {
                    storeOrderFragment02 = new StoreOrderFragment();
                    storeOrderFragment02.setStatus(status);
                    storeOrderFragment02.setPush(push);
                    storeOrderFragment02.setPosition(position);
                    storeOrderFragment02.setTabLayout(mTabLayout02);
                    return storeOrderFragment02;
                } else {
                    storeOrderFragment03 = new StoreOrderFragment();
                    storeOrderFragment03.setStatus(status);
                    storeOrderFragment03.setPush(push);
                    storeOrderFragment03.setPosition(position);
                    storeOrderFragment03.setTabLayout(mTabLayout02);
                    return storeOrderFragment03;
                }
            }
        }

        @Override
        public int getCount() {
            // The page count follows the title array chosen in initView, so TITLE must be set
            // before the adapter is attached.
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }
}
