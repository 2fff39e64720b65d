/*
 * Shows a store dashboard built from one server response. initView binds the views and, when the
 * network is up, calls LoadData, which posts to "Agent/index" and parses a TResultWrapper of
 * StoreInfoData. On status 1 it splits the data into fields, then calls FillData to draw the
 * header, the four-column module grid and the monthly performance bar, and finally sets up the
 * floating red-bag icon. Click handlers read those cached fields to choose and fill the activity
 * they open. The fragment registers on the EventBus in onCreate and unregisters in onDestroy, and
 * some StoreInfoEvent statuses trigger a fresh LoadData.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.StoreAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.Shopmodule;
import com.torvarix.gingerpower.model.Statistics;
import com.torvarix.gingerpower.model.StoreInfo;
import com.torvarix.gingerpower.model.StoreInfoData;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.ui.activity.CaptureActivity;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.ui.activity.store.BusinessLicenseActivity;
import com.torvarix.gingerpower.ui.activity.store.DataActivity;
import com.torvarix.gingerpower.ui.activity.store.HistoryPerformancequeryActivity;
import com.torvarix.gingerpower.ui.activity.store.OnlineBuyActivity;
import com.torvarix.gingerpower.ui.activity.store.ShareStoreNewActivity;
import com.torvarix.gingerpower.ui.activity.store.StoreEditActivity;
import com.torvarix.gingerpower.ui.activity.store.account.AccountActivity;
import com.torvarix.gingerpower.ui.activity.store.branch.MyBranchStoreActivity;
import com.torvarix.gingerpower.ui.activity.store.live.LiveIndexActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.MyStoreHouseActivity;
import com.torvarix.gingerpower.ui.activity.store.train.BusinessLicenseDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.train.OfficialTrainActivity;
import com.torvarix.gingerpower.ui.activity.store.tuiguang.TodayTaskNewActivity;
import com.torvarix.gingerpower.ui.activity.store.yuncang.MyYuncangActivity;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PermissionUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.util.Log;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the last successful Agent/index response and the pieces taken from it. Object fields stay
 * null until that first success, which is why the store-info clicks and the training tile check
 * for null before using them.
 */
