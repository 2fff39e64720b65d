/*
 * Shows the passed title and a fixed note instead of the real SDK's customer-service chat; the
 * source extra is put in by Unicorn but never read here.
 */
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Qiyu customer-service SDK's chat screen: shows the title it was opened with and
 * that the service is not available here.
 */
public class ServiceMessageActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        root.addView(titleView);
        TextView note = new TextView(this);
        note.setText("客服服务不可用");
        root.addView(note);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (title != null) {
            setTitle(title);
        }
    }
}
