/*
 * Runs the first step of password recovery: the user enters a phone number and an SMS code, may
 * pick an area code, and moves on to SettingPasswordActivity once the server accepts the code. Two
 * text watchers show the next button in place of the tv_init label only while both fields are
 * non-empty. Every click goes through one onClick switch. The code request and the verify request
 * share isFlag, which blocks a second request until the earlier response resets it. A successful
 * code request starts a MyCount countdown that locks the resend button.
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
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.model.TResultService;
import com.torvarix.gingerpower.model.TResultverifyID;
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

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
  private EditText et_input_phone;
  private ImageView iv_clear;
  private TextView tv_action;
  private TextView tv_time;
  private EditText et_input_yzm;
  private ImageView iv_clear2;
  private TextView tv_init;
  private LinearLayout ll_code;
  private TextView tv_p_code;
  /**
   * Area code sent with both requests, replaced by the CityPicker choice. The phone-format checks
   * apply only while it is "86".
   */
  private String p_code = "86";
  private String yzm;
  private boolean startTime;
  /**
   * Kept in a field so onDestroy can cancel the countdown and stop it updating views after the
   * activity is gone.
   */
  private MyCount myCount;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_find_password);
    mImmersionBar.statusBarDarkFont(true).statusBarColor(R.color.white).init();
    loadViews();
  }

  @Override protected void onDestroy() {
    if (myCount != null) {
      myCount.cancel();
    }
    super.onDestroy();
  }

  private void loadViews() {
    TextView titleLeftTV = findViewById(R.id.titleLeft);
    titleLeftTV.setOnClickListener(this);
    tv_time = findViewById(R.id.tv_djs);
    tv_time.setOnClickListener(this);
    et_input_phone = findViewById(R.id.et_input_phone);
    iv_clear = findViewById(R.id.iv_clear);
    iv_clear.setOnClickListener(this);
    tv_action = findViewById(R.id.tv_next_action);
    tv_action.setOnClickListener(this);
    tv_init = findViewById(R.id.tv_init);
    ll_code = findViewById(R.id.ll_code);
    ll_code.setOnClickListener(this);
    tv_p_code = findViewById(R.id.tv_p_code);

    // et_input_yzm is assigned further down in loadViews, and this watcher reads it only on later
    // text changes, after loadViews has returned.
    et_input_phone.addTextChangedListener(new TextWatcher() {

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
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

      @Override public void afterTextChanged(Editable s) {

      }
    });

    // Starts the resend button in the same green style that MyCount.onFinish restores.
    tv_time.setTextColor(getResources().getColor(R.color.main_color));
    tv_time.setBackground(getResources().getDrawable(R.drawable.common_btn_frame_green_sp));

    et_input_yzm = findViewById(R.id.et_input_yzm);
    iv_clear2 = findViewById(R.id.iv_clear2);
    iv_clear2.setOnClickListener(this);
    et_input_yzm.addTextChangedListener(new TextWatcher() {

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Mirrors the phone watcher with the two fields swapped, so the result is the same whichever
      // field the user edits last.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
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

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.titleLeft:
        onBackPressed();
        break;
      case R.id.iv_clear:
        et_input_phone.setText("");
        break;
      case R.id.iv_clear2:
        et_input_yzm.setText("");
        break;
      case R.id.tv_djs:
        String codePhone = et_input_phone.getText().toString().trim();
        if (TextUtils.isEmpty(codePhone)) {
          ToastUtils.show("请输入注册的手机号");
          return;
        }
        // For area code 86 a number must start with 1 and have 11 characters: 13812345678 passes,
        // while 2381234567 fails. Other area codes are checked only for being non-empty.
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
        if (!NetworkUtils.isNetworkAvailable(this)) {
          ToastUtils.show(getResources().getString(R.string.networkerror));
          return;
        }
        // isFlag is cleared here and set back in onResponse, so taps made while a request is
        // pending are ignored.
        if (isFlag) {
          isFlag = false;
          getYzmCode(codePhone);
        }
        break;
      case R.id.tv_next_action:
        // Runs the same phone checks as tv_djs and also requires a non-empty code, which is kept
        // in yzm and passed to requestData.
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
        yzm = et_input_yzm.getText().toString().trim();
        if (TextUtils.isEmpty(yzm)) {
          ToastUtils.show("请输入验证码");
          return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
          ToastUtils.show(getResources().getString(R.string.networkerror));
          return;
        }

        if (isFlag) {
          isFlag = false;
          requestData(phone, yzm);
        }

        break;
      case R.id.ll_code:
        // A pick replaces p_code, so later validation and both requests use the new code. onCancel
        // keeps the old value.
        CityPicker.from(this).enableAnimation(true).setAnimationStyle(R.style.DefaultCityPickerAnimation).setOnPickListener(new OnPickListener() {
          @Override public void onPick(int position, City data) {
            p_code = data.getCode();
            tv_p_code.setText("+" + p_code);
          }

          @Override public void onCancel() {
          }
        }).show();

        break;
    }
  }

  /**
   * Shared by both requests; true means no request is waiting for its response.
   */
  boolean isFlag = true;

  /**
   * 提交数据
   */
  private void requestData(String phone, String code) {
    // Posts the phone, code and area code. On status 1 it forwards the phone under the key
    // "moblie" as spelled, the area code and the returned verify_id to SettingPasswordActivity and
    // closes this screen; otherwise it shows the server message.
    OkHttpUtils.post("Login/varifyFindPassCode").params("mobile", phone).params("code", code)
        .params("areaCode", p_code)
        .execute(new StringCallback() {@Override
        public void onResponse(boolean isFromCache, String string, Request request, @Nullable Response response) {
          isFlag = true;
          // An empty body only resets isFlag and shows nothing to the user.
          if (!StringUtils.isEmpty(string)) {
            L.e("URL", string);
            TResultverifyID result = new Gson().fromJson(string, TResultverifyID.class);
            if (result.getStatus() == 1) {
              Intent intent = new Intent(FindPasswordActivity.this, SettingPasswordActivity.class);
              intent.putExtra("moblie", phone);
              intent.putExtra("areaCode", p_code);
              intent.putExtra("verify_id", result.getData().getVerify_id());
              startActivity(intent);
              finish();
            } else {
              ToastUtils.show(result.getMsg());
            }
          }
        }
        });
  }

  /**
   * 获取验证码
   */
  private void getYzmCode(String phone) {
    // Builds a signed request. The sign is the 32-character MD5 of a fixed prefix, the phone and
    // t, and t is sent as well, so the value used in the hash also reaches the server.
    final HttpParams params = new HttpParams();
    params.put("mobile", phone);
    int t = TimeUtil.getNow();
    params.put("sign", MD5Utils.string32MD5("SIGN_SALT_PLACEHOLDER" + phone + t));
    params.put("t", t);
    params.put("areaCode", p_code);
    OkHttpUtils.post("Login/getFindCode").params(params).execute(new StringCallback() {
      @Override public void onResponse(boolean isFromCache, String string, Request request, @Nullable Response response) {
        isFlag = true;
        if (!StringUtils.isEmpty(string)) {
          L.e("URL", string);
          TResultService result = new Gson().fromJson(string, TResultService.class);
          if (result.getStatus() == 1) {
            ToastUtils.show("已发送到手机 请查收");
            // 59 * 1000 ms with 1000 ms ticks, so the first tick shows about 59s and onFinish
            // re-enables the button after roughly a minute.
            myCount = new MyCount(59 * 1000, 1000);
            myCount.start();
            // Turning off clickable makes taps during the countdown do nothing; onFinish turns it
            // back on.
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
   * Drives the resend button. Each tick shows the whole seconds left on a grey background, and
   * onFinish restores the green "重发验证码" label.
   */
  class MyCount extends CountDownTimer {
    public MyCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override public void onFinish() {
      startTime = false;
      tv_time.setText("重发验证码");
      tv_time.setClickable(true);
      tv_time.setPressed(true);
      tv_time.setTextColor(getResources().getColor(R.color.main_color));
      tv_time.setBackground(getResources().getDrawable(R.drawable.common_btn_frame_green_sp));
    }

    @Override public void onTick(long millisUntilFinished) {
      startTime = true;
      // Integer division drops the fraction, so 42750 ms left displays as 42s.
      tv_time.setText("重新获取" + millisUntilFinished / 1000 + "s");
      tv_time.setTextColor(getResources().getColor(R.color.new_text_color02));
      tv_time.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg_ccc));
    }
  }
}
