package com.tencent.qcloud.xiaozhibo.anchor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the Tencent live demo module's broadcasting screen (com.tencent.qcloud.xiaozhibo).
 * The camera and the stream pusher are a device and an engine that are not available here: the
 * screen shows what it was opened with (room_title, user_nick, cover_pic, user_location) as text
 * and sends nothing.
 */
public class TCCameraAnchorActivity extends Activity {

    private static TCCameraAnchorActivity instance;

    /** The broadcasting screen on display, or null. */
    public static TCCameraAnchorActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Intent intent = getIntent();
        String title = intent.getStringExtra("room_title");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        addLine(root, title);
        addLine(root, "主播：" + nonNull(intent.getStringExtra("user_nick")));
        addLine(root, "封面：" + nonNull(intent.getStringExtra("cover_pic")));
        addLine(root, "位置：" + nonNull(intent.getStringExtra("user_location")));
        addLine(root, "允许发言：" + (intent.getBooleanExtra("isAllow", true) ? "是" : "否"));
        addLine(root, "摄像头推流不可用");
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void addLine(LinearLayout root, String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        root.addView(tv);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
