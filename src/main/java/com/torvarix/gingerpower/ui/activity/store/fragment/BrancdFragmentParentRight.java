/*
 * Same tab-and-pager arrangement as the left-hand parent but with BranchFragmentChildRight pages
 * and titles from getTITLE_RIGHT. onAttach loads titles, initView wires tabs to the pager, and
 * RefreshData replaces titles, reloads existing child pages and switches page. The adapter keeps
 * page references in fragment01 and fragment02 for those reloads.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.ui.activity.store.branch.MyBranchStoreActivity;
import com.torvarix.gingerpower.views.CustomViewPager;

import java.util.ArrayList;

public class BrancdFragmentParentRight extends BaseFragment {

    private CustomViewPager mViewPager;
    private CommonTabLayout mTablayout;

    /**
     * Stays null until onAttach; initView builds nothing if the host returns null.
     */
    private String[] TITLE ;
    /**
     * Two types only, so a third title would index past the end in getItem.
     */
    private int[] TYPE = new int[]{0, 1};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private BranchFragmentChildRight fragment01;
    private BranchFragmentChildRight fragment02;
    private int select=0;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Host must be MyBranchStoreActivity or the cast throws.
        TITLE =((MyBranchStoreActivity)context).getTITLE_RIGHT();
    }

     /**
      * Depends on mViewPager from initView; returns early when not attached.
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
         // Tabs are rebuilt from scratch so stale titles from a longer previous list do not
         // linger.
         mTabEntities.clear();
         for (int i = 0; i < TITLE.length; i++) {
             mTabEntities.add(new TabEntity(TITLE[i]));
         }
         mTablayout.setTabData(mTabEntities);

         if(fragment01!=null){
             fragment01.RefreshData();
         }
        if(fragment02!=null){
             fragment02.RefreshData();
         }
         // Here the adapter is notified after the tabs and child refresh, so the page count
         // updates just before the jump.
         mViewPager.getAdapter().notifyDataSetChanged();
         // Switches page without animation; select must index the new titles.
         mViewPager.setCurrentItem(select, false);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_branch_update2);
        mTablayout = getViewById(R.id.mTablayout);

        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if(TITLE!=null){
            for (int i = 0; i < TITLE.length; i++) {
                mTabEntities.add(new TabEntity(TITLE[i]));
            }
            mTablayout.setTabData(mTabEntities);
            // The pager and its adapter are only created when titles exist.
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
            // Position 0 fills fragment01; any other position fills fragment02 using
            // TYPE[position].
            if(position==0){
                fragment01 = BranchFragmentChildRight.newInstance(TYPE[position]);
                return fragment01;
            }else{
                fragment02 = BranchFragmentChildRight.newInstance(TYPE[position]);
                return fragment02;
            }
        }


        /**
         * Overwrites the stored references with whatever instance the base adapter returns,
         * including a restored one that bypassed getItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if(position==0){
                fragment01 = (BranchFragmentChildRight) item;
            }else{
                fragment02 = (BranchFragmentChildRight) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Page count follows TITLE, so RefreshData with a different length changes how many
            // pages show.
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }
}
