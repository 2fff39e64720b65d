/*
 * Shows join records in two tabs, single participation and group participation, and each page is a
 * JoinRecordFragment built for type 0 or 1. The tab titles and fragment types are parallel arrays
 * read with the same position. Tapping a tab moves the pager to that page, and the title bar's
 * left button closes the screen.
 */
package com.torvarix.gingerpower.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.ui.fragment.JoinRecordFragment;
import com.torvarix.gingerpower.views.CustomViewPager;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;

//参团记录
public class JoinRecordActivity extends BaseActivity {

    private CustomViewPager mViewPager;
    private CommonTabLayout mTabLayout;

    /**
     * TITLE and TYPE must keep the same length and order. Position i shows TITLE[i] and loads the
     * fragment for TYPE[i], and getCount uses the length of TITLE.
     */
    private String[] TITLE = new String[]{"单人参与", "拼团参与"};
    private int[] TYPE = {0, 1};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_record);
        initView();

    }

    private void initView() {
        // mTitleBar is inherited from BaseActivity. The delegate runs the default left-button
        // handling first and then closes this screen.
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        mViewPager = findViewById(R.id.mViewPager);
        mTabLayout = findViewById(R.id.mTablayout);
        for (int i = 0; i < TITLE.length; i++) {
            mTabEntities.add(new TabEntity(TITLE[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager to the matching page, and reselecting the current tab
                // does nothing.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The adapter is created with the support FragmentManager, so the FragmentManager holds
        // the page fragments.
        mViewPager.setAdapter(new ContentFragments(getSupportFragmentManager()));
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * position yet.
     */
    private class ContentFragments extends FragmentPagerAdapter {

        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 creates the fragment for type 0 (single participation), and position 1
            // creates it for type 1 (group participation).
            return JoinRecordFragment.newInstance(TYPE[position]);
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
