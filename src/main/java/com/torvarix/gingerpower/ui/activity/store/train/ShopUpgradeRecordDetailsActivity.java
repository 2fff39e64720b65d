/*
 * Shows one shop upgrade record, fetched by its id, and lets the user act on it by paying,
 * resubmitting or uploading payment proof. onCreate checks the network and calls LoadData, which
 * posts the id to "auto/detail". A reply with status 1 is stored in recordDetail, and FillData
 * then fills every panel and attaches the action buttons. onClick reads recordDetail to choose the
 * next screen from its payway. EventBus events received while the activity is alive can close it
 * (status 2013) or reload it with a new id (status 2018), and they share the id field with the
 * load path.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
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
import com.torvarix.gingerpower.adapter.ImgAdapter;
import com.torvarix.gingerpower.adapter.RecordDItemAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.Charge;
import com.torvarix.gingerpower.model.RecordDetail;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TRecordDetail;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered on the default EventBus from onCreate until onDestroy, so Info only receives events
 * while the screen exists.
 */
public class ShopUpgradeRecordDetailsActivity extends BaseActivity {


    /**
     * Assigned only when a reply with status 1 arrives. The three action buttons get this activity
     * as their listener only in FillData, which runs after this is set, so their clicks always see
     * a loaded record.
     */
    private RecordDetail recordDetail;
    private Titlebar mTitleBar;
    /**
     * Kept as a field but looked up and wired in FillData, like the other buttons.
     */
    private Button go_pay;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;


    List<Charge> charges = new ArrayList<>();

    List<String> urls = new ArrayList<>();

    List<String> daUrls = new ArrayList<>();
    /**
     * Comes from the "ID" intent extra and is replaced by the id of a 2018 event. LoadData posts
     * it, and the payway "2" route forwards it instead of the record's own id.
     */
    private String id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before any event can be delivered and is paired with the
        // unregister in onDestroy, so no subscription outlives the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_upgrade_record_details);

