/*
 * Shows the user's income summary from the "Account/income" endpoint and sends taps on each row to
 * a detail, bank card or withdrawal screen. LoadData parses the response into data and
 * self_income, and onClick reads both to decide where bank and withdrawal taps lead. The activity
 * is registered on EventBus from onCreate until onDestroy, so store and main-UI status events can
 * reload the figures or close the screen. A retry button rechecks connectivity through request()
 * when the no-data panel is showing.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.MyIncomeModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.WholesaleIncomeActivity;
import com.torvarix.gingerpower.ui.activity.store.YunCangTiXianNewActivity;
import com.torvarix.gingerpower.ui.activity.store.account.BankCardActivity;
import com.torvarix.gingerpower.ui.activity.store.account.CertificationActivity;
import com.torvarix.gingerpower.ui.activity.store.account.WithdrawalRecordsActivity;
import com.torvarix.gingerpower.ui.activity.store.selfhelp.SettleRecordActivity;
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

public class MyShouRuActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private View line_view = null;
    private TextView tv_zsr, tv_xdls, tv_jxpf, tv_num, tv_zzfh;
    private TextView tv_xdls_des, tv_jxpf_des, tv_zzfh_des;
    private RelativeLayout rl_xdls, rl_jxpf, rl_yhk, rl_txdyhk, rl_zzfh, rl_txjl;
    /**
     * Last parsed income response; it stays null until the first non-empty reply, so both bank
     * rows ignore taps before then.
     */
    private MyIncomeModel data;
    private double warehouseAccount = 0.00;
    /**
     * Copied from each response; the withdrawal record row branches on it, and it stays 0.00 until
     * data arrives.
     */
    private double self_income = 0.00;

    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so both subscriber methods
        // receive events for the activity's whole life.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shouru);
        // Writes 0 under the "SelfHelp" key every time this screen is created.
        JlApplication.getInstance().saveSharedPreferences("SelfHelp", 0);
        // initView also starts the first income request through LoadData.
        initView();
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry button only calls request(), which checks connectivity before loading again.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * With a network it hides the no-data panel and the retry button and reloads; without one it
     * shows the no-network image and message and keeps retry visible.
     */
    private void request() {
        if (NetworkUtils.isNetworkAvailable(MyShouRuActivity.this)) {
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

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            if (event.getStatus() == 2004) {
                LoadData();
            } else if (event.getStatus() == 2006) {
                EventBus.getDefault().post(new MainUIEvent(2002));
                finish();
            } else if (event.getStatus() == 2038) {
                finish();
            }
        }
    }

    /**
     * Any screen posting status 2002 closes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (event != null) {
            if (event.getStatus() == 2002) {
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

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
            }
        });
        line_view = findViewById(R.id.line_zzfh);
        tv_zsr = findViewById(R.id.tv_zsr);
        rl_yhk = findViewById(R.id.rl_my_yhk);
        rl_yhk.setOnClickListener(this);
        rl_txdyhk = findViewById(R.id.rl_tixianyinhangka);
        rl_txdyhk.setOnClickListener(this);
        rl_txjl = findViewById(R.id.rl_tixianjilv);
        rl_txjl.setOnClickListener(this);
        tv_xdls_des = findViewById(R.id.tv_xdls_des);
        tv_jxpf_des = findViewById(R.id.tv_jxpf_des);
        tv_zzfh_des = findViewById(R.id.tv_zzfh_des);
        tv_xdls = findViewById(R.id.tv_xdls);
        tv_jxpf = findViewById(R.id.tv_jxpf);
        tv_zzfh = findViewById(R.id.tv_zzfh);

        rl_xdls = findViewById(R.id.rl_xdls);
        rl_jxpf = findViewById(R.id.rl_jxpf);
        rl_zzfh = findViewById(R.id.rl_zzfh);
        rl_xdls.setOnClickListener(this);
        rl_jxpf.setOnClickListener(this);
        rl_zzfh.setOnClickListener(this);
        JlApplication.getInstance().getStringSharedPreferences(JlApplication.warehouse_transfer).equals("1");
        LoadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rapid repeated taps are dropped before any routing happens.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_xdls:
                // Opens the commission record list in "warehouseAccount" mode, starting at page
                // index 1.
                Intent intent = new Intent(this, WarehouseCommsionRecordActivity4.class);
                intent.putExtra("type", "warehouseAccount");
                intent.putExtra("pageIndex", 1);
                startActivity(intent);
                break;
            case R.id.rl_jxpf:
                startActivity(new Intent(this, WholesaleIncomeActivity.class));
                break;
            case R.id.rl_my_yhk:
                // Before the first response arrives, the tap does nothing.
                if (data == null || data.getData() == null) return;
                // A bound card ("1") opens the card list; any other value opens the certification
                // prompt instead.
                if (data.getData() != null && data.getData().getBindBank().equals("1")) {
                    startActivity(new Intent(MyShouRuActivity.this, BankCardActivity.class));
                } else {
                    ShowDialog();
                }
                break;
            case R.id.rl_tixianyinhangka:
                if (data == null || data.getData() == null) return;
                // The real-name check runs first: need == 1 hands the auth info to isShiMing and
                // stops; an exception while reading it is printed and the bank-binding check still
                // runs.
                try {
                    if (data.getData().getRealname_authentication() != null) {
                        if (data.getData().getRealname_authentication().getNeed() == 1) {
                            isShiMing(MyShouRuActivity.this,data.getData().getRealname_authentication());
                            return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (data.getData().getBindBank().equals("1")) {
                    intent = new Intent(MyShouRuActivity.this, CashCardActivity4.class);
                    startActivity(intent);
                } else {
                    ShowDialog();
                }
                break;
            case R.id.rl_zzfh://自助返还流水
                startActivity(new Intent(this, SettleRecordActivity.class));
                break;

            case R.id.rl_tixianjilv:
                // A positive balance opens the withdrawal records; zero or less, including the
                // 0.00 held before loading, opens the new-withdrawal screen.
                if (self_income > 0) {
                    startActivity(new Intent(this, WithdrawalRecordsActivity.class));
                } else {
                    startActivity(new Intent(this, YunCangTiXianNewActivity.class));
                }
                break;
        }
    }

    /**
     * Posts to "Account/income". A non-empty body is parsed into data, fills the three totals,
     * stores self_income, and shows or hides the self-return row and its divider by show_self; an
     * empty body only hides the spinner and keeps the earlier values.
     */
    private void LoadData() {
        OkHttpUtils.post("Account/income").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("test_jdy", "我的收入返回:" + s);
                    data = Gsons.Builder().fromJson(s, MyIncomeModel.class);
                    tv_zsr.setText(data.getData().getTotal());
                    tv_xdls.setText(data.getData().getRetail_income_month());
                    tv_jxpf.setText(data.getData().getWholesale_income_month());
                    self_income = data.getData().getSelf_income();
                    // Concatenation uses Java's default double text, so 12.5 shows "12.5" and 0.00
                    // shows "0.0".
                    tv_zzfh.setText(self_income + "");
                    if (data.getData().getShow_self().equals("1")) {
                        rl_zzfh.setVisibility(View.VISIBLE);
                        line_view.setVisibility(View.VISIBLE);
                    } else {
                        rl_zzfh.setVisibility(View.GONE);
                        line_view.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shared by both bank rows when no card is bound: cancel only dismisses, and "去认证" opens
     * CertificationActivity and then dismisses.
     */
    private void ShowDialog() {
        final CommonDialog dialog = new CommonDialog(MyShouRuActivity.this);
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
                startActivity(new Intent(MyShouRuActivity.this, CertificationActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * With i == 3 the self-return row and divider show and all six labels use 26f; any other value
     * hides them and uses 32f.
     */
    private void showView(int i) {
        if (i == 3) {
            rl_zzfh.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
            tv_xdls_des.setTextSize(26f);
            tv_jxpf_des.setTextSize(26f);
            tv_zzfh_des.setTextSize(26f);
            tv_xdls.setTextSize(26f);
            tv_jxpf.setTextSize(26f);
            tv_zzfh.setTextSize(26f);
        } else {
            rl_zzfh.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);
            tv_xdls_des.setTextSize(32f);
            tv_jxpf_des.setTextSize(32f);
            tv_zzfh_des.setTextSize(32f);
            tv_xdls.setTextSize(32f);
            tv_jxpf.setTextSize(32f);
            tv_zzfh.setTextSize(32f);
        }
    }
}
