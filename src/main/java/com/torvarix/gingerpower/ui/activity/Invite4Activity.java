/*
 * Shows a modal invitation-code dialog that sends the typed code to the server and closes when the
 * server accepts it. Touches outside the window and the back key are both ignored, so a successful
 * reply is the only path in this class that finishes the dialog. A text watcher shows or hides the
 * clear icon to match the field's content. The send button posts the code through OkHttpUtils,
 * parses the reply as a ResultBean, and toasts its message whether or not the code was accepted.
 */
package com.torvarix.gingerpower.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;

import okhttp3.Request;
import okhttp3.Response;

public class Invite4Activity extends Activity implements View.OnClickListener {


    private EditText et_num;
    private ImageView iv_clear;
    private Button btn_p;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_dialog);
        this.setFinishOnTouchOutside(false);//点击外部区域不关闭弹窗

        et_num = findViewById(R.id.et_num);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);

        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is hidden whenever the field becomes empty. This includes the
                // case where the clear icon itself sets empty text.
                if (TextUtils.isEmpty(s)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                et_num.setText("");
                break;
            case R.id.btn_p:
                send_data();
                break;
        }
    }

    private void send_data() {
        // The code is sent exactly as typed, with no local check, so an empty field is posted as
        // an empty invitation_code.
        OkHttpUtils.post("Agent/refresh").params("invitation_code", et_num.getText().toString()).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String content, Request request, @Nullable Response response) {
                // An empty reply is dropped with no toast, and the dialog stays open.
                if (StringUtils.isEmpty(content)) return;
                ResultBean resultBean = Gsons.Builder().fromJson(content, ResultBean.class);
                // A status of "1" means the code was accepted and closes the dialog. Any other
                // status shows the server's message and keeps the dialog open so the user can
                // enter a different code.
                if (resultBean.getStatus().equals("1")) {
                    Toasts.show(resultBean.getMsg());
                    Invite4Activity.this.finish();
                } else {
                    Toasts.show(resultBean.getMsg());
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super skips the default back-key handling, so the
            // back key cannot dismiss this dialog.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
