/*
 * Hosts a tabbed order list in which each tab is an OrderFragment built from one entry of the
 * order_num integer array, titled from the order_title string array. SlidingTabLayout is bound to
 * the ViewPager, and the intent extra "position" picks the starting tab. The right title-bar
 * action opens OrderSearchActivity. The activity is registered with EventBus from onCreate until
 * onDestroy so that a MainUIEvent with status 2002 can close it.
 */
package com.torvarix.gingerpower.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.ui.fragment.OrderFragment;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends BaseActivity {

    private String[] TITLE;
    private int[] INDEX ;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private Titlebar mTitleBar;
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Registration here is matched by the unregister in onDestroy; dropping either side would
        // leave a stale subscriber or miss the close event.
        EventBus.getDefault().register(this);
        initView();


    }
    @TargetApi(Build.VERSION_CODES.M)
    private void initView() {
        mTabLayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
        mTitleBar = findViewById(R.id.mTitleBar);

        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){

            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }


            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();

                startActivity(new Intent(OrderActivity.this,OrderSearchActivity.class));

            }
        });

        Resources resources = getResources();
        // TITLE and INDEX must be loaded before the adapter is attached, because the adapter reads
        // them as soon as the pager asks for pages.
        TITLE = resources.getStringArray(R.array.order_title);
        INDEX = resources.getIntArray(R.array.order_num);

        mViewPager.setAdapter(new ContentFragments(getSupportFragmentManager()));
        mTabLayout.setViewPager(mViewPager);
        // With no "position" extra, the first tab (index 0) is shown; a value past the last tab is
        // left to ViewPager's own clamping.
        position = getIntent().getIntExtra("position",0);
        mViewPager.setCurrentItem(position);

    }

    private class ContentFragments extends FragmentPagerAdapter {
        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is made from the order-type number at the same index, so for example the
            // third tab gets OrderFragment.newInstance(INDEX[2]).
            return OrderFragment.newInstance(INDEX[position]);
        }

        @Override
        public int getCount() {
            // The page count comes from INDEX alone, so TITLE needs at least as many entries or
            // getPageTitle would throw for the extra pages.
            return INDEX.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position] ;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Closes this screen when the 2002 event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent mainUIEvent) {
        if (mainUIEvent != null) {
            switch (mainUIEvent.getStatus()) {
                case 2002:
                    finish();
                    break;

            }
        }
    }
}
