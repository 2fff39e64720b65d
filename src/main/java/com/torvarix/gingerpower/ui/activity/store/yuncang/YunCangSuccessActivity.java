package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

/**
 * Shown after profit has been turned into goods money (cloud or own warehouse). The "money" extra
 * is the amount as the user typed it. Closing returns to the transfer screen, which reloads its
 * balances in onStart.
 */
public class YunCangSuccessActivity extends BaseActivity {

    private TextView tv_money;
    private TextView tv_p;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuncang_success);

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

        String money = getIntent().getStringExtra("money");
        tv_money.setText("转入金额: " + formatMoney(money));
    }

    /**
     * A number is shown through R.string.rmb_X; text that is not a number is shown as it came.
     */
    private String formatMoney(String money) {
        if (StringUtils.isEmpty(money)) {
            return "";
        }
        try {
            return getResources().getString(R.string.rmb_X, Double.valueOf(money));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_p) {
            finish();
        }
    }
}
