/*
 * Builds a loading indicator from the loading_dialog layout and shows it. The dialog is returned
 * already on screen, so the caller only needs to keep the reference and dismiss it when the work
 * ends.
 */
package com.torvarix.gingerpower.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

public class LoadingDialog {

    /**
     * Each call creates and shows a new dialog. Calling twice without dismissing the first leaves
     * two dialogs stacked.
     */
    public static AlertDialog getDialog(Context context, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        View contentView = View.inflate(context, R.layout.loading_dialog,null);
        TextView mDes = contentView.findViewById(R.id.loading_dialog_des);
        // A null or empty msg falls back to the fixed default text, so the label never shows
        // blank.
        if (!TextUtils.isEmpty(msg)){
            mDes.setText(msg);
        }else{
            mDes.setText("正在加载");
        }
        // Back dismisses the dialog and consumes the key. Any other key returns false and keeps
        // its normal handling, and outside touches do nothing.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键直接关闭
                    dialog.dismiss();
                    return true;
                } else
                    return false;
            }
        });
        Window window = dialog.getWindow();
        // The transparent window background removes the default dialog frame, so only the inflated
        // layout is visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // show() runs before setLayout and setContentView, so the wrap-content size and custom
        // content are applied after the AlertDialog has set up its own window. If they were set
        // earlier, that setup could override them.
        dialog.show();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog);
        dialog.setContentView(contentView);
        return dialog;
    }
}
