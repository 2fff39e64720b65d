/*
 * Handles password login by mobile number and offers entry points to WeChat authorization,
 * SMS-code login, registration and password recovery. Two text watchers show the login button only
 * while both fields are non-empty. Tapping it validates the input, checks the network and posts
 * the credentials with the chosen area code and the push client id. A successful reply is kept in
 * the shared `result` field. When the server asks for confirmation, the flow detours through
 * LoginConfirmActivity with request code 0 and resumes in onActivityResult; otherwise
 * actionSuccess runs at once, persisting the session, broadcasting refresh events, starting the
 * NetEase IM login through doLogin and closing the screen.
 */
package com.torvarix.gingerpower.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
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
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.PersonInfoEvent;
import com.torvarix.gingerpower.model.TResultLogin;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.L;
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

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Passed to both createWXAPI and registerApp in regToWx, so both calls must keep using the
     * same value.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";// 微信分配的APPID
    /**
     * Set by login before the request goes out, and written to preferences by actionSuccess, so it
     * holds the number from the latest password-login attempt.
     */
    private String mobile;
    private String password;
    private EditText et_input_phone, et_input_password;
    private ImageView iv_clear,iv_clear2;
    private TextView tv_action,tv_init,tv_p_code;
    private ImageView mShowPassowrd; //显示密码控制器。
    private ImageView mHidePassowrd; //隐藏密码控制器。
    private LinearLayout ll_code;
    private Intent intent;

    /**
     * Written by login's callback and read by actionSuccess, including when actionSuccess runs
     * later from onActivityResult after the confirmation screen; it must be filled before either
     * path reaches actionSuccess.
     */
    private TResultLogin result;// 登录用
    /**
     * Defaults to the China code. Only while it is "86" does the click handler enforce the
     * 11-digit number starting with 1; the city picker replaces it.
     */
    private String p_code = "86";//手机号区号
    boolean isFlag = true;


    // 微信 API
    private  IWXAPI api;
    /**
     * Read from the launching intent in onCreate. When true, a completed login reports result code
     * 101 to the caller before finishing.
     */
    private boolean is_pro;

    //****************************** 网易新属性 ********************************
    private AbortableFuture<LoginInfo> loginRequest;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the instance being
     * destroyed, so an older instance being torn down cannot wipe a newer one's reference.
     */
    private static LoginActivity instance;
    /**
     * Returns null before any LoginActivity has been created and after the current one is
     * destroyed.
     */
    public static LoginActivity getInstance(){
        return instance;
    }
    //****************************** 网易新属性 ********************************


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mImmersionBar.statusBarDarkFont(true).statusBarColor(R.color.white).init();
        instance=this;
        loadViews();
        // Prefills the number saved by the last successful login (actionSuccess stores it); the
        // cursor goes to the end of the text.
        String phoneNum = JlApplication.getInstance().getStringSharedPreferences(JlApplication.key_user_mobile);
        if (!phoneNum.equals("")){
            et_input_phone.setText(phoneNum);
            et_input_phone.setSelection(phoneNum.length());
        }
        // The default is the field's own value, which is false on a fresh instance, so a missing
        // extra leaves is_pro false.
        is_pro = getIntent().getBooleanExtra("is_pro",is_pro);

        // 微信注册
        regToWx();

    }


    /**
     * Looks up the views, routes every clickable one to this activity's onClick, and installs the
     * two watchers that drive the login button's visibility.
     */
    private void loadViews() {
        TextView left = findViewById(R.id.titleLeft);
        left.setOnClickListener(this);
        et_input_phone = findViewById(R.id.et_input_phone);
        et_input_password = findViewById(R.id.et_input_password);
        tv_action = findViewById(R.id.tv_login_action);
        tv_init = findViewById(R.id.tv_init);

        tv_action.setOnClickListener(this);
        findViewById(R.id.tv_action_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_action_regist).setOnClickListener(this);
        findViewById(R.id.tv_action_smccode_login).setOnClickListener(this);

        //显示与隐藏密码。
        mShowPassowrd = findViewById(R.id.show_password_old);
        mHidePassowrd = findViewById(R.id.hide_password_old);

        mShowPassowrd.setOnClickListener(this);
        mHidePassowrd.setOnClickListener(this);
        // 清空输入
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        iv_clear2 = findViewById(R.id.iv_clear2);
        iv_clear2.setOnClickListener(this);
        // 手机区号
        ll_code = findViewById(R.id.ll_code);
        ll_code.setOnClickListener(this);
        tv_p_code = findViewById(R.id.tv_p_code);
        // 微信登录
        findViewById(R.id.ll_wx_login).setOnClickListener(this);


        // Shows tv_action and hides the tv_init placeholder only when this field and the password
        // are both non-empty; the clear icon follows this field alone. Example: phone "138" with
        // an empty password keeps tv_init visible and tv_action gone. Programmatic setText from
        // onCreate or initData also triggers it, so a prefilled number alone never reveals the
        // button.
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)){
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                }else {
                    iv_clear.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(et_input_password.getText().toString())){
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }else {
                        tv_init.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.GONE);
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


        // Mirror of the phone watcher: iv_clear2 follows this field, and the login button appears
        // only when the phone field is non-empty too.
        et_input_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)){
                    iv_clear2.setVisibility(View.GONE);
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                }else {
                    iv_clear2.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(et_input_phone.getText().toString())){
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }else {
                        tv_init.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.GONE);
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


    }


    // ******************************** 微信 *******************************


    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        //将应用的appId注册到微信
        api.registerApp(APP_ID);
    }


    /**
     * Requests WeChat authorization with the user-info scope. `api` is created by regToWx in
     * onCreate, so this must not run before onCreate.
     */
    private void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }




    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back from another screen picks up a
        // number saved in the meantime.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The number initData last wrote into the field. It stops each onStart from rewriting the
     * field, which would discard the user's edits, while the saved number is unchanged. onCreate's
     * prefill does not set it, so the first onStart writes the same number once more.
     */
    private String shownMobile = "";

    private void initData() {
        String phoneNum = JlApplication.getInstance().getStringSharedPreferences(JlApplication.key_user_mobile);
        // Rewrites only when the saved number is non-empty and differs from what this method last
        // showed.
        if (!phoneNum.equals("") && !phoneNum.equals(shownMobile)){
            shownMobile = phoneNum;
            et_input_phone.setText(phoneNum);
            Editable etext = et_input_phone.getText();
            Selection.setSelection(etext, etext.length());
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Switches back to masked input and swaps the two toggle icons; the selection is then
            // moved to the end so the cursor stays after the last character.
            case R.id.hide_password_old:
                mShowPassowrd.setVisibility(View.VISIBLE);
                mHidePassowrd.setVisibility(View.GONE);
                et_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                Editable maskedPassword = et_input_password.getText();
                Selection.setSelection(maskedPassword, maskedPassword.length());
                break;
            // Shows the password as plain text; the icon swap and cursor handling mirror the
            // masking case.
            case R.id.show_password_old:
                mShowPassowrd.setVisibility(View.GONE);
                mHidePassowrd.setVisibility(View.VISIBLE);
                et_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                Editable shownPassword = et_input_password.getText();
                Selection.setSelection(shownPassword, shownPassword.length());
                break;
            case R.id.iv_clear:
                //清空手机号
                et_input_phone.setText("");
                break;
            case R.id.iv_clear2:
                //清空密码。
                et_input_password.setText("");
                break;
            case R.id.ll_wx_login:
                //微信登录。
                JlApplication.getInstance().saveSharedPreferences("MYbind",false);
                wxLogin();
                break;

            case R.id.titleLeft:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;

            case R.id.tv_action_regist:
                //注册。
                startActivity(new Intent(this,RegistActivity.class));
                break;

            case R.id.tv_action_forget_password:
                //忘记密码。
                intent = new Intent(this, FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_action_smccode_login:
                //验证码登录。
                startActivityForResult(new Intent(this,LoginForSMSActivity.class),0);
                break;
            case R.id.tv_login_action:
                //手机号登录。
                String num = et_input_phone.getText().toString().trim();
                password = et_input_password.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    ToastUtils.show("请输入注册的手机号");
                    return;
                }
                if (p_code.equals("86")){
                   //中国
                    if (!num.startsWith("1")) {
                        ToastUtils.show("请输入正确的手机号");
                        return;
                    }

                    if (num.length()!=11) {
                        ToastUtils.show("请输入正确的手机号");
                        return;
                    }

                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show("请输入登录密码");
                    return;
                }
                //判断网络是否可用
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                // 开始,登录
                login(num, password);
                break;

            case R.id.ll_code:
                // The picked entry's code replaces p_code and the label shows it with a "+"
                // prefix; cancelling keeps the previous code.
                CityPicker.from(this)
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City city) {
                                p_code = city.getCode();
                                tv_p_code.setText("+"+p_code);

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



    //按下返回键的处理
    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no 101,
        // even when is_pro is set.
        this.finish();
    }



    /**
     * Request code 0 covers both the confirmation screen and SMS login. Result 1 completes the
     * pending password login, and result 2 logs out, refreshes the main UI and closes. Separately,
     * RESULT_OK (-1, distinct from 1 and 2) from any child posts both refresh events, sets 101
     * when is_pro is set, and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择成功
        if (requestCode == 0){
            // Relies on `result` still holding the password-login reply stored before the
            // confirmation screen was opened.
            if (resultCode == 1) {
                actionSuccess();
            }
            if (resultCode == 2){
                loginOut();
                EventBus.getDefault().post(new MainUIEvent(1000));
                   finish();
            }
        }
        // 刷新界面
        if (resultCode == RESULT_OK){
            EventBus.getDefault().post(new MainUIEvent(1000));
            EventBus.getDefault().post(new PersonInfoEvent(1000));
            if (is_pro){
                setResult(101);
            }
            finish();
        }
    }




    // 登录
    private void login(final String num, final String password) {
        // Stored before the request, so actionSuccess saves the number that was actually
        // submitted.
        mobile = num;
        OkHttpUtils.post("Login/loginByPass")
                .params("mobile", num)
                .params("areaCode", p_code)
                .params("password", password)
                .params("cid", PushManager.getInstance().getClientid(this))
                .params("type", "1")
                .execute(new StringCallback() {
                             @Override
                             public void onResponse(boolean isFromCache, String s,  @Nullable Request request,  @Nullable Response response) {
                                 L.e("URL",s);
                                 // An empty body leaves the screen unchanged and shows no message.
                                 if (!StringUtils.isEmpty(s)) {
                                     isFlag = true;
                                     result = new Gson().fromJson(s, TResultLogin.class);
                                     if (result.getStatus() == 1) {
                                         // 最后是以imToken唯一用来进行网易云通信登录的。
                                         JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_imtoken,result.getData().getImtoken());
                                         try {
                                             // Confirmation is required only when confirm_loginfo
                                             // is present and its need flag is 1. Any exception
                                             // while reading it is printed, and the flow falls
                                             // through to actionSuccess.
                                             if (result.getData().getConfirm_loginfo()!=null&&result.getData().getConfirm_loginfo().getNeed()==1){
                                                 // 跳转到登录确认详情界面
                                                 Intent intent = new Intent(LoginActivity.this,LoginConfirmActivity.class);
                                                 intent.putExtra("agreement_title",result.getData().getConfirm_loginfo().getAgreement_title());
                                                 intent.putExtra("agreement_url",result.getData().getConfirm_loginfo().getAgreement_url());
                                                 intent.putExtra("mobile",result.getData().getConfirm_loginfo().getMobile());
                                                 intent.putExtra("headimg",result.getData().getConfirm_loginfo().getHeadimgurl());
                                                 intent.putExtra("agent_id",result.getData().getAgent_id());
                                                 // The return skips actionSuccess here; with result
                                                 // 1, onActivityResult calls it after the user
                                                 // confirms.
                                                 startActivityForResult(intent,0); // 请求码 0
                                                 return;
                                             }
                                         } catch (Exception e) {
                                             e.printStackTrace();
                                         }
                                         actionSuccess();
                                     } else {
                                         // A status other than 1 shows the server's message, and
                                         // the user stays on this screen.
                                         Toast.makeText(LoginActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                                     }
                                 }
                             }
                         }
                );
    }

    /**
     * Needs `result` to hold a successful reply with data. When need_bind_wx is "1", it opens
     * BindWxActivity, passing bind_wx_force as "back", yet still saves the session and finishes
     * below. The token is written to both the application preferences and SPUtils, then the
     * refresh events, IM login and finish follow.
     */
    private void actionSuccess(){
        if (result.getData().getNeed_bind_wx().equals("1")){
            // 跳转绑定界面
            Intent intent = new Intent(this,BindWxActivity.class);
            intent.putExtra("back",result.getData().getBind_wx_force());
            startActivity(intent);
        }

        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_imtoken,result.getData().getImtoken());
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_accid, result.getData().getAccid());
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_mobile, mobile);
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_token, result.getData().getToken());
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_agent_id,result.getData().getAgent_id());
        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_level,result.getData().getLevel());
        SPUtils.getInstance().put(Constants.SP_USER_TOKEN, result.getData().getToken());
        SPUtils.getInstance().put(Constants.SP_SHOW_SHOP,result.getData().getShow_shop());
        EventBus.getDefault().post(new MainUIEvent(1000));
        EventBus.getDefault().post(new PersonInfoEvent(1000));
        ToastUtils.show("登录成功");
        KeyboardUtils.hideSoftInput(this);
        // The IM login is asynchronous; its callbacks may arrive after the finish() below has run.
        doLogin(result.getData().getAccid(),result.getData().getImtoken());
        if (is_pro){
            setResult(101);
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    // *********************** 网易云通讯登录配置 ********************************

    public void doLogin(final String account, final String token) {
        // Keeps the abortable future in loginRequest. On success it caches the account, stores the
        // account and token, and applies the notification settings. Failure codes 302 and 404 show
        // the generic login_failed text, other codes are shown with their number, and exceptions
        // show login_exception.
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                L.e("URL",account);
                DemoCache.setAccount("" + account); // 用户名
                saveLoginInfo("" + account, "" + token); // 保存相关数据
                // 初始化消息提醒
                initNotificationConfig();
            }

            @Override
            public void onFailed(int code) {
                if (code == 302 || code == 404) {
                    ToastHelper.showToast(LoginActivity.this,R.string.login_failed);
                } else {
                    ToastHelper.showToast(LoginActivity.this,"登录失败: " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(LoginActivity.this,R.string.login_exception);
            }
        });
    }

    /**
     * Stores the IM account and token through Preferences, separately from the session values that
     * actionSuccess writes.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Applies the saved notification toggle, then the status-bar configuration. When none is
     * stored yet, the DemoCache default is used and saved, so later logins read the stored copy.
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
