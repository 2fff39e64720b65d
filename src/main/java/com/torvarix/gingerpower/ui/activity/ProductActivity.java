/*
 * Shows one product's detail screen. A goods id arrives in the launching Intent, a POST to
 * "shop/item" fetches the product, and the parsed ProductModel fills the image banner, title,
 * prices, monthly sales, up to three tip lines, the VIP and share controls, and a WebView with the
 * detail page. LoadData runs when the user is logged in; upDData runs otherwise and drops the
 * access-token header. Both are reached from onCreate and from the retry link. The shared field
 * product stays null until a response arrives, and the SKU, cart, buy and share clicks check it
 * first, while EventBus events can close the screen or reload it.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.ProductModel;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.ui.activity.mine.ShopCarActivity;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WarehouseActivity;
import com.torvarix.gingerpower.utils.CommonUtils;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.ShareDialog;
import com.torvarix.gingerpower.views.banner.CBViewHolderCreator;
import com.torvarix.gingerpower.views.banner.ConvenientBanner;
import com.torvarix.gingerpower.views.banner.Holder;
import com.torvarix.gingerpower.views.banner.ProductBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 *  商品介绍页
 */
public class ProductActivity extends BaseActivity {

    /**
     * Read once from the launching Intent and reused by every reload path (retry link, login
     * result, EventBus event); it is null if the Intent has no "goods_id" extra.
     */
    private String goods_id;
    private ScrollView mScrollView;
    private RelativeLayout mLoading;
    private CommonTabLayout mCommonTabLayout;
    /**
     * Holds one tab entry per string in R.array.product_title, filled in onCreate before
     * setTabData; the scroll code only ever selects positions 0 and 1.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    private String[] mTitles;
    private RelativeLayout rl_title;

    private LinearLayout ll_back;
    private LinearLayout ll_details;
    private LinearLayout ll_share;
    private LinearLayout ll_shopcar;

    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_sale;
    private TextView tv_price_line;

    private RelativeLayout rl_sku;

    private Button btn_add_car;
    private Button btn_buy_it_now;

    private LinearLayout ll_gift;
    private ConvenientBanner mConvenientBanner;//顶部广告栏控件
    /**
     * Last parsed shop/item response, written by LoadData, upDData and upData; null until the
     * first non-empty response, so clicks that dereference it must check it first.
     */
    private ProductModel product;

    private WebView mWebView;
    private LinearLayout ll_notice;

    private TextView tv_tip;
    private TextView tv_tip1;
    private TextView tv_tip2;
    private RelativeLayout nodata;
    private TextView txtNotData;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView tv_price_vip;
    private RelativeLayout rl_vip;
    private LinearLayout ll_vip;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        mLoading = findViewById(R.id.mloading);

