/*
 * Shows a query result that was passed in rather than fetched. onCreate reads the serializable
 * "QueryResultModel" extra and hands it to Info, which fills product name, delivery time, result
 * text and colour, and the product image. It reuses the activity_check_result layout, so the
 * loading and no-data views exist but Info leaves them untouched. loadData holds a
 * request-and-fill route for the same views.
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
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class CheckResultActivity2 extends BaseActivity {

    private Titlebar mTitleBar;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_result;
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
        // When the bundle lacks that key, getSerializable returns null and Info leaves the
        // layout's default content.
        Bundle bundle = getIntent().getExtras();
        // The cast expects a QueryResultModel, the same model type that loadData unwraps from
        // TResultWrapper.
        QueryResultModel data = (QueryResultModel) bundle.getSerializable("QueryResultModel");
        Info(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null model changes nothing. The colour rule matches loadData: only "red" selects the
     * title-bar colour, and a value such as "green" uses the regular text colour.
     */
    public void Info(QueryResultModel data) {
        if (data != null) {
            tv_name.setText(data.getProductname());
            tv_date.setText(data.getDelivery_time());
            // The info is prefixed with the query-result label and a colon, so info "OK" shows
            // "查询结果 :  OK".
            tv_result.setText("查询结果 :  " + data.getInfo());
            if (data.getInfocolor().equals("red")) {
                tv_result.setTextColor(getResources().getColor(R.color.new_title_bg));
            } else {
                tv_result.setTextColor(getResources().getColor(R.color.new_text_color01));
            }
            Glide.with(CheckResultActivity2.this).load(data.getProductimg()).into(img);
        }

    }

    /**
     * Posts id to antifake/queryResult and hides the loading view when a response arrives. When
     * the body is non-empty it fills the same views as Info from the parsed wrapper's data.
     */
    private void loadData() {

        OkHttpUtils.post("antifake/queryResult").params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Loading is hidden first, so it disappears for empty and non-empty bodies
                        // alike.
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            if (!StringUtils.isEmpty(s)) {

                                TResultWrapper<QueryResultModel> queryResultWrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<QueryResultModel>>() {
                                });
                                tv_name.setText(queryResultWrapper.getData().getProductname());
                                tv_date.setText(queryResultWrapper.getData().getDelivery_time());
                                tv_result.setText("查询结果 :  " + queryResultWrapper.getData().getInfo());
                                if (queryResultWrapper.getData().getInfocolor().equals("red")) {
                                    tv_result.setTextColor(getResources().getColor(R.color.new_title_bg));
                                } else {
                                    tv_result.setTextColor(getResources().getColor(R.color.new_text_color01));
                                }
                                // Glide ties the image request to this activity's lifecycle.
                                Glide.with(CheckResultActivity2.this).load(queryResultWrapper.getData().getProductimg()).into(img);

                            }
                        }

                    }
                });
    }

}
