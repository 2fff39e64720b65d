/*
 * Fetches the sub-categories of the parent category passed in the intent and shows one swipeable
 * tab page per sub-category, with a drop-down grid of type options. onCreate wires the views and
 * calls request, which checks the network and then calls loadData. On a usable response, loadData
 * fills couponDatas (pages) and mListCategory (types), builds the type grid and TITLE, and only
 * then calls initView to install the pager and tab listeners. lastPostion (current page) and
 * typePostion (chosen type) are shared by every listener. Whenever either changes, a LiveListEvent
 * with load code 2 is posted on the default EventBus, carrying the type key and the page's
 * category id.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.CategoryData;
import com.torvarix.gingerpower.model.LiveVodCategoryModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播
 */

public class LiveVodListActivity extends BaseActivity {

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    LiveVodCateAdapter allTitleCouponAdapter;
    /**
     * True while the type grid and its dimmed background are shown; the right-hand button toggles
     * it, and choosing a tab or type closes the grid.
     */
    boolean openALL = false;
    Animation animation_in;
    Animation animation_out;
    RelativeLayout ll_view_bg;
    /**
     * Sub-categories from the response's cate list; index i is both tab i and pager page i,
     * parallel to TITLE.
     */
    List<CategoryData> couponDatas;
    /**
     * Tab labels; its length is the page count reported by ContentFragments.getCount.
     */
    private String[] TITLE;
    ContentFragments contentFragments;
    /**
     * Index of the page currently shown, so picking a type can send that page's category id.
     */
    private int lastPostion;
    /**
     * Index in mListCategory of the selected type; the default 0 matches item 0 being marked
     * selected in loadData.
     */
    private int typePostion;
    /**
     * Type options shown in the 3-column grid; the select flag of the chosen one is 1 and all
     * others are 0.
     */
    List<LiveCategoryTypeBean> mListCategory;
    /**
     * Parent category id from the intent, sent as the cate_id parameter of Live/vodSubCate.
     */
    private String cate_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livevod);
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
        mTitleBar.setTitleText(getIntent().getStringExtra("title"));
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        ll_view_bg = findViewById(R.id.ll_view_bg);
        // Toggles the type grid open or closed based on openALL.
        findViewById(R.id.rl_right_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!openALL) {
                    RemarkAnimation();
                } else {
                    hide();
                }
            }
        });
        // Tapping the dimmed area around the grid closes it.
        ll_view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        mRecyclerView = findViewById(R.id.recycler);

        // Three type options per row in a vertical grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        animation_in = AnimationUtils.loadAnimation(this, R.anim.dialog_push_up_in);
        animation_out = AnimationUtils.loadAnimation(this, R.anim.dialog_push_up_out);

        // Retry button shown by request when there is no network.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            cate_id = intent.getStringExtra("cate_id");
            L.e("1-----" + cate_id);
        }
        request();
    }


    /**
     * Fades in the background, slides the grid in and sets openALL, so the next tap on the toggle
     * button calls hide.
     */
    private void RemarkAnimation() {
        ll_view_bg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpan_in));
        ll_view_bg.setVisibility(View.VISIBLE);
        openALL = true;
        mRecyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_push_up_in));
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void hide() {
        openALL = false;
        mRecyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_push_up_out));
        mRecyclerView.setVisibility(View.GONE);
        // The background fade-out is posted 300 ms later, so it starts after the grid has begun
        // its slide-out rather than together with it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_view_bg.startAnimation(AnimationUtils.loadAnimation(LiveVodListActivity.this, R.anim.alpan_out));
                ll_view_bg.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * With a network, shows the loading view and starts loadData. Without one, shows the
     * no-network image, the message and the retry button, and sends no request.
     */
    public void request() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            loadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    /**
     * Must run only after loadData has filled couponDatas, TITLE and allTitleCouponAdapter,
     * because the pager adapter and both listeners index into them.
     */
    private void initView() {
        contentFragments = new LiveVodListActivity.ContentFragments(getSupportFragmentManager());
        mViewPager.setAdapter(contentFragments);
        mTabLayout.setViewPager(mViewPager);
        // A swipe records the new page and posts the selected type's key with that page's category
        // id.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                lastPostion = position;
                EventBus.getDefault().post(new LiveListEvent(2, mListCategory.get(typePostion).getKey(), couponDatas.get(position).getId()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                L.e("-1-1-1--" + position);
                lastPostion = position;
                // Tapping a tab posts the same event as a swipe, then jumps to the page without a
                // smooth scroll.
                EventBus.getDefault().post(new LiveListEvent(2, mListCategory.get(typePostion).getKey(), couponDatas.get(position).getId()));
                mViewPager.setCurrentItem(position, false);
                // Marks only the tapped sub-category as selected (1) and clears every other one
                // (0).
                for (int i = 0; i < couponDatas.size(); i++)
                    couponDatas.get(i).setSelect(0);
                couponDatas.get(position).setSelect(1);
                allTitleCouponAdapter.notifyDataSetChanged();
                // Closes the type grid if it is open, so picking a tab also dismisses it.
                if (openALL)
                    hide();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }


    /**
     * Posts cate_id to Live/vodSubCate. Pages are only built when the body is non-empty, status is
     * "1", and both the cate and type lists are non-empty; otherwise only the loading view is
     * hidden.
     */
    private void loadData() {
        OkHttpUtils.post("Live/vodSubCate")
                .params("cate_id", cate_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                        mLoading.setVisibility(View.GONE);
                        L.e("-1-1-1--" + body);
                        if (!StringUtils.isEmpty(body)) {
                            LiveVodCategoryModel categoryModel = Gsons.Builder().fromJson(body, LiveVodCategoryModel.class);
                            if (categoryModel.getStatus().equals("1")) {
                                if (categoryModel.getData().getCate().size() > 0) {
                                    couponDatas = categoryModel.getData().getCate();
                                    mListCategory = categoryModel.getData().getType();
                                    if (mListCategory != null && mListCategory.size() > 0) {
                                        // Preselects the first type so the grid highlights the
                                        // same type that typePostion 0 refers to.
                                        mListCategory.get(0).setSelect(1);
                                        allTitleCouponAdapter = new LiveVodCateAdapter(R.layout.all_coupon_item, mListCategory);
                                        allTitleCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                for (int i = 0; i < mListCategory.size(); i++)
                                                    mListCategory.get(i).setSelect(0);
                                                typePostion = position;
                                                mListCategory.get(position).setSelect(1);
                                                allTitleCouponAdapter.notifyDataSetChanged();

                                                EventBus.getDefault().post(new LiveListEvent(2, mListCategory.get(position).getKey(), couponDatas.get(lastPostion).getId()));
                                                hide();
                                            }
                                        });
                                        mRecyclerView.setAdapter(allTitleCouponAdapter);
                                        // Sized to the cate list, so for example three
                                        // sub-categories give three labels and three pages.
                                        TITLE = new String[couponDatas.size()];
                                        //传递数据
                                        for (int i = 0; i < couponDatas.size(); i++) {
                                            couponDatas.get(i).getVodnum();
                                            TITLE[i] = couponDatas.get(i).getCate_name();
                                        }
                                        initView();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates each page as a LiveVodListFragment for couponDatas' id at that position, using the
     * url "Live/vodlist" and type "0". Later type changes reach the pages only through the posted
     * events.
     */
    private class ContentFragments extends FragmentPagerAdapter {


        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LiveVodListFragment vf = new LiveVodListFragment();
            vf = LiveVodListFragment.newInstance(couponDatas.get(position).getId(), "Live/vodlist", "0");
            return vf;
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
