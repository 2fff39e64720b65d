/*
 * Shows the withdrawable balance and linked bank card, and submits a withdrawal to that card. Each
 * onStart calls LoadData, which posts to SelfWare/getSettleMoney and fills the balance field, card
 * text and bank logo. onClick checks the typed amount against that cached balance before Cash_BANK
 * posts it to SelfWare/settleBank. A successful withdrawal opens CashDetailsActivity2 with the new
 * settle id and closes this screen.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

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
import com.torvarix.gingerpower.http.request.PostRequest;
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
 * @ describe  提现到银行卡
 */

public class CashCardActivity2 extends BaseActivity {

    private Titlebar mTitleBar;
    private EditText et_money;
    private TextView tv_money;
    private TextView tv_cash_all;
    private ImageView img_bank;
    private TextView tv_bank_num;
    private Button btn_p;
    /**
     * Last parsed getSettleMoney response; it is replaced on every load and nothing else reads it
     * afterwards.
     */
    private CashGetMoneyModel data ;
    /**
     * Withdrawable balance. It stays 0 until a getSettleMoney response with status 1 arrives, so
     * until then the submit check refuses any positive amount.
     */
    private double money = 0;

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
        LoadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This guard covers both the withdraw-all link and the submit button.
        if (StringUtils.isFastClick()){return;}
        switch (v.getId()){
            case R.id.tv_cash_all://全部提现

                // Withdraw-all copies the cached balance into the input, formatted through rmb_D
                // and trimmed; the next line moves the cursor to the end of that text.
                et_money.setText(getResources().getString(R.string.rmb_D, Double.valueOf(money)).trim());

                et_money.setSelection(et_money.getText().length());
                break;
            case R.id.btn_p:
                if (StringUtils.isEmpty(et_money.getText().toString())){
                    Toasts.show("请输入提现金额");
                    return;
                }
                double amount;
                // Double.valueOf ignores surrounding whitespace, and text that is not a number,
                // such as "abc", lands in the catch and gets the same prompt as empty input.
                try {
                    amount = Double.valueOf(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    Toasts.show("请输入提现金额");
                    return;
                }
                // Only the upper bound is checked. With money 100, an amount of 150 is refused,
                // while exactly 100 passes.
                if (amount>money){
                    Toasts.show("可提现金额不足");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }

                Cash_BANK();


                break;
        }
    }

    private void LoadData(){
        PostRequest post = OkHttpUtils.post("SelfWare/getSettleMoney");
        post.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // An empty body is ignored, so the previous balance and card text stay on screen.
                if (!StringUtils.isEmpty(s)){
                    data = Gsons.Builder().fromJson(s, CashGetMoneyModel.class);
                    if (data.getStatus()==1){
                        money = data.getData().getMoney();
                        tv_money.setText(getResources().getString(R.string.rmb_X, Double.valueOf(data.getData().getMoney())));
                        // The card is shown as bank name followed by the card number in
                        // parentheses.
                        tv_bank_num.setText(data.getData().getBank().getBankname()+"("+data.getData().getBank().getCardno()+")");
                        SelectBankLogo(Integer.valueOf(data.getData().getBank().getBank_id()),img_bank);
                    }

                }
            }
        });
    }

    /**
     * Sends the trimmed input text as typed, not the parsed double. Status 1 shows the server
     * message, opens the details screen with settle_id as the "id" extra and finishes, so Back
     * does not return to this form. Any other status only shows the message.
     */
    private void Cash_BANK(){
        PostRequest post = OkHttpUtils.post("SelfWare/settleBank");
        post.params("money",et_money.getText().toString().trim())
        .execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)){
                    Gson gson = new Gson();
                    CashBankModel model = gson.fromJson(s, CashBankModel.class);
                    if (model.getStatus()==1){
                        Toasts.show(model.getMsg());
                        Intent intent = new Intent(CashCardActivity2.this, CashDetailsActivity2.class);
                        intent.putExtra("id",model.getData().getSettle_id());
                        startActivity(intent);
                        finish();
                    }else{
                        Toasts.show(model.getMsg());
                    }
                }
            }
        });
    }
}
