package com.netease.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the NetEase IM UI kit's contact selector. The in-memory IM has no friend list, so the
 * screen shows the option's title and that there is no one to pick; leaving it answers
 * RESULT_CANCELED.
 */
public class ContactSelectActivity extends Activity {

    public static final String EXTRA_DATA = "EXTRA_DATA";

    /** What the selector is asked for. */
    public static class Option implements Serializable {

        /** Screen title. */
        public String title = "选择联系人";

        /** Several contacts may be picked. */
        public boolean multi = true;

        /** At most this many may be picked. */
        public int maxSelectNum = Integer.MAX_VALUE;

        /** Shown when more are picked. */
        public String maxSelectedTip;

        /** Accounts shown as picked already (e.g. current team members). */
        public ArrayList<String> alreadySelectedAccounts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Option option = (Option) getIntent().getSerializableExtra(EXTRA_DATA);
        if (option == null) {
            option = new Option();
        }
        setResult(RESULT_CANCELED);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(option.title);
        root.addView(title);
        TextView empty = new TextView(this);
        empty.setText("暂无联系人");
        root.addView(empty);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle(option.title);
    }
}
