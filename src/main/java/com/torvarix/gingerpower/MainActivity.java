/*
 * Runs the app's bottom-tab screen: five fragments share one container, are created on first use
 * and are hidden or shown by setSelectFragment, whose tab index is kept in select and saved across
 * recreation. A fresh start either shows an ad overlay, closed by a six-second countdown, a skip
 * button or an ad click, or goes straight to home; both ways end with the home tab and an update
 * check. Login state and a stored show-shop flag decide whether the store tab shows, and
 * MainUIEvent messages switch tabs or toggle it. Push setup, permission requests and double-back
 * exit live here.
 */
package com.torvarix.gingerpower;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.torvarix.gingerpower.app.BaseActivity2;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.update_app.UpdateAppBean;
import com.torvarix.gingerpower.library.update_app.UpdateAppHttpUtil;
import com.torvarix.gingerpower.library.update_app.UpdateAppManager;
import com.torvarix.gingerpower.library.update_app.UpdateCallback;
import com.torvarix.gingerpower.model.AdModel;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.UpdateShopCarEvent;
import com.torvarix.gingerpower.model.UpdateVersionModel;
import com.torvarix.gingerpower.sevice.DemoIntentService;
import com.torvarix.gingerpower.sevice.DemoPushService;
import com.torvarix.gingerpower.ui.activity.ProductActivity;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.ui.activity.store.live.LiveIndexActivity;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WarehouseAddGoodsActivity;
import com.torvarix.gingerpower.ui.fragment.ChatFragment;
import com.torvarix.gingerpower.ui.fragment.HomeFragment;
import com.torvarix.gingerpower.ui.fragment.MineFragment;
import com.torvarix.gingerpower.ui.fragment.ShopcarFragment;
import com.torvarix.gingerpower.ui.fragment.StoreFragment;
import com.torvarix.gingerpower.utils.CommonUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Stays registered with EventBus from onCreate to onDestroy, and is the click listener for its own
 * tab views.
 */
public class MainActivity extends BaseActivity2{
    /**
     * Exit animation of the ad overlay, started by the skip text, the countdown's finish or an
     * "index" ad click. Its end listener hides the overlay and opens home.
     */
    Animation animation;

    private LinearLayout ll_home,ll_store,ll_shopcar,ll_mine;
    private RelativeLayout ll_chat;
    private FragmentManager mFragmentManager;
    private HomeFragment mHomeFragment;
    private StoreFragment mStoreFragment;
    private ShopcarFragment mShopcarFragment;
    private MineFragment mMineFragment;
    private ChatFragment mChatFragment;
    private FrameLayout mContainer;
    private AlphaAnimation mAdAnimation;
    private TranslateAnimation translateAnimation;
    private ImageView mAdSplash;
    private RelativeLayout adRelativeLayout;
    private TextView tvPass;
    private ImageView iv_new_chat;
    /**
     * Countdown of the ad overlay. It is null before any ad and after the exit animation ends, so
     * onDestroy and the end listener cancel it only when it is set.
     */
    MyCount myCount;
    private Bitmap disPlayBitmap;

