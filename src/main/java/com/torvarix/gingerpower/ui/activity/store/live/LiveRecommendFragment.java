/*
 * Shows a paged list of recommendations related to a vod_id inside a pull-to-refresh layout. Page
 * 1 comes from LoadData by POST, which builds a fresh adapter and records the page limit in all_p.
 * Later pages come from UpdateGoods by GET and are appended to that adapter. The field p tracks
 * the last page requested and is rolled back when a page fails to load. vod_id comes from the
 * constructor or the saved state, or from a ShowEditTextEvents with show 4, which also restarts
 * paging. The RecyclerView is registered as the scrollable child of the host activity's
 * ScrollableLayout.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.LiveRecommendAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.GetRequest;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LiveRecommenList;
import com.torvarix.gingerpower.model.LiveRecommendModel;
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

/**
 * Suppressed because of the argument constructor. When recreated through the no-arg one, vod_id
 * is taken back from the saved state.
 */
@SuppressLint("ValidFragment")
public class LiveRecommendFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private List<LiveRecommenList> mList;
    private LiveRecommendAdapter mAdapter;
    /**
     * p is the 1-based page last requested. all_p is the page bound from the server's pageinfo
     * total and is 0 when that is missing.
     */
    private int p = 1, all_p;
    private String vod_id;

    public LiveRecommendFragment() {

    }

    @SuppressLint("ValidFragment")
    public LiveRecommendFragment(String vod_id) {
        this.vod_id = vod_id;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt through the no-arg constructor has a null vod_id, so the saved value
        // is used. One given to the constructor is kept.
        if (savedInstanceState != null && vod_id == null) {
            vod_id = savedInstanceState.getString("vod_id");
        }
        // Registration lasts until onDestroy, so showEdit can reload the list while the fragment
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("vod_id", vod_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_live_recommend);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With all_p 3, successive load-more gestures request pages 2 and then 3. At p 3
                // the gesture only stops the loading indicator.
                if (p < all_p) {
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
                // p is reset before reloading so that load-more restarts from page 2 after the
                // fresh first page.
                p = 1;
                LoadData(vod_id);
            }
        });
        // The host activity must contain a ScrollableLayout with id ll_root; findViewById returns
        // null otherwise.
        ScrollableLayout mScrollableLayout = (ScrollableLayout) this.getActivity().findViewById(R.id.ll_root);
        mScrollableLayout.getHelper().setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return mRecyclerView;
            }
        });
        LoadData(vod_id);
    }

    private void LoadData(String vod_id) {
        // Always asks for page "1" and uses the id passed in, which showEdit sets to the newly
        // selected vod.
        PostRequest mRequest = OkHttpUtils.post("live/relateVodList/").params("vod_id", vod_id).params("p", "1");
        mRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("-1-1---" + s);
                mRefreshLayout.finishRefresh();
                if (!StringUtils.isEmpty(s)) {
                    Gson gson = Gsons.Builder();
                    LiveRecommendModel mModel = gson.fromJson(s, LiveRecommendModel.class);
                    if (mModel.getStatus().equals("1")) {
                        // Resetting all_p to 0 first means a reply without pageinfo disables
                        // load-more, because p 1 is not less than 0.
                        all_p = 0;
                        if (!ObjectUtils.isEmpty(mModel.getData().getPageinfo())) {
                            all_p = Integer.parseInt(mModel.getData().getPageinfo().getTotal());
                        }
                        mList = mModel.getData().getList();
                        // Each first-page load replaces the adapter, discarding appended pages.
                        // UpdateGoods adds to whichever adapter was built last.
                        mAdapter = new LiveRecommendAdapter(R.layout.item_live_recommend_lis, mList);
                        // The empty view is attached only while the fragment is added to an
                        // activity.
                        if (isAdded()) {
                            mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_recommend, "暂无相关推荐"));
                        }
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // On failure only the refresh indicator stops; the list already shown is left in
                // place.
                mRefreshLayout.finishRefresh();
            }
        });
    }


    private void UpdateGoods(int p) {
        HttpParams params = new HttpParams();
        params.put("vod_id", vod_id);
        params.put("p", p);
        GetRequest mRequest = OkHttpUtils.get("live/relateVodList/").params(params);
        mRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                boolean loaded = false;
                if (!StringUtils.isEmpty(s)) {
                    Gson gson = Gsons.Builder();
                    LiveRecommendModel mModel = gson.fromJson(s, LiveRecommendModel.class);
                    // Any reply with data is appended, whatever its status. A null data, empty
                    // body or error counts as not loaded.
                    if (mModel.getData() != null) {
                        mList = mModel.getData().getList();
                        // mList now holds only the latest page, not the whole list shown.
                        mAdapter.addData(mList);
                        loaded = true;
                    }
                }
                // The rollback applies only if p has not moved since this request. For example,
                // page 3 is requested, a refresh then resets p to 1, and page 3 fails: p stays 1
                // rather than becoming 0.
                if (!loaded && LiveRecommendFragment.this.p == p) {
                    LiveRecommendFragment.this.p--;
                }
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                if (LiveRecommendFragment.this.p == p) {
                    LiveRecommendFragment.this.p--;
                }
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Subscribe
    public void showEdit(ShowEditTextEvents mEvents) {
        // Only show value 4 is handled. Storing vod_id makes later pages and the saved state
        // follow the new vod.
        if (mEvents.getShow() == 4) {
            vod_id = mEvents.getVod_id();
            p = 1;
            L.e("-1--1-1-" + vod_id);
            LoadData(mEvents.getVod_id());
        }
    }

    /**
     * These lifecycle hooks stay empty; all loading starts from initView and the listeners set
     * there.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {

    }
}
