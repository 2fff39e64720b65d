/*
 * Dialog with a RadioGroup that reports the chosen mode through VideoAduioOkListner when
 * confirmed; cancelling or tapping outside closes it without calling the listener.
 */
package com.torvarix.gingerpower.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.torvarix.gingerpower.R;

/**
 * Asks whether to go live with video (mode 0) or audio only (mode 1). Confirm passes the chosen
 * mode to VideoAduioOkListner.getType and closes; video is preselected.
 */
public class ZhiBoTypeDialog extends Dialog implements View.OnClickListener {

    public static final int MODE_VIDEO = 0;
    public static final int MODE_AUDIO = 1;

    private RadioGroup rg_type;
    private VideoAduioOkListner listener;

    public ZhiBoTypeDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zhibo_type);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        rg_type = findViewById(R.id.rg_type);
        // Set each time onCreate runs, so confirming without touching the choice reports
        // MODE_VIDEO.
        rg_type.check(R.id.rb_video);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    public void setVideoAduioOkListner(VideoAduioOkListner listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // Any checked id other than rb_audio, including -1 when nothing is checked, maps to
            // MODE_VIDEO.
            int mode = rg_type.getCheckedRadioButtonId() == R.id.rb_audio ? MODE_AUDIO : MODE_VIDEO;
            dismiss();
            // The listener runs after the dialog is dismissed; with no listener set, confirm only
            // closes the dialog.
            if (listener != null) {
                listener.getType(mode);
            }
        }
    }

    public interface VideoAduioOkListner {
        void getType(int mode);
    }
}
