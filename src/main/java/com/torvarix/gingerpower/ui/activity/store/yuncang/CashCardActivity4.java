/*
 * Lets the user withdraw income from one of two balances to the bank card on file. Each onStart
 * posts to Account/income_getSettleMoney, stores both balances, labels the two options, checks the
 * first option and shows the card. The two check boxes always leave at most one checked, and
 * clicking one copies its balance into money, which is the upper bound for the amount. btn_p
 * checks the choice, the amount and the network, then posts to Warehouse/settleBank or
 * SelfWare/settleBank. On status 1 it opens a details screen with the returned settle id and
 * closes.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.torvarix.gingerpower.ui.activity.store.selfhelp.CashDetailsActivity2;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class CashCardActivity4 extends BaseActivity {
    private TextView tv_money, tv_bank_num,tv_title01,tv_title02;
    private Button btn_p;
    private TextView tv_cash_all;
    private EditText et_money;
    private Titlebar mTitleBar;
    private ImageView img_bank;
    private CheckBox mCheckBox1, mCheckBox2;
    private CashGetMoneyModel data;
    /**
     * Upper bound used by btn_p and the value filled by tv_cash_all. It stays 0.00 until LoadData
     * succeeds, so before then any positive amount fails the balance check.
     */
    private double money = 0.00;
    /**
     * Row holding the second option, hidden by LoadData when that balance is not positive.
     */
    private RelativeLayout rl_mcheck02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_card4);
        initView();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                CashCardActivity4.this.finish();
            }
        });
        rl_mcheck02=findViewById(R.id.rl_mcheck02);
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

        tv_title01=findViewById(R.id.tv_title01);
        tv_title02=findViewById(R.id.tv_title02);
        // Each change listener unchecks the other box, so the two act as a single choice. A
        // programmatic setChecked also fires them.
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

        // Click listeners run only on a user tap, not on setChecked, so money and type change only
        // when the user picks an option.
        findViewById(R.id.mCheckBox1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = warehouseAccount;
                type="warehouseAccount";
            }
        });

        findViewById(R.id.mCheckBox2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is not reassigned here; ZiZhu_Cash_BANK, the path this box leads to, sends
                // no type.
                money = selfAccount;

            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        LoadData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Taps that StringUtils.isFastClick treats as repeats are dropped.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_cash_all:

                // Fills in the selected account's balance from the last successful LoadData, and
                // does nothing until data has been loaded.
                if (data == null) break;
                // Formats money through the rmb_D string resource and puts the cursor at the end
                // so the user can keep editing.
                et_money.setText(getResources().getString(R.string.rmb_D, money).trim());
                et_money.setSelection(et_money.getText().length());
                break;
            case R.id.btn_p:
                // A withdrawal option must be chosen before anything else is validated.
                if(mCheckBox1.isChecked() || mCheckBox2.isChecked()){

                }else{
                    Toasts.show("请选择提现方式");
                    return;
                }
                if (StringUtils.isEmpty(et_money.getText().toString())) {
                    Toasts.show("请输入提现金额");
                    return;
                }

                // Text that Double.valueOf cannot parse, such as "12a", gets the same prompt as
                // empty input.
                double amount;
                try {
                    amount = Double.valueOf(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    Toasts.show("请输入提现金额");
                    return;
                }
                // Equality is allowed. With money 100.5, "100.50" passes and "101" shows the
                // shortfall toast.
                if(amount>money){
                    Toasts.show("可提现金额不足");
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }

                // The change listeners leave at most one box checked, so only one of the two
                // requests is sent.
                if(mCheckBox1.isChecked()){
                    Cash_BANK();
                }
                if(mCheckBox2.isChecked()){
                    ZiZhu_Cash_BANK();
                }

                break;
        }
    }

    /**
     * Balances from the last successful LoadData, kept so the click listeners can switch money
     * between them.
     */
    double warehouseAccount;
    double selfAccount;
    /**
     * Runs from onStart, so returning to this screen reloads the balances, rechecks the first box
     * and resets money to the warehouse balance.
     */
    private void LoadData() {
        OkHttpUtils.post("Account/income_getSettleMoney")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, Response response) {
                        if (!StringUtils.isEmpty(result)) {
                            Log.e("test_cash", "我的收入提现接口返回:" + result);
                            data = Gsons.Builder().fromJson(result, CashGetMoneyModel.class);
                            // Status 1 marks success; any other status leaves the screen and
                            // fields as they were.
                            if (data.getStatus() == 1) {
                                 warehouseAccount = data.getData().getWarehouseAccount();
                                 selfAccount = data.getData().getSelfAccount();
                                 // Set directly because setChecked on the next lines fires only
                                 // the change listener, not the click listener that would set
                                 // money.
                                 money=warehouseAccount;

                                tv_title01.setText("云仓收入(" +  getResources().getString(R.string.rmb_X, data.getData().getWarehouseAccount()) +")");
                                if(data.getData().getSelfAccount()<=0){
                                    rl_mcheck02.setVisibility(View.GONE);
                                }else{
                                    rl_mcheck02.setVisibility(View.VISIBLE);
                                }
                                tv_title02.setText("自助发货收入(" +  getResources().getString(R.string.rmb_X, data.getData().getSelfAccount()) +")");

                                // Checking the first box also unchecks the second through its
                                // change listener.
                                mCheckBox1.setChecked(true);
                                tv_bank_num.setText(data.getData().getBank().getBankname() + "(" + data.getData().getBank().getCardno() + ")");
                                // The bank id comes as text and is parsed with Integer.valueOf,
                                // which throws NumberFormatException if it is not numeric.
                                SelectBankLogo(Integer.valueOf(data.getData().getBank().getBank_id()), img_bank);
                            }
                        }
                    }
                })
        ;
    }
    /**
     * Sent as the type parameter by Cash_BANK. It starts as "warehouseAccount", and the first
     * box's click sets the same value again.
     */
    String type="warehouseAccount";
    private void Cash_BANK() {
        PostRequest postRequest = OkHttpUtils.post("Warehouse/settleBank");
        postRequest.params("type", type);
        // Sends the trimmed text as typed, not the double parsed in onClick.
        postRequest.params("money", et_money.getText().toString().trim());
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, Response response) {
                Log.e("URL", result);
                if (!StringUtils.isEmpty(result)) {
                    CashBankModel model = new Gson().fromJson(result, CashBankModel.class);
                    // On success the screen closes after opening the details screen, so Back does
                    // not return to this form. On failure only the server message is shown and the
                    // input stays.
                    if (model.getStatus() == 1) {
                        Toasts.show(model.getMsg());
                        Intent intent = new Intent(CashCardActivity4.this, CashDetailsActivity3.class);
                        intent.putExtra("id", model.getData().getSettle_id());
                        startActivity(intent);
                        CashCardActivity4.this.finish();
                    }else{
                        Toasts.show(model.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Withdrawal from the second balance. It posts only money, and on success opens
     * CashDetailsActivity2 instead of CashDetailsActivity3.
     */
    private void ZiZhu_Cash_BANK() {
        PostRequest postRequest = OkHttpUtils.post("SelfWare/settleBank");
        postRequest.params("money", et_money.getText().toString().trim());
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, Response response) {
                if (!StringUtils.isEmpty(result)) {
                    CashBankModel model = new Gson().fromJson(result, CashBankModel.class);
                    if (model.getStatus() == 1) {
                        Toasts.show(model.getMsg());
                        Intent intent = new Intent(CashCardActivity4.this, CashDetailsActivity2.class);
                        intent.putExtra("id", model.getData().getSettle_id());
                        startActivity(intent);
                        CashCardActivity4.this.finish();
                    }else{
                        Toasts.show(model.getMsg());
                    }
                }
            }
        });
    }

}
