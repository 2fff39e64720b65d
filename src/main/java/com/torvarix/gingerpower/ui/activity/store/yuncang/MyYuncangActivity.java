/*
 * Shows a warehouse account summary (total, commission and account amounts) loaded from the
 * "Warehouse/account" endpoint and routes taps to related screens. onStart calls request(), which
 * either runs LoadData() or shows the no-network panel with a retry link. The parsed response is
 * kept in data. The card, cash and conversion taps read data to choose between opening a screen,
 * calling isShiMing, or showing a certification dialog. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, and it reloads or finishes itself on certain
 * StoreInfoEvent and MainUIEvent status codes.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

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
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.WarehouseMainModel;
import com.torvarix.gingerpower.ui.activity.store.account.BankCardActivity;
import com.torvarix.gingerpower.ui.activity.store.account.CertificationActivity;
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

public class MyYuncangActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private LinearLayout ll_recharge;
    private LinearLayout ll_record;
    private LinearLayout ll_cash_card;
    private LinearLayout ll_card;
    private TextView tv_balance;
    private TextView tv_bondMoney;
    private TextView tv_surplusAmount;
    private TextView tv_orderLock;
    private RelativeLayout rl_surplus;
    private RelativeLayout rl_orderlock;
    private TextView tv_num;
    /**
     * Last parsed account response. It stays null until a LoadData response arrives with a
     * non-null data section, and the tap handlers that read it do nothing while it is null.
     */
    private WarehouseMainModel data;
    /**
     * Copy of the account amount from the last complete response, assigned in LoadData.
     */
    private double warehouseAccount=0.00;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the layout is set lets the Info and MainUi subscribers receive events
        // for the whole lifetime of the screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_yuncang);
        // Writes 0 under the "SelfHelp" key each time this screen is created.
        JlApplication.getInstance().saveSharedPreferences("SelfHelp", 0);
        initView();
        // These views are looked up here in onCreate, before onStart, which is where request()
        // first uses nodata, iv_no_network, iv_error and txtNotData.
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry link runs the same network check again, so tapping it while still offline just
        // shows the no-network panel again.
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
        // Because the load happens in onStart, the amounts refresh every time the screen comes
        // back to the foreground, for example after returning from a cash or record screen.
        request();
    }

    /**
     * With a connection, it hides the empty panel and the retry link and starts LoadData. Without
     * one, it shows the panel with the no-network image (not the error image) and a retry message.
     * Nothing here shows mLoading; only LoadData's callback changes it, by hiding it.
     */
    private void request() {
        if(NetworkUtils.isNetworkAvailable(this)){
            nodata.setVisibility(View.GONE);
            LoadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        }else {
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
        // Status 2004 reloads the amounts in place, 2006 and 2038 close the screen, and any other
        // status is ignored.
        if (event != null) {
            if (event.getStatus() == 2004) {
                LoadData();
            } else if (event.getStatus() == 2006) {
                // EventBus delivers this MainUIEvent(2002) to every registered subscriber,
                // including MainUi below, which also finishes on 2002.
                EventBus.getDefault().post(new MainUIEvent(2002));
                finish();
            } else if (event.getStatus() == 2038) {
                finish();
            }
        }
    }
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
                MyYuncangActivity.this.finish();
            }
            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
            }
        });
        ll_recharge = findViewById(R.id.ll_recharge);
        // Each clickable row uses the activity itself as its listener, so every tap goes through
        // the onClick switch below.
        ll_recharge.setOnClickListener(this);
        ll_record = findViewById(R.id.ll_record);
        ll_record.setOnClickListener(this);
        ll_cash_card = findViewById(R.id.ll_cash_card);
        ll_cash_card.setOnClickListener(this);
        ll_card = findViewById(R.id.ll_card);
        ll_card.setOnClickListener(this);
        tv_balance = findViewById(R.id.tv_balance);
        tv_bondMoney = findViewById(R.id.tv_bondMoney);
        tv_surplusAmount = findViewById(R.id.tv_surplusAmount);
        tv_orderLock = findViewById(R.id.tv_orderLock);
        rl_surplus = findViewById(R.id.rl_surplus);
        rl_surplus.setOnClickListener(this);
        rl_orderlock = findViewById(R.id.rl_orderlock);
        rl_orderlock.setOnClickListener(this);
        tv_num = findViewById(R.id.tv_num);
        ((RelativeLayout) findViewById(R.id.rl_my_yuncang)).setOnClickListener(this);
        findViewById(R.id.rl_yuncangdaojia).setOnClickListener(this);
        findViewById(R.id.rl_lirun_zhuanhuan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When StringUtils.isFastClick() returns true, the tap is dropped after the base class has
        // seen it but before any navigation.
        if (StringUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ll_card:
                // Until the first response arrives, data is null and this tap does nothing.
                if (data == null){
                    return;
                }
                if (data.getData() == null) {
                    return;
                }
                // bindBank == 1 opens the bank card screen; any other value shows the
                // certification dialog instead.
                if (data.getData() != null && data.getData().getBindBank() == 1){
                    startActivity(new Intent(this, BankCardActivity.class));
                } else {
                    ShowDialog();
                }
                break;
            case R.id.ll_cash_card:
                if (data == null){
                    return;
                }
                try {
                    // When the response asks for real-name authentication (need == 1), isShiMing
                    // handles it and the cash screen is not opened. An exception during this check
                    // is printed, and the flow falls through to the bank check.
                    if (data.getData().getRealname_authentication() != null && data.getData().getRealname_authentication().getNeed() == 1){
                        isShiMing(this,data.getData().getRealname_authentication());
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (data.getData().getBindBank() == 1){
                    startActivity(new Intent(this,CashCardActivity3.class));
                } else {
                    ShowDialog();
                }
                break;
            case R.id.ll_record:
                startActivity(new Intent(this, CashRecordActivity3.class));
                break;
            case R.id.rl_my_yuncang:
                startActivity(new Intent(this, WarehouseActivity.class));
                break;
            case R.id.rl_yuncangdaojia:
                startActivity(new Intent(this, WarehouseHomeActivity.class));
                break;
            case R.id.rl_surplus:
                // The surplus and order-lock rows open the same record screen. Only the "type"
                // extra, "warehouseCommsion" or "warehouseAccount", tells that screen which list
                // to show.
                Intent surplus = new Intent(this, WarehouseCommsionRecordActivity2.class);
                surplus.putExtra("type", "warehouseCommsion");
                startActivity(surplus);
                break;
            case R.id.rl_orderlock:
                Intent intent = new Intent(this, WarehouseCommsionRecordActivity2.class);
                intent.putExtra("type", "warehouseAccount");
                startActivity(intent);
                break;
            case R.id.rl_lirun_zhuanhuan:
                if (data == null){
                    return;
                }
                if (data.getData() == null) {
                    return;
                }
                try {
                    // This is the same authentication gate as the cash card row: need == 1 hands
                    // off to isShiMing and stops; otherwise the conversion screen opens.
                    if (data.getData().getRealname_authentication() != null && data.getData().getRealname_authentication().getNeed() == 1){
                        isShiMing(this,data.getData().getRealname_authentication());
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                startActivity(new Intent(this, LirunZhuanDaikuanActivity.class));
                break;
        }
    }


    /**
     * An empty body only hides the loading view, so the previous values and data stay in place. A
     * non-empty body with a data section replaces data with the new response.
     */
    private void LoadData(){
        OkHttpUtils.post("Warehouse/account").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // The loading view is hidden for every response, including an empty body or one
                // that parses without a data section.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)){
                    L.e("URL",s);
                    WarehouseMainModel model = Gsons.Builder().fromJson(s,WarehouseMainModel.class);
                    // A body that parses to null or has no data section also returns here, leaving
                    // the previous amounts on screen.
                    if (model == null || model.getData() == null) {
                        return;
                    }
                    data = model;
                    warehouseAccount= data.getData().getWarehouseAccount();
                    try{
                        // Each amount is shown by appending "" to the getter's result, so it
                        // appears in its default string form; for example, a double 12.5 shows as
                        // "12.5". A NumberFormatException here is swallowed, and the fields after
                        // it keep their previous text.
                        tv_balance.setText(data.getData().getWarehouseTotal()+"");
                        tv_surplusAmount.setText(data.getData().getWarehouseCommsion()+"");
                        tv_orderLock.setText(data.getData().getWarehouseAccount()+"");
                    }catch (NumberFormatException ex){
                    }
                }
            }
        });
    }

    private void ShowDialog() {
        // The dialog is a final local so the button listeners can dismiss it. Cancel only closes
        // it, while the positive button opens CertificationActivity and then dismisses the dialog.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("实名认证");
        dialog.setMessage(R.string.bind_card_msg);
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("去认证", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyYuncangActivity.this, CertificationActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
