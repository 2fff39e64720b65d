/*
 * Lets the user set a new password from two input fields and submits it to the server's
 * Login/resetPass endpoint. onCreate reads the mobile number, verify id and area code from the
 * launching Intent, then loadViews wires the fields, masking toggles and clear icons, with this
 * class as the click listener. Two TextWatchers keep the submit action visible only while both
 * fields hold text. onClick checks the trimmed values and hands them to login, whose callback
 * closes the screen when the response status is 1. A static instance reference is set in onCreate
 * and cleared in onDestroy.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.TResultService;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;

import okhttp3.Request;
import okhttp3.Response;

public class SettingPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * tv_init is shown while either field is empty, and tv_action, the submit control, is shown
	 * while both hold text; the two watchers always set them to opposite visibilities.
	 */
	private TextView tv_action, tv_init;

	private Intent intent;
	/**
	 * moblie and verify_id come from the launching Intent in onCreate and are sent unchanged as
	 * the mobile and verify_id parameters of the reset request.
	 */
	private String moblie;
	/**
	 * Holds the trimmed repeat-field text from the last submit click that reached the checks.
	 */
	private String password;
	private String verify_id;
	/**
	 * et_input_password01 takes the new password and et_input_password takes the repeat; iv_clear
	 * empties the first field and iv_clear2 empties the second.
	 */
	private EditText et_input_password, et_input_password01;
	private ImageView iv_clear, iv_clear2;
	private static SettingPasswordActivity instance = null;
	/**
	 * The Passowrd pair masks or reveals et_input_password and the Passowrd01 pair does the same
	 * for et_input_password01; a click hides the tapped icon and shows its partner.
	 */
	private ImageView mShowPassowrd, mHidePassowrd, mShowPassowrd01, mHidePassowrd01;
	/**
	 * Starts as "86", but onCreate replaces it with the areaCode extra before any request is made.
	 */
	private String p_code = "86";

	/**
	 * Returns the instance last stored in onCreate, or null if none has been created yet.
	 * onDestroy here resets it to null when it still refers to the destroyed instance.
	 */
	public static SettingPasswordActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_password);
		mImmersionBar.statusBarDarkFont(true).statusBarColor(R.color.white).init();
		// Stored before the views load, so getInstance returns this screen from here until
		// onDestroy.
		instance = this;
		moblie = getIntent().getStringExtra("moblie");
		verify_id = getIntent().getStringExtra("verify_id");
		p_code = getIntent().getStringExtra("areaCode");
		loadViews();
	}

	/**
	 * 初始化View
	 */

	private void loadViews() {
		TextView mTitleLeftColumn = findViewById(R.id.titleLeft);
		mTitleLeftColumn.setOnClickListener(this);
		et_input_password01 = findViewById(R.id.et_input_password01);
		et_input_password = findViewById(R.id.et_input_password);
		tv_action = this.findViewById(R.id.tv_login_action);
		tv_init = this.findViewById(R.id.tv_init);
		tv_action.setOnClickListener(this);
		mShowPassowrd = this.findViewById(R.id.show_password_old);
		mHidePassowrd = this.findViewById(R.id.hide_password_old);
		mShowPassowrd.setOnClickListener(this);
		mHidePassowrd.setOnClickListener(this);
		mShowPassowrd01 = this.findViewById(R.id.show_password_old01);
		mHidePassowrd01 = this.findViewById(R.id.hide_password_old01);
		mShowPassowrd01.setOnClickListener(this);
		mHidePassowrd01.setOnClickListener(this);

		iv_clear = findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(this);
		iv_clear2 = findViewById(R.id.iv_clear2);
		iv_clear2.setOnClickListener(this);


		// Watcher on the new-password field. When the field empties, its clear icon and the submit
		// action hide; otherwise the clear icon shows, and the submit action appears only if the
		// repeat field also has text. For example, typing "a" here while the repeat field is blank
		// leaves tv_init visible.
		et_input_password01.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				if(TextUtils.isEmpty(charSequence)){
					tv_init.setVisibility(View.VISIBLE);
					tv_action.setVisibility(View.GONE);
					iv_clear.setVisibility(View.GONE);
				}else{
					iv_clear.setVisibility(View.VISIBLE);

					String repeatPassword = et_input_password.getText().toString();
					if(TextUtils.isEmpty(repeatPassword)){
						tv_init.setVisibility(View.VISIBLE);
						tv_action.setVisibility(View.GONE);
					}else{
						tv_init.setVisibility(View.GONE);
						tv_action.setVisibility(View.VISIBLE);
					}
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});


		// Mirrors the watcher above for the repeat field, so the submit state stays correct
		// whichever field is edited last.
		et_input_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				if(TextUtils.isEmpty(charSequence)){
					tv_init.setVisibility(View.VISIBLE);
					tv_action.setVisibility(View.GONE);
					iv_clear2.setVisibility(View.GONE);
				}else {
					iv_clear2.setVisibility(View.VISIBLE);

					String newPassword = et_input_password01.getText().toString();
					if(TextUtils.isEmpty(newPassword)){
						tv_init.setVisibility(View.VISIBLE);
						tv_action.setVisibility(View.GONE);
					}else{
						tv_init.setVisibility(View.GONE);
						tv_action.setVisibility(View.VISIBLE);
					}

				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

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
			case R.id.show_password_old:
				mShowPassowrd.setVisibility(View.GONE);
				mHidePassowrd.setVisibility(View.VISIBLE);
				et_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				// Moves the cursor to the end of the text after the display switch, so typing
				// carries on after the last character; the three cases below do the same for the
				// other state and field.
				Editable shownRepeat = et_input_password.getText();
				Selection.setSelection(shownRepeat, shownRepeat.length());
				break;
			case R.id.hide_password_old:
				mShowPassowrd.setVisibility(View.VISIBLE);
				mHidePassowrd.setVisibility(View.GONE);
				et_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				Editable maskedRepeat = et_input_password.getText();
				Selection.setSelection(maskedRepeat, maskedRepeat.length());
				break;
			case R.id.show_password_old01:
				mShowPassowrd01.setVisibility(View.GONE);
				mHidePassowrd01.setVisibility(View.VISIBLE);
				et_input_password01.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				Editable shownNew = et_input_password01.getText();
				Selection.setSelection(shownNew, shownNew.length());
				break;
			case R.id.hide_password_old01:
				mShowPassowrd01.setVisibility(View.VISIBLE);
				mHidePassowrd01.setVisibility(View.GONE);
				et_input_password01.setTransformationMethod(PasswordTransformationMethod.getInstance());
				Editable maskedNew = et_input_password01.getText();
				Selection.setSelection(maskedNew, maskedNew.length());
				break;
			case R.id.iv_clear:
				// Setting empty text fires this field's watcher, which hides this clear icon and
				// the submit action.
				et_input_password01.setText("");
				break;
			case R.id.iv_clear2:
				et_input_password.setText("");
				break;
			case R.id.titleLeft:
				finish();
				break;
			case R.id.tv_login_action:
				// Both values are trimmed before the checks, so surrounding spaces are ignored:
				// "abc1 " and "abc1" count as equal, and "abc1" is what gets sent. Each failed
				// check shows its message through Toasts.show and returns without sending a
				// request.
				String newPassword = et_input_password01.getText().toString().trim();
				password = et_input_password.getText().toString().trim();
				if (TextUtils.isEmpty(newPassword)) {
					Toasts.show("请输入新密码");
					return;
				}
				if (TextUtils.isEmpty(password)) {
					Toasts.show("重复输入密码");
					return;
				}
				if (!newPassword.equals(password)) {
					Toasts.show("密码输入不一致");
					return;
				}
				// Both values are equal by this point, so the same string goes out as both
				// password and repassword.
				login(newPassword,password);
				break;
		}
	}


	@Override
	public void onBackPressed() {
		// Back behaves like the title's left control and simply closes the screen.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	boolean isFlag = true;
	// 重置密码接口
	private void login(String newPassword,String repeatPassword) {
		// Posts the mobile number, both password values, verify_id and areaCode. In the callback
		// an empty result does nothing. Otherwise the JSON is parsed into TResultService: status 1
		// shows a success message and closes the screen, and any other status shows the server's
		// msg text.
		OkHttpUtils.post("Login/resetPass")
				.params("mobile", moblie)
				.params("password",newPassword)
				.params("repassword",repeatPassword)
				.params("verify_id",verify_id)
				.params("areaCode",p_code)
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {

						if (!StringUtils.isEmpty(result)) {
							L.e("URL",result);
							isFlag = true;
							TResultService resultService = new Gson().fromJson(result, TResultService.class);
							if (resultService.getStatus() == 1) {
								Toasts.show("设置成功");
								finish();
							} else {
								Toasts.show(resultService.getMsg());
							}
						}
					}
				});
	}



	@Override
	protected void onDestroy() {
		// The identity check stops a destroyed screen from clearing the static field when a newer
		// instance has already replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}


}
