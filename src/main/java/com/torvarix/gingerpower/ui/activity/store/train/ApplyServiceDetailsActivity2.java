/*
 * Shows one submitted service request, identified by the "ID" extra. onCreate and the refresh
 * button run the same check: with a network it shows the loading view and calls LoadData; without
 * one it shows the no-network state and the refresh button. LoadData posts TdService/detail and
 * parses the reply with fastjson into a TResultWrapper of ServiceRecord. Status 1 with data stores
 * serviceRecord and fills the views through FillData; null data or any other status shows the
 * error state with the refresh button. Tapping ll_kefu opens the message screen for the same id.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ImgAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.ServiceRecord;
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

/**
 * 专用客服申请详情
 */
public class ApplyServiceDetailsActivity2 extends BaseActivity {

    private Titlebar mTitleBar;
    private ServiceRecord serviceRecord;
    private GridViewNoScroll gridViewNoScroll01;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    /**
     * Read once from the intent; used both for the detail request and for the message screen.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_service_details);
        id = getIntent().getStringExtra("ID");
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Repeats the network check from onCreate, so a retry follows the same loading/no-network
        // path.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(ApplyServiceDetailsActivity2.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                    // The refresh button is hidden while a request is in flight and shown again by
                    // LoadData on failure.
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
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        // Routed through onClick below, where fast repeat taps are dropped.
        findViewById(R.id.ll_kefu).setOnClickListener(this);
        gridViewNoScroll01 = findViewById(R.id.mGridView01);
        if (NetworkUtils.isNetworkAvailable(ApplyServiceDetailsActivity2.this)) {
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
        if (StringUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.ll_kefu:
                Intent intent = new Intent(ApplyServiceDetailsActivity2.this, KefuMessageActivity.class);
                intent.putExtra("ID", id);
                // "TYPE" is passed as "4" alongside the request id.
                intent.putExtra("TYPE", "4");
                startActivity(intent);
                break;

        }

    }

    /**
     * Requires serviceRecord to be set, so it is only called from LoadData's success branch. It
     * fills the text fields and builds the image grid from each image's wex480_url. The picture
     * block and its divider are hidden when the record has no images.
     */
    private void FillData() {
        TextView tv_bianhao = findViewById(R.id.tv_bianhao);
        TextView tv_status = findViewById(R.id.tv_status);
        TextView tv_tj_time = findViewById(R.id.tv_tj_time);

        tv_bianhao.setText(serviceRecord.getProblem_str());
        tv_status.setText(serviceRecord.getContent());
        tv_tj_time.setText(serviceRecord.getCtime());
        List<String> list = new ArrayList<>();
        for (int i = 0; i < serviceRecord.getImgs().length; i++) {
            list.add(serviceRecord.getImgs()[i].getWex480_url());
        }
        ImgAdapter imgAdapter = new ImgAdapter(list, ApplyServiceDetailsActivity2.this);
        gridViewNoScroll01.setAdapter(imgAdapter);
        LinearLayout ll_pic = findViewById(R.id.ll_pic);
        View view_line = findViewById(R.id.view_line);
        // With zero images the grid would be empty, so the whole section and its line are removed.
        if (list.size() <= 0) {
            ll_pic.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
    }

    private void LoadData() {
        PostRequest postRequest = OkHttpUtils.post("TdService/detail");
        postRequest.params("id", id);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    // The loading view is hidden only once a non-empty body arrives.
                    mLoading.setVisibility(View.GONE);
                    TResultWrapper<ServiceRecord> wrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<ServiceRecord>>() {
                    });
                    if (wrapper.getStatus() == 1) {
                        if (wrapper.getData() != null) {
                            serviceRecord = wrapper.getData();
                            FillData();
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText("空值");
                            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any status other than 1 shows the server's message in the error state,
                        // with refresh available.
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(wrapper.getMsg());
                        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }
}
