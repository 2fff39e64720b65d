/*
 * Shows a paged list of KeCheng items fetched by POST, and switches between loading, empty, error
 * and offline overlays around it. A parent sets status, position and push before the view is
 * built. initView then wires the views and adapter, registers with EventBus and loads the first
 * page. LoadData picks the endpoint from status and the type from position, and onResponse appends
 * rows to or replaces rows in mList, which the adapter shares. Page changes come from
 * StoreInfoEvent posts, the retry button, setKey and the adapter's refresh callback, and each one
 * goes through LoadData using the page counter held in the field page.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.flyco.tablayout.SegmentTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ZhiBoKeChengAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.KeCheng;
import com.torvarix.gingerpower.model.KechengModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZhiBoUserFragment extends BaseFragment  implements ZhiBoKeChengAdapter.RefreshDataListener{
    private ZhiBoKeChengAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * mList is the same list instance handed to the adapter, so it is changed in place and
     * followed by notifyDataSetChanged. Replacing the reference would detach it from the adapter.
     */
    private List<KeCheng> mList = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout mLoading;

    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;

    /**
     * key is sent as the keyword parameter. page starts at 1 and is reset to 1 whenever a full
     * reload is wanted. status selects the endpoint in LoadData.
     */
    String key="";
    int page = 1;
    int status;


    public SegmentTabLayout mTabLayout;
    String type="";
    String url="";
    /**
     * Call this before initView: initView copies status into the adapter once, and LoadData reads
     * it for every request.
     */
    public void setStatus(int status) {
        this.status = status;
    }
    private TextView tv_refresh_data;

    /**
     * A new keyword restarts at page 1 and requests at once, so this needs initView to have built
     * mAdapter, since LoadData calls mAdapter.setType.
     */
    public void setKey(String key) {
        this.key = key;
        page=1;
        LoadData();
    }

    int push;
    /**
     * push is passed to the adapter only inside initView, so later calls are not forwarded to an
     * adapter that already exists.
     */
    public void setPush(int push) {
        this.push = push;
    }

    int position;
    /**
     * A position of 0 makes LoadData request type live, and any other value requests vod.
     */
    public void setPosition(int position) {
        this.position = position;
    }
    public void setTabLayout(SegmentTabLayout mTabLayout) {
        this.mTabLayout = mTabLayout;
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_base2);
        // Registration here pairs with unregister in onDestroy. While registered, posted
        // StoreInfoEvents reach Info on the main thread.
        EventBus.getDefault().register(this);
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData= getViewById(R.id.txtNotData);
        tv_refresh_data = getViewById(R.id.tv_refresh_data);
        // The retry button reloads only when a network is reported as available. Otherwise it
        // keeps the offline overlay and its message visible.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkAvailable(getActivity())){
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    page=1;
                    LoadData();
                    tv_refresh_data.setVisibility(View.GONE);
                }else{
                    tv_refresh_data.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
        smartRefreshLayout = getViewById(R.id.sm_refreshLayout);

        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives mList itself, and this fragment as its refresh listener so it can
        // ask for page 1 again through refresh().
        mAdapter = new ZhiBoKeChengAdapter(R.layout.item_zhibo_kecheng, mList,getContext());
        mAdapter.setRefreshDataListener(this);
        mAdapter.setStatus(status);
        mAdapter.setPush(push);
        mRecyclerView.setAdapter(mAdapter);

        // The first request uses the current page, which is 1 on a fresh fragment.
        LoadData();

    }

    //接收刷新和加载更多事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent info) {
        // Status 2039 resets page to 1 and reloads, and 2040 increments page and loads the next
        // one, e.g. page 3 becomes 4. Other statuses, including the 2041 this class posts after
        // each response, are ignored. Every registered instance handles the event, so both child
        // fragments of a parent reload on one post.
        if (info != null) {
            if(info.getStatus()==2039){
                page=1;
                LoadData();
            }else if(info.getStatus()==2040){
                page++;
                LoadData();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }
    private void LoadData(){
        type="";
        url="";
        // Both status branches derive type from position in the same way, and only the url
        // differs: studyClasses for status 0, orderedClasses otherwise. For example, status 1 with
        // position 1 posts type vod to live/orderedClasses.
        if(status==0){
            if (position==0){
                type = "live";
            }else{
                type = "vod";
            }
            url="live/studyClasses";
        }else{
            if (position==0){
                type = "live";
            }else{
                type = "vod";
            }
            url="live/orderedClasses";
        }
        // The adapter is told the current type before each request is sent.
        mAdapter.setType(type);
        //请求数据处理
        PostRequest request = OkHttpUtils
                .post(url)
                .params("type",type+"")
                .params("p",page+"")
                .params("keyword",key);

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                L.e("URL",t);
                // An empty body only hides the loading view: no refresh indicator is finished and
                // page is left as it is.
                if (!StringUtils.isEmpty(t)) {
                    // 2041 is posted for every non-empty body before parsing, whatever the status
                    // field holds.
                    EventBus.getDefault().post(new StoreInfoEvent(2041));
                    TResultWrapper<KechengModel> result = JSON.parseObject(t, new TypeReference<TResultWrapper<KechengModel>>() {
                    });
                    if(result.getStatus()==1){
                        // Page 1 clears the old rows before appending. For later pages the
                        // server's pageinfo is checked, and when page exceeds total (e.g. page 5
                        // with total 4) load-more ends with no more data and nothing is appended.
                        if(page==1){
                            mList.clear();
                        }else{
                            int currentPage= result.getData().getPageinfo().getPage();
                            int totalPages= result.getData().getPageinfo().getTotal();
                            if((currentPage>totalPages)){
                                Toasts.show("没有更多数据了");
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }
                        }
                        KeCheng[] list= result.getData().getList();
                        // Rows from a non-empty array are appended in order. An empty array on a
                        // later page ends load-more without touching the list.
                        if(list.length>0){
                            List<KeCheng> tempList=Arrays.asList(list);
                            for(int i=0;i<tempList.size(); i++) {
                                mList.add(tempList.get(i));
                            }
                            nodata.setVisibility(View.GONE);
                        }else if(page>1){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            // An empty array on the first page clears the list and shows the
                            // empty-data view.
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            iv_error.setBackgroundResource(0);
                            iv_error.setImageResource(R.drawable.ic_nodata_empty);
                            txtNotData.setText("暂无数据");
                        }
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // A status other than 1 shows the error overlay with the server's msg, and
                        // leaves the existing rows and page unchanged.
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(result.getMsg());
                    }

                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Existing rows are left in place. The overlay switches to the offline state with
                // the retry button, the indicators end and a failed next page is given back.
                tv_refresh_data.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                iv_no_network.setVisibility(View.VISIBLE);
                iv_error.setVisibility(View.GONE);
                txtNotData.setText("网络君已失联，刷新试试哦");
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Rolling back makes the next 2040 event ask again for the page that failed. Page
                // 1 is never taken below 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    //重新加载第一页数据
    @Override
    public void refresh() {
        // The adapter calls this through RefreshDataListener to get a full reload starting from
        // page 1.
        page=1;
        LoadData();
    }
}
