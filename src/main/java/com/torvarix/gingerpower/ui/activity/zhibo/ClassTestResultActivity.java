/*
 * Shows the outcome of a class test for one vod_id, picking the icon, the headline and which
 * panels are visible from intent extras. onCreate reads every extra before initView runs, so the
 * display branches can rely on them. Type 1 is driven by the answer_stat string and the content
 * text, and type 2 by the right and wrong counts in the serialized AnswerClassTest.DataBean. The
 * tv_p link leads to classTestResultDetailsActivity for the same vod_id. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.torvarix.gingerpower.ui.activity.zhibo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.AnswerClassTest;
import com.torvarix.gingerpower.model.ShowEditTextEvents;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassTestResultActivity extends BaseActivity {

    private TextView tv_money;
    private TextView tv_p;
    private ImageView iv_class_test;
    private TextView tv_title;
    private TextView tv_content;
    private String content;


    private String vod_id;

    private String status;
    private String show_right_answer;
    private LinearLayout ll_content;
    private AnswerClassTest.DataBean dataBean;
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_class_result);
        vod_id = getIntent().getStringExtra("vod_id");
        show_right_answer = getIntent().getStringExtra("show_right_answer");
        // getSerializable returns null when the AnswerClassTest extra is absent; dataBean is only
        // read in the type 2 branch, so type 1 callers can leave it out.
        dataBean = (AnswerClassTest.DataBean) getIntent().getExtras().getSerializable("AnswerClassTest");
        status=getIntent().getStringExtra("answer_stat");
        // Defaults to 0 when the extra is absent, in which case neither branch in initView runs
        // and the views keep their layout defaults.
        type = getIntent().getIntExtra("type", 0);
        content=getIntent().getStringExtra("content");
        // Registered before initView, so this activity is already a subscriber when initView posts
        // its ShowEditTextEvents.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {

            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        tv_money = findViewById(R.id.tv_money);
        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);
        iv_class_test = findViewById(R.id.iv_class_test);
        tv_title = findViewById(R.id.tv_title);
        TextView tv_all_count = findViewById(R.id.tv_all_count);
        TextView tv_right_count = findViewById(R.id.tv_right_count);
        TextView tv_error_count = findViewById(R.id.tv_error_count);
        ll_content = findViewById(R.id.ll_content);
        tv_content = findViewById(R.id.tv_content);
        L.e("-show-"+show_right_answer+"----2-2---"+status);
        L.e("type----" + type);

        // In type 1, show_right_answer "1" shows the details link and hides the count panel; any
        // other value does the reverse.
        if (type == 1) {

            if (show_right_answer.equals("1")) {
                tv_p.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
            } else {
                tv_p.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
            }
            // This runs after the visibility choice above, so a passed status hides ll_content and
            // shows tv_content whatever show_right_answer was. A failed status keeps that choice
            // and only swaps the icon and title, and any other non-empty status leaves the
            // layout's icon and title.
            if(!StringUtils.isEmpty(status)) {
                if (status.equals("passed")) {
                    iv_class_test.setImageResource(R.drawable.ic_pay_success);
                    tv_title.setText("恭喜您通过随堂测试");
                    tv_content.setVisibility(View.VISIBLE);
                    ll_content.setVisibility(View.GONE);
                    tv_content.setText(content);

                } else if(status.equals("failed")){
                    iv_class_test.setImageResource(R.drawable.weitongguo);
                    tv_title.setText("抱歉您没有通过");
                }
            }


        } else if (type == 2) {

            // In type 2 the count panel is visible either way; show_right_answer only decides
            // whether the details link appears.
            if (show_right_answer.equals("1")) {
                tv_p.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.VISIBLE);
            } else {
                tv_p.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
            }

            tv_right_count.setText(dataBean.getRight_answer_num());
            tv_error_count.setText(dataBean.getWrong_answer_num());
            // The counts arrive as strings, so the total is parsed and summed: right "3" and wrong
            // "1" display 4. A non-numeric count makes Integer.valueOf throw
            // NumberFormatException.
            tv_all_count.setText((Integer.valueOf(dataBean.getRight_answer_num()) + Integer.valueOf(dataBean.getWrong_answer_num()) + ""));

            // Any wrong answer means a failed result; zero wrong answers shows the pass state,
            // even when the right count is also zero.
            if (Integer.valueOf(dataBean.getWrong_answer_num()) > 0) {
                iv_class_test.setImageResource(R.drawable.weitongguo);
                tv_title.setText("抱歉您没有通过");
            } else {
                iv_class_test.setImageResource(R.drawable.ic_pay_success);
                tv_title.setText("恭喜您通过随堂测试");
            }
        }

        // Posted at the end of every initView; EventBus delivers it to each registered
        // ShowEditTextEvents subscriber, this activity's showEdit included.
        EventBus.getDefault().post(new ShowEditTextEvents(3));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // finish removes this result screen, so back navigation from the details screen does not
        // come back here.
        if (v.getId() == R.id.tv_p) {
            Intent intent = new Intent(this, classTestResultDetailsActivity.class);
            intent.putExtra("vod_id", vod_id);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void showEdit(ShowEditTextEvents event) {
        event.getShow();
    }
}
