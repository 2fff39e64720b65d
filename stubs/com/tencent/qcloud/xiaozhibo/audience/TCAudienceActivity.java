package com.tencent.qcloud.xiaozhibo.audience;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the Tencent live demo module's viewer screen (com.tencent.qcloud.xiaozhibo). The live
 * player is a renderer that is not available here: the screen shows the room it was opened for
 * (room_title, play_url, pusher_name, member_count, group_id) as text.
 */
public class TCAudienceActivity extends Activity {

    private static TCAudienceActivity instance;

    /** The viewer screen on display, or null. */
    public static TCAudienceActivity getInstance() {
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
        addLine(root, "主播：" + nonNull(intent.getStringExtra("pusher_name")));
        addLine(root, "观看人数：" + nonNull(intent.getStringExtra("member_count")));
        addLine(root, "直播地址：" + nonNull(intent.getStringExtra("play_url")));
        addLine(root, "群组：" + nonNull(intent.getStringExtra("group_id")));
        addLine(root, "播放器不可用");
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
