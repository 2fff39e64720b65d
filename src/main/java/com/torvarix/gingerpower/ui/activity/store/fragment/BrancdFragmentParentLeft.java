/*
 * Hosts a tab strip above a pager of up to three BranchFragmentChildLeft pages, one per title
 * supplied by the host MyBranchStoreActivity. onAttach pulls the titles, initView builds tabs and
 * the adapter, and tab taps move the pager. RefreshData later swaps in new titles, rebuilds tabs,
 * tells each existing child page to reload and jumps to a chosen page. The adapter records page
 * instances in fragment01–03 so RefreshData can reach them.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.ui.activity.store.branch.MyBranchStoreActivity;
import com.torvarix.gingerpower.views.CustomViewPager;

import java.util.ArrayList;

public class BrancdFragmentParentLeft extends BaseFragment {

    private CustomViewPager mViewPager;
    private CommonTabLayout mTablayout;
    private ImageView iv_shuaixuan;
    /**
     * Placeholder titles that onAttach replaces; getCount and getPageTitle read this array, so its
     * length is the page count.
     */
    private String[] TITLE = new String[]{"普通顾客", "直属分店", "所有分店"};
    /**
     * Maps page position to the type passed to each child; only three entries, so more than three
     * titles would fail in getItem.
     */
    private int[] TYPE = new int[]{0, 1, 2};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private BranchFragmentChildLeft fragment01;
    private BranchFragmentChildLeft fragment02;
    private BranchFragmentChildLeft fragment03;
    private int select=0;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast requires the host to be MyBranchStoreActivity; any other host throws
        // ClassCastException.
        TITLE =((MyBranchStoreActivity)context).getTITLE_LEFT();
    }

    /**
     * Must run after initView has set mViewPager, which only happens when titles were non-null;
     * returns silently when the fragment is detached.
     */
    public void RefreshData(String[] listStr,int select){
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        TITLE = listStr;
        this.select = select;
        // Called after TITLE changes so getCount reflects the new length before pages are
        // repositioned.
        mViewPager.getAdapter().notifyDataSetChanged();
        mTabEntities.clear();
        for (int i = 0; i < TITLE.length; i++) {
            mTabEntities.add(new TabEntity(TITLE[i]));
        }
        mTablayout.setTabData(mTabEntities);

        // Only pages already created are refreshed; pages not yet instantiated pick up state when
        // first built.
        if(fragment01!=null){
            fragment01.RefreshData();
        }
        if(fragment02!=null) {
            fragment02.RefreshData();
        }
        if(fragment03!=null) {
            fragment03.RefreshData();
        }
        // No smooth scroll; select must be a valid index into the new titles.
        mViewPager.setCurrentItem(select, false);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_branch_update01);
        mTablayout = getViewById(R.id.mTablayout);
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
       // With null titles neither tabs nor pager adapter are set up, leaving mViewPager null.
       if(TITLE!=null){
            for (int i = 0; i < TITLE.length; i++) {
                mTabEntities.add(new TabEntity(TITLE[i]));
            }
             // setTabData is skipped for an empty title array.
             if(mTabEntities.size()>0){
                 mTablayout.setTabData(mTabEntities);
             }
             mViewPager = getViewById(R.id.mViewPager);
             mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
                 @Override
                 public void onTabSelect(int position) {
                     mViewPager.setCurrentItem(position, false);
                 }

                 @Override
                 public void onTabReselect(int position) {

                 }
             });
             // Child fragment manager ties the page fragments' lifetime to this fragment rather
             // than to the activity.
             mViewPager.setAdapter(new ContentFragments(getChildFragmentManager()));
        }
    }


    @Override
    protected void setListener() {
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {

    }


    private class ContentFragments extends FragmentPagerAdapter {

        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 and 1 get their own slots; every other position falls into fragment03
            // with TYPE[position].
            if(position==0){
                fragment01 = BranchFragmentChildLeft.newInstance(TYPE[position]);
                return fragment01;
            }else if(position==1){
                fragment02 = BranchFragmentChildLeft.newInstance(TYPE[position]);
                return fragment02;
            }
            else {
                fragment03 = BranchFragmentChildLeft.newInstance(TYPE[position]);
                return fragment03;
            }
            }


        /**
         * FragmentPagerAdapter can hand back an already attached fragment without calling getItem,
         * for example after restore, so the references are refreshed here too.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                fragment01 = (BranchFragmentChildLeft) f;
            } else if (position == 1) {
                fragment02 = (BranchFragmentChildLeft) f;
            } else {
                fragment03 = (BranchFragmentChildLeft) f;
            }
            return f;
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
