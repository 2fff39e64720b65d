/*
 * Shows a list of entries fetched from the sys/aboutGinger endpoint and opens a tapped entry's URL
 * in WebViewActivity. onCreate sets up the title bar and list through initView and looks up the
 * loading and empty-state views. It then loads data only when NetworkUtils reports a network;
 * otherwise it shows the empty panel with the no-network icon and a retry control. The retry
 * control repeats the same check-then-load step, and LoadData builds a new adapter from each
 * non-empty response.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.AboutJiangliAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AboutGingerModel;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class AboutJiangliActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private AboutJiangliAdapter mAboutAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private Titlebar mTitleBar;
    /**
     * Last parsed response; its getData list backs the adapter.
     */
    private AboutGingerModel data;
    /**
     * Loading overlay, shown before each request and hidden when that request's callback runs.
     */
    private RelativeLayout mLoading;
    /**
     * Empty-state panel; in this class it is shown only when there is no network, together with
     * iv_no_network and the retry control.
     */
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_jiangli);
        initView();
        // These lookups must come before the network branch below, because both the offline branch
        // and LoadData's callback use these views.
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branch as at the end of onCreate. With a network it shows the loading view,
                // hides the empty panel and the retry control, and requests data; without one it
                // shows the panel, the no-network icon and the offline message.
                if (NetworkUtils.isNetworkAvailable(AboutJiangliActivity.this)) {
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
        if (NetworkUtils.isNetworkAvailable(this)) {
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

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        // Pull-to-refresh and load-more are both off, so in this class a reload happens only
        // through the retry control.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void LoadData() {
        OkHttpUtils.post("sys/aboutGinger").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                // The loading view is hidden first, even when the result is empty. In that case no
                // adapter is set and the empty panel stays hidden, so the list area is left blank.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(result)) {
                    L.e("URL", result);
                    // Each non-empty response replaces the adapter and its click listener rather
                    // than updating the old adapter.
                    data = Gsons.Builder().fromJson(result, AboutGingerModel.class);
                    mAboutAdapter = new AboutJiangliAdapter(R.layout.item_about_record, data.getData());
                    mRecyclerView.setAdapter(mAboutAdapter);
                    mAboutAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Returns without opening anything when StringUtils.isFastClick
                            // returns true.
                            if (StringUtils.isFastClick()) {
                                return;
                            }
                            // The item comes from the adapter's own list, which is data.getData()
                            // from the response; its url and title become the URL and title
                            // extras.
                            AboutGingerModel.DataBean item = (AboutGingerModel.DataBean) adapter.getData().get(position);
                            Intent intent = new Intent(AboutJiangliActivity.this, WebViewActivity.class);
                            intent.putExtra("URL",item.getUrl());
                            intent.putExtra("title",item.getTitle());
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
}