        //网络错误
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry link repeats the initial load check: with a network it shows the spinner,
        // hides the error panel, picks the logged-in or guest fetch and hides itself; without one
        // it keeps the no-network image and message visible.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(ProductActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    if (CommonUtils.isLogin()) {
                        LoadData(goods_id);
                    } else {
                        upDData(goods_id);
                    }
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

        mCommonTabLayout = findViewById(R.id.mCommonTabLayout);
        //沉浸式状态栏
        mImmersionBar.transparentStatusBar().init();
        mScrollView = findViewById(R.id.mScrollView);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        rl_title = findViewById(R.id.rl_title);

        ll_details = findViewById(R.id.ll_details);

        tv_title = findViewById(R.id.tv_title);

        tv_price = findViewById(R.id.tv_price);
        tv_price_line = findViewById(R.id.tv_price_line);
        // Paint.setFlags replaces the whole flag set, so the strike-through flag is added to the
        // flags this view's paint already has.
        tv_price_line.getPaint().setFlags(tv_price_line.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        tv_sale = findViewById(R.id.tv_sale);

        rl_sku = findViewById(R.id.rl_sku);
        rl_sku.setOnClickListener(this);
        btn_add_car = findViewById(R.id.btn_add_car);
        btn_add_car.setOnClickListener(this);
        btn_buy_it_now = findViewById(R.id.btn_buy_it_now);
        btn_buy_it_now.setOnClickListener(this);
        ll_gift = findViewById(R.id.ll_gift);
        ll_gift.setOnClickListener(this);

        ll_share = findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        mConvenientBanner = findViewById(R.id.mBanner);


        ll_shopcar = findViewById(R.id.ll_shopcar);
        ll_shopcar.setOnClickListener(this);
        ll_vip = findViewById(R.id.ll_vip);
        ll_vip.setOnClickListener(this);
        tv_price_vip = findViewById(R.id.tv_price_vip);
        rl_vip = findViewById(R.id.rl_vip);

        mWebView = findViewById(R.id.mWebView);
        mWebView.setWebViewClient(new WebViewClient());
        // Lets the https detail page load http sub-resources; setMixedContentMode exists only from
        // API 21, which is why onCreate is marked @RequiresApi(LOLLIPOP).
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        tv_tip = findViewById(R.id.tv_tip);
        tv_tip1 = findViewById(R.id.tv_tip1);
        tv_tip2 = findViewById(R.id.tv_tip2);
        rl_vip.setOnClickListener(this);
        //获取tabtitle 值
        mTitles = getResources().getStringArray(R.array.product_title);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        // Tab data must be set before titlebar attaches its select listener, since that listener
        // maps positions to scroll targets.
        mCommonTabLayout.setTabData(mTabEntities);
        // Runs after rl_title, ll_details and mScrollView are found, because its listeners read
        // all three.
        titlebar();

        Intent mIntent = getIntent();
        if (mIntent != null) {
            goods_id = mIntent.getStringExtra("goods_id");
            if (NetworkUtils.isNetworkAvailable(this)) {
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                // Logged-in users get LoadData with the default request headers; guests get
                // upDData, which strips the access-token header before posting.
                if (CommonUtils.isLogin()) {
                    LoadData(goods_id);
                } else {
                    upDData(goods_id);
                }
                findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                nodata.setVisibility(View.VISIBLE);
                iv_no_network.setVisibility(View.VISIBLE);
                iv_error.setVisibility(View.GONE);
                txtNotData.setText("网络君已失联，点击重试~");
            }
        }

        // Registered last, after goods_id is set, so a reload event handled by MainUi has an id to
        // send; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_sku:
                // Taps that arrive before the first response are ignored instead of reaching
                // product.getData().
                if (product == null) {
                    break;
                }
                // A canbuy value of "1" opens the SKU dialog; any other value shows the warehouse
                // prompt from ShowDialog. The SKU row passes type 0, add-to-cart 1, buy-now 2 and
                // the gift row 3.
                if (product.getData().getCanbuy().equals("1")) {
                    showSkuDialog(0);
                } else {
                    ShowDialog();
                }
                break;
            case R.id.btn_add_car:
                if (product == null) {
                    break;
                }

                if (product.getData().getCanbuy().equals("1")) {
                    showSkuDialog(1);
                } else {
                    ShowDialog();
                }

                break;
            case R.id.btn_buy_it_now:
                if (product == null) {
                    break;
                }

                if (product.getData().getCanbuy().equals("1")) {
                    showSkuDialog(2);
                } else {
                    ShowDialog();
                }
                break;
            case R.id.ll_gift:
                // Goes straight to showSkuDialog with type 3, without the product null check or
                // the canbuy test that the other purchase buttons apply.
                showSkuDialog(3);
                break;
            case R.id.ll_share:
                if (product == null) {
                    break;
                }
                // The share dialog is filled entirely from the response's shareData block: title,
                // description, image URL and web page URL, and slides up from the bottom.
                ShareDialog shareDialog = new ShareDialog(ProductActivity.this);
                shareDialog.setTitle(product.getData().getShareData().getTitle());
                shareDialog.setContent(product.getData().getShareData().getDesc());
                shareDialog.setImg_url(product.getData().getShareData().getImgUrlStr());
                shareDialog.setLink_Str(product.getData().getShareData().getWebpageUrl());
                shareDialog.show(Gravity.BOTTOM);
                break;
            case R.id.ll_shopcar:
                // The cart is only reachable when logged in; guests are sent to LoginActivity with
                // a plain startActivity, so no refetch follows that login.
                if (CommonUtils.isLogin()) {
                    Intent intent = new Intent(ProductActivity.this, ShopCarActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ProductActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_vip:
                if (CommonUtils.isLogin()) {
                    // Both VIP views open OpenVipActivity with the server's openvipurl under the
                    // "url_vip" extra, or send guests to the login screen.
                    Intent intent = new Intent(ProductActivity.this, OpenVipActivity.class);
                    intent.putExtra("url_vip", product.getData().getOpenvipurl());
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(ProductActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_vip:
                if (CommonUtils.isLogin()) {
                    Intent intent = new Intent(ProductActivity.this, OpenVipActivity.class);
                    intent.putExtra("url_vip", product.getData().getOpenvipurl());
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(ProductActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Guests are sent to LoginActivity with "is_pro" set and request code 102, so onActivityResult
     * can refetch the product once login returns result code 101. Logged-in users get a SkuDialog
     * holding the current product and the caller's type.
     */
    private void showSkuDialog(int type) {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(ProductActivity.this, LoginActivity.class);
            intent.putExtra("is_pro", true);
            startActivityForResult(intent, 102);
            return;
        }

        // When StringUtils.isFastClick reports true the tap is dropped before any dialog is
        // created.
        if (StringUtils.isFastClick()) {
            return;
        }
        SkuDialog skuDialog = new SkuDialog(ProductActivity.this);
        skuDialog.setProduct(product);
        skuDialog.setType(type);
        skuDialog.show(Gravity.BOTTOM);
    }

    /**
     * Links the tab bar and the scroll view both ways and fades the title bar with scroll depth.
     */
    private void titlebar() {

        //点击切换滚动的位置
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 scrolls to the top and tab 1 to ll_details.getTop(); any other position
                // does nothing.
                switch (position) {
                    case 0:
                        mScrollView.scrollTo(0, 0);
                        break;
                    case 1:
                        mScrollView.scrollTo(0, ll_details.getTop());
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        //滚动时切换tab
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Scroll offsets above 800 px select the second tab and all others the first, so
                // the highlighted tab follows the reader.
                int y = mScrollView.getScrollY();

                if (y > 800) {
                    mCommonTabLayout.setCurrentTab(1);
                }else {
                    mCommonTabLayout.setCurrentTab(0);
                }
                //判断当前模式 白天模式
                if (!DeviceUtils.isNightMode(getApplicationContext())) {
                    // At y <= 0 the bar is transparent and the tabs hidden. For 0 < y <= 250 alpha
                    // rises linearly, e.g. y = 125 gives scale 0.5, alpha 127.5, cast to 127. Past
                    // 250 the bar is opaque and the tabs appear.
                    if (y <= 0) {
                        mCommonTabLayout.setVisibility(View.GONE);
                        rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    } else if (y > 0 && y <= 250) {
                        mCommonTabLayout.setVisibility(View.GONE);
                        float scale = (float) y / 250;
                        float alpha = (255 * scale);
                        rl_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    } else {
                        rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        mCommonTabLayout.setVisibility(View.VISIBLE);
                    }
                    //夜间模式
                } else {
                    if (y <= 0) {
                        mCommonTabLayout.setVisibility(View.GONE);
                        rl_title.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    } else if (y > 0 && y <= 250) {
                        mCommonTabLayout.setVisibility(View.GONE);
                        float scale = (float) y / 250;
                        float alpha = (255 * scale);
                        rl_title.setBackgroundColor(Color.argb((int) alpha, 37, 37, 37));
                    } else {
                        rl_title.setBackgroundColor(Color.argb(255, 37, 37, 37));
                        mCommonTabLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    //商品详情数据
    private void LoadData(String goods_id) {
        // Posts main_goods_id with default headers. An empty response leaves the spinner showing
        // and product unchanged; the spinner is hidden before parsing, and views are only filled
        // when status is 1.
        OkHttpUtils.post("shop/item").params("main_goods_id", goods_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(t)) {
                    mLoading.setVisibility(View.GONE);
                    product = Gsons.Builder().fromJson(t, ProductModel.class);
                    if (product.getStatus() == 1) {
                        // The list repeats the same data object once per entry in imgs, so the
                        // banner gets one page per image; e.g. three images give three
                        // ProductBanner pages.
                        List list = new ArrayList<>();
                        for (int i = 0;i<product.getData().getImgs().size();i++){
                            list.add(product.getData());
                        }
                        mConvenientBanner.setPages(new CBViewHolderCreator() {
                            @Override
                            public Holder createHolder(View itemView) {
                                return new ProductBanner(itemView, ProductActivity.this);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.product_banner;
                            }
                        }, list);
                        // Page dots and auto-turning every 5000 ms are only set up when there is
                        // more than one page, so a single image stays still with no indicator.
                        if (list.size() > 1) {
                            mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setPageIndicator(new int[]{R.drawable.ic_unindicator, R.drawable.ic_indicator})
                                    .startTurning(5000);
                        }
                        tv_title.setText(product.getData().getGoods_name());
                        // The price is placed into the rmb_X format string; the VIP and market
                        // prices below use the same format.
                        tv_price.setText(getString(R.string.rmb_X, product.getData().getPrice()));
                        tv_sale.setText("月销量" + product.getData().getMonthSellNum() + "件");

                        // 只设置实际存在的提示语
                        for (int i = 0; i < product.getData().getWords().size(); i++) {
                            // Entries past index 2 are skipped, so at most three tips show; tip
                            // views with no matching entry are left as they were.
                            if (i == 0) {
                                tv_tip.setText(product.getData().getWords().get(0));
                            } else if (i == 1) {
                                tv_tip1.setText(product.getData().getWords().get(1));
                            } else if (i == 2) {
                                tv_tip2.setText(product.getData().getWords().get(2));
                            }
                        }

                        // A showvip value of "1" shows the VIP price views and hides the
                        // struck-through market price; any other value hides the VIP views and
                        // shows the market price instead.
                        if (product.getData().getShowvip().equals("1")) {
                            rl_vip.setVisibility(View.VISIBLE);
                            ll_vip.setVisibility(View.VISIBLE);
                            tv_price_vip.setText(getResources().getString(R.string.rmb_X, product.getData().getVipprice()));
                            tv_price_line.setVisibility(View.GONE);
                        } else {
                            rl_vip.setVisibility(View.GONE);
                            ll_vip.setVisibility(View.GONE);
                            tv_price_line.setVisibility(View.VISIBLE);
                            tv_price_line.setText(getString(R.string.rmb_X, product.getData().getMarket_price()));
                        }
                        // The share entry is only visible when show_share is "1", matching the
                        // share click that reads shareData.
                        if (product.getData().getShow_share().equals("1")) {
                            ll_share.setVisibility(View.VISIBLE);
                        } else {
                            ll_share.setVisibility(View.GONE);
                        }
                        // The detail page loads last, after every native view is filled.
                        mWebView.loadUrl(product.getData().getDetail_url());
                    }
                }
            }
        });
    }

    //登录返回后刷新商品数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login started by showSkuDialog (request 102) with result 101 triggers a
        // refetch; other results are ignored.
        if (requestCode == 102 && resultCode == 101) {
            upData(goods_id);
        }
    }

    /**
     * Refetches with the now logged-in headers and only replaces product, leaving the views and
     * spinner untouched, so the next SKU dialog uses the fresh response.
     */
    private void upData(String goods_id) {
        OkHttpUtils.post("shop/item").params("main_goods_id", goods_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(t)) {
                    product = Gsons.Builder().fromJson(t, ProductModel.class);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate so the bus stops delivering events to this
        // finished screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; status 2002 finishes the screen and status 1000 reruns LoadData
     * with the stored goods_id. The two checks are independent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent mainUIEvent) {
        if (mainUIEvent != null) {
            if (mainUIEvent.getStatus() == 2002) {
                this.finish();
            }
            if (mainUIEvent.getStatus() == 1000) {
                LoadData(goods_id);
            }
        }
    }

    //商品详情数据
    private void upDData(String goods_id) {
        // Same flow as LoadData except that the access-token header is removed before posting, so
        // the server sees an anonymous request.
        OkHttpUtils.post("shop/item").params("main_goods_id", goods_id).removeHeader("access-token").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(t)) {
                    // Here product is parsed before the spinner is hidden, the reverse of
                    // LoadData; a status other than 1 still leaves the views empty.
                    product = Gsons.Builder().fromJson(t, ProductModel.class);
                    mLoading.setVisibility(View.GONE);
                    if (product.getStatus() == 1) {
                        List list = new ArrayList<>();
                        for (int i = 0;i<product.getData().getImgs().size();i++){
                            list.add(product.getData());
                        }

                        // Same banner rule as LoadData: one page per image, using the
                        // product_banner layout and ProductBanner holders.
                        mConvenientBanner.setPages(new CBViewHolderCreator() {
                            @Override
                            public Holder createHolder(View itemView) {
                                return new ProductBanner(itemView, ProductActivity.this);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.product_banner;
                            }
                        }, list);
                        if (list.size() > 1) {
                            mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setPageIndicator(new int[]{R.drawable.ic_unindicator, R.drawable.ic_indicator})
                                    .startTurning(5000);
                        }
                        tv_title.setText(product.getData().getGoods_name());
                        tv_price.setText(getString(R.string.rmb_X, product.getData().getPrice()));
                        tv_sale.setText("月销量" + product.getData().getMonthSellNum() + "件");

                        // 只设置实际存在的提示语
                        for (int i = 0; i < product.getData().getWords().size(); i++) {
                            if (i == 0) {
                                tv_tip.setText(product.getData().getWords().get(0));
                            } else if (i == 1) {
                                tv_tip1.setText(product.getData().getWords().get(1));
                            } else if (i == 2) {
                                tv_tip2.setText(product.getData().getWords().get(2));
                            }
                        }

                        // The VIP and share visibility rules match LoadData's, so guests see the
                        // same price layout as logged-in users.
                        if (product.getData().getShowvip().equals("1")) {
                            rl_vip.setVisibility(View.VISIBLE);
                            ll_vip.setVisibility(View.VISIBLE);
                            tv_price_vip.setText(getResources().getString(R.string.rmb_X, product.getData().getVipprice()));
                            tv_price_line.setVisibility(View.GONE);
                        } else {
                            rl_vip.setVisibility(View.GONE);
                            ll_vip.setVisibility(View.GONE);
                            tv_price_line.setVisibility(View.VISIBLE);
                            tv_price_line.setText(getString(R.string.rmb_X, product.getData().getMarket_price()));
                        }
                        if (product.getData().getShow_share().equals("1")) {
                            ll_share.setVisibility(View.VISIBLE);
                        } else {
                            ll_share.setVisibility(View.GONE);
                        }
                        mWebView.loadUrl(product.getData().getDetail_url());
                    }
                }
            }
        });
    }

    //提示弹窗
    private void ShowDialog() {
        // Shown when canbuy is not "1". The dialog is a final local so both button listeners can
        // dismiss it; confirming opens WarehouseActivity and then dismisses.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("请到您的姜力云仓进行配货");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the prompt and leaves the product screen as it was.
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductActivity.this, WarehouseActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
