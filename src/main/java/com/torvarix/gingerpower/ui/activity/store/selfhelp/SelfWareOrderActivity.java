/*
 * Hosts a tabbed list of self-service orders. initView loads parallel title and index arrays from
 * resources, ContentFragments builds one SelfOrderListFragment per index, and the tab strip
 * follows the ViewPager. The launching intent picks the starting tab and whether the second tab
 * gets a dot. The activity listens on EventBus between onCreate and onDestroy and finishes itself
 * on two MainUIEvent status values.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.ui.activity.OrderSearchActivity;
import com.torvarix.gingerpower.ui.activity.store.fragment.SelfOrderListFragment;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfWareOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_ware);
        // This registration pairs with the unregister in onDestroy; MainUi receives events on the
        // main thread.
        EventBus.getDefault().register(this);
        initView();
    }

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * TITLE and INDEX are read together by position, so the title array needs at least as many
     * entries as INDEX.
     */
    private String[] TITLE;
    private int[] INDEX;

    @TargetApi(23)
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

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                // The right title button opens the order search screen on top of this one.
                startActivity(new Intent(SelfWareOrderActivity.this, OrderSearchActivity.class));
            }
        });
        final Resources resources = getResources();
        TITLE = resources.getStringArray(R.array.self_order_title);
        INDEX = resources.getIntArray(R.array.self_order_num);
        mViewPager.setAdapter(new ContentFragments(getSupportFragmentManager()));
        mTabLayout.setViewPager(mViewPager);
        // A missing extra selects tab 0; the value is used directly as a pager index.
        position = getIntent().getIntExtra("position", 0);
        mViewPager.setCurrentItem(position);
        num = getIntent().getStringExtra("num");
        // The badge on tab 1 is touched only when num is present. "0" hides it, and any other
        // value, e.g. "3", shows a plain dot rather than the number. The margin and colour apply
        // in both cases, and a null or empty num leaves the tab as laid out.
        if (!StringUtils.isEmpty(num)){
            if (!num.equals("0")){
                mTabLayout.showDot(1);
            }else{
                mTabLayout.hideMsg(1);
            }
            mTabLayout.setMsgMargin(1, 10, 5);
            MsgView msgView = mTabLayout.getMsgView(1);
            if (msgView != null) {
                msgView.setBackgroundColor(Color.parseColor("#00a43e"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class ContentFragments extends FragmentPagerAdapter {
        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SelfOrderListFragment fragment = new SelfOrderListFragment();
            // Each page's fragment is built from the INDEX entry at its position; for example,
            // position 2 gets INDEX[2].
            return SelfOrderListFragment.newInstance(INDEX[position]);
        }

        @Override
        public int getCount() {
            // The page count follows INDEX, not TITLE.
            return INDEX.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }

    private String num;
    private int position;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (event != null) {
            // Status 2002 or 2024 closes the screen; other statuses and null events are ignored.
            if (event.getStatus() == 2002) {
                finish();
            }
            if (event.getStatus() == 2024) {
                finish();
            }
        }
    }

}
