/*
 * Signs a user in with a phone number and an SMS code. The number and area code go to
 * Login/getLoginCode through getYzmCode, which on success starts a 59-second resend countdown and
 * may make an invitation code mandatory. The entered code then goes to Login/loginByCode through
 * requestData. A successful reply either opens LoginConfirmActivity for a result or goes straight
 * to actionSuccess, which stores the tokens, starts the NIM instant-messaging login and finishes
 * with RESULT_OK. The shared isFlag field lets only one of the two requests be pending at a time,
 * and the WeChat button sends an auth request through the API registered in onCreate.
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
import com.igexin.sdk.PushManager;
import com.netease.nim.avchatkit.common.util.TimeUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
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
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.TResultLogin;
import com.torvarix.gingerpower.model.TResultService2;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.MD5Utils;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.citypicker.CityPicker;
import com.torvarix.gingerpower.views.citypicker.adapter.OnPickListener;
import com.torvarix.gingerpower.views.citypicker.model.City;
import com.torvarix.gingerpower.wylt.DemoCache;
import com.torvarix.gingerpower.wylt.config.preference.Preferences;
import com.torvarix.gingerpower.wylt.config.preference.UserPreferences;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LoginForSMSActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_input_phone;
    private EditText et_input_yzm;
    /**
     * Last parsed login reply. It is written in requestData's callback and read again by
     * actionSuccess, including when LoginConfirmActivity returns later, so it must still hold that
     * reply at that point.
     */
    private TResultLogin result;
    private String yzm;
    /**
     * The number actually submitted in requestData. actionSuccess saves this copy, not the live
     * field text, which the user could have edited since.
     */
    private String mobile;
    private TextView tv_init;
    private TextView tv_action;
    private TextView tv_time;
    private boolean startTime;
    private ImageView iv_clear, iv_clear2;
    private LinearLayout ll_code;
    /**
     * Area code sent as areaCode with both requests. Only while it is "86" do the click handlers
     * check for a leading 1 and exactly 11 digits. A CityPicker pick replaces it.
     */
    private String p_code = "86";
    private TextView tv_p_code;
    /**
     * Stays empty until a code request succeeds. When the server sets it to "1", the invitation
     * code becomes mandatory before login is sent.
     */
    private String need_invitation_code = "";
    private LinearLayout ll_yaoqingma;
    private EditText et_input_yaoqingma;
    private String invitation_code;
    /**
     * Static handle behind getInstance. onCreate sets it and onDestroy clears it.
     */
    static LoginForSMSActivity instance;
    private IWXAPI api;
    /**
     * Returns null until the first onCreate has run. Afterwards it holds the most recently created
     * instance until that instance is destroyed.
     */
    public static LoginForSMSActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_smc);
        // Dark status-bar icons on a white bar, applied before the views are loaded.
        mImmersionBar.statusBarDarkFont(true).statusBarColor(R.color.white).init();
        loadViews();
        regToWx();
        // Assigned last, so getInstance only returns an activity whose views are already bound and
        // whose WeChat API is already registered.
        instance=this;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that onTick and onFinish do not touch tv_time after the activity
        // is gone.
        if (myCount != null) {
            myCount.cancel();
        }
        // Clears the static only when it still points here, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void loadViews() {
        findViewById(R.id.titleLeft).setOnClickListener(this);

        tv_time = findViewById(R.id.tv_djs);
        tv_time.setOnClickListener(this);
        findViewById(R.id.tv_action_regist).setOnClickListener(this);
        findViewById(R.id.tv_action_login).setOnClickListener(this);
        findViewById(R.id.tv_action_forget_password).setOnClickListener(this);
        findViewById(R.id.ll_wx_login).setOnClickListener(this);

        et_input_phone = findViewById(R.id.et_input_phone);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        tv_action = findViewById(R.id.tv_next_action);
        tv_action.setOnClickListener(this);

        tv_init = findViewById(R.id.tv_init);
        ll_code = findViewById(R.id.ll_code);
        ll_code.setOnClickListener(this);
        tv_p_code = findViewById(R.id.tv_p_code);
        /**
         * 监听第一个输入框的输入内容
         */
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(et_input_yzm.getText().toString())) {
                        tv_init.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.GONE);
                    } else {
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Gives the resend button the same enabled look that MyCount.onFinish restores.
        tv_time.setTextColor(getResources().getColor(R.color.main_color));
        tv_time.setBackground(getResources().getDrawable(R.drawable.common_btn_frame_green_sp));


        /**
         * 验证码编辑框
         */
        et_input_yzm = findViewById(R.id.et_input_yzm);
        iv_clear2 = findViewById(R.id.iv_clear2);
        iv_clear2.setOnClickListener(this);

        // Mirror of the phone watcher: the visibility of the action button again depends on both
        // fields being non-empty. It drives iv_clear2 for this field.
        et_input_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear2.setVisibility(View.GONE);
                } else {
                    iv_clear2.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(et_input_phone.getText().toString())) {
                        tv_init.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.GONE);
                    } else {
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_yaoqingma = findViewById(R.id.ll_yaoqingma);
        et_input_yaoqingma = findViewById(R.id.et_input_yaoqingma);
        // Clears the invitation-code field. ll_yaoqingma is only made visible by getYzmCode.
        findViewById(R.id.iv_clear04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_input_yaoqingma.setText("");
            }
        });
    }

    private void regToWx() {
        // The third argument asks the SDK to check the app signature. registerApp must run before
        // wxLogin can send requests.
        api =WXAPIFactory.createWXAPI(this,APP_ID,true);
        api.registerApp(APP_ID);


    }
    private final static String APP_ID = "YOUR_WECHAT_APP_ID";
    private void wxLogin(){
        final SendAuth.Req req =new SendAuth.Req();
        // snsapi_userinfo requests access to the user's profile. The SDK returns the state string
        // with its reply.
        req.scope ="snsapi_userinfo";
        req.state ="wechat_sdk_demo_test";
        api.sendReq(req);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wx_login:
                wxLogin();
                break;
            case R.id.tv_action_forget_password:
                startActivity(new Intent(LoginForSMSActivity.this, FindPasswordActivity.class));
                break;
            case R.id.ll_code:
                // A pick replaces p_code and the "+code" label. Cancelling leaves the previous
                // area code in place.
                CityPicker.from(LoginForSMSActivity.this)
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
            case R.id.iv_clear:
                et_input_phone.setText("");
                break;
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.tv_djs:
                // For area code 86, "13800000000" passes both checks, while "2380000000" fails the
                // leading-1 check and "1380000" fails the length check. Any other area code only
                // needs a non-empty number.
                String codePhone = et_input_phone.getText().toString().trim();
                if (TextUtils.isEmpty(codePhone)) {
                    ToastUtils.show("请输入注册的手机号");
                    return;
                }
                if (p_code.equals("86")) {
                    if (!codePhone.startsWith("1")) {
                        ToastUtils.show("请输入正确的手机号");
                        return;
                    }
                    if (codePhone.length() != 11) {
                        ToastUtils.show("请输入正确的手机号");
                        return;
                    }
                }
                //判断网络
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                // Skips the request while another one is pending. isFlag is cleared before the
                // call and set again by the response callback.
                if (isFlag) {
                    isFlag=false;
                    getYzmCode(codePhone);
                }
                break;
            case R.id.iv_clear2:
                et_input_yzm.setText("");
                break;

            case R.id.tv_next_action:
                final String num = et_input_phone.getText().toString().trim(); //手机号
                if (TextUtils.isEmpty(num)) {
                    ToastUtils.show("请输入注册的手机号");
                    return;
                }
                if (p_code.equals("86")) {
                    if (!num.startsWith("1")) {
                        ToastUtils.show("请输入正确的手机号");
                        return;
                    }
                    if (num.length() != 11) {
                        ToastUtils.show("请输入正确的手机号");
                        return;
                    }
                }
                // Kept in the yzm field as well as passed to requestData.
                yzm = et_input_yzm.getText().toString().trim(); //验证码
                if (TextUtils.isEmpty(yzm)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                invitation_code = et_input_yaoqingma.getText().toString().trim();
                // The code is required only after a code response set need_invitation_code to "1".
                // Otherwise an empty invitation_code is sent as is.
                if (need_invitation_code.equals("1") && TextUtils.isEmpty(invitation_code)) {
                    ToastUtils.show("请输入邀请码");
                    return;
                }
                if (isFlag) {
                    isFlag=false;
                    requestData(num, yzm);
                }

                break;
            case R.id.tv_action_login:
                finish();
                break;

            case R.id.tv_action_regist:
                startActivity(new Intent(LoginForSMSActivity.this, RegistActivity.class));
                break;
        }
    }

    /**
     * True while no request is pending. Because getYzmCode and requestData share it, a pending
     * code request also blocks the login button, and the reverse is also true.
     */
    boolean isFlag=true;
    /**
     * 请求数据
     *
     * @param num
     * @param yzm
     */
    private void requestData(String num, String yzm) {
        mobile = num;
        // cid is the push client id from PushManager. invitation_code comes from the field read in
        // onClick, and areaCode is the current p_code.
        PostRequest request = OkHttpUtils
                .post("Login/loginByCode")
                .params("mobile", num) // 用户名
                .params("code", yzm)  //验证码
                .params("cid", PushManager.getInstance().getClientid(this))    // 个推的 cid
                .params("type", "1")
                .params("invitation_code", invitation_code)   // 邀请码
                .params("areaCode", p_code);        //区号
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // isFlag is reset on every response, even an empty one.
                isFlag=true;
                if (!StringUtils.isEmpty(s)) {
                    // The parsed reply is kept in the result field because actionSuccess and
                    // onActivityResult read it later.
                    result = Gsons.Builder()
                            .fromJson(s, TResultLogin.class);
                    // Status 1 means success. For any other status, only the server's msg is shown
                    // and the user stays on this screen.
                    if (result.getStatus() == 1) {
                        // The IM token is saved before the confirmation branch, so it is already
                        // stored even if LoginConfirmActivity takes over.
                        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_imtoken, result.getData().getImtoken());
                        // If reading the confirmation data throws, the stack trace is printed and
                        // the flow falls through to actionSuccess as though no confirmation were
                        // needed.
                        try{
                            if (result.getData().getConfirm_loginfo()!=null && result.getData().getConfirm_loginfo().getNeed()==1){
                                Intent intent=new Intent(LoginForSMSActivity.this,LoginConfirmActivity.class);
                                intent.putExtra("agreement_title",result.getData().getConfirm_loginfo().getAgreement_title());
                                intent.putExtra("agreement_url",result.getData().getConfirm_loginfo().getAgreement_url());
                                intent.putExtra("mobile",result.getData().getConfirm_loginfo().getMobile());
                                intent.putExtra("headimg",result.getData().getConfirm_loginfo().getHeadimgurl());
                                intent.putExtra("agent_id",result.getData().getAgent_id());
                                // Request code 0 is the one onActivityResult checks. The return
                                // keeps actionSuccess from running until that activity reports
                                // back.
                                startActivityForResult(intent,0);
                                return;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        actionSuccess();

                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Routes errors through onResponse with an empty body, which only resets isFlag
                // and shows nothing.
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    private void actionSuccess(){
        // When need_bind_wx is "1", BindWxActivity is started with bind_wx_force as its "back"
        // extra. The login still completes and this activity finishes regardless.
        if (result.getData().getNeed_bind_wx().equals("1")) {
            Intent intent = new Intent(LoginForSMSActivity.this, BindWxActivity.class);
            intent.putExtra("back", result.getData().getBind_wx_force());
            startActivity(intent);
        }
        // Saves the IM token again, which covers the path from onActivityResult as well as the
        // direct one.
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_imtoken, result.getData().getImtoken());
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_accid, result.getData().getAccid());
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_mobile, mobile);
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_token, result.getData().getToken());
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_agent_id, result.getData().getAgent_id());
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_level, result.getData().getLevel());

        // The token is also written to SPUtils under Constants keys, so it is stored in two
        // places.
        SPUtils.getInstance().put(Constants.SP_USER_TOKEN, result.getData().getToken());
        SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, result.getData().getShow_shop());
        ToastUtils.show("登录成功");
        KeyboardUtils.hideSoftInput(LoginForSMSActivity.this);
        /**
         * 登陆网易云通信
         */
        doLogin(result.getData().getAccid(), result.getData().getImtoken());
        // Tells the caller that login succeeded.
        setResult(RESULT_OK);
        finish();

    }

    /**
     * Drives the resend button. onTick shows the remaining seconds with a grey look, and onFinish
     * restores the original text, colour and background.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            startTime = false;
            tv_time.setText("获取验证码");
            // Re-enables the button that getYzmCode disabled when it started the countdown.
            tv_time.setClickable(true);
            tv_time.setPressed(true);
            tv_time.setTextColor(getResources().getColor(R.color.main_color));
            tv_time.setBackground(getResources().getDrawable(R.drawable.common_btn_frame_green_sp));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            startTime = true;
            // Integer division truncates, so 58500 ms left shows as 58s. A 59000 ms timer
            // therefore starts at 59s and counts down from there.
            tv_time.setText("重新获取" + millisUntilFinished / 1000 + "s");
            tv_time.setTextColor(getResources().getColor(R.color.new_text_color02));
            tv_time.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg_ccc));
        }
    }

    private MyCount myCount;

    /**
     * 获取验证码
     */
    private void getYzmCode(final String num) {
        HttpParams params = new HttpParams();
        params.put("mobile", num);
        // The same t is sent as a parameter, so the server can rebuild the sign from the salt, the
        // number and t.
        int t = TimeUtil.getNow();
        String sign = MD5Utils.string32MD5("YOUR_SIGN_SALT" + num + t);
        params.put("sign", sign);
        params.put("t", t);
        params.put("areaCode", p_code);
        OkHttpUtils.post("Login/getLoginCode").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // As in requestData, the flag is reset on every response here, even an empty one.
                isFlag=true;
                L.e("URL", s);
                if (!StringUtils.isEmpty(s)) {
                    TResultService2 result = new Gson().fromJson(s, TResultService2.class);
                    if (result.getStatus() == 1) {
                        ToastUtils.show("已发送到手机 请查收");
                        // 59000 ms in 1000 ms steps. The button stays unclickable until onFinish.
                        myCount = new MyCount(59000, 1000);
                        myCount.start();
                        tv_time.setClickable(false);
                        tv_time.setPressed(false);
                        need_invitation_code = result.getData().getNeed_invitation_code();
                        // The field is only ever shown here. A later reply without "1" updates
                        // need_invitation_code but leaves the field visible.
                        if (result.getData().getNeed_invitation_code().equals("1")) {
                            ll_yaoqingma.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    public void doLogin(final String account, final String token) {
        // Logs into NIM with the accid and imtoken from the login reply. On success the account is
        // cached and the notification settings are applied.
        NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                L.e("URL", account);
                DemoCache.setAccount(account + "");
                saveLoginInfo(account + "", token + "");
                // 初始化消息提醒配置
                initNotificationConfig();
            }

            @Override
            public void onFailed(int code) {
                // Codes 302 and 404 get the login_failed string resource. Any other code is shown
                // as a number after the text.
                if (code == 302 || code == 404) {
                    ToastHelper.showToast(LoginForSMSActivity.this, R.string.login_failed);
                } else {
                    ToastHelper.showToast(LoginForSMSActivity.this, "登录失败: " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(LoginForSMSActivity.this, R.string.login_exception);
            }
        });
    }

    private void saveLoginInfo(final String account, final String token) {
        // Persists the account and token through Preferences, separate from the copies that
        // actionSuccess stored.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // When no status-bar config has been stored yet, the config from DemoCache is used and
        // saved, so later logins read the stored one.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 0 from LoginConfirmActivity. Result 1 completes the login with
        // the saved result, and result 2 calls loginOut, posts MainUIEvent(1000) and closes this
        // screen. Any other result code leaves the user here.
        if (requestCode==0){
            if (resultCode==1){
                actionSuccess();
            }else if (resultCode==2){
                loginOut();
                EventBus.getDefault().post(new MainUIEvent(1000));
                finish();
            }
        }
    }
}
