/*
 * Shows an account summary from "SelfWare/account": income totals, an order-count badge, and
 * entries that route taps to related screens. The parsed AccountModel is kept in data and the
 * rules link in url. Several click paths depend on data and return silently while it is still
 * null. request runs on each onStart and from the retry view, and chooses between loading and a
 * no-network state. The activity stays registered with EventBus from onCreate to onDestroy,
 * reloading on StoreInfoEvent status 2004 and closing itself on 2006.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AccountModel;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.store.account.BankCardActivity;
import com.torvarix.gingerpower.ui.activity.store.account.CertificationActivity;
import com.torvarix.gingerpower.ui.activity.store.account.RechargeActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的仓库
 */

public class MyStoreHouseActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private LinearLayout ll_recharge;
    private LinearLayout ll_record;
    private LinearLayout ll_cash_card;
    private LinearLayout ll_card;
    private LinearLayout ll_transfer;
    private TextView tv_balance;
    private TextView tv_bondMoney;
    private TextView tv_surplusAmount;
    private TextView tv_orderLock;

    private RelativeLayout rl_surplus;
    private RelativeLayout rl_orderlock;
    private TextView tv_num;

    private RelativeLayout mLoading,  nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole lifetime, paired with unregister in onDestroy, so events also
        // arrive while the screen is stopped in the back stack.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_store_hourse);
        // Writes 0 under the "SelfHelp" key each time this screen is created.
        JlApplication.getInstance().saveSharedPreferences("SelfHelp",0);
        initView();
        // These views are looked up here, before onStart calls request, because request changes
        // their visibility and text.
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request();
            }
        });
        // Routes taps on this row to onClick, which opens LirunZhuanDaikuanSelfActivity.
        findViewById(R.id.rl_lirun_zhuanhuan).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the summary each time the screen becomes visible, so changes made on the screens
        // it opens show up on return.
        request();
    }

    /**
     * When online, hides the no-data view and retry button and calls LoadData. When offline, shows
     * the no-network image and retry text. mLoading is not touched here; only LoadData's callback
     * hides it.
     */
    private void request() {
        if (NetworkUtils.isNetworkAvailable(this)) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Status 2004 reloads directly, without the network check request
     * does. Status 2006 posts MainUIEvent(2002) before finishing. A null event or any other status
     * is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            if (event.getStatus() == 2004) {
                LoadData();
            } else if (event.getStatus() == 2006) {
                EventBus.getDefault().post(new MainUIEvent(2002));
                finish();
            }
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            // Opens the settlement rules page with url, which stays "" until LoadData sets it from
            // getSettle_rule_url.
            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                Intent intent = new Intent(MyStoreHouseActivity.this, WebViewActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("title", "结算规则");
                startActivity(intent);
            }
        });
        ll_recharge = findViewById(R.id.ll_recharge);
        ll_recharge.setOnClickListener(this);
        ll_record = findViewById(R.id.ll_record);
        ll_record.setOnClickListener(this);
        ll_cash_card = findViewById(R.id.ll_cash_card);
        ll_cash_card.setOnClickListener(this);
        ll_card = findViewById(R.id.ll_card);
        ll_card.setOnClickListener(this);
        ll_transfer = findViewById(R.id.ll_transfer);
        ll_transfer.setOnClickListener(this);

        tv_balance = findViewById(R.id.tv_balance);
        tv_bondMoney = findViewById(R.id.tv_bondMoney);
        tv_surplusAmount = findViewById(R.id.tv_surplusAmount);
        tv_orderLock = findViewById(R.id.tv_orderLock);

        rl_surplus = findViewById(R.id.rl_surplus);
        rl_surplus.setOnClickListener(this);
        rl_orderlock = findViewById(R.id.rl_orderlock);
        rl_orderlock.setOnClickListener(this);

        tv_num = findViewById(R.id.tv_num);
        // Kept as a local because only its click listener is needed; onClick tells it apart by
        // view id.
        RelativeLayout rl_order = findViewById(R.id.rl_order);
        rl_order.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_lirun_zhuanhuan:
                startActivity(new Intent(MyStoreHouseActivity.this, LirunZhuanDaikuanSelfActivity.class));
                break;
            case R.id.rl_surplus:
                startActivity(new Intent(this, SettleRecordActivity.class));
                break;
            case R.id.rl_orderlock:
                startActivity(new Intent(this, TobeSettledActivity.class));
                break;
            case R.id.rl_order:
                // data is null until the first response has been parsed, so taps before then do
                // nothing.
                if (data == null) {
                    return;
                }
                Intent intent = new Intent(this, SelfWareOrderActivity.class);
                // Passes the order count string exactly as received from the server.
                intent.putExtra("num", data.getData().getOrder_numbers());
                startActivity(intent);
                break;
            case R.id.ll_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.ll_cash_card:
                if (data == null) {
                    return;
                }
                // When authentication info has need == 1, isShiMing takes over and the cash screen
                // is not opened. Any exception thrown by this check is printed, and the bound-card
                // check below still runs.
                try {
                    if (data.getData().getRealname_authentication() != null && data.getData().getRealname_authentication().getNeed() == 1) {
                        isShiMing(this, data.getData().getRealname_authentication());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // getBindBank() == 1 opens the withdrawal screen. Any other value shows
                // ShowDialog, which leads to certification.
                if (data.getData().getBindBank() == 1) {
                    startActivity(new Intent(this, CashCardActivity2.class));
                } else {
                    ShowDialog();
                }
                break;
            case R.id.ll_card:
                if (data == null) {
                    return;
                }
                // Falls back to ShowDialog both when getData() is null and when no bank card is
                // bound.
                if (data.getData() != null && data.getData().getBindBank() == 1) {
                    startActivity(new Intent(this, BankCardActivity.class));
                } else {
                    ShowDialog();
                }
                break;
            case R.id.ll_record:
                startActivity(new Intent(this, CashRecordActivity2.class));
                break;
        }
    }

    /**
     * Last parsed account response. It is assigned even when its getData() is null, so click paths
     * can see such a response.
     */
    private AccountModel data;
    private String url = "";

    private void LoadData() {
        OkHttpUtils.post("SelfWare/account").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // The loading view is hidden as soon as any response arrives, including an empty
                // one.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    data = Gsons.Builder().fromJson(s, AccountModel.class);
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    try {
                        // The income strings are parsed with Double.valueOf. A non-numeric value
                        // throws NumberFormatException, which the empty catch swallows. url and
                        // any labels set before that point keep their new values, and the
                        // remaining labels keep their old ones.
                        url = data.getData().getSettle_rule_url();
                        tv_balance.setText(getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getIncome())));
                        tv_surplusAmount.setText(getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getSettleIncome())));
                        tv_orderLock.setText(getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getUnsettleIncome())));
                        // The badge shows positive counts only. "3" shows "3"; "0", a negative
                        // value or an empty string hides it. Non-numeric text such as "abc"
                        // throws, is caught, and leaves the badge as it was.
                        if (!StringUtils.isEmpty(data.getData().getOrder_numbers())) {
                            int num = Integer.parseInt(data.getData().getOrder_numbers());
                            if (num > 0) {
                                tv_num.setVisibility(View.VISIBLE);
                                tv_num.setText("" + num);
                            } else {
                                tv_num.setVisibility(View.GONE);
                            }
                        } else {
                            tv_num.setVisibility(View.GONE);
                        }
                    } catch (NumberFormatException e) {

                    }

                }
            }
        });
    }

    /**
     * Asks the user to certify before card features can be used; it is shown from ll_cash_card and
     * ll_card when no bank is bound. Cancel only dismisses. The positive button opens
     * CertificationActivity and then dismisses, and onStart reloads the account state on return.
     */
    private void ShowDialog() {
        final CommonDialog dialog = new CommonDialog(MyStoreHouseActivity.this);
        dialog.setTitle("实名认证");
        dialog.setMessage(R.string.bind_card_msg);
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("去认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyStoreHouseActivity.this, CertificationActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
