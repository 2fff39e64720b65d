/*
 * Lists the user's coupon categories, fetched from the server, as tabs over a ViewPager, and also
 * as a three-column grid overlay that opens from a header button. onCreate wires the views and
 * calls request, which checks the network and calls loadData. On a successful response loadData
 * builds the grid adapter and the tab titles, and only then calls initView to attach the pager
 * adapter. Tab selection and grid clicks share couponDatas and keep exactly one entry's select
 * flag at 1. Both close the overlay through hide, with openALL tracking whether it is open.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.AllTitleCouponAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.CategoryData;
import com.torvarix.gingerpower.model.CouponData;
import com.torvarix.gingerpower.model.CouponEvent;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentCoupon;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WareHouseNewRecordActivity extends BaseActivity {

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private Titlebar mTitleBar;
    /**
     * One label per category in the form name(number), built in loadData; ContentFragments reads
     * its length, so the pager adapter must not be attached before it exists.
     */
    private String[] TITLE;
    ContentFragments contentFragments;
    /**
     * Category list from the last successful response; null until then, and read by the tab
     * listener, the grid click listener and the pager adapter.
     */
    List<CategoryData> couponDatas;
    AllTitleCouponAdapter allTitleCouponAdapter;
    RelativeLayout ll_view_bg;
    Animation animation_in;
    Animation animation_out;
    private int position;
    /**
     * True while the grid overlay is shown; hide's delayed step checks it so that reopening within
     * 300 ms keeps the background visible.
     */
    boolean openALL = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so Info receives CouponEvents
        // only while this screen is alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_coupon);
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
        position = getIntent().getIntExtra("position", 0);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        ll_view_bg = findViewById(R.id.ll_view_bg);
        // The header button toggles the overlay: when closed it fades the background in, sets
        // openALL, then slides the grid in; when open it calls hide.
        findViewById(R.id.rl_right_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openALL) {
                    hide();
                } else {
                    ll_view_bg.startAnimation(AnimationUtils.loadAnimation(WareHouseNewRecordActivity.this, R.anim.alpan_in));
                    ll_view_bg.setVisibility(View.VISIBLE);
                    openALL = true;
                    mRecyclerView.startAnimation(AnimationUtils.loadAnimation(WareHouseNewRecordActivity.this, R.anim.top_push_up_in));
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        ll_view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // The click listeners above use mRecyclerView only when clicked, which happens after this
        // assignment.
        mRecyclerView = findViewById(R.id.recycler);
        // Three columns, so for example seven categories fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        animation_in = AnimationUtils.loadAnimation(WareHouseNewRecordActivity.this, R.anim.dialog_push_up_in);
        animation_out = AnimationUtils.loadAnimation(WareHouseNewRecordActivity.this, R.anim.dialog_push_up_out);
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        // Initial load; the tv_refresh_data button repeats this call after a failure.
        request();
    }
    /**
     * Clears the flag first, slides the grid out at once, and fades the background out only after
     * 300 ms, giving the grid animation time to play.
     */
    private void hide() {
        openALL = false;
        mRecyclerView.startAnimation(AnimationUtils.loadAnimation(WareHouseNewRecordActivity.this, R.anim.top_push_up_out));
        mRecyclerView.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, if the button reopens the overlay 100 ms after hide, openALL is
                // true again and this step returns without removing the background.
                if (openALL) {
                    return;
                }
                ll_view_bg.startAnimation(AnimationUtils.loadAnimation(WareHouseNewRecordActivity.this, R.anim.alpan_out));
                ll_view_bg.setVisibility(View.GONE);
            }
        }, 300);

    }

    /**
     * With a network, it shows the loading view and hides the empty state and retry button before
     * loading; loadData's callback hides the loading view again. Without one, it shows the
     * no-network image, message and retry button instead.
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
     * Runs only after loadData has filled couponDatas and TITLE. Each successful load creates a
     * fresh pager adapter and rebinds the tab layout to it.
     */
    private void initView() {
        contentFragments = new ContentFragments(getSupportFragmentManager());
        mViewPager.setAdapter(contentFragments);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // False switches pages without the scroll animation.
                mViewPager.setCurrentItem(position, false);
                // Clears every flag before marking the chosen one, so the grid highlight always
                // matches the selected tab.
                for (int i = 0; i < couponDatas.size(); i++) {
                    couponDatas.get(i).setSelect(0);
                }
                couponDatas.get(position).setSelect(1);
                allTitleCouponAdapter.notifyDataSetChanged();
                if (openALL) {
                    hide();
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * Posts type=all to the coupon list endpoint. The callback hides the loading view for every
     * response, including an empty body.
     */
    private void loadData() {
        PostRequest postRequest = OkHttpUtils.post("Coupon/couponCardList").params("type", "all");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    TResultWrapper<CouponData> tResultWrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<CouponData>>() {
                    });
                    // Proceeds only on status 1 with a non-empty category list; otherwise the
                    // screen is left without tabs, and the empty state stays hidden as request set
                    // it.
                    if (tResultWrapper.getStatus() == 1 && tResultWrapper.getData().getCategory() != null && tResultWrapper.getData().getCategory().size() > 0) {
                        couponDatas = tResultWrapper.getData().getCategory();
                        if (couponDatas != null && couponDatas.size() > 0) {
                            // The first category is preselected to match the pager's initial page
                            // 0.
                            couponDatas.get(0).setSelect(1);
                            allTitleCouponAdapter = new AllTitleCouponAdapter(R.layout.all_coupon_item, couponDatas);
                            allTitleCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    for (int i = 0; i < couponDatas.size(); i++) {
                                        couponDatas.get(i).setSelect(0);
                                    }
                                    couponDatas.get(position).setSelect(1);
                                    allTitleCouponAdapter.notifyDataSetChanged();
                                    mTabLayout.setCurrentTab(position);
                                    hide();
                                }
                            });
                            mRecyclerView.setAdapter(allTitleCouponAdapter);
                            // Each title combines a category's name and number, e.g. name "Cash"
                            // and number "3" give "Cash(3)".
                            TITLE = new String[couponDatas.size()];
                            for (int i = 0; i < couponDatas.size(); i++) {
                                String number = couponDatas.get(i).getNumber();
                                String name = couponDatas.get(i).getName();
                                TITLE[i] = name + "(" + number + ")";
                            }
                            initView();
                        }
                    }


                }

            }
        });
    }

    /**
     * The page count comes from TITLE, and each page is built from its category's cat_type, so
     * TITLE and couponDatas must have the same length.
     */
    private class ContentFragments extends FragmentPagerAdapter {

        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FragmentCoupon fragmentCoupon = new FragmentCoupon();
            // newInstance is called on a throwaway instance; the position and the category's
            // cat_type are what distinguish each page.
            return fragmentCoupon.newInstance(position, couponDatas.get(position).getCat_type());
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

    /**
     * Runs on the main thread. Status 2034 posts MainUIEvent 2002 and status 2035 posts 12002;
     * both close this screen, and other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(CouponEvent event) {
        if (event != null) {
            if (event.getStatus() == 2034) {
                EventBus.getDefault().post(new MainUIEvent(2002));
                finish();
            } else if (event.getStatus() == 2035) {
                EventBus.getDefault().post(new MainUIEvent(12002));
                finish();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy matches the registration in onCreate and stops
        // further event delivery to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
