/*
 * Shows the outcome of an in-class test from the launching intent's extras. The status extra picks
 * a pass or fail message and icon, and the content extra fills or hides the text view. Tapping the
 * OK button opens classTestResultDetailsActivity for the same vod_id.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.activity.zhibo.classTestResultDetailsActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

public class LiveClassTestResulActivity extends BaseActivity {

    private ImageView img;

    private Titlebar mTitleBar;

    private TextView tv_anwser_status;
    private TextView tv_content;
    private TextView tv_ok;

    private String status;
    private String content;
    private String vod_id;
    private String show_right_answer;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classtest_result);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        tv_anwser_status = findViewById(R.id.tv_answer_status);
        tv_content = findViewById(R.id.tv_content);
        img = findViewById(R.id.img);

        tv_ok = findViewById(R.id.tv_ok);
        // The activity itself is the listener; onClick dispatches on the view id.
        tv_ok.setOnClickListener(this);

        Intent mIntent = getIntent();
        if (mIntent != null) {
            content = mIntent.getStringExtra("content");
            show_right_answer = mIntent.getStringExtra("show_right_answer");
            vod_id = mIntent.getStringExtra("vod_id");
            status = mIntent.getStringExtra("answer_stat");
        }
        // Null or empty content hides the text view instead of showing a blank one.
        if (!StringUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        // The answer_stat extra must be present, because status is dereferenced here. Any value
        // other than "passed" or "failed" leaves the text and image as the layout defines them.
        if (status.equals("passed")) {
            tv_anwser_status.setText("恭喜您通过随堂测试");
            img.setImageResource(R.drawable.ic_live_anwser_ok_big);
        } else if (status.equals("failed")) {
            img.setImageResource(R.drawable.ic_live_anwser_x_big);
            tv_anwser_status.setText("抱歉您没有通过");
        }




    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.tv_ok:
                // Only vod_id is forwarded; the other extras stay in this activity.
                Intent mIntent = new Intent(LiveClassTestResulActivity.this,classTestResultDetailsActivity.class);
                mIntent.putExtra("vod_id",vod_id);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }
}
