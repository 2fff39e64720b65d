/*
 * Shows account figures from the daren/index endpoint: totals, today's and yesterday's figures,
 * and three order counts. Each count row opens the order list with its own position. Data is
 * fetched on every onStart through request, which checks the network first and shows a retry
 * prompt when offline. The screen stays registered on the event bus from onCreate to onDestroy, so
 * other screens can make it reload or close by posting status codes.
 */
package com.torvarix.gingerpower.ui.activity.store.daren;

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
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.XinmeitiModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XinMeitiActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData, tv_balance, tv_surplusAmount, tv_orderLock;
    /**
     * Holds the last parsed response and is replaced on each load that returns text.
     */
    private XinmeitiModel data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; the two subscriber methods below only get events
        // while the screen is registered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_xinmeiti);

        // Resets the stored SelfHelp value to 0 each time this screen is created.
        JlApplication.getInstance().saveSharedPreferences("SelfHelp", 0);
        initView();
        // These views are used by request, which first runs in onStart after onCreate returns, so
        // they must be bound here.
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);

        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });

        findViewById(R.id.ll_order01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinMeitiActivity.this, XinmeitiOrderActivity.class);
                // The three rows differ only in this extra: they pass 0, 1 and 2 to
                // XinmeitiOrderActivity as position.
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_order02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinMeitiActivity.this, XinmeitiOrderActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_order03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XinMeitiActivity.this, XinmeitiOrderActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Running the load here rather than in onCreate refreshes the figures each time the screen
        // comes back to the foreground, for example after returning from an order list.
        request();
    }

    /**
     * Shared by onStart and the retry button. When online it hides the empty state and the retry
     * button and starts the load. Otherwise it shows the no-network icon, hides the error icon and
     * sets the offline message, leaving the retry button visible.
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
     * Reacts to store events: 2004 reloads the figures in place, 2006 posts MainUIEvent 2002 and
     * then closes, and 2038 just closes. Other codes and null are ignored, and ThreadMode.MAIN
     * runs finish and the load on the UI thread.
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
            } else if (event.getStatus() == 2038) {
                finish();
            }
        }
    }

    /**
     * Closes the screen on MainUIEvent 2047, which both buttons of the payment success screen
     * post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (event != null) {
            if (event.getStatus() == 2047) {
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

        tv_balance = findViewById(R.id.tv_balance);
        tv_surplusAmount = findViewById(R.id.tv_surplusAmount);
        tv_orderLock = findViewById(R.id.tv_orderLock);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that isFastClick flags are dropped.
        if (StringUtils.isFastClick()) {
            return;
        }
        v.getId();
    }

    //  我的信息
    private void LoadData() {
        // The callback hides the loading view first, and an empty response leaves the previous
        // figures on screen.
        OkHttpUtils.post("daren/index").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    // Gson maps the JSON into the model, and the nested getters below expect data,
                    // today, yesterday and order to be present.
                    data = Gsons.Builder().fromJson(s, XinmeitiModel.class);

                    // A NumberFormatException from any getter stops filling the remaining fields
                    // and is swallowed, so fields set before it keep their new text.
                    try {
                        tv_balance.setText("￥" + data.getData().getTotalMoney());
                        // Counts are cast to int before printing, so a value such as 3.0 shows as
                        // 3, and adding an empty string turns the number into text.
                        tv_surplusAmount.setText((int) data.getData().getOrder_number() + "");
                        tv_orderLock.setText("￥" + data.getData().getKedan_money());

                        TextView tv_today01, tv_today02, tv_today03;
                        tv_today01 = findViewById(R.id.tv_today01);
                        tv_today02 = findViewById(R.id.tv_today02);
                        tv_today03 = findViewById(R.id.tv_today03);
                        tv_today01.setText("￥" + data.getData().getToday().getTotalMoney());
                        tv_today02.setText((int) data.getData().getToday().getOrder_number() + "");
                        tv_today03.setText("￥" + data.getData().getToday().getKedan_money());

                        TextView tv_yesterday01, tv_yesterday02, tv_yesterday03;
                        tv_yesterday01 = findViewById(R.id.tv_yesterday01);
                        tv_yesterday02 = findViewById(R.id.tv_yesterday02);
                        tv_yesterday03 = findViewById(R.id.tv_yesterday03);
                        tv_yesterday01.setText("昨日 ￥" + data.getData().getYesterday().getTotalMoney());
                        tv_yesterday02.setText("昨日 " + (int) data.getData().getYesterday().getOrder_number());
                        tv_yesterday03.setText("昨日 ￥" + data.getData().getYesterday().getKedan_money());

                        TextView tv_order01, tv_order02, tv_order03;
                        tv_order01 = findViewById(R.id.tv_order01);
                        tv_order02 = findViewById(R.id.tv_order02);
                        tv_order03 = findViewById(R.id.tv_order03);
                        // These three counts sit in the rows that open XinmeitiOrderActivity with
                        // positions 0, 1 and 2.
                        tv_order01.setText((int) data.getData().getOrder().getDaifahuo() + "");
                        tv_order02.setText((int) data.getData().getOrder().getYifahuo() + "");
                        tv_order03.setText((int) data.getData().getOrder().getShouhou() + "");
                    } catch (NumberFormatException e) {
                    }
                }
            }
        });
    }
}
