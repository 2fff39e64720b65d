/*
 * Shows a screen whose WeChat button sends a WeChat authorization request to bind an account.
 * onCreate reads the "back" extra, registers the app with WeChat and then stores itself in a
 * static field so other code can reach the live screen. onDestroy clears that field only if it
 * still points at the instance being destroyed.
 */
package com.torvarix.gingerpower.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.views.Titlebar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BindWxActivity extends BaseActivity {
  private static final String APP_ID = "YOUR_WECHAT_APP_ID";// 这里填写自己appid
  /**
   * From the "back" intent extra, defaulting to 0. Zero shows the back arrow and lets the back key
   * finish the screen; any other value hides the arrow and makes the back key do nothing.
   */
  private int back;
  private IWXAPI api;
  /**
   * Holds the most recently created instance; it stays null until the first onCreate runs and
   * is cleared when that instance is destroyed.
   */
  static BindWxActivity instance;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_binding_phone3);
    back = getIntent().getIntExtra("back", 0);
    mTitleBar = findViewById(R.id.mTitleBar);
    if (back == 0) {
      mTitleBar.setLeftDrawable(getResources().getDrawable(R.drawable.ic_back));
    }
    mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
      @Override public void onClickLeftCtv() {
        super.onClickLeftCtv();
        finish();
      }
    });

    findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The preference is written before wxLogin, so it is already stored by the time the WeChat
        // request is sent.
        JlApplication.getInstance().saveSharedPreferences("MYbind", true);
        wxLogin();
      }
    });

    // api is only created here, so this must run in onCreate before any tap on iv_wx can reach
    // wxLogin.
    regToWx();

    instance = this;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A newer instance may already have replaced the reference, and this check keeps an old
    // instance from clearing it.
    if (instance == this) {
      instance = null;
    }
  }

  public static BindWxActivity getInstance() {
    return instance;
  }

  /**
   * 登录微信
   */
  private void wxLogin() {
    SendAuth.Req req = new SendAuth.Req();
    // snsapi_userinfo asks WeChat for user-info authorization; WeChat echoes the state value back
    // in its response.
    req.scope = "snsapi_userinfo";
    req.state = "wechat_sdk_demo_test";
    api.sendReq(req);
  }

  private void regToWx() {
    //通过WXAPIFactory工厂，获取IWXAPI的实例
    api = WXAPIFactory.createWXAPI(this, APP_ID, true);
    //将应用的appId注册到微信
    api.registerApp(APP_ID);
  }

  @Override public void onBackPressed() {
    if (back == 0) {
      finish();
    }
  }
}
