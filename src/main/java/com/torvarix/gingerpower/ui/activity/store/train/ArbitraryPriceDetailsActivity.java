/*
 * Shows one record, fetched by the id that arrives in the "ID" intent extra. After a network
 * check, the id is posted to "Arbitrary/detail" and the reply is parsed into a TResultWrapper of
 * ArbitraryList. On status 1 with data, the record is stored and FillData copies it into text
 * views and two image grids. Any other outcome shows the shared no-data panel with a message and a
 * retry button, and that retry button repeats the same check-then-load branch that onCreate runs.
 * Tapping the contact area opens KefuMessageActivity for the same id.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ImgAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.ArbitraryList;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class ArbitraryPriceDetailsActivity extends BaseActivity {
    /**
     * Read once in onCreate and used twice: posted as the "id" parameter of the detail request and
     * forwarded as the "ID" extra to the message screen. It is null when the launching intent
     * carried no extra.
     */
    private String id;
    private Titlebar mTitleBar;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    /**
     * Set only just before FillData is called, and only after the response data was checked for
     * null, so FillData can read it without its own check.
     */
    private ArbitraryList arbitraryList;
    private GridViewNoScroll gridViewNoScroll01, gridViewNoScroll02;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arbitrary_price_details);
        id = getIntent().getStringExtra("ID");
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Retry repeats the initial load branch below. With a network, it shows the loading view
        // and hides both the panel and this button before requesting; without one, it shows the
        // no-network icon and text again.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(ArbitraryPriceDetailsActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
        mTitleBar = findViewById(R.id.mTitleBar);
        // The left title bar action closes this screen.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        // Routed to this activity's own onClick override, which matches the view id.
        findViewById(R.id.ll_kefu).setOnClickListener(this);
        gridViewNoScroll01 = findViewById(R.id.mGridView01);
        gridViewNoScroll02 = findViewById(R.id.mGridView02);
        // First load. It takes the same two branches as the retry listener, so the panel state
        // after onCreate matches what a retry would produce.
        if (NetworkUtils.isNetworkAvailable(ArbitraryPriceDetailsActivity.this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When StringUtils.isFastClick() reports true the click is dropped, before any id is
        // matched.
        if (StringUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_kefu) {
            // TYPE is fixed at "1" here; the id is whatever this screen was opened with.
            Intent intent = new Intent(ArbitraryPriceDetailsActivity.this, KefuMessageActivity.class);
            intent.putExtra("ID", id);
            intent.putExtra("TYPE", "1");
            startActivity(intent);
        }
    }

    /**
     * Requires arbitraryList to be set. The name line joins the agent's name and wechat with a
     * slash, giving "A/B" for name "A" and wechat "B". The two image arrays are turned into URL
     * lists in their array order, one adapter per grid; an empty array gives an empty grid.
     */
    private void FillData() {
        TextView tv_bianhao = findViewById(R.id.tv_bianhao);
        TextView tv_status = findViewById(R.id.tv_status);
        TextView tv_tj_time = findViewById(R.id.tv_tj_time);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_phone = findViewById(R.id.tv_phone);
        TextView tv_beizhu = findViewById(R.id.tv_beizhu);
        tv_bianhao.setText(arbitraryList.getId());
        tv_status.setText(arbitraryList.getStatustr());
        tv_tj_time.setText(arbitraryList.getCtime());
        tv_name.setText(arbitraryList.getAgentInfo().getName() + "/" + arbitraryList.getAgentInfo().getWechat());
        tv_phone.setText(arbitraryList.getAgentInfo().getMobile());
        tv_beizhu.setText(arbitraryList.getContent());
        List<String> barcodeUrls = new ArrayList<String>();
        List<String> tradeUrls = new ArrayList<String>();
        for (int i = 0; i < arbitraryList.getBarcodeimgs().length; i++) {
            barcodeUrls.add(arbitraryList.getBarcodeimgs()[i].getUrl());
        }
        for (int i = 0; i < arbitraryList.getTradeimgs().length; i++) {
            tradeUrls.add(arbitraryList.getTradeimgs()[i].getUrl());
        }
        ImgAdapter barcodeAdapter = new ImgAdapter(barcodeUrls, this);
        ImgAdapter tradeAdapter = new ImgAdapter(tradeUrls, this);
        gridViewNoScroll01.setAdapter(barcodeAdapter);
        gridViewNoScroll02.setAdapter(tradeAdapter);
    }

    private void LoadData() {
        OkHttpUtils.post("Arbitrary/detail")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        // Only non-empty bodies are handled, and the loading view is hidden only
                        // on this path.
                        if (!StringUtils.isEmpty(t)) {
                            L.e("URL", t);
                            mLoading.setVisibility(View.GONE);
                            TResultWrapper<ArbitraryList> result = JSON.parseObject(t, new TypeReference<TResultWrapper<ArbitraryList>>() {
                            });
                            // Status 1 with data is success. Status 1 without data shows the error
                            // icon with fixed text, and any other status shows the server's msg.
                            // Both failure paths bring back the retry button.
                            if (result.getStatus() == 1) {
                                if (result.getData() != null) {
                                    arbitraryList = result.getData();
                                    FillData();
                                } else {
                                    nodata.setVisibility(View.VISIBLE);
                                    iv_no_network.setVisibility(View.GONE);
                                    iv_error.setVisibility(View.VISIBLE);
                                    txtNotData.setText("空值");
                                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                                }
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                txtNotData.setText(result.getMsg());
                                findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }
}
