/*
 * Shows a tabbed pager of coupon categories fetched from the server, plus a pull-down grid that
 * lists the same categories as a second way to switch tabs. onCreate wires the views and calls
 * request, which checks connectivity and then either shows the loading view and calls loadData, or
 * shows the offline panel with a retry button. loadData's callback stores the categories in
 * couponDatas, builds the grid adapter and the TITLE array, and only then calls initView, which
 * attaches the pager adapter and the tab listener that read them. The openALL flag tracks whether
 * the grid overlay is open, and every way of closing it goes through hide.
 */
package com.torvarix.gingerpower.ui.activity;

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

public class MyPicturesActivity extends BaseActivity {

    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    ContentFragments contentFragments;
    /**
     * One label per category, built in loadData as the name followed by the number in parentheses;
     * for example, a category named A with number 3 becomes "A(3)". Its length sets the pager's
     * page count.
     */
    private String[] TITLE;
    /**
     * Category list from the last successful response. The entry whose select is 1 is the one
     * highlighted in the grid. Each selection change first clears every entry to 0 and then sets
     * the chosen index to 1.
     */
    List<CategoryData> couponDatas;
    AllTitleCouponAdapter allTitleCouponAdapter;
    private Titlebar mTitleBar;
    private int position;
    RelativeLayout ll_view_bg;
    Animation animation_in;
    Animation animation_out;
    /**
     * True while the category grid and its dimmed background are showing. The toggle button and
     * the tab listener read it to decide whether to call hide.
     */
    boolean openALL = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets Info receive CouponEvent posts; onDestroy removes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_pictures);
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

        findViewById(R.id.rl_right_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles the overlay. When the overlay is open it closes through hide.
                // Otherwise the background fades in and the grid slides in, and openALL is set so
                // the next press closes it.
                if (openALL) {
                    hide();
                } else {
                    ll_view_bg.startAnimation(AnimationUtils.loadAnimation(MyPicturesActivity.this, R.anim.alpan_in));
                    ll_view_bg.setVisibility(View.VISIBLE);
                    openALL = true;

                    // mRecyclerView is assigned further down in onCreate, but this listener only
                    // runs on a click after onCreate has returned, so it is set by then.
                    mRecyclerView.startAnimation(AnimationUtils.loadAnimation(MyPicturesActivity.this, R.anim.top_push_up_in));
                    mRecyclerView.setVisibility(View.VISIBLE);
                }

            }
        });
        // Tapping the dimmed area outside the grid closes the overlay.
        ll_view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        mRecyclerView = findViewById(R.id.recycler);
        // Three-column vertical grid of category buttons.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        animation_in = AnimationUtils.loadAnimation(this, R.anim.dialog_push_up_in);
        animation_out = AnimationUtils.loadAnimation(this, R.anim.dialog_push_up_out);


        // Retry runs request again, which repeats the connectivity check before fetching.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });

        RelativeLayout rl_save_picture = findViewById(R.id.rl_save_picture);
        TextView tv_save_picture = findViewById(R.id.tv_save_picture);
        tv_save_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        request();
    }

    /**
     * Closes the overlay in two stages: the grid slides out at once, and the background fades out
     * 300 ms later, so the background stays behind the grid while the grid animates away.
     */
    private void hide() {
        openALL = false;
        mRecyclerView.startAnimation(AnimationUtils.loadAnimation(MyPicturesActivity.this, R.anim.top_push_up_out));
        mRecyclerView.setVisibility(View.GONE);

        // new Handler() binds to the calling thread's looper. hide is called from click and tab
        // listeners on the main thread, so the delayed fade also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_view_bg.startAnimation(AnimationUtils.loadAnimation(MyPicturesActivity.this, R.anim.alpan_out));
                ll_view_bg.setVisibility(View.GONE);
            }
        }, 300);
    }



    /**
     * When offline, nothing is fetched; the no-data panel shows the no-network image, the message
     * and the retry button. When online, the loading view is shown and the no-data panel hidden,
     * and loadData's callback hides the loading view again.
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

    private void initView() {

        // Needs couponDatas, TITLE and allTitleCouponAdapter already set by loadData, because the
        // pager adapter and the tab listener read all three.
        contentFragments = new ContentFragments(getSupportFragmentManager());
        mViewPager.setAdapter(contentFragments);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switches page without smooth scrolling. The grid highlight then follows the tab
                // by clearing every select flag and setting the chosen one, and the overlay closes
                // if it is open.
                mViewPager.setCurrentItem(position, false);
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
     * Pager adapter with one FragmentCoupon per category. The page count comes from TITLE and each
     * page's category type comes from couponDatas. Both are built from the same list, so their
     * indexes line up.
     */
    private class ContentFragments extends FragmentPagerAdapter {
        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentCoupon.newInstance(position, couponDatas.get(position).getCat_type());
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

    private void loadData() {
        // Posts type=all to the coupon card list endpoint. Every reply hides the loading view, but
        // pages are built only when the body is non-empty, status is 1 and the category list has
        // entries; otherwise nothing further changes on screen.
        OkHttpUtils.post("Coupon/couponCardList").params("type", "all").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {

                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(body)) {
                    TResultWrapper<CouponData> wrapper = JSON.parseObject(body, new TypeReference<TResultWrapper<CouponData>>() {
                    });
                    if (wrapper.getStatus() == 1) {
                        if (wrapper.getData().getCategory().size() > 0) {
                            couponDatas = wrapper.getData().getCategory();
                            if (couponDatas == null || couponDatas.size() <= 0) {
                                return;
                            }
                            // Marks the first category as selected so the grid highlights the same
                            // entry as the pager, which starts on page 0.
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

                            // Sized to the list so that TITLE and couponDatas share indexes.
                            TITLE = new String[couponDatas.size()];
                            for (int i = 0; i < couponDatas.size(); i++) {
                                String number = couponDatas.get(i).getNumber();
                                String name = couponDatas.get(i).getName();

                                TITLE[i] = name + "(" + number + ")";

                            }
                            // Runs last because the pager adapter and the tab listener need TITLE
                            // and the grid adapter to exist.
                            initView();
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles CouponEvent on the main thread. Statuses 2034 and 2035 each post a different
     * MainUIEvent code and close this screen; a null event or any other status is ignored.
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
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
