/*
 * Dialog that shows a Realname's alert text and, on confirm, starts ShiMingRenZhengActivity with
 * that object's realname_need_handhold value before closing. setData may be called before or after
 * the dialog is created. bind fills the text only once both the data and the inflated text view
 * exist, so whichever of setData and onCreate runs second shows the text.
 */
package com.torvarix.gingerpower.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.Realname;
import com.torvarix.gingerpower.ui.activity.ShiMingRenZhengActivity;

/**
 * Real-name verification prompt: shows the server's alert text; "去认证" opens
 * ShiMingRenZhengActivity with realname_need_handhold (1 also asks for the hand-held ID photo),
 * "取消" closes the prompt.
 */
public class WarningDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private Realname realname;
    private TextView tv_content;

    public WarningDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog2);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        tv_content = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        bind();
    }

    /**
     * The gravity is applied to the window before showing, e.g. Gravity.BOTTOM places the dialog
     * at the bottom of the screen.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    public void setData(Realname realname) {
        this.realname = realname;
        bind();
    }

    private void bind() {
        if (realname == null || tv_content == null) {
            return;
        }
        String alert = realname.getRealname_authentication_alert();
        // A null or empty alert falls back to the fixed prompt text.
        tv_content.setText(TextUtils.isEmpty(alert) ? "请先完成实名认证" : alert);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            Intent intent = new Intent(mContext, ShiMingRenZhengActivity.class);
            // Without data the extra is 0.
            intent.putExtra("realname_need_handhold", realname == null ? 0 : realname.getRealname_need_handhold());
            mContext.startActivity(intent);
            dismiss();
        }
    }
}
