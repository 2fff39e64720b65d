/*
 * Shows the detail of one withdrawal. The id passed in the launching Intent is posted to
 * Warehouse/settleBankDetail, and the parsed reply fills in the apply date, processing date,
 * amount and bank card, then styles the final progress step by status. The three exit paths shown
 * here are the title-bar back button, btn_p and the system back key. Each of them posts
 * StoreInfoEvent(2004) on the default EventBus before finishing.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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

/**
 * 提现详情
 */
public class CashDetailsActivity3 extends BaseActivity {

    private TextView tv_success;
    private ImageView img_process, img_success;
    private TextView tv_apply_date, tv_process_date, tv_success_date;
    private View line_process;
    private TextView tv_money, tv_bank_num;
    /**
     * Settlement id read from the Intent extra "id". It stays null if the extra is absent, and it
     * is sent unchanged as settle_id.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_details);
        initView();
    }

    private void initView() {

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                EventBus.getDefault().post(new StoreInfoEvent(2004));
                finish();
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

        Intent intent =getIntent();
        if (intent!=null){
            id = intent.getStringExtra("id");
        }

        btn_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StoreInfoEvent(2004));
                finish();
            }
        });

        // LoadData runs last because its callback writes to the views looked up above and reads
        // id.
        LoadData();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new StoreInfoEvent(2004));
        finish();
    }

    private void LoadData() {
        OkHttpUtils.post("Warehouse/settleBankDetail")
                .params("settle_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            CashDetailsModel model = Gsons.Builder().fromJson(s, CashDetailsModel.class);
                            // Only replies with status 1 update the screen; any other status or an
                            // empty body leaves the views as laid out.
                            if (model.getStatus() == 1) {

                                // Detail status "0" hides btn_p; every other status string shows
                                // it.
                                if (model.getData().getStatus().equals("0")) {
                                    btn_p.setVisibility(View.GONE);
                                } else {
                                    btn_p.setVisibility(View.VISIBLE);
                                }

                                tv_apply_date.setText(model.getData().getCtime());
                                tv_process_date.setText(model.getData().getDealtime());
                                // rmb_X formats the settle amount into a currency string that is
                                // appended to the fixed label.
                                tv_money.setText("提现金额 "+ getResources().getString(R.string.rmb_X,model.getData().getSettle_money()));

                                // Shows the bank name followed by the card number in parentheses,
                                // e.g. name Bank and card 1234 give Bank(1234).
                                tv_bank_num.setText( model.getData().getBankname()+ "(" + model.getData().getCardNo() + ")");

                                // The same status string is parsed as an int. 0 shows the expected
                                // seven-working-day text and greys the success step (text colour,
                                // gray connector line, unselected icon). 1 shows the completion
                                // time with a checked icon. Any other value leaves the success
                                // step as laid out.
                                switch (Integer.valueOf(model.getData().getStatus())) {
                                    case 0://预计7个工作日 进度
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
