/*
 * Shows one pending store-binding record fetched from the server and sends the user on to pay for
 * it. onCreate registers with EventBus and calls initView, which binds the views, reads agent_id
 * from the intent, and either calls LoadData or shows the offline panel. The retry link repeats
 * that same check. A status-1 reply to LoadData fills the fields and stores data, payway and
 * bind_id. onClick later reads these to choose between StorePayWayActivity and StorePayActivity.
 * Info listens for StoreInfoEvent and closes the screen on two status codes, and onDestroy drops
 * the subscription.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.RecordDItemAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.Charge;
import com.torvarix.gingerpower.model.StoreConfirmModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenStoreActivity extends BaseActivity {

    private CircleImageView img_avatar;
    private Button btn_p;
    private TextView tv_id_card, tv_pay_way;
    private ImageView iv_error, iv_no_network;
    private RelativeLayout mLoading, nodata;
    /**
     * Assigned from every non-empty reply before its status is checked, so a non-1 reply also
     * replaces it; onClick reads its bind_id.
     */
    private StoreConfirmModel data;
    private LinearLayout ll_bottom, ll_pay, ll_money, ll_fukuan_info;
    /**
     * payway and bind_id are copied from the status-1 reply; agent_id comes from the launching
     * intent.
     */
    private String payway, agent_id, payment_id, bind_id;
    private TextView tv_name, tv_level_name, tv_status, tv_wechat, tv_phone, tv_address, tv_money, tv_sex, txtNotData;
    private TextView tv_address_details;
    private Button btn_n;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_store);
        // Registering here and unregistering in onDestroy keeps Info subscribed for the whole
        // lifetime, including while a payment screen started from onClick is on top.
        EventBus.getDefault().register(this);
        initView();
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

        tv_name = findViewById(R.id.tv_name);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_status = findViewById(R.id.tv_status);
        tv_id_card = findViewById(R.id.tv_id_card);
        tv_wechat = findViewById(R.id.tv_wechat);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_address_details = findViewById(R.id.tv_address_details);
        tv_sex = findViewById(R.id.tv_sex);
        ll_pay = findViewById(R.id.ll_pay);
        img_avatar = findViewById(R.id.img_avatar);
        tv_pay_way = findViewById(R.id.tv_pay_way);
        tv_money = findViewById(R.id.tv_money);
        ll_money = findViewById(R.id.ll_money);
        Intent intent = getIntent();
        // Null when the caller did not put an "agent_id" extra.
        agent_id = intent.getStringExtra("agent_id");
        btn_p = findViewById(R.id.btn_p);
        // Passing this compiles only because the activity (through BaseActivity) is a
        // View.OnClickListener, so taps on the pay button land in onClick below.
        btn_p.setOnClickListener(this);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_fukuan_info = findViewById(R.id.ll_fukuan_info);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Retry runs the same network check as the first load. When offline it re-shows the panel
        // with the offline image instead of the error image.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(OpenStoreActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    // The retry link stays hidden while the request runs.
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


        // First load: with a connection, show the spinner and request; without one, show the
        // offline panel and the retry link.
        if (NetworkUtils.isNetworkAvailable(OpenStoreActivity.this)) {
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

    private void LoadData() {
        OkHttpUtils.post("Agent/bindChargeDetail")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Hidden on every response, including an empty body, in which case nothing
                        // else on screen changes.
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)) {
                            data = Gsons.Builder().fromJson(s, StoreConfirmModel.class);
                            if (data.getStatus() == 1) {
                                tv_name.setText(data.getData().getName());
                                tv_level_name.setText(data.getData().getLevelname());
                                tv_status.setText(data.getData().getBind_status_str());
                                tv_id_card.setText(data.getData().getIdcard());
                                tv_wechat.setText(data.getData().getWechat());
                                tv_phone.setText(data.getData().getMobile());
                                tv_address.setText(data.getData().getCity());
                                tv_address_details.setText(data.getData().getDelivery_address());
                                tv_sex.setText(data.getData().getTypestr());
                                // An empty money string leaves ll_money as the layout declared it.
                                // Otherwise the string must parse as a decimal, e.g. "12.5" shows
                                // the row formatted through rmb_X with 12.5, while "0" or "0.00"
                                // hides it.
                                if (!StringUtils.isEmpty(data.getData().getMoney())) {
                                    if (Double.valueOf(data.getData().getMoney()) > 0.00) {
                                        ll_money.setVisibility(View.VISIBLE);
                                        tv_money.setText(getResources().getString(R.string.rmb_X, Double.valueOf(data.getData().getMoney())));
                                    } else
                                        ll_money.setVisibility(View.GONE);
                                }

                                bind_id = data.getData().getBind_id();

                                // A null or empty charge list hides the whole payment-details
                                // block, including pay way and confirmed amount.
                                final List<Charge> list = data.getData().getChargeList();
                                if (!ObjectUtils.isEmpty(list)) {
                                    ll_fukuan_info.setVisibility(View.VISIBLE);

                                    // The list view is looked up and given a new adapter on each
                                    // successful load, so a retry replaces the previous rows
                                    // rather than appending.
                                    RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(OpenStoreActivity.this) {
                                        @Override
                                        public boolean canScrollVertically() { //禁止recycleview滑动
                                            return false;
                                        }
                                    });
                                    // With its own scrolling and nested scrolling off, the list
                                    // does not scroll on its own.
                                    mRecyclerView.setNestedScrollingEnabled(false);
                                    mRecyclerView.setHasFixedSize(true);
                                    mRecyclerView.setFocusable(false);
                                    RecordDItemAdapter mAdapter = new RecordDItemAdapter(R.layout.record_ditem, list, OpenStoreActivity.this);
                                    mRecyclerView.setAdapter(mAdapter);

                                    tv_pay_way.setText(data.getData().getPaywaystr());
                                    TextView t_money = findViewById(R.id.tv_yiqueren_money);
                                    // Concatenates the raw suremoney string unformatted, unlike
                                    // the rmb_X formatting used for money above.
                                    t_money.setText("已确认打款金额:" + data.getData().getSuremoney() + "元");
                                } else {
                                    ll_fukuan_info.setVisibility(View.GONE);
                                }


                                // Kept for onClick, where "0" selects the pay-way picker and any
                                // other value is forwarded as payment_id.
                                payway = data.getData().getPayway();

                                //如果在确认打款的时候未选支付方式，则显示按钮为选择支付方式
                                if (data.getData().getPayway().equals("0")) {
                                    btn_p.setText("选择支付方式");
                                } else {
                                    btn_p.setText("去支付");
                                }

                                Glide.with(OpenStoreActivity.this)
                                        .load(data.getData().getHeadimgurl())
                                        .into(img_avatar);


                                // Decides whether the bottom bar with the pay button is shown. "3"
                                // shows it; "0", "1", "2" and "4" hide it. Any other value leaves
                                // the bar's current visibility untouched.
                                String s_id = data.getData().getAccept();

                                switch (s_id) {
                                    case "0":
                                    case "1":
                                    case "2":
                                    case "4":
                                        ll_bottom.setVisibility(View.GONE);
                                        break;
                                    case "3":
                                        ll_bottom.setVisibility(View.VISIBLE);
                                        break;
                                }

                            } else {
                                // A non-1 status only toasts the server message; fields keep
                                // whatever an earlier load set.
                                ToastUtils.show(data.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_p:
                if (payway.equals("0")) {
                    Intent intent = new Intent(this, StorePayWayActivity.class);
                    intent.putExtra("bind_id", data.getData().getBind_id());
                    startActivity(intent);
                } else {
                    //已选了的
                    Intent intent = new Intent(this, StorePayActivity.class);
                    intent.putExtra("payment_id", payway);
                    intent.putExtra("bind_id", data.getData().getBind_id());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void Info(StoreInfoEvent msg) {
        if (msg != null) {
            if (msg.getStatus() == 2008) {
                EventBus.getDefault().post(new StoreInfoEvent(2006));
                finish();
            }
            else if (msg.getStatus() == 2017) {
                finish();

            }
        }
    }


}
