/*
 * Shows a tabbed screen of after-sale lists with one page per entry in a resource array. onCreate
 * loads tab titles and integer codes from two resource arrays and builds one AfterSaleFragment
 * page per code. It then binds the sliding tab strip to the pager and jumps, without animation, to
 * the page given by the "position" extra. Tapping a tab switches pages without animation, and the
 * title bar's left button closes the screen.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.views.Titlebar;

public class AfterSaleActivity extends BaseActivity {

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * TITLE and INDEX are parallel arrays, where entry i of each describes page i; the page count
     * comes from INDEX alone, so TITLE needs at least as many entries.
     */
    private String TITLE[];
    private int INDEX[];
    private Titlebar mTitleBar;
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale);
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
        // The arrays must be loaded before the adapter is set, because the adapter reads INDEX for
        // its page count as soon as it is attached.
        Resources res = getResources();
        TITLE = res.getStringArray(R.array.after_sale_title);
        INDEX = res.getIntArray(R.array.after_sale_num);
        mViewPager.setAdapter(new ContentFragments(getSupportFragmentManager()));
        // Bound after the adapter is set so the tab strip is built from the adapter's pages and
        // titles.
        mTabLayout.setViewPager(mViewPager);
        // Callers choose the opening tab through this extra; when it is absent the first page (0)
        // is shown.
        position = getIntent().getIntExtra("position", 0);
        mViewPager.setCurrentItem(position, false);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private class ContentFragments extends FragmentPagerAdapter {

        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page i receives the code stored at INDEX[i], not the position itself, so reordering
            // the resource array changes which list each tab shows.
            return AfterSaleFragment.newInstance(INDEX[position]);
        }

        @Override
        public int getCount() {
            return INDEX.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }
}
