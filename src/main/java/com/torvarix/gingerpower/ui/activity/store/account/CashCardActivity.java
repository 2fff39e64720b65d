/*
 * Lets the user withdraw the available settle balance to the bound bank card. Each time the screen
 * starts, LoadData fetches Account/getSettleMoney, keeps the parsed response in data and, on
 * status 1, stores the balance in money and fills the balance label, the card text and the bank
 * logo. The withdraw button checks the entered amount against money and checks the network before
 * Cash_BANK posts the amount to Account/settleBank. On success the screen opens
 * CashDetailsActivity with the new settle id and closes.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.CashBankModel;
import com.torvarix.gingerpower.model.CashGetMoneyModel;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class CashCardActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private EditText et_money;
    private TextView tv_bank_num;
    private ImageView img_bank;
    private Button btn_p;
    private TextView tv_cash_all;
    private TextView tv_money;
    /**
     * Last parsed balance response; null until the first response with a body, and read by the
     * withdraw-all tap.
     */
    private CashGetMoneyModel data;
    /**
     * Available balance used in the amount check; it stays 0 until a status-1 response arrives, so
     * until then any positive amount is refused.
     */
    private double money=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_card);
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
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refreshes the balance every time the screen
        // becomes visible again, for example after returning from another screen.
        LoadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that StringUtils.isFastClick flags are dropped before either branch runs.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_p:
                if (StringUtils.isEmpty(et_money.getText().toString())) {
                    Toasts.show("请输入提现金额");
                    return;
                }
                // Text that does not parse as a double, such as "1.2.3", gets the same prompt as
                // an empty field.
                double amount;
                try {
                    amount = Double.valueOf(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    Toasts.show("请输入提现金额");
                    return;
                }
                // Example: with money 100.0, entering 100 passes and 100.01 is refused with the
                // insufficient-balance toast.
                if (amount>money) {
                    Toasts.show("可提现金额不足");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                // The request sends the field's text rather than the parsed amount, so "50.0" goes
                // out exactly as typed.
                Cash_BANK();
                break;
            case R.id.tv_cash_all:
                // balance not loaded yet
                if (data == null) {
                    return;
                }
                // Fills the field with the whole balance, formatted through the rmb_D string
                // resource, and moves the cursor to the end.
                et_money.setText(getResources().getString(R.string.rmb_D,data.getData().getMoney()));
                et_money.setSelection(et_money.getText().length());
                break;
        }
    }

    private void LoadData() {
        OkHttpUtils.post("Account/getSettleMoney")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s,
                                           Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            data = Gsons.Builder()
                                    .fromJson(s, CashGetMoneyModel.class);
                            // Only status 1 updates money and the labels; any other status keeps
                            // the previous balance, although data still holds the new response.
                            if (data.getStatus() == 1) {
                                money = data.getData().getMoney();
                                tv_money.setText(getResources().getString(R.string.rmb_X, data.getData().getMoney()));
                                tv_bank_num.setText(data.getData().getBank().getBankname() + "(" + data.getData().getBank().getCardno() + ")");
                                // The bank id string is parsed to an int and passed to
                                // SelectBankLogo together with img_bank.
                                SelectBankLogo(Integer.valueOf(data.getData().getBank().getBank_id()), img_bank);
                            }
                        }

                    }
                });
    }

    /**
     * On status 1 the server message is shown, the details screen opens with the returned settle
     * id, and this screen finishes. Otherwise only the message is shown and the form stays for
     * another try.
     */
    private void Cash_BANK() {
        OkHttpUtils.post("Account/settleBank")
                .params("money", et_money.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s,
                                           Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            CashBankModel cashBankModel = new Gson().fromJson(s, CashBankModel.class);
                            if (cashBankModel.getStatus() == 1) {
                                Toasts.show(cashBankModel.getMsg());
                                Intent intent = new Intent(CashCardActivity.this, CashDetailsActivity.class);
                                intent.putExtra("id", cashBankModel.getData().getSettle_id());
                                startActivity(intent);
                                finish();
                            } else {
                                Toasts.show(cashBankModel.getMsg());
                            }
                        }

                    }
                });
    }


}
