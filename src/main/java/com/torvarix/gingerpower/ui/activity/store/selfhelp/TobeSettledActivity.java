/*
 * Hosts settlement-list fragments in a ViewPager driven by a SlidingTabLayout. Tab titles and the
 * integer passed to each TobeSettledFragment come from two parallel resource arrays,
 * after_sale_title2 and after_sale_num2, indexed by page position. The adapter reports a single
 * page, so only the first title and the first number are read.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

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
import com.torvarix.gingerpower.ui.fragment.TobeSettledFragment;
import com.torvarix.gingerpower.views.Titlebar;

public class TobeSettledActivity extends BaseActivity {
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private Titlebar mTitleBar;
    private String[] TITLE;
    private int[] INDEX;
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tobesettled);
        // 获取控件对象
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
        // 获取资源
        Resources resources = getResources();
        TITLE = resources.getStringArray(R.array.after_sale_title2);
        INDEX = resources.getIntArray(R.array.after_sale_num2);

        // 初始化
        mViewPager.setAdapter(new ContentFragments(getSupportFragmentManager()));
        // The adapter set just above must already be in place here, because the tab layout builds
        // its tabs from the adapter's count and page titles when it is attached.
        mTabLayout.setViewPager(mViewPager);

        position = getIntent().getIntExtra("position", 0);

        // A tab tap jumps straight to the matching page by calling setCurrentItem with false,
        // which turns off the slide animation; reselecting the current tab does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // 切换Fragment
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

            new TobeSettledFragment();
            // Each page's fragment gets INDEX at the same position, so page 0 gets INDEX[0];
            // FragmentPagerAdapter calls getItem only when the FragmentManager does not already
            // hold a fragment for that page.
            return TobeSettledFragment.newInstance(INDEX[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }

        @Override
        public int getCount() {
            // Fixed at one page whatever the array lengths, so getItem and getPageTitle only ever
            // see position 0.
            return 1;
        }
    }
}
