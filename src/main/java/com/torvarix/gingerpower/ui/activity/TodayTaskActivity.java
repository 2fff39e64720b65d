/*
 * Shows a server-paged list of records in a pull-to-refresh RecyclerView, with a single panel for
 * the loading-failed, no-network and empty states. onCreate wires the title bar, the retry button
 * and the refresh and load-more listeners. Each of these sets the shared `page` counter and calls
 * LoadData, which posts that page and, on success, clears or appends to the TodayTasks list the
 * adapter displays. Failures and empty bodies go through the same response path, which rolls
 * `page` back so a later load-more asks for the same page again.
 */
package com.torvarix.gingerpower.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.TodayTaskRecordAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.model.TodayTask;
import com.torvarix.gingerpower.model.TodayTaskLists;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ScreenUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class TodayTaskActivity extends BaseActivity implements View.OnClickListener {
    private TextView no_address, tv_edit, tv_delete;
    private ListView lv_item;
    private LinearLayout header;
    private ProgressBar mProgressBar;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout mLoading, nodata;
    /**
     * Passed to the adapter when it is built; LoadData clears and appends to this same list in
     * place and then calls notifyDataSetChanged.
     */
    List<TodayTask> TodayTasks = new ArrayList<>();
    private TodayTaskRecordAdapter todayTaskAdapter,todayTaskRecordAdapter;
    private ListView mListView;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    /**
     * One-based number of the page to request next: reset to 1 by refresh and retry, raised before
     * a load-more, and lowered again by LoadData when that later page fails.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_task);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                Intent intent = new Intent(TodayTaskActivity.this, MyPicturesActivity.class);
                startActivity(intent);
            }
        });
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Retry button: repeats the network check done at the end of onCreate, so it either starts
        // a fresh page-1 load or shows the no-network panel again.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(TodayTaskActivity.this)) {
                    // Back to page 1 so the response takes LoadData's clearing branch instead of
                    // appending.
                    page = 1;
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
        smartRefreshLayout = findViewById(R.id.sm_refreshLayout);
        //刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Pull-to-refresh reloads from page 1, which makes LoadData replace the whole
                // list.
                page = 1;
                LoadData();
            }
        });
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Raised before the request goes out; if it fails, LoadData lowers it back. For
                // example, page 2 becomes 3, the request fails, and it returns to 2.
                page = page + 1;
                LoadData();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        todayTaskRecordAdapter = new TodayTaskRecordAdapter(R.layout.today_task_list_item, TodayTasks, this);
        recyclerView.setAdapter(todayTaskRecordAdapter);
        todayTaskRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Initial load: it only starts when the network is available; otherwise the no-network
        // panel and the retry button are shown instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            page = 1;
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

    private void LoadData() {
        // Snapshot of the page this request asked for, because `page` can change before the
        // response arrives. Later checks compare it with `page` so that a rollback only happens
        // when no other refresh or load-more has moved the counter in the meantime.
        final int reqPage = page;
        PostRequest postRequest = OkHttpUtils.post("Material/lists");
        postRequest.params("p", page + "");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // The same callback serves both refresh and load-more, so both indicators are
                // stopped whichever one started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                mLoading.setVisibility(View.GONE);
                // An empty body means failure; onError also arrives here with an empty string.
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    TResultWrapper<TodayTaskLists> commonNetResultModel = JSON.parseObject(s, new TypeReference<TResultWrapper<TodayTaskLists>>() {
                    });
                    // Status 1 is the success case; any other status shows the server's message in
                    // the no-data panel.
                    if (commonNetResultModel.getStatus() == 1) {
                        // Page 1 replaces the list. If the server reports page 1 of 1 in total,
                        // load-more is turned off at once.
                        if (reqPage == 1) {
                            TodayTasks.clear();
                            if (commonNetResultModel.getData().getPageinfo().getPage() == 1 && commonNetResultModel.getData().getPageinfo().getTotal() == 1) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // Later pages: the server's page is compared with its total, so the
                            // total counts pages. For example, page 4 with total 3 shows a toast,
                            // disables load-more and returns without touching the list or the
                            // adapter.
                            if (commonNetResultModel.getData().getPageinfo().getPage() > commonNetResultModel.getData().getPageinfo().getTotal()) {
                                Toasts.show("没有更多数据了");
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }

                        }
                        // Items are appended one by one to the shared list, after any earlier
                        // pages.
                        if (commonNetResultModel.getData().getList().length > 0) {
                            nodata.setVisibility(View.GONE);
                            List<TodayTask> pageTasks = Arrays.asList(commonNetResultModel.getData().getList());
                            for (int i = 0; i < pageTasks.size(); i++) {
                                TodayTasks.add(pageTasks.get(i));
                            }
                        } else if (TodayTasks.isEmpty()) {
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText("暂无相关记录");
                        }
                        todayTaskRecordAdapter.notifyDataSetChanged();
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(commonNetResultModel.getMsg());
                        // The rollback needs both conditions: no other request has changed `page`,
                        // and `page` is above 1, so it never drops below 1.
                        if (page == reqPage && page > 1) {
                            page--;
                        }
                    }

                } else if (page == reqPage && page > 1) {
                    page--;
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Errors are forwarded as an empty body, so the spinners stop and the page is
                // rolled back by the branch above.
                onResponse(isFromCache, "", null, response);
            }
        });

    }



    @Override
    public void onClick(View v) {
        // Ignores taps that come too quickly after the previous one.
        if (StringUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;

            // Reloads whatever `page` currently holds, without resetting it to 1.
            case R.id.tv_refresh_data:
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                LoadData();
                break;
        }
    }

    /**
     * Opens a dialog sized to the full display width and the screen height from ScreenUtils. Its
     * content is the inflated layout_guize view, and `info` is rendered in it as HTML. The OK
     * button cancels the dialog.
     */
    private static void showUpdateDialog(String info, Activity activity) {
        final AlertDialog mDialogs;
        mDialogs = new AlertDialog.Builder(activity, R.style.UpdateAppDialog).create();
        mDialogs.show();
        // The height comes from ScreenUtils, while the width comes from the default display's
        // metrics read just below.
        int heigth = ScreenUtils.getScreenHeight(activity);
        DisplayMetrics d = new DisplayMetrics();
        Window window = mDialogs.getWindow();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        window.setLayout(d.widthPixels, heigth);
        LinearLayout vipinfo = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_guize, null);
        window.setContentView(vipinfo);
        TextView btnOk = vipinfo.findViewById(R.id.btn_ok);
        TextView tv_html = vipinfo.findViewById(R.id.tv_html);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogs.cancel();
            }
        });
        tv_html.setText(Html.fromHtml(info));
    }
}