        mLoading = findViewById(R.id.mloading);

        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry view repeats the network check used at startup: online shows the spinner and
        // starts a load, offline shows the no-network panel again.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(ShopUpgradeRecordDetailsActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    // The retry view hides itself once a load starts. onError shows it again if
                    // that request fails, so the user can keep retrying.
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
        mTitleBar = findViewById(R.id.mTitleBar);

        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        id = getIntent().getStringExtra("ID");
        // Without a network no request is sent; the empty-state panel gets the no-network image,
        // hides the error image and shows the retry prompt text.
        if (NetworkUtils.isNetworkAvailable(this)) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        // Only two statuses matter: 2013 closes the screen, and 2018 reloads it for the event's id
        // without showing the spinner. Any other status, or a null event, is ignored.
        if (event != null) {
            if (event.getStatus() == 2013) {
                finish();
            } else if (event.getStatus() == 2018) {
                id = event.getId();
                LoadData();

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns early when StringUtils.isFastClick reports true, so such a click opens nothing.
        if (StringUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.select_pay_type:
                // The route depends on payway. "0" opens the pay-type chooser, "1" and "3" open
                // UpgradePayActivity with the matching Type extra, and "2" opens the proof upload
                // screen with this activity's id. Any other value starts nothing. payway must be
                // non-null here because equals is called on it.
                if (recordDetail.getPayway().equals("0")) {
                    Intent intent = new Intent(this, SelectPayTypyUpgradeActivity.class);
                    intent.putExtra("ID", recordDetail.getId());
                    startActivity(intent);
                } else if (recordDetail.getPayway().equals("1")) {
                    Intent intent = new Intent(this, UpgradePayActivity.class);
                    intent.putExtra("Type", "1");
                    intent.putExtra("ID", recordDetail.getId());
                    startActivity(intent);
                } else if (recordDetail.getPayway().equals("2")) {
                    Intent intent = new Intent(this, UploadPayInfoActivity.class);
                    intent.putExtra("ID", id);
                    startActivity(intent);
                } else if (recordDetail.getPayway().equals("3")) {
                    Intent intent = new Intent(this, UpgradePayActivity.class);
                    intent.putExtra("ID", recordDetail.getId());
                    intent.putExtra("Type", "3");
                    startActivity(intent);
                }

                break;

            case R.id.btn_submit:
                // Resubmitting opens a fresh upgrade form and closes this screen, so going back
                // does not return to the rejected record.
                Intent intent = new Intent(this, ShopUpgradeActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.go_pay:
                // Unlike the payway "1" and "3" routes, this one sends no Type extra.
                Intent intent1 = new Intent(this, UpgradePayActivity.class);
                intent1.putExtra("ID", recordDetail.getId());
                startActivity(intent1);
                break;
        }
    }

    /**
     * Requires recordDetail to be set. The lists are rebuilt on every call, so a reload from a
     * 2018 event replaces the shown images and charges instead of adding to them.
     */
    private void FillData() {
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        List<Charge> chargeList = new ArrayList<>();
        List<String> imgUrls = new ArrayList<>();
        List<String> daImgUrls = new ArrayList<>();
        LinearLayout ll_fukuan_info = findViewById(R.id.ll_fukuan_info);
        LinearLayout ll_fukuan_info02 = findViewById(R.id.ll_fukuan_info02);
        LinearLayout ll_shengj_dakuan = findViewById(R.id.ll_shengj_dakuan);
        View view_line = findViewById(R.id.view_line);
        // The bank transfer panel appears only when a bank charge record exists and its name is
        // non-null. A null image array still gets an adapter, just an empty one.
        if (recordDetail.getBankChargeRecord() != null && recordDetail.getBankChargeRecord().getName() != null) {
            ll_fukuan_info02.setVisibility(View.VISIBLE);
            TextView tv_da_name = findViewById(R.id.tv_da_name);
            TextView tv_da_acount = findViewById(R.id.tv_da_acount);
            TextView tv_da_money = findViewById(R.id.tv_da_money);
            TextView tv_da_beizhu = findViewById(R.id.tv_da_beizhu);
            tv_da_name.setText(recordDetail.getBankChargeRecord().getName());
            tv_da_acount.setText(recordDetail.getBankChargeRecord().getAccount());
            tv_da_money.setText(recordDetail.getBankChargeRecord().getMoney());
            tv_da_beizhu.setText(recordDetail.getBankChargeRecord().getMemo());

            GridViewNoScroll updakuanGridView = findViewById(R.id.mdGridView);
            if (recordDetail.getBankChargeRecord().getImgs() != null) {
                for (int i = 0; i < recordDetail.getBankChargeRecord().getImgs().length; i++) {
                    daImgUrls.add(recordDetail.getBankChargeRecord().getImgs()[i].getFix480_url());
                }
            }
            ImgAdapter daAdapter = new ImgAdapter(daImgUrls, this);
            updakuanGridView.setAdapter(daAdapter);
        } else {
            ll_fukuan_info02.setVisibility(View.GONE);
        }

        // getChargelist must return an array, even an empty one, because length is read directly.
        // An empty array hides the payment info panel, together with its pay type and confirmed
        // amount lines.
        Charge[] ditems = recordDetail.getChargelist();
        if (ditems.length > 0) {
            ll_fukuan_info.setVisibility(View.VISIBLE);
            for (int i = 0; i < ditems.length; i++) {
                chargeList.add(ditems[i]);
            }
            RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Nested scrolling is turned off and the list is made non-focusable, so it lays out
            // all rows inside the outer scroll view instead of scrolling or taking focus by
            // itself.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecordDItemAdapter adapter = new RecordDItemAdapter(R.layout.record_ditem, chargeList, this);
            mRecyclerView.setAdapter(adapter);
            TextView tv_pay_type = findViewById(R.id.tv_pay_type);
            tv_pay_type.setText(recordDetail.getPayway_str());
            TextView tv_yiqueren_money = findViewById(R.id.tv_yiqueren_money);
            // The confirmed amount is paymoney as the server sent it, placed between a fixed label
            // and a currency suffix, with no number formatting.
            tv_yiqueren_money.setText("已确认打款金额:" + recordDetail.getPaymoney() + "元");
        } else {
            ll_fukuan_info.setVisibility(View.GONE);
        }

        Button btn_submit = findViewById(R.id.btn_submit);
        go_pay = findViewById(R.id.go_pay);
        Button select_pay_type = findViewById(R.id.select_pay_type);
        btn_submit.setOnClickListener(this);
        go_pay.setOnClickListener(this);
        select_pay_type.setOnClickListener(this);
        // The record status sets the action bar. "0" and unknown values hide all three buttons and
        // the divider, "1" shows only the pay-type button, and "2" shows only the resubmit button.
        if (recordDetail.getStatus().equals("0")) {
            btn_submit.setVisibility(View.GONE);
            select_pay_type.setVisibility(View.GONE);
            go_pay.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else if (recordDetail.getStatus().equals("1")) {
            btn_submit.setVisibility(View.GONE);
            select_pay_type.setVisibility(View.VISIBLE);
            go_pay.setVisibility(View.GONE);
            // Under status "1", payway sets the pay button's label. For example, payway "2" labels
            // it for transfer payment but then hides it and the divider, because paying is done
            // through the upload screen instead.
            if (recordDetail.getPayway().equals("0")) {
                // Whether the chooser appears for payway "0" is decided by
                // show_upgrade_online_charge: "0" hides it, and any other value shows it.
                if (recordDetail.getShow_upgrade_online_charge().equals("0")) {
                    select_pay_type.setVisibility(View.GONE); //隐藏选择支付方式
                } else {
                    select_pay_type.setVisibility(View.VISIBLE);
                }

                select_pay_type.setText("选择支付方式");

            } else if (recordDetail.getPayway().equals("1")) {  //支付宝
                select_pay_type.setText("支付宝支付");
            } else if (recordDetail.getPayway().equals("2")) {  //打款支付
                select_pay_type.setText("打款支付");
                select_pay_type.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            } else if (recordDetail.getPayway().equals("3")) {  //微信支付
                select_pay_type.setText("微信支付");
            }
        } else if (recordDetail.getStatus().equals("2")) {
            btn_submit.setVisibility(View.VISIBLE);
            select_pay_type.setVisibility(View.GONE);
            go_pay.setVisibility(View.GONE);
        } else {
            btn_submit.setVisibility(View.GONE);
            select_pay_type.setVisibility(View.GONE);
            go_pay.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        // This check runs after the status branches, so needpay "0" hides the pay button in every
        // case, including status "1".
        if (recordDetail.getNeedpay().equals("0")) {
            select_pay_type.setVisibility(View.GONE);
        }
        CircleImageView user_icon = findViewById(R.id.user_icon);
        // An image load is skipped when its URL is null or empty, which leaves the view showing
        // whatever its layout sets. The same guard is used for the other two avatars.
        if (recordDetail.getHeadimgurl() != null && !recordDetail.getHeadimgurl().equals("")) {
            Glide.with(this).load(recordDetail.getHeadimgurl()).into(user_icon);
        }
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_level_name = findViewById(R.id.tv_level_name);
        TextView tv_status = findViewById(R.id.tv_status);
        LinearLayout ll_refuse = findViewById(R.id.ll_refuse);
        TextView tv_refuse_info = findViewById(R.id.tv_refuse_info);
        TextView tv_after_leval = findViewById(R.id.tv_after_leval);
        tv_name.setText(recordDetail.getName());
        tv_level_name.setText(recordDetail.getLevelname());
        tv_status.setText(recordDetail.getStatus_str());
        // Only status "2" shows the refusal panel with the reason after rejection, and its status
        // text is red; every other status uses the main colour.
        if (recordDetail.getStatus().equals("1")) {
            tv_status.setTextColor(getResources().getColor(R.color.main_color));
            ll_refuse.setVisibility(View.GONE);
        } else if (recordDetail.getStatus().equals("2")) {
            tv_status.setTextColor(getResources().getColor(R.color.red));
            ll_refuse.setVisibility(View.VISIBLE);
            tv_refuse_info.setText(recordDetail.getAfterrejectReason());
        } else {
            ll_refuse.setVisibility(View.GONE);
            tv_status.setTextColor(getResources().getColor(R.color.main_color));
        }


        tv_after_leval.setText(recordDetail.getAfterLevelname());
        TextView tv_pid_name = findViewById(R.id.tv_pid_name);
        TextView tv_now_name = findViewById(R.id.tv_now_name);
        TextView tv_submit_time = findViewById(R.id.tv_submit_time);


        CircleImageView now_headimg = findViewById(R.id.now_headimg);
        CircleImageView pid_headimg = findViewById(R.id.pid_headimg);
        tv_pid_name.setText(recordDetail.getPidname());
        tv_now_name.setText(recordDetail.getNowname());
        if (recordDetail.getPidheadimgurl() != null && !recordDetail.getPidheadimgurl().equals("")) {
            Glide.with(this).load(recordDetail.getPidheadimgurl()).into(pid_headimg);
        }
        if (recordDetail.getNowheadimgurl() != null && !recordDetail.getNowheadimgurl().equals("")) {
            Glide.with(this).load(recordDetail.getNowheadimgurl()).into(now_headimg);
        }
        tv_submit_time.setText(recordDetail.getCtime());

        GridViewNoScroll mGridView = findViewById(R.id.mGridView);
        // The panel with the upgrade images is shown only when the array is non-null and
        // non-empty. Otherwise it is hidden and no adapter is set, so on a reload the grid keeps
        // its old adapter inside the hidden panel.
        if (recordDetail.getImgs() != null) {
            if (recordDetail.getImgs().length > 0) {
                for (int i = 0; i < recordDetail.getImgs().length; i++) {
                    imgUrls.add(recordDetail.getImgs()[i].getFix480_url());
                }
                ImgAdapter allAdapter = new ImgAdapter(imgUrls, this);
                mGridView.setAdapter(allAdapter);
                ll_shengj_dakuan.setVisibility(View.VISIBLE);
            } else {
                ll_shengj_dakuan.setVisibility(View.GONE);
            }
        } else {
            ll_shengj_dakuan.setVisibility(View.GONE);
        }


        // Focus goes to the scroll view once all content is set, after the RecyclerView was made
        // non-focusable above, so no child view takes focus when the data appears.
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();

    }

    /**
     * Sends the current id asynchronously. Results arrive in the callback, which either fills the
     * views through FillData or shows the retry panel through onError.
     */
    private void LoadData() {
        OkHttpUtils.post("auto/detail")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Glide rejects a destroyed activity, so a reply after leaving is dropped.
                        if (isDestory(ShopUpgradeRecordDetailsActivity.this)) {
                            return;
                        }
                        // Loading is hidden before the reply is checked, so the spinner never stays
                        // up on an empty or failed reply.
                        mLoading.setVisibility(View.GONE);

                        // An empty reply is handled as a failed request.
                        if (StringUtils.isEmpty(s)) {
                            onError(isFromCache, null, response, null);
                            return;
                        }
                        L.e("URL", s);
                        TRecordDetail tRecordDetail = Gsons.Builder().fromJson(s, TRecordDetail.class);
                        // A parsed reply whose status is not 1 only hides the spinner. No error
                        // panel is shown, and the views keep whatever an earlier load put there.
                        if (tRecordDetail.getStatus() == 1) {
                            recordDetail = tRecordDetail.getData();
                            FillData();

                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Every failure, including the empty-reply case passed in with a null call
                        // and exception, shows the same retry panel as being offline, with the
                        // no-network image.
                        mLoading.setVisibility(View.GONE);
                        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.VISIBLE);
                        iv_error.setVisibility(View.GONE);
                        txtNotData.setText("网络君已失联，点击重试~");
                    }
                });
    }
}
