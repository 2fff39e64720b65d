/*
 * Binds a mobile number to the account in two steps: request an SMS code, then submit it. The
 * countdown view's click and btn_p's click run the same phone checks before calling getCode or
 * BinDingPhone. getCode signs its request with an MD5 of a fixed prefix, the number and a
 * timestamp, and starts a 60-second countdown only when the server answers status 1. The area code
 * picked in CityPicker is kept in p_code and sent with the code request, while setMobile carries
 * only the number and the code.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.avchatkit.common.util.TimeUtil;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.MD5Utils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CountDownTextView;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.citypicker.CityPicker;
import com.torvarix.gingerpower.views.citypicker.adapter.OnPickListener;
import com.torvarix.gingerpower.views.citypicker.model.City;

import okhttp3.Request;
import okhttp3.Response;

public class BinDingPhoneActivity extends BaseActivity{
    private EditText et_phone, et_code;
    private CountDownTextView tv_count_down;
    /**
     * Sent as areaCode with the code request; 86 until a picker choice replaces it, and the view
     * shows it with a leading +.
     */
    private String p_code = "86";
    private TextView tv_p_code;
    private LinearLayout ll_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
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
        ll_code=findViewById(R.id.ll_code);
        ll_code.setOnClickListener(this);
        tv_p_code=findViewById(R.id.tv_p_code);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        btn_p = findViewById(R.id.btn_p);
        tv_count_down = findViewById(R.id.tv_countDown);
        // Configures the code button: normal label, a countdown suffix of s, plain seconds rather
        // than formatted time, and a finish listener that does nothing.
        tv_count_down.setNormalText("获取验证码")
                .setCountDownText("", "s")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(true)
                .setShowFormatTime(false)
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                    }

                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = et_phone.getText().toString();
                        if (StringUtils.isEmpty(phone)) {
                            Toasts.show("手机号不能为空");
                            return;
                        }
                        // A number passes only if it is non-empty, starts with 1 and has exactly
                        // 11 characters; e.g. 13812345678 passes, 1381234567 fails on length and
                        // 23812345678 fails on the prefix.
                        if (!phone.startsWith("1")) {
                            Toasts.show("请输入正确的手机号");
                            return;
                        }
                        if (phone.length() != 11) {
                            Toasts.show("请输入正确的手机号");
                            return;
                        }
                        getCode();
                    }
                });

        btn_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three phone checks as the code button, plus a non-empty code; the code
                // itself is checked only by the server.
                String mobile = et_phone.getText().toString();
                if (StringUtils.isEmpty(mobile)) {
                    Toasts.show("手机号不能为空");
                    return;
                }
                if (!mobile.startsWith("1")) {
                    Toasts.show("请输入正确的手机号");
                    return;
                }
                if (mobile.length() != 11) {
                    Toasts.show("请输入正确的手机号");
                    return;
                }
                if (StringUtils.isEmpty(et_code.getText().toString())) {
                    Toasts.show("验证码不能为空");
                    return;
                }
                BinDingPhone();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_code:
                CityPicker.from(BinDingPhoneActivity.this)
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // The picked city's code replaces p_code; onCancel keeps the
                                // previous value.
                                p_code = data.getCode();
                                tv_p_code.setText("+" + p_code);
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show();
                break;
            default:
                break;
        }

    }

    private void getCode() {
        HttpParams params = new HttpParams();
        params.put("mobile", et_phone.getText().toString());
        // The same t goes into both the signature and the t field, so the two must stay in step.
        int t = TimeUtil.getNow();
        // The signed string is prefix + mobile + t in that order; the area code is not part of it.
        params.put("sign", MD5Utils.string32MD5("YOUR_SIGN_SALT" + et_phone.getText().toString() + t));
        params.put("t", t);
        params.put("areaCode", p_code);
        OkHttpUtils.post("Agent/bindMobileCode")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                            // Only status 1 starts the 60-second countdown; any other status just
                            // shows the server message, leaving the button ready to tap again.
                            if (resultModel.getStatus() == 1) {
                                tv_count_down.startCountDown(60);
                                Toasts.show(resultModel.getMsg());
                            } else {
                                Toasts.show(resultModel.getMsg());
                            }
                        }
                    }
                });
    }

    private void BinDingPhone() {
        HttpParams params = new HttpParams();
        params.put("mobile", et_phone.getText().toString());
        params.put("code", et_code.getText().toString());
        // Sends mobile and code only; p_code is not included in this request.
        OkHttpUtils.post("Agent/setMobile")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The keyboard is hidden on every response, before the body is checked.
                        KeyboardUtils.hideSoftInput(BinDingPhoneActivity.this);
                        if (!StringUtils.isEmpty(s)) {
                            ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                            // Status 1 closes the screen after the toast; otherwise the user stays
                            // to correct the input.
                            if (resultModel.getStatus() == 1) {
                                Toasts.show(resultModel.getMsg());
                                finish();
                            } else {
                                Toasts.show(resultModel.getMsg());
                            }
                        }
                    }
                });
    }
}
