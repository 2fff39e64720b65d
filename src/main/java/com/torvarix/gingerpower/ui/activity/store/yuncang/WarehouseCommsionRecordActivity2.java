/*
 * Shows the settled and unsettled profit totals of the warehouse account as two tabs, each backed
 * by a FragmentWarehouseCommison page for the intent's "type". onCreate checks the network, then
 * either POSTs to "Warehouse/getWarehouseAccout" or shows the no-network panel, whose retry button
 * repeats the check. A successful reply fills TITLE with two amounts chosen by type. Only then is
 * the pager adapter created, since its page count and tab labels read TITLE. The pager's page
 * listener and the tab selection listener both give the active header label pressColor and the
 * other one normalColor.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentWarehouseCommison;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class WarehouseCommsionRecordActivity2 extends BaseActivity {
    /**
     * Tab labels, one per page. It is null until a reply arrives, and ContentFragments reads its
     * length and entries, so the adapter is attached only after TITLE is filled.
     */
    private String[] TITLE;
    private ImageView iv_error;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mLoading;
    private WareHouseRecordAdapter mCashAdapter;
    private WarehouseCommsionModel data;
    private RecyclerView mRecyclerView;
    private int p = 1;
    private int all_p;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private TextView txtNotData;
    private String type;
    /**
     * Index of the tab last picked through the tab layout; it is only written here.
     */
    private int select;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private TextView tv_title01;
    private TextView tv_title02;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_commsion_record2);
        type = getIntent().getStringExtra("type");
        // initView runs before the network check so mTitleBar is set when the title is chosen
        // below.
        initView();
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(WarehouseCommsionRecordActivity2.this)) {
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
        if (NetworkUtils.isNetworkAvailable(WarehouseCommsionRecordActivity2.this)) {
            p = 1;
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
        // Any type other than "warehouseCommsion" gets the third-party payment title.
        if (type.equals("warehouseCommsion")) {
            mTitleBar.setTitleText("货款余额支付利润");
        } else {
            mTitleBar.setTitleText("第三方支付利润");
        }
        tv_title01 = findViewById(R.id.tv_title01);
        tv_title02 = findViewById(R.id.tv_title02);
        mTabLayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
        // Colours for the active and inactive header labels, shared by the swipe listener and the
        // tab listener.
        pressColor = getResources().getColor(R.color.CancelColor);
        normalColor = getResources().getColor(R.color.new_text_color02);
        // Keeps the two header labels in step when the user swipes between pages instead of
        // tapping a tab.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tv_title01.setTextColor(pressColor);
                    tv_title02.setTextColor(normalColor);
                } else {
                    tv_title02.setTextColor(pressColor);
                    tv_title01.setTextColor(normalColor);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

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

    /**
     * Loads the warehouse account amounts and sets up the settled / unsettled tabs.
     */
    private void LoadData() {

        OkHttpUtils.post("Warehouse/getWarehouseAccout").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // An empty body only hides the loader and leaves the no-data panel and the tabs
                // untouched, unlike onError.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    data = Gsons.Builder().fromJson(s, WarehouseCommsionModel.class);
                    // A reply that parses to nothing or has no data object stops here without
                    // building tabs.
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    TITLE = new String[2];
                    // Example: for type "warehouseCommsion" with a settled commission of 12.50,
                    // TITLE[0] becomes "¥12.50" and TITLE[1] holds the unsettled commission. Any
                    // other type takes both amounts from the account fields instead.
                    if (type.equals("warehouseCommsion")) {
                        TITLE[0] = "¥" + data.getData().getWarehouseCommsion();    //已结算
                        TITLE[1] = "¥" + data.getData().getUnsettleWarehouseCommsion();//未结算
                    } else {
                        TITLE[0] = "¥" + data.getData().getWarehouseAccount();    //已结算
                        TITLE[1] = "¥" + data.getData().getUnsettleWarehouseAccount();//未结算
                    }

                    // A new adapter is built on each successful load, so a retry replaces the
                    // pages rather than adding more.
                    contentFragments = new ContentFragments(getSupportFragmentManager());
                    mViewPager.setAdapter(contentFragments);
                    mTabLayout.setViewPager(mViewPager);
                    mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void onTabSelect(int position) {
                            // Switches pages without animation, records the tab in select and
                            // recolours the labels the same way a swipe does.
                            mViewPager.setCurrentItem(position, false);
                            select = position;
                            if (position == 0) {
                                tv_title01.setTextColor(pressColor);
                                tv_title02.setTextColor(normalColor);
                            } else {
                                tv_title02.setTextColor(pressColor);
                                tv_title01.setTextColor(normalColor);
                            }
                        }

                        @Override
                        public void onTabReselect(int position) {
                        }
                    });
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Any request error shows the no-network panel with the retry button, whatever the
                // cause.
                mLoading.setVisibility(View.GONE);
                findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                nodata.setVisibility(View.VISIBLE);
                iv_no_network.setVisibility(View.VISIBLE);
                iv_error.setVisibility(View.GONE);
                txtNotData.setText("网络君已失联，点击重试~");
            }
        });
    }

    private ContentFragments contentFragments;
    private int pressColor, normalColor;

    /**
     * Supplies one FragmentWarehouseCommison per TITLE entry; each position passes its own index
     * and the screen's type.
     */
    private class ContentFragments extends FragmentPagerAdapter {
        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return FragmentWarehouseCommison.newInstance(position, type);
            } else {
                return FragmentWarehouseCommison.newInstance(position, type);
            }
        }

        @Override
        public int getCount() {
            // Returns two whenever LoadData has set TITLE.
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }

}
