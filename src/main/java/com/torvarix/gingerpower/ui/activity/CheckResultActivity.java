/*
 * Fetches and displays the anti-counterfeit query result identified by the "id" extra. onCreate
 * checks the network: with a connection it shows the loading view and calls loadData. Without one
 * it shows the no-network placeholder and a retry button whose listener repeats the same check.
 * loadData posts the id to antifake/queryResult, parses the fastjson wrapper and fills product
 * name, delivery time, result text, colour and image. It falls back to showNoData when the body or
 * its data is missing.
 */
package com.torvarix.gingerpower.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.QueryResultModel;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class CheckResultActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_result;
    /**
     * Query id taken from the "id" intent extra and posted unchanged as the "id" parameter on
     * every load, including retries.
     */
    private String id;
    private ImageView img;
    /**
     * 无数据布局与加载Loading
     */
    private RelativeLayout nodata, mLoading;
    /**
     * 空页面缺省图
     */
    private ImageView iv_no_network, iv_error;

    private TextView txtNotData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);

        tv_name = findViewById(R.id.tv_name);
        tv_date = findViewById(R.id.tv_date);
        tv_result = findViewById(R.id.tv_result);
        img = findViewById(R.id.img);

        id = getIntent().getStringExtra("id");

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // 重新加载
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(CheckResultActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    loadData();
                    // The retry button hides once a load starts and reappears only through the
                    // no-network branch or showNoData.
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    // 没有网络状态下显示重新加载按钮,其余内容隐藏
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
        // Initial load decision; after an offline start, loadData is not called until the retry
        // button is tapped while online.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            loadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            // 没有网络状态下显示重新加载按钮,其余内容隐藏
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }

    }

    private void loadData() {

        OkHttpUtils.post("antifake/queryResult").params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Loading is hidden before the body is checked, so it disappears whether
                        // the result or the error placeholder is shown.
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            if (!StringUtils.isEmpty(s)) {

                                TResultWrapper<QueryResultModel> queryResultWrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<QueryResultModel>>() {
                                });
                                // A body that parses to null or has no data counts as no data and
                                // shows the error placeholder instead of filling the views.
                                if (queryResultWrapper == null || queryResultWrapper.getData() == null) {
                                    showNoData();
                                    return;
                                }
                                tv_name.setText(queryResultWrapper.getData().getProductname());
                                tv_date.setText(queryResultWrapper.getData().getDelivery_time());
                                tv_result.setText("查询结果 :  " + queryResultWrapper.getData().getInfo());
                                // Only the exact string "red" gives the result the title-bar
                                // colour; any other value, such as "green", uses the regular text
                                // colour.
                                if (queryResultWrapper.getData().getInfocolor().equals("red")) {
                                    tv_result.setTextColor(getResources().getColor(R.color.new_title_bg));
                                } else {
                                    tv_result.setTextColor(getResources().getColor(R.color.new_text_color01));
                                }
                                // Glide binds the request to this activity, so the product image
                                // load follows its lifecycle.
                                Glide.with(CheckResultActivity.this).load(queryResultWrapper.getData().getProductimg()).into(img);

                            }
                        } else {
                            showNoData();
                        }

                    }
                });
    }

    /**
     * Shows the error image in place of the no-network one and reveals the retry button, keeping
     * whatever text txtNotData already has.
     */
    private void showNoData() {
        nodata.setVisibility(View.VISIBLE);
        iv_no_network.setVisibility(View.GONE);
        iv_error.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
    }

}
