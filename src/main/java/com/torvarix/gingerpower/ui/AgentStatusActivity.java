/*
 * Shows a centred, full-width, dialog-style prompt about the user's agent qualification, choosing
 * its message and positive-button label from the "status" extra. Both buttons finish it, and the
 * positive one first opens OpenStoreActivity. Neither a touch outside nor the back key closes it.
 */
package com.torvarix.gingerpower.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.OpenStoreActivity;

public class AgentStatusActivity extends Activity {

    private TextView tv_title;
    private TextView tv_content;
    /**
     * Raw "status" intent extra; only "-1", "-2" and "-3" change the texts, and any other value
     * leaves the layout's message and button text as they are.
     */
    private String status;
    private Button btn_p;
    private Button btn_n;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_status);
        getWindow().setGravity(Gravity.CENTER);
        resize();
        // 点击背景是否消失
        this.setFinishOnTouchOutside(false);

        tv_title = findViewById(R.id.title);
        tv_title.setText("提示");
        tv_content = findViewById(R.id.message);
        status = getIntent().getStringExtra("status");
        btn_p = findViewById(R.id.btn_p);
        btn_n = findViewById(R.id.btn_n);
        if (status.equals("-1")) {
            tv_content.setText("您的代理资格在审核中");
            btn_p.setText("查看");
        } else if (status.equals("-2")) {
            tv_content.setText("您的代理资格已被拒绝");
            btn_p.setText("查看");
        } else if (status.equals("-3")) {
            tv_content.setText("您的代理资格已通过，请完成充值");
            btn_p.setText("去充值");
        }


        btn_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Every status leads to the same OpenStoreActivity and only the button label differs; for
        // example, "-3" shows the recharge label instead of the view label.
        btn_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AgentStatusActivity.this, OpenStoreActivity.class));
                finish();
            }
        });
    }

    /**
     * Called after setContentView so the window spans the screen width while its height follows
     * the content.
     */
    private void resize() {
        Window window = getWindow();
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Back presses return false without reaching the superclass, which normally starts the back
     * handling; all other keys pass through unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