    /** 退出登录 */
    private static final String EXTRA_APP_QUIT = "APP_QUIT";

    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press is always more than 2000 ms after it.
     */
    private long exitTime;
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Service class handed to the push SDK's initialize call in initPush.
     */
    private Class userPushService = DemoPushService.class;
    /**
     * Set in onCreate, cleared in onDestroy and returned by getInstance, so it holds the most
     * recently created MainActivity while that activity is alive.
     */
    static MainActivity instance;
    /**
     * Index of the current tab as passed to setSelectFragment: 0 HomeFragment, 1 StoreFragment, 2
     * ChatFragment, 3 ShopcarFragment, 4 MineFragment.
     */
    int select = 0;
    /**
     * Bundle key for select. It must match between onSaveInstanceState and onRestoreInstanceState.
     */
    static final String STATE_SELECTED_TAB = "playerScore";
    /**
     * The layout must be set before initView looks up views. Tab selection runs only on a fresh
     * start. After recreation, the fragment manager restores the fragments and
     * onRestoreInstanceState selects the saved tab, so calling setSelectFragment here, with empty
     * fields, would add second copies of fragments.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        EventBus.getDefault().register(this);
        mImmersionBar.statusBarDarkFont(true).statusBarColor(R.color.transparent).init();
        initView();
        // The push client id is read and stored in shared preferences before initPush initializes
        // the SDK.
        String cidStr = PushManager.getInstance().getClientid(this);
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_cid,cidStr);
        initPush();
        Intent intent = getIntent();
        // An AD extra of 1 means the caller put an AdModel under "AdData". In that case the home
        // tab and update check wait until the ad overlay is closed.
        int ad =  intent.getIntExtra("AD",0);
        if(savedInstanceState == null){
            if(ad == 1){
                initAdAnim((AdModel) getIntent().getExtras().getSerializable("AdData"));
            }else {
                setSelectFragment(0);
                upDateVersion();
            }
        }
        // With WxStartApp 1, a logged-out user is sent to login and the rest of onCreate is
        // skipped. A logged-in user with the store tab visible and type "university" is taken to
        // the live index screen.
        int wxStartApp = intent.getIntExtra("WxStartApp", 0);
        if(wxStartApp == 1){
            if (!CommonUtils.isLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            if(ll_store.getVisibility() == View.GONE)return;
            String type = getIntent().getStringExtra("type");
            if(type.equals("university")){
                startActivity(new Intent(this,LiveIndexActivity.class));
            }
        }


    }

    /**
     * Only the tab index is saved; the fragment manager saves the fragments themselves.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_TAB, select);

    }

    /**
     * Restored fragments are matched by class back onto their fields. This lets hideFragments hide
     * them and lets setSelectFragment show them instead of adding new ones. The chat fragment is
     * given this instance's badge view again, because the old view belonged to the destroyed
     * activity.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            List<Fragment> restored = mFragmentManager.getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    if (f instanceof HomeFragment) {
                        mHomeFragment = (HomeFragment) f;
                    } else if (f instanceof StoreFragment) {
                        mStoreFragment = (StoreFragment) f;
                    } else if (f instanceof ShopcarFragment) {
                        mShopcarFragment = (ShopcarFragment) f;
                    } else if (f instanceof MineFragment) {
                        mMineFragment = (MineFragment) f;
                    } else if (f instanceof ChatFragment) {
                        mChatFragment = (ChatFragment) f;
                        mChatFragment.setView(iv_new_chat);
                    }
                }
            }
            select = savedInstanceState.getInt(STATE_SELECTED_TAB);
            setSelectFragment(select);
        }
    }

    public static MainActivity getInstance(){
        return instance;
    }

    /**
     * Posts to index/openAd and shows the ad overlay only when the reply is non-empty and parses
     * to an AdModel with status 1. Any exception while parsing is caught, and the overlay stays
     * hidden.
     */
    private void loadData() {
        OkHttpUtils.post("index/openAd").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if(!StringUtils.isEmpty(s)){
                    L.e("AD",s);
                    AdModel adModel;
                    try {
                        adModel = Gsons.Builder().fromJson(s,AdModel.class);
                        if(adModel == null)return;
                        if(adModel.getStatus() != 1)return;
                        initAdAnim(adModel);
                    } catch (Exception e) {
                    }
                }

            }
        });
    }

    /**
     * Shows the ad overlay for data and sets up three ways to close it: a click on the image, the
     * skip text and a 6000 ms countdown. When data holds no ad item, it returns at once and shows
     * nothing.
     */
    private void initAdAnim(final AdModel data){
        if(data.getData() == null)return;
        final String img = data.getData().getSrc();
        String target = data.getData().getTarget();
        // This animation plays on the overlay as it leaves; its end listener below does the hiding
        // and opens home.
        animation = AnimationUtils.loadAnimation(this,R.anim.center_in);
        adRelativeLayout = findViewById(R.id.ad_layout);
        adRelativeLayout.setVisibility(View.VISIBLE);
        mAdSplash = findViewById(R.id.ad_splash);
        Glide.with(this).load(img).into(mAdSplash);
        mAdSplash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are dropped, so one tap cannot open the target twice.
                if (StringUtils.isFastClick()) {
                    return;
                }
                // "index" only plays the exit animation. "url", "goods" and "warehouse" open
                // another screen, then close the overlay through afterAd. Any other target does
                // nothing, so the skip text or the countdown closes the overlay.
                if(data.getData().getTarget().equals("index")){
                    adRelativeLayout.startAnimation(animation);
                } else if (data.getData().getTarget().equals("url")){
                    Intent intent = new Intent(MainActivity.this,WebViewActivity.class);
                    intent.putExtra("URL",data.getData().getTarget_extend().getUrl());
                    intent.putExtra("title",data.getData().getTarget_extend().getTitle());
                    startActivity(intent);
                    afterAd();
                } else if (data.getData().getTarget().equals("goods")){
                    Intent i = new Intent(MainActivity.this, ProductActivity.class);
                    i.putExtra("goods_id", data.getData().getTarget_extend().getMain_goods_id());
                    startActivity(i);
                    afterAd();
                }else if (data.getData().getTarget().equals("warehouse")){
                    // A logged-out user goes to login without afterAd, so the overlay stays up
                    // until it is skipped or the countdown ends.
                    if (!CommonUtils.isLogin()) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        return;
                    }
                    // With the show-shop flag "1", the warehouse screen opens with ad 1 and the
                    // ad's tag id. Otherwise nothing opens, but the overlay is still closed.
                    if (SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP).equals("1")) {
                        Intent intent = new Intent(MainActivity.this, WarehouseAddGoodsActivity.class);
                        intent.putExtra("ad",1);
                        intent.putExtra("tag_id",data.getData().getTarget_extend().getTag_id());
                        startActivity(intent);
                        afterAd();
                        return;
                    }
                    afterAd();
                }
            }
        });
        tvPass = findViewById(R.id.tvPass);
        tvPass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                adRelativeLayout.startAnimation(animation);
            }
        });
        // 6000 ms with 1000 ms ticks: the skip text counts down each second, and onFinish plays
        // the exit animation if the overlay is still visible.
        myCount = new MyCount(6000,1000);
        myCount.start();
        adRelativeLayout.setVisibility(View.VISIBLE);
        // The listener is attached after the timer starts, which still works because the animation
        // only starts from later clicks or the timer's finish.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The timer is cancelled and dropped here, so it does not animate the hidden
                // overlay again.
                if (myCount != null) {
                    myCount.cancel();
                }
                myCount = null;
                // Hiding the overlay, then selecting home and checking for updates, is the same
                // ending afterAd uses, here without its delay.
                adRelativeLayout.setVisibility(View.GONE);
                setSelectFragment(0);
                upDateVersion();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Hides the overlay, selects home and runs the update check 1000 ms after an ad click has
     * opened another screen. The timer is not cancelled here, but its onFinish skips the animation
     * once the overlay is gone.
     */
    private void afterAd(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adRelativeLayout.setVisibility(View.GONE);
                setSelectFragment(0);
                upDateVersion();
            }
        },1000);
    }


    /**
     * Looks up the tab views and sends their clicks to this activity's onClick. The store tab
     * starts hidden when no user token is stored or when the show-shop flag is "0"; either check
     * alone hides it.
     */
    private void initView() {
        mFragmentManager = this.getSupportFragmentManager();
        mContainer = findViewById(R.id.container);
        ll_home = findViewById(R.id.ll_home);
        ll_store = findViewById(R.id.ll_store);
        ll_shopcar = findViewById(R.id.ll_shopcar);
        ll_mine = findViewById(R.id.ll_mine);
        ll_chat = findViewById(R.id.ll_chat);
        ll_chat.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_store.setOnClickListener(this);
        ll_shopcar.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
        if(StringUtils.isEmpty(SPUtils.getInstance().getString(Constants.SP_USER_TOKEN))){
            L.e("aaa",SPUtils.getInstance().getString(Constants.SP_USER_TOKEN));
            ll_store.setVisibility(View.GONE);
        }
        if (SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP).equals("0")) {
            ll_store.setVisibility(View.GONE);
            L.e("bbb",SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP));
        }
        // Badge view that the chat fragment receives through setView.
        iv_new_chat = findViewById(R.id.iv_new_chat);
    }
    /**
     * Switches the container to tab i in one transaction: every fragment created so far is hidden,
     * then the chosen one is added on first use or shown. Store, chat and mine reload their data
     * only when shown again, not on first add. An index outside 0 to 4 hides every fragment and
     * shows none.
     */
    private void setSelectFragment(int i) {
        select = i;
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (i) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.container, mHomeFragment);
                } else {
                    fragmentTransaction.show(mHomeFragment);
                }
                tabSelected(ll_home);
                break;
            case 1:
                if (mStoreFragment == null) {
                    mStoreFragment = new StoreFragment();
                    fragmentTransaction.add(R.id.container, mStoreFragment);
                } else {
                    fragmentTransaction.show(mStoreFragment);
                    mStoreFragment.LoadData();
                }
                tabSelected(ll_store);
                break;
            case 2:
                if (mChatFragment == null) {
                    mChatFragment = new ChatFragment();
                    mChatFragment.setView(iv_new_chat);
                    fragmentTransaction.add(R.id.container, mChatFragment);
                } else {
                    fragmentTransaction.show(mChatFragment);
                    mChatFragment.LoadData();
                }
                // ll_chat is a RelativeLayout, so tabSelected, which takes a LinearLayout, cannot
                // be used; its deselect-all-then-select steps are written out here instead.
                ll_home.setSelected(false);
                ll_store.setSelected(false);
                ll_shopcar.setSelected(false);
                ll_mine.setSelected(false);
                ll_chat.setSelected(false);
                ll_chat.setSelected(true);
                break;
            case 3:
                // Posted on every choice of the cart tab, before the transaction, including the
                // first time the fragment is created.
                EventBus.getDefault().post(new UpdateShopCarEvent(1000));
                if (mShopcarFragment == null) {
                    mShopcarFragment = new ShopcarFragment();
                    fragmentTransaction.add(R.id.container, mShopcarFragment);
                } else {
                    fragmentTransaction.show(mShopcarFragment);
                }
                tabSelected(ll_shopcar);
                break;
            case 4:
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.container, mMineFragment);
                } else {
                    fragmentTransaction.show(mMineFragment);
                    mMineFragment.LoadPersonInfo();
                }
                tabSelected(ll_mine);
                break;
        }
        // commitAllowingStateLoss lets this run from delayed handlers and event callbacks after
        // state was saved without throwing. Such a change can be lost if the activity is then
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     *
     * @param fragmentTransaction
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // The null checks skip tabs that were never opened. All five fields must be listed here,
        // or a fragment would stay visible under the newly chosen one.
        if (mHomeFragment != null) {
            fragmentTransaction.hide(mHomeFragment);
        }
        if (mStoreFragment != null) {
            fragmentTransaction.hide(mStoreFragment);
        }

        if (mShopcarFragment != null) {
            fragmentTransaction.hide(mShopcarFragment);
        }

        if (mMineFragment != null) {
            fragmentTransaction.hide(mMineFragment);
        }
        if(mChatFragment != null){
            fragmentTransaction.hide(mChatFragment);
        }
    }
    // tabs change clkEvent
    private void tabSelected(LinearLayout tab) {
        // Clears all five tabs before marking tab, so exactly one tab shows as selected.
        ll_home.setSelected(false);
        ll_store.setSelected(false);
        ll_shopcar.setSelected(false);
        ll_mine.setSelected(false);
        ll_chat.setSelected(false);
        tab.setSelected(true);
    }


    /**
     * The base class's onClick runs first, then quick repeats are dropped. Home needs no login.
     * Every other tab sends a logged-out user to login and leaves the current tab as it is.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_home:
                setSelectFragment(0);
                break;
            case R.id.ll_store:
                if (!CommonUtils.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                setSelectFragment(1);
                break;
            case R.id.ll_shopcar:
                if (!CommonUtils.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                setSelectFragment(3);
                break;

            case R.id.ll_mine:
                if (!CommonUtils.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                setSelectFragment(4);
                break;
            case R.id.ll_chat:
                if (!CommonUtils.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                setSelectFragment(2);
                break;
        }
    }

    /**
     * Requests permissions when storage writing is missing on API 23 or later, or when phone-state
     * reading is missing at any level. For example, on API 21 with phone state granted, no request
     * is made. Push is then initialized without waiting for the answer, and turned on or off from
     * the "ispush" preference.
     */
    private void initPush() {
        PackageManager packageManager = getPackageManager();
        boolean isWritePermission = packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean isReadPermission = packageManager.checkPermission("android.permission.READ_PHONE_STATE", getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!isWritePermission)) || (!isReadPermission)) {
            requestPermission();
        }

        PushManager.getInstance().initialize(this, userPushService);
        PushManager.getInstance().registerPushIntentService(this, DemoIntentService.class);

        if (JlApplication.getInstance().getBooleanSharedPreferencesTrue("ispush")) {
            PushManager.getInstance().turnOnPush(this);
        }else {
            PushManager.getInstance().turnOffPush(this);
        }
    }

    /**
     * Asks for five permissions at once under request code 0, including some that initPush does
     * not check.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA","android.permission.ACCESS_FINE_LOCATION","android.permission.RECORD_AUDIO"}, REQUEST_PERMISSION);
    }
    /**
     * Cancelling the timer keeps its onFinish from animating the overlay after the activity is
     * gone. instance is cleared only if it still points here, so a MainActivity created in the
     * meantime keeps its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Runs on the main thread for each MainUIEvent. 1001 hides the store tab; 1000 and 1009 set it
     * from the show-shop flag; 1002 shows it and stores the flag as "1". All of these, and 2002,
     * go to home. 12002 opens the store tab without a login check. Any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event){

        if(event != null){
            if(event.getStatus() == 1001) {
                ll_store.setVisibility(View.GONE);
                setSelectFragment(0);
            } else if(event.getStatus() == 1000) {
                setSelectFragment(0);
                if (SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP).equals("1")) {
                    ll_store.setVisibility(View.VISIBLE);
                } else {
                    ll_store.setVisibility(View.GONE);
                }
            } else if(event.getStatus() == 2002){
                setSelectFragment(0);
            } else if(event.getStatus() == 12002){
                setSelectFragment(1);
            }else if (event.getStatus() == 1002) {
                setSelectFragment(0);
                // This event also reaches this handler, which has no branch for 2025, so it does
                // not post again.
                EventBus.getDefault().post(new MainUIEvent(2025));
                ll_store.setVisibility(View.VISIBLE);
                SPUtils.getInstance().put(Constants.SP_SHOW_SHOP,"1");
            } else if (event.getStatus() == 1009) {
                setSelectFragment(0);
                if (SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP).equals("1")) {
                    ll_store.setVisibility(View.VISIBLE);
                } else {
                    ll_store.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Each tick updates the skip text. On finish, the exit animation plays only if the overlay is
     * still visible, so an overlay already closed is left alone.
     */
    public class MyCount extends CountDownTimer{

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to #start()
         *            until the countdown is done and onFinish() is called.
         * @param countDownInterval
         *            The interval along the way to receive onTick(long) callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if(adRelativeLayout.getVisibility() == View.VISIBLE){
                adRelativeLayout.startAnimation(animation);

            }

        }
        @Override
        public void onTick(long millisUntilFinished){
                // Integer division drops the remainder, so 4300 ms left shows 4.
                tvPass.setText("跳过" + millisUntilFinished / 1000);

        }
    }
    /**
     * Asks the update endpoint, built from the stored server address plus sys/getAdroidVersion,
     * and turns its JSON into an UpdateAppBean. The update dialog is shown when the manager
     * reports a new version.
     */
    private void upDateVersion() {
        String ip = JlApplication.getInstance().getSelectIPSharedPreferences();

        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //更新地址
                .setUpdateUrl(ip + "sys/getAdroidVersion")
                //实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())

                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        UpdateVersionModel updateVersionModel = Gsons.Builder().fromJson(json, UpdateVersionModel.class);

                        // Update is "Yes" only when the server's version code is above the
                        // installed one. For example, server 12 against installed 10 gives Yes,
                        // and equal codes give No.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        //（必须）是否更新Yes,No
                        if(updateVersionModel.getData().getVersion_code() > StringUtils.getAppVersionCode(MainActivity.this)){
                            updateAppBean
                                    .setUpdate("Yes");
                        } else {
                            updateAppBean
                                    .setUpdate("No");
                        }
                        //（必须）更新内容
                        updateAppBean
                                .setUpdateLog(updateVersionModel.getData().getText());
                        //新版本号
                        updateAppBean
                                .setNewVersion(updateVersionModel.getData().getVersion());

                        updateAppBean
                                .setApkFileUrl(updateVersionModel.getData().getAndroid_url());

                        //是否强制更新
                        if(StringUtils.getAppVersionCode(MainActivity.this) < updateVersionModel.getData().getAndroid_base_code()){
                            // An installed code below android_base_code forces the update whatever
                            // force says. For example, installed 10 with base 11 is forced.
                            updateAppBean
                                    .setConstraint(true);
                        }else {
                            // Reached when the installed code is at least android_base_code: force
                            // 0 makes the update optional, and any other value makes it forced.
                            if(updateVersionModel.getData().getForce() == 0) {
                                updateAppBean
                                        .setConstraint(false);
                            }else {
                                updateAppBean
                                        .setConstraint(true);
                            }

                        }

                        return updateAppBean;
                    }
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        updateAppManager.showDialogFragment();
                    }

                });
 }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 99 shows the cancel toast.
        if(resultCode == RESULT_CANCELED && requestCode == 99){
            Toasts.show("您取消了安装包的更新!");
        }
    }
    /**
     * 重写退出监听*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. A press more than 2000 ms after the last toast shows the toast
        // and records the time. A second press within 2000 ms finishes the activity and ends the
        // process.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if((System.currentTimeMillis()-exitTime) > 2000){
                ToastUtils.showLongToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            }else{
                this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                android.os.Process.killProcess(android.os.Process.myTid());   //获取线程ID
                android.os.Process.killProcess(android.os.Process.myUid());   //获取用户ID
                System.exit(0);   //返回值为0代表正常退出
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Puts isQuit under APP_QUIT and starts MainActivity through start.
     */
    public static void logout(Context context, boolean isQuit) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_APP_QUIT, isQuit);
        start(context, intent);
    }
    /**
     * 启动当前activity
     *
     * @param context ：上下文
     */
    public static void start(Context context, Intent extras) {
        // CLEAR_TOP with SINGLE_TOP closes activities above an existing MainActivity and delivers
        // this intent to it rather than creating a new one. Extras are copied in only when they
        // are given.
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (extras != null) {
            intent.putExtras(extras);
        }

        context.startActivity(intent);
    }
}
