/*
 * Shows the user's coupons grouped by category. onCreate wires the title bar, a dropdown grid of
 * all categories behind a dimmed background, and a retry button, then calls request(), which
 * checks connectivity before loadData() posts for the category list. A successful reply fills the
 * grid adapter and the TITLE array, then initView() attaches the pager, whose pages are
 * FragmentCoupon instances built from each category's position and cat_type. The tab strip, the
 * grid and the incoming "position" extra all keep the pager page and the single flagged category
 * in step. CouponEvent statuses arriving over EventBus post a MainUIEvent and close the screen.
 */
package com.torvarix.gingerpower.ui.activity.mine;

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
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNewCouponActivity extends BaseActivity {


    private Titlebar mTitleBar;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * One tab label per category in the form name(count), e.g. name "A" with number "3" gives
     * "A(3)". The pager adapter's count is this array's length, so it must be filled before
     * initView runs.
     */
    private String TITLE[];
    /**
     * Categories from the last successful load. Each carries a select flag, where 1 marks the one
     * highlighted in the grid.
     */
    List<CategoryData> couponDatas;
    ContentFragments contentFragments;
    /**
     * Page index requested by the caller through the "position" extra, defaulting to 0. It is
     * applied only once data has arrived, in initView.
     */
    private int position;
    AllTitleCouponAdapter allTitleCouponAdapter;
    RelativeLayout ll_view_bg;
    /**
     * True while the category grid and its dimmed background are shown. The right button reads it
     * to choose between opening and closing, and hide() clears it.
     */
    boolean openALL = false;
    Animation animation_in;
    Animation animation_out;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is needed for Info to receive CouponEvent, and it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_coupon);

        mTabLayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
	          @Override
	          public void onClickLeftCtv() {
	              super.onClickLeftCtv();
	              MyNewCouponActivity.this.finish();
	          }
	      });

        position = getIntent().getIntExtra("position", 0);

        L.e("-1-1--1-1-" + position);

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        ll_view_bg=findViewById(R.id.ll_view_bg);
        findViewById(R.id.rl_right_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the dropdown: if it is open it closes through hide(), otherwise the
                // background fades in and the grid pushes up into view.
                if (openALL) {
        		   hide();
        	   }else {
                   ll_view_bg.startAnimation(AnimationUtils.loadAnimation(MyNewCouponActivity.this, R.anim.alpan_in));
                   ll_view_bg.setVisibility(View.VISIBLE);
                   openALL = true;
                   mRecyclerView.startAnimation(AnimationUtils.loadAnimation(MyNewCouponActivity.this, R.anim.top_push_up_in));
                   mRecyclerView.setVisibility(View.VISIBLE);
        	   }
            }
        });
        // Tapping the dimmed area outside the grid closes the dropdown.
        ll_view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        mRecyclerView = findViewById(R.id.recycler);
        // Lays out three categories per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        animation_in = AnimationUtils.loadAnimation(this,R.anim.dialog_push_up_in );
        animation_out = AnimationUtils.loadAnimation(this,R.anim.dialog_push_up_out);
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                request();
            }
        });
        // First load on create. The retry button calls the same method.
        request();
    }

    /**
     * Hides the grid at once but fades the background only after 300 ms. The delayed runnable
     * rechecks openALL, so if the dropdown was reopened within those 300 ms the background stays
     * visible.
     */
    private void hide() {
        openALL = false;
        mRecyclerView.startAnimation(AnimationUtils.loadAnimation(MyNewCouponActivity.this, R.anim.top_push_up_out));
        mRecyclerView.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (openALL) {
                    return;
                }
                ll_view_bg.startAnimation(AnimationUtils.loadAnimation(MyNewCouponActivity.this, R.anim.alpan_out));
                ll_view_bg.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * With a network available, shows the spinner, clears the no-data view and loads; the spinner
     * is hidden again only in the response callback. Without a network, shows the retry button,
     * the no-network image and a message instead.
     */
    public void request() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            this.loadData();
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
     * Must run only after couponDatas, TITLE and allTitleCouponAdapter are set, because the pager
     * adapter and the tab listener read all three. loadData calls it on a successful reply.
     */
    private void initView() {
        contentFragments = new ContentFragments(getSupportFragmentManager());
        mViewPager.setAdapter(contentFragments);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position,false);
                // Clears every flag before setting one, so exactly one category is flagged and it
                // matches the tab.
                for (int i=0;i<couponDatas.size();i++){
                    couponDatas.get(i).setSelect(0);
                }
                couponDatas.get(position).setSelect(1);
                allTitleCouponAdapter.notifyDataSetChanged();
                // Picking a tab also closes the grid if it is open.
                if (openALL) {
                    hide();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // loadData flagged category 0, so here that flag moves to the current page. Reading
        // getCurrentItem() rather than position ties the flag to the page the pager actually
        // shows. For example, position 2 with four categories selects page 2 and flags category 2.
        if (position > 0) {
            mViewPager.setCurrentItem(position);
            couponDatas.get(0).setSelect(0);
            couponDatas.get(mViewPager.getCurrentItem()).setSelect(1);
            allTitleCouponAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Posts type "all" to Coupon/couponCardList. It proceeds only when the reply is non-empty, has
     * status 1 and has a non-empty category list; otherwise only the spinner is hidden.
     */
    private void loadData() {

        OkHttpUtils.post("Coupon/couponCardList").params("type", "all").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // The spinner is hidden for every response, including an empty one.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    TResultWrapper<CouponData> wrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<CouponData>>() {
                    });
                    if (wrapper.getStatus() == 1) {
                        if (wrapper.getData().getCategory() != null && wrapper.getData().getCategory().size() > 0) {
                            couponDatas = wrapper.getData().getCategory();
                            if (couponDatas != null && couponDatas.size() > 0) {
                                // The first category is highlighted by default; initView may move
                                // this flag.
                                couponDatas.get(0).setSelect(1);
                                allTitleCouponAdapter = new AllTitleCouponAdapter(R.layout.all_coupon_item, couponDatas);
                                allTitleCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        for (int i=0;i<couponDatas.size();i++){
                                            couponDatas.get(i).setSelect(0);
                                        }
                                        couponDatas.get(position).setSelect(1);
                                        allTitleCouponAdapter.notifyDataSetChanged();
                                        mTabLayout.setCurrentTab(position);
                                        hide();
                                    }
                                });
                                mRecyclerView.setAdapter(allTitleCouponAdapter);

                                // Sized to the category list so that the page count equals the
                                // number of categories.
                                TITLE = new String[couponDatas.size()];
                                for (int i = 0; i < couponDatas.size(); i++) {
                                    String count = couponDatas.get(i).getNumber();
                                    String name = couponDatas.get(i).getName();
                                    TITLE[i] = name + "(" + count + ")";
                                }
                                initView();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Status 2034 posts MainUIEvent 2002 and status 2035 posts MainUIEvent 12002; both then close
     * the screen. Any other status is ignored.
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

    /**
     * Pages come from couponDatas and the count from TITLE, so both must have the same length.
     * getItem runs only when the pager needs a page that the FragmentManager does not already
     * hold.
     */
    private class ContentFragments extends FragmentPagerAdapter {
        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its index and that category's cat_type.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
