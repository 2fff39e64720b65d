/*
 * Shows the detail of one withdrawal record, fetched once when the screen is created. initView
 * binds the views, reads the record id from the launching intent and then calls LoadData. LoadData
 * posts that id to Account/settleDetail and fills in the dates, amount, bank card and progress
 * marks from the parsed reply. Every exit from the screen posts a StoreInfoEvent with status 2004
 * on the default EventBus before finishing, so subscribers hear about each exit. The exits are the
 * title bar back arrow, the btn_p button and the system back key.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.CashDetailsModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CashDetailsActivity extends BaseActivity {

    /**
     * Timeline views: the apply, process and success dates, plus the line and icons that show how
     * far the record has progressed.
     */
    private TextView tv_apply_date;
    private TextView tv_process_date;
    private TextView tv_success_date;
    private View line_process;


    private TextView tv_success;

    private ImageView img_success;
    private ImageView img_process;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crash_details);
        initView();
    }


    private TextView tv_money;
    private TextView tv_bank_num;
    /**
     * Record id taken from the "id" intent extra. It stays null when getIntent returns null.
     */
    private String id;
    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // Posting before finish lets subscribers react while this activity is still alive.
                // The same event is posted from the btn_p button and from onBackPressed.
                EventBus.getDefault().post(new StoreInfoEvent(2004));
                CashDetailsActivity.this.finish();
            }
        });
        btn_p = findViewById(R.id.btn_p);
        tv_success = findViewById(R.id.tv_success);
        img_process = findViewById(R.id.img_process);
        img_success = findViewById(R.id.img_success);

        tv_apply_date = findViewById(R.id.tv_apply_date);
        tv_process_date = findViewById(R.id.tv_process_date);
        tv_success_date = findViewById(R.id.tv_success_date);
        line_process = findViewById(R.id.line_process);

        tv_money = findViewById(R.id.tv_money);
        tv_bank_num = findViewById(R.id.tv_bank_num);
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }
        btn_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new StoreInfoEvent(2004));
                CashDetailsActivity.this.finish();
            }
        });
        // Runs last, so id and every view the response callback touches are already assigned.
        LoadData();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the same 2004 event as the two on-screen back routes, so all three exits notify
        // subscribers alike.
        EventBus.getDefault().post(new StoreInfoEvent(2004));
        finish();
    }

    /**
     * The reply is applied only when it is non-empty and its top-level status is 1. Otherwise the
     * screen keeps the layout's default texts.
     */
    private void LoadData() {
        OkHttpUtils
                .post("Account/settleDetail")
                .params("settle_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL",s);
                            CashDetailsModel model = Gsons.Builder().fromJson(s, CashDetailsModel.class);
                            if (model.getStatus() == 1) {
                                // btn_p shows only for records whose data status is not "0". A
                                // pending record can therefore be left only through the title bar
                                // or the back key.
                                if(model.getData().getStatus().equals("0")){
                                    btn_p.setVisibility(View.GONE);
                                }else{
                                    btn_p.setVisibility(View.VISIBLE);
                                }
                                tv_apply_date.setText(model.getData().getCtime());
                                tv_process_date.setText(model.getData().getDealtime());
                                // The amount is formatted through the rmb_X string resource and
                                // then prefixed with a fixed label.
                                tv_money.setText("提现金额 " + getResources().getString(R.string.rmb_X, model.getData().getSettle_money()));
                                // Bank name followed by the card number in parentheses; for
                                // example, bank "X" with card "1234" shows "X(1234)".
                                tv_bank_num.setText(model.getData().getBankname() + "(" + model.getData().getCardNo() + ")");
                                // Status 0 greys out the final step and shows the seven_day text
                                // instead of a date. Status 1 shows the done time and a checked
                                // icon. Any other number leaves the layout's defaults in place.
                                switch (Integer.valueOf(model.getData().getStatus())) {
                                    case 0:
                                        tv_success_date.setText(R.string.seven_day);
                                        tv_success.setTextColor(getResources().getColor(R.color.text_color));
                                        line_process.setBackgroundColor(getResources().getColor(R.color.gray_6c));
                                        img_success.setBackgroundResource(R.drawable.ic_un_select);
                                        break;
                                    case 1:
                                        tv_success_date.setText(model.getData().getDonetime());
                                        img_success.setBackgroundResource(R.drawable.ic_checked);
                                        break;
                                }


                            }
                        }
                    }

                });
    }
}
