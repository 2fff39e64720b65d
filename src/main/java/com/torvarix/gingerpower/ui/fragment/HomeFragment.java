/*
 * Home screen fragment that loads the shop's home configuration from "index/index" and builds the
 * screen from it: the shop logo and name, one tab and pager page per brand, the banner carousel,
 * the share and scan buttons, the red-bag icon and a one-time VIP promotion dialog. initView wires
 * up the views and starts the first load, which goes through LoadData or upData depending on
 * CommonUtils.isLogin. Each successful response replaces the shared fields data, mList_Brand,
 * mList_Tag and url, and rebuilds the adapter and tabs from them. Later reloads come from
 * pull-to-refresh, the retry button and EventBus events received by Filter. Click handlers and the
 * page adapter read those fields at the moment they run.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.HomeAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.GetRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.HomeFilterEvent;
import com.torvarix.gingerpower.model.HomeModel;
import com.torvarix.gingerpower.model.IndexGoodsModel;
import com.torvarix.gingerpower.model.IndexModel;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.ui.activity.CaptureActivity;
import com.torvarix.gingerpower.ui.activity.RedBagWebviewActivity;
import com.torvarix.gingerpower.ui.activity.VipWebViewActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerActivity;
import com.torvarix.gingerpower.ui.activity.store.tuiguang.TodayTaskNewActivity;
import com.torvarix.gingerpower.utils.CommonUtils;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PermissionUtils;
import com.torvarix.gingerpower.utils.ScreenUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.ScrollableLayout;
import com.torvarix.gingerpower.views.ShareDialog;
import com.torvarix.gingerpower.views.banner.CBViewHolderCreator;
import com.torvarix.gingerpower.views.banner.ConvenientBanner;
import com.torvarix.gingerpower.views.banner.Holder;
import com.torvarix.gingerpower.views.banner.HomeBanner;
import com.torvarix.gingerpower.views.imageview.CircleImageView;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment {
    /**
     * Goods list filled only by UpdateGoods from the "index/goodslist" response.
     */
    private List<HomeModel> mList;
    /**
     * Kept in a field so onDestroyView can dismiss the VIP dialog when the view goes away.
     */
    private Dialog dialog;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Written by VpAdapter.getItem with the id of the last brand page it built, and sent by the
     * tag picker along with the chosen tag id.
     */
    private String brand_id;
    /**
     * Brand list from the latest home response; it drives the tab count, the page titles and the
     * page ids.
     */
    private List<IndexModel.DataBean.BrandBean> mList_Brand;
    private List<IndexModel.DataBean.TagBean> mList_Tag;
    private HomeAdapter mHomeAdapter;
    private ConvenientBanner mConvenientBanner;
    private ViewPager mViewPager;
    private LinearLayout ll_order_manager;
    private LinearLayout ll_forward;
    private LinearLayout ll_scan;
    private TabLayout mTabLayout;
    /**
     * VIP page URL from the latest response, passed to every HomeGoodsFragment that VpAdapter
     * creates.
     */
    private String url;
    private LinearLayout ll_filter;
    private TextView tv_filter;
    private List<String> list_title;
    private CircleImageView img_avatar;
    private TextView tv_shop_name;
    private RelativeLayout mLoading;
    /**
     * Set by every reload path and never set back to false, so from the first reload on, each load
     * removes the existing tabs before adding new ones.
     */
    private boolean is_refresh;
    /**
     * Latest parsed home response; it stays null until a load succeeds, which is the condition
     * showLoadError uses to show the empty state.
     */
    private IndexModel data;
    /**
     * Set to true in initView and cleared by VipDiaLog, so the VIP dialog can open at most once
     * per view creation.
     */
    private boolean is_first;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private static final int REQUEST_CODE = 102;
    private static final int RESULT_CODE = 101;

    ImageView iv_regbag;
    private LinearLayout ll_share;
    /**
     * Both indexes start at 0 and nothing in this class changes them, so UpdateGoods always asks
     * for the first brand and the first tag.
     */
    private int brand_index = 0;
    private int tag_index = 0;
    private OptionsPickerView pvOptions;
    private ScrollableLayout mScrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can still arrive after the view
        // is destroyed; the load callbacks check isAdded for that case.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_home2);
        // Logs only whether a user token is stored, printing "none" or "***", and never the token
        // itself.
        L.e("accesss--" + (StringUtils.isEmpty(JlApplication.getInstance().getStringSharedPreferences(JlApplication.key_user_token)) ? "none" : "***"));
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        is_first = true;
        // Retry button on the empty state: it reloads only when the network is available,
        // otherwise it shows the no-network image and message again. Unlike the initial load, it
        // always calls LoadData.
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

        // Each view lookup below must run before any load starts, because the load callbacks write
        // to these views directly.
        initImmersionBar();
        mTabLayout = getViewById(R.id.mTablayout);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        ll_share = getViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        mConvenientBanner = getViewById(R.id.mBanner);
        mViewPager = getViewById(R.id.mViewPager);
        ll_order_manager = getViewById(R.id.ll_order_manager);
        ll_forward = getViewById(R.id.ll_forward);
        ll_scan = getViewById(R.id.ll_scan);
        ll_filter = getViewById(R.id.ll_filter);
        tv_filter = getViewById(R.id.tv_filter);
        ll_order_manager.setOnClickListener(this);
        ll_forward.setOnClickListener(this);
        ll_scan.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        img_avatar = getViewById(R.id.img_avatar);
        tv_shop_name = getViewById(R.id.tv_shop_name);
        list_title = new ArrayList<>();
        iv_regbag = getViewById(R.id.iv_regbag);
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        // Pull-to-refresh marks is_refresh so the next load clears the old tabs, posts a
        // MainUIEvent with status 3000, then reloads by login state; the spinner stops in the
        // success path or in showLoadError.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                is_refresh = true;
                EventBus.getDefault().post(new MainUIEvent(3000));
                if (CommonUtils.isLogin()) {
                    LoadData();
                } else {
                    upData();
                }

            }
        });
        // First load: with a network it shows the loading overlay and picks the request by login
        // state; without one it shows the empty state with the retry button.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            if (CommonUtils.isLogin()) {
                LoadData();
            } else {
                upData();
            }
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");

        }
    }

    /**
     * A single click handler is shared by the filter, order, forward, scan and share views, all
     * registered with this fragment in initView; the switch picks the action by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_filter:
                // Tags exist only after a successful load, so before that a tap on the filter does
                // nothing.
                if (mList_Tag != null) {
                    initOption(mList_Tag);
                }
                break;
            case R.id.ll_order_manager:
                // An empty stored token sends the user to login instead of the target screen; the
                // forward button below uses the same check.
                if (JlApplication.getInstance().getStringSharedPreferences(JlApplication.key_user_token).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), OrderManagerActivity.class));
                }
                break;
            case R.id.ll_forward:
                if (JlApplication.getInstance().getStringSharedPreferences(JlApplication.key_user_token).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), TodayTaskNewActivity.class));
                }
                break;
            case R.id.ll_scan:
                // The scanner opens only when storage and camera permissions are all granted;
                // otherwise this tap only requests them and does not open the scanner.
                if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    getActivity().startActivity(new Intent(getContext(), CaptureActivity.class));
                } else {
                    PermissionGen.with(mActivity)
                            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .request();
                }

                break;
            // Fills the share dialog from the shareData block of the latest response, which is
            // stored in the field data.
            case R.id.ll_share: {
                ShareDialog dialog = new ShareDialog(getActivity());
                dialog.setTitle(data.getData().getShareData().getTitle());
                dialog.setContent(data.getData().getShareData().getDesc());
                dialog.setLink_Str(data.getData().getShareData().getWebpageUrl());
                dialog.setImg_url(data.getData().getShareData().getImgUrlStr());
                dialog.show(Gravity.BOTTOM);
                break;
            }
        }
    }

    /**
     * Shows the red-bag icon when the response's redbag_activity is "1" and hides it for any other
     * value.
     */
    private void ishongbao() {

        if (data.getData().getRedbag_activity().equals("1")) {
            //显示
            L.e("URL", "显示红包");
            iv_regbag.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iv_regbag.getLayoutParams(); //取红包图标当前的布局参数
            // Pixel margins come from the response, with 10 added to the bottom: redbag_icon_right
            // 20 and redbag_icon_bottom 30 give a right margin of 20 and a bottom margin of 40.
            iconParams.setMargins(0, 0, data.getData().getRedbag_icon_right(), data.getData().getRedbag_icon_bottom() + 10);
            iv_regbag.setLayoutParams(iconParams); //使设置好的布局参数应用到红包图标

            Glide.with(getActivity()).load(data.getData().getRedbag_icon_url()).apply(new GRequestOptions(1)).into(iv_regbag);
            // The click handler reads data when it runs, so after a reload it opens the URL and
            // title from the newest response.
            iv_regbag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isLogin()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), RedBagWebviewActivity.class);
                        intent.putExtra("URL", data.getData().getGet_redbag_url());
                        intent.putExtra("title", data.getData().getRedbag_h5_title());
                        intent.putExtra("get_redbag", 1);
                        startActivity(intent);
                    }
                }
            });
        } else {
            //隐藏
            L.e("URL", "隐藏红包");
            iv_regbag.setVisibility(View.GONE);
        }

    }


    //开通vip弹窗
    private void VipDiaLog(String img_url, final String url, final String title) {
        // Builds a new dialog on every call and stores it in the dialog field, replacing the
        // previous reference.
        dialog = new Dialog(getActivity());
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_vip_dialog, null);
        RoundedImageView img = root.findViewById(R.id.img);
        Glide.with(getActivity()).load(img_url).into(img);
        dialog.setContentView(root);
        // A transparent window background lets only the inflated layout show, without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView img_close = root.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // A tap on the image opens the VIP web page with the given url and title, or the login
        // screen when not logged in; the dialog closes in both cases.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isLogin()) {
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(mIntent);
                } else {
                    Intent intent = new Intent(getActivity(), VipWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("TITLE", title);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });

        // The dialog is shown only while the fragment is attached. is_first is cleared even when
        // it is not shown, so the offer is not retried later in this view's life.
        if (isAdded()) {
            dialog.show();
        }
        is_first = false;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog window from outliving the fragment's view.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Fetches the home configuration with the client's default headers; upData sends the same
     * request without the access-token header. Only this path can open the VIP dialog.
     */
    private void LoadData() {
        OkHttpUtils
                .get("index/index")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        // The response can arrive after the fragment is detached, and the code
                        // below needs an activity and live views, so it stops here.
                        if (!isAdded()) {
                            return;
                        }
                        L.e("url_INDEX", t);
                        // With an empty body nothing changes: the loading overlay stays visible
                        // and the refresh spinner is not finished.
                        if (!StringUtils.isEmpty(t)) {
                            mLoading.setVisibility(View.GONE);
                            data = Gsons.Builder().fromJson(t, IndexModel.class);
                            // Reuses the response stored in data just above, so the red-bag icon
                            // and its click target follow the new response.
                            ishongbao();
                            showWarningDialog(data);
                            url = data.getData().getOpenvipurl();
                            if (StringUtils.isEmpty(data.getData().getShopinfo().getLogo())) {
                                if (isAdded()) {
                                    Glide.with(getActivity()).load(R.mipmap.app_logo).into(img_avatar);
                                }
                            } else {

                                if (isAdded()) {
                                    Glide.with(getActivity()).load(data.getData().getShopinfo().getLogo()).apply(new GRequestOptions(1)).into(img_avatar);
                                }


                            }

                            if (StringUtils.isEmpty(data.getData().getShopinfo().getShop_name())) {
                                tv_shop_name.setText("示例品牌");
                            } else {
                                tv_shop_name.setText(data.getData().getShopinfo().getShop_name());
                            }
                            // Empties the list object that the old adapter read from before the
                            // field points at the new response's list.
                            if (mList_Brand != null) {
                                mList_Brand.clear();
                            }
                            mList_Brand = data.getData().getBrand();
                            mList_Tag = data.getData().getTag();
                            // Each load builds a new adapter whose pages are keyed by brand id, so
                            // they follow the fresh brand list.
                            mViewPager.setAdapter(new VpAdapter(getChildFragmentManager()));
                            // Removing the old listeners first keeps them from piling up on the
                            // pager across reloads; each load adds exactly one tab sync listener.
                            mViewPager.clearOnPageChangeListeners();
                            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
                            mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
                            // On the first load the tab layout has no tabs yet; after that, the
                            // old tabs must go or the new brands would be added after them.
                            if (is_refresh) {
                                mTabLayout.removeAllTabs();
                            }
                            for (int i = 0; i < mList_Brand.size(); i++) {
                                mTabLayout.addTab(mTabLayout.newTab().setText(mList_Brand.get(i).getBrand_name()));
                            }

                            // Runs after the tabs for the new brands exist, so every new tab gets
                            // the width and margin adjustment.
                            reflex(mTabLayout);

                            mConvenientBanner
                                    .setPages(new CBViewHolderCreator() {
                                        @Override
                                        public Holder createHolder(View itemView) {
                                            return new HomeBanner(itemView, getActivity());
                                        }

                                        @Override
                                        public int getLayoutId() {
                                            return R.layout.layout_banner;
                                        }
                                    }, data.getData().getBanner());
                            // With two or more banners the carousel gets centered indicators,
                            // turns every 5000 ms and loops; a single banner stays still and shows
                            // no indicator.
                            if (data.getData().getBanner().size() > 1) {
                                mConvenientBanner
                                        //设置指示器的方向
                                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                        .setPageIndicator(new int[]{R.drawable.ic_unindicator, R.drawable.ic_indicator})
                                        .startTurning(5000)
                                        .setCanLoop(true);
                            }
                            if (data.getData().getShow_share().equals("1")) {
                                ll_share.setVisibility(View.VISIBLE);
                            } else {
                                ll_share.setVisibility(View.GONE);
                            }
                            // The null check comes first because svip_activity_open may be missing
                            // from the response; only "1" together with is_first opens the dialog.
                            if (data.getData().getSvip_activity_open() != null && data.getData().getSvip_activity_open().equals("1")) {
                                if (is_first) {
                                    VipDiaLog(data.getData().getSvip_index_ad_pic(), data.getData().getSvip_activiry_url(), data.getData().getSvip_title());
                                }
                            }
                            ll_scan.setVisibility(View.VISIBLE);
                            // Ends a pull-to-refresh; when the load came from initView or an
                            // event, no refresh is running.
                            mRefreshLayout.finishRefresh();
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showLoadError();
                    }
                });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initData() {
    }

    /**
     * Requests the goods list for the brand at brand_index and the tag at tag_index, both 0 here.
     * It needs mList_Brand and mList_Tag to be loaded first, and on success it replaces the
     * adapter data and reloads the home configuration.
     */
    private void UpdateGoods() {
        HttpParams params = new HttpParams();
        params.put("brand_id", mList_Brand.get(brand_index).getId());
        params.put("tag_id", mList_Tag.get(tag_index).getId());

        OkHttpUtils
                .get("index/goodslist")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(t)) {
                            IndexGoodsModel data = Gsons.Builder().fromJson(t, IndexGoodsModel.class);

                            mList = data.getData().getList();

                            mHomeAdapter.setNewData(mList);
                            LoadData();
                        }
                    }

                });
    }


    /**
     * Pager adapter that builds one HomeGoodsFragment per brand, reading mList_Brand each time it
     * is asked, so its count and titles follow whatever list that field holds.
     */
    private class VpAdapter extends FragmentPagerAdapter {

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList_Brand.get(position).getBrand_name();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter looks up existing page fragments by this id. A brand that stays
            // in the list after a reload therefore reuses its fragment, and a new brand gets a new
            // one. For example, ids "5" and "7" give the hash codes of those strings.
            return mList_Brand.get(position).getId().hashCode();
        }

        @Override
        public Fragment getItem(int position) {
            // getItem runs only when no fragment exists yet for the position's id, so this
            // assignment records the last page created, which need not be the page on screen.
            brand_id = mList_Brand.get(position).getId();
            return HomeGoodsFragment.newInstance(mList_Brand.get(position).getId(), url
            );
        }

        @Override
        public int getCount() {
            return mList_Brand.size();
        }
    }


    /**
     * EventBus handler on the main thread. Statuses 1000, 1001 and 2025 mark a refresh and reload
     * by login state, and 2036 dismisses warningDialog if there is one. Any other status, and a
     * null event, do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Filter(MainUIEvent event) {
        if (event != null) {
            if (event.getStatus() == 1000) {
                is_refresh = true;
                if (CommonUtils.isLogin()) {
                    LoadData();
                } else {
                    upData();
                }
            } else if (event.getStatus() == 1001) {
                is_refresh = true;
                if (CommonUtils.isLogin()) {
                    LoadData();
                } else {
                    upData();
                }
            } else if (event.getStatus() == 2025) {
                is_refresh = true;
                if (CommonUtils.isLogin()) {
                    LoadData();
                } else {
                    upData();
                }
            } else if (event.getStatus() == 2036) {
                if (warningDialog != null) {
                    warningDialog.dismiss();
                    warningDialog.cancel();
                }


            }


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Shrinks each tab to the width of its text and puts 10dp on each side of it. It is posted to
     * the tab layout so it runs after the tabs just added are attached.
     */
    public void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // 10dp converted to pixels by ScreenUtils.dip2px; on a screen where 10dp is 30
                    // px, a tab whose text measures 120 px takes up 30 + 120 + 30 = 180 px.
                    int dp10 = ScreenUtils.dip2px(10, tabLayout.getContext());

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so that the measured text width alone decides the
                        // tab's width.
                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度
                        mTextView.measure(0, 0);
                        int width = mTextView.getMeasuredWidth();

                        //设置tab左右间距为10dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a single-column picker over the tag list. The list must be loaded first, so the
     * filter tap does nothing before any load.
     */
    private void initOption(final List<IndexModel.DataBean.TagBean> tags) {


        // The picker is rebuilt on every tap from the tags passed in, which is the tag list of the
        // latest response.
        pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_filter.setText(tags.get(options1).getTag_name());
                // The selection posts the chosen tag id and the current brand_id on EventBus and
                // shows the tag name in the main color.
                EventBus.getDefault().post(new HomeFilterEvent(tags.get(options1).getId(), brand_id));
                tv_filter.setTextColor(getResources().getColor(R.color.main_color));
            }
        })
                .setTitleText("产品分类")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(getResources().getColor(R.color.black))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build();

        // Only one options list is set, so the picker has a single column and options1 is the
        // index into tags.
        pvOptions.setPicker(tags);
        pvOptions.show();


    }

    /**
     * Same flow as LoadData, but the access-token header is removed from the request, and no VIP
     * dialog is checked, so logged-out users never see it.
     */
    private void upData() {
        OkHttpUtils
                .get("index/index")
                .removeHeader("access-token")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!isAdded()) {
                            return;
                        }
                        L.e("url_INDEX", t);
                        if (!StringUtils.isEmpty(t)) {
                            mLoading.setVisibility(View.GONE);
                            data = Gsons.Builder().fromJson(t, IndexModel.class);
                            showWarningDialog(data);
                            url = data.getData().getOpenvipurl();
                            if (StringUtils.isEmpty(data.getData().getShopinfo().getLogo())) {
                                // This path has no isAdded check around Glide, which is not needed
                                // because the method already returned if the fragment was not
                                // added.
                                Glide.with(getActivity()).load(R.mipmap.app_logo).into(img_avatar);
                            } else {
                                Glide.with(getActivity()).load(data.getData().getShopinfo().getLogo()).apply(new GRequestOptions(1)).into(img_avatar);
                            }
                            ishongbao();
                            if (StringUtils.isEmpty(data.getData().getShopinfo().getShop_name())) {
                                tv_shop_name.setText("示例品牌");
                            } else {
                                tv_shop_name.setText(data.getData().getShopinfo().getShop_name());
                            }

                            // As in LoadData, the old brand list is emptied, then the field, pager
                            // adapter, listeners and tabs are all rebuilt from the new response.
                            if (mList_Brand != null) {
                                mList_Brand.clear();
                            }
                            mList_Brand = data.getData().getBrand();
                            mList_Tag = data.getData().getTag();
                            mViewPager.setAdapter(new VpAdapter(getChildFragmentManager()));
                            mViewPager.clearOnPageChangeListeners();
                            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
                            mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
                            if (is_refresh) {
                                mTabLayout.removeAllTabs();
                            }
                            for (int i = 0; i < mList_Brand.size(); i++) {
                                mTabLayout.addTab(mTabLayout.newTab().setText(mList_Brand.get(i).getBrand_name()));
                            }

                            reflex(mTabLayout);


                            mConvenientBanner
                                    .setPages(new CBViewHolderCreator() {
                                        @Override
                                        public Holder createHolder(View itemView) {
                                            return new HomeBanner(itemView, getActivity());
                                        }

                                        @Override
                                        public int getLayoutId() {
                                            return R.layout.layout_banner;
                                        }
                                    }, data.getData().getBanner());

                            // Same rule as LoadData: only two or more banners start the looping
                            // auto-turn with indicators.
                            if (data.getData().getBanner().size() > 1) {


                                mConvenientBanner
                                        //设置指示器的方向
                                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                        .setPageIndicator(new int[]{R.drawable.ic_unindicator, R.drawable.ic_indicator})
                                        .startTurning(5000)
                                        .setCanLoop(true);
                            }

                            if (data.getData().getShow_share().equals("1")) {
                                /**
                                 * 是否有分享功能
                                 */
                                ll_share.setVisibility(View.VISIBLE);
                            } else {
                                ll_share.setVisibility(View.GONE);
                            }
                            ll_scan.setVisibility(View.VISIBLE);
                            mRefreshLayout.finishRefresh();
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showLoadError();
                    }
                });
    }

    /**
     * Shared error path for both home requests: it stops the loading overlay and the refresh
     * spinner, and shows nothing more when the fragment is detached.
     */
    private void showLoadError() {
        if (!isAdded()) {
            return;
        }
        mLoading.setVisibility(View.GONE);
        mRefreshLayout.finishRefresh();
        // The error state with the retry button appears only when no response has ever loaded;
        // after one success, a failed reload leaves the previous content on screen.
        if (data == null) {
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.GONE);
            iv_error.setVisibility(View.VISIBLE);
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
        }
    }
}
