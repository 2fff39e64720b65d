/*
 * Shows the result screen after a WeChat payment and sends the user onward when they tap one of
 * its buttons. On create it passes the launching intent to the WeChat SDK, whose onResp callback
 * shows a toast or resets the stored TYPE. It then reads TYPE, from, pay_type and the stored
 * vod_id, live_id and notice_sn to set the labels and start server queries, and each later setting
 * overrides the labels set by an earlier one. The query callbacks fill shared fields (shareData,
 * live_status, play_url, im_room_suffix) that the click handler reads later, so a click before a
 * response arrives sees them unset. Clicks post EventBus events or start activities and then close
 * the screen, and onDestroy clears the per-payment keys from SPUtils.
 */
package com.torvarix.gingerpower.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LivePayResultModel;
import com.torvarix.gingerpower.model.LiveVodPayEvent;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.OpenVipQueryModel;
import com.torvarix.gingerpower.model.PersonInfoModel;
import com.torvarix.gingerpower.model.ShareData;
import com.torvarix.gingerpower.model.ShowEditTextEvents;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultpaid;
import com.torvarix.gingerpower.ui.activity.OpenVipActivity;
import com.torvarix.gingerpower.ui.activity.OpenVipDialogActivity;
import com.torvarix.gingerpower.ui.activity.OrderActivity;
import com.torvarix.gingerpower.ui.activity.PayActivity;
import com.torvarix.gingerpower.ui.activity.mine.GiftDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.branch.MyBranchStoreActivity;
import com.torvarix.gingerpower.ui.activity.store.train.UpgradePayActivity;
import com.torvarix.gingerpower.ui.activity.zhibo.ZhiboUserActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.PersonInfoUtils;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.ShareDialog;
import com.torvarix.gingerpower.views.Titlebar;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the IWXAPIEventHandler passed to handleIntent, so the SDK reports the payment outcome
 * through onResp on this same instance.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    //微信支付
    private IWXAPI api;
    private TextView tv_b, tv_price, tv_p, tv_title, tv_songli_title;
    /**
     * type picks the purchase flow (1 to 6 are handled) and is read once from the TYPE preference;
     * from is compared only with 777 and 888, which switch both buttons to store-management
     * routes.
     */
    private int type, from;
    protected Button btn_n, btn_p;
    /**
     * Read from SPUtils with default 1; values 2 and 3 relabel the buttons and take their own
     * click routes.
     */
    private int pay_type;
    /**
     * Stays null until an orderQuery response has show equal to "1"; the same callback is the only
     * code that makes tv_share visible.
     */
    private ShareData shareData;
    private TextView tv_share;
    /**
     * live_status, im_room_suffix and play_url are filled only by the LiveData response; vod_id,
     * live_id and notice_sn are read from SPUtils in onCreate.
     */
    private String vod_id, live_id, notice_sn, play_url, live_status, im_room_suffix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        EventBus.getDefault().register(this);   //事件总线注册
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // If the SDK delivers onResp during this call, its reset of TYPE for codes -1 and -2
        // happens before TYPE is read below, and then none of the type branches run.
        api.handleIntent(getIntent(), this);
        // Must run before the type branches, because they write to the views found here.
        initView();
        tv_songli_title = findViewById(R.id.tv_songli_title);
        type = JlApplication.getInstance().getIntSharedPreferences("TYPE");
        from = JlApplication.getInstance().getIntSharedPreferences("from");
        if (type == 1) {
            tv_title.setText("支付成功");
            mTitleBar.setTitleText("支付成功");
            tv_p.setText("我的账户");
            // Type 1 shows a plain success and tells subscribers with event 2017.
            EventBus.getDefault().post(new StoreInfoEvent(2017));
        } else if (type == 2) {
            // Closes the payment screen below this one, so Back does not return to it.
            if (PayActivity.getInstance() != null) {
                PayActivity.getInstance().finish();
            }
            String price = JlApplication.getInstance().getStringSharedPreferences("price");
            if (!StringUtils.isEmpty(price)) {
                // Double.valueOf turns the stored text into a number for the format, for example
                // "12.5" to 12.5; a non-numeric, non-empty value throws NumberFormatException.
                tv_price.setText("已支付 " + getResources().getString(R.string.rmb_X, Double.valueOf(price)));
            }
            // This local variable hides the notice_sn field, which is assigned only further down
            // from the same SPUtils key.
            String notice_sn = SPUtils.getInstance().getString("notice_sn");
            tv_p.setText("查看订单");
            OpenShop(notice_sn);
        } else if (type == 3) {
            if (UpgradePayActivity.getInstance() != null)
                UpgradePayActivity.getInstance().finish();
            String id = JlApplication.getInstance().getStringSharedPreferences("ID");
            EventBus.getDefault().post(new StoreInfoEvent(2018, id));
            String charge_sn = JlApplication.getInstance().getStringSharedPreferences("charge_sn");
            // Sends the upgrade charge query, and the activity then finishes at once, so for type
            // 3 the result screen is never shown.
            LoadData(charge_sn, "Payment/upgradeChargeQuery");
            finish();
        } else if (type == 4) {
            if (GiftDetailsActivity.getInstance() != null)
                GiftDetailsActivity.getInstance().finish();
            if (PayActivity.getInstance() != null)
                PayActivity.getInstance().finish();
            tv_songli_title.setVisibility(View.VISIBLE);
            tv_p.setText("我的送礼");
            String price = JlApplication.getInstance().getStringSharedPreferences("price");
            tv_price.setText("已支付 " + getResources().getString(R.string.rmb_X, Double.valueOf(price)));
        } else if (type == 5) {
            String price = JlApplication.getInstance().getStringSharedPreferences("price");
            if (!StringUtils.isEmpty(price)) {
                tv_price.setText("已支付 " + getResources().getString(R.string.rmb_X, Double.valueOf(price)));
            }
            tv_p.setVisibility(View.GONE);
            String notice_sn = SPUtils.getInstance().getString("notice_sn");
            OpenVip(notice_sn);
        } else if (type == 6) {
            String price = JlApplication.getInstance().getStringSharedPreferences("price");
            if (!StringUtils.isEmpty(price)) {
                tv_price.setText("已支付 " + getResources().getString(R.string.rmb_X, Double.valueOf(price)));
            }
            tv_p.setVisibility(View.GONE);
            tv_b.setText("返回我的分店");
            SPUtils.getInstance().getString("notice_sn");
        }
        // These labels replace the ones the type branch set. For example, type 2 with pay_type 3
        // ends with the title "出库成功" and tv_p "查看订单".
        pay_type = SPUtils.getInstance().getInt("pay_type", 1);
        if (pay_type == 2) {
            tv_b.setText("返回店铺管理");
            tv_p.setText("返回我的仓库");
        } else if (pay_type == 3) {
            mTitleBar.setTitleText("出库成功");
            tv_title.setText("出库成功");
            tv_b.setText("返回店铺管理");
            tv_p.setText("查看订单");
        }
        // from 888 and 777 set the same labels; they differ only in what the buttons do in
        // onClick.
        if (from == 888) {
            tv_b.setText("返回店铺管理");
            tv_p.setText("返回首页");
        }
        if (from == 777) {
            tv_b.setText("返回店铺管理");
            tv_p.setText("返回首页");
        }
        vod_id = SPUtils.getInstance().getString("vod_id");
        live_id = SPUtils.getInstance().getString("live_id");
        notice_sn = SPUtils.getInstance().getString("notice_sn");
        // A video purchase hides tv_b and shows the price from SPUtils, not from JlApplication,
        // replacing any earlier price text.
        if (!StringUtils.isEmpty(vod_id)) {
            tv_price.setText("付款金额:" + SPUtils.getInstance().getString("price"));
            tv_b.setVisibility(View.GONE);
            EventBus.getDefault().post(new ShowEditTextEvents(2));
            tv_p.setText("继续观看");
        }
        // A live purchase wins over the vod labels because it runs last; LiveData can change the
        // buttons again when its response arrives.
        if (!StringUtils.isEmpty(live_id)) {
            EventBus.getDefault().post(new ShowEditTextEvents(5));
            EventBus.getDefault().post(new LiveVodPayEvent(6));
            tv_price.setText("付款金额:" + SPUtils.getInstance().getString("price"));
            // Reads the notice_sn field, which was assigned just above, so this call must stay
            // after that assignment.
            LiveData();//支付完成返回状态
        }
        // Runs for every type, so the share button can replace tv_p whatever flow led here.
        Query(notice_sn);
    }

    /**
     * Asks the server where a paid live viewer should go next and stores the answer for the tv_p
     * click.
     */
    private void LiveData() {
        HttpParams params = new HttpParams();
        params.put("notice_sn", notice_sn);
        ((PostRequest) OkHttpUtils.post("live/getLivePayDoneStatus").params(params)).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    LivePayResultModel model = Gsons.Builder().fromJson(s, LivePayResultModel.class);
                    // Only status "1" fills the fields. Otherwise live_status stays null and tv_p
                    // does nothing for live purchases.
                    if (model.getStatus().equals("1")) {
                        live_status = model.getData().getNagpage();
                        im_room_suffix = model.getData().getLivedata().getIm_room_suffix();
                        play_url = model.getData().getLivedata().getPlay_url();
                        // "back_to_university" and "in_show_room" are the only destinations
                        // handled; any other value leaves the labels from onCreate.
                        if (live_status.equals("back_to_university")) {
                            tv_b.setVisibility(View.VISIBLE);
                            tv_b.setText("返回首页");
                            tv_p.setText("返回星咖商学院");
                        }
                        if (live_status.equals("in_show_room")) {
                            tv_b.setVisibility(View.VISIBLE);
                            tv_b.setText("返回首页");
                            tv_p.setText("进入直播间");
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the charge serial number to the given endpoint and parses the reply as TResultpaid;
     * nothing is shown or stored from it.
     */
    private void LoadData(String charge_sn, String url) {
        ((PostRequest) OkHttpUtils.post(url)
                .params("charge_sn", charge_sn))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            TResultpaid model = Gsons.Builder().fromJson(s, TResultpaid.class);
                            if (model.getStatus() == 1) {
                                model.getData().getIs_paid();
                            }

                        }
                    }
                });
    }

    /**
     * Finds the views and attaches the click handlers. The title bar's back action applies
     * type-specific navigation before closing.
     */
    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // Reads the type field when the click happens. Types other than 1, 2 and 4 just
                // close.
                if (type == 1) {
                    EventBus.getDefault().post(new StoreInfoEvent(2007));
                } else if (type == 2) {
                    Intent intent = new Intent(WXPayEntryActivity.this, OrderActivity.class);
                    startActivity(intent);
                } else if (type == 4) {
                    EventBus.getDefault().post(new StoreInfoEvent(2019));
                }
                // Resetting TYPE keeps the next launch of this screen from repeating this flow.
                JlApplication.getInstance().saveSharedPreferences("TYPE", 0);
                finish();
            }
        });
        tv_price = findViewById(R.id.tv_money);
        tv_b = findViewById(R.id.tv_b);
        // All three text buttons go to this activity's onClick, which tells them apart by view id.
        tv_b.setOnClickListener(this);
        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);
        tv_share = findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. The labels chosen in onCreate
        // are not recomputed.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case is checked in order, and the first match ends the click: live, then from 777,
        // then pay_type, then type.
        switch (v.getId()) {
            case R.id.tv_b:
                if (ZhiboUserActivity.getInstance() != null)
                    ZhiboUserActivity.getInstance().finish();
                // This early return, and the from 777 and pay_type ones below, finish without
                // resetting TYPE. Only the path at the end sets it to 0.
                if (!StringUtils.isEmpty(live_id)) {
                    EventBus.getDefault().post(new StoreInfoEvent(2037));
                    EventBus.getDefault().post(new LiveVodPayEvent(3));
                    EventBus.getDefault().post(new MainUIEvent(2002));
                    finish();
                    return;
                }
                if (from == 777) {
                    EventBus.getDefault().post(new StoreInfoEvent(2037));
                    EventBus.getDefault().post(new StoreInfoEvent(2038));
                    finish();
                    return;
                }
                if (from == 888) {
                    EventBus.getDefault().post(new StoreInfoEvent(2027));
                }
                // Reached by every click that gets past the live and from 777 checks.
                EventBus.getDefault().post(new StoreInfoEvent(2027));
                // Store flows (pay_type 2 or 3) send the main screen two events and skip the
                // type-specific actions.
                if (pay_type == 2 || pay_type == 3) {
                    EventBus.getDefault().post(new MainUIEvent(2002));
                    EventBus.getDefault().post(new MainUIEvent(12002));
                    finish();
                    return;
                }
                if (type == 1) {
                    EventBus.getDefault().post(new StoreInfoEvent(2006));
                } else if (type == 2) {
                    EventBus.getDefault().post(new MainUIEvent(2002));
                } else if (type == 4) {
                    EventBus.getDefault().post(new StoreInfoEvent(2020));
                } else if (type == 5) {
                    // Type 5 (the VIP purchase) refreshes two main-screen tabs and closes the VIP
                    // purchase screen behind this one.
                    EventBus.getDefault().post(new MainUIEvent(1002));
                    EventBus.getDefault().post(new MainUIEvent(2002));
                    OpenVipActivity.getInstance().finish();
                } else if (type == 6) {
                    EventBus.getDefault().post(new StoreInfoEvent(2017));
                    // Type 6 opens the branch store list after telling store subscribers with
                    // event 2017.
                    startActivity(new Intent(this, MyBranchStoreActivity.class));
                }
                JlApplication.getInstance().saveSharedPreferences("TYPE", 0);
                finish();
                break;
            case R.id.tv_p:
                if (ZhiboUserActivity.getInstance() != null)
                    ZhiboUserActivity.getInstance().finish();
                if (!StringUtils.isEmpty(live_id)) {
                    // live_status stays null until the live pay status request has answered
                    if ("back_to_university".equals(live_status)) {
                        EventBus.getDefault().post(new LiveVodPayEvent(4));
                        finish();
                    } else if ("in_show_room".equals(live_status)) {
                        startPlay(im_room_suffix, play_url, live_id);
                        study(live_id);
                        EventBus.getDefault().post(new LiveVodPayEvent(4));
                        finish();
                    }
                    return;
                }
                // A video purchase returns to playback by posting event 2 and closing; the same
                // event was already posted in onCreate.
                if (!StringUtils.isEmpty(vod_id)) {
                    EventBus.getDefault().post(new ShowEditTextEvents(2));
                    finish();
                    return;
                }

                if (from == 777) {
                    EventBus.getDefault().post(new StoreInfoEvent(2037));
                    EventBus.getDefault().post(new StoreInfoEvent(2006));
                    finish();
                    return;
                }
                // Unlike from 777, this branch does not return, so the pay_type and type checks
                // below still run.
                if (from == 888) {
                    EventBus.getDefault().post(new StoreInfoEvent(2027));
                    EventBus.getDefault().post(new MainUIEvent(2002));
                }
                // pay_type 2 labels tv_p "返回我的仓库", and this route posts event 9001 to the main
                // screen.
                if (pay_type == 2) {
                    EventBus.getDefault().post(new MainUIEvent(9001));
                    finish();
                    return;
                }
                // Because pay_type defaults to 1, this branch catches the default, except for
                // type 1 and type 4, whose buttons name their own pages and use the actions below.
                if (pay_type == 3 || (pay_type == 1 && type != 1 && type != 4)) {
                    Intent intent = new Intent(this, OrderActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Reached only for type 1 or 4 with pay_type 1, or for a pay_type other than 1, 2
                // or 3.
                if (type == 1) {
                    EventBus.getDefault().post(new StoreInfoEvent(2004));
                } else if (type == 2) {
                    startActivity(new Intent(this, OrderActivity.class));
                } else if (type == 4) {
                    EventBus.getDefault().post(new StoreInfoEvent(2019));
                }
                JlApplication.getInstance().saveSharedPreferences("TYPE", 0);
                finish();
                break;
            case R.id.tv_share:
                // shareData is set by the same response that made tv_share visible, so it has been
                // filled before this button can be tapped.
                ShareDialog dialog = new ShareDialog(WXPayEntryActivity.this);
                dialog.setTitle(shareData.getTitle());
                dialog.setContent(shareData.getDesc());
                dialog.setImg_url(shareData.getImgUrlStr());
                dialog.setLink_Str(shareData.getWebpageUrl());
                dialog.show(Gravity.BOTTOM);
                break;
        }
    }

    /**
     * Because this activity is registered, it receives the StoreInfoEvents it posts itself. The
     * empty body, with no call to super, means they do nothing here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent info) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//取消事件总线注册
        SPUtils.getInstance().remove("live_id");
        SPUtils.getInstance().remove("vod_id");
        SPUtils.getInstance().remove("notice_sn");
        SPUtils.getInstance().remove("price");//金额
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * The codes are the SDK's: 0 is success, -1 a general error and -2 a user cancel. Any other
     * code is ignored. Only a cancel closes the screen; an error stays on it.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case 0:
                Toasts.show("支付成功");
                break;
            case -1:
                JlApplication.getInstance().saveSharedPreferences("TYPE", 0);
                break;
            case -2:
                Toasts.show("支付取消");
                JlApplication.getInstance().saveSharedPreferences("TYPE", 0);
                finish();
                break;
        }
    }

    /**
     * Checks a VIP order, and if it is paid, stores whether the shop entry should be shown.
     */
    private void OpenVip(String notice_sn) {
        ((PostRequest) OkHttpUtils.post("Payment/openvipQuery").params("notice_sn", notice_sn))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            OpenVipQueryModel model = Gsons.Builder().fromJson(s, OpenVipQueryModel.class);
                            // Only is_paid equal to 1 leads to a write; unpaid orders change
                            // nothing.
                            int is_paid = model.getData().getIs_paid();
                            if (is_paid == 1) {
                                if (model.getData().getUpgrade() == 1) {
                                    SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, "1");
                                } else {
                                    // When the order is not an upgrade, the show_shop value comes
                                    // from a second, asynchronous profile request, converted to a
                                    // string. The callback's model parameter hides the outer one.
                                    new PersonInfoUtils(WXPayEntryActivity.this, new PersonInfoUtils.GetPersonInfoListner() {
                                        @Override
                                        public void getPersonInfo(PersonInfoModel model) {
                                            SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, model.getData().getShow_shop() + "");

                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Checks a shop order. A share offer takes precedence over the open-shop prompt.
     */
    private void OpenShop(String notice_sn) {
        ((PostRequest) OkHttpUtils.post("Payment/orderQuery").params("notice_sn", notice_sn))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            OpenVipQueryModel model = Gsons.Builder().fromJson(s, OpenVipQueryModel.class);
                            String show = model.getData().getVipShareData().getShow();
                            // When the share offer is shown, the method returns before checking
                            // is_paid, so OpenVipDialogActivity is not opened.
                            if (show.equals("1")) {
                                shareData = model.getData().getVipShareData().getShareData();
                                tv_p.setVisibility(View.GONE);
                                tv_share.setVisibility(View.VISIBLE);
                                return;
                            }
                            int is_paid = model.getData().getIs_paid();
                            if (is_paid == 1) {
                                String showopenshop = model.getData().getShowopenshop();
                                if (showopenshop.equals("1")) {
                                    Intent intent = new Intent(WXPayEntryActivity.this, OpenVipDialogActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same endpoint and share handling as OpenShop but never checks payment. For type 2
     * both send the same stored notice_sn.
     */
    private void Query(String notice_sn) {
        ((PostRequest) OkHttpUtils.post("Payment/orderQuery").params("notice_sn", notice_sn))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            OpenVipQueryModel model = Gsons.Builder().fromJson(s, OpenVipQueryModel.class);
                            String show = model.getData().getVipShareData().getShow();
                            if (show.equals("1")) {
                                shareData = model.getData().getVipShareData().getShareData();
                                tv_p.setVisibility(View.GONE);
                                tv_share.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                    }
                });
    }

    /**
     * Records the live session as studied by posting its id with type "live". The response is
     * ignored.
     */
    private void study(String live_id) {
        OkHttpUtils.post("Live/addLiveStudy/")
                .params("id", live_id)
                .params("type", "live")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                    }
                });
    }
}
