/*
 * Shows the materials the user has published for the goods id passed in the intent, as a paged
 * list with pull-to-refresh and load-more. Every reload goes through LoadData, which posts the id
 * and the shared page counter and then appends rows to or replaces rows in the materials list
 * behind the adapter. The release screen is started with request code 1, and onActivityResult
 * reloads from page 1 when it returns RESULT_OK. Picture downloads first need both storage
 * permissions. The requested URL list is kept in orgPicstrings so the permission result can run
 * the download again.
 */
package com.torvarix.gingerpower.ui.activity.materil;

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

import android.support.v7.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.RecommendMaterilAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.Material;
import com.torvarix.gingerpower.model.TResultMaterilList;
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

public class MyMaterilActivity extends BaseActivity {
    private RecommendMaterilAdapter materilAdapter;
    /**
     * Counts progress callbacks in the current download batch. downloadPic resets it to 0 before
     * each batch so the percentage starts from zero.
     */
    int downloadNumber=0;
    private String main_goods_id;
    /**
     * Holds the last list passed to downloadPic, so onRequestPermissionsResult can retry with the
     * same URLs once access is granted.
     */
    private List<String> orgPicstrings;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The rows handed to the adapter. A page-1 response clears them first, and later pages append
     * to them.
     */
    List<Material> materials = new ArrayList<>();
    /**
     * A 1-based page number, sent as the "p" parameter. Load-more raises it before the request,
     * and onError lowers it again if it is above 1.
     */
    int page = 1;
    private ImageView iv_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_materil);
        // Read once here. Every LoadData call and both routes to the release screen reuse this
        // same value.
        main_goods_id = getIntent().getStringExtra("main_goods_id");
        L.e("url", main_goods_id+"   main_goods_id");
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
                // This title-bar route drops repeated taps through Check. The tv_send route below
                // starts the same screen without that check.
                if (!Check.isClickAllowed()) {
                    return;
                }
                Intent intent = new Intent(MyMaterilActivity.this, ReleaseMaterilActivity.class);
                intent.putExtra("main_goods_id",main_goods_id);
                // Request code 1 is the one onActivityResult checks before it reloads the list.
                startActivityForResult(intent, 1);
            }
        });

        smartRefreshLayout = findViewById(R.id.sm_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                if (!NetworkUtils.isNetworkAvailable(MyMaterilActivity.this)) {
                    ToastUtils.show("请检查网络");
                    // LoadData is skipped here, so nothing else would stop the refresh header. It
                    // has to be finished by hand.
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                // With the page set back to 1, the response clears the old rows instead of adding
                // duplicates after them.
                page = 1;
                LoadData(main_goods_id);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (!NetworkUtils.isNetworkAvailable(MyMaterilActivity.this)) {
                    ToastUtils.show("请检查网络");
                    smartRefreshLayout.finishLoadMore();
                    return;
                }
                // The page is advanced before the request. For example, if page 2 fails, onError
                // sets the page back to 1, so the next load-more asks for page 2 again.
                page++;
                LoadData(main_goods_id);
            }
        });


        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        materilAdapter = new RecommendMaterilAdapter(R.layout.item_recommend_materil, materials);
        mRecyclerView.setAdapter(materilAdapter);
        materilAdapter.setDelete(true);
        // The adapter asks for a reload through this callback, and the list is fetched again from
        // the first page.
        materilAdapter.setOnRefreshListener(new RecommendMaterilAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                LoadData(main_goods_id);
            }
        });
        materilAdapter.setOnDownloadListener(new RecommendMaterilAdapter.OnDownloadListener() {
            @Override
            public void onDownload(String[] url) {
                // The array is copied into a list because downloadPic takes a List and stores it
                // for a permission retry.
                List<String> picLists = new ArrayList<>();
                for (int i=0;i<url.length;i++){
                    picLists.add(url[i]);
                }
                downloadPic(picLists);
            }
        });



        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_empty = findViewById(R.id.iv_empty);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);

        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyMaterilActivity.this, ReleaseMaterilActivity.class);
                intent.putExtra("main_goods_id",main_goods_id);
                startActivityForResult(intent, 1);

            }
        });

        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the network is back, the placeholder is swapped for the spinner and the
                // current page is reloaded. Otherwise the no-network placeholder and the retry
                // button stay visible.
                if (NetworkUtils.isNetworkAvailable(MyMaterilActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData(main_goods_id);
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                    return;
                }
                findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                nodata.setVisibility(View.VISIBLE);
                iv_no_network.setVisibility(View.VISIBLE);
                iv_error.setVisibility(View.GONE);
                txtNotData.setText("网络君已失联，点击重试~");
            }
        });
        // The first load uses the same check as the retry button. The return skips the offline
        // placeholder set up below.
        if (NetworkUtils.isNetworkAvailable(MyMaterilActivity.this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData(main_goods_id);
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
        nodata.setVisibility(View.VISIBLE);
        iv_no_network.setVisibility(View.VISIBLE);
        iv_error.setVisibility(View.GONE);
        txtNotData.setText("网络君已失联，点击重试~");

    }

    //动态申请存储权限的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10002 is the request code downloadPic uses. Both results must be granted, in the order
        // read then write, before the saved list is downloaded again. Any other outcome only shows
        // a toast.
        if(requestCode == 10002) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                downloadPic(orgPicstrings);
            }else{
                ToastUtils.show("权限被禁用");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //保存图片(文件)到本地
    private void downloadPic(final List<String> orgPicstring) {
        this.orgPicstrings = orgPicstring;
        // Both storage permissions must already be held. If not, they are requested, and the
        // download resumes from onRequestPermissionsResult.
        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!NetworkUtils.isNetworkAvailable(MyMaterilActivity.this)) {
                ToastUtils.show("网络君已失联，请检查网络状态");
                return;
            }
            downloadNumber=0;
            final LinearLayout ll_save_thread_pic = findViewById(R.id.ll_save_thread_pic);
            ll_save_thread_pic.setVisibility(View.VISIBLE);
            // Within this class, this overlay is the only view given the activity as its listener.
            // Taps on it reach onClick, which acts only on tv_refresh_data.
            ll_save_thread_pic.setOnClickListener(this);
            final TextView tv_save_thread = findViewById(R.id.tv_save_thread);
            tv_save_thread.setText("正在下载中");

            // Each download creates a new UploadUtil. Its callbacks update the overlay and the
            // progress text captured above.
            final UploadUtil uploadUtil = new UploadUtil();
            uploadUtil.setOnUploadListener(new OnUploadListener() {
                @Override
                public void onThreadFinish(int threadID, String filePath) {

                }

                @Override
                public void onAllSuccess() {
                    // The overlay is hidden whether the batch succeeds or fails, and only the
                    // toast differs.
                    ll_save_thread_pic.setVisibility(View.GONE);
                    ToastUtils.show("已保存到相册");

                }

                @Override
                public void onAllFailed() {
                    ll_save_thread_pic.setVisibility(View.GONE);
                    ToastUtils.show("下载失败请重新尝试");
                }

                @Override
                public void onThreadInterrupted(int threadID) {

                }

                @Override
                public void onThreadProgressChange(int threadID, int progress) {

                    // Integer division, so the percent shown may fall short of 100: with 3
                    // pictures perCent is 33 and three progress callbacks show 33, 66, then 99%. The
                    // list must hold at least one URL, since the step divides by its size.
                    int perCent =100/orgPicstring.size();
                    downloadNumber++;
                    tv_save_thread.setText("已下载 " + downloadNumber*perCent + "%");

                }
            });

            // The same list object is used both for the download and for the per-file percentage
            // step.
            uploadUtil.submitAll(getBaseContext(),orgPicstring);

        }else{
            PermissionGen.needPermission(this, 10002, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the list. A cancelled release screen leaves
        // the current rows unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            nodata.setVisibility(View.GONE);
            page=1;
            LoadData(main_goods_id);

        }
    }

    /**
     * Posts the goods id and the current page. Both callbacks stop the refresh header, the
     * load-more footer and the loading view before doing anything else, so no spinner is left
     * running.
     */
    private void LoadData(String main_goods_id) {
        L.e("URL",main_goods_id);
        OkHttpUtils.post("MateriaSquare/getMyMaterialList")
                .params("main_goods_id", main_goods_id)
                .params("p", page+"")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        L.e("URL",s);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        mLoading.setVisibility(View.GONE);
                        // An empty body leaves the list and the page counter as they were.
                        if (StringUtils.isEmpty(s)) return;
                        final TResultMaterilList result = new Gson().fromJson(s, TResultMaterilList.class);
                        if (result.getStatus() == 1) {
                            // On page 1 the footer is marked as having no more data only when the
                            // server reports page 1 of a total of 1. For example, page 1 of a
                            // total of 3 leaves load-more on.
                            if (page == 1) {
                                materials.clear();
                                if (result.getData().getPageinfo().getPage() == 1
                                        && result.getData().getPageinfo().getTotal() == 1) {

                                    //only one page: no more data to load
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                // For a later page, a server page above the total ends paging. For
                                // example, with a total of 2, a request with p=3 comes back as
                                // page 3, so the toast shows and the method returns before any row
                                // is added.
                                if (result.getData().getPageinfo().getPage() > result.getData().getPageinfo().getTotal()) {
                                    Toasts.show("没有更多数据了");
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    return;
                                }
                            }
                            // An empty list on any page shows the "no materials yet" placeholder
                            // and the send button. If the page is above 1, the rows already loaded
                            // stay in the list.
                            if (result.getData().getList().length>0){
                                // The recycler view is stretched to fill its parent whether rows
                                // arrive or the status check fails.
                                mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
                                for (int i =0;i< result.getData().getList().length;i++){
                                    materials.add(result.getData().getList()[i]);
                                }
                            }else{

                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                txtNotData.setText("你还没有发布素材");
                                iv_error.setImageResource(R.drawable.img_no_materils);
                                findViewById(R.id.tv_send).setVisibility(View.VISIBLE);

                            }
                            // Called after both the add branch and the empty branch, so a page-1
                            // clear is always redrawn.
                            materilAdapter.notifyDataSetChanged();
                        }else{
                            // Any status other than 1 hands the server's message to the adapter's
                            // empty view. The rows already in the list are not cleared.
                            mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
                            materilAdapter.setEmptyView(getEmptyView(R.drawable.img_no_materils,result.getMsg()));
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        mLoading.setVisibility(View.GONE);
                        // This undoes the increment from load-more, so the failed page is
                        // requested again next time. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                });


    }




    @Override
    public void onClick(View v) {
        // Taps arriving too quickly are ignored before any id is checked.
        if (StringUtils.isFastClick()) {
            return;
        }
        // Only this id is handled. It swaps the placeholder for the spinner when the network is
        // available but starts no request itself.
        if(v.getId() == R.id.tv_refresh_data) {
            if (NetworkUtils.isNetworkAvailable(MyMaterilActivity.this)) {
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
            } else {
                ToastUtils.show(getResources().getString(R.string.networkerror));
            }
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
