/*
 * Builds the account screen. On first layout it checks connectivity, then either shows a spinner
 * and fetches the profile through PersonInfoUtils, or shows an offline panel whose retry button
 * repeats the same check. A successful fetch fills the avatar and name, decides whether the shop
 * entry is shown, and keeps the URL that entry later opens; a failed fetch brings back the retry
 * panel. Every row and order tab reports to one onClick, which drops rapid repeats and starts the
 * matching screen. From onCreate to onDestroy the fragment is subscribed to EventBus, and a
 * PersonInfoEvent with status 1000 re-applies the SP_SHOW_SHOP flag and fetches the profile again.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.model.PersonInfoEvent;
import com.torvarix.gingerpower.model.PersonInfoModel;
import com.torvarix.gingerpower.ui.activity.MsgCenterActivity;
import com.torvarix.gingerpower.ui.activity.OrderActivity;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.ui.activity.mine.AddressActivity;
import com.torvarix.gingerpower.ui.activity.mine.AuthorizationActivity;
import com.torvarix.gingerpower.ui.activity.mine.InfoActivity;
import com.torvarix.gingerpower.ui.activity.mine.MyNewCouponActivity;
import com.torvarix.gingerpower.ui.activity.mine.MySongliActivity;
import com.torvarix.gingerpower.ui.activity.mine.ProfileActivity;
import com.torvarix.gingerpower.ui.activity.mine.SettingActivity;
import com.torvarix.gingerpower.utils.CommonUtils;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PersonInfoUtils;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    private RelativeLayout rl_address, rl_order, rl_profile, rl_card, rl_after_sale, rl_customer, rl_auth, rl_more, rl_msg, rl_my_songli;
    private LinearLayout ll_dzf, ll_dfh, ll_yfh, ll_ywc, ll_ygb, ll_info, ll_profile, ll_auth, ll_yijiankaidian;
    private TextView tv_nickname, tv_shouquan_or_kaidian;
    private ImageView img_point, img_msg, img_bg, iv_no_network, iv_error, iv_shouquan_or_kaidian;
    private CircleImageView img_avatar;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ScrollView mScrollView;
    private TextView txtNotData;
    /**
     * Copied from each successful profile load; 1 shows the shop entry and any other value hides
     * it.
     */
    private int show_open_shop;
    /**
     * Only overwritten by a load whose URL is non-null, so it stays null until such a load arrives
     * and otherwise keeps the last non-null value.
     */
    private String open_shop_url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so the personInfo subscriber receives
        // events for the fragment's whole life, including while its screen is not in front.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mine);
        mScrollView = getViewById(R.id.mScrollView);
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        // Looked up again on each use rather than kept in a field; the same view is shown or
        // hidden here, in initView's first-load branch and in onFail.
        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the first-load branch in initView, so the two must change together. The
                // retry button is hidden while a load runs and reappears through the offline
                // branch or a failed load.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.GONE);
                    LoadPersonInfo();
                    getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });

        img_bg = getViewById(R.id.img_bg);
        rl_address = getViewById(R.id.rl_address);
        rl_order = getViewById(R.id.rl_order);
        rl_auth = getViewById(R.id.rl_auth);
        ll_dzf = getViewById(R.id.ll_dzf);
        ll_dfh = getViewById(R.id.ll_dfh);
        ll_yfh = getViewById(R.id.ll_yfh);
        ll_ywc = getViewById(R.id.ll_ywc);
        ll_ygb = getViewById(R.id.ll_ygb);
        ll_profile = getViewById(R.id.ll_profile);
        rl_profile = getViewById(R.id.rl_profile);
        rl_card = getViewById(R.id.rl_card);
        rl_after_sale = getViewById(R.id.rl_after_sale);
        rl_customer = getViewById(R.id.rl_customer);
        ll_info = getViewById(R.id.ll_info);
        ll_auth = getViewById(R.id.ll_auth);
        rl_more = getViewById(R.id.rl_more);
        rl_msg = getViewById(R.id.rl_msg);
        img_point = getViewById(R.id.img_point);
        rl_my_songli = getViewById(R.id.rl_my_songli);
        tv_nickname = getViewById(R.id.tv_nickname);
        img_avatar = getViewById(R.id.img_avatar);
        img_msg = getViewById(R.id.img_msg);
        iv_shouquan_or_kaidian = getViewById(R.id.iv_shouquan_or_kaidian);
        tv_shouquan_or_kaidian = getViewById(R.id.tv_shouquan_or_kaidian);
        ll_yijiankaidian = getViewById(R.id.ll_yijiankaidian);
        // Wired here rather than in setListener, but it uses the same listener, so its taps also
        // pass through onClick and its fast-click guard.
        ll_yijiankaidian.setOnClickListener(this);
        // The first load happens as soon as the views are bound; the only later loads come from
        // the retry button and from personInfo events.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            LoadPersonInfo();
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Passing this works only because the fragment is a View.OnClickListener, and every view
        // registered here is dispatched by id in onClick.
        rl_address.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        ll_dzf.setOnClickListener(this);
        ll_dfh.setOnClickListener(this);
        ll_yfh.setOnClickListener(this);
        ll_ywc.setOnClickListener(this);
        ll_ygb.setOnClickListener(this);
        rl_auth.setOnClickListener(this);
        rl_profile.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        rl_my_songli.setOnClickListener(this);
        rl_card.setOnClickListener(this);
        rl_after_sale.setOnClickListener(this);
        rl_customer.setOnClickListener(this);
        rl_msg.setOnClickListener(this);
        rl_more.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a flag changed elsewhere is picked up without
        // reloading the profile. Only the value "1" shows the two sections; any other stored value
        // hides them.
        if (SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP).equals("1")) {
            // 显示创业信息
            ll_info.setVisibility(View.VISIBLE);
            ll_auth.setVisibility(View.VISIBLE);
        } else {
            // 隐藏创业信息
            ll_info.setVisibility(View.GONE);
            ll_auth.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View view) {
        // 防止双击操作
        if (StringUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_address:
                intent = new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("isEditing", false);
                startActivity(intent);
                break;
            case R.id.rl_order:
                intent = new Intent(getActivity(), OrderActivity.class);
                // The order screen receives its starting tab as "position": the whole-order row
                // sends 0, and the five tabs below send 1 to 5 in the order of their cases. For
                // example, tapping ll_ywc opens OrderActivity with position 4.
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.rl_auth:
                intent = new Intent(getActivity(), AuthorizationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_profile:
                startActivity(new Intent(getActivity(), InfoActivity.class));
                break;
            case R.id.ll_profile:
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                break;
            case R.id.rl_my_songli:
                startActivity(new Intent(getActivity(), MySongliActivity.class));
                break;
            case R.id.rl_card:
                intent = new Intent(getActivity(), MyNewCouponActivity.class);
                intent.putExtra("is_click", true);
                startActivity(intent);
                break;
            case R.id.rl_after_sale:
                startActivity(new Intent(getActivity(), AfterSaleActivity.class));
                break;
            case R.id.rl_customer:
                // The same label is given to the consult source and to the service screen opened
                // on the next line.
                ConsultSource source = new ConsultSource("", "姜力客服", "custom information string");
                Unicorn.openServiceActivity(getActivity(), "姜力客服", source);
                break;
            case R.id.rl_msg:
                // The message center is opened only for a logged-in user; otherwise the tap leads
                // to the login screen, and the message center is not opened after login by this
                // code.
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getActivity(), MsgCenterActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_more:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_dzf:
                intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.ll_dfh:
                intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
            case R.id.ll_yfh:
                intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("position", 3);
                startActivity(intent);
                break;
            case R.id.ll_ywc:
                intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("position", 4);
                startActivity(intent);
                break;
            case R.id.ll_ygb:
                intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("position", 5);
                startActivity(intent);
                break;
            // 一键开店
            case R.id.ll_yijiankaidian:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "一键开店");
                // Sends whatever open_shop_url holds at tap time, which can still be null if no
                // load has supplied a URL.
                intent.putExtra("URL", open_shop_url);
                intent.putExtra("yijiankaidian", 1);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The false argument keeps the status bar icons light on this screen; mImmersionBar comes
        // from the base class and is set up by the super call first.
        mImmersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving the fragment registered would keep it
        // receiving events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 个人资料
     */
    @Override
    public void LoadPersonInfo() {
        // The request runs asynchronously and reports back through this listener, so every view
        // update happens in the callbacks, not after this call returns.
        new PersonInfoUtils(getActivity(), new PersonInfoUtils.GetPersonInfoListner() {
            @Override
            public void getPersonInfo(PersonInfoModel info) {
                // The response can arrive after the fragment has been detached; both checks stop
                // the update then, since Glide.with below needs a live activity and the views
                // would belong to a page no longer shown.
                if (getActivity() == null) return;
                if (!isAdded()) return;

                if (info.getData().getOpen_shop_url() != null) {
                    open_shop_url = info.getData().getOpen_shop_url();
                }
                // This is the only place the content is shown; a failed load hides the spinner in
                // onFail.
                mLoading.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                // GRequestOptions(1) supplies the load options for the avatar; the image lands in
                // the circular view once Glide finishes, after this callback returns.
                Glide.with(getActivity()).load(info.getData().getHeadimgurl())
                        .apply(new GRequestOptions(1))
                        .into(img_avatar);
                tv_nickname.setText(info.getData().getName());

                show_open_shop = info.getData().getShow_open_shop();
                if (show_open_shop == 1) {
                    ll_yijiankaidian.setVisibility(View.VISIBLE);
                } else {
                    ll_yijiankaidian.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                // Shows the same panel and text as the offline branches. The retry button that
                // becomes visible here is what lets the user start another load.
                mLoading.setVisibility(View.GONE);
                getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                nodata.setVisibility(View.VISIBLE);
                iv_no_network.setVisibility(View.VISIBLE);
                iv_error.setVisibility(View.GONE);
                txtNotData.setText("网络君已失联，点击重试~");
            }
        });
    }

    // 监听该消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void personInfo(PersonInfoEvent personInfo) {
        // Only events with status 1000 are acted on; null events and any other status are ignored.
        // The MAIN thread mode is what makes it safe to change views directly here.
        if (personInfo != null && personInfo.getStatus() == 1000) {
            // This test is the reverse of the one in onResume: only the value "0" hides the two
            // sections, and any other stored value shows them.
            if (SPUtils.getInstance().getString(Constants.SP_SHOW_SHOP).equals("0")) {
                // 隐藏创业信息
                ll_info.setVisibility(View.GONE);
                ll_auth.setVisibility(View.GONE);
            } else {
                // 显示创业信息
                ll_info.setVisibility(View.VISIBLE);
                ll_auth.setVisibility(View.VISIBLE);
            }
            // Reloads without showing the spinner or hiding the content first, so the current
            // profile stays on screen until the new one replaces it.
            LoadPersonInfo();
        }
    }
}
