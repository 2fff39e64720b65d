/*
 * Handles callbacks from the WeChat SDK. An authorization response's code is exchanged on a
 * background thread for an access token and openid, and then the user's profile is fetched into
 * fields. A stored "MYbind" flag decides whether that profile is sent to the bind endpoint or the
 * WeChat login endpoint. A login can pass through a confirmation screen, whose result comes back
 * in onActivityResult, or a phone-binding screen; otherwise tokens are saved, the IM login starts,
 * the other login screens close and refresh events are posted. A failure at any step ends in
 * authFailed, and a message opened from WeChat is forwarded to the main screen.
 */
package com.torvarix.gingerpower.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.share.core.ui.BaseWXEntryActivity;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.PersonInfoEvent;
import com.torvarix.gingerpower.model.TResultLogin;
import com.torvarix.gingerpower.ui.activity.login.BinDingPhoneActivity2;
import com.torvarix.gingerpower.ui.activity.login.BindWxActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginConfirmActivity;
import com.torvarix.gingerpower.ui.activity.login.LoginForSMSActivity;
import com.torvarix.gingerpower.utils.JsonUtils.JsonUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.wylt.DemoCache;
import com.torvarix.gingerpower.wylt.config.preference.Preferences;
import com.torvarix.gingerpower.wylt.config.preference.UserPreferences;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WXEntryActivity extends BaseWXEntryActivity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;
    private String headimgurl;//微信头像
    private int sex;//性别
    /**
     * The profile fields are filled in by getAccess_token and getUserMesg, then read later by
     * WXlogin, WXlogin2 and actionSuccess, so those methods depend on the fetch having completed.
     */
    private String openid;
    private String unionid;
    private String nickname;
    private String city;
    private String country;
    private String language;
    private String province;
    /**
     * Set only by WXlogin; actionSuccess reads it, including when it is reached later through
     * onActivityResult.
     */
    private TResultLogin result;//微信登录返回数据
    @Override
    protected String getAppId() {
        // The same id registers the SDK handle in onCreate and goes into the token request URL, so
        // the two always match.
        return "YOUR_WX_APP_ID";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, getAppId(), false);
        // handleIntent parses the launching intent and dispatches to onReq or onResp on this
        // handler.
        iwxapi.handleIntent(getIntent(), this);

    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                // messageExt is expected to be a JSON object whose "type" field is passed on to
                // MainActivity with WxStartApp=1; an empty extension returns without opening
                // MainActivity or finishing.
                if (req instanceof ShowMessageFromWX.Req) {
                    ShowMessageFromWX.Req showMessageReq = (ShowMessageFromWX.Req) req;

                    WXMediaMessage wxMsg=showMessageReq.message;
                    String url = wxMsg.messageExt;
                    if (StringUtils.isEmpty(url)){
                        return;
                    }
                    com.alibaba.fastjson.JSONObject mJson = JSON.parseObject(url);
                    String type = mJson.getString("type");
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("WxStartApp", 1);
                    intent.putExtra("type", type);
                    this.startActivity(intent);
                    L.e("url", url);
                    finish();
                }
                break;
        }
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only an auth response carries a code to exchange; any other successful response,
                // such as a finished share, simply closes the activity.
                if (baseResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    ToastUtils.show("授权成功");
                    getAccess_token(code);
                } else {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show("取消授权");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.show("拒绝授权");
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * Both HTTP lookups are blocking, so they run on a new thread, and everything down to WXlogin
     * or WXlogin2 is started from that thread.
     */
    private void getAccess_token(final String code) {
        //获取授权
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + getAppId() + "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
                try {
                    JSONObject jsonObject = JsonUtils.initSSLWithHttpClinet(path);
                    if (jsonObject != null) {
                        // org.json's getString throws when a key is missing, so an error body
                        // without "openid" or "access_token" falls into the catch and ends in
                        // authFailed.
                        openid = jsonObject.getString("openid").toString().trim();
                        String token = jsonObject.getString("access_token").toString().trim();
                        getUserMesg(token, openid);
                    } else {
                        authFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    authFailed();
                }
            }
        }).start();
    }

    private void getUserMesg(String accessToken, String openid) {
        String path = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
        JSONObject jsonObject = null;// 获取用户基本信息
        try {
            jsonObject = JsonUtils.initSSLWithHttpClinet(path);
            if (jsonObject != null) {
                nickname = jsonObject.getString("nickname");//昵称
                // sex may arrive as a number or a string, so it is read with get() and parsed; a
                // non-numeric value throws and fails the whole step.
                sex = Integer.parseInt(jsonObject.get("sex").toString());//性别
                headimgurl = jsonObject.getString("headimgurl");//微信头像
                language = jsonObject.getString("language");//语言
                city = jsonObject.getString("city");//城市
                province = jsonObject.getString("province");//省份
                country = jsonObject.getString("country");//国家
                // A missing "unionid" throws here too, so the whole login fails rather than
                // continuing with a partial profile.
                unionid = jsonObject.getString("unionid");
                L.e("URL", "getUserMesg 拿到了用户Wx基本信息.. nickname:" + nickname + sex + headimgurl);

                // A true "MYbind" preference means the user started a bind or rebind from
                // BindWxActivity; otherwise the profile logs the user in.
                if (JlApplication.getInstance().getBooleanSharedPreferences("MYbind")) {//绑定微信号/换绑微信号
                    WXlogin2();

                } else {
                    //去登录
                    WXlogin();
                }
            } else {
                authFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            authFailed();
        }
    }

    // A failed WeChat token, user-info or login request ends the entry with a toast.
    private void authFailed() {
        // This can be reached from the token thread, so the toast and finish() are posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getString(R.string.login_failed));
                finish();
            }
        });
    }

    //绑定微信接口
    private void WXlogin2() {
        // It posts the same profile parameters as WXlogin, but to the bind endpoint, and reads the
        // result into a local rather than the result field.
        PostRequest postRequest =
                OkHttpUtils.post("User/bindWx")
                        .params("openid", openid)
                        .params("unionid", unionid)
                        .params("nickname", nickname)
                        .params("sex", "" + sex)
                        .params("language", language)
                        .params("city", city)
                        .params("province", province)
                        .params("country", country)
                        .params("headimgurl", headimgurl)
                        .params("cid", PushManager.getInstance().getClientid(this))
                        .params("type", "1");


        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // An empty body matches neither branch, so no toast is shown and the activity
                // stays open.
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL 微信", s);
                    TResultLogin result = new Gson().fromJson(s, TResultLogin.class);
                    if (result.getStatus() == 1) {
                        // Clearing "MYbind" makes the next WeChat authorization take the login
                        // path again.
                        JlApplication.getInstance().saveSharedPreferences("MYbind", false);
                        ToastUtils.show(result.getMsg());
                        if (BindWxActivity.getInstance() != null) {
                            BindWxActivity.getInstance().finish();
                        }
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                authFailed();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the LoginConfirmActivity launch in WXlogin. Result 1 goes on with the
        // normal success path, and result 2 logs out on the server, tells the main UI to refresh
        // and closes this screen.
        if (requestCode == 0) {
            if (resultCode == 1) {
                actionSuccess();
            } else if (resultCode == 2) {
                loginOut();
                EventBus.getDefault().post(new MainUIEvent(1000));
                finish();
            }
        }
    }
    private void actionSuccess() {
        ToastUtils.show("登录成功");
        // A need_verify_mobile value of "1" sends the user to BinDingPhoneActivity2 with the full
        // WeChat profile and push client id, so that screen can finish the login; no tokens are
        // stored on this branch.
        if (result.getData().getNeed_verify_mobile().equals("1")) {

            Intent intent = new Intent(WXEntryActivity.this, BinDingPhoneActivity2.class);
            intent.putExtra("need_invitation_code", result.getData().getNeed_invitation_code());
            intent.putExtra("openid", openid);
            intent.putExtra("unionid", unionid);
            intent.putExtra("nickname", nickname);
            intent.putExtra("sex", "" + sex);
            intent.putExtra("language", language);
            intent.putExtra("city", city);
            intent.putExtra("province", province);
            intent.putExtra("country", country);
            intent.putExtra("headimgurl", headimgurl);
            intent.putExtra("type", "1");
            intent.putExtra("cid", PushManager.getInstance().getClientid(this));
            startActivity(intent);

            finish();
        } else {
            // The user token is written to both the SPUtils store and the application preferences,
            // because other code may read either one.
            SPUtils.getInstance().put(Constants.SP_USER_TOKEN, result.getData().getToken());
            JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_token, result.getData().getToken());
            JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_agent_id, result.getData().getAgent_id());
            JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_level, result.getData().getLevel());
            SPUtils.getInstance().put(Constants.SP_USER_TOKEN, result.getData().getToken());

            SPUtils.getInstance().put(Constants.SP_SHOW_SHOP,  result.getData().getShow_shop());
            // doLogin is asynchronous, and finish() further down does not wait for its callbacks.
            doLogin(result.getData().getAccid(), result.getData().getImtoken());

            // Other open login screens are closed, so the user lands on the main flow instead of
            // going back to a login page.
            if (LoginActivity.getInstance() != null) {
                LoginActivity.getInstance().finish();
            }
            if (LoginForSMSActivity.getInstance() != null) {
                LoginForSMSActivity.getInstance().finish();
            }

            EventBus.getDefault().post(new MainUIEvent(1000));
            EventBus.getDefault().post(new PersonInfoEvent(1000));
            // A result code of 101 tells a caller that started this activity for a result that the
            // login completed.
            setResult(101);
            finish();
        }
    }
    public void loginOut() {
        OkHttpUtils.post("Login/logout").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // The response body is not used, so a failed logout request has no effect here.
                StringUtils.isEmpty(s);
            }
        });
    }

    private void WXlogin() {
        PostRequest postRequest =
                OkHttpUtils.post("Login/loginByWechat")
                        .params("openid", openid)
                        .params("unionid", unionid)
                        .params("nickname", nickname)
                        .params("sex", "" + sex)
                        .params("language", language)
                        .params("city", city)
                        .params("province", province)
                        .params("country", country)
                        .params("headimgurl", headimgurl)
                        .params("cid", PushManager.getInstance().getClientid(this))
                        .params("type", "1");


        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL 微信", s);
                    result = new Gson().fromJson(s, TResultLogin.class);
                    // The IM token is saved as soon as the status is 1, before deciding whether a
                    // confirmation step is needed.
                    if (result.getStatus() == 1) {
                        JlApplication.getInstance().saveSharedPreferences(JlApplication.key_user_imtoken, result.getData().getImtoken());


                        try {
                            // confirm_loginfo with need == 1 sends the user to
                            // LoginConfirmActivity for a result, and the flow continues in
                            // onActivityResult. An exception while reading it is logged, and the
                            // flow falls through to actionSuccess.
                            if (result.getData().getConfirm_loginfo() != null && result.getData().getConfirm_loginfo().getNeed() == 1) {
                                Intent intent = new Intent(WXEntryActivity.this, LoginConfirmActivity.class);
                                intent.putExtra("agreement_title", result.getData().getConfirm_loginfo().getAgreement_title());
                                intent.putExtra("agreement_url", result.getData().getConfirm_loginfo().getAgreement_url());
                                intent.putExtra("mobile", result.getData().getConfirm_loginfo().getMobile());
                                intent.putExtra("headimg", result.getData().getConfirm_loginfo().getHeadimgurl());
                                intent.putExtra("agent_id", result.getData().getAgent_id());
                                startActivityForResult(intent, 0);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        actionSuccess();
                    } else {
                        ToastUtils.show(result.getMsg());
                        finish();
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                authFailed();
            }
        });


    }


    /**
     * 登录
     */
    private AbortableFuture<LoginInfo> loginRequest;

    /**
     * It logs in to the NIM IM service with the accid and imtoken from the login result; on
     * success the account is cached, the credentials are saved and notifications are set up.
     */
    public void doLogin(final String account, final String token) {
        // 登录
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                L.e("URL", "" + account + "    " + token);
                DemoCache.setAccount(account + "");
                saveLoginInfo(account + "", token + "");
                // 初始化消息提醒
                initNotificationConfig();

            }

            @Override
            public void onFailed(int code) {
                // Codes 302 and 404 show the generic login_failed text; any other code is shown
                // with its number, for example 408 shows "登录失败: 408".
                if (code == 302 || code == 404) {
                    ToastHelper.showToast(WXEntryActivity.this, R.string.login_failed);
                } else {
                    ToastHelper.showToast(WXEntryActivity.this, "登录失败: " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(WXEntryActivity.this, R.string.login_exception);
            }
        });
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    @Override
    protected void onPause() {
        // Setting the pending transition to (0,0) before super.onPause() removes the exit
        // animation, so this short-lived entry screen disappears without a visible transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * 初始化消息提醒
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // If no status bar config was saved yet, the default from DemoCache is used and stored, so
        // later reads of UserPreferences find a config.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);

    }

}
