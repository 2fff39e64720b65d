/*
 * Shows the outcome of a finished payment and routes the user back into the app from it. onCreate
 * reads the intent extras, then sets button labels and visibility through a chain of independent
 * ifs in which later checks overwrite earlier ones. It starts two server queries keyed by
 * notice_sn: OpenVip stores a show-shop flag in shared preferences, and OpenShop may swap the
 * second button for a share button. The buttons post EventBus events for other screens and then
 * finish or open OrderActivity. The activity stays registered on EventBus from onCreate to
 * onDestroy and closes itself on MainUIEvent 2002.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.CouponEvent;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.OpenVipQueryModel;
import com.torvarix.gingerpower.model.PersonInfoModel;
import com.torvarix.gingerpower.model.ShareData;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.UpdateShopCarEvent;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.PersonInfoUtils;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.ShareDialog;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayResultActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private TextView tv_share, tv_price, tv_b;
    /**
     * From the "is_ware_house" extra; no code here reads it after it is stored.
     */
    private boolean is_ware_house;
    private TextView tv_p;
    private double price;
    private String notice_sn;
    /**
     * The intent's "Type" extra, which defaults to 0; value 1 changes the back and button
     * behaviour, and value 9 also enables reading notice_sn.
     */
    private int type;
    private boolean is_vip = false;
    /**
     * Defaults to 1 when the extra is absent, so the tv_p button opens OrderActivity unless the
     * caller passes another value.
     */
    private int pay_type;
    private TextView tv_title;
    /**
     * Caller marker compared against 777, 888 and 999; these values override the labels chosen
     * from pay_type.
     */
    private int from;
    private int push;
    private int account;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Registration must come before any event is posted here, because MainUi has to receive
        // this screen's own MainUIEvent 2002; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        push = getIntent().getIntExtra("push", 0);
        account = getIntent().getIntExtra("account", 0);
        title = getIntent().getStringExtra("title");
        pay_type = getIntent().getIntExtra("pay_type", 1);
        is_ware_house = getIntent().getBooleanExtra("is_ware_house", false);
        from = getIntent().getIntExtra("from", 0);
        mTitleBar = findViewById(R.id.mTitleBar);
        tv_share = findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        tv_price = findViewById(R.id.tv_money);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // Title-bar back posts the same StoreInfoEvent(2000) as onBackPressed for type 1,
                // so both exits notify listeners the same way.
                if (type == 1) {
                    EventBus.getDefault().post(new StoreInfoEvent(2000));
                }
                finish();
            }
        });
        tv_b = findViewById(R.id.tv_b);
        tv_b.setOnClickListener(this);
        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);

        Intent intent = getIntent();
        if (null != intent) {
            price = intent.getDoubleExtra("price", 0);
            type = intent.getIntExtra("Type", 0);
            L.e("---1-1--" + type);
            tv_price.setText("已支付 " + getResources().getString(R.string.rmb_X, price));
            is_vip = intent.getBooleanExtra("is_vip", false);
            // notice_sn, which both server queries send, is read from the intent only in this
            // case.
            if (is_vip || type == 9) {
                notice_sn = intent.getStringExtra("notice_sn");
                tv_p.setText("查看订单");
            }
        }
        // These checks run in order and later ones win. For example, with type 1 and push 1, tv_p
        // first reads "继续审单" and then "返回我的消息".
        if (type == 1) {
            tv_p.setText("继续审单");
        }
        if (push == 1) {
            tv_p.setText("返回我的消息");
        } else if (push == 2) {
            tv_p.setVisibility(View.GONE);
        }
        if (account == 1) {
            tv_b.setVisibility(View.GONE);
            tv_p.setText("返回货款详情");
        }
        // A VIP purchase hides tv_p and starts the VIP status query; OpenShop may still show the
        // share button afterwards.
        if (is_vip) {
            tv_p.setVisibility(View.GONE);
            OpenVip();
        }
        // pay_type overrides the earlier labels. For example, pay_type 3 with account 1 leaves
        // tv_b hidden but relabels tv_p to "查看订单".
        if (pay_type == 2) {
            tv_b.setText("返回店铺管理");
            tv_p.setText("返回我的仓库");
        } else if (pay_type == 3) {
            mTitleBar.setTitleText("出库成功");
            tv_title.setText("出库成功");
            tv_b.setText("返回店铺管理");
            tv_p.setText("查看订单");
        }
        if (from == 888) {
            tv_b.setText("返回店铺管理");
            tv_p.setText("返回首页");
        }
        // from 999 hides tv_p even when an earlier branch gave it a label.
        if (from == 999) {
            tv_b.setText("返回店铺管理");
            tv_p.setVisibility(View.GONE);
        }
        if (from == 777) {
            tv_b.setText("返回店铺管理");
            tv_p.setText("返回首页");
        }
        // Runs for every payment result, whether or not the payment was a VIP one.
        OpenShop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_b:
                // from 777 posts its two events and returns, skipping the pay_type chain below.
                // The 999 and 888 cases post their extra events and then fall through to that
                // chain.
                if (from == 777) {
                    EventBus.getDefault().post(new StoreInfoEvent(2037));
                    EventBus.getDefault().post(new StoreInfoEvent(2038));
                    finish();
                    return;

                }
                if (from == 999) {
                    EventBus.getDefault().post(new CouponEvent(2034));
                    EventBus.getDefault().post(new StoreInfoEvent(2031));
                }
                if (from == 888) {
                    EventBus.getDefault().post(new StoreInfoEvent(2037));
                    EventBus.getDefault().post(new StoreInfoEvent(2024));
                    EventBus.getDefault().post(new StoreInfoEvent(2027));
                }
                // Each branch posts MainUIEvent 2002. Because this activity is registered and the
                // click runs on the main thread, MainUi receives that event at once and also calls
                // finish.
                if (pay_type == 2 || pay_type == 3) {
                    EventBus.getDefault().post(new MainUIEvent(2002));
                    EventBus.getDefault().post(new MainUIEvent(12002));
                    finish();
                } else if (is_vip) {
                    EventBus.getDefault().post(new MainUIEvent(2002));
                    EventBus.getDefault().post(new MainUIEvent(1002));
                    finish();
                } else {
                    if (type == 1) {
                        EventBus.getDefault().post(new StoreInfoEvent(2001));
                    } else {
                        EventBus.getDefault().post(new MainUIEvent(2002));
                        EventBus.getDefault().post(new UpdateShopCarEvent(2002));
                    }
                    // push 2 or higher also posts StoreInfoEvent(2006); push 1 does not.
                    if (push > 1) {
                        EventBus.getDefault().post(new StoreInfoEvent(2006));
                    }
                    finish();
                }
                break;
            case R.id.tv_p:
                if (from == 777) {
                    EventBus.getDefault().post(new StoreInfoEvent(2037));
                    EventBus.getDefault().post(new StoreInfoEvent(2006));
                    finish();
                    return;
                }
                // Unlike 777, from 888 does not return, so the pay_type handling below still runs
                // after these four events are posted.
                if (from == 888) {
                    EventBus.getDefault().post(new StoreInfoEvent(2037));
                    EventBus.getDefault().post(new StoreInfoEvent(2024));
                    EventBus.getDefault().post(new StoreInfoEvent(2027));
                    EventBus.getDefault().post(new MainUIEvent(2002));
                }
                if (pay_type == 2) {
                    EventBus.getDefault().post(new MainUIEvent(9001));
                    finish();
                    return;
                }
                // Opens the order list on tab 0; the default pay_type of 1 lands here.
                if (pay_type == 1 || pay_type == 3) {
                    Intent intent = new Intent(PayResultActivity.this, OrderActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                    finish();
                } else {
                    if (type == 1) {
                        EventBus.getDefault().post(new StoreInfoEvent(2000));
                    } else {
                        if (account == 1) {
                            finish();
                        } else {
                            Intent intent = new Intent(PayResultActivity.this, OrderActivity.class);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    }
                    finish();
                }
                break;
            // Uses shareData, which is assigned only in OpenShop's response, in the same branch
            // that makes tv_share visible.
            case R.id.tv_share:
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setTitle(shareData.getTitle());
                shareDialog.setContent(shareData.getDesc());
                shareDialog.setImg_url(shareData.getImgUrlStr());
                shareDialog.setLink_Str(shareData.getWebpageUrl());
                shareDialog.show(Gravity.BOTTOM);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (type == 1) {
            EventBus.getDefault().post(new StoreInfoEvent(2000));
        }
        finish();
    }

    /**
     * Posts notice_sn to Payment/openvipQuery. When the reply reports is_paid 1, it stores
     * SP_SHOW_SHOP: "1" if upgrade is 1, otherwise the show_shop value from a fresh
     * PersonInfoUtils lookup, converted to a string. Empty replies are ignored.
     */
    private void OpenVip() {
        PostRequest request = OkHttpUtils.post("Payment/openvipQuery")
                .params("notice_sn", notice_sn);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    OpenVipQueryModel model = Gsons.Builder().fromJson(s, OpenVipQueryModel.class);
                    if (model.getData().getIs_paid() == 1) {
                        if (model.getData().getUpgrade() == 1) {
                            SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, "1");
                        } else {
                            new PersonInfoUtils(PayResultActivity.this, new PersonInfoUtils.GetPersonInfoListner() {
                                @Override
                                public void getPersonInfo(PersonInfoModel personInfoModel) {
                                    SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, personInfoModel.getData().getShow_shop() + "");
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds the title, description, image and link that the share dialog shows; it stays null
     * until OpenShop's reply has a show value of "1".
     */
    private ShareData shareData;

    /**
     * Posts notice_sn to Payment/orderQuery. If vipShareData.show is "1", the reply's share data
     * is kept and tv_share replaces tv_p. Otherwise, for a paid VIP order whose showopenshop is
     * "1", it opens OpenVipDialogActivity.
     */
    private void OpenShop() {
        PostRequest request = OkHttpUtils.post("Payment/orderQuery")
                .params("notice_sn", notice_sn);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("-2--2-2-" + s);
                if (!StringUtils.isEmpty(s)) {
                    final OpenVipQueryModel model = Gsons.Builder().fromJson(s, OpenVipQueryModel.class);
                    // The share branch takes precedence, so the open-shop dialog is never started
                    // when sharing is enabled.
                    if (model.getData().getVipShareData().getShow().equals("1")) {
                        shareData = model.getData().getVipShareData().getShareData();
                        tv_p.setVisibility(View.GONE);
                        tv_share.setVisibility(View.VISIBLE);
                    } else {
                        if (is_vip) {
                            if (model.getData().getIs_paid() == 1) {
                                if (model.getData().getShowopenshop().equals("1")) {
                                    Intent intent = new Intent(PayResultActivity.this, OpenVipDialogActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Delivered on the main thread. Any MainUIEvent with status 2002, including the ones this
     * screen posts, closes it, and other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (null != event) {
            switch (event.getStatus()) {
                case 2002:
                    finish();
                    break;
            }
        }
    }
}
