/*
 * Shows a two-tab contact picker. onCreate reads the yaoqing and tid extras, then initView wires
 * the title bar's left button to finish(). It puts a ContentFragments adapter on the ViewPager,
 * binds the SlidingTabLayout to that pager and opens the tab given by the position extra. Each tab
 * is a ContactFragment built from that tab's INDEX entry and the two extras.
 */
package com.netease.nim.uikit.business.contact.selector.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.fragment.ContactFragment;
import com.torvarix.gingerpower.views.Titlebar;

public class SelectContactActivity extends BaseActivity {

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private Titlebar mTitleBar;
    /**
     * TITLE and INDEX must keep the same length: getCount uses INDEX.length, and getPageTitle
     * indexes TITLE with the same position.
     */
    private String[] TITLE = new String[]{"直属成员","所有成员"};
    private int[] INDEX = new int[]{0,1};

    private int position;

    private boolean yaoqing;


    private String tid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_contact_order);

        // Both extras are read before initView so the adapter's fragments get them; yaoqing
        // defaults to false and tid is null when the extra is absent.
        yaoqing = getIntent().getBooleanExtra("yaoqing",false);
        tid = getIntent().getStringExtra("tid");
        initView();
    }

    private void initView() {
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
        mViewPager.setAdapter(new ContentFragments(getSupportFragmentManager()));
        // The adapter is set first because the tab layout builds its tabs from the pager's adapter
        // and page titles.
        mTabLayout.setViewPager(mViewPager);
        // Defaults to the first tab (0); ViewPager clamps a value outside 0..1 to the nearest
        // page.
        position = getIntent().getIntExtra("position", 0);
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class ContentFragments extends FragmentPagerAdapter {

        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh fragment, so page 1 gets INDEX[1] = 1 together with the
            // activity's yaoqing and tid.
            return new ContactFragment().newInstance(INDEX[position],yaoqing,tid);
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
