/*
 * Shows the after-sale detail of one order and lets the user act on it. initView starts LoadData,
 * which posts the intent's order_id to "Refound/detail", parses the reply into the data field,
 * rebuilds the item list, calls fillData for the texts and progress steppers, and then fills the
 * image grid and the return-shipment block. The buttons cancel the request (after a confirmation
 * dialog, via "Refound/cancel"), open shipping entry, open account entry for a result, or reapply.
 * The activity is registered on EventBus from onCreate to onDestroy: StoreInfoEvent status 2053
 * reloads it and 2055 closes it, and a matching result from AddZfbActivity also reloads it.
 */
package com.torvarix.gingerpower.ui.activity.aftersalenew;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ImgAdapter;
import com.torvarix.gingerpower.adapter.OrderAfterSection2;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.AfterSaleDetailsModel2;
import com.torvarix.gingerpower.model.ImgageRefound;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:售后详情
 */

public class AfterSaleDetailNewActivity extends BaseActivity {
    /**
     * These views are bound once in initView. LoadData and fillData then change their text and
     * visibility on every reload.
     */
    private TextView tv_status, tv_problem, tv_time, tv_delivery, tv_problem_content, tv_zfb;
    private LinearLayout ll_customer, ll_delivery, ll_delivery_back, ll_delivery_content, ll_imgs;
    private RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private String order_id;
    private String problem_id;
    private GridViewNoScroll mGridView;
    /**
     * Sent to AddZfbActivity as the "resultCode" extra. onActivityResult reloads only when the
     * returned result code equals this value.
     */
    private final int zfb_resultCode = 1001;
    /**
     * The request code used with startActivityForResult, checked again in onActivityResult
     * together with zfb_resultCode.
     */
    private final int zfb_requestCode = 1002;
    /**
     * Copied from the response in fillData and forwarded to the reapply screen. The reapply button
     * gets its click listener only in fillData, after this field is set, so a click carries the
     * type of the last filled response.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_new_details);
        // Registration here is paired with unregister in onDestroy, so Info only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).navigationBarColor(R.color.white).init();
        // Read once. If the extra is missing the value stays null and is passed as is to every
        // request and child screen.
        order_id = getIntent().getStringExtra("order_id");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may call LoadData and finish directly. A null event and any
     * status other than 2053 or 2055 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            if (event.getStatus() == 2053) {
                LoadData();
            } else if (event.getStatus() == 2055) {
                finish();
            }
        }
    }

    /**
     * mTitleBar, nodata and mLoading are not declared in this class, so they are fields inherited
     * from BaseActivity. The first load starts only when the network is available. Otherwise the
     * empty state and its refresh button are shown, and a tap on refresh retries.
     */
    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                AfterSaleDetailNewActivity.this.finish();
            }
        });
        tv_status = findViewById(R.id.tv_status);
        tv_problem = findViewById(R.id.tv_problem);
        tv_problem_content = findViewById(R.id.tv_problem_content);
        tv_time = findViewById(R.id.tv_time);
        tv_delivery = findViewById(R.id.tv_delivery);
        mGridView = findViewById(R.id.mGridView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        ll_delivery = findViewById(R.id.ll_delivery);
        ll_delivery_back = findViewById(R.id.ll_delivery_back);
        ll_customer = findViewById(R.id.ll_customer);
        ll_imgs = findViewById(R.id.ll_imgs);
        ll_delivery_content = findViewById(R.id.ll_delivery_content);

        // The activity is the click listener for these views. onClick tells them apart by view id.
        ll_customer.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Placeholder adapter. LoadData builds a fresh one on every successful response and only
        // then attaches it to the list.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        nodata = findViewById(R.id.nodata);
        mLoading = findViewById(R.id.mloading);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        findViewById(R.id.tv_input_wuliuinfo).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        tv_zfb = findViewById(R.id.tv_zfb);
        tv_zfb.setOnClickListener(this);
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            LoadData();
        } else {
            mLoading.setVisibility(View.GONE);
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one action. tv_chongxinshenqin only reaches here after fillData has
        // wired it for status 10.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancleDialog();
                break;
            case R.id.tv_input_wuliuinfo:
                // Drops a rapid repeat tap so that two shipping-entry screens are not stacked.
                if (StringUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(this, InputWuliuActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
                break;
            case R.id.tv_refresh_data:
                // Network state is checked again on every tap. When it is down, the empty state
                // stays and only a toast is shown.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
            case R.id.tv_zfb:
                // Started for a result so that onActivityResult can reload the detail once the
                // account has been entered.
                intent = new Intent(this, AddZfbActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("resultCode", zfb_resultCode);
                intent.putExtra("fromPage", AddZfbActivity.fromRefundPage);
                startActivityForResult(intent, zfb_requestCode);
                break;
            case R.id.tv_chongxinshenqin:
                // Reapply screen. The extra resub is 1 and the extra type is the last loaded type.
                intent = new Intent(this, AfterSaleApplyPrepareNewActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("resub", 1);
                intent.putExtra("type", type);

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The last successfully parsed response. It is null until the first reply arrives, and
     * fillData dereferences it without a check, so fillData must only run after a parse.
     */
    AfterSaleDetailsModel2 data;

    /**
     * Copies the response into the views. It first resets the steppers and buttons and then
     * applies the status, so a reload with a lower status does not keep marks from an earlier one.
     */
    private void fillData() {
        TextView tv_tuikuan_type = findViewById(R.id.tv_tuikuan_type);
        TextView tv_steps = findViewById(R.id.tv_steps);
        TextView tv_mobile = findViewById(R.id.tv_mobile);
        TextView tv_delivery_back_sn = findViewById(R.id.tv_delivery_back_sn);


        LinearLayout lin_zfb_account = findViewById(R.id.lin_zfb_account);
        LinearLayout lin_zfb_name = findViewById(R.id.lin_zfb_name);
        TextView tv_zfb_account = findViewById(R.id.tv_zfb_account);
        TextView tv_zfb_name = findViewById(R.id.tv_zfb_name);


        LinearLayout lin_refund_time = findViewById(R.id.lin_refund_time);
        LinearLayout lin_refund_billno = findViewById(R.id.lin_refund_billno);
        LinearLayout lin_refund_flowno = findViewById(R.id.lin_refund_flowno);
        TextView tv_refund_time = findViewById(R.id.tv_refund_time);
        TextView tv_refund_billno = findViewById(R.id.tv_refund_billno);
        TextView tv_refund_flowno = findViewById(R.id.tv_refund_flowno);

        tv_tuikuan_type.setText(data.getData().getType_str());
        tv_steps.setText(data.getData().getSteps());
        tv_problem.setText(data.getData().getReason());
        tv_problem_content.setText(data.getData().getDescription());
        tv_mobile.setText(data.getData().getContact_mobile());

        // A null show_alipayInfo is treated like any value other than "1" and hides the button.
        if ("1".equals(data.getData().getShow_alipayInfo())) {
            tv_zfb.setVisibility(View.VISIBLE);
        } else {
            tv_zfb.setVisibility(View.GONE);
        }

        // The optional account and voucher rows below are each hidden when their value is null or
        // empty, and shown with that value otherwise.
        if (!TextUtils.isEmpty(data.getData().getAlipay_account())) {
            lin_zfb_account.setVisibility(View.VISIBLE);
            tv_zfb_account.setText(data.getData().getAlipay_account());
        } else {
            lin_zfb_account.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getData().getAlipay_name())) {
            lin_zfb_name.setVisibility(View.VISIBLE);
            tv_zfb_name.setText(data.getData().getAlipay_name());
        } else {
            lin_zfb_name.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getData().getVoucher_ctime())) {
            tv_refund_time.setText(data.getData().getVoucher_ctime());
            lin_refund_time.setVisibility(View.VISIBLE);
        } else {
            lin_refund_time.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getData().getVoucher_notice())) {
            tv_refund_billno.setText(data.getData().getVoucher_notice());
            lin_refund_billno.setVisibility(View.VISIBLE);
        } else {
            lin_refund_billno.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getData().getVoucher_serial())) {
            tv_refund_flowno.setText(data.getData().getVoucher_serial());
            lin_refund_flowno.setVisibility(View.VISIBLE);
        } else {
            lin_refund_flowno.setVisibility(View.GONE);
        }

        // A null type throws on the equals call below. LoadData catches that, so the views after
        // this point keep their earlier state.
        type = data.getData().getType();
        // Type "0" shows the three-step layout ll_stytle_jintuikuan and hides the four-step layout
        // ll_apply_tuikuan. Every other type does the reverse.
        if (data.getData().getType().equals("0")) {
            //仅退款
            findViewById(R.id.ll_stytle_jintuikuan).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_apply_tuikuan).setVisibility(View.GONE);
            mTitleBar.setTitleText("仅退款详情");
        } else {
            //退货退款
            findViewById(R.id.ll_apply_tuikuan).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_stytle_jintuikuan).setVisibility(View.GONE);
            mTitleBar.setTitleText("退货退款详情");
        }

        // A null or non-numeric status is read as 0, which matches no step, so the views below
        // are still reset and take their default state.
        int step;
        try {
            step = Integer.valueOf(data.getData().getStatus());
        } catch (NumberFormatException e) {
            step = 0;
        }
        // Status 10 hides both steppers, shows the refusal block with disagree_reason inside the
        // HTML text, and swaps the cancel and shipping buttons for the reapply button. Any other
        // status restores cancel and shipping, and the switches below may then narrow that.
        if (step == 10) {
            TextView tv_refuse_info = findViewById(R.id.tv_refuse_info);
            findViewById(R.id.ll_refuse).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_apply_tuikuan).setVisibility(View.GONE);
            findViewById(R.id.ll_stytle_jintuikuan).setVisibility(View.GONE);
            tv_refuse_info.setText(Html.fromHtml(" <font color=\"#f1a400\">拒绝理由:</font><font color=\"#333333\">  " + data.getData().getDisagree_reason() + "</font>"));
            findViewById(R.id.tv_chongxinshenqin).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_chongxinshenqin).setOnClickListener(this);
            findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            findViewById(R.id.tv_input_wuliuinfo).setVisibility(View.GONE);

        } else {
            findViewById(R.id.ll_refuse).setVisibility(View.GONE);
            findViewById(R.id.tv_chongxinshenqin).setVisibility(View.GONE);
            findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_input_wuliuinfo).setVisibility(View.VISIBLE);
        }
        // The address block is hidden first and then shown only for status 2, 3 or 4 with type
        // "1". For example, status 3 with type "1" shows it, while status 3 with type "0" or "2"
        // does not.
        findViewById(R.id.ll_address_info).setVisibility(View.GONE);
        if ((step == 2 || step == 3 || step == 4) && data.getData().getType().equals("1")) {
            findViewById(R.id.ll_address_info).setVisibility(View.VISIBLE);
            TextView tv_address_name = findViewById(R.id.tv_address_name);
            TextView tv_address_phone = findViewById(R.id.tv_address_phone);
            TextView tv_address_deatils = findViewById(R.id.tv_address_deatils);
            tv_address_name.setText(data.getData().getAddress().getConsignee());
            tv_address_phone.setText(data.getData().getAddress().getMobile());
            tv_address_deatils.setText(data.getData().getAddress().getAddress());
            // Consignee, mobile and address are joined with no separator. The click listener
            // captures this string, so the copy uses the values from this fill.
            String copyContent = data.getData().getAddress().getConsignee() + data.getData().getAddress().getMobile() + data.getData().getAddress().getAddress();
            findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.CopyToClipboard(AfterSaleDetailNewActivity.this, copyContent);
                    Toasts.show("复制成功");
                }
            });

        }


        TextView tv_apply_time = findViewById(R.id.tv_apply_time);
        TextView tv_tuikuan_money = findViewById(R.id.tv_tuikuan_money);


        tv_apply_time.setText(data.getData().getCtime_str());
        // The currency sign is prefixed to the raw refund amount string, with no formatting
        // applied.
        tv_tuikuan_money.setText("￥" + data.getData().getRefound_money());
        RelativeLayout rl_bootom = findViewById(R.id.rl_bootom);

        // All three marks, labels and lines are reset to the unselected look before the switch, so
        // only the current status decides what is checked.
        ImageView iv_jintuikuan_step01 = findViewById(R.id.iv_jintuikuan_step01);
        ImageView iv_jintuikuan_step02 = findViewById(R.id.iv_jintuikuan_step02);
        ImageView iv_jintuikuan_step03 = findViewById(R.id.iv_jintuikuan_step03);
        iv_jintuikuan_step01.setImageResource(R.drawable.ic_un_select);
        iv_jintuikuan_step02.setImageResource(R.drawable.ic_un_select);
        iv_jintuikuan_step03.setImageResource(R.drawable.ic_un_select);
        TextView tv_jintuikuan_step01 = findViewById(R.id.tv_jintuikuan_step01);
        TextView tv_jintuikuan_step02 = findViewById(R.id.tv_jintuikuan_step02);
        TextView tv_jintuikuan_step03 = findViewById(R.id.tv_jintuikuan_step03);
        tv_jintuikuan_step01.setTextColor(getResources().getColor(R.color.new_text_color03));
        tv_jintuikuan_step02.setTextColor(getResources().getColor(R.color.new_text_color03));
        tv_jintuikuan_step03.setTextColor(getResources().getColor(R.color.new_text_color03));

        ImageView iv_jintuikuan_line01 = findViewById(R.id.iv_jintuikuan_line01);
        ImageView iv_jintuikuan_line02 = findViewById(R.id.iv_jintuikuan_line02);
        iv_jintuikuan_line01.setBackgroundColor(getResources().getColor(R.color.line_color));
        iv_jintuikuan_line02.setBackgroundColor(getResources().getColor(R.color.line_color));


        // Three-step stepper. Status 1 checks step one. Status 3 checks steps one and two plus the
        // first line. Status 4 checks all three and both lines. Status 2 and any other value leave
        // everything unselected. This switch runs for both types, even when its layout is hidden.
        switch (step) {
            case 1:
                // Status 1 keeps cancel visible and hides shipping input, overriding the defaults
                // set for non-refused statuses above.
                findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_input_wuliuinfo).setVisibility(View.GONE);
                iv_jintuikuan_step01.setImageResource(R.drawable.ic_checked);
                tv_jintuikuan_step01.setTextColor(getResources().getColor(R.color.new_text_color01));

                break;
            case 3:
                // Statuses 3 and 4 hide the bottom bar that holds the action buttons. Nothing in
                // this method shows it again.
                rl_bootom.setVisibility(View.GONE);
                iv_jintuikuan_step01.setImageResource(R.drawable.ic_checked);
                iv_jintuikuan_step02.setImageResource(R.drawable.ic_checked);
                iv_jintuikuan_line01.setBackgroundColor(getResources().getColor(R.color.main_color));
                tv_jintuikuan_step01.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_jintuikuan_step02.setTextColor(getResources().getColor(R.color.new_text_color01));


                break;
            case 4:
                rl_bootom.setVisibility(View.GONE);
                iv_jintuikuan_step01.setImageResource(R.drawable.ic_checked);
                iv_jintuikuan_step02.setImageResource(R.drawable.ic_checked);
                iv_jintuikuan_step03.setImageResource(R.drawable.ic_checked);
                iv_jintuikuan_line01.setBackgroundColor(getResources().getColor(R.color.main_color));
                iv_jintuikuan_line02.setBackgroundColor(getResources().getColor(R.color.main_color));
                tv_jintuikuan_step01.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_jintuikuan_step02.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_jintuikuan_step03.setTextColor(getResources().getColor(R.color.new_text_color01));


                break;

        }
        // The four-step stepper is reset in the same way before its own switch.
        ImageView iv_step01 = findViewById(R.id.iv_step01);
        ImageView iv_step02 = findViewById(R.id.iv_step02);
        ImageView iv_step03 = findViewById(R.id.iv_step03);
        ImageView iv_step04 = findViewById(R.id.iv_step04);

        ImageView iv_line_step01 = findViewById(R.id.iv_line_step01);
        ImageView iv_line_step02 = findViewById(R.id.iv_line_step02);
        ImageView iv_line_step03 = findViewById(R.id.iv_line_step03);
        TextView tv_step01_name = findViewById(R.id.tv_step01_name);
        TextView tv_step02_name = findViewById(R.id.tv_step02_name);
        TextView tv_step03_name = findViewById(R.id.tv_step03_name);
        TextView tv_step04_name = findViewById(R.id.tv_step04_name);
        iv_step01.setImageResource(R.drawable.ic_un_select);
        iv_step02.setImageResource(R.drawable.ic_un_select);
        iv_step03.setImageResource(R.drawable.ic_un_select);
        iv_step04.setImageResource(R.drawable.ic_un_select);

        iv_line_step01.setBackgroundColor(getResources().getColor(R.color.line_color));
        iv_line_step02.setBackgroundColor(getResources().getColor(R.color.line_color));
        iv_line_step03.setBackgroundColor(getResources().getColor(R.color.line_color));
        tv_step01_name.setTextColor(getResources().getColor(R.color.new_text_color03));
        tv_step02_name.setTextColor(getResources().getColor(R.color.new_text_color03));
        tv_step03_name.setTextColor(getResources().getColor(R.color.new_text_color03));
        tv_step04_name.setTextColor(getResources().getColor(R.color.new_text_color03));


        // For status n from 1 to 4, the first n marks and labels are checked and the first n-1
        // lines are colored. For example, status 3 gives marks one to three and lines one and two.
        // Status 2 shows both cancel and shipping input.
        switch (step) {
            case 1:
                iv_step01.setImageResource(R.drawable.ic_checked);
                tv_step01_name.setTextColor(getResources().getColor(R.color.new_text_color01));
                findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_input_wuliuinfo).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_input_wuliuinfo).setVisibility(View.VISIBLE);
                iv_step01.setImageResource(R.drawable.ic_checked);
                iv_step02.setImageResource(R.drawable.ic_checked);

                iv_line_step01.setBackgroundColor(getResources().getColor(R.color.main_color));


                tv_step01_name.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_step02_name.setTextColor(getResources().getColor(R.color.new_text_color01));
                break;
            case 3:
                rl_bootom.setVisibility(View.GONE);
                iv_step01.setImageResource(R.drawable.ic_checked);
                iv_step02.setImageResource(R.drawable.ic_checked);
                iv_step03.setImageResource(R.drawable.ic_checked);
                iv_line_step01.setBackgroundColor(getResources().getColor(R.color.main_color));
                iv_line_step02.setBackgroundColor(getResources().getColor(R.color.main_color));
                tv_step01_name.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_step02_name.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_step03_name.setTextColor(getResources().getColor(R.color.new_text_color01));


                break;
            case 4:
                rl_bootom.setVisibility(View.GONE);
                iv_step01.setImageResource(R.drawable.ic_checked);
                iv_step02.setImageResource(R.drawable.ic_checked);
                iv_step03.setImageResource(R.drawable.ic_checked);
                iv_step04.setImageResource(R.drawable.ic_checked);
                iv_line_step01.setBackgroundColor(getResources().getColor(R.color.main_color));
                iv_line_step02.setBackgroundColor(getResources().getColor(R.color.main_color));
                iv_line_step03.setBackgroundColor(getResources().getColor(R.color.main_color));
                tv_step01_name.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_step02_name.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_step03_name.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_step04_name.setTextColor(getResources().getColor(R.color.new_text_color01));


                break;

        }

    }

    /**
     * Posts order_id and handles the reply on the callback. The loading view is hidden on every
     * reply. An empty body or a status other than 1 leaves the earlier views unchanged.
     */
    private void LoadData() {
        OkHttpUtils.post("Refound/detail").params("order_id", order_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                L.e("URL", s);
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    data = Gsons.Builder().fromJson(s, AfterSaleDetailsModel2.class);
                    if (data.getStatus() == 1) {
                        // A new adapter per load makes the item section replace the previous one
                        // instead of adding to it.
                        sectionAdapter = new SectionedRecyclerViewAdapter();
                        sectionAdapter.addSection(new OrderAfterSection2(AfterSaleDetailNewActivity.this, data.getData().getItems()));
                        mRecyclerView.setAdapter(sectionAdapter);
                        // Exceptions from fillData are caught here so that the image and
                        // return-shipment blocks below still get filled.
                        try {
                            fillData();

                        } catch (Exception e) {
                        }
                        try {
                            // The image block is shown first. It is hidden again when the list is
                            // null or empty, or when building it throws. The grid gets the org_img
                            // of each image, in order.
                            ll_imgs.setVisibility(View.VISIBLE);
                            if (data.getData().getImages() != null && data.getData().getImages().size() > 0) {
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < data.getData().getImages().size(); i++) {
                                    list.add(data.getData().getImages().get(i).getOrg_img());
                                }
                                ImgAdapter imgAdapter = new ImgAdapter(list, AfterSaleDetailNewActivity.this);
                                mGridView.setAdapter(imgAdapter);
                            } else {
                                ll_imgs.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            ll_imgs.setVisibility(View.GONE);
                        }


                        try {
                            // The return-shipment block is shown only when delivery_back and its
                            // name are non-null. It shows the name and delivery_back_sn separated
                            // by a space. Because this runs after fillData, hiding shipping input
                            // here overrides what the status switches chose.
                            if (data.getData().getDelivery_back() != null && data.getData().getDelivery_back().getName() != null) {
                                findViewById(R.id.ll_jihui).setVisibility(View.VISIBLE);
                                tv_delivery.setText(data.getData().getDelivery_back().getName() + " " + data.getData().getDelivery_back_sn());
                                tv_time.setText(data.getData().getDelivery_back_time());
                                findViewById(R.id.tv_input_wuliuinfo).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.ll_jihui).setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            findViewById(R.id.ll_jihui).setVisibility(View.GONE);
                        }
                    }

                }
            }
        });
    }


    /**
     * Shows a confirmation dialog. The positive button starts the asynchronous cancel request and
     * closes the dialog without waiting for the reply. The negative button only closes it.
     */
    private void cancleDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContentView(R.layout.dialog_cancle_apply_sale_tishi);
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * On status 1, posts OrderDataEvent 1000 and MainUIEvent 2058 and then finishes. The server's
     * message is shown whenever the body is non-empty, whether or not the cancel succeeded.
     */
    private void cancle() {
        L.e("URL", order_id);
        OkHttpUtils.post("Refound/cancel").params("order_id", order_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                L.e("URL", s);
                if (!StringUtils.isEmpty(s)) {
                    ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                    if (resultModel.getStatus() == 1) {
                        EventBus.getDefault().post(new OrderDataEvent(1000));
                        EventBus.getDefault().post(new MainUIEvent(2058));
                        finish();
                    }
                    Toasts.show(resultModel.getMsg());
                }
            }
        });
    }

    /**
     * Reloads only when both the request code and the result code match this screen's constants.
     * Other results are only passed to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == zfb_requestCode && resultCode == zfb_resultCode) {
            LoadData();
        }
    }
}
