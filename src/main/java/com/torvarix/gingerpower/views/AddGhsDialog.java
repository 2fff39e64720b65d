/*
 * A supplier-adding dialog that reads a mobile number. It rejects empty or invalid input with a
 * toast and keeps the dialog open. A number that passes goes to the callback, and the dialog then
 * closes.
 */
package com.torvarix.gingerpower.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;

/**
 * Asks for the mobile number of a supplier ("供货商" or the caller's sellName) to add. Confirm
 * checks the number and hands it to IDialogCallBack.confirm; the caller does the request.
 */
public class AddGhsDialog extends Dialog implements View.OnClickListener {

    private final String sellName;
    private EditText et_mobile;
    private IDialogCallBack callBack;

    public AddGhsDialog(@NonNull Activity context, String sellName) {
        // Takes an Activity, so the dialog window attaches to that screen.
        super(context, R.style.ShareDialog2);
        this.sellName = sellName;
    }

    public void setCallBack(IDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_ghs);
        // The window layout is set after setContentView so that the dialog spans the full screen
        // width and is centred vertically.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        TextView tv_title = findViewById(R.id.tv_title);
        // Falls back to the generic supplier label when sellName is null or empty.
        tv_title.setText("添加" + (TextUtils.isEmpty(sellName) ? "供货商" : sellName));
        et_mobile = findViewById(R.id.et_mobile);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // Trimmed, so input made only of spaces counts as empty.
            String mobile = et_mobile.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.show("请输入手机号");
                return;
            }
            // Numbers that StringUtils.isPhone rejects keep the dialog open with a toast.
            if (!StringUtils.isPhone(mobile)) {
                ToastUtils.show("请输入正确的手机号");
                return;
            }
            if (callBack != null) {
                callBack.confirm(mobile);
            }
            // Closes after a valid number even when no callback is set.
            dismiss();
        }
    }
}
