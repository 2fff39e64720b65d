/*
 * Collects bank card details for binding and passes them, together with identity extras from the
 * previous screen, to VerifyPhoneActivity. After the extras are read and the name field is locked,
 * LoadData prefills the form from the bound card (user/bank) and BankList fetches the bank options
 * (User/banklist). Both requests go out without waiting for each other, so either may answer
 * first. Tapping the bank row opens a picker over that list and updates bank_id; submit validates
 * the four text fields before moving on. An EventBus subscription closes the activity when a
 * StoreInfoEvent with status 2009 arrives.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.BankBean;
import com.torvarix.gingerpower.model.BankCardModel;
import com.torvarix.gingerpower.model.BankListModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingCardActivity extends BaseActivity {
    /**
     * Values copied from the launching intent and forwarded unchanged to VerifyPhoneActivity; each
     * stays null if its extra is absent.
     */
    private String str_id_z;
    private String str_id_f;
    private String name;
    private String id;
    private Titlebar mTitleBar;
    private RelativeLayout rl_select_bank;
    /**
     * Rebuilt on every tap of the bank row; see initOption.
     */
    private OptionsPickerView pvOptions;
    private Button btn_submit;
    private TextView tv_bank_name;
    private EditText et_name, et_bank_id, et_branch, et_phone;
    /**
     * This bank id is sent as-is unless a card is already bound or the user picks a bank. The
     * bound card's bank and the picker's selection replace it.
     */
    private String bank_id = "11";
    /**
     * Bank options from User/banklist; null until that response arrives, and while it is null,
     * tapping the bank row only hides the keyboard.
     */
    private List<BankBean> mList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set and unregistered in onDestroy, so Info receives
        // events only for the lifetime of this instance.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_binding_card);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null && event.getStatus() == 2009) {
            EventBus.getDefault().post(new StoreInfoEvent(2010));
            finish();
        }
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

        rl_select_bank = findViewById(R.id.rl_select_bank);
        rl_select_bank.setOnClickListener(this);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        tv_bank_name = findViewById(R.id.tv_bank_name);
        et_name = findViewById(R.id.et_name);
        et_bank_id = findViewById(R.id.et_bank_id);
        et_branch = findViewById(R.id.et_branch);
        et_phone = findViewById(R.id.et_phone);
        Intent intent = getIntent();
        if (intent != null) {
            str_id_z = intent.getStringExtra("str_id_z");
            str_id_f = intent.getStringExtra("str_id_f");
            name = intent.getStringExtra("name");
            id = intent.getStringExtra("id");
        }
        // The holder name comes only from the intent; making the field unfocusable keeps the user
        // from editing it, so the submit check on it fails only when the extra was missing or
        // empty.
        et_name.setText(name);
        et_name.setFocusable(false);
        et_name.setFocusableInTouchMode(false);

        // Starts both network requests; the form stays editable while they are pending, and their
        // results overwrite any fields the user has already typed into.
        LoadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_select_bank:
                // Hides the soft keyboard before the picker is shown.
                KeyboardUtils.hideSoftInput(this);
                if (mList != null) {
                    initOption(mList);
                }
                break;
            // The checks run in field order and stop at the first empty field with a toast asking
            // for it; there is no format check on the card number or the phone number.
            case R.id.btn_submit:
                if (StringUtils.isEmpty(et_name.getText().toString())) {
                    Toasts.show("请输入持卡人姓名");
                    return;
                }
                if (StringUtils.isEmpty(et_bank_id.getText().toString())) {
                    Toasts.show("请输入银行卡号");
                    return;
                }
                if (StringUtils.isEmpty(et_branch.getText().toString())) {
                    Toasts.show("请输入开户支行");
                    return;
                }
                if (StringUtils.isEmpty(et_phone.getText().toString())) {
                    Toasts.show("请输入预留手机号");
                    return;
                }
                Intent intent = new Intent(this, VerifyPhoneActivity.class);
                intent.putExtra("str_id_z", str_id_z);
                intent.putExtra("str_id_f", str_id_f);
                intent.putExtra("name", name);
                intent.putExtra("id", id);
                intent.putExtra("bank_card_num", et_bank_id.getText().toString());
                // bank_id holds whichever value was set last: the default, the bound card's id
                // from LoadData, or the picker's choice.
                intent.putExtra("bank_id", bank_id);
                intent.putExtra("branch", et_branch.getText().toString());
                intent.putExtra("phone", et_phone.getText().toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a fresh picker over the given list each time it is called. Only the first wheel is
     * used, so option1 indexes directly into mList, and that entry's name and id become the
     * displayed bank and bank_id.
     */
    private void initOption(final List<BankBean> mList) {
        pvOptions = new OptionsPickerBuilder(BindingCardActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                tv_bank_name.setText(mList.get(option1).getName());
                bank_id = mList.get(option1).getId();
            }
        })
                .setTitleText("银行选择")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(0xFFCCCCCC)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(getResources().getColor(R.color.white_bg))
                .setTitleBgColor(getResources().getColor(R.color.white_bg))
                .setTitleColor(getResources().getColor(R.color.CancelColor))
                .setCancelColor(getResources().getColor(R.color.CancelColor))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.CancelColor))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        pvOptions.setPicker(mList);
        pvOptions.show();

    }

    /**
     * Stores the bank list for the picker; an empty response leaves mList null, so the bank row
     * opens nothing.
     */
    private void BankList() {
        OkHttpUtils.post("User/banklist")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s,
                                           Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            BankListModel bankListModel = new Gson().fromJson(s, BankListModel.class);
                            mList = bankListModel.getData();
                        }
                    }
                });
    }

    /**
     * Prefills the form from the card already bound. Each field is written only when its server
     * value is non-empty, so missing values keep the current bank_id and leave the fields as they
     * were. A returned phone number also locks the phone field against editing, and the card
     * number and branch fields get their cursor placed after the inserted text.
     */
    private void LoadData() {
        OkHttpUtils.post("user/bank")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s,
                                           Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            BankCardModel bankModel = Gsons.Builder()
                                    .fromJson(s, BankCardModel.class);
                            if (bankModel == null || bankModel.getData() == null) {
                                return;
                            }
                            tv_bank_name.setText(bankModel.getData().getBankname());
                            if (!StringUtils.isEmpty(bankModel.getData().getBank_id())) {
                                bank_id = bankModel.getData().getBank_id();
                            }
                            String cardno = bankModel.getData().getCardno();
                            if (!StringUtils.isEmpty(cardno)) {
                                et_bank_id.setText(cardno);
                                et_bank_id.setSelection(cardno.length());
                            }
                            if (!StringUtils.isEmpty(bankModel.getData().getAgent_mobile())) {
                                et_phone.setText(bankModel.getData().getAgent_mobile());
                                et_phone.setFocusable(false);
                                et_phone.setFocusableInTouchMode(false);
                            }
                            if (!StringUtils.isEmpty(bankModel.getData().getOpenbank())) {
                                et_branch.setText(bankModel.getData().getOpenbank());
                                et_branch.setSelection(bankModel.getData().getOpenbank().length());
                            }
                        }
                    }
                });

        // Called right after the first request is issued, not from its callback, so the two
        // requests overlap.
        BankList();
    }
}
