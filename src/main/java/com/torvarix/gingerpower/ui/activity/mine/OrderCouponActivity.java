/*
 * Shows the coupons a user can apply to an order, grouped into one tab per category the server
 * returns, and hands the chosen coupon back to the calling screen. onCreate takes the order
 * parameters from saved state if there is any, otherwise from the launching intent, then calls
 * request(). request() either shows the offline view or calls loadData(), which posts the SKUs,
 * warehouse order type and openvip value. On a status-1 reply, each category's name and count
 * becomes a tab title, and initView() attaches a pager adapter that builds one FragmentOrderCoupon
 * per category. A CouponInfoEvent with status 2032, delivered on the main thread by EventBus,
 * closes the screen with result code 100 and the coupon's money, id and type.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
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
import com.torvarix.gingerpower.model.CouponInfoEvent;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentOrderCoupon;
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

public class OrderCouponActivity extends BaseActivity{

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    //Fragment
    ContentFragments contentFragments;
    //标题
    private Titlebar mTitleBar;
    /**
     * Key names for intent extras and for the saved-state bundle; the boolean keys are also
     * written as the literals "is_click" and "is_coupon", which hold the same text.
     */
    static final String Is_click = "is_click";
    static final String Is_coupon = "is_coupon";
    static final String SKU = "sku";
    static final String Type = "type";
    static final String Coupon_id = "coupon_id";
    static final String Dalog_value = "dialog_value";
    /**
     * One title per category, rebuilt by loadData; its length is the pager's page count, so pages
     * and titles stay aligned by index.
     */
    private String[] TITLE = {};
    //定义数据
    List<CategoryData> couponDatas;
    AllTitleCouponAdapter allTitleCouponAdapter;
    private boolean is_click;
    private boolean is_coupon;
    private String openvip;
    private String dialog_value;
    private int type;
    private String sku;
    private int position;
    private String coupon_id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets Info receive coupon events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_order_coupon);
        mTabLayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
        // Empty defaults only; the intent branch below overwrites them, and getStringExtra gives
        // null when an extra is absent.
        dialog_value = "";
        coupon_id = "";
        //设置标题栏
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        // Saved state wins over the intent, so a recreated activity keeps the values it had rather
        // than rereading the launch extras.
        if (savedInstanceState != null) {
            sku = savedInstanceState.getString(SKU);
            coupon_id = savedInstanceState.getString(Coupon_id);
            type = savedInstanceState.getInt(Type);
            dialog_value = savedInstanceState.getString(Dalog_value);
            openvip = savedInstanceState.getString("openvip");
            is_click = savedInstanceState.getBoolean("is_click");
            is_coupon = savedInstanceState.getBoolean("is_coupon");
        } else {
            //接收参数
            Intent intent = getIntent();
            if (intent != null) {
                // When a boolean extra is missing, both flags default to true and type defaults to
                // 0.
                is_click = intent.getBooleanExtra(Is_click, true);
                is_coupon = intent.getBooleanExtra(Is_coupon, true);
                type = intent.getIntExtra(Type, 0);
                coupon_id = intent.getStringExtra(Coupon_id);
                sku = intent.getStringExtra(SKU);
                dialog_value = intent.getStringExtra(Dalog_value);
                openvip=intent.getStringExtra("openvip");
            }
        }

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The refresh button is the retry path after an offline attempt and reruns the same
        // network check.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request();
            }
        });

        request();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(SKU, sku);
        outState.putString(Coupon_id, coupon_id);
        outState.putString(Dalog_value, dialog_value);
        outState.putString("openvip", openvip);
        outState.putInt(Type, type);
        outState.putBoolean("is_click", is_click);
        outState.putBoolean("is_coupon", is_coupon);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // This runs after onCreate has already read the same bundle, so it reassigns equal values;
        // openvip is not reread here and keeps what onCreate set.
        super.onRestoreInstanceState(savedInstanceState);
        sku = savedInstanceState.getString(SKU);
        coupon_id = savedInstanceState.getString(Coupon_id);
        dialog_value = savedInstanceState.getString(Dalog_value);
        type = savedInstanceState.getInt(Type);
        is_click = savedInstanceState.getBoolean("is_click");
        is_coupon = savedInstanceState.getBoolean("is_coupon");
    }

    /**
     * Online, it shows the loading view and hides the empty and refresh views before the async
     * call; offline, it shows the no-network image and retry text instead.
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


    //初始化
    private void initView() {
        // Must run only after TITLE and couponDatas are filled, because the adapter reads both for
        // page count, titles and page contents.
        contentFragments = new ContentFragments(getSupportFragmentManager());
        mViewPager.setAdapter(contentFragments);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false jumps straight to the page without a smooth-scroll animation.
                mViewPager.setCurrentItem(position,false);
            }
            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    //加载数据
    private void loadData() {
        L.e("urlsku" + sku);
        // type is always "all"; sku is sent under the plural key "skus", and openvip may be null
        // when neither the intent nor the saved state carried it.
        PostRequest postRequest = OkHttpUtils.post("Coupon/orderCouponCardList")
                .params("type", "all")
                .params("skus", sku)
                .params("warehouseOrderType", dialog_value)
                .params("openvip", openvip);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request,
                                   @Nullable Response response) {
                // The loading view is hidden only for a non-empty body, and tabs are built only
                // when the status is 1 and at least one category exists.
                if (!StringUtils.isEmpty(s)) {
                    mLoading.setVisibility(View.GONE);
                    TResultWrapper<CouponData> wrapper = JSON.parseObject(s,
                            new TypeReference<TResultWrapper<CouponData>>() {
                            });
                    if (wrapper.getStatus() == 1) {
                        L.e("URL", "main" + s);
                        if (wrapper.getData().getCategory().size() > 0) {
                            couponDatas = wrapper.getData().getCategory();
                            if (couponDatas != null && couponDatas.size() > 0) {
                                TITLE = new String[couponDatas.size()];
                                for (int i = 0; i < couponDatas.size(); i++) {
                                    String number = couponDatas.get(i).getNumber();
                                    String name = couponDatas.get(i).getName();
                                    // For example, a category named "Full" with number "3" gets
                                    // the tab title "Full(3)".
                                    TITLE[i] = name + "(" + number + ")";
                                }
                                // Each successful load creates a fresh adapter, so pressing retry
                                // replaces the earlier pages.
                                initView();
                            }
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(CouponInfoEvent infoEvent){
        if (infoEvent != null) {
            if (infoEvent.getStatus()==2032){
                Intent intent = new Intent();
                intent.putExtra("is_coupon", infoEvent.isCheck());
                intent.putExtra("price", infoEvent.getCoupon().getMoney());
                intent.putExtra("ID", infoEvent.getCoupon().getId());
                intent.putExtra("type", infoEvent.getCoupon().getType());
                // The caller tells this reply apart by result code 100 and reads the extras
                // "is_coupon", "price", "ID" and "type".
                setResult(100, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment yet for a
     * position, so each page keeps the parameter values that were current when it was first
     * created.
     */
    private class ContentFragments extends FragmentPagerAdapter {
        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets every order parameter plus the category type of its own position, so
            // the fragment can list coupons of that category.
            return new FragmentOrderCoupon(is_click,is_coupon,coupon_id,type,sku,
                    couponDatas.get(position).getCat_type(),dialog_value,openvip);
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