public class StoreFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private StoreAdapter mStoreAdapter;
    private List<Shopmodule> mList;
    private CircleImageView mShopIcon;
    private TextView mShopName;
    private TextView mLevelName;
    private TextView mActualAmount;
    private TextView mOrderNumbers;
    private TextView mViews;
    private LinearLayout ll_store;
    private LinearLayout ll_profile;
    private RelativeLayout nodata;
    private RelativeLayout mLoading;
    private TextView tv_yeji;
    /**
     * Stays hidden unless the response's redbag_activity is "1", and then opens a WebViewActivity
     * when tapped.
     */
    ImageView iv_regbag;//抽奖红包
    private String myshopUrl;
    private Titlebar mTitleBar;

    /**
     * These four are assigned together in LoadData from a single response, so they always describe
     * the same load.
     */
    private StoreInfo storeInfo;
    private Shopmodule[] shopmodules;
    private Statistics statistics;
    private StoreInfoData storeInfoData;
    /**
     * Defaults to 0 before any load, so a tap on the license image opens BusinessLicenseActivity
     * until a response says otherwise.
     */
    private int setBusiness;//商家认证  0：未认证
    private LinearLayout ll_kaohe, ll_history_yeji;
    private SeekBar mSeekBar;
    /**
     * Achievement percent scaled to a whole number: "0.456" gives round(45.6) = 46. It drives the
     * SeekBar progress and the label and marker placement in the layout listener.
     */
    private int exam;
    private ImageView img_yingye;//营业执照
    /**
     * Copied into the "mybranch" and "orderdeal" grid items in FillData; both start at 0 before a
     * load.
     */
    private int unAcceptNum;//未审核条数
    private int examineOrderNum;//审核单未读条数
    private LinearLayout ll_month_yeji;//销售业绩
    private TextView tv_tips, tv_text_number;//tips文字，底部标准销售业绩
    private LinearLayout ll_pb_textview;//进度条上显示的文字布局
    private TextView tv_pb_title;//进度条标题
    private TextView tv_pb_number;//进度条的完成状况
    private View view_line;//百分比标线
    private TextView tv_percent;//百分比数字
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Light status-bar icons, set after the base setup so they override it.
        mImmersionBar.statusBarDarkFont(false).init();
    }
    @Override
    protected void initData() {

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without that, the bus would keep delivering
        // StoreInfoEvent to a destroyed fragment.
        EventBus.getDefault().register(this);
    }
    /**
     * Default "0" flags until a load replaces them; they are passed unchanged to
     * OfficialTrainActivity.
     */
    private String  show_service = "0";
    private String show_retail_apply = "0";
    private String show_school = "0";
    /**
     * Attached to the "warehouse" grid item; stays 0 if no load has succeeded.
     */
    private int self_order_numbers = 0;
    /**
     * Invitation code from the response's info block, passed to StoreEditActivity; empty until a
     * load succeeds.
     */
    private String yaoqingma="";
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_store);
        mTitleBar = getViewById(R.id.mTitleBar);
        // The delegate only calls the base behaviour, so the right title button does nothing extra
        // here.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
            }
        });
        mRecyclerView = getViewById(R.id.mRecyclerView);
        // Four tiles per row; FillData supplies the adapter.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Placeholder list; FillData replaces it with a new list on each successful load.
        mList = new ArrayList<>();
        mShopIcon = getViewById(R.id.iv_shop_icon);
        mShopName = getViewById(R.id.tv_shop_name);
        mLevelName = getViewById(R.id.tv_level_name);
        mActualAmount = getViewById(R.id.tv_actualAmount);
        mOrderNumbers = getViewById(R.id.tv_orderNumbers);
        mViews = getViewById(R.id.tv_views);
        ll_store = getViewById(R.id.ll_store);
        // ll_store, tv_refresh_data, iv_edit, ll_profile, ll_history_yeji, ll_kaohe and img_yingye
        // all route to onClick below.
        ll_store.setOnClickListener(this);
        tv_yeji = getViewById(R.id.tv_yeji);
        nodata = getViewById(R.id.nodata);
        getViewById(R.id.tv_refresh_data).setOnClickListener(this);
        getViewById(R.id.iv_edit).setOnClickListener(this);
        mLoading = getViewById(R.id.mloading);
        iv_regbag=getViewById(R.id.iv_regbag);
        ll_profile = getViewById(R.id.ll_profile);
        ll_profile.setOnClickListener(this);
        ll_history_yeji = getViewById(R.id.ll_history_yeji);
        ll_history_yeji.setOnClickListener(this);
        ll_kaohe = getViewById(R.id.ll_kaohe);
        ll_kaohe.setOnClickListener(this);
        mSeekBar = getViewById(R.id.mSeek_bar);
        // Disabled so the user can't drag it; it only displays progress set from the response.
        mSeekBar.setEnabled(false);
        img_yingye = getViewById(R.id.img_yingye);
        img_yingye.setOnClickListener(this);
        ll_month_yeji = getViewById(R.id.ll_month_yeji);
        tv_tips = getViewById(R.id.tv_tips);
        tv_text_number = getViewById(R.id.tv_text_number);
        ll_pb_textview = getViewById(R.id.ll_pb_textview);
        tv_pb_title = getViewById(R.id.tv_pb_title);
        tv_pb_number = getViewById(R.id.tv_pb_number);
        view_line = getViewById(R.id.view_line);
        tv_percent = getViewById(R.id.tv_percent);
        // Every view above must be bound before LoadData, because its callback writes into them.
        // When offline, the no-data panel and its refresh button appear instead, and the refresh
        // click retries.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            LoadData();
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Needs storeInfo, statistics, shopmodules and storeInfoData to be set. It is called only from
     * LoadData's success branch, inside a try block, so a failure midway leaves earlier views
     * updated.
     */
    private void FillData() {
        Glide.with(getActivity()).load(storeInfo.getLogo()).apply(new GRequestOptions(1)).into(mShopIcon);
        mShopName.setText(storeInfo.getShop_name());
        mLevelName.setText(storeInfo.getLevelname());
        try {
            // The amount is formatted through the rmb_D string resource. Text that won't parse as
            // a number, such as "12a", is shown as received.
            double d = Double.parseDouble(statistics.getActualAmount());
            mActualAmount.setText(getResources().getString(R.string.rmb_D, d));
        } catch (NumberFormatException e) {
            mActualAmount.setText(statistics.getActualAmount());
        }

        mOrderNumbers.setText(statistics.getOrderNumbers());
        mViews.setText(statistics.getViews());
        // Rebuilt on every load, so a reload replaces the tiles rather than appending to them.
        mList = new ArrayList<>();
        // Each server module is copied into a new Shopmodule that keeps its text and name and gets
        // an icon chosen by name. A name matching none of the branches gets no icon. Only
        // mybranch, orderdeal and warehouse also get a count and a type tag.
        for (int i = 0; i < shopmodules.length; i++) {
            Shopmodule shopmodule = new Shopmodule();
            shopmodule.setText(shopmodules[i].getText());
            shopmodule.setName(shopmodules[i].getName());

            if (shopmodules[i].getName().equals("myshop")) {
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.zaixiandinghuo));
            } else if (shopmodules[i].getName().equals("myaccount")) {
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.ic_store_account));
            } else if (shopmodules[i].getName().equals("mybranch")) {
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.ic_store_branch));
                // The count and type tag go into StoreAdapter along with the item.
                shopmodule.setUnAcceptNum(unAcceptNum);
                shopmodule.setType("mybranch");
            } else if (shopmodules[i].getName().equals("orderdeal")) {
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.ic_store_order));
                shopmodule.setExamineOrderNum(examineOrderNum);
                shopmodule.setType("orderdeal");
            } else if (shopmodules[i].getName().equals("car")) {
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.ic_store_train));
            } else if (shopmodules[i].getName().equals("statistics")) {
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.ic_store_data));
            } else if (shopmodules[i].getName().equals("share")) {
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.ic_store_share));
            } else if (shopmodules[i].getName().equals("antifake")) {
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.jianwei));
            } else if (shopmodules[i].getName().equals("shareExtension")) {
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.tuiguang));
            } else if (shopmodules[i].getName().equals("warehouse")) {
                shopmodule.setSelf_order_numbers(self_order_numbers);
                shopmodule.setType("warehouse");
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.zidongfahuo));
            } else if (shopmodules[i].getName().equals("yuncang")) {
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.yuncang));
            } else if (shopmodules[i].getName().equals("starUniversity")) {
                shopmodule.setDrawable(getResources().getDrawable(R.drawable.ic_business_scholl));
            }
            mList.add(shopmodule);
        }
        // A new adapter is created on each load, so the click listener below is attached again
        // each time.
        mStoreAdapter = new StoreAdapter(R.layout.item_store, mList);
        mRecyclerView.setAdapter(mStoreAdapter);
        mStoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores rapid repeat taps, so one double-tap does not open two screens.
                if(StringUtils.isFastClick()){
                    return;
                }
                // position indexes mList, the same list handed to the adapter, so it matches the
                // tapped tile.
                Shopmodule shopmodule = mList.get(position);
                if (shopmodule.getName().equals("myshop")) {
                    //在线订货
                    Intent intent = new Intent(getContext(), OnlineBuyActivity.class);
                    // The tile's label becomes the title of the ordering screen.
                    intent.putExtra("title",shopmodule.getText());
                    startActivity(intent);
                } else if (shopmodule.getName().equals("myaccount")) {
                    //我的账户
                    Intent intent = new Intent(getActivity(), AccountActivity.class);
                    startActivity(intent);
                } else if (shopmodule.getName().equals("warehouse")) {
                    //我的库房
                    Intent intent = new Intent(getActivity(), MyStoreHouseActivity.class);
                    startActivity(intent);
                } else if (shopmodule.getName().equals("mybranch")) {
                    //我的分店
                    Intent intent = new Intent(getActivity(), MyBranchStoreActivity.class);
                    startActivity(intent);
                } else if (shopmodule.getName().equals("orderdeal")) {
                    //订单处理
                    Intent intent = new Intent(getActivity(), OrderManagerActivity.class);
                    startActivity(intent);
                } else if (shopmodule.getName().equals("car")) {
                  //  官方培训
                    if (storeInfoData == null){
                        return;
                    }
                    Intent intent = new Intent(getActivity(), OfficialTrainActivity.class);
                    intent.putExtra("show_service",show_service);
                    intent.putExtra("show_retail_apply",show_retail_apply);
                    intent.putExtra("show_school",show_school);
                    intent.putExtra("show_raise_agent_apply",storeInfoData.getShow_raise_agent_apply());
                    intent.putExtra("show_raise_agent_url",storeInfoData.getRaise_agent_apply_url());
                    startActivity(intent);
                } else if (shopmodule.getName().equals("statistics")) {
                    //数据统计
                    Intent intent = new Intent(getActivity(), DataActivity.class);
                    startActivity(intent);
                } else if (shopmodule.getName().equals("share")) {
                    Intent intent = new Intent(getActivity(), ShareStoreNewActivity.class);
                    startActivity(intent);
                } else if (shopmodule.getName().equals("antifake")) {
                    //扫码验真
                    if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                        // An empty stored user token sends the user to LoginActivity instead of
                        // the scanner.
                        if (JlApplication.getInstance().getStringSharedPreferences(JlApplication.key_user_token).equals("")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        }
                        getActivity().startActivity(new Intent(getContext(), CaptureActivity.class));
                    } else {
                        PermissionGen.with(mActivity).permissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        ).request();
                    }
                }
                else if (shopmodule.getName().equals("shareExtension")){
                    //推广
                    startActivity(new Intent(getActivity(), TodayTaskNewActivity.class));
                }
                else if (shopmodule.getName().equals("yuncang")){
                    //云仓
                    startActivity(new Intent(getActivity(), MyYuncangActivity.class));
                }
                else if (shopmodule.getName().equals("starUniversity")){
                    //直播
                    startActivity(new Intent(getActivity(), LiveIndexActivity.class));
                }
            }
        });

        //根据是否走历史业绩判断显示ui
        if (storeInfoData.getAssessment_show_content().equals("rule")){
            //assessment_show_content为rule时显示考核规则
            ll_kaohe.setVisibility(View.VISIBLE);
            // assessment_show_content chooses between the rule link and the history link.
            ll_history_yeji.setVisibility(View.GONE);
        }else if (storeInfoData.getAssessment_show_content().equals("history_assessment")){
            //assessment_show_content为history_assessment时显示历史业绩
            ll_kaohe.setVisibility(View.GONE);
            // Any other value of assessment_show_content leaves both panels at their current
            // visibility.
            ll_history_yeji.setVisibility(View.VISIBLE);
        }

        // Wraps the achievement time from the response in parentheses next to the title.
        tv_yeji.setText("(" + storeInfoData.getAchievement_time() + ")");


        //是否显示月度业绩
        if (storeInfoData.getShow_achivement_assessment().equals("1")) {
            ll_month_yeji.setVisibility(View.VISIBLE);
            // Title and standard text are shown verbatim from the response.
            tv_pb_title.setText(storeInfoData.getAchievement());
            tv_text_number.setText(storeInfoData.getAchievement_standard_formate());//月度业绩标准

            // The percent arrives as a fraction. The "0.00%" pattern multiplies by 100, so "0.456"
            // shows as 45.60% after the prefix 完成.
            if (!StringUtils.isEmpty(storeInfoData.getAchievement_percent())) {
                double percent = Double.parseDouble(storeInfoData.getAchievement_percent());
                DecimalFormat df1 = new DecimalFormat("0.00%");
                String str = df1.format(percent);
                tv_pb_number.setText("完成" + str);

                exam = (int) Math.round((Double.parseDouble(storeInfoData.getAchievement_percent()) * 100));
                // The same rounded value is read again later by the layout listener, so the bar
                // and the label stay in step.
                mSeekBar.setProgress(exam);

                //根据进度显示直线位置
                ll_pb_textview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself first so it runs only once per registration;
                        // setLayoutParams below triggers another layout pass.
                        ll_pb_textview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int textWidth = ll_pb_textview.getWidth();
                        // Approximates the bar width as the screen width minus 60 dp.
                        int barWidth = DeviceUtils.getScreenWidth(getActivity()) - DeviceUtils.dipToPX(getActivity(), 60);
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Locale.US makes the decimal separator a dot, so Double.valueOf can parse
                        // the result. In a comma locale, "0,46" would throw.
                        DecimalFormat   df   = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        // Example: exam = 46 gives 0.46f, formatted as "0.46", then parsed to
                        // 0.46.
                        double fraction = Double.valueOf(df.format((float) exam/100));
                        // 0 and 1–9 pin the label left with a 15 dp margin, and 100 and 91–99 pin
                        // it right. Values from 10 to 90, and any outside 0–100, take the centred
                        // branch.
                        if (exam==0){
                            labelParams.gravity = Gravity.LEFT;
                            ll_pb_textview.setGravity(Gravity.LEFT);
                            labelParams.leftMargin = DeviceUtils.dipToPX(getActivity(), 15);
                        }else if (exam==100){
                            labelParams.gravity = Gravity.RIGHT;
                            ll_pb_textview.setGravity(Gravity.RIGHT);
                            labelParams.rightMargin = DeviceUtils.dipToPX(getActivity(), 15);
                        }else if (exam>0&&exam<10){
                            labelParams.gravity = Gravity.LEFT;
                            ll_pb_textview.setGravity(Gravity.LEFT);
                            labelParams.leftMargin = DeviceUtils.dipToPX(getActivity(), 15);
                        }else if (exam>90&&exam<100){
                            labelParams.gravity = Gravity.RIGHT;
                            ll_pb_textview.setGravity(Gravity.RIGHT);
                            labelParams.rightMargin = DeviceUtils.dipToPX(getActivity(), 15);
                        }
                        else {
                            ll_pb_textview.setGravity(Gravity.CENTER);
                            // Centers the label over the marker: the marker x minus half the label
                            // width. Example: barWidth = 900, fraction = 0.46 and textWidth = 200 give 414 -
                            // 100 + 42 = 356 px. The 42 is added in raw pixels, not converted from
                            // dp. It must match the offset used for the marker below, or the label
                            // and the marker drift apart.
                            labelParams.leftMargin = Float.valueOf("" + barWidth * fraction).intValue() - textWidth / 2 + 42;
                        }
                        // Replaces the label's previous params, so margins from an earlier load do
                        // not carry over.
                        ll_pb_textview.setLayoutParams(labelParams);

                        // The marker is a 1 dp by 10 dp line.
                        LinearLayout.LayoutParams markerParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(getActivity(), 1),
                                DeviceUtils.dip2px(getActivity(), 10));
                        // Uses the same x as the label calculation, so the marker sits under the
                        // label's midpoint. Example: barWidth = 900 and fraction = 0.46 give 414 + 42 = 456
                        // px. Going through a string and Float.intValue() truncates the fraction
                        // toward zero.
                        markerParams.leftMargin = Float.valueOf("" + fraction * barWidth).intValue() + 42;
                        // Vertical margins are raw pixels, not dp.
                        markerParams.topMargin = 2;
                        markerParams.bottomMargin = 2;
                        view_line.setLayoutParams(markerParams);
                    }
                });
            }
            //判断是否有百分比存在动态显示
            String tipsStr = storeInfoData.getTips();
            // Splits at the first "高". Everything after it goes to tv_percent, and the rest stays
            // in tv_tips. Example: "比上月高12%" shows "比上月高" and "12%". replace() removes every
            // occurrence of the tail, not only the last one. This branch shows tv_percent again
            // if an earlier load hid it.
            if (tipsStr.contains("高")) {
                tv_percent.setVisibility(View.VISIBLE);
                String leftPart = tipsStr.substring(0, tipsStr.indexOf("高")); //提取字符串中"高"左边的字符串
                // If 高 is the last character, intercept is empty, and replacing the empty string
                // leaves tv_tips showing the whole text.
                String intercept = tipsStr.substring(leftPart.length() + 1, tipsStr.length());//截取"高"右边的字符串
                tv_percent.setText(intercept);
                tv_tips.setText(tipsStr.replace(intercept, ""));
            }else {
                tv_tips.setText(tipsStr);
                tv_percent.setVisibility(View.GONE);
            }
        }else{
            // When hidden, tv_tips, tv_percent and the bar keep whatever an earlier load set.
            ll_month_yeji.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls IsRequestXieYi before posting. Used at startup, on refresh, and for StoreInfoEvent
     * statuses 1000 and 1009.
     */
    public void LoadData() {
        IsRequestXieYi();
        OkHttpUtils.post("Agent/index").execute(new StringCallback() {
            @Override
            public void onResponse(boolean cache, String s, Request request, @Nullable Response response) {
                // The response can arrive after the fragment is detached. Touching views or
                // getResources() then would fail, so both checks return early.
                if (getActivity() == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                // An empty body is ignored, and the loading view stays visible.
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL",s);
                    // Hidden before the status check, so it also disappears when the server
                    // reports an error.
                    mLoading.setVisibility(View.GONE);
                    // The anonymous TypeReference keeps the generic type, so fastjson builds a
                    // StoreInfoData rather than a plain map.
                    TResultWrapper<StoreInfoData> result = JSON.parseObject(s, new TypeReference<TResultWrapper<StoreInfoData>>() {
                    });
                    // Status 1 means success. Any other status shows the server message, and the
                    // fields keep the values from the previous load.
                    if (result.getStatus() == 1){
                        storeInfoData = result.getData();
                        myshopUrl = storeInfoData.getMyshopUrl();
                        storeInfo = storeInfoData.getInfo();
                        statistics = storeInfoData.getStatistics();
                        shopmodules = storeInfoData.getShopmodule();
                        setBusiness = storeInfoData.getSetBusiness();
                        unAcceptNum = storeInfoData.getStatistics().getUnAcceptNum();
                        examineOrderNum = storeInfoData.getStatistics().getExamineOrderNum();
                        self_order_numbers = storeInfoData.getStatistics().getSelf_order_numbers();
                        show_service = result.getData().getShow_service();
                        show_retail_apply = result.getData().getShow_retail_apply();
                        show_school = result.getData().getShow_school();
                        // The invitation code comes from the nested info object, the same object
                        // stored in storeInfo.
                        yaoqingma = result.getData().getInfo().getInvitation_code();
                        // Any exception thrown while filling the views is caught and logged, so
                        // the red-bag setup below still runs. Views filled before the failure point
                        // keep their new values.
                        try {
                            FillData();
                        } catch (Exception e) {
                            Log.e("StoreFragment", "FillData", e);
                        }
                        // Only "1" shows the icon. Anything else hides it, so a later load can
                        // turn it off.
                        if (storeInfoData.getRedbag_activity().equals("1")){
                            iv_regbag.setVisibility(View.VISIBLE);
                            // The cast requires iv_regbag's parent to be a RelativeLayout.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_regbag.getLayoutParams();
                            // Right and bottom margins come from the server in raw pixels, with 10
                            // added at the bottom. For example, right 20 and bottom 30 give
                            // margins (0, 0, 20, 40).
                            params.setMargins(0, 0,storeInfoData.getRedbag_icon_right(), storeInfoData.getRedbag_icon_bottom()+10);
                            iv_regbag.setLayoutParams(params);
                            Glide.with(getActivity())
                                    .load(storeInfoData.getRedbag_icon_url())
                                    .apply(new GRequestOptions(1))
                                    .into(iv_regbag);
                            // storeInfoData is read when the icon is clicked, so the click uses
                            // the newest response's red-bag fields.
                            iv_regbag.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra("URL", storeInfoData.getGive_redbag_url());
                                    intent.putExtra("title", storeInfoData.getRedbag_h5_title());
                                    intent.putExtra("SharedTitle", storeInfoData.getRedbag_share_title());
                                    intent.putExtra("give_redbag", 1);
                                    intent.putExtra("SharedTitle",storeInfoData.getRedbag_share_title());
                                    intent.putExtra("desc",storeInfoData.getRedbag_share_desc());
                                    intent.putExtra("imgUrlStr",storeInfoData.getRedbag_share_imgUrlStr());
                                    intent.putExtra("shared_weburl",storeInfoData.getRedbag_share_webpageUrl());
                                    intent.putExtra("give_redbag_button_title",storeInfoData.getGive_redbag_button_title());
                                    intent.putExtra("give_redbag_button_color",storeInfoData.getGive_redbag_button_color());
                                    startActivity(intent);
                                }
                            });
                        }else {
                            iv_regbag.setVisibility(View.GONE);
                        }

                    }else {
                        Toasts.show(result.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The same fast-click guard as the grid; a suppressed tap does nothing.
        if(StringUtils.isFastClick()){
            return;
        }
        switch (view.getId()) {
            // ll_store, iv_edit and ll_profile all open StoreEditActivity with the logo, shop name
            // and invitation code. Before a load succeeds they do nothing.
            case R.id.ll_store:
                //查看店铺信息
                if (storeInfo == null) return;
                Intent intent = new Intent(getActivity(), StoreEditActivity.class);
                intent.putExtra("img_url", storeInfo.getLogo());
                intent.putExtra("nickname", storeInfo.getShop_name());
                intent.putExtra("yaoqingma", yaoqingma);
                startActivity(intent);
                break;
            case R.id.tv_refresh_data:
                // Retries only when the network is up, showing the loading view and hiding the
                // no-data panel first. When offline, the panel stays and a toast is shown.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
            case R.id.iv_edit:
                //查看店铺信息
                if (storeInfo == null) return;
                Intent intent_edit = new Intent(getActivity(), StoreEditActivity.class);
                intent_edit.putExtra("img_url", storeInfo.getLogo());
                intent_edit.putExtra("nickname", storeInfo.getShop_name());
                intent_edit.putExtra("yaoqingma", yaoqingma);
                startActivity(intent_edit);
                break;
            case R.id.ll_profile:
                //查看店铺信息
                if (storeInfo != null) {
                    Intent intent_profile = new Intent(getActivity(), StoreEditActivity.class);
                    intent_profile.putExtra("img_url", storeInfo.getLogo());
                    intent_profile.putExtra("nickname", storeInfo.getShop_name());
                    intent_profile.putExtra("yaoqingma", yaoqingma);
                    startActivity(intent_profile);
                }
                break;
            case R.id.ll_history_yeji:
                //跳转历史业绩查询
                startActivity(new Intent(getActivity(), HistoryPerformancequeryActivity.class));
                break;
            case R.id.ll_kaohe:
                //考核规则
                Intent intent_rule = new Intent(getActivity(), WebViewActivity.class);
                // The rule page URL comes from the loaded response.
                intent_rule.putExtra("URL", storeInfoData.getAchievement_rule_url());
                intent_rule.putExtra("title", "考核规则");
                startActivity(intent_rule);
                break;
            case R.id.img_yingye:
                // 0 opens the license upload screen; any other value opens the details screen.
                if (setBusiness == 0) {
                    //商家认证（营业执照） setBusiness  0：未认证
                    startActivity(new Intent(getActivity(), BusinessLicenseActivity.class));
                } else {
                    //查看商业信息
                    startActivity(new Intent(getActivity(), BusinessLicenseDetailsActivity.class));
                }
                break;
        }
    }

    /**
     * Delivered on the main thread because the handlers touch views. Statuses 1000 and 1009
     * reload, 2036 closes warningDialog when it is set, and other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            if (event.getStatus() == 1000) {
                LoadData();
            } else if (event.getStatus() == 1009) {
                LoadData();
            }else if (event.getStatus() == 2036){
                if (warningDialog!=null){
                    // Dismisses and then cancels the dialog.
                    warningDialog.dismiss();
                    warningDialog.cancel();
                }
            }
        }
    }

    /**
     * Listeners are attached in initView, so this hook has nothing left to do.
     */
    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    //将文本中的数字取出来
    private Double getNumber(String text) {
        // Scans the trimmed text and collects digits, '.' and '%' into des. Other characters are
        // skipped until des is non-empty, and the first one after that ends the scan. Examples:
        // "共12.5件" gives 12.5, and "完成45%" gives 0.45 under a percent format with a trailing %.
        String str = text.trim();

        // Blank input returns null right away.
        if ("".equals(str)) {
            return null;
        }
        String des = "";
        int i = 0;
        // Runs one step past the last character, so a number at the very end is still evaluated.
        for (i = 0; i <= str.length(); i++) {

            // End of text: des is evaluated the same way as when a separator is met.
            if (i == str.length()) {
                if(!"".equals(des)){
                    // A plain number such as "12" or "3.5" is parsed directly. Text containing %
                    // or extra dots goes to the percent parser, and a parse failure returns null.
                    if (des.matches("^\\d+(\\.\\d+)?$")){
                        Double r = null;
                        try {
                            r = Double.valueOf(des);
                        } catch (Exception e) {
                        }
                        return r;
                    }else{
                        // Uses the default locale's percent format, which divides by 100, so "45%"
                        // gives 0.45.
                        NumberFormat nf = NumberFormat.getPercentInstance();
                        Number res = null;
                        try {
                            res = nf.parse(des);
                        } catch (Exception e) {
                        }
                        return res == null ? null : res.doubleValue();
                    }
                }
                // Reached only when no digit, dot or percent sign appeared, so the method returns
                // null.
                break;
            }
            // A one-character string so it can be compared with "." and "%".
            String ch = str.substring(i, i + 1);
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                des += str.charAt(i);
            } else if (".".equals(ch) || "%".equals(ch) ) {
                des += str.charAt(i);
            }else{
                // While des is empty, other characters are skipped, so leading text such as a
                // label is ignored.
                if(!"".equals(des)){
                    if (des.matches("^\\d+(\\.\\d+)?$")){
                        Double r = null;
                        try {
                            r = Double.valueOf(des);
                        } catch (Exception e) {
                        }
                        return r;
                    }else{
                        NumberFormat nf = NumberFormat.getPercentInstance();
                        Number res = null;
                        try {
                            res = nf.parse(des);
                        } catch (Exception e) {
                        }
                        return res == null ? null : res.doubleValue();
                    }
                }
            }

        }

        // Returned when the text has no numeric characters at all.
        return null;
    }
}
