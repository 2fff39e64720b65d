/*
 * Submits a transfer from one of two balances. Both balances load from Warehouse/getTransferMoney
 * each time the screen starts, and the user picks one through two mutually exclusive checkboxes.
 * The typed amount is checked against the picked balance, then type and amount are posted to
 * Warehouse/commisionTransferSurplus. The fields type and money carry the choice between the
 * checkbox clicks, the load callback and the submit check. A successful transfer opens
 * YunCangSuccessActivity with the amount.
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

/**
 * 利润转货款
 */
public class LirunZhuanDaikuanActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private EditText et_money;
    private TextView tv_money, tv_cash_all, tv_bank_num;
    private ImageView img_bank;
    private Button btn_p;
    private CheckBox mCheckBox1, mCheckBox2;
    private TextView tv_title01, tv_title02;
    /**
     * Latest balances from getTransferMoney; both are 0 until the first successful load.
     */
    private double warehouseAccount,warehouseCommsion;//可转账金额分类


    /**
     * Upper bound for the typed amount and the value the fill-all action writes. It holds
     * whichever balance type names.
     */
    private double money = 0;//当前可转账金额
    /**
     * Sent as the transfer type. It defaults to the commission balance, which is also what
     * mCheckBox1 selects.
     */
    String type = "warehouseCommsion";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lirun_zhuandaikuan);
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
        // tv_cash_all and btn_p are both handled by this activity's onClick override below.
        tv_cash_all.setOnClickListener(this);
        tv_bank_num = findViewById(R.id.tv_bank_num);
        img_bank = findViewById(R.id.img_bank);
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);

        mCheckBox1 = findViewById(R.id.mCheckBox1);
        mCheckBox2 = findViewById(R.id.mCheckBox2);
        tv_title01 = findViewById(R.id.tv_title01);
        tv_title02 = findViewById(R.id.tv_title02);

        // The two checked-change listeners only clear the other box, giving radio-like behaviour.
        // They do not change money or type, because setChecked from code does not fire the click
        // listeners below.
        mCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCheckBox2.setChecked(false);
                }
            }
        });

        mCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCheckBox1.setChecked(false);
                }
            }
        });

        // The click listeners set money and type even when the click unchecks the box. Submit then
        // rejects the state where neither box is checked.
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
        // Reloading in onStart refreshes the balances each time the screen becomes visible again,
        // such as on return from the success screen.
        LoadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Fast repeated clicks are dropped, so a double tap does not submit twice.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cash_all:
                // Fills the input with the selected balance formatted by rmb_D and moves the
                // cursor to the end.
                et_money.setText(getResources().getString(R.string.rmb_D, money).trim());
                et_money.setSelection(et_money.getText().length());
                break;

            case R.id.btn_p:

                // Checks run in order: a method chosen, a non-empty amount, a parsable number, an
                // amount not above money, then network. Each failure shows a toast and stops.
                // Example: with money 50.0, input 60 is refused as insufficient and 50 passes.
                if (!mCheckBox1.isChecked() && !mCheckBox2.isChecked()){
                    Toasts.show("请选择转账方式");
                    return;
                }

                if (StringUtils.isEmpty(et_money.getText().toString())) {
                    Toasts.show("请输入转账金额");
                    return;
                }

                String moneyText = et_money.getText().toString();
                Log.e("URL", money + "");
                double inputMoney;
                try {
                    inputMoney = Double.valueOf(moneyText);
                } catch (NumberFormatException e) {
                    Toasts.show("请输入转账金额");
                    return;
                }
                if (inputMoney > money) {
                    Toasts.show("可转账金额不足");
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                } else {
                    Cash_BANK();
                }

                break;
        }

    }

    private void Cash_BANK() {
        OkHttpUtils.post("Warehouse/commisionTransferSurplus")
                .params("type", type)
                .params("money", et_money.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        if (!StringUtils.isEmpty(s)) {

                            CashBankModel model = new Gson().fromJson(s, CashBankModel.class);
                            // On status 1 the server message is shown and the success screen gets
                            // the same trimmed amount. This activity is not finished. Any other
                            // status only shows the message.
                            if (model.getStatus() == 1) {

                                Toasts.show(model.getMsg());
                                Intent mintent = new Intent(LirunZhuanDaikuanActivity.this, YunCangSuccessActivity.class);
                                mintent.putExtra("money", et_money.getText().toString().trim());
                                startActivity(mintent);
                            } else {
                                Toasts.show(model.getMsg());
                            }
                        }
                    }
                });
    }

    private void LoadData() {
        OkHttpUtils.post("Warehouse/getTransferMoney")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        if (!StringUtils.isEmpty(s)) {

                            CashGetMoneyModel model = Gsons.Builder().fromJson(s, CashGetMoneyModel.class);
                            if (model.getStatus() == 1) {
                                warehouseAccount = model.getData().getWarehouseAccount();
                                warehouseCommsion = model.getData().getWarehouseCommsion();
                                // After each load money follows the balance named by type.
                                money = "warehouseAccount".equals(type) ? warehouseAccount : warehouseCommsion;
                                // Title 01 shows the commission balance and title 02 the account
                                // balance, matching mCheckBox1 and mCheckBox2.
                                tv_title01.setText("货款余额支付利润(" +getResources().getString(R.string.rmb_X,model.getData().getWarehouseCommsion())+")");
                                tv_title02.setText("第三方支付利润(" +getResources().getString(R.string.rmb_X,model.getData().getWarehouseAccount())+")");
                            }
                        }
                    }
                });
    }
}
