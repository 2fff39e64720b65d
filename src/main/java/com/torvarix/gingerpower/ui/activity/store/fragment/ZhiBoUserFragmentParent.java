/*
 * Hosts two ZhiBoUserFragment pages in a ViewPager, with two title TextViews acting as a tab
 * switch. initView reads the page titles from a string array and attaches ContentFragments.
 * ContentFragments creates each child with this fragment's status and the child's page index.
 * initView also wires the title clicks and page changes so that the selected title gets the
 * main-color style and the other one the gray style. status must be set before the pager creates
 * its children, because it is copied into each child only once.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.views.ViewPagerForScrollView;

public class ZhiBoUserFragmentParent extends BaseFragment {
    private SlidingTabLayout mTabLayout;
    private ViewPagerForScrollView mViewPager;
    /**
     * TITLE comes from the zhibo_user_title array and sets the page count. getItem only tells
     * index 0 apart from every other index.
     */
    private String[] TITLE ;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * These hold the most recent instance that getItem created for each page.
     */
    private ZhiBoUserFragment zhiBoUserFragment01, zhiBoUserFragment02;
    int status;
    private TextView tv_title01, tv_title02;
    /**
     * status is read only inside getItem, so a change made after the children exist does not reach
     * them.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * select records the index of the last title clicked. Swipes change the page without updating
     * it.
     */
    int select = 0;
    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ordermanger_partent2);
        mTabLayout = getViewById(R.id.mTablayout);
        mViewPager = getViewById(R.id.mViewPager);

        TITLE = getResources().getStringArray(R.array.zhibo_user_title);
        // The adapter uses the child fragment manager, so the pages are nested inside this
        // fragment.
        mViewPager.setAdapter(new ContentFragments(getChildFragmentManager()));
        tv_title01 = getViewById(R.id.tv_title01);
        tv_title02 = getViewById(R.id.tv_title02);
        // A title click jumps to its page without animation and restyles both titles. When the
        // page actually changes, the pager also fires onPageSelected, which applies the same
        // styles.
        tv_title01 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0, false);
                select =0;
                tv_title01.setTextColor(getActivity().getResources().getColor(R.color.white_double));
                tv_title01.setBackground(getActivity().getResources().getDrawable(R.drawable.maincolor_rectangle_bg));
                tv_title02.setTextColor(getActivity().getResources().getColor(R.color.colorTextG4));
                tv_title02.setBackground(getActivity().getResources().getDrawable(R.drawable.gray_btn_bg_sp05));
            }
        });
        tv_title02 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1, false);
                select =1;
                tv_title02.setTextColor(getActivity().getResources().getColor(R.color.white_double));
                tv_title02.setBackground(getActivity().getResources().getDrawable(R.drawable.maincolor_rectangle_bg));
                tv_title01.setTextColor(getActivity().getResources().getColor(R.color.colorTextG4));
                tv_title01.setBackground(getActivity().getResources().getDrawable(R.drawable.gray_btn_bg_sp05));
            }
        });

        // Swipes only reach this listener, so it keeps the title styles in step with the visible
        // page: index 0 highlights the first title and any other index the second.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    tv_title01.setTextColor(getActivity().getResources().getColor(R.color.white_double));
                    tv_title01.setBackground(getActivity().getResources().getDrawable(R.drawable.maincolor_rectangle_bg));
                    tv_title02.setTextColor(getActivity().getResources().getColor(R.color.colorTextG4));
                    tv_title02.setBackground(getActivity().getResources().getDrawable(R.drawable.gray_btn_bg_sp05));
                }else {
                    tv_title02.setTextColor(getActivity().getResources().getColor(R.color.white_double));
                    tv_title02.setBackground(getActivity().getResources().getDrawable(R.drawable.maincolor_rectangle_bg));
                    tv_title01.setTextColor(getActivity().getResources().getColor(R.color.colorTextG4));
                    tv_title01.setBackground(getActivity().getResources().getDrawable(R.drawable.gray_btn_bg_sp05));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    private class ContentFragments extends FragmentPagerAdapter {

        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when the manager has no fragment for that index
         * yet. Each new child gets status and its index, which it turns into type live for 0 and
         * vod otherwise.
         */
        @Override
        public Fragment getItem(int position) {
            if(position==0){
                zhiBoUserFragment01 = new ZhiBoUserFragment();
                zhiBoUserFragment01.setStatus(status);
                zhiBoUserFragment01.setPosition(position);
                return zhiBoUserFragment01;
            }else{
                zhiBoUserFragment02 = new ZhiBoUserFragment();
                zhiBoUserFragment02.setStatus(status);
                zhiBoUserFragment02.setPosition(position);
                return zhiBoUserFragment02;
            }
        }

        @Override
        public int getCount() {
            // The count and the titles both come from TITLE, so getPageTitle expects a position
            // within its length.
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }
}
