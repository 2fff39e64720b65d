/*
 * Shows a transferable balance fetched from the server and lets the user submit an amount from it
 * as a POST request. On each onStart, LoadData requests "SelfWare/getTransferMoney" and, when the
 * status is 1, stores the self account value in money and displays it. Tapping tv_cash_all copies
 * that balance into the input. Tapping btn_p checks the typed amount against money and network
 * availability, then Cash_BANK posts it to "SelfWare/commisionTransferSurplus" and, on status 1,
 * opens YunCangSuccessActivity with the amount. money is the state shared by these paths: it stays
 * 0 until the first successful load, so before then any positive amount is refused.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.CashBankModel;
import com.torvarix.gingerpower.model.CashGetMoneyModel;
import com.torvarix.gingerpower.ui.activity.store.yuncang.YunCangSuccessActivity;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 利润转贷款
 */

public class LirunZhuanDaikuanSelfActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private CheckBox mCheckBox1;
    private CheckBox mCheckBox2;
    private TextView tv_title01;
    private TextView tv_title02;
    private double warehouseCommsion;
    private double warehouseAccount;
    private EditText et_money;
    private TextView tv_money;
    private TextView tv_cash_all;
    private TextView tv_bank_num;
    private ImageView img_bank;
    private Button btn_p;
    /**
     * Balance from the last LoadData response with status 1, and the only upper bound onClick
     * checks before submitting.
     */
    private double money = 0;

    String type = "warehouseCommsion";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lirun_zhuandaikuan2);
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
        et_money = findViewById(R.id.et_money);
        tv_money = findViewById(R.id.tv_money);
        tv_cash_all = findViewById(R.id.tv_cash_all);
        tv_cash_all.setOnClickListener(this);
        tv_bank_num = findViewById(R.id.tv_bank_num);
        img_bank = findViewById(R.id.img_bank);
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        mCheckBox1 = findViewById(R.id.mCheckBox1);

        mCheckBox2 = findViewById(R.id.mCheckBox2);
        tv_title01 = findViewById(R.id.tv_title01);
        tv_title02 = findViewById(R.id.tv_title02);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refreshes the balance every time the screen
        // becomes visible again, for example after returning from the success screen.
        LoadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cash_all:
                // Fills the input with money formatted through R.string.rmb_D and trimmed. btn_p
                // later parses this text with Double.valueOf, so if the formatted text is not a
                // plain number, submitting it shows the input prompt.
                et_money.setText(getResources().getString(R.string.rmb_D,money).trim());
                // Puts the caret after the inserted text so the user can edit from the end.
                et_money.setSelection(et_money.getText().length());
                break;
            case R.id.btn_p:
                if (StringUtils.isEmpty(et_money.getText().toString())) {
                    Toasts.show("请输入提现金额");
                    return;
                }
                double amount;
                // Text that is not numeric, such as ".", shows the same prompt as an empty field
                // instead of throwing.
                try {
                    amount = Double.valueOf(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    Toasts.show("请输入提现金额");
                    return;
                }
                // Only the upper bound is checked. With money 50.0, typing 60 is refused and
                // typing 50 passes. A zero or negative amount also reaches Cash_BANK.
                if (amount > money) {
                    Toasts.show("可提现金额不足");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                Cash_BANK();
                break;
            default:
                break;
        }

    }


    /**
     * Sends the trimmed input text as the "money" parameter, not the parsed double, so the server
     * receives exactly what was typed.
     */
    private void Cash_BANK() {
        PostRequest post = OkHttpUtils.post("SelfWare/commisionTransferSurplus")
                .params("money", et_money.getText().toString().trim());

        post.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.e("URL", s);
                // An empty response is ignored without feedback. Otherwise the server's msg is
                // shown whatever the status, and only status 1 moves on.
                if (!StringUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    CashBankModel cashBankModel = gson.fromJson(s, CashBankModel.class);
                    if (cashBankModel.getStatus() == 1) {

                        Toasts.show( cashBankModel.getMsg());
                        Intent intent=new Intent(LirunZhuanDaikuanSelfActivity.this, YunCangSuccessActivity.class);
                        // et_money is read again inside the callback, so the extra carries
                        // whatever the field holds when the response arrives.
                        intent.putExtra("money",et_money.getText().toString().trim());
                        startActivity(intent);

                    } else {
                        Toasts.show( cashBankModel.getMsg());
                    }
                }
            }
        });

    }


    /**
     * Responses with a status other than 1, or with an empty body, leave money and tv_money
     * unchanged.
     */
    private void LoadData() {
        OkHttpUtils.post("SelfWare/getTransferMoney").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.e("URL", s);
                if (!StringUtils.isEmpty(s)) {
                    CashGetMoneyModel data = Gsons.Builder().fromJson(s, CashGetMoneyModel.class);
                    if (data.getStatus() == 1) {
                        // Both the stored bound and the label come from getSelfAccount. The label
                        // uses rmb_X while the fill-all action uses rmb_D.
                        money=(data.getData().getSelfAccount());
                        tv_money.setText(getResources().getString(R.string.rmb_X, data.getData().getSelfAccount()));
                    }
                }
            }
        });
    }

}
