/*
 * Builds two bottom-anchored AlertDialogs and hands each user action to a caller-supplied callback
 * interface. The membership dialog allows submitting only when the agreement box is checked and
 * the trimmed nickname is non-empty. The signing dialog shows a web page whose agree button
 * unlocks only after the page reports it was scrolled to the end. Both dialogs share the same
 * window setup and are shown before they are returned.
 */
package com.torvarix.gingerpower.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.NestedWebView;

public class DialogFactory {

    /**
     * 打开商家订阅会员的弹框
     */
    public static AlertDialog getBottomAddDialog(Context context, String nickname, String title, String xieyiurl, IVipDialogCallBack vipDialogCallBack) {
        AlertDialog dlgAddRes = new AlertDialog.Builder(context).create();
        dlgAddRes.setCanceledOnTouchOutside(true);
        final View dialogView = View.inflate(context, R.layout.custom_vip_dialog, null);
        CheckBox cb_agree = dialogView.findViewById(R.id.cb_agree); //协议多选
        TextView nicknameView = dialogView.findViewById(R.id.vip_nickname);//昵称

        nicknameView.setText(nickname);
        // Passes the TextView itself so the callback can write an edited nickname back into it;
        // submit later re-reads and trims that text.
        nicknameView.setOnClickListener(view -> vipDialogCallBack.showInput(nicknameView, nicknameView.getText().toString().trim()));

        // Tapping the empty area above the panel closes the dialog, matching the touch-outside
        // cancel enabled above.
        dialogView.findViewById(R.id.top_empty_view).setOnClickListener(view -> dlgAddRes.dismiss());

        //打开协议
        dialogView.findViewById(R.id.vip_xieyi).setOnClickListener(view -> vipDialogCallBack.showXieyi(title, xieyiurl));

        //开通会员
        dialogView.findViewById(R.id.vip_submit).setOnClickListener(view -> {
            // Checks run in order: with the box checked and nickname "  " trimmed to "", the
            // empty-name toast shows and the dialog stays open; openVip runs only with a non-empty
            // name.
            if (cb_agree.isChecked()) {
                if (nicknameView.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    vipDialogCallBack.openVip(nicknameView.getText().toString().trim());
                    dlgAddRes.dismiss();
                }

            } else {
                Toast.makeText(context, "请先勾选会员协议", Toast.LENGTH_SHORT).show();
            }
        });

        // The transparent background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dlgAddRes.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dlgAddRes.show();
        // Size, gravity and animation are set after show(), and the custom view is set last so it
        // replaces the AlertDialog's default content.
        dlgAddRes.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlgAddRes.getWindow().setGravity(Gravity.BOTTOM);
        dlgAddRes.getWindow().setWindowAnimations(R.style.dialog_animstyle);// 设置窗口弹出动画  
        dlgAddRes.setContentView(dialogView);

        return dlgAddRes;
    }

    /**
     * Receives the membership dialog's actions: opening the agreement page, submitting the trimmed
     * nickname and editing the nickname view.
     */
    public interface IVipDialogCallBack {
        //打开协议
        void showXieyi(String title, String url);

        //开通会员
        void openVip(String nickname);

        void cancel();

        void showInput(TextView nickname, String nicknameText);
    }

    /**
     * CA 签名弹窗
     */
    public static AlertDialog getBottomCADialog(Context context, String url, ICADialogCallBack ICADialogCallBack) {
        AlertDialog dlgAddRes = new AlertDialog.Builder(context).create();
        dlgAddRes.setCanceledOnTouchOutside(true);
        final View dialogView = View.inflate(context, R.layout.custom_ca_dialog, null);
        TextView submit = dialogView.findViewById(R.id.bt_submit); //提交按钮
        NestedWebView webView = dialogView.findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);//保存表单数据
        webSettings.setSupportZoom(true);//支持放大缩小
        webSettings.setBuiltInZoomControls(true);//显示放大缩小
        webSettings.setDisplayZoomControls(false);
        //补充设置
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webView.setInitialScale(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true); //开启DOM storage API功能
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//排版适应屏幕
        webSettings.setSupportMultipleWindows(true); //设置是否需要多窗口
        // The mixed-content setter exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Any scroll disables the button, and the gray style and prompt text are reapplied only if
        // it was enabled. When NestedWebView reports the page end, the button re-enables in green,
        // so scrolling back up locks it again.
        webView.setOnScrollChangeListener(new NestedWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (submit.isEnabled()) {
                    submit.setBackgroundResource(R.drawable.shape_ca_gray_radius);
                    submit.setText("请上滑看完本条款再同意");
                }
                submit.setEnabled(false);
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                submit.setEnabled(true);
                submit.setBackgroundResource(R.drawable.shape_ca_green_radius);
                submit.setText("同意本协议");
            }
        });

        webView.loadUrl(url);

        dialogView.findViewById(R.id.top_empty_view).setOnClickListener(view -> dlgAddRes.dismiss());

        // The dialog closes first; agree then runs only if a callback was supplied.
        submit.setOnClickListener(view -> {
            dlgAddRes.dismiss();
            if (ICADialogCallBack != null) {
                ICADialogCallBack.agree();
            }
        });

        dlgAddRes.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dlgAddRes.show();
        // Unlike the membership dialog, this window fills the full height so the terms page has
        // room to scroll.
        dlgAddRes.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dlgAddRes.getWindow().setGravity(Gravity.BOTTOM);
        dlgAddRes.getWindow().setWindowAnimations(R.style.dialog_animstyle);// 设置窗口弹出动画  
        dlgAddRes.setContentView(dialogView);

        return dlgAddRes;
    }

    /**
     * Receives the signing dialog's result; agree fires only from an enabled submit button.
     */
    public interface ICADialogCallBack {

        void agree();

        void cancel();
    }
}
