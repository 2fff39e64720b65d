/*
 * Shows the shopping cart either as a web page or as a native list, and the server's configuration
 * picks which one on each resume. On the native path, LoadData posts Shopcart/lists, getData
 * flattens the brands and their goods into one adapter list, and CalculatePrice recomputes the
 * totals and the member saving whenever a check changes. Each check change is sent to the server
 * and then reloads the whole list. The web path loads the configured URL and turns an orderConfirm
 * bridge message into an OrderConfirmActivity launch. A bottom sheet collects a nickname and
 * agreement to open VIP membership, and a successful opening reloads the cart.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ShopCarNewAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.dialog.InputTextMsgDialog;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.shopcar.bean.CartItemBean;
import com.torvarix.gingerpower.library.shopcar.bean.ICartItem;
import com.torvarix.gingerpower.library.shopcar.listener.CartOnCheckChangeListener;
import com.torvarix.gingerpower.lisenter.SoftKeyBoardListener;
import com.torvarix.gingerpower.model.GoodsBean;
import com.torvarix.gingerpower.model.NormalBean;
import com.torvarix.gingerpower.model.OpenVipModel;
import com.torvarix.gingerpower.model.ShopBean;
import com.torvarix.gingerpower.model.ShopCarModel;
import com.torvarix.gingerpower.model.TResultHelp;
import com.torvarix.gingerpower.model.UpdateShopCarEvent;
import com.torvarix.gingerpower.model.WebPayModel;
import com.torvarix.gingerpower.ui.activity.OrderConfirmActivity;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.utils.EncodeUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.WVJBWebViewClient;
import com.torvarix.gingerpower.views.webview.config.MyWebChromeClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopcarFragmentNew extends BaseFragment {
    /**
     * Built by the first showSheetDialog call during a native list load. The three VIP click
     * targets call show() on it, so they expect a list to have loaded first.
     */
    private BottomSheetDialog bottomSheetDialog;
    private LinearLayout ll_total, rl_bottom;
    private RelativeLayout nodata, rel_bottom_vip;
    private RelativeLayout mLoading;
    private CheckBox mCheckBox;
    private TextView tv_total, tv_line_price;
    private Button btn_submit;
    private RecyclerView mRecyclerView;
    private Titlebar mTitleBar;
    private ShopCarNewAdapter mShopCarAdapter;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private ImageView img_empty;
    private List<String> mList_id_t;
    private boolean is_first = true;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Read from the "showback" argument in onCreate. It only decides whether the title bar gets a
     * back drawable.
     */
    private boolean showBackIcon = false;
    private RelativeLayout rl_shopcar_url;
    /**
     * Web cart address taken from the sys/getConf response when h5_shopcart is 1.
     */
    private String shopcart_url;
    private WebView webView;
    private MyWebViewClient webViewClient;
    private ProgressBar mProgressBar;
    private MyWebChromeClient mWebChromeClient;
    //购物车会员字段定义 start
    private ImageView img_vip;
    private TextView tv_vip_des = null;
    private TextView tv_vip_amount = null;
    private ImageView img_vip_right = null;
    /**
     * True only when the list response's vipcheck is "1". It hides the open-VIP entries, picks the
     * VIP text and lets the total show member prices.
     */
    private boolean vipChecked = false;
    /**
     * Recomputed by getData as the OR of every brand's showvip flag. Both getData and
     * CalculatePrice use it to show or hide the bottom VIP bar.
     */
    private boolean vipShow = false;
    private TextView tv_vip_kt = null;
    private TextView tv_kaitong_vip = null;
    private LinearLayout lin_open_vip = null;
    private String vip_nick_name;
    private String vip_xy_url;
    private String vip_xy_name;
    /**
     * Last offset reported by the sheet's onSlide. onClick resets it to 0 before showing the
     * sheet, so a negative value left from an earlier drag cannot dismiss the sheet at its next
     * settle.
     */
    private float slideOffset = 0.f;
    /**
     * These three texts come from the list response, and CalculatePrice puts one of them into
     * tv_vip_des depending on vipChecked and whether anything is checked.
     */
    private String vip_check_html;
    private String vip_selectcheck_html;
    private String vip_nocheck_html;
    private boolean is_all;
    private boolean is_hg;
    /**
     * Replaced with a new list on every getData call, so it always holds the rows of the latest
     * load.
     */
    ArrayList<CartItemBean> cartItemBeans;
    //购物车会员字段定义 end
    public static ShopcarFragmentNew newInstance(boolean showback) {
        ShopcarFragmentNew shopcarFragmentNew = new ShopcarFragmentNew();
        Bundle args = new Bundle();
        args.putBoolean("showback", showback);
        shopcarFragmentNew.setArguments(args);
        return shopcarFragmentNew;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so UpDate events arrive only while the fragment
        // exists.
        EventBus.getDefault().register(this);
        // Missing arguments are treated as false, so no back icon is shown.
        showBackIcon = getArguments() != null && getArguments().getBoolean("showback");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_shopcar_new);
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        rl_shopcar_url = getViewById(R.id.rl_shopcar_url);
        webView = getViewById(R.id.webview_detail);
        mProgressBar = getViewById(R.id.pb_progress);
        // Retry with network calls LoadData directly, which shows the native list without asking
        // sys/getConf again. Without network it keeps the offline message and the retry button
        // visible.
        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);

                } else {
                    getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
        tv_kaitong_vip = getViewById(R.id.tv_kaitong_vip);
        lin_open_vip = getViewById(R.id.lin_open_vip);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mCheckBox = getViewById(R.id.mCheckBox);
        tv_total = getViewById(R.id.tv_total);
        btn_submit = getViewById(R.id.btn_submit);
        ll_total = getViewById(R.id.ll_total);
        mTitleBar = getViewById(R.id.mTitleBar);
        rl_bottom = getViewById(R.id.rl_bottom);
        rel_bottom_vip = getViewById(R.id.rl_bottom_vip);
        tv_vip_des = getViewById(R.id.vip_des);
        tv_vip_amount = getViewById(R.id.vip_amount);
        img_vip_right = getViewById(R.id.img_vip_right);
        tv_vip_kt = getViewById(R.id.tv_kaitong_vip);
        // All three VIP entry views share the fragment's onClick, which opens the membership
        // bottom sheet.
        tv_vip_kt.setOnClickListener(this);
        lin_open_vip.setOnClickListener(this);
        img_vip_right.setOnClickListener(this);
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        // Pull-to-refresh reloads only the native list. LoadData calls finishRefresh in both its
        // response and error paths, so the spinner always stops.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LoadData();
            }
        });
        img_vip = getViewById(R.id.img_vip);
        tv_line_price = getViewById(R.id.tv_line_price);
        if (showBackIcon) {
            mTitleBar.setLeftDrawable(getResources().getDrawable(R.drawable.ic_back));
        }
        // The left button finishes the host activity whether or not the back icon was set.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                getActivity().finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll_empty = getViewById(R.id.ll_empty);
        tv_empty = getViewById(R.id.tv_empty);
        img_empty = getViewById(R.id.img_empty);
        tv_empty.setText(getResources().getString(R.string.empty_shopcar_txt));
        img_empty.setBackgroundResource(R.drawable.ic_empty_shopcar);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            requestShopCarUrlData();
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);

        } else {

            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    @Override
    protected void setListener() {
        // The select-all checkbox and the submit button both go through onClick.
        mCheckBox.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarColor(R.color.white)
                .init();
    }

    //获取配置，决定显示H5购物车还是原生购物车
    private void requestShopCarUrlData() {
        // The response is parsed as TResultHelp. With status 1, h5_shopcart 1 shows the web cart
        // and any other value shows the native list. An empty body leaves the loading view up. A
        // status other than 1 hides loading but shows neither cart.
        OkHttpUtils.post("sys/getConf")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", "公参;" + s);
                            mLoading.setVisibility(View.GONE);
                            TResultHelp urlTResult = new Gson().fromJson(s, TResultHelp.class);
                            if (urlTResult.getStatus() == 1) {
                                if (urlTResult.getData().getH5_shopcart() == 1) {
                                    rl_shopcar_url.setVisibility(View.VISIBLE);
                                    shopcart_url = urlTResult.getData().getH5_shopcart_url();
                                    // The URL starts loading here, before initWebView enables
                                    // JavaScript and installs the bridge client.
                                    webView.loadUrl(shopcart_url);
                                    initWebView();
                                } else {
                                    rl_shopcar_url.setVisibility(View.GONE);
                                    LoadData();
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Enables JavaScript, sets a plain WebChromeClient, hands the URL to the WebView a second
     * time, and only then attaches MyWebViewClient with logging turned on.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        //允许js代码
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the URL string goes to evaluateJavascript with no result
            // callback. On older versions the page is loaded again instead.
            webView.evaluateJavascript(shopcart_url, null);
        } else {
            webView.loadUrl(shopcart_url);
        }
        webViewClient = new MyWebViewClient(webView);
        //打印日志
        webViewClient.enableLogging();
        //设置覆盖回调
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Bridge client for the web cart. The default handler answers any message that has no
     * registered handler with a fixed string. The "orderConfirm" handler starts order confirmation
     * from data the page sends.
     */
    public class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    jsCallback.callback("Response for message from ObjC!");
                }
            });

            registerHandler("orderConfirm", new WVJBWebViewClient.WVJBHandler() {
                        @Override
                        public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                            /**
                             * action 为 base64 编码的 JSON，包含 skus、zc、openvip 字段
                             */
                            WebPayModel webPayModel = Gsons.Builder().fromJson(data.toString(), WebPayModel.class);
                            // The action field is Base64-decoded and turned into a String with the
                            // platform default charset before being parsed as JSON.
                            String jsonString = new String(EncodeUtils.base64Decode(webPayModel.getAction()));
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // getString throws JSONException when any of the three keys is
                                // missing. The catch only prints it, so in that case no activity
                                // starts.
                                String sku = jsonObject.getString("skus");
                                String zc = jsonObject.getString("zc");
                                String openVip = jsonObject.getString("openvip");
                                // For example, skus "12_0_2.15_0_1" becomes skus[0]=12_0_2 and
                                // skus[1]=15_0_1 for the order screen. The raw string is passed as
                                // well.
                                Map<String, String> sku_M = getSku_M2(sku);
                                Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                                intent.putExtra("skus_m", (Serializable) sku_M);
                                intent.putExtra("zc", zc);
                                intent.putExtra("skus", sku);
                                intent.putExtra("openvip", openVip);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    //将以.分隔的sku拆成skus[i]参数
    private Map<String, String> getSku_M2(String sku) {
        Map<String, String> sku_m = new HashMap<>();
        String[] sku_Arry = sku.split("\\.");
        for (int i = 0; i < sku_Arry.length; i++) {
            sku_m.put("skus[" + i + "]", sku_Arry[i]);
        }
        return sku_m;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.mCheckBox:
                // Select-all goes straight to the adapter, which LoadData creates, so it relies on
                // a native list having loaded.
                mShopCarAdapter.checkedAll(((CheckBox) v).isChecked());
                break;
            case R.id.img_vip_right:
            case R.id.lin_open_vip:
            case R.id.tv_kaitong_vip:
                // Resetting the offset keeps the STATE_SETTLING check in showSheetDialog from
                // reacting to a drag made during an earlier showing.
                slideOffset = 0.f;
                bottomSheetDialog.show();
                break;
        }
    }

    //确认订单
    private void submit() {
        // totalCheckedCount is the value from the last CalculatePrice run, and it counts only rows
        // whose checked field is "1".
        if (0 == totalCheckedCount) {
            Toasts.show("你还没有选择任何商品");
        } else {
            // getSku also takes in repurchase goods and rows the adapter marks as checked, so it
            // can list more goods than totalCheckedCount counted. vipchecked is sent as 1 or 0
            // from vipChecked.
            if (!StringUtils.isEmpty(getSku())) {
                Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                intent.putExtra("skus_m", (Serializable) getSku_M());
                if (vipChecked) {
                    intent.putExtra("vipchecked", 1);
                } else {
                    intent.putExtra("vipchecked", 0);
                }
                intent.putExtra("skus", getSku());
                startActivity(intent);
            } else {
                Toasts.show("请重新选择");
            }
        }
    }

    //构造sku
    private String getSku() {
        // Every goods row (item type 2) that is checked in the adapter, marked repurchase "1", or
        // checked "1" on the server, and has p_type 0, adds "goods_id_0_amount" followed by a dot.
        // Example: goods 12 with amount 2 and goods 15 with amount 1 give "12_0_2.15_0_1".
        StringBuffer shopBuffer = new StringBuffer();
        if (mShopCarAdapter.getData() != null) {
            for (ICartItem bean : mShopCarAdapter.getData()) {
                if (bean.getItemType() == 2) {
                    if (bean.isChecked() || ((GoodsBean) bean).getIs_repurchase_goods().equals("1") || ((GoodsBean) bean).getChecked().equals("1")) {
                        GoodsBean goodsBean = (GoodsBean) bean;
                        if (0 == goodsBean.getP_type()) {
                            String sku = goodsBean.getGoods_id() + "_" + "0" + "_" + goodsBean.getGoods_amount();//商品id_0_数量
                            shopBuffer.append(sku + ".");
                        }
                    }
                }
            }
        }
        // Drops the dot added after the last entry.
        shopBuffer.deleteCharAt(shopBuffer.length() - 1);
        return shopBuffer.toString().trim();
    }

    /**
     * 构造选中商品的 skus[i] 参数表
     */
    private Map<String, String> getSku_M() {
        // Selects rows by the same rules as getSku and keys them skus[0], skus[1] and so on in
        // adapter order. That gives the same map getSku_M2 would build from getSku's string.
        Map<String, String> skuParams = new HashMap<>();
        List<String> mList = new ArrayList<>();
        StringBuffer shopBuffer = new StringBuffer();
        if (mShopCarAdapter.getData() != null) {
            for (ICartItem bean : mShopCarAdapter.getData()) {
                if (bean.getItemType() == 2) {
                    if (bean.isChecked() || ((GoodsBean) bean).getIs_repurchase_goods().equals("1") || ((GoodsBean) bean).getChecked().equals("1")) {
                        GoodsBean goodsBean = (GoodsBean) bean;
                        if (0 == goodsBean.getP_type()) {

                            String sku = goodsBean.getGoods_id() + "_" + "0" + "_" + goodsBean.getGoods_amount();//商品id_0_数量
                            shopBuffer.append(sku + ".");
                            mList.add(sku);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < mList.size(); i++) {
            skuParams.put("skus[" + i + "]", mList.get(i));
        }

        return skuParams;
    }

    /**
     * Every successful load builds a new adapter from the server response. Any check state held
     * only in the old adapter is therefore replaced by the server's checked fields.
     */
    private void LoadData() {
        OkHttpUtils.post("Shopcart/lists")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The response can arrive after the fragment has left its activity.
                        // Returning early avoids touching views and resources that are no longer
                        // attached.
                        if (getActivity() == null) {
                            return;
                        }
                        if (!isAdded()) return;
                        Log.e("test_dev","购物车列表"+s);
                        // Called before the body is inspected, so the refresh header closes
                        // whichever branch follows.
                        mRefreshLayout.finishRefresh();
                        if (!StringUtils.isEmpty(s)) {
                            mLoading.setVisibility(View.GONE);
                            ShopCarModel mShopCarModel = Gsons.Builder().fromJson(s, ShopCarModel.class);
                            // Status 1 with a non-empty brand list shows the list and the bottom
                            // bar. Status 1 with no brands shows the empty view.
                            if (mShopCarModel.getStatus() == 1) {
                                if (!ObjectUtils.isEmpty(mShopCarModel.getData().getLists())) {
                                    rl_bottom.setVisibility(View.VISIBLE);
                                    ll_empty.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mShopCarAdapter = new ShopCarNewAdapter(getActivity(), getData(mShopCarModel));
                                    mShopCarAdapter.setOnCheckChangeListener(new CartOnCheckChangeListener(mRecyclerView, mShopCarAdapter) {
                                        @Override
                                        public void onCheckedChanged(List<ICartItem> data, int position, boolean isChecked, int itemType) {
                                            super.onCheckedChanged(data, position, isChecked, itemType);
                                            Log.e("test_dev","onCheckedChanged  isChecked="+isChecked+ "  position="+position);
                                            ICartItem cartItem = data.get(position);
                                            GoodsBean goodsBean = (GoodsBean) cartItem;
                                            String goods_id = goodsBean.getGoods_id();
                                            if (goodsBean.getChecked().equals("0")) {
                                                checkGoods(goods_id, "1");
                                                ((GoodsBean) cartItem).setChecked("1");
                                            } else {
                                                checkGoods(goods_id, "0");
                                                ((GoodsBean) cartItem).setChecked("0");
                                            }

                                        }

                                        @Override
                                        public void onCalculateChanged(ICartItem iCartItem) {
                                            Log.e("test_dev","onCalculateChanged");
                                            // Quantity or selection changes reported by the
                                            // adapter recompute the totals without a server round
                                            // trip.
                                            CalculatePrice();
                                        }
                                    });
                                    mRecyclerView.setAdapter(mShopCarAdapter);
                                    // Computes the totals at once so the bottom bar matches the
                                    // new list before any interaction.
                                    CalculatePrice();
                                } else {//购物车空
                                    mRecyclerView.setVisibility(View.GONE);
                                    ll_empty.setVisibility(View.VISIBLE);
                                    mLoading.setVisibility(View.GONE);
                                    rl_bottom.setVisibility(View.GONE);
                                }
                                is_first = false;

                            } else {
                                // A status other than 1 only shows the server message. The list
                                // and bottom bar stay as they were.
                                Toasts.show(mShopCarModel.getMsg());
                            }
                        } else {
                            // An empty body is treated like an empty cart.
                            mRecyclerView.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                            rl_bottom.setVisibility(View.GONE);
                            mLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        mRefreshLayout.finishRefresh();
                        mRecyclerView.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                        rl_bottom.setVisibility(View.GONE);
                        mLoading.setVisibility(View.GONE);

                    }
                });


    }


    //开通vip
    private void sendOpenVip(String nick_name) {
        // Sends the trimmed nickname from the sheet. Status 1 reloads the list, which reads
        // vipcheck again and updates the VIP entries and the totals. Any other status shows the
        // server message.
        OkHttpUtils.post("Agent/openVipCheck")
                .params("nickname", nick_name).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            if (getActivity() == null) {
                return;
            }
            if (!isAdded()) return;
                Log.e("test_dev", "开通vip返回:" + s);
                OpenVipModel openVipModel = Gsons.Builder().fromJson(s, OpenVipModel.class);
                if (openVipModel.getStatus() == 1) {
                    LoadData();
                } else {
                    Toast.makeText(getActivity(), openVipModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "开通会员异常", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //构造列表：首项为NormalBean，每个品牌先加ShopBean标题项，再加其商品项
    private List<CartItemBean> getData(ShopCarModel model) {
        // Row 0 is a NormalBean with markdown number 1. CalculatePrice treats a list of size 1,
        // meaning only this row, as an empty cart.
        cartItemBeans = new ArrayList<>();
        NormalBean normalBean = new NormalBean();
        normalBean.setMarkdownNumber(1);
        cartItemBeans.add(normalBean);
        // These texts and the rule link are stored for CalculatePrice and the membership sheet.
        vip_check_html = model.getVip_check_html();
        vip_selectcheck_html = model.getVip_nocheck_select_html();
        vip_nocheck_html = model.getVip_nocheck_html();
        vip_xy_url = model.getVip_rule_url();
        vip_xy_name = model.getVip_rule_title();
        // A missing nickname becomes an empty string, so the sheet starts with a blank name and
        // the submit check asks for one.
        vip_nick_name = model.getNickname() != null ? model.getNickname() : "";
        vipChecked = model.getVipcheck() != null && model.getVipcheck().equals("1") ? true : false;
        // showSheetDialog builds the sheet only on its first call, so nickname and rule texts from
        // later loads do not reach the sheet.
        showSheetDialog(vip_nick_name, vip_xy_name, vip_xy_url);
        // Members see no open-VIP entries. Everyone else sees all three, and they all open the
        // sheet.
        if (vipChecked) {
            tv_kaitong_vip.setVisibility(View.GONE);
            img_vip_right.setVisibility(View.GONE);
            lin_open_vip.setVisibility(View.GONE);
        } else {
            tv_kaitong_vip.setVisibility(View.VISIBLE);
            img_vip_right.setVisibility(View.VISIBLE);
            lin_open_vip.setVisibility(View.VISIBLE);
        }
        vipShow = false;
        // For each brand j, a ShopBean title row (item type 1) is added, followed by one GoodsBean
        // row (item type 2) for each of its goods. Every title row carries the same model-level
        // VIP URL, title and HTML.
        for (int j = 0; j < model.getData().getLists().size(); j++) {
            ShopBean shopBean = new ShopBean();
            shopBean.setShop_name(model.getData().getLists().get(j).getBrand().getBrand_name());
            shopBean.setItemType(1);
            shopBean.setId(model.getData().getLists().get(j).getBrand().getId());
            shopBean.setRepurchase(model.getData().getLists().get(j).getBrand().getRepurchase());
            shopBean.setShowvip(model.getData().getLists().get(j).getBrand().getShowvip());
            // Brands start unchecked and are marked "1" after their goods loop only if the count
            // covers all goods.
            shopBean.setChecked("0");
            shopBean.setVip_url(model.getVip_url());
            shopBean.setVip_title(model.getVip_url_title());
            shopBean.setVip_html(model.getVip_html());
            // vipShow becomes true when any brand enables VIP. That value decides whether the
            // bottom VIP bar is shown.
            boolean brandShowVip = model.getData().getLists().get(j).getBrand().getShowvip() == null || model.getData().getLists().get(j).getBrand().getShowvip().equals("0") ? false : true;
            vipShow = vipShow || brandShowVip;
            shopBean.setShowVipDes(brandShowVip);
            cartItemBeans.add(shopBean);
            int mCheckedSize = 0;
            for (int i = 0; i < model.getData().getLists().get(j).getList().size(); i++) {
                GoodsBean goodsBean = new GoodsBean();
                goodsBean.setGoods_name(model.getData().getLists().get(j).getList().get(i).getGoods_name());
                goodsBean.setItemType(2);
                // goods_id becomes the numeric item id. A non-numeric id throws
                // NumberFormatException, which ends the whole build.
                goodsBean.setItemId(Integer.parseInt(model.getData().getLists().get(j).getList().get(i).getGoods_id()));
                goodsBean.setGoods_id(model.getData().getLists().get(j).getList().get(i).getGoods_id());
                goodsBean.setSku_str(model.getData().getLists().get(j).getList().get(i).getSku_str());
                goodsBean.setImgs(model.getData().getLists().get(j).getList().get(i).getImgs());
                goodsBean.setGoods_price(Double.valueOf(model.getData().getLists().get(j).getList().get(i).getPrice()));
                goodsBean.setNumber(model.getData().getLists().get(j).getList().get(i).getNumber());
                goodsBean.setMaxNum(model.getData().getLists().get(j).getList().get(i).getMaxNum());
                // The count is kept both as the original string (number) and as an int
                // (goods_amount). getSku and getSku_M use the int form.
                goodsBean.setGoods_amount(Integer.parseInt(model.getData().getLists().get(j).getList().get(i).getNumber()));
                goodsBean.setGoods_status(model.getData().getLists().get(j).getList().get(i).getGoods_status());
                goodsBean.setId(model.getData().getLists().get(j).getList().get(i).getId());
                goodsBean.setBaseNum(model.getData().getLists().get(j).getList().get(i).getBaseNum());
                goodsBean.setRepurchase(model.getData().getLists().get(j).getList().get(i).getRepurchase());
                goodsBean.setIs_repurchase_goods(model.getData().getLists().get(j).getList().get(i).getIs_repurchase_goods());
                goodsBean.setChecked(model.getData().getLists().get(j).getList().get(i).getChecked());
                goodsBean.setShowvip(model.getData().getLists().get(j).getList().get(i).getShowvip());
                goodsBean.setVipprice(model.getData().getLists().get(j).getList().get(i).getVipprice());
                goodsBean.setVip_activity_price(model.getData().getLists().get(j).getList().get(i).getVip_activity_price());
                goodsBean.setIs_vip_activity_goods(model.getData().getLists().get(j).getList().get(i).getIs_vip_activity_goods());
                // p_type 0 is what makes getSku and getSku_M include the row.
                goodsBean.setP_type(0);
                // groupId records the brand index, tying each goods row to its brand title.
                goodsBean.setGroupId(j);
                cartItemBeans.add(goodsBean);
                // Repurchase goods count toward the brand's checked state even when unchecked.
                // Example: 3 goods, 2 checked and 1 repurchase, give 3, so the brand is marked
                // checked. A brand with no goods gives 0 == 0 and is marked checked as well.
                if (goodsBean.getChecked().equals("1") || goodsBean.getIs_repurchase_goods().equals("1")) {
                    mCheckedSize++;
                }
            }
            if (mCheckedSize == model.getData().getLists().get(j).getList().size()) {
                shopBean.setChecked("1");
            }
        }
        // This is the OR over all brands computed above, and CalculatePrice applies the same test
        // again.
        if (vipShow) {
            rel_bottom_vip.setVisibility(View.VISIBLE);
        } else {
            rel_bottom_vip.setVisibility(View.GONE);
        }
        return cartItemBeans;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpDate(UpdateShopCarEvent event) {
        if (event != null && event.getStatus() == 1000) {
            repurchase_money_t = 0.0;
            is_first = true;
            requestShopCarUrlData();
        }
    }

    /**
     * @param goods_id
     * @param checked
     * 修改商品选中状态
     */
    private void checkGoods(String goods_id, String checked) {
        // Whatever body the server returns, the response reloads the list, so the rows show the
        // server's view of the selection.
        HttpParams httpParams = new HttpParams();
        httpParams.put("goods_id", goods_id);
        httpParams.put("checked", checked);
        OkHttpUtils.post("Shopcart/checkGoods")
                .params(httpParams).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                LoadData();
            }
        });
    }

    /**
     * @param brand_id 品牌id
     * @param checked
     * 修改品牌下全部商品选中状态
     */
    private void checkAllGoods(String brand_id, String checked) {
        // Brand-level counterpart of checkGoods: the brand id and flag are sent, and any response
        // reloads the list.
        HttpParams httpParams = new HttpParams();
        httpParams.put("brand_id", brand_id);
        httpParams.put("checked", checked);
        OkHttpUtils.post("Shopcart/checkALLGoods")
                .params(httpParams).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                LoadData();
            }
        });
    }

    private double repurchase_money_t = 0;
    private double totalPrice;
    /**
     * Set by CalculatePrice and read by submit to refuse an order with nothing checked.
     */
    private int totalCheckedCount;
    private int totalCount;

    private void CalculatePrice() {
        List<ICartItem> mCartItemList = mShopCarAdapter.getData();
        // A null list or one holding only the header row counts as an empty cart. It hides the
        // bottom bars, resets the button label and shows a zero total.
        if (mCartItemList == null || mCartItemList.size() == 1) {
            rl_bottom.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            rel_bottom_vip.setVisibility(View.GONE);
            btn_submit.setText("去结算");
            tv_line_price.setVisibility(View.GONE);
            tv_vip_amount.setVisibility(View.GONE);
            tv_total.setText(getString(R.string.rmb_X, 0.00));
        } else {
            totalCheckedCount = 0;
            double regularTotal = 0.0;
            double memberTotal = 0.0;

            List<ICartItem> list = mShopCarAdapter.getData();
            for (ICartItem cartItem : list) {
                if (cartItem.getItemType() == 2) {
                    GoodsBean goodsBean = (GoodsBean) cartItem;
                    if (goodsBean.getChecked().equals("1")) {
                        // Only rows whose checked field is "1" are counted here, so repurchase
                        // items add to the total only when they are also checked. regularTotal
                        // sums the regular line totals and memberTotal sums the vipprice
                        // line totals. For example, price 10.00, vipprice 8.00 and number 3 add 30
                        // and 24, and the 6 difference is shown as the member saving.
                        double originalPrice = goodsBean.getGoods_price();
                        Log.e("test_dev","originalPrice="+originalPrice+" num="+Integer.parseInt(goodsBean.getNumber()));
                        // The count string is parsed on each pass, so a non-numeric number throws
                        // here.
                        double originalPriceTotal = originalPrice * Integer.parseInt(goodsBean.getNumber());
                        Log.e("test_dev","_originalPriceTotal="+originalPriceTotal);
                        double membershipPriceTotal = goodsBean.getVipprice() * Integer.parseInt(goodsBean.getNumber());
                        Log.e("test_dev","_membershipPriceTotal="+membershipPriceTotal);
                        Log.e("test_dev","---------------------------------");

                        regularTotal += originalPriceTotal;
                        memberTotal += membershipPriceTotal;
                        totalCheckedCount++;
                    }
                }
            }
            // With something checked, members get vip_check_html and non-members
            // vip_nocheck_select_html, and the saving is shown. With nothing checked, the saving
            // is hidden and vip_nocheck_html is shown.
            if (totalCheckedCount > 0) {
                if (vipChecked) {
                    tv_vip_des.setText(vip_check_html);
                } else {
                    tv_vip_des.setText(vip_selectcheck_html);
                }
                tv_vip_amount.setText(getString(R.string.rmb_X, regularTotal - memberTotal));
                tv_vip_amount.setVisibility(View.VISIBLE);
            } else {
                tv_vip_amount.setVisibility(View.GONE);
                tv_vip_des.setText(vip_nocheck_html);
            }
            btn_submit.setText("去结算" + "(" + totalCheckedCount + ")");
            // The member total appears only for a member, with VIP shown and something checked.
            // With the 30 and 24 above, that gives total 24 and "已优惠" 6. Otherwise the total is
            // the regular 30 and the crossed-out line is hidden.
            if (vipChecked && vipShow && totalCheckedCount > 0) {
                tv_total.setText(getString(R.string.rmb_X, memberTotal));
                tv_line_price.setText("已优惠" + getString(R.string.rmb_X, regularTotal - memberTotal));
                tv_line_price.setVisibility(View.VISIBLE);
            } else {
                tv_line_price.setVisibility(View.GONE);
                tv_total.setText(getString(R.string.rmb_X, regularTotal));
            }
            // Applies the same VIP bar rule as getData, since this method can run without getData,
            // for example on quantity changes.
            if (vipShow) {
                rel_bottom_vip.setVisibility(View.VISIBLE);
            } else {
                rel_bottom_vip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the sheet with the nickname and the agreement title, and wires the agreement link,
     * nickname editing and submission to sendOpenVip.
     */
    private void showSheetDialog(String nick_name, String vip_xy_title, String vip_xy_url) {
        // Hiding the soft keyboard also closes the nickname input dialog. The listener is created
        // whenever it is missing, also after the view is recreated, and released in onDestroyView.
        if (mKeyBoardListener == null) {
            mKeyBoardListener = new SoftKeyBoardListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {

                }

                @Override
                public void keyBoardHide(int height) {
                    dismissInputDialog();
                }
            });
        }
        // Once the dialog exists, later calls only make sure the keyboard listener is present.
        if (bottomSheetDialog != null) {
            return;
        }
        View view = View.inflate(getActivity(), R.layout.custom_vip_dialog, null);
        CheckBox cb_agree = view.findViewById(R.id.cb_agree);
        TextView vip_nickname = view.findViewById(R.id.vip_nickname);
        TextView vip_xieyi = view.findViewById(R.id.vip_xieyi);
        vip_nickname.setText(nick_name);
        vip_xieyi.setText("《" + vip_xy_title + "》");
        // Tapping the transparent top area closes the sheet.
        view.findViewById(R.id.top_empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        // This empty listener is replaced by the one set on the same view below, so only the later
        // listener runs.
        view.findViewById(R.id.vip_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens a fresh input dialog prefilled with the current nickname. The text it sends back
        // is written into this TextView.
        vip_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initInputTextMsgDialog(vip_nickname, vip_nickname.getText().toString().trim());
            }
        });
        vip_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page, passing the rule URL and title given when the sheet
                // was built.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", vip_xy_url);
                intent.putExtra("title", vip_xy_title);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.vip_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold before sending: the agreement box is ticked and the
                // trimmed nickname is not empty. The sheet closes right after the request is sent,
                // without waiting for its result.
                if (!cb_agree.isChecked()) {
                    Toast.makeText(getActivity(), "请先勾选会员协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(vip_nickname.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendOpenVip(vip_nickname.getText().toString().trim());
                bottomSheetDialog.dismiss();
            }
        });
        // Assigned only after all listeners are wired. From now on this field makes later calls
        // return early.
        bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.vip_dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        //peek高度设为屏幕高度
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A swipe to hidden is turned back to collapsed. When the sheet settles after
                // being dragged down past 28% of its slide range (offset -0.28 or lower), it is
                // dismissed instead.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideOffset <= -0.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The outer field is named because the parameter hides it. The settling check
                // reads this stored value.
                ShopcarFragmentNew.this.slideOffset = slideOffset;
            }
        });
    }

    private SoftKeyBoardListener mKeyBoardListener;

    private int getWindowHeight() {
        // Full display height in pixels, used as the sheet's peek height.
        return getResources().getDisplayMetrics().heightPixels;
    }

    private InputTextMsgDialog inputTextMsgDialog;

    private void initInputTextMsgDialog(TextView textView, String content_text) {
        // Closing first always leaves the field null, so each call builds a new dialog with the
        // current text instead of reusing one that holds old text.
        dismissInputDialog();
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(getActivity(), content_text, R.style.input_dialog);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    textView.setText(msg);

                }

                @Override
                public void dismiss() {
                }
            });
        }
        showInputTextMsgDialog();
    }

    /**
     * 关闭输入框
     */
    private void dismissInputDialog() {
        // Dismisses the dialog if it is showing, then cancels it and drops the reference. The
        // keyboard-hide callback also calls this, so hiding the keyboard closes the input.
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * 显示输入框
     */
    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    @Override
    public void onDestroyView() {
        // The callback is cleared before the reference is dropped, so a keyboard event arriving
        // late cannot reach the old fragment view.
        super.onDestroyView();
        if (null != mKeyBoardListener) {
            mKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
            mKeyBoardListener = null;
        }
    }
}
