/*
 * Shows the live entries of one category as a single-section list. It reads cate_id and the title
 * from the launching intent, then calls LoadData on start, on pull-to-refresh and on a tap of the
 * retry text. Each call posts cate_id to Live/liveList. A non-empty reply is parsed and shown
 * through a freshly built adapter. Errors take the same path as an empty reply, so both cases
 * share one cleanup.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.LiveAllListModel;
import com.torvarix.gingerpower.model.LiveSection;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LiveAllListActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;

    private Titlebar mTitleBar;

    private SectionedRecyclerViewAdapter sectionAdapter;

    private String cate_id;

    private TextView tv_refresh_data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_list);
        mTitleBar = findViewById(R.id.mTitleBar);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        // Read once; every later LoadData sends this same value, which is null if the extra is
        // missing.
        cate_id = getIntent().getStringExtra("cate_id");


        mTitleBar.setTitleText(getIntent().getStringExtra("title"));
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh repeats the whole load; the callback's finishRefresh is what stops the
        // indicator, whether the load succeeds or fails.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LoadData();
            }
        });
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData=findViewById(R.id.txtNotData);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        // The retry tap puts the screen back into its loading state (retry and no-data hidden,
        // spinner shown) before requesting again; the callback hides the spinner afterwards.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_refresh_data.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                LoadData();
            }
        });
        // The spinner is shown before the first request and hidden in the callback, whatever its
        // outcome.
        mLoading.setVisibility(View.VISIBLE);
        LoadData();

    }
    /**
     * Each call replaces the whole list rather than appending, so a refresh shows the server's
     * current data and nothing else.
     */
    private void LoadData() {

        PostRequest postRequest = OkHttpUtils.post("Live/liveList")
                .params("cate_id", cate_id);

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("-1-1---" + s);
                // An empty body or a failed request only ends the loading view and the refresh
                // indicator.
                mRefreshLayout.finishRefresh();
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    LiveAllListModel mModel = Gsons.Builder().fromJson(s,LiveAllListModel.class);
                    // A new adapter is built on every success, so earlier items are dropped
                    // instead of being duplicated.
                    sectionAdapter = new SectionedRecyclerViewAdapter();
                    // All entries of the reply go into one LiveSection, so the list has exactly
                    // one section.
                    sectionAdapter.addSection(new LiveSection(LiveAllListActivity.this,mModel.getData()));
                    mRecyclerView.setAdapter(sectionAdapter);

                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Passing an empty body reuses onResponse's cleanup; the isEmpty check then skips
                // parsing, and the previous adapter stays in place.
                onResponse(isFromCache, "", null, response);
            }
        });
    }
}
