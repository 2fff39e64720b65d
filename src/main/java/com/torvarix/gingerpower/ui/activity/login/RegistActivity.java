/*
 * Runs the phone-number sign-up screen. The user picks an area code, requests an SMS verification
 * code, and enters the code, a password and, depending on a stored flag, an invitation code, then
 * submits everything to the registration endpoint. Text watchers on the three main inputs toggle
 * their clear icons and swap a placeholder view for the submit button, while onClick routes every
 * tap by view id. Submitting and requesting a code share the isFlag guard, so only one of those
 * requests is started until a response callback restores it. A successful code request starts a
 * MyCount countdown that locks the send button.
 */
package com.torvarix.gingerpower.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.avchatkit.common.util.TimeUtil;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.TResultHttpService;
import com.torvarix.gingerpower.model.TResultService;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.MD5Utils;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.citypicker.CityPicker;
import com.torvarix.gingerpower.views.citypicker.adapter.OnPickListener;
import com.torvarix.gingerpower.views.citypicker.model.City;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Doubles as the "get code" button and the countdown label; MyCount rewrites its text, colours
     * and clickability.
     */
    private TextView tv_time;
    private EditText et_input_yzm;
    private EditText et_input_password, et_input_phone, et_input_yaoqingma;
    private ImageView iv_clear, iv_clear2, iv_clear3;
    private TextView tv_init;
    private TextView tv_action;
    private LinearLayout ll_code;
    private TextView tv_p_code;

    /**
     * Set true on every countdown tick and false when the countdown finishes.
     */
    private boolean startTime;
    /**
     * Created only after the server confirms a code was sent, so it stays null until then;
     * onDestroy checks for that.
     */
    private MyCount myCount;

    /**
     * Trimmed code and password captured on the last submit tap; requestData receives them as
     * arguments rather than reading these fields.
     */
    private String yzm;
    private String password;
    /**
     * Area code without the plus sign; "86" also switches on the 11-digit, starts-with-1 phone
     * check in onClick.
     */
    private String p_code = "86";
    /**
     * Both links stay empty strings until the sys/getconf response fills them, so an early tap
     * opens the WebView with an empty URL.
     */
    private String servie_url = "";
    private String privacy_url = "";

    private TextView tv_xieyi;

    /**
     * Read once in loadViews: "0" hides the invitation row, "1" makes the code mandatory on
     * submit, and any other value shows the row without requiring it.
     */
    private String key_need_invitation_code;
    /**
     * Filled on submit and sent as invitation_code by requestData, possibly as an empty string.
     */
    String invitation_code = "";

    /**
     * Views must be bound before getService runs, because its callback and the click handlers rely
     * on fields that loadViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);

        mImmersionBar.statusBarDarkFont(true).statusBarColor(R.color.white).init();

        loadViews();

        getService();
    }

    /**
     * Cancelling the timer stops onTick and onFinish from updating tv_time after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Binds views, registers this activity as the click listener for most of them, and installs
     * one TextWatcher per main input. It also sets the invitation row's visibility from the stored
     * flag.
     */
    private void loadViews() {

        TextView tv_left = findViewById(R.id.titleLeft);
        tv_left.setOnClickListener(this);

        tv_time = findViewById(R.id.tv_djs);
        tv_time.setOnClickListener(this);

        findViewById(R.id.tv_action_login).setOnClickListener(this);

        et_input_phone = findViewById(R.id.et_input_phone);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);

        tv_action = findViewById(R.id.tv_next_action);
        tv_action.setOnClickListener(this);

        tv_init = findViewById(R.id.tv_init);

        tv_xieyi = findViewById(R.id.tv_fuwu_xieyi);
        tv_xieyi.setOnClickListener(this);

        ll_code = findViewById(R.id.ll_code);
        ll_code.setOnClickListener(this);

        tv_p_code = findViewById(R.id.tv_p_code);

        // Judges only this field and the password field, so typing here can reveal tv_action even
        // while the code field is empty. The submit handler re-validates every field anyway.
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // An empty field always hides the submit button and this field's clear icon,
                // whatever the other fields hold.
                if (TextUtils.isEmpty(charSequence)) {
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);

                    String phone = et_input_phone.getText().toString();
                    String password = et_input_password.getText().toString();
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                        tv_init.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.GONE);
                    } else {
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Starts the send-code button in the same enabled style that MyCount.onFinish restores.
        tv_time.setTextColor(getResources().getColor(R.color.main_color));
        tv_time.setBackground(getResources().getDrawable(R.drawable.common_btn_frame_green_sp));

        et_input_yzm = findViewById(R.id.et_input_yzm);
        iv_clear2 = findViewById(R.id.iv_clear2);
        iv_clear2.setOnClickListener(this);

        // Mirrors the phone watcher, but pairs the verification code with the password instead of
        // the phone number.
        et_input_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (TextUtils.isEmpty(charSequence)) {
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear2.setVisibility(View.GONE);
                } else {
                    iv_clear2.setVisibility(View.VISIBLE);

                    String code = et_input_yzm.getText().toString();
                    String password = et_input_password.getText().toString();
                    if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                        tv_init.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.GONE);
                    } else {
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.tv_yinsi).setOnClickListener(this);

        et_input_password = findViewById(R.id.et_input_password);
        iv_clear3 = findViewById(R.id.iv_clear03);
        iv_clear3.setOnClickListener(this);

        // The password watcher checks phone and code, so after a password edit the button appears
        // only when all three fields are non-empty.
        et_input_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (TextUtils.isEmpty(charSequence)) {
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear3.setVisibility(View.GONE);
                } else {
                    iv_clear3.setVisibility(View.VISIBLE);
                    String phone = et_input_phone.getText().toString();
                    String code = et_input_yzm.getText().toString();
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                        tv_init.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.GONE);
                    } else {
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        LinearLayout ll_yaoqingma = findViewById(R.id.ll_yaoqingma);
        et_input_yaoqingma = findViewById(R.id.et_input_yaoqingma);
        findViewById(R.id.iv_clear04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_input_yaoqingma.setText("");
            }
        });

        // The comparisons call equals on the stored string directly, so this depends on the
        // preference returning a string value.
        key_need_invitation_code = JlApplication.getInstance().getStringSharedPreferences(JlApplication.key_need_invitation_code);
        if (key_need_invitation_code.equals("0")) {
            ll_yaoqingma.setVisibility(View.GONE);
        } else {
            ll_yaoqingma.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Dispatches on view id. The two network actions, submit and get code, validate their inputs
     * and return early with a toast on the first failure.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fuwu_xieyi:         //查看超链接
                Intent intent_xieyi = new Intent(RegistActivity.this, WebViewActivity.class);
                intent_xieyi.putExtra("title", "服务条款");
                intent_xieyi.putExtra("URL", servie_url);
                startActivity(intent_xieyi);
                break;
            case R.id.ll_code:  //区号选择
                CityPicker.from(this)
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                p_code = data.getCode();
                                tv_p_code.setText("+" + p_code);
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show();
                break;
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.iv_clear:
                et_input_phone.setText("");
                break;
            case R.id.iv_clear2:
                et_input_yzm.setText("");
                break;
            case R.id.iv_clear03:
                et_input_password.setText("");
                break;
            case R.id.tv_next_action:  //下一步
                // Trimmed, so a number typed with spaces around it still passes the emptiness and
                // length checks.
                String phone_register = et_input_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone_register)) {
                    ToastUtils.show("请输入注册的手机号");
                    return;
                }

                // The format rule applies only to area code 86. For example, "13800000000" passes,
                // "1380000000" fails on length, and "23800000000" fails the leading-1 check. Other
                // area codes need only a non-empty number.
                if (p_code.equals("86")) {
                    if (!phone_register.startsWith("1")) {
                        ToastUtils.show("请输入正确的手机号");
                        return;
                    }

                    if (phone_register.length() != 11) {
                        ToastUtils.show("请输入正确的手机号");
                        return;
                    }
                }

                yzm = et_input_yzm.getText().toString().trim();
                password = et_input_password.getText().toString().trim();
                invitation_code = et_input_yaoqingma.getText().toString().trim();

                if (TextUtils.isEmpty(yzm)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show("请设置密码");
                    return;
                }

                // Only the exact value "1" makes the invitation code mandatory; when the row is
                // hidden ("0") the field is still read, usually as empty.
                if (key_need_invitation_code.equals("1") && TextUtils.isEmpty(invitation_code)) {
                        ToastUtils.show("请输入邀请码");
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }

                // Clearing isFlag here blocks repeat taps, on this button and on the send-code
                // button, until the request's onResponse sets it back.
                if(isFlag) {
                    isFlag = false;
                    requestData(phone_register, yzm, password);  //请求注册
                }
                break;
            case R.id.tv_action_login:
                finish();
                break;
            case R.id.tv_yinsi:
                Intent intent_yinsi = new Intent(RegistActivity.this, WebViewActivity.class);
                intent_yinsi.putExtra("title", "姜力隐私政策");
                intent_yinsi.putExtra("URL", privacy_url);
                startActivity(intent_yinsi);
                break;
            // Repeats the submit handler's phone checks so an SMS is only requested for a number
            // that would pass registration validation.
            case R.id.tv_djs:      //获取验证码
                String phone = et_input_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入注册的手机号");
                    return;
                }

                if (p_code.equals("86")) {
                    if (!phone.startsWith("1")) {
                        ToastUtils.show("请输入正确的手机号");
                        return;
                    }

                    if (phone.length() != 11) {
                        ToastUtils.show("请输入正确的手机号");
                        return;
                    }
                }

                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }

                if(isFlag) {
                    isFlag = false;
                    getYzmCode(phone);
                }
                break;
        }
    }

    /**
     * Shared single-request guard for registration and code requests. It is true when idle and
     * false from a tap until the matching onResponse runs.
     */
    boolean isFlag = true;
    //用户注册
    private void requestData(final String phone_register, String code, String password) {

        // Sends mobile, code, password, the invitation code field and the current area code as
        // form parameters to Login/reg.
        PostRequest postRequest = OkHttpUtils.post("Login/reg")
                .params("mobile", phone_register)
                .params("code", code)
                .params("password", password)
                .params("invitation_code", invitation_code)
                .params("areaCode", p_code);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // Restored first, before the body is checked, so an empty response still
                // re-enables both buttons.
                isFlag = true;
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    TResultService result = new Gson().fromJson(s, TResultService.class);
                    // Status 1 means success; any other status shows the server's msg text, and
                    // the user stays on the form.
                    if (result.getStatus() == 1) {
                        // 注册成功
                        ToastUtils.show("注册成功");
                        // Stores the registered number under key_user_mobile before closing, so it
                        // is left in preferences after this screen finishes.
                        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_mobile, phone_register);
                        finish();
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Asks Login/regcode to send an SMS code. The request is signed with an MD5 of a fixed prefix,
     * the phone number and the current time value from TimeUtil.getNow.
     */
    private void getYzmCode(String phone) {
        L.e("URL", "" + p_code);
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        int timeNow = TimeUtil.getNow();
        // The concatenation order is prefix, then phone, then time; the same timeNow is sent as
        // "t", so the signed value and the sent timestamp always match.
        String md5Str = "SIGN_SALT_PLACEHOLDER" + phone + timeNow;
        params.put("sign", MD5Utils.string32MD5(md5Str));
        params.put("t", timeNow);
        params.put("areaCode", p_code);
        OkHttpUtils.post("Login/regcode").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                isFlag = true;
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    TResultService result = new Gson().fromJson(s, TResultService.class);
                    if (result.getStatus() == 1) {
                        ToastUtils.show("已发送到手机 请查收");
                        // 59000 ms with a 1000 ms step gives one tick per second. A new timer is
                        // created on each successful send; the button is disabled while it runs,
                        // so sends do not overlap.
                        myCount = new MyCount(59000, 1000);
                        myCount.start();
                        // Disabling the click here is what prevents re-sending during the
                        // countdown; MyCount.onFinish re-enables it.
                        tv_time.setClickable(false);
                        tv_time.setPressed(false);
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Loads the service-terms and privacy URLs used by the two WebView links.
     */
    private void getService() {
        OkHttpUtils.post("sys/getconf").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    TResultHttpService result = new Gson().fromJson(s, TResultHttpService.class);
                    // Assumes the parsed result has a data object; both URLs are replaced together
                    // from the same response.
                    servie_url = result.getData().getService();
                    privacy_url = result.getData().getPrivacy();
                }
            }
        });
    }

    //获取验证码倒计时
    class MyCount extends CountDownTimer {
        /**
         * Drives the send-button countdown; onTick shows the remaining seconds and onFinish
         * restores the clickable "resend" state.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the same colour and drawable that loadViews applied initially, and changes the
         * label to the resend text.
         */
        @Override
        public void onFinish() {
            startTime = false;
            tv_time.setText("重发验证码");
            tv_time.setClickable(true);
            tv_time.setPressed(true);
            tv_time.setTextColor(getResources().getColor(R.color.main_color));
            tv_time.setBackground(getResources().getDrawable(R.drawable.common_btn_frame_green_sp));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            startTime = true;
            // Integer division truncates, so 58400 ms remaining shows as 58s, and the last tick
            // can show 0s before onFinish.
            tv_time.setText("重新获取" + (millisUntilFinished / 1000) + "s");
            tv_time.setTextColor(getResources().getColor(R.color.new_text_color02));
            tv_time.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg_ccc));
        }

    }
}
