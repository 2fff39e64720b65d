/*
 * Shows a three-tab pager of warehouse account records whose tab titles are money amounts fetched
 * from the server. onCreate reads an optional type and a starting page from the intent, then
 * either calls LoadData or shows the no-network panel, whose retry button repeats the same check.
 * LoadData posts to the account endpoint. If the response is non-empty and has a data section, it
 * fills TITLE, builds a ContentFragments adapter over it and links the tab strip to the pager.
 * Both the pager listener and the tab listener recolor the three header text views so that exactly
 * one of them shows pressColor.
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
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentWarehouseCommison2;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class WarehouseCommsionRecordActivity3 extends BaseActivity {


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
     * Null until the first usable response. ContentFragments reads its length and entries, which
     * works only because the adapter is created after TITLE has been filled.
     */
    private String[] TITLE;
    /**
     * Passed unchanged to every page fragment. It is null when the intent carries no "type" extra.
     */
    private String type;
    /**
     * Index of the tab last tapped in the tab strip, written by onTabSelect.
     */
    private int select;
    private TextView tv_title01;
    private TextView tv_title02;
    private TextView tv_title03;
    /**
     * Highlight color for the header of the active page; normalColor is used for the other two.
     */
    private int pressColor;
    private int normalColor;
    private RelativeLayout nodata;
    private RelativeLayout mLoading;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    /**
     * Tab shown once the first load succeeds; it defaults to 0 when the intent has no "pageIndex"
     * extra.
     */
    private int pageIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_commsion_record3);
        type = getIntent().getStringExtra("type");
        pageIndex = getIntent().getIntExtra("pageIndex",0);
        initView();

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Retry button on the no-data panel. It repeats the same network check used at startup.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again on each tap, so a tap while still offline only
                // shows the panel again and sends no request.
                if (NetworkUtils.isNetworkAvailable(WarehouseCommsionRecordActivity3.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    // The button is hidden only after a request has been started; nodata was
                    // already set GONE above, so the spinner is the only feedback until the
                    // response arrives.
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
        // LoadData is started before mViewPager, mTabLayout and the title views are looked up
        // further down. The response handler uses all of them, so those lookups must be done
        // before that callback runs.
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
        // Both colors are read once here and shared by the page listener and the tab listener.
        pressColor = getResources().getColor(R.color.CancelColor);
        normalColor = getResources().getColor(R.color.new_text_color02);


        // Keeps the header colors in step when the page changes by swiping. Position 0 highlights
        // title01, position 1 highlights title02 and any other value highlights title03, so with
        // three pages exactly one header is highlighted.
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
     * Makes the title bar's left action close the activity. mTitleBar is an inherited field and is
     * not declared here.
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

        // The spinner is hidden on every response. The pager is built only when the body is
        // non-empty and parses to a model with a data section; otherwise the screen stays without
        // tabs.
        OkHttpUtils.post("Warehouse/getWarehouseAccout")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, Response response) {
                        mLoading.setVisibility(View.GONE);
                        if(!StringUtils.isEmpty(result)){
                            L.e("URL", result);
                            data = Gsons.Builder().fromJson(result, WarehouseCommsionModel.class);
                            if (data.getData() == null) {
                                return;
                            }
                            // Each title is an amount prefixed with the yuan sign. For example, an
                            // unsettled amount of 12.50 makes the first tab read "¥12.50",
                            // followed by the settled amount and then the refunded amount.
                            TITLE = new String[3];
                            TITLE[0] = "¥"+data.getData().getWarehouseAccountUnsettle();
                            TITLE[1] = "¥"+data.getData().getWarehouseAccount();
                            TITLE[2] = "¥"+data.getData().getRefoundMoney();
                            // A new adapter is made on each load. FragmentPagerAdapter looks up
                            // fragments already added by pager id and position, so a repeated load
                            // reuses them instead of calling getItem again.
                            contentFragments = new ContentFragments(getSupportFragmentManager());
                            mViewPager.setAdapter(contentFragments);
                            mTabLayout.setViewPager(mViewPager);
                            // Opens the tab requested through the intent. ViewPager clamps values
                            // outside 0..2 to the nearest page.
                            mViewPager.setCurrentItem(pageIndex);
                            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                                @Override
                                public void onTabSelect(int i) {
                                    // Switches pages without animation and records the index in
                                    // select. The color branches match onPageSelected.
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
     * One page per TITLE entry, each a FragmentWarehouseCommison2 built from its position and the
     * intent's type.
     */
    private class ContentFragments extends FragmentPagerAdapter {


        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return FragmentWarehouseCommison2.newInstance(i,type);
        }

        @Override
        public int getCount() {
            // Three, since TITLE is always created with three entries before this adapter exists.
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }
}
