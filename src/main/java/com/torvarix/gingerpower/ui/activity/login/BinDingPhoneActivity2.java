/*
 * Binds a phone number to a WeChat sign-in. The WeChat profile fields and the need_invitation_code
 * flag come in through the launching Intent. The user picks an area code, requests an SMS code and
 * submits phone, code and, when required, an invitation code. getCode posts a signed request and
 * starts a 60-second countdown on success. BinDingPhone posts profile and phone data; on status 1
 * it stores the token, agent id, level and shop flag, starts the NetEase IM login through doLogin,
 * finishes the login screens, posts refresh events and closes with result 101. When the IM login
 * succeeds, doLogin saves the IM account and token and applies the notification settings.
 */
package com.torvarix.gingerpower.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.netease.nim.avchatkit.common.util.TimeUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.PersonInfoEvent;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.TResultLogin;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.MD5Utils;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CountDownTextView;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.citypicker.CityPicker;
import com.torvarix.gingerpower.views.citypicker.adapter.OnPickListener;
import com.torvarix.gingerpower.views.citypicker.model.City;
import com.torvarix.gingerpower.wylt.DemoCache;
import com.torvarix.gingerpower.wylt.config.preference.Preferences;
import com.torvarix.gingerpower.wylt.config.preference.UserPreferences;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册
 */
public class BinDingPhoneActivity2 extends BaseActivity {

    private EditText et_phone, et_code;

    private CountDownTextView tv_count_down;

    /**
     * Area code, default "86"; only with "86" is the phone number format checked, and it is sent
     * with both requests.
     */
    private String p_code = "86";

    private AbortableFuture<LoginInfo> loginRequest;

    private TextView tv_p_code;

    /**
     * Profile values copied from the Intent extras in onCreate and forwarded unchanged by
     * BinDingPhone.
     */
    private String unionid, headimgurl, sex, province, language, country, openid, nickname, city,type,cid;
    private LinearLayout ll_yaoqingma, ll_code;
    private EditText et_input_yaoqingma;

