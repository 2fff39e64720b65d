/*
 * Shows the message passed in the "words" extra and offers two actions. One is sharing, using the
 * share_url, title, img and desc extras read in onCreate; the other is opening MySongliActivity.
 * Both panels use this activity as their click listener, and onClick dispatches by view id.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.views.ShareDialog;
import com.torvarix.gingerpower.views.Titlebar;

public class GiftResultActivity extends BaseActivity{
    private String img;
    private String share_url;
    private TextView tv_tip;
    private LinearLayout ll_n;
    private String title;
    private String desc;
    private LinearLayout ll_p;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_result);

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

        });

        ll_p = findViewById(R.id.ll_p);
        ll_p.setOnClickListener(this);

        ll_n = findViewById(R.id.ll_n);
        ll_n.setOnClickListener(this);

        tv_tip = findViewById(R.id.tv_tip);

        share_url =getIntent().getStringExtra("share_url");
        title =getIntent().getStringExtra("title");
        img =getIntent().getStringExtra("img");
        desc =getIntent().getStringExtra("desc");
        tv_tip.setText(getIntent().getStringExtra("words"));

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, then the two panels are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_p:
                // The share sheet opens from the bottom with the extras stored in onCreate; any
                // missing extra is null.
                ShareDialog dialog = new ShareDialog(this);
                dialog.setTitle(title);
                dialog.setContent(desc);
                dialog.setImg_url(img);
                dialog.setLink_Str(share_url);
                dialog.show(Gravity.BOTTOM);
                break;
            case R.id.ll_n:
                // finish() after starting MySongliActivity removes this screen, so back does not
                // return to it.
                startActivity(new Intent(this,MySongliActivity.class));
                finish();
                break;
        }
    }
}
