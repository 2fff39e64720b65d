/*
 * Withdrawal screen that lets the user draw from one of two balances, a commission balance and an
 * account balance, into a bound bank card. LoadData runs on every onStart and refreshes both
 * balances, the card line, and the limit money. Two mutually exclusive check boxes pick the
 * balance, and their click listeners set money and type together. onClick validates the choice,
 * the amount and the limit before Cash_BANK sends type and amount to Warehouse/settleBank. On
 * success the screen opens CashDetailsActivity3 with the returned settle id and closes itself.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class CashCardActivity3 extends BaseActivity {
    private Titlebar mTitleBar;
    private EditText et_money;
    private TextView tv_money, tv_cash_all;
    private TextView tv_bank_num;
    private ImageView img_bank;
    private CashGetMoneyModel data;
    private Button btn_p;
    private TextView tv_title01, tv_title02;
    /**
     * Upper limit for the amount, taken from whichever balance was last chosen. Each load sets it
     * to the balance named by type.
     */
    private double money = 0.00;
    /**
     * Raw balances from the last load; a check box click copies one of them into money.
     */
    double warehouseAccount, warehouseCommsion;
    /**
     * Sent to the server as the balance to draw from, and read by LoadData to pick the limit. It
     * starts as the commission balance even though neither box is checked, but submission still
     * requires a checked box.
     */
    String type = "warehouseCommsion";
    private CheckBox mCheckBox1, mCheckBox2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_card2);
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
        // Checking one box unchecks the other, while unchecking does nothing, so both can end up
        // unchecked; btn_p then refuses to submit.
        mCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mCheckBox2.setChecked(false);
                }
            }
        });
        mCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mCheckBox1.setChecked(false);
                }
            }
        });
        // Click listeners fire only for user taps, after the box has toggled, so programmatic
        // setChecked(false) from the other box never changes money or type. A tap that unchecks
        // this box still sets them.
        findViewById(R.id.mCheckBox1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = warehouseCommsion;
                type = "warehouseCommsion";
            }
        });
        findViewById(R.id.mCheckBox2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = warehouseAccount;
                type = "warehouseAccount";
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so balances and the limit are fresh after coming
        // back from another screen.
        LoadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Drops rapid repeat taps, so a double tap cannot submit twice.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_p:
                // Checks run in order: balance chosen, amount entered, amount parses, amount
                // within money, network available. With money 50.00, "60" fails the limit check
                // and "50" passes because the comparison is strict.
                if (!mCheckBox1.isChecked() && !mCheckBox2.isChecked()) {
                    Toasts.show("请选择提现方式");
                    return;
                }
                if (StringUtils.isEmpty(et_money.getText().toString())) {
                    Toasts.show("请输入提现金额");
                    return;
                }
                double amount;
                try {
                    // Text that is not a number, such as ".", throws here and gets the same prompt
                    // as an empty field.
                    amount = Double.valueOf(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    Toasts.show("请输入提现金额");
                    return;
                }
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
            case R.id.tv_cash_all:
                // Fills the field with the selected balance, formatted by rmb_D, then moves the
                // cursor to the end of the text.
                if (data == null) break;
                et_money.setText(getResources().getString(R.string.rmb_D, money).trim());
                et_money.setSelection(et_money.getText().length());
                break;

        }

    }

    private void LoadData() {
        OkHttpUtils
                .post("Warehouse/getSettleMoney")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Only a non-empty body with status 1 updates anything; otherwise the
                        // previous balances and labels stay.
                        if (!StringUtils.isEmpty(s)) {
                            data = Gsons.Builder().fromJson(s, CashGetMoneyModel.class);
                            if (data.getStatus() == 1) {
                                warehouseAccount = data.getData().getWarehouseAccount();
                                warehouseCommsion = data.getData().getWarehouseCommsion();
                                // The limit follows the balance named by type, which starts as
                                // the commission balance.
                                money = "warehouseAccount".equals(type) ? warehouseAccount : warehouseCommsion;
                                // The first label shows the commission balance and the second the
                                // account balance, matching the balances the first and second
                                // check box select.
                                tv_title01.setText("货款余额支付利润(" + getResources().getString(R.string.rmb_X, data.getData().getWarehouseCommsion()) + ")");
                                tv_title02.setText("第三方支付利润(" + getResources().getString(R.string.rmb_X, data.getData().getWarehouseAccount()) + ")");
                                tv_bank_num.setText(data.getData().getBank().getBankname() + "(" + data.getData().getBank().getCardno() + ")");
                                // The bank logo is chosen from the card's bank_id parsed as an
                                // integer.
                                SelectBankLogo(Integer.valueOf(data.getData().getBank().getBank_id()), img_bank);

                            }
                        }
                    }
                });
    }

    /**
     * Sends the selected type and the trimmed amount text. On status 1 it shows the server
     * message, opens the details screen with settle_id, and finishes, so Back does not return to
     * the filled form. Any other status only shows the server message.
     */
    private void Cash_BANK() {
        OkHttpUtils
                .post("Warehouse/settleBank")
                .params("type", type)
                .params("money", et_money.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.e("URL", s);
                        if (!StringUtils.isEmpty(s)) {
                            // This local shadows the field data, which keeps holding the balances
                            // model from LoadData.
                            CashBankModel data = new Gson().fromJson(s, CashBankModel.class);
                            if (data.getStatus() == 1) {
                                Toasts.show(data.getMsg());
                                Intent intent = new Intent(CashCardActivity3.this, CashDetailsActivity3.class);
                                intent.putExtra("id", data.getData().getSettle_id());
                                startActivity(intent);
                                finish();
                            } else {
                                Toasts.show(data.getMsg());
                            }

                        }
                    }
                });
    }

}
