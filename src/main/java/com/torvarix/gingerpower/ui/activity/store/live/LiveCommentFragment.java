/*
 * Shows the paged comment list of one video, identified by vod_id. Page 1 is fetched by a POST
 * with p=1 from initView, on pull-to-refresh, and when a ShowEditTextEvents with show 5 arrives;
 * this fetch replaces the adapter. Later pages come from GET requests in UpdateGoods when loading
 * more while p < all_p, and are appended. The two callbacks share the p and all_p counters. The
 * fragment listens on EventBus from onCreate to onDestroy, and tapping tv_msg posts an event of
 * its own.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.LiveCommentAdapter;
import com.torvarix.gingerpower.adapter.LiveCommentItem;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.GetRequest;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LiveCommentModel;
import com.torvarix.gingerpower.model.ShowEditTextEvents;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.ScrollableHelper;
import com.torvarix.gingerpower.views.ScrollableLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
public class LiveCommentFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private List<LiveCommentItem> mList;

    private LiveCommentAdapter mAdapter;

    private LinearLayout ll_msg;
    private TextView tv_msg;
    private TextView tv_msg_num;
    private String vod_id;

    /**
     * p is the last page requested, starting at 1. all_p is the total from pageinfo, compared
     * against p as a page count. It stays 0 until a first page arrives, so load-more does nothing
     * before that.
     */
    private int p = 1;
    private int all_p;
    private SmartRefreshLayout mRefreshLayout;

    public LiveCommentFragment() {
    }

    /**
     * vod_id is set here and kept across recreation through the saved state, not the arguments bundle.
     */
    @SuppressLint("ValidFragment")
    public LiveCommentFragment(String vod_id) {
       this.vod_id = vod_id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vod_id from the constructor takes precedence; the saved value fills in only after a
        // recreation through the no-argument constructor.
        if (savedInstanceState != null && vod_id == null) {
            vod_id = savedInstanceState.getString("vod_id");
        }
        // Registered here and unregistered in onDestroy, so showEdit receives events for the
        // fragment's whole life, even when its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_live_comment);

        mRecyclerView = getViewById(R.id.mRecyclerView);
        ll_msg = getViewById(R.id.ll_msg);
        ll_msg.setOnClickListener(this);

        tv_msg = getViewById(R.id.tv_msg);
        tv_msg.setOnClickListener(this);

        tv_msg_num = getViewById(R.id.tv_msg_num);

        mRefreshLayout = getViewById(R.id.mRefreshLayout);


        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with all_p 3 and p 1, load-more requests page 2, then page 3; at p 3 it
                // only closes the indicator.
                if (p < all_p) {
                    // p advances before the request is made; UpdateGoods' onError moves it back if
                    // that page fails.
                    p++;
                    UpdateGoods(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // the reload fetches page 1, so paging restarts from there
                p = 1;
                LoadData();
            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host activity must hold a ScrollableLayout with id ll_root; the RecyclerView becomes
        // its current scroll target.
        ScrollableLayout mLayout = (ScrollableLayout) getActivity().findViewById(R.id.ll_root);


        mLayout.getHelper().setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return mRecyclerView;
            }
        });

        LoadData();




    }

    /**
     * Always requests page 1 whatever p holds, so every caller resets p to 1 first to keep paging
     * consistent.
     */
    private void LoadData() {
        PostRequest postRequest = OkHttpUtils.post("live/vodCommentList/")
                .params("vod_id", vod_id)
                .params("p","1");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (StringUtils.isEmpty(s)) {
                    // An empty body is treated as a failure, which only ends the refresh; the old
                    // list stays.
                    onError(isFromCache, null, response, null);
                } else {
                    L.e("-1-1-1-"+s);
                    LiveCommentModel mModel = Gsons.Builder().fromJson(s,LiveCommentModel.class);
                    // all_p changes only when pageinfo is present; otherwise the previous total
                    // keeps governing load-more.
                    if (! ObjectUtils.isEmpty(mModel.getData().getPageinfo())) {
                        all_p = mModel.getData().getPageinfo().getTotal();
                    }
                    mList = mModel.getData().getList();
                    mAdapter = new LiveCommentAdapter(R.layout.item_live_comments,mList);
                    // The empty view is attached only while the fragment is added, since it is
                    // built from the fragment; a late reply after detaching gets no empty view.
                    if (isAdded()) {
                        mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_comment,"暂无相关评论"));
                    }
                    mRecyclerView.setAdapter(mAdapter);
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Load-more runs only when p < all_p, and all_p is set in the same success callback that
     * creates mAdapter. So by the time this runs, mAdapter exists for addData to append to.
     */
    private void UpdateGoods(int p) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("vod_id", vod_id);
        httpParams.put("p",p);
        GetRequest mGetRequest = OkHttpUtils.get("live/vodCommentList/")
        .params(httpParams);
        mGetRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (StringUtils.isEmpty(s)) {
                    // Routes an empty body through onError, so the page counter is rolled back the
                    // same way as after a network failure.
                    onError(isFromCache, null, response, null);
                } else {
                    LiveCommentModel mModel = Gsons.Builder().fromJson(s,LiveCommentModel.class);
                    mList =mModel.getData().getList();
                    mAdapter.addData(mList);
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Rolls back only if the field still equals the failed page, so a refresh that
                // reset p to 1 meanwhile is not undone. Example: page 3 fails while p is 3, p
                // becomes 2, and the next load-more retries page 3.
                if (LiveCommentFragment.this.p == p) LiveCommentFragment.this.p = p - 1;
                mRefreshLayout.finishLoadMore();
            }
        });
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
    protected void onUserVisible() {

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here because vod_id is not in the arguments bundle; onCreate reads it back.
        outState.putString("vod_id", vod_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_msg:
                // The event carries show 1; this fragment's own showEdit ignores it because it
                // reacts only to 5.
                EventBus.getDefault().post(new ShowEditTextEvents(1));
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void showEdit(ShowEditTextEvents mEvent) {
        int tag = mEvent.getShow();
        // Show 5 reloads the comments from page 1; all other values are ignored here.
        if (tag == 5) {
            p = 1;
            LoadData();
        }
    }
}
