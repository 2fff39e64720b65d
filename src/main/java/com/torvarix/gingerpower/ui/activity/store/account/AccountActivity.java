/*
 * Shows the store account's balances and entry points to the recharge, record, withdrawal card,
 * bank card, transfer, surplus and locked-amount screens. onStart fetches "Account/info" whenever
 * the screen becomes visible. The callback caches the parsed AccountModel in data, fills the
 * amount fields and shows or hides rows by server flags. onClick reads that cache to decide
 * whether real-name verification or bank binding must come first, and ignores taps that need data
 * until a load has succeeded. A StoreInfoEvent reloads the data (status 2004) or closes the screen
 * after notifying the main UI (status 2006).
 */
package com.torvarix.gingerpower.ui.activity.store.account;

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
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AccountModel;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.StoreInfoEvent;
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

public class AccountActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private RelativeLayout mLoading;
    /**
     * nodata is the empty or error panel and mLoading is the spinner; the retry handler, onStart
     * and the LoadData callback switch between them.
     */
    private RelativeLayout nodata, rl_surplus, rl_orderlock;
    private LinearLayout ll_recharge, ll_record, ll_cash_card, ll_card, ll_transfer;

    private TextView tv_surplusAmount;
    private TextView tv_balance, tv_bondMoney, tv_orderLock;

    /**
     * Last parsed response. It is null until the first successful load and is replaced on each
     * reload, so clicks see the most recently loaded data.
     */
    private AccountModel data;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_account);
        // initView runs first and binds the header and menu views; the loading and empty-state
        // views are looked up after it, so initView must not use them.
        initView();
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);

        // Retry handler: with a network it shows the spinner, hides the empty panel and reloads.
        // Without one it keeps the panel visible with the no-network image and the "network lost,
        // tap to retry" message.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(AccountActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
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
        });
        // The spinner starts visible; only LoadData's callback hides it.
        mLoading.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on first show and again on each return from a child screen such as
        // RechargeActivity, so balances are fetched again after any change made there. Without a
        // network the retry panel is shown instead of loading.
        if (NetworkUtils.isNetworkAvailable(AccountActivity.this)) {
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

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event == null) return;
        // Status 2004 reloads in place. Status 2006 first posts MainUIEvent(2002) so the main
        // screen can react, then closes this screen.
        if (event.getStatus() == 2004) {
            LoadData();
        } else if (event.getStatus() == 2006) {
            EventBus.getDefault().post(new MainUIEvent(2002));
            finish();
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every action here is guarded: when StringUtils.isFastClick reports true, the tap is
        // dropped.
        if (StringUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ll_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.ll_record:
                startActivity(new Intent(this, CashRecordActivity.class));
                break;
            case R.id.ll_cash_card:
                // Before the first successful load data is null, so the tap does nothing.
                if(data == null || data.getData()==null) return;
                // When real-name verification is required (need == 1), isShiMing handles it and no
                // screen opens. An exception thrown while reading these fields is printed, and the
                // flow falls through to the bank check.
                try{
                    if (data.getData().getRealname_authentication()!=null
                            && data.getData().getRealname_authentication().getNeed()==1) {
                        isShiMing(this,data.getData().getRealname_authentication());
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The withdrawal card screen opens only when getBindBank() is 1; any other value
                // shows the verification dialog instead.
                if (data.getData().getBindBank() == 1) {
                    startActivity(new Intent(this, CashCardActivity.class));
                } else {
                    ShowDialog();
                }
                break;
            case R.id.ll_card:
                // Same bank-binding check as the withdrawal card, without the real-name step.
                if(data == null || data.getData()==null) return;
                if (data.getData() != null && data.getData().getBindBank() == 1) {
                    startActivity(new Intent(this, BankCardActivity.class));
                } else {
                    ShowDialog();
                }
                break;
            case R.id.ll_transfer:
                if (data == null || data.getData() == null) return;
                try{
                    if (data.getData().getRealname_authentication()!=null
                            && data.getData().getRealname_authentication().getNeed()==1) {
                        isShiMing(this,data.getData().getRealname_authentication());
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Transfer needs only the real-name check, not a bound bank card.
                startActivity(new Intent(this, TransferActivity.class));
                break;
            case R.id.rl_surplus:
                startActivity(new Intent(this, SurplusActivity.class));
                break;
            case R.id.rl_orderlock:
                startActivity(new Intent(this, LockAmountActivity.class));
                break;

        }
    }

    /**
     * Posts to "Account/info" with no parameters, and the callback updates the views directly. For
     * an empty reply it only hides the spinner, so the previous values stay on screen. data is
     * assigned before the null check, so a reply without a data object still replaces the cache
     * and later taps are ignored.
     */
    private void LoadData() {
        OkHttpUtils.post("Account/info").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                if (StringUtils.isEmpty(t)) {
                } else {
                    data = Gsons.Builder().fromJson(t, AccountModel.class);
                    L.e("URL", t);
                    if (data == null || data.getData() == null) return;
                    tv_bondMoney.setText(data.getData().getBondMoneyStr());
                    // rmb_D is formatted with a Double, so the server's amount strings are parsed
                    // first; for example "12.5" is passed to the format as 12.5.
                    tv_balance.setText(getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getAllSurplusAmount())));
                    tv_surplusAmount.setText(getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getSurplusAmount())));
                    // The locked amount may not be numeric; in that case the raw string is shown
                    // unformatted.
                    try {
                        tv_orderLock.setText(getResources().getString(R.string.rmb_D, Double.valueOf(data.getData().getOrderLockAmount())));
                    } catch (NumberFormatException e) {
                        tv_orderLock.setText(data.getData().getOrderLockAmount());
                    }
                    //"0" 隐藏，其他展示
                    if (data.getData().getShow_withdraw().equals("0")) {//提现银行卡
                        findViewById(R.id.rl_tixianyinhangka).setVisibility(View.GONE);
                        findViewById(R.id.view_tixian_line).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.view_tixian_line).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_tixianyinhangka).setVisibility(View.VISIBLE);
                    }
                    if (data.getData().getShow_withdraw_record().equals("0")) {//提现记录
                        findViewById(R.id.rl_tixianjilv).setVisibility(View.GONE);
                        findViewById(R.id.view_tixianjilv_line).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.rl_tixianjilv).setVisibility(View.VISIBLE);
                        findViewById(R.id.view_tixianjilv_line).setVisibility(View.VISIBLE);
                    }
                    if (data.getData().getShow_charge().equals("0")) {//充值
                        findViewById(R.id.rl_chongzhi).setVisibility(View.GONE);
                        findViewById(R.id.view_chongzhi).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.rl_chongzhi).setVisibility(View.VISIBLE);
                        findViewById(R.id.view_chongzhi).setVisibility(View.VISIBLE);
                    }
                    if (data.getData().getShow_surplus_charge().equals("0")) {//分店余额转账
                        findViewById(R.id.view_fendian_line).setVisibility(View.GONE);
                        findViewById(R.id.rl_fendian_zhuanzhang).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.view_fendian_line).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_fendian_zhuanzhang).setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * The dialog is titled "real-name verification". Cancel only dismisses it; the positive button
     * opens CertificationActivity and then dismisses it. This screen stays underneath, so onStart
     * reloads the data on return.
     */
    private void ShowDialog() {
        CommonDialog dialog = new CommonDialog(this);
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
                startActivity(new Intent(AccountActivity.this, CertificationActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
