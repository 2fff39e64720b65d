package com.tencent.qcloud.xiaozhibo.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the Tencent live demo module's recording player screen (com.tencent.qcloud.xiaozhibo).
 * The video player is a renderer that is not available here: the screen shows the recording it was
 * opened for (room_title, play_url, pusher_name, file_id) as text.
 */
public class TCPlaybackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("room_title");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        addLine(root, title);
        addLine(root, "主播：" + nonNull(intent.getStringExtra("pusher_name")));
        addLine(root, "视频地址：" + nonNull(intent.getStringExtra("play_url")));
        addLine(root, "文件：" + nonNull(intent.getStringExtra("file_id")));
        addLine(root, "播放器不可用");
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (title != null) {
            setTitle(title);
        }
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
