/*
 * Shows the progress of one bank withdrawal, identified by the "id" extra. initView reads that id
 * and calls LoadData once. LoadData posts it as settle_id to SelfWare/settleBankDetail, then fills
 * the dates, amount and card, and styles the final step by the record's status. The title-bar
 * back, the bottom button and the system Back each post a StoreInfoEvent(2004) on the default
 * EventBus before the screen closes.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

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
import com.torvarix.gingerpower.http.request.PostRequest;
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
 * @ describe  提现细节
 */

public class CashDetailsActivity2 extends BaseActivity {


    private TextView tv_success;
    private ImageView img_process;
    private ImageView img_success;
    private TextView tv_apply_date;
    private TextView tv_process_date;
    private TextView tv_success_date;
    private View line_process;
    private TextView tv_money;
    private TextView tv_bank_num;
    /**
     * Settle record id from the "id" extra. It stays null when the extra is absent and is sent as
     * settle_id.
     */
    private String id ;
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
                // The event goes out before finish so subscribers hear of the exit; the button and
                // onBackPressed repeat the same pair of calls.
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
        Intent intent = getIntent();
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
        // The detail is requested only once, at creation, so the screen does not refresh when it
        // is resumed.
        LoadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Here the event is posted after super.onBackPressed rather than before it.
        EventBus.getDefault().post(new StoreInfoEvent(2004));
        finish();
    }

    private void LoadData(){
        PostRequest post = OkHttpUtils.post("SelfWare/settleBankDetail");
         post.params("settle_id",id).execute(new StringCallback() {
             @Override
             public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                 if (!StringUtils.isEmpty(s)){
                     // Logs the raw response body under the tag "URL".
                     L.e("URL",s);
                    CashDetailsModel data   = Gsons.Builder().fromJson(s, CashDetailsModel.class);
                     if (data.getStatus()==1){

                         // The button is hidden while the record status is "0" and shown for any
                         // other value.
                         if (data.getData().getStatus().equals("0")){
                             btn_p.setVisibility(View.GONE);
                         }else{
                             btn_p.setVisibility(View.VISIBLE);
                         }

                         tv_apply_date.setText(data.getData().getCtime());
                         tv_process_date.setText(data.getData().getDealtime());
                         tv_money.setText("提现金额 "+ getResources().getString(R.string.rmb_X, Double.valueOf(data.getData().getSettle_money())));
                         tv_bank_num.setText(data.getData().getBankname()+"("+data.getData().getCardNo()+")");
                         // Status 0 (pending) shows the seven_day text, a grey connector line and
                         // an unselected icon. Status 1 (done) shows the done time with a checked
                         // icon. Any other number leaves the success row as it is. For example,
                         // "1" makes the button visible, fills in the done time and checks the
                         // icon.
                         switch (Integer.valueOf(data.getData().getStatus())){
                             case 0:
                                 tv_success_date.setText(R.string.seven_day);
                                 tv_success.setTextColor(getResources().getColor(R.color.text_color));
                                 line_process.setBackgroundColor(getResources().getColor(R.color.gray_6c));
                                 img_success.setBackgroundResource(R.drawable.ic_un_select);
                                 break;
                             case 1:
                                 tv_success_date.setText(data.getData().getDonetime());
                                 img_success.setBackgroundResource(R.drawable.ic_checked);
                                 break;
                         }

                     }
                 }
             }
         });
    }
}
