/*
 * Lets the user either set a first password or change an existing one, choosing the mode from the
 * profile fetched when the screen is created. onCreate binds the views, then the profile callback
 * stores the profile's password field in status. An empty status means set mode: the old-password
 * row is hidden and the title changes. Three text watchers show the submit button (tv_action) in
 * place of the placeholder (tv_init) only when the fields the mode needs are non-empty. On submit,
 * onClick checks the input and calls setPassword or ModfiyPassword, which post to the server and
 * close the screen when it reports status 1.
 */
package com.torvarix.gingerpower.ui.activity.mine;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.PersonInfoModel;
import com.torvarix.gingerpower.model.TResultService;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.PersonInfoUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle to the live screen. It is set in onCreate and cleared in onDestroy only while
     * it still points to the instance being destroyed.
     */
    private static ModifyPasswordActivity instance;

    /**
     * Returns null before the first onCreate and after the matching onDestroy, so callers must
     * check for null.
     */
    public static ModifyPasswordActivity getInstance() {
        return instance;
    }

    /**
     * Roles, as read in onClick: et_input_password03 holds the old password, et_input_password01
     * the new one, and et_input_password the repeat of the new one.
     */
    private EditText et_input_password,et_input_password01,et_input_password03;
    /**
     * Each Show/Hide pair toggles masking for one field: the unsuffixed pair for the repeat field,
     * 01 for the new field and 03 for the old field. A click shows one icon of the pair and hides
     * the other.
     */
    private ImageView mShowPassowrd;
    private ImageView mHidePassowrd;
    private ImageView mShowPassowrd01;
    private ImageView mHidePassowrd01;
    private ImageView mShowPassowrd03;
    private ImageView mHidePassowrd03;
    /**
     * iv_clear empties the new field, iv_clear2 the repeat field and iv_clear3 the old field. The
     * watchers show each icon only while its field has text.
     */
    private ImageView iv_clear,iv_clear2,iv_clear3;
    /**
     * Every watcher branch sets these two views opposite, so at most one of submit and placeholder
     * is visible after any edit.
     */
    private TextView tv_action,tv_init;
    private Intent intent;
    /**
     * status is null until the profile callback runs, and "" selects set mode. password holds the
     * trimmed repeat entry taken at submit.
     */
    private String status,password;
    /**
     * Row hidden in set mode and shown in change mode.
     */
    private RelativeLayout rl_mima;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before loadViews, because every findViewById there reads
        // from it.
        setContentView(R.layout.activity_modify_password);
        instance = this;
        loadViews();

        // Runs after loadViews, because the callback writes to mTitleBar and rl_mima, which are
        // only assigned there.
        LoadPersonInfo();

    }

    /**
     * Hands PersonInfoUtils a listener and switches the screen between set and change mode when
     * the profile arrives.
     */
    private void LoadPersonInfo() {
        new PersonInfoUtils(this,new PersonInfoUtils.GetPersonInfoListner() {

            @Override
            public void getPersonInfo(PersonInfoModel personInfoModel) {


                // Stored for the watchers and onClick, which compare it against "" to choose their
                // rules.
                status = personInfoModel.getData().getPassword();

                if (status.equals("")){
                    mTitleBar.setTitleText("设置密码");
                    rl_mima.setVisibility(View.GONE);
                }else {
                    rl_mima.setVisibility(View.VISIBLE);
                    mTitleBar.setTitleText("修改密码");
                }

            }
        });
    }

    private void loadViews() {

        mTitleBar = findViewById(R.id.mTitleBar);
        // The title bar's left button closes the screen, the same as the back key.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                ModifyPasswordActivity.this.finish();
            }
        });
        rl_mima = findViewById(R.id.rl_mima);
        //密码输入框
        et_input_password03 = findViewById(R.id.et_input_password03);
        et_input_password01 = findViewById(R.id.et_input_password01);
        et_input_password = findViewById(R.id.et_input_password);
        //按钮部分
        tv_action = findViewById(R.id.tv_login_action);
        tv_init = findViewById(R.id.tv_init);
        tv_action.setOnClickListener(this);
        //小眼睛显隐部分
        mShowPassowrd = findViewById(R.id.show_password_old);
        mHidePassowrd = findViewById(R.id.hide_password_old);
        mShowPassowrd.setOnClickListener(this);
        mHidePassowrd.setOnClickListener(this);

        mShowPassowrd01 = findViewById(R.id.show_password_old01);
        mHidePassowrd01 = findViewById(R.id.hide_password_old01);
        mShowPassowrd01.setOnClickListener(this);
        mHidePassowrd01.setOnClickListener(this);

        mShowPassowrd03 = findViewById(R.id.show_password_old03);
        mHidePassowrd03 = findViewById(R.id.hide_password_old03);
        mShowPassowrd03.setOnClickListener(this);
        mHidePassowrd03.setOnClickListener(this);

        //清除文字
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);

        iv_clear2 = findViewById(R.id.iv_clear2);
        iv_clear2.setOnClickListener(this);

        iv_clear3 = findViewById(R.id.iv_clear03);
        iv_clear3.setOnClickListener(this);

        // Watcher for the old-password field. It shows submit only when the new and repeat fields
        // are also non-empty. For example, old "a", new "b" and an empty repeat keep the
        // placeholder shown.
        et_input_password03.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying this field hides the submit button and its clear icon, whatever the
                // other fields hold.
                if(TextUtils.isEmpty(s)){
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear3.setVisibility(View.GONE);
                }else {

                    iv_clear3.setVisibility(View.VISIBLE);
                    String newPassword = et_input_password01.getText().toString();
                    String repeatPassword = et_input_password.getText().toString();
                    if (!TextUtils.isEmpty(repeatPassword) && !TextUtils.isEmpty(newPassword) ) {
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }else {
                        tv_init.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Watcher for the new-password field. In set mode it needs only the repeat field filled;
        // in change mode it needs both the repeat and old fields.
        et_input_password01.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                }else {

                    iv_clear.setVisibility(View.VISIBLE);

                    String repeatPassword = et_input_password.getText().toString();
                    String oldPassword = et_input_password03.getText().toString();

                    // "".equals(status) returns false for null, so while the profile is still
                    // loading the stricter change-mode rule applies.
                    if ("".equals(status)){
                        if (TextUtils.isEmpty(repeatPassword)){
                            tv_init.setVisibility(View.VISIBLE);
                            tv_action.setVisibility(View.GONE);
                        }else {
                            tv_init.setVisibility(View.GONE);
                            tv_action.setVisibility(View.VISIBLE);
                        }
                    }else {
                        //都不为空才显示
                        if (!TextUtils.isEmpty(repeatPassword) && !TextUtils.isEmpty(oldPassword)) {
                            tv_init.setVisibility(View.GONE);
                            tv_action.setVisibility(View.VISIBLE);
                        }else {
                            tv_init.setVisibility(View.VISIBLE);
                            tv_action.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Watcher for the repeat field, mirroring the new-field rules. In change mode, with old
        // "abc" and new "x1", typing "x" here shows submit.
        et_input_password.addTextChangedListener(new TextWatcher() {



            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(TextUtils.isEmpty(s)){
                    iv_clear2.setVisibility(View.GONE);
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                }else {

                    iv_clear2.setVisibility(View.VISIBLE);
                    String newPassword = et_input_password01.getText().toString();
                    String oldPassword = et_input_password03.getText().toString();

                    // Same null-safe mode check as in the new-field watcher.
                    if ("".equals(status)){
                        if (TextUtils.isEmpty(newPassword)){
                            tv_init.setVisibility(View.VISIBLE);
                            tv_action.setVisibility(View.GONE);
                        }else {
                            tv_init.setVisibility(View.GONE);
                            tv_action.setVisibility(View.VISIBLE);
                        }
                    }else {
                        if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(oldPassword) ) {
                            tv_init.setVisibility(View.GONE);
                            tv_action.setVisibility(View.VISIBLE);
                        }else {
                            tv_init.setVisibility(View.VISIBLE);
                            tv_action.setVisibility(View.GONE);
                        }
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                break;
            case R.id.tv_login_action:
                // Inputs are trimmed here but not in the watchers. A field holding only "  "
                // therefore shows the submit button, yet is treated as empty here and triggers the
                // matching toast.
                String oldPass = et_input_password03.getText().toString().trim();
                String newPass = et_input_password01.getText().toString().trim();
                password = et_input_password.getText().toString().trim();
                // The old password is required only in change mode. A null status counts as change
                // mode, so the old password is required.
                if (!"".equals(status)){
                    if (TextUtils.isEmpty(oldPass)) {
                        Toasts.show("请输入原密码");
                        return;
                    }
                }
                if (TextUtils.isEmpty(newPass)) {
                    Toasts.show("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toasts.show("重复输入密码");
                    return;
                }
                // The comparison uses the trimmed values, so "abc " and "abc" count as equal.
                if (!newPass.equals(password)) {
                    Toasts.show("密码输入不一致");
                    return;
                }
                // Change mode goes to the resetPass endpoint and set mode to setPass. Both
                // endpoints also receive the repeat value.
                if (!"".equals(status)){
                    ModfiyPassword(oldPass,newPass,password);
                }else {
                    setPassword(newPass,password);
                }



                break;

            // Masks the repeat field again. Changing the transformation method can move the
            // cursor, so it is placed back at the end of the text.
            case R.id.hide_password_old://隐藏密码
                mShowPassowrd.setVisibility(View.VISIBLE);
                mHidePassowrd.setVisibility(View.GONE);
                et_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                Editable maskedRepeat = et_input_password.getText();
                Selection.setSelection(maskedRepeat, maskedRepeat.length());
                break;
            // Shows the repeat field's text as typed, then keeps the cursor at the end.
            case R.id.show_password_old://显示密码
                mShowPassowrd.setVisibility(View.GONE);
                mHidePassowrd.setVisibility(View.VISIBLE);
                et_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                Editable shownRepeat = et_input_password.getText();
                Selection.setSelection(shownRepeat, shownRepeat.length());
                break;

            // Same masking for the new-password field.
            case R.id.hide_password_old01://隐藏密码
                mShowPassowrd01.setVisibility(View.VISIBLE);
                mHidePassowrd01.setVisibility(View.GONE);
                et_input_password01.setTransformationMethod(PasswordTransformationMethod.getInstance());
                Editable maskedNew = et_input_password01.getText();
                Selection.setSelection(maskedNew, maskedNew.length());
                break;

            case R.id.show_password_old01://显示密码
                mShowPassowrd01.setVisibility(View.GONE);
                mHidePassowrd01.setVisibility(View.VISIBLE);
                et_input_password01.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                Editable shownNew = et_input_password01.getText();
                Selection.setSelection(shownNew, shownNew.length());
                break;

            // Same masking for the old-password field.
            case R.id.hide_password_old03://隐藏密码
                mShowPassowrd03.setVisibility(View.VISIBLE);
                mHidePassowrd03.setVisibility(View.GONE);
                et_input_password03.setTransformationMethod(PasswordTransformationMethod.getInstance());
                Editable maskedOld = et_input_password03.getText();
                Selection.setSelection(maskedOld, maskedOld.length());
                break;

            case R.id.show_password_old03://显示密码
                mShowPassowrd03.setVisibility(View.GONE);
                mHidePassowrd03.setVisibility(View.VISIBLE);
                et_input_password03.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                Editable shownOld = et_input_password03.getText();
                Selection.setSelection(shownOld, shownOld.length());
                break;

            // setText("") fires the field's watcher, which hides this clear icon and the submit
            // button.
            case R.id.iv_clear:

                et_input_password01.setText("");
                break;
            case R.id.iv_clear2:

                et_input_password.setText("");
                break;
            case R.id.iv_clear03://清除文字


                et_input_password03.setText("");
                break;
        }
    }

    /**
     * Closes the screen directly rather than going through the superclass handler.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    boolean isFlag = true;

    /**
     * Posts the new password and its repeat. The response body is parsed with Gson into
     * TResultService. Status 1 shows a success toast and closes the screen; any other status shows
     * the server's msg. An empty body does nothing, so the user stays on the screen with no
     * message.
     */
    private void setPassword(String password, String repassword) {
        OkHttpUtils.post("user/setPass")
                .params("password", password)
                .params("repassword", repassword)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(t)) {
                            L.e("URL", t);
                            isFlag = true;
                            // A body that does not parse as JSON makes Gson throw inside this
                            // callback.
                            TResultService model = new Gson().fromJson(t, TResultService.class);
                            if (model.getStatus() == 1) {
                                Toasts.show("设置成功");
                                finish();
                            } else {
                                Toasts.show(model.getMsg());
                            }
                        }
                    }

                });
    }

    //修改密码
    private void ModfiyPassword(String orgpassword, String password, String repassword) {
        // Like setPassword, but also sends the old password as orgpassword for the server to
        // check.
        OkHttpUtils.post("user/resetPass")
                .params("orgpassword", orgpassword)
                .params("password", password)
                .params("repassword", repassword)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(t)) {
                            L.e("URL", t);
                            isFlag = true;
                            TResultService model = new Gson().fromJson(t, TResultService.class);
                            // For example, a body with status 1 closes the screen, while status 0
                            // keeps it open and shows the returned msg.
                            if (model.getStatus() == 1) {
                                Toasts.show("修改成功");
                                finish();
                            } else {
                                Toasts.show(model.getMsg());
                            }
                        }
                    }

                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Prevents an older instance being destroyed late from clearing the handle to a newer one
        // that is already showing.
        if (instance == this) {
            instance = null;
        }

    }

}
