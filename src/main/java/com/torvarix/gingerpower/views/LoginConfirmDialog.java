/*
 * Shows an agreement confirmation dialog. The body text has a bold, underlined, clickable span,
 * and the tv_action01 button dismisses the dialog. onCreate inflates the layout, wires that
 * button, widens the window, then builds the span over fixed character offsets. The back key is
 * swallowed and outside touches are ignored, so neither of these closes the dialog.
 */
package com.torvarix.gingerpower.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.annotation.RequiresApi;

import com.torvarix.gingerpower.R;

public class LoginConfirmDialog extends Dialog implements android.view.View.OnClickListener {
    YinsiDialogListener listener;
    private Activity mActivity;
    public LoginConfirmDialog(Activity aty) {
        super(aty, R.style.ShareDialog2);
        setCanceledOnTouchOutside(false);
        mActivity = aty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_confirm);
        findViewById(R.id.tv_action01).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();

            }
        });
        resize();
        TextView tv_clicktext=findViewById(R.id.tv_clicktext);
        String text = "点击同意即表示您已审慎阅读并充分理解了《青禾网络渠道授权经销协议》的全部内容，同意与远山（示例）数码服务股份集团订立本协议，自愿成为青禾品牌经销商并受本协议的约束，包括但不限于双方权利义务条款、违约责任条款及争议管辖条款内容的约束。";
        SpannableString spannableString = new SpannableString(text);
        // 末尾的条款说明加粗并可点击
        int start = 82;
        // start and end are absolute char offsets into text, so any edit to the sentence must move
        // them too. setSpan throws IndexOutOfBoundsException if end passes text.length().
        int end = 116;
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new MyClickText(mActivity), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_clicktext.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route touches to a ClickableSpan, so
        // the span would draw but never receive clicks.
        tv_clicktext.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the default selection colour flashing behind the span when
        // it is tapped.
        tv_clicktext.setHighlightColor(Color.TRANSPARENT);

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the dialog open. With setCanceledOnTouchOutside(false) from
        // the constructor, dismissal must come from the button or a direct dismiss() call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void resize() {
        // This is called from onCreate after setContentView, so the window exists. The width fills
        // the screen while the height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gravity is set before show(), so the dialog first appears at the requested edge, for example
     * Gravity.BOTTOM.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        this.show();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()){

            default:
                break;
        }
    }
    public interface YinsiDialogListener {
        void onGoHome();

        void onFinish();
    }
    public void setListenerFinsh(YinsiDialogListener lsn) {
        listener = lsn;
    }
    class MyClickText extends ClickableSpan {
        private Context context;

        public MyClickText(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
        }

        //设置文字的颜色和下划线
        @RequiresApi(api = Build.VERSION_CODES.FROYO)
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            int mode = uiModeManager.getNightMode();
            // Only MODE_NIGHT_YES gives white. Any other value, including MODE_NIGHT_AUTO, gives
            // black.
            if(mode == UiModeManager.MODE_NIGHT_YES)
                ds.setColor(Color.WHITE);
            else
                ds.setColor(Color.BLACK);
            ds.setUnderlineText(true);
        }
    }
}
