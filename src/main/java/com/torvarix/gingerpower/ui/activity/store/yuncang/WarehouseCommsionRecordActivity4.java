/*
 * Shows the same three-tab warehouse account pager as its sibling screen, but with fixed text
 * labels for pending, settled and refunded income, and with the ll_title row hidden. onCreate
 * reads type and a starting page from the intent, then either calls LoadData or shows the
 * no-network panel, whose retry button repeats that check. LoadData posts to the account endpoint
 * and, for any non-empty body, builds the ContentFragments adapter and links the tab strip to the
 * pager. Each page is a FragmentWarehouseCommison3 given its position, the type and the fixed
 * "retail" argument. The header text views are recolored from both the pager listener and the tab
 * listener.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.WareHouseRecordAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.WarehouseCommsionModel;
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentWarehouseCommison3;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class WarehouseCommsionRecordActivity4 extends BaseActivity {


    private int all_p;
    private int p = 1;

    private WareHouseRecordAdapter mCashAdapter;

    //      recyclerView绑定
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private WarehouseCommsionModel data;
    private ContentFragments contentFragments;


    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Null until the first non-empty response. The adapter's count and titles read it, which works
     * only because the adapter is created after the three labels are set.
     */
    private String[] TITLE;
    /**
     * Forwarded to every page fragment; null when the intent has no "type" extra.
     */
    private String type;
    private int select;
    private TextView tv_title01;
    private TextView tv_title02;
    private TextView tv_title03;
    private int pressColor;
    private int normalColor;
    private RelativeLayout nodata;
    private RelativeLayout mLoading;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    /**
     * Tab shown after the first load; defaults to 0 without a "pageIndex" extra.
     */
    private int pageIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_commsion_record3);
        type = getIntent().getStringExtra("type");
        pageIndex = getIntent().getIntExtra("pageIndex",0);
        initView();
        // Hides the ll_title row of the shared layout. The color listeners below still update the
        // title views whether or not they are visible.
        findViewById(R.id.ll_title).setVisibility(View.GONE);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Retry button on the no-data panel, following the same network check as startup.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again on each tap, so a tap while offline only shows the
                // panel again and sends no request.
                if (NetworkUtils.isNetworkAvailable(WarehouseCommsionRecordActivity4.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
        // LoadData starts here, before the pager, the tab strip and the title views are looked up
        // below. The response handler needs those views, so the lookups must be done before it
        // runs.
        if(NetworkUtils.isNetworkAvailable(this)){
            p = 1;
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        }else{
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }

        tv_title01 = findViewById(R.id.tv_title01);
        tv_title02 = findViewById(R.id.tv_title02);
        tv_title03 = findViewById(R.id.tv_title03);
        mTabLayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
        pressColor = getResources().getColor(R.color.CancelColor);
        normalColor = getResources().getColor(R.color.new_text_color02);


        // Keeps header colors in step with swipes: position 0 highlights title01, position 1
        // highlights title02, and any other position highlights title03.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tv_title01.setTextColor(pressColor);
                    tv_title02.setTextColor(normalColor);
                    tv_title03.setTextColor(normalColor);
                } else if (position == 1) {
                    tv_title01.setTextColor(normalColor);
                    tv_title02.setTextColor(pressColor);
                    tv_title03.setTextColor(normalColor);
                } else {
                    tv_title01.setTextColor(normalColor);
                    tv_title02.setTextColor(normalColor);
                    tv_title03.setTextColor(pressColor);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Makes the title bar's left action close the activity. mTitleBar is an inherited field.
     */
    private void initView() {

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

        });
    }

    //      拉取数据
    private void LoadData() {

        // Hides the spinner on every response. The only condition for building the tabs is a
        // non-empty body.
        OkHttpUtils.post("Warehouse/getWarehouseAccout")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, Response response) {
                        mLoading.setVisibility(View.GONE);
                        if(!StringUtils.isEmpty(result)){
                            L.e("URL", result);

                            // The parsed model is stored, but the labels do not come from it.
                            // Unlike the sibling screen, a body without a data section still
                            // builds the pager.
                            data = Gsons.Builder().fromJson(result, WarehouseCommsionModel.class);
                            // Fixed labels in tab order: pending settlement income, settled income
                            // and refunded. Their positions match the fragments that getItem
                            // creates.
                            TITLE = new String[3];
                            TITLE[0] = "待结算收入";
                            TITLE[1] = "已结算收入";
                            TITLE[2] = "已退款";
                            // A new adapter is made on each load. Fragments already added under
                            // this pager id and position are reused by FragmentPagerAdapter
                            // instead of being created again.
                            contentFragments = new ContentFragments(getSupportFragmentManager());
                            mViewPager.setAdapter(contentFragments);
                            mTabLayout.setViewPager(mViewPager);
                            // Opens the page requested in the intent; ViewPager clamps
                            // out-of-range values to the first or last page.
                            mViewPager.setCurrentItem(pageIndex);
                            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                                @Override
                                public void onTabSelect(int i) {
                                    // Switches pages without animation, stores the index in select
                                    // and applies the same color rule as onPageSelected.
                                    mViewPager.setCurrentItem(i, false);
                                    select = i;
                                    if (i == 0) {
                                        tv_title01.setTextColor(pressColor);
                                        tv_title02.setTextColor(normalColor);
                                        tv_title03.setTextColor(normalColor);
                                    } else if (i == 1) {
                                        tv_title01.setTextColor(normalColor);
                                        tv_title02.setTextColor(pressColor);
                                        tv_title03.setTextColor(normalColor);
                                    } else {
                                        tv_title01.setTextColor(normalColor);
                                        tv_title02.setTextColor(normalColor);
                                        tv_title03.setTextColor(pressColor);
                                    }
                                }

                                @Override
                                public void onTabReselect(int i) {

                                }
                            });
                        }
                    }
                });

    }

    /**
     * Builds one page per TITLE entry, three in all.
     */
    private class ContentFragments extends FragmentPagerAdapter {


        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page gets its position, the intent's type and the "retail" argument, all passed
            // as they are.
            return FragmentWarehouseCommison3.newInstance(i,type,"retail");
        }

        @Override
        public int getCount() {
            // Three, since TITLE is filled with three labels before this adapter is created.
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }
}
