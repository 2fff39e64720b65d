/*
 * Shows the materials list for one main goods id taken from the launching intent, with a goods
 * header, two tabs that switch the rec flag, pull-to-refresh and load-more paging, and batch
 * saving of a material's pictures. onCreate wires every listener and starts the first LoadData
 * call. Each LoadData posts the current page and rec, and its callback fills the header through
 * FillData and appends to the shared materials list behind the adapter. Gestures set the shared
 * page and rec fields before calling LoadData, and loadSeq makes each callback drop responses from
 * superseded requests. Picture saving goes through downloadPic, which first asks for storage
 * permissions and runs again from onRequestPermissionsResult once both are granted.
 */
package com.torvarix.gingerpower.ui.activity.materil;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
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
import com.torvarix.gingerpower.model.Goods;
import com.torvarix.gingerpower.model.Material;
import com.torvarix.gingerpower.model.TResultMaterilList;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.utils.Check;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PermissionUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ThreadUtils.OnUploadListener;
import com.torvarix.gingerpower.utils.ThreadUtils.UploadUtil;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RecommendMaterilActivity extends BaseActivity {
    /**
     * Counts progress callbacks for the current picture batch. downloadPic resets it to 0 before
     * each batch, and the progress label multiplies it by each picture's share of 100.
     */
    int downloadNumber = 0;

    /**
     * The same list instance is handed to the adapter in onCreate, and LoadData clears and appends
     * to it in place before notifyDataSetChanged. Reassigning this field would leave the adapter
     * showing the old list.
     */
    List<Material> materials = new ArrayList<>();
    private RecommendMaterilAdapter materilAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Read once from the intent and passed unchanged to every request and to MyMaterilActivity. It
     * is null when the launching intent has no such extra.
     */
    private String main_goods_id;


    /**
     * One TabEntity is built per entry, so tab positions 0 and 1 in onTabSelect match these
     * indexes.
     */
    private String[] TITLE = {"推荐", "口碑"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int[] TYPE = {0, 1};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recommend_materil);

        main_goods_id = getIntent().getStringExtra("main_goods_id");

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
                // When Check.isClickAllowed returns false the tap is dropped, so rapid repeated
                // taps do not stack several MyMaterilActivity screens.
                if (!Check.isClickAllowed()) return;
                Intent intent = new Intent(RecommendMaterilActivity.this, MyMaterilActivity.class);
                intent.putExtra("main_goods_id", main_goods_id);
                startActivity(intent);
            }
        });

        smartRefreshLayout = findViewById(R.id.sm_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!NetworkUtils.isNetworkAvailable(RecommendMaterilActivity.this)) {
                    ToastUtils.show("请检查网络");
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                // A refresh always restarts from page 1, so the callback takes its reqPage == 1
                // branch and clears materials before adding the new rows.
                page = 1;
                LoadData(main_goods_id);

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (!NetworkUtils.isNetworkAvailable(RecommendMaterilActivity.this)) {
                    ToastUtils.show("请检查网络");
                    smartRefreshLayout.finishLoadMore();
                    return;
                }

                // The page is advanced before the request is sent. If the request fails, onError
                // puts it back to reqPage - 1, so the next load-more asks for the same page again.
                // For example, page 2 becomes 3, the call fails, and page returns to 2.
                page++;
                LoadData(main_goods_id);

            }
        });


        CommonTabLayout mTablayout = findViewById(R.id.mTablayout);
        for (int i = 0; i < TITLE.length; i++) {
            mTabEntities.add(new TabEntity(TITLE[i]));
        }
        mTablayout.setTabData(mTabEntities);
        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (!Check.isClickAllowed()) return;
                // Tab 0 sends rec=1 and tab 1 sends rec=0, and both reset page to 1 so the new
                // list replaces the old one. With no network, rec and page stay as they were, so
                // the shown list and the next load-more still agree.
                if (position == 0) {
                    if (NetworkUtils.isNetworkAvailable(RecommendMaterilActivity.this)) {
                        rec = 1;
                        page = 1;
                        LoadData(main_goods_id);
                    } else {
                        ToastUtils.show("网络君已失联，请检查网络状态");
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(RecommendMaterilActivity.this)) {
                        rec = 0;
                        page = 1;
                        LoadData(main_goods_id);
                    } else {
                        ToastUtils.show("网络君已失联，请检查网络状态");
                    }
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter takes the materials list itself, which is why LoadData only mutates that
        // list and then notifies.
        materilAdapter = new RecommendMaterilAdapter(R.layout.item_recommend_materil, materials);
        mRecyclerView.setAdapter(materilAdapter);

        materilAdapter.setOnDownloadListener(new RecommendMaterilAdapter.OnDownloadListener() {
            @Override
            public void onDownload(String[] urls) {
                // Copies the array into a list because downloadPic keeps a List and
                // UploadUtil.submitAll receives it.
                List<String> orgPicstring = new ArrayList<>();
                for (int i = 0; i < urls.length; i++) {
                    orgPicstring.add(urls[i]);
                }
                downloadPic(orgPicstring);
            }
        });

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry button repeats the same network check and view toggling as the first load at
        // the end of onCreate. On success it hides itself; otherwise it keeps the no-network image
        // and text visible.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(RecommendMaterilActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData(main_goods_id);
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

        // First load. The loading view is shown only when a request actually goes out, and
        // LoadData's callbacks hide it again on either success or error.
        if (NetworkUtils.isNetworkAvailable(RecommendMaterilActivity.this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData(main_goods_id);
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
     * Stores the list in orgPicstrings before anything else so the permission callback can retry
     * with the same pictures. Without both storage permissions this call only requests them under
     * code 10002, and the download starts on a later call.
     */
    private void downloadPic(List<String> orgPicstring) {
        orgPicstrings = orgPicstring;
        if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {

            PermissionGen.needPermission(this, 10002, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        } else {

            if (!NetworkUtils.isNetworkAvailable(RecommendMaterilActivity.this)) {
                ToastUtils.show("网络君已失联，请检查网络状态");
                return;
            }
            // Resets the counter so a second batch's percentages start from zero instead of
            // continuing the previous batch.
            downloadNumber = 0;
            LinearLayout ll_save_thread_pic = findViewById(R.id.ll_save_thread_pic);
            ll_save_thread_pic.setVisibility(View.VISIBLE);
            ll_save_thread_pic.setOnClickListener(this::onClick);
            TextView tv_save_thread = findViewById(R.id.tv_save_thread);
            tv_save_thread.setText("正在下载中");

            // A new UploadUtil is made for each batch. Its listener updates the overlay and label
            // captured from this call, and onAllSuccess or onAllFailed hides the overlay.
            UploadUtil uploadUtil = new UploadUtil();
            uploadUtil.setOnUploadListener(new OnUploadListener() {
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
                public void onThreadProgressChange(int index, int progress) {
                    L.e("URL", "onThreadProgressChange" + index + "    " + progress);
                    // Integer share of 100 per picture. With 3 pictures perCent is 33, so the
                    // label reads 33%, 66%, 99% and never shows 100%. The overlay is hidden by
                    // onAllSuccess or onAllFailed rather than by reaching 100.
                    int perCent = 100 / orgPicstrings.size();
                    downloadNumber++;
                    tv_save_thread.setText("已下载 " + downloadNumber * perCent + "%");
                }

                @Override
                public void onThreadFinish(int index, String response) {

                }

                @Override
                public void onThreadInterrupted(int index) {

                }
            });
            uploadUtil.submitAll(getBaseContext(), orgPicstrings);
        }
    }

    private List<String> orgPicstrings;

    /**
     * grantResults follows the order of the two permissions requested in downloadPic. Only when
     * both are granted does the saved list go back through downloadPic, which then passes its
     * permission check and starts downloading; any denial just shows a toast. super is called for
     * every request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10002) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show("授予权限");

                downloadPic(orgPicstrings);
            } else {
                ToastUtils.show("权限被禁用");
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * A null goods leaves the header untouched. The background height is half the screen width,
     * for example 540 px on a 1080 px wide screen. Any exception is caught and printed, so a
     * malformed goods object can leave the header partly filled instead of crashing the screen.
     */
    private void FillData(Goods goods) {
        if (goods == null) return;
        ImageView img_bg = findViewById(R.id.img_bg);
        img_bg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(this) / 2));
        RoundedImageView imageView = findViewById(R.id.iv_icon);
        TextView tv_goods_name = findViewById(R.id.tv_goods_name);
        TextView tv_description = findViewById(R.id.tv_description);
        try {
            L.e("URL", goods.getPic());
            RequestOptions options = new RequestOptions()
                    .override(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(this) / 2).centerCrop();
            Glide.with(this).load(goods.getGoods_pic()).apply(new GRequestOptions(1)).into(imageView);
            Glide.with(this).load(goods.getPic()).apply(options).into(img_bg);
            tv_goods_name.setText(goods.getGoods_name());
            tv_description.setText(goods.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * page is the next page to request and starts at 1. rec is 1 for the first tab and 0 for the
     * second. loadSeq is incremented once per request so callbacks can tell whether a newer
     * request was sent after them.
     */
    int page = 1;
    int rec = 1;
    private int loadSeq = 0;

    private void LoadData(String goods_id) {
        // reqPage and reqSeq capture the state at send time, because page can change before the
        // response arrives. For example, a refresh sends seq 4 and a tab switch then sends seq 5;
        // when 4 answers it no longer equals loadSeq and is ignored, so rows from the two tabs
        // never mix.
        final int reqPage = page;
        final int reqSeq = ++loadSeq;
        OkHttpUtils
                .post("MateriaSquare/getMaterialList")
                .params("main_goods_id", goods_id)
                .params("p", page + "")
                .params("rec", rec + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, Response response) {
                        if (reqSeq != loadSeq) return;
                        // Both finish calls run whichever gesture started the request, so either
                        // spinner always stops once the latest response arrives.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        mLoading.setVisibility(View.GONE);
                        // An empty body only stops the spinners and loading view; the list, header
                        // and empty view are left as they were.
                        if (!StringUtils.isEmpty(s)) {
                            TResultMaterilList result = new Gson().fromJson(s, TResultMaterilList.class);
                            // Status 1 is the only case that updates the header and list; any
                            // other status shows the server's message in the empty view.
                            if (result.getStatus() == 1) {
                                FillData(result.getData().getGoods());

                                // The first page replaces the list. When the server reports page 1
                                // with total 1, load-more switches to its no-more-data state right
                                // away.
                                if (reqPage == 1) {
                                    materials.clear();

                                    if (result.getData().getPageinfo().getPage() == 1 && result.getData().getPageinfo().getTotal() == 1) {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    // For later pages, a reported page beyond the total returns
                                    // before anything is appended, so the list is left as it was.
                                    // For example, with total 3, a request for page 4 ends here.
                                    if (result.getData().getPageinfo().getPage() > result.getData().getPageinfo().getTotal()) {
                                        Toasts.show("没有更多数据了");
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                        return;
                                    }
                                }

                                // A non-empty page makes the list full height and appends its rows
                                // in server order. An empty result sets a fixed 800 px height and
                                // shows the no-materials empty view instead.
                                if (result.getData().getList().length > 0) {
                                    mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    for (int i = 0; i < result.getData().getList().length; i++) {
                                        materials.add(result.getData().getList()[i]);
                                    }
                                } else {
                                    mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                                    materilAdapter.setEmptyView(getEmptyView(R.drawable.img_no_materils, "暂无数据"));
                                }

                                // Notifies a full data change, covering both the clear on page 1
                                // and the rows appended after it.
                                materilAdapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                                materilAdapter.setEmptyView(getEmptyView(R.drawable.img_no_materils, result.getMsg()));

                            }
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        // Errors from superseded requests are ignored like their responses. A
                        // failed first page leaves page at 1, while a later page rolls back by one
                        // so load-more retries it.
                        if (reqSeq != loadSeq) return;
                        if (reqPage > 1) page = reqPage - 1;
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        mLoading.setVisibility(View.GONE);
                    }

                });

    }

    @Override
    public void onClick(View v) {
        // Returns early when StringUtils.isFastClick reports a tap that follows too closely on the
        // previous one.
        if (StringUtils.isFastClick()) return;
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