    /**
     * need_invitation_code equal to "1" means an invitation code must be entered.
     */
    private String yaoqingma,need_invitation_code;//是否需要邀请码  1  需要

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone2);
        // initView runs first so ll_yaoqingma and the other views exist before the extras decide
        // their visibility.
        initView();
        need_invitation_code=getIntent().getStringExtra("need_invitation_code");
        openid=getIntent().getStringExtra("openid");
        unionid=getIntent().getStringExtra("unionid");
        nickname=getIntent().getStringExtra("nickname");
        sex=getIntent().getStringExtra("sex");
        language=getIntent().getStringExtra("language");
        city=getIntent().getStringExtra("city");
        province=getIntent().getStringExtra("province");
        country=getIntent().getStringExtra("country");
        headimgurl=getIntent().getStringExtra("headimgurl");
        type=getIntent().getStringExtra("type");
        cid=getIntent().getStringExtra("cid");
        // Only "1" shows the invitation-code row, swaps the centre background and shows the
        // divider; any other value leaves the layout's defaults.
        if (need_invitation_code.equals("1")){
            ll_yaoqingma.setVisibility(View.VISIBLE);
            LinearLayout ll_center=findViewById(R.id.ll_center);
            ll_center.setBackground(getResources().getDrawable(R.drawable.item_order_foot_sp2));
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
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

        ll_code = findViewById(R.id.ll_code);
        ll_code.setOnClickListener(this);
        tv_p_code = findViewById(R.id.tv_p_code);


        ll_yaoqingma = findViewById(R.id.ll_yaoqingma);
        et_input_yaoqingma = findViewById(R.id.et_input_yaoqingma);


        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);

        btn_p = findViewById(R.id.btn_p);
        tv_count_down = findViewById(R.id.tv_countDown);
        // The countdown is started only in getCode's success response, so a rejected phone or a
        // failed request leaves the button ready for another tap.
        tv_count_down.setNormalText("获取验证码").setCountDownText("", "s").setCloseKeepCountDown(true).setCountDownClickable(true).setShowFormatTime(false).setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onFinish() {

            }
        }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入注册的手机号");
                    return;
                }
                // For "86" the number must start with 1 and be 11 digits: "13800000000" passes,
                // "23800000000" or "1380000" is rejected. Other area codes skip both checks.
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


                getCode();
            }
        });

        // Checks phone, phone format, then a non-empty SMS code, and the invitation code only when
        // required; the first failure toasts and stops.
        btn_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read before validation, so BinDingPhone sends it even when not required,
                // possibly as an empty string.
                yaoqingma = et_input_yaoqingma.getText().toString();
                String phone = et_phone.getText().toString();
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
                if (StringUtils.isEmpty(et_code.getText().toString())) {
                    Toasts.show("验证码不能为空");
                    return;
                }

                if (need_invitation_code.equals("1")){
                    if (StringUtils.isEmpty(yaoqingma)) {
                        Toasts.show("请输入邀请码");
                        return;
                    }
                }


               BinDingPhone();
            }
        });
    }


    /**
     * ll_code is registered with this activity as listener in initView, so its taps arrive here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_code:
                final CityPicker cityPicker = CityPicker.from(this)
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation);

                cityPicker.setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // The picked code changes both the phone format check and the areaCode
                        // sent by both requests.
                        p_code = data.getCode();
                        tv_p_code.setText("+" + p_code);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
                break;
        }
    }


    /**
     * Requests an SMS code. sign is the 32-character MD5 of a fixed prefix, the phone and the
     * current time value t, and t is sent alongside it.
     */
    private void getCode() {
        HttpParams params = new HttpParams();
        params.put("mobile", et_phone.getText().toString());
        int t = TimeUtil.getNow();
        params.put("sign", MD5Utils.string32MD5("SIGN_SALT_PLACEHOLDER" + et_phone.getText().toString() + t));
        params.put("t", t);
        params.put("areaCode", p_code);
        OkHttpUtils
                .post("Login/loginByWechatGetMobileVerifyCode")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                        // An empty body is ignored with no message; otherwise the server message
                        // is toasted and status 1 also starts the 60-second countdown.
                        if (!StringUtils.isEmpty(body)) {
                            L.e("URL ", body);
                            ResultModel model = new Gson().fromJson(body, ResultModel.class);
                            if (model.getStatus() == 1) {


                                tv_count_down.startCountDown(60);
                                Toasts.show(model.getMsg());


                            } else {
                                Toasts.show(model.getMsg());
                            }

                        }

                    }
                });
    }




    /**
     * Submits the phone, SMS code and invitation code together with the WeChat profile fields to
     * finish the sign-in.
     */
    private void BinDingPhone() {
        HttpParams params = new HttpParams();
        params.put("areaCode", p_code);
        params.put("mobile", et_phone.getText().toString());
        params.put("code", et_code.getText().toString());
        params.put("invitation_code", yaoqingma);
        params.put("openid", openid);
        params.put("unionid", unionid);
        params.put("nickname", nickname);
        // Appending "" turns a missing sex extra into the text "null".
        params.put("sex", sex+"");
        params.put("language", language);
        params.put("city", city);
        params.put("province", province);
        params.put("country", country);
        params.put("headimgurl", headimgurl);
        // The push client id is read from the push SDK at submit time, and type is always sent as
        // "1".
        params.put("cid",PushManager.getInstance().getClientid(this));
        params.put("type","1");
        OkHttpUtils
                .post("Login/loginByWechatVerifyMobileVerifyCode")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                        // The keyboard is hidden on every response, before the body is checked.
                        KeyboardUtils.hideSoftInput(BinDingPhoneActivity2.this);

                        if (!StringUtils.isEmpty(body)) {
                            TResultLogin model = new Gson().fromJson(body, TResultLogin.class);
                            if (model.getStatus() == 1) {
                                // The token is kept in SPUtils as well as in the application's
                                // shared preferences below.
                                SPUtils.getInstance().put(Constants.SP_USER_TOKEN, model.getData().getToken());
                                //保存用户的token
                                JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_token, model.getData().getToken());
                                //保存他的agent_id
                                JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_agent_id, model.getData().getAgent_id());
                                //保存他的level
                                JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_level, model.getData().getLevel());
                                SPUtils.getInstance().put(Constants.SP_USER_TOKEN, model.getData().getToken());
                                SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, model.getData().getShow_shop());
                                // The IM login is asynchronous; the activity finishes below
                                // without waiting for its result.
                                doLogin(model.getData().getAccid(), model.getData().getImtoken());
                                // Earlier login screens are found through their static instances
                                // and closed if still present.
                                if (LoginActivity.getInstance() != null) {
                                    LoginActivity.getInstance().finish();
                                }
                                if (LoginForSMSActivity.getInstance() != null) {
                                    LoginForSMSActivity.getInstance().finish();
                                }

                                // Both events carry 1000 so the main screen and the profile screen
                                // can refresh after the sign-in.
                                EventBus.getDefault().post(new MainUIEvent(1000));
                                EventBus.getDefault().post(new PersonInfoEvent(1000));
                                setResult(101);
                                finish();
                            } else {
                                Toasts.show(model.getMsg());
                            }

                        }

                    }
                });
    }



    /**
     * Logs into NetEase IM with the accid and imtoken returned by the sign-in. The returned future
     * is kept in loginRequest.
     */
    public void doLogin(final String account, final String token) {

        // 登录云信
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                L.e("URL", account);
                DemoCache.setAccount(account + "");
                // Appending "" stores a null account or token as the text "null".
                saveLoginInfo(account + "", token + "");
                // 初始化消息提醒
                initNotificationConfig();

            }

            @Override
            public void onFailed(int code) {
                // Codes 302 and 404 show the generic login-failed string; any other code is shown
                // with its number.
                if (code == 302 || code == 404) {
                    ToastHelper.showToast(BinDingPhoneActivity2.this, R.string.login_failed);
                } else {
                    ToastHelper.showToast(BinDingPhoneActivity2.this, "登录失败: " + code);
                }

            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(BinDingPhoneActivity2.this, R.string.login_exception);
            }
        });
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Applies the saved notification switch. If no status-bar config has been saved yet, it stores
     * the DemoCache default and applies that, so later calls find a saved config.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }
}
