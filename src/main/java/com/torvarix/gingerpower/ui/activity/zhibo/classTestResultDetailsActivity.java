/*
 * Loads the answers once in onCreate and again on each tap of the refresh view. startLoad checks
 * the network first and only then lets LoadData post vod_id. The request callback either fills the
 * adapter or switches the empty-state views that onCreate binds (nodata, iv_no_network, iv_error,
 * txtNotData) to one of three messages: offline, no records, or load failed. mLoading is shown
 * while a request runs and hidden in every callback branch.
 */
package com.torvarix.gingerpower.ui.activity.zhibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ClassTestDetailsAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.ClassTestModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The answers of a class test ("vod_id"): each question with the option picked, the right one and
 * its explanation, from Live/seeRightAnswer.
 */
public class classTestResultDetailsActivity extends BaseActivity {

    private String vod_id;
    private ClassTestDetailsAdapter mAdapter;
    /**
     * Starts empty so the adapter has a list before the first load. A successful load replaces it
     * with a new list rather than adding to it.
     */
    private List<ClassTestModel.DataBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_test_result_details);
        // A missing extra leaves this null, and it is posted as it is.
        vod_id = getIntent().getStringExtra("vod_id");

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
        // This view is only made visible in the offline and failed states. A tap runs the network
        // check again before any request.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad();
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ClassTestDetailsAdapter(R.layout.class_test_details_item, mList, this);
        mRecyclerView.setAdapter(mAdapter);
        startLoad();
    }

    private void startLoad() {
        // When offline, no request is made. The no-network image and message stay until a tap
        // finds a network.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            // Hidden once a request starts. Only the error callback shows it again, so the "no
            // records" state offers no retry.
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    private void LoadData() {
        OkHttpUtils.post("Live/seeRightAnswer")
                .params("vod_id", vod_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        mLoading.setVisibility(View.GONE);
                        // An empty body hides the spinner but leaves the list and empty-state
                        // views as they were.
                        if (StringUtils.isEmpty(s)) {
                            return;
                        }
                        L.e("URL", s);
                        ClassTestModel model = Gsons.Builder().fromJson(s, ClassTestModel.class);
                        // Only status 1 with at least one entry counts as data. A status of 1 with
                        // an empty array shows "no records", the same as any other status.
                        if (model.getStatus() == 1 && model.getData() != null && model.getData().length > 0) {
                            // Arrays.asList is fixed-size, so it is wrapped in an ArrayList before
                            // the adapter takes it.
                            mList = new ArrayList<>(Arrays.asList(model.getData()));
                            mAdapter.setNewData(mList);
                            nodata.setVisibility(View.GONE);
                        } else {
                            // Clears rows left from an earlier load so old answers do not stay
                            // beside the message.
                            mAdapter.setNewData(new ArrayList<ClassTestModel.DataBean>());
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText("暂无答题记录");
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // A failed request shows the error image and the retry prompt, and brings
                        // back the refresh view hidden in startLoad.
                        mLoading.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText("加载失败，点击重试~");
                        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    }
                });
    }
}
