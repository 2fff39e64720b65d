/*
 * Shows the result screen after a transfer or payment and decides what each exit posts on the
 * default EventBus. The TYPE extra (default 0) picks the title, the button text and whether the
 * amount line is filled. The push extra can then relabel or hide tv_p. The title bar back arrow,
 * tv_p, tv_b and the system back key each post a StoreInfoEvent whose code depends on type, and
 * type 6 also opens MyBranchStoreActivity. type is set in onCreate after initView, so the
 * listeners read it only when clicked.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.store.branch.MyBranchStoreActivity;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class TransferSuccessActivity extends BaseActivity {

    private TextView tv_p, tv_b, tv_money;
    /**
     * Chooses the layout variant and the event codes. Only 0, 1, 2 and 6 are handled; any other
     * value leaves the layout as inflated and posts no event from the title bar or tv_p.
     */
    private int type;
    private int push;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_success);
        // initView has to run first because the branches below write to tv_p, tv_money and tv_b,
        // which it looks up.
        initView();
        TextView tv_title = findViewById(R.id.tv_title);
        type = getIntent().getIntExtra("TYPE", 0);
        if (type == 1) {
            tv_title.setText("支付成功");
            mTitleBar.setTitleText("支付成功");
            tv_p.setText("返回我的账户");
        } else if (type == 0) {
            tv_title.setText("转账成功");
            mTitleBar.setTitleText("转账成功");
            Intent intent = getIntent();
            if (intent != null) {
                // The money extra must be a numeric string; both transfer screens pass the text of
                // their amount field. A missing or non-numeric value makes Double.valueOf throw.
                tv_money.setText("转出金额: " + getResources().getString(R.string.rmb_X, Double.valueOf(intent.getStringExtra("money"))));
            }
        } else if (type == 2) {
            tv_title.setText("转账成功");
            mTitleBar.setTitleText("转账成功");
            tv_p.setText("返回我的分店");
            Intent intent = getIntent();
            if (intent != null) {
                tv_money.setText("转出金额: " + getResources().getString(R.string.rmb_X, Double.valueOf(intent.getStringExtra("money"))));
            }
        } else if (type == 6) {
            tv_title.setText("支付成功");
            mTitleBar.setTitleText("支付成功");
            tv_p.setText("返回我的分店");
            tv_b.setVisibility(View.GONE);
        }
        // This runs after the type branch, so push overrides tv_p's label. For example, type 1
        // with push 1 ends up showing the return-to-messages label.
        push = getIntent().getIntExtra("push", 0);
        if (push == 1) {
            tv_p.setText("返回我的消息");
        } else if (push == 2) {
            tv_p.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // These are the same codes as tv_p's handler except for type 1, which posts 2007
                // here but 2004 from tv_p.
                if (type == 1) {
                    EventBus.getDefault().post(new StoreInfoEvent(2007));
                } else if (type == 0) {
                    EventBus.getDefault().post(new StoreInfoEvent(2003));
                } else if (type == 2) {
                    EventBus.getDefault().post(new StoreInfoEvent(2014));
                } else if (type == 6) {
                    EventBus.getDefault().post(new StoreInfoEvent(2017));
                    Intent intent = new Intent(TransferSuccessActivity.this, MyBranchStoreActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        tv_money = findViewById(R.id.tv_money);
        tv_b = findViewById(R.id.tv_b);
        tv_b.setOnClickListener(this);

        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_p:
                if (type == 1) {
                    EventBus.getDefault().post(new StoreInfoEvent(2004));
                } else if (type == 0) {
                    EventBus.getDefault().post(new StoreInfoEvent(2003));
                } else if (type == 2) {
                    EventBus.getDefault().post(new StoreInfoEvent(2014));
                } else if (type == 6) {
                    EventBus.getDefault().post(new StoreInfoEvent(2017));
                    Intent intent = new Intent(TransferSuccessActivity.this, MyBranchStoreActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tv_b:
                if (type == 1) {
                    EventBus.getDefault().post(new StoreInfoEvent(2006));
                } else if (type == 0) {
                    EventBus.getDefault().post(new StoreInfoEvent(2005));
                } else if (type == 2) {
                    EventBus.getDefault().post(new StoreInfoEvent(2015));
                }
                // Any push value above 1 adds a second post of 2006 after the type-based one, so
                // type 1 with push 2 posts 2006 twice.
                if (push > 1) {
                    EventBus.getDefault().post(new StoreInfoEvent(2006));
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, but the posts below still run because
        // finish only schedules teardown. Type 6 posts nothing on this path, unlike the other
        // exits.
        super.onBackPressed();
        if (type == 1) {
            EventBus.getDefault().post(new StoreInfoEvent(2007));
        } else if (type == 0) {
            EventBus.getDefault().post(new StoreInfoEvent(2003));
        } else if (type == 2) {
            EventBus.getDefault().post(new StoreInfoEvent(2014));
        }
        finish();
    }
}
