/*
 * Shows a full-width consent dialog that outside touches and the back key cannot close. Its notice
 * text has two clickable titles that open AppStartWebViewActivity with serviceUrl or privacyUrl.
 * Each action button calls the registered YinsiDialogListener, if one is set, and then dismisses
 * the dialog. getService can overwrite both URL fields from the sys/getconf response. The spans
 * read those fields at click time, so a newer value is used on the next tap.
 */
package com.torvarix.gingerpower.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.TResultHttpService;
import com.torvarix.gingerpower.ui.activity.AppStartWebViewActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;

import okhttp3.Request;
import okhttp3.Response;

public class YinsiDialog extends Dialog implements View.OnClickListener{

	/**
	 * Null until setListenerFinsh is called; both button handlers check it, and they dismiss the
	 * dialog whether or not it is set.
	 */
	YinsiDialogListener listener;
	private Activity mActivity;

	private String serviceUrl = "https:\\/\\/api.example\\/api.php\\/sys\\/service";
	private String privacyUrl = "https:\\/\\/api.example\\/api.php\\/sys\\/privacy";

    public YinsiDialog(Activity mActivity) {
		// Together with the back-key handling in onKeyDown, this leaves the two action buttons as
		// the way to close the dialog from inside it.
		super(mActivity, R.style.ShareDialog2);
		setCanceledOnTouchOutside(false);
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yinsi);

		// tv_action01 reports onGoHome and tv_action02 reports onFinish. Each callback runs before
		// dismiss, while the dialog is still showing.
		findViewById(R.id.tv_action01).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onGoHome();
				}
				YinsiDialog.this.dismiss();
			}
		});
		findViewById(R.id.tv_action02).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onFinish();
				}
				YinsiDialog.this.dismiss();
			}
		});
        // Runs after setContentView so the window takes full width and wraps the inflated
        // content's height.
        resize();

		TextView tv_terms = findViewById(R.id.tv_clicktext);

		String content = "亲爱的示例用户：\n" +
				"我们根据最新监管要求更新了示例平台《服务条款》和《隐私政策》（点击即可查看全部条款）。请您仔细阅读《服务条款》和《隐私政策》。\n" +
				"\n" +
				"特别向您说明：\n" +
				"① 我们将在您注册示例平台账号时收集您的手机号码等信息；\n" +
				"② 我们在您浏览搜索商品时收集您的设备等信息；\n" +
				"③ 我们在您购买商品或服务时收集您的收货等信息；\n" +
				"④ 我们在您支付或提现时收集您的支付账号等信息；\n" +
				"⑤ 同时我们将根据您使用示例平台的功能，请求您开启相机、麦克风、储存权限等设备功能；\n" +
				"⑥ 具体我们收集您个人信息的内容与情形，请您阅读《隐私政策》；\n" +
				"⑦ 我们承诺将按照《隐私政策》约定使用您的个人信息，如超出您的授权范围，将重新申请取得您的授权。\n" +
				"\n" +
				"如您点击下方“同意”按钮，即表示您接受《服务条款》和《隐私政策》全部条款。\n" +
				"\n" +
				"如您不接受《服务条款》或《隐私政策》中的任一条款，请您点击“不同意”按钮，同时您将退出示例APP，我们将无法继续为您提供服务。\n" +
				"\n" +
				"感谢您的使用与支持！";
		SpannableString spannableString = new SpannableString(content);
		// Span offsets are fixed indexes into content. 26 to 32 covers the first 《服务条款》 with its
		// brackets, and 33 to 39 covers the first 《隐私政策》. Any edit to the text before or inside
		// them must shift these numbers.
		spannableString.setSpan(new MyClickText(mActivity,0), 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new MyClickText(mActivity,1), 33, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_terms.setText(spannableString);
		tv_terms.setMovementMethod(LinkMovementMethod.getInstance());    //开始响应点击事件
        tv_terms.setHighlightColor(Color.TRANSPARENT);  //设置点击后的颜色为透明，否则会一直出现高亮

	}

	private void getService() {
		// On a non-empty body, this parses it as TResultHttpService and replaces both URLs. An
		// empty body keeps the current values.
		OkHttpUtils.post("sys/getconf")
				.execute(new StringCallback() {

					@Override
					public void onResponse(boolean isFromCache, String t, Request request, Response response) {
						if (!StringUtils.isEmpty(t)) {
							L.e("URL",t);
							TResultHttpService resultUpdata = new Gson().fromJson(t, TResultHttpService.class);
							serviceUrl = resultUpdata.getData().getService();
							privacyUrl = resultUpdata.getData().getPrivacy();
						}
					}
				});
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

    public void resize(){

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gravity is set on the window before show, so the first display already uses it.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }


	@Override
	public void onClick(View v) {
		switch(v.getId()) {

		}
	}

	/**
	 * 	设置监听事件
	 */
	public void setListenerFinsh(YinsiDialogListener listenerFinsh){
		listener = listenerFinsh;
	}

	/**
	 * 	监听事件
	 *
	 */
	public interface YinsiDialogListener{
		/**
		 * 完成
		 */
		public void onFinish();

		/**
		 * 返回首页
		 */
		public void onGoHome();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * click picks the page. 0 opens the service terms with serviceUrl; any other value opens the
	 * privacy policy with privacyUrl.
	 */
	class MyClickText extends ClickableSpan {
		private Context context;
		private int click = 0;

		public MyClickText(Context context, int click) {
			this.context = context;
			this.click = click;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(mActivity.getResources().getColor(R.color.main_color));// 作用是改变此文字的颜色
			ds.setUnderlineText(false);// 设置此文字不显示下划线
		}

		@Override
		public void onClick(View widget) {
			if (click == 0){
				Intent intent = new Intent(mActivity, AppStartWebViewActivity.class);
				intent.putExtra("title","服务条款");
				intent.putExtra("URL",serviceUrl);
				mActivity.startActivity(intent);
			}else{
				Intent intent = new Intent(mActivity, AppStartWebViewActivity.class);
				intent.putExtra("title","示例隐私政策");
				intent.putExtra("URL",privacyUrl);
				mActivity.startActivity(intent);
			}
		}
	}
}
