/*
 * Shows the materials for the category ID passed in the intent, lets the user tick pictures, and
 * saves the ticked ones to the device gallery. onCreate binds the views and, when a network is
 * available, calls loadData. loadData posts the category to the server, parses the JSON into
 * PictureData and installs a FragmentGridPictureAdapter on the RecyclerView. The shared
 * pictureDatas list and the select counter link the steps: numberSelect recounts ticked items
 * after each load and whenever the adapter reports a change, and onClick uses both to decide
 * whether a save may start and which picture URLs go to UploadUtil. Empty or unparsable responses
 * swap in the nodata panel.
 */
package com.torvarix.gingerpower.ui.activity.store.tuiguang;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.FragmentGridPictureAdapter;
import com.torvarix.gingerpower.adapter.TodayTaskRecordAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.PictureData;
import com.torvarix.gingerpower.model.PictureTitle;
import com.torvarix.gingerpower.model.TodayTask;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PermissionUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ThreadUtils.OnUploadListener;
import com.torvarix.gingerpower.utils.ThreadUtils.UploadUtil;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as the click listener for the save button and for the save-progress overlay, which is given
 * this listener when a save starts.
 */
public class JiangliLIChengActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mLoading;
    private ProgressBar mProgressBar;
    private RelativeLayout nodata;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    private TodayTaskRecordAdapter todayTaskAdapter;
    List<TodayTask> TodayTasks = new ArrayList<>();
    int page = 1;
    private ListView mListView;
    private LinearLayout header;
    private TextView tv_edit, tv_delete, tv_all;
    private TextView no_address;
    private ListView lv_item;
    private TodayTaskRecordAdapter todayTaskRecordAdapter;
    private String title, ID;
    //主页面模块recyclerView
    private RecyclerView mRecyclerView;
    /**
     * Last parsed response; it is replaced only when a non-empty body parses successfully.
     */
    private PictureData result;
    private RelativeLayout rl_save_picture;
    /**
     * Stays null until the first successful load with data, and numberSelect and onClick both
     * return early while it is null. The adapter receives this same list, so selection flags are
     * read from the objects the adapter displays.
     */
    private List<PictureTitle> pictureDatas;
    private TextView tv_save_picture;
    /**
     * select counts ticked pictures across every group and allCount counts all pictures;
     * numberSelect resets both to zero before recounting.
     */
    int select = 0, allCount = 0;
    //保存图片窗口
    private LinearLayout ll_save_thread_pic;
    /**
     * Shows which image has most recently been saved while an UploadUtil run is in progress.
     */
    private TextView tv_save_thread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_task);
        title = getIntent().getStringExtra("Title");
        ID = getIntent().getStringExtra("ID");
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setTitleText(title);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
            }
        });
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry button repeats the startup network check: when online it hides itself, shows
        // the spinner and reloads; otherwise it keeps the offline state on screen.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(JiangliLIChengActivity.this)) {
                    page = 1;
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    loadData();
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
        mRecyclerView = findViewById(R.id.mRecyclerView);
        rl_save_picture = findViewById(R.id.rl_save_picture);
        tv_all = findViewById(R.id.tv_all);
        tv_save_picture = findViewById(R.id.tv_save_picture);
        tv_save_picture.setOnClickListener(this);
        ll_save_thread_pic = findViewById(R.id.ll_save_thread_pic);
        tv_save_thread = findViewById(R.id.tv_save_thread);
        // The first load runs only when a network is reported; offline, the nodata panel shows the
        // no-network image and the retry button instead of calling the server.
        if (NetworkUtils.isNetworkAvailable(this)) {
            page = 1;
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            loadData();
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
     * Posts cat_id=ID to Material/getMaterialList. An empty body leaves every view unchanged,
     * including the loading spinner. A body that fails to parse, or status 1 with no data, shows
     * the empty-recommend image with the no-data text. Status 1 with data builds the list. Any
     * other status shows the error image without changing its picture or the text.
     */
    private void loadData() {

        OkHttpUtils.post("Material/getMaterialList")
                .params("cat_id", ID)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, final String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e_L("URL" + s);
                            mLoading.setVisibility(View.GONE);
                            try {
                                // If Gson throws, the return below skips the status check, because
                                // result would still be null or hold the previous response.
                                result = new Gson().fromJson(s, PictureData.class);
                            } catch (Exception e) {
                                //无数据情况
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                iv_error.setBackgroundResource(0);
                                iv_error.setImageResource(R.drawable.ic_empty_recommend);
                                txtNotData.setText("暂无数据");
                                return;
                            }
                            if (result.getStatus() == 1) {
                                if (result.getData() != null && result.getData().length > 0) {
                                    pictureDatas = Arrays.asList(result.getData());
                                    rl_save_picture.setVisibility(View.VISIBLE);
                                    FragmentGridPictureAdapter adapter = new FragmentGridPictureAdapter(R.layout.grid_picture_item, pictureDatas, JiangliLIChengActivity.this);
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(JiangliLIChengActivity.this));
                                    mRecyclerView.setAdapter(adapter);
                                    // Counts once straight away so the label reflects items that
                                    // arrive already ticked. The listener then recounts each time
                                    // the adapter calls refresh.
                                    numberSelect();
                                    adapter.setRefreshDataListener(new FragmentGridPictureAdapter.RefreshDataListener() {
                                        @Override
                                        public void refresh() {
                                            numberSelect();
                                        }
                                    });
                                } else {
                                    nodata.setVisibility(View.VISIBLE);
                                    iv_no_network.setVisibility(View.GONE);
                                    iv_error.setVisibility(View.VISIBLE);
                                    iv_error.setBackgroundResource(0);
                                    iv_error.setImageResource(R.drawable.ic_empty_recommend);
                                    txtNotData.setText("暂无数据");
                                }
                            } else {
                                // A non-1 status reveals iv_error with whatever image the layout
                                // or an earlier call left on it.
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Walks every group, then each picture in that group's getList array, counting pictures with
     * getSelect() == 1. For example, groups of 3 and 4 pictures with 2 ticked give allCount 7,
     * select 2 and the label "2/9", because the denominator is a fixed 9. With no data the label
     * reads "0/0".
     */
    private void numberSelect(
    ) {
        if (pictureDatas == null) {
            tv_all.setText("0/0");
            return;
        }
        select = 0;
        allCount = 0;
        for (int i = 0; i < pictureDatas.size(); i++) {
            for (int m = 0; m < pictureDatas.get(i).getList().length; m++) {
                allCount += 1;
                if (pictureDatas.get(i).getList()[m].getSelect() == 1) {
                    select += 1;
                }
            }
        }
        tv_all.setText(select + "/9");
    }

    @Override
    public void onClick(View view) {
        // Drops a click that StringUtils.isFastClick reports as too soon after the previous one,
        // so a double tap cannot start two saves.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_save_picture:
                // A save needs loaded data, at least one ticked picture (otherwise a toast) and a
                // network (otherwise another toast), checked in that order before the overlay
                // appears.
                if (pictureDatas == null) {
                    return;
                }
                if (select == 0) {
                    ToastUtils.show("请选择一个");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show("请检查网络");
                    return;
                }
                ll_save_thread_pic.setVisibility(View.VISIBLE);
                // Giving the overlay a listener makes it clickable, so taps land on it and fall to
                // the default case instead of reaching the views underneath.
                ll_save_thread_pic.setOnClickListener(this);
                // A new UploadUtil is created on each tap. Both the all-success and all-failure
                // callbacks hide the overlay, and only success shows the saved toast.
                UploadUtil mUploadUtil = new UploadUtil();
                mUploadUtil.setOnUploadListener(new OnUploadListener() {
                    @Override
                    public void onAllSuccess() {
                        ll_save_thread_pic.setVisibility(View.GONE);
                        ToastUtils.show("已保存到相册");
                    }

                    @Override
                    public void onAllFailed() {
                        ll_save_thread_pic.setVisibility(View.GONE);
                    }

                    @Override
                    public void onThreadProgressChange(int threadIndex, int progress) {
                    }

                    @Override
                    public void onThreadFinish(int threadIndex, String filePath) {
                        // threadIndex is zero-based, so the first finished image (index 0) is
                        // reported as number 1.
                        tv_save_thread.setText("已保存第" + (threadIndex + 1) + "张图片到相册");
                    }

                    @Override
                    public void onThreadInterrupted(int threadIndex) {

                    }
                });
                // With both storage permissions granted, collects the pic URL of every ticked
                // picture in group order and submits them all at once. Otherwise it hides the
                // overlay and requests both permissions under request code 10002 instead of
                // saving.
                if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    List<String> mData = new ArrayList<>();
                    mData.clear();
                    for (int i = 0; i < pictureDatas.size(); i++) {
                        for (int m = 0; m < pictureDatas.get(i).getList().length; m++) {
                            if (pictureDatas.get(i).getList()[m].getSelect() == 1) {
                                mData.add(pictureDatas.get(i).getList()[m].getPic());
                            }
                        }
                    }
                    L.e("URL", mData.size() + "");
                    mUploadUtil.submitAll(this, mData);
                } else {
                    ll_save_thread_pic.setVisibility(View.GONE);
                    PermissionGen.needPermission(this, 10002,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }
                    );

                }

                break;
            // This branch reloads without the network check that the retry button's own listener
            // in onCreate performs.
            case R.id.tv_refresh_data:
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.titleLeft:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
