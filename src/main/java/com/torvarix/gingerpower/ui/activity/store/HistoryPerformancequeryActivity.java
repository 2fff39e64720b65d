/*
 * Shows the agent's current performance standard and a list of past assessments, loaded with one
 * POST to "Agent/getHistoryAssessment" when the screen opens. The JSON reply is parsed with Gson
 * into HistoryPerformanQueryBean. Its fields fill the header texts, and its history list becomes
 * the RecyclerView's adapter. The reply also supplies the rules page URL, which the title bar's
 * right button opens in WebViewActivity.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.HistoryPerfomQueryAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.HistoryPerformanQueryBean;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.text.DecimalFormat;

import okhttp3.Request;
import okhttp3.Response;

public class HistoryPerformancequeryActivity extends BaseActivity {
    private Titlebar mTitlebar;
    private TextView tv_standard_price;
    private TextView tv_standard_date;
    private TextView tv_standard_formate;
    private TextView tv_percent;
    private RecyclerView mRecyclerView;
    private HistoryPerfomQueryAdapter mAdapter;
    private String url;
    private TextView tv_date;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_perform_query);
        mTitlebar = findViewById(R.id.mTitleBar);
        mTitlebar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                // Passes the url from the last reply; if the button is tapped before any reply has
                // arrived, the extra is null.
                Intent intent = new Intent(HistoryPerformancequeryActivity.this, WebViewActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("title", "考核规则");
               startActivity(intent);
            }
        });
        tv_standard_price = findViewById(R.id.tv_standard_price);
        tv_standard_date = findViewById(R.id.tv_standard_date);
        tv_standard_formate = findViewById(R.id.tv_standard_formate);
        tv_percent = findViewById(R.id.tv_percent);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        tv_date = findViewById(R.id.tv_date);
        // This layout manager refuses vertical scrolling, so the list itself never scrolls
        // vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);

        // The request starts only after every view has been found, because the callback writes
        // straight into those fields.
        getData();
    }

    private void getData() {
        OkHttpUtils.post("Agent/getHistoryAssessment")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("-1---" + s);
                        // An empty reply leaves the header texts unchanged and sets no adapter.
                        if (!StringUtils.isEmpty(s)) {
                            HistoryPerformanQueryBean historyPerformanQueryBean = Gsons.Builder().fromJson(s, HistoryPerformanQueryBean.class);
                            tv_standard_price.setText(historyPerformanQueryBean.getData().getAchievement_standard());
                            tv_standard_date.setText(historyPerformanQueryBean.getData().getTips());
                            tv_standard_formate.setText(historyPerformanQueryBean.getData().getAchievement());
                            // The "0.00%" pattern multiplies by 100 and keeps two decimals:
                            // "0.8567" becomes "85.67%" and "1" becomes "100.00%".
                            // Double.parseDouble throws if the field is null or not numeric.
                            DecimalFormat df = new DecimalFormat("0.00%");
                            String percent= df.format(Double.parseDouble(historyPerformanQueryBean.getData().getAchievement_percent()));
                            tv_percent.setText(percent);
                            // The assessment period from the reply is wrapped in parentheses
                            // inside the fixed label.
                            tv_date.setText("当前业绩考核标准("+historyPerformanQueryBean.getData().getAchievement_time()+")");
                            // Saved for the title bar's right button.
                            url = historyPerformanQueryBean.getData().getAchievement_rule_url();
                            // Each reply builds a new adapter with the history list, replacing any
                            // earlier one.
                            mAdapter = new HistoryPerfomQueryAdapter(R.layout.item_history_performan_, historyPerformanQueryBean.getData().getHistoryAssessmentList());
                            mRecyclerView.setAdapter(mAdapter);
                        }

                    }
                });
    }
}
