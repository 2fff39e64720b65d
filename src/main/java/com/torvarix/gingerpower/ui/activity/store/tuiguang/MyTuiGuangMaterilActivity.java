/*
 * Shows a paged list of published materials fetched from the Material/mylist endpoint, and lets
 * the user open SendMaterilActivity to publish more. onCreate wires the refresh layout, title bar
 * and buttons. Every path that needs data first sets the shared page counter and then calls
 * LoadData, whose callback rewrites the shared materials list and the empty-state views.
 * Pull-to-refresh, the adapter's refresh callback and a successful return from the publish screen
 * all reset page to 1, while load-more advances it and failures step it back. A separate
 * image-saving path asks for storage permission under request code 10002 and reports its progress
 * in an overlay.
 */
package com.torvarix.gingerpower.ui.activity.store.tuiguang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.TuiGuangMyMaterilAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.MaterialBean;
import com.torvarix.gingerpower.model.MaterilData;
import com.torvarix.gingerpower.utils.Check;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PermissionUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ThreadUtils.OnUploadListener;
import com.torvarix.gingerpower.utils.ThreadUtils.UploadUtil;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我发布的素材
 */
public class MyTuiGuangMaterilActivity extends BaseActivity{

    /**
     * Both finish calls in LoadData's callback go to this layout, so its indicator stops whichever
     * gesture started the request.
     */
    private SmartRefreshLayout smartRefreshLayout;
    private TuiGuangMyMaterilAdapter materilAdapter;
    private String main_goods_id = "";
    /**
     * Counts progress callbacks during downloadPic and is reset to 0 before each batch, so the
     * shown percentage starts from zero.
     */
    int downloadNumber = 0;
    /**
     * The list handed to the adapter at construction. LoadData clears it on page 1 and appends
     * later pages, then calls notifyDataSetChanged.
     */
    List<MaterialBean> materials = new ArrayList<>();
    private ImageView iv_empty;
    /**
     * One-based page number sent as the "p" parameter. It must be set before LoadData is called,
     * because the callback reads it again to decide between replacing and appending.
     */
    int page = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_materil);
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
                // Check.isClickAllowed returns true when the click may go ahead, which is the
                // opposite sense from StringUtils.isFastClick in onClick.
                if (!Check.isClickAllowed()) {
                    return;
                }
                Intent intent = new Intent(MyTuiGuangMaterilActivity.this, SendMaterilActivity.class);
                // Request code 1 is the one onActivityResult checks before reloading the list
                // after publishing.
                startActivityForResult(intent,1);
            }
        });
        smartRefreshLayout = findViewById(R.id.sm_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Without a connection the refresh indicator is closed at once. Otherwise it stays
                // open until LoadData's callback finishes it.
                if (!NetworkUtils.isNetworkAvailable(MyTuiGuangMaterilActivity.this)) {
                    ToastUtils.show("请检查网络");
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                // Starting over at page 1 makes the callback clear materials before it adds the
                // new results.
                page = 1;
                LoadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!NetworkUtils.isNetworkAvailable(MyTuiGuangMaterilActivity.this)) {
                    ToastUtils.show("请检查网络");
                    smartRefreshLayout.finishLoadMore();
                    return;
                }
                // Incremented before the request. LoadData's failure branches decrement it again
                // so that a retry asks for the same page: if page 2 fails, page drops back to 1,
                // and the next pull-up requests 2 again.
                page++;
                LoadData();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        materilAdapter = new TuiGuangMyMaterilAdapter(R.layout.item_tuiguang_my_materil, materials);
        mRecyclerView.setAdapter(materilAdapter);

        materilAdapter.setDelete(true);
        // When the adapter signals a change, the whole list is reloaded from page 1 instead of
        // being patched locally.
        materilAdapter.setOnRefreshListener(new TuiGuangMyMaterilAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                LoadData();
            }
        });
        mLoading = findViewById(R. id. mloading);
        nodata = findViewById(R. id. nodata);
        iv_no_network = findViewById(R. id. iv_no_network);
        iv_empty = findViewById(R. id. iv_empty);
        iv_error = findViewById(R. id. iv_error);
        txtNotData =  findViewById(R. id. txtNotData);
        // Opens the publish screen with the same request code 1 as the title bar's right button,
        // but without the click throttle.
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyTuiGuangMaterilActivity.this, SendMaterilActivity.class);
                startActivityForResult(intent,1);
            }
        });
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branch as the initial load below. With a connection, the loading view
                // replaces the empty panel and the retry button hides. Without one, the no-network
                // picture and retry text stay visible.
                if (NetworkUtils.isNetworkAvailable(MyTuiGuangMaterilActivity.this)) {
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
        // Initial load. page still holds its starting value of 1, so the first page is requested.
        if (NetworkUtils.isNetworkAvailable(MyTuiGuangMaterilActivity.this)) {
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
    /**
     * Kept so that onRequestPermissionsResult can rerun downloadPic with the same URLs once
     * storage access is granted.
     */
    private List<String> orgPicstrings;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10002 is the request code downloadPic passes to PermissionGen. The download resumes only
        // if both read and write storage were granted, so a result with fewer than two entries
        // counts as a denial.
        if (requestCode == 10002) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                downloadPic(orgPicstrings);
            } else {
                ToastUtils.show("权限被禁用");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    private void downloadPic(List<String> orgPicstrings) {
        this.orgPicstrings = orgPicstrings;
        // Without both storage permissions the method only requests them. The download itself then
        // starts from onRequestPermissionsResult.
        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!NetworkUtils.isNetworkAvailable(MyTuiGuangMaterilActivity.this)) {
                ToastUtils.show("网络君已失联，请检查网络状态");
                return;
            }
            downloadNumber = 0;

            LinearLayout ll_save_thread_pic = findViewById(R.id.ll_save_thread_pic);
            ll_save_thread_pic.setVisibility(View.VISIBLE);
            // The overlay is set up again on each call. Its click listener is the activity itself,
            // so taps on it go to onClick below.
            ll_save_thread_pic.setOnClickListener(MyTuiGuangMaterilActivity.this);
            TextView tv_save_thread = findViewById(R.id.tv_save_thread);
            tv_save_thread.setText("正在下载中");

            UploadUtil uploadUtil = new UploadUtil();
            uploadUtil.setOnUploadListener(new OnUploadListener() {
                @Override
                public void onThreadProgressChange(int percent, int index) {
                    // Each progress callback adds an equal integer share of 100. With 3 images the
                    // share is 33, so the label reads 33%, 66%, then 99%.
                    int downloadBar = 100 / orgPicstrings.size();
                    downloadNumber++;
                    tv_save_thread.setText("已下载 " + downloadNumber * downloadBar + "%");
                }

                @Override
                public void onThreadInterrupted(int index) {

                }

                @Override
                public void onAllSuccess() {
                    ll_save_thread_pic.setVisibility(View.GONE);
                    ToastUtils.show("已保存到相册");
                }

                @Override
                public void onAllFailed() {
                    ll_save_thread_pic.setVisibility(View.GONE);
                    ToastUtils.show("下载失败请重新尝试");
                }

                @Override
                public void onThreadFinish(int index, String savePath) {

                }
            });
            uploadUtil.submitAll(getBaseContext(), orgPicstrings);

        } else {
            PermissionGen.needPermission(this, 10002, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the publish screen opened with request code 1 triggers a reload. A
        // cancelled publish leaves the list as it is.
        if (requestCode  == 1 && resultCode == Activity.RESULT_OK) {
            nodata.setVisibility(View.GONE);
            page = 1;
            LoadData();
        }
    }

    private void LoadData() {
        // The page number is sent as a string and is the only parameter this request carries.
        PostRequest postRequest = OkHttpUtils.post("Material/mylist").params("p", "" + page);
        postRequest.execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String response, Request request, Response resp) {
                L.e("URL", response);
                // Both the refresh and the load-more indicators are closed, because the callback
                // does not know which gesture started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                mLoading.setVisibility(View.GONE);
                // An empty body leaves the list and page untouched and only hides the loading
                // view.
                if (!StringUtils.isEmpty(response)) {
                    MaterilData data = new Gson().fromJson(response, MaterilData.class);
                    if (data.getStatus() == 1) {
                        // pageinfo.total is compared with the page number, so it acts as a page
                        // count. A first page reporting page 1 of total 1 disables load-more at
                        // once.
                        if (page == 1) {
                            materials.clear();
                            if (data.getData().getPageinfo().getPage() == 1 && data.getData().getPageinfo().getTotal() == 1){
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            }
                        } else {
                            // Asking past the last page, for example page 3 when total is 2, shows
                            // a toast and stops load-more without changing materials. page keeps
                            // the requested value.
                            if (data.getData().getPageinfo().getPage() > data.getData().getPageinfo().getTotal()) {
                                Toasts.show("没有更多数据了");
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                return;
                            }
                        }
                        // An empty list shows the "no materials yet" panel with the publish
                        // button only when no items are listed at all.
                        if (data.getData().getList().length > 0) {
                            nodata.setVisibility(View.GONE);
                            // Stretches the list to fill its parent once there are items to show.
                            mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            for (int i = 0; i < data.getData().getList().length; i++) {
                                materials.add(data.getData().getList()[i]);
                            }
                        } else if (materials.isEmpty()) {
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText("你还没有发布素材");
                            iv_error.setImageResource(R.drawable.img_no_materils);
                            findViewById(R.id.tv_send).setVisibility(View.VISIBLE);
                        }
                        materilAdapter.notifyDataSetChanged();
                    } else {
                        // A status other than 1 shows the server's message in the adapter's empty
                        // view. It also undoes a load-more increment, leaving page at 1 when it
                        // was already 1.
                        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        materilAdapter.setEmptyView(getEmptyView(R.drawable.img_no_materils, data.getMsg()));
                        if (page > 1) {
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response resp, Exception e) {
                // A failed request only closes the indicators and rolls back a load-more
                // increment. The list and the empty views stay as they were.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                mLoading.setVisibility(View.GONE);
                if (page > 1) {
                    page--;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // When StringUtils.isFastClick returns true, the tap is dropped as a repeat.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                // For the refresh id this only toggles the loading and empty views, or shows the
                // network error string. It does not start a request.
                if (NetworkUtils.isNetworkAvailable(MyTuiGuangMaterilActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
