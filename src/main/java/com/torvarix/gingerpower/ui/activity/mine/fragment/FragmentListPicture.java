/*
 * Loads the picture materials of one category from the server and shows them either as a plain
 * list or as a selectable grid, depending on the response type. onViewCreated binds the views and,
 * when a network is available, calls loadData. The response callback stores the parsed titles in
 * pictureDatas and picks an adapter. In grid mode numberSelect recounts the selected pictures
 * whenever the grid adapter reports a change, and the save button reads the same pictureDatas and
 * select fields to gather the chosen URLs for UploadUtil. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.torvarix.gingerpower.ui.activity.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.FragmentGridPictureAdapter;
import com.torvarix.gingerpower.adapter.FragmentListPictureAdapter;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.PictureData;
import com.torvarix.gingerpower.model.PictureTitle;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.fragmentChild.FragmentBase;
import com.torvarix.gingerpower.utils.DownLoadImgs;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PermissionUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ThreadUtils.OnUploadListener;
import com.torvarix.gingerpower.utils.ThreadUtils.UploadUtil;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentListPicture extends FragmentBase implements View.OnClickListener, FragmentListPictureAdapter.RefreshDataListener {

    private RecyclerView recyclerView;

    private RelativeLayout mLoading;

    private RelativeLayout nodata;
    /**
     * Category id sent as cat_id by loadData; read from the "ID" argument in onCreate, so it stays
     * null when the fragment has no arguments.
     */
    String ID;
    private ImageView iv_no_network, iv_error;
    /**
     * Reset to 1 before every reload, but loadData does not put it into the request, so each load
     * fetches the same list.
     */
    private int page = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private boolean first_request = true;
    /**
     * Last parsed response; overwritten on each successful parse and read right after it within
     * the same callback.
     */
    private PictureData result;
    /**
     * Fixed-size list backed by the response array (Arrays.asList), so the adapters, numberSelect
     * and the save click all see the same PictureTitle objects and their select flags.
     */
    private List<PictureTitle> pictureDatas;
    private FragmentListPictureAdapter listPictureAdapter;
    private boolean is_loading = true;
    /**
     * index holds the "position" argument and stays 0 without arguments.
     */
    private int index, all_page;
    private ImageView iv_empty;
    private TextView txtNotData;
    private RelativeLayout rl_save_picture;
    private TextView tv_all, tv_save_picture;

    private LinearLayout ll_save_thread_pic;
    private TextView tv_save_thread;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            index = getArguments().getInt("position");
            ID = getArguments().getString("ID");
        }
    }

    /**
     * Concatenating with "" turns a null ID into the string "null", so onCreate always reads back
     * a non-null ID for fragments built here.
     */
    public static FragmentListPicture newInstance(int position, String ID) {

        FragmentListPicture fragment = new FragmentListPicture();

        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("ID", ID + "");
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.picture_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View setup is skipped when the fragment is detached, since the code below calls
        // getActivity and wires listeners that reload data.
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        this.iv_empty = view.findViewById(R.id.iv_empty);
        this.nodata = view.findViewById(R.id.nodata);
        this.mLoading = view.findViewById(R.id.mloading);
        this.nodata = view.findViewById(R.id.nodata);
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        this.iv_no_network = view.findViewById(R.id.iv_no_network);
        this.iv_error = view.findViewById(R.id.iv_error);
        this.txtNotData = view.findViewById(R.id.txtNotData);
        this.recyclerView = view.findViewById(R.id.recycler);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.smartRefreshLayout = view.findViewById(R.id.sm_refreshLayout);
        // Pull-to-refresh restarts from page 1, but refresh and load-more are both disabled right
        // below, so this listener runs only if refresh is enabled again.
        this.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                page = 1;
                loadData();
            }
        });
        this.smartRefreshLayout.setEnableRefresh(false);
        this.smartRefreshLayout.setEnableLoadMore(false);
        this.rl_save_picture = view.findViewById(R.id.rl_save_picture);
        this.tv_all = view.findViewById(R.id.tv_all);
        this.tv_save_picture = view.findViewById(R.id.tv_save_picture);
        this.tv_save_picture.setOnClickListener(this);

        // 保存多张图片的进度条区域
        this.ll_save_thread_pic = view.findViewById(R.id.ll_save_thread_pic);
        this.tv_save_thread = view.findViewById(R.id.tv_save_thread);

        // Without a network no request is made; the retry text and empty panel are shown, and
        // tapping tv_refresh_data goes through onClick to load again.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            loadData();
        } else {
            view.findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            event.getStatus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering StoreInfoEvent to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {

        // POST with cat_id as its only parameter; the body arrives in StringCallback.onResponse as
        // a string.
        PostRequest request = OkHttpUtils.post("Material/getMaterialList");
        request.params("cat_id", ID);

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request resquest, @Nullable Response response) {

                // The response can arrive after the fragment is detached; returning here keeps the
                // callback from touching views or calling getActivity on a detached fragment.
                if (!isAdded()) {
                    return;
                }

                // The response body is parsed as JSON below. An empty body leaves the loading
                // spinner visible.
                if (!StringUtils.isEmpty(body)) {
                    L.e_L("URL" + body);
                    mLoading.setVisibility(View.GONE);
                    try {
                        // A body that Gson cannot parse into PictureData shows the empty-state
                        // image with its text and stops, leaving any earlier adapter in place.
                        result = new Gson().fromJson(body, PictureData.class);
                    } catch (Exception e) {
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        iv_error.setBackgroundResource(0);
                        iv_error.setImageResource(R.drawable.ic_empty_recommend);
                        txtNotData.setText("暂无数据");
                        return;
                    }

                    // Any status other than 1 shows the error panel without replacing its image or
                    // text.
                    if (result.getStatus() != 1) {
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                    } else {
                        // A null or zero-length data array is handled like a parse failure:
                        // empty-state image and text, then return.
                        if (result.getData() == null || result.getData().length <= 0) {
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            iv_error.setBackgroundResource(0);
                            iv_error.setImageResource(R.drawable.ic_empty_recommend);
                            txtNotData.setText("暂无数据");
                            return;
                        }

                        pictureDatas = Arrays.asList(result.getData());
                        // Only the type "cat_list" gives the list view with the save bar hidden;
                        // every other type, for example "pic_list", gives the grid with the save
                        // bar shown.
                        if (result.getType().equals("cat_list")) {
                            rl_save_picture.setVisibility(View.GONE);
                            listPictureAdapter = new FragmentListPictureAdapter(R.layout.list_picture_item,
                                    pictureDatas, getActivity());
                            listPictureAdapter.setFragmentActivity(getActivity());
                            recyclerView.setAdapter(listPictureAdapter);
                        } else {
                            rl_save_picture.setVisibility(View.VISIBLE);
                            FragmentGridPictureAdapter gridPictureAdapter = new FragmentGridPictureAdapter(R.layout.grid_picture_item,
                                    pictureDatas, getActivity());
                            recyclerView.setAdapter(gridPictureAdapter);

                            // The first call sets the counter label for the new grid; after that
                            // the grid adapter's refresh callback recounts each time it fires.
                            numberSelect();

                            gridPictureAdapter.setRefreshDataListener(new FragmentGridPictureAdapter.RefreshDataListener() {
                                @Override
                                public void refresh() {
                                    numberSelect();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Selected-picture count from the last numberSelect run; the save click reads it to decide
     * whether anything is chosen.
     */
    int select = 0;
    int allCount = 0;

    /**
     * Walks every PictureTitle's getList array and counts the entries whose getSelect() is 1. For
     * example, titles holding 3 and 2 pictures with two of them selected give select 2, allCount 5
     * and the label "2/9", since the denominator is the fixed 9.
     */
    private void numberSelect() {
        if (pictureDatas == null) {
            tv_all.setText("0/0");
            return;
        }
        select = 0;
        allCount = 0;
        for (int i = 0; i < pictureDatas.size(); i++) {
            for (int j = 0; j < pictureDatas.get(i).getList().length; j++) {
                allCount++;
                if (pictureDatas.get(i).getList()[j].getSelect() == 1) {
                    select = select + 1;
                }
            }
        }
        tv_all.setText(select + "/" + 9);
    }


    @Override
    public void onClick(View v) {

        // Handles the retry text and the batch save button; any other id, including the progress
        // strip, falls to the default branch.
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // A retry resets the first-request flag and page, hides the empty panel and
                    // shows the spinner before loading again.
                    first_request = true;
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    page = 1;
                    loadData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
            case R.id.tv_save_picture:
                // 批量保存图片
                if (pictureDatas == null) {
                    return;
                }

                // Relies on select as last computed by numberSelect, so it only reflects the grid
                // after at least one count has run.
                if (select == 0) {
                    ToastUtils.show("请选择一个");
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.show("请检查网络");
                    return;
                }

                // The progress strip is shown before the permission check and registers this
                // fragment as its click listener; its taps reach the default branch and do
                // nothing.
                ll_save_thread_pic.setVisibility(View.VISIBLE);
                ll_save_thread_pic.setOnClickListener(this);

                UploadUtil myUploadUtil = new UploadUtil();
                // Both all-failed and all-success hide the progress strip, and only success shows
                // the saved toast. onThreadFinish turns the zero-based index into a 1-based count,
                // so index 0 reads as picture 1.
                myUploadUtil.setOnUploadListener(new OnUploadListener() {
                    @Override
                    public void onAllFailed() {
                        ll_save_thread_pic.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAllSuccess() {
                        ll_save_thread_pic.setVisibility(View.GONE);
                        ToastUtils.show("已保存到相册");
                    }

                    @Override
                    public void onThreadFinish(int index, String msg) {
                        tv_save_thread.setText("已保存第" + (index + 1) + "张图片到相册");
                    }

                    @Override
                    public void onThreadInterrupted(int index) {

                    }

                    @Override
                    public void onThreadProgressChange(int index, int progress) {

                    }
                });


                // 读外部权限和写外部权限
                if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // Collects the selected URLs in the same title-then-picture order numberSelect
                    // counts them, so three selected entries give a list of size three.
                    List<String> urls = new ArrayList<>();
                    urls.clear();
                    for (int i = 0; i < pictureDatas.size(); i++) {
                        for (int j = 0; j < pictureDatas.get(i).getList().length; j++) {
                            if (pictureDatas.get(i).getList()[j].getSelect() == 1) {
                                urls.add(pictureDatas.get(i).getList()[j].getPic());
                            }
                        }
                    }

                    L.e("URL", "" + urls.size());

                    // UploadUtil gets the activity and the URL list and reports back through the
                    // listener set above.
                    myUploadUtil.submitAll(getActivity(), urls);
                } else {
                    // Without both storage permissions the permissions are requested with code
                    // 10002 and this click ends without saving anything.
                    PermissionGen.needPermission(getActivity(), 10002,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void refresh() {
        // Called by the list adapter through RefreshDataListener; reloads the category from page 1
        // using the same ID.
        page = 1;
        loadData();
    }

    /**
     * Shared between Task's background step, which writes it, and onPostExecute, which saves it on
     * the main thread.
     */
    private Bitmap downLoadBitmap;

    // 执行异步操作
    class Task extends AsyncTask<String, Integer, Void> {

        /**
         * Downloads only the first URL passed to execute, so each Task instance handles one
         * picture.
         */
        @Override
        protected Void doInBackground(String... params) {
            //后台加载download
            downLoadBitmap = DownLoadImgs.GetImageInputStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Saves the downloaded bitmap into the "/jiangli" folder under external storage and
            // shows a toast that depends on whether SavaImage reported success.
            super.onPostExecute(aVoid);
            //调用保存方法传入bm和路径
            boolean saved = DownLoadImgs.SavaImage(downLoadBitmap, Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/jiangli", getContext());
            Toasts.show(saved ? "图片已保存到相册" : "下载失败请重新尝试");
        }
    }

}
