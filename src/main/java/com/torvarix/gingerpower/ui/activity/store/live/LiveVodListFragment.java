/*
 * Shows a paged list for one category in two RecyclerViews: goods from the data's list field, and
 * live broadcasts from its livelist field. initView sets up both lists and the pull-to-refresh and
 * load-more handlers, then requests page 1. getGoods sends sub_category, p and type as a GET to
 * the given url; page 1 replaces both adapters, and later pages append to them. p holds the last
 * requested page and all_p the total from pageinfo, which bounds load-more. The fragment is
 * registered on the default EventBus between onCreate and onDestroy. Every registered instance
 * receives each LiveListEvent, so with load code 2 each one adopts the posted id and type and
 * reloads page 1.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.LiveGoodsAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LiveBroadGoodsModel;
import com.torvarix.gingerpower.model.LiveVodListBean;
import com.torvarix.gingerpower.model.LiveVodListModel;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.ScrollLinearLayoutManager;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述：直播list
 */
public class LiveVodListFragment extends BaseFragment {
    /**
     * Last requested page, starting at 1; raised before a load-more and rolled back in onError if
     * that page fails.
     */
    private int p = 1;
    /**
     * Total pages from pageinfo. It stays 0 until a response sets it, so an early load-more just
     * finishes without a request.
     */
    private int all_p;
    private List<LiveVodListBean> mList;
    private List<LiveBroadGoodsModel> mList_play;
    private RecyclerView mRecyclerView;
    private RecyclerView getmRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private LiveGoodsAdapter mGoodsAdapter;
    private LivePalyGoodsAdapter mPlayGoodsAdapter;
    private String id;
    private String type;
    private String url;
    private String tag_id;

    /**
     * 直播列表页面
     *
     * @param id 类别ID
     */
    public static LiveVodListFragment newInstance(String id, String url, String type) {
        // Values go into the arguments Bundle and are read back in onCreate, so they survive the
        // fragment being recreated.
        LiveVodListFragment fragment = new LiveVodListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        arguments.putString("url", url);
        arguments.putString("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, id, url and type all stay null.
        id = getArguments() != null ? getArguments().getString("id") : null;
        url = getArguments() != null ? getArguments().getString("url") : null;
        type = getArguments() != null ? getArguments().getString("type") : null;
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_live_vod_list);
        mRecyclerView = getViewById(R.id.id_stickynavlayout_innerscrollview);
        mRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(getActivity()));
        getmRecyclerView = getViewById(R.id.mRecyclerView);
        getmRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(getActivity()));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        // Pull-to-refresh restarts from page 1, which replaces both adapters.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                p = 1;
                getGoods(1);
            }
        });
        // With p=1 and all_p=3, successive load-mores request pages 2 and 3; at p=3 the spinner
        // just stops.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (p < all_p) {
                    p++;
                    getGoods(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        getGoods(1);

    }


    @Override
    protected void initData() {

    }

    /**
     * Page 1 replaces both adapters; any later page appends to the existing ones.
     */
    private void getGoods(int page) {
        HttpParams params = new HttpParams();
        params.put("sub_category", id);
        params.put("p", String.valueOf(page));
        params.put("type", type);

        OkHttpUtils.get(url).
                params(params).
                execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {

                        if (!StringUtils.isEmpty(body)) {
                            LiveVodListModel model = Gsons.Builder().fromJson(body, LiveVodListModel.class);
                            // all_p is only overwritten when the total is present, otherwise the
                            // previous total remains.
                            if (!ObjectUtils.isEmpty(model.getData().getPageinfo().getTotal())) {
                                all_p = model.getData().getPageinfo().getTotal();
                            }
                            mList = model.getData().getList();
                            mList_play = model.getData().getLivelist();

                            if (mList.size() <= 0)
                                mRecyclerView.setVisibility(View.GONE);
                            else
                                mRecyclerView.setVisibility(View.VISIBLE);
                            if (mList_play.size() <= 0)
                                getmRecyclerView.setVisibility(View.GONE);
                            else
                                getmRecyclerView.setVisibility(View.VISIBLE);
                            // When both lists are empty, the goods list is still shown so its
                            // empty view is visible.
                            if (mList.size() <= 0 && mList_play.size() <= 0)
                                mRecyclerView.setVisibility(View.VISIBLE);

                            // Page 1 builds new adapters over the fetched lists, discarding
                            // earlier rows.
                            if (page == 1) {
                                mGoodsAdapter = new LiveGoodsAdapter(R.layout.item_live_good_list, mList, getActivity());
                                mRecyclerView.setAdapter(mGoodsAdapter);

                                mPlayGoodsAdapter = new LivePalyGoodsAdapter(R.layout.item_live_broadcast_list, mList_play);
                                getmRecyclerView.setAdapter(mPlayGoodsAdapter);


                                // isAdded guards getActivity(), since the response arrives
                                // asynchronously and the fragment may already be detached.
                                if (isAdded())
                                    mGoodsAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_recommend, getActivity().getResources().getString(R.string.empty_content_txt)));
                                mRefreshLayout.finishRefresh();
                            } else {
                                // Later pages append to the existing rows of both adapters.
                                mGoodsAdapter.addData(mList);

                                mPlayGoodsAdapter.addData(mList_play);
                                mRefreshLayout.finishLoadMore();
                            }
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            // p is rolled back only if it still equals the failed page, so a newer
                            // request is not undone. For example, if page 3 fails, p becomes 2 and
                            // the next load-more asks for 3 again.
                            if (p == page) p = page - 1;
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The ll_bottom view opens the sub-category screen without extras.
        if (v.getId() == R.id.ll_bottom) {
            startActivity(new Intent(getActivity(), LiveVodListActivity.class));
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles events from LiveVodListActivity; only load code 2 triggers a reload with the new
     * type and category id.
     */
    @Subscribe
    public void loadDataEvent(LiveListEvent event) {
        if (event.getLoad() == 2) {
            type = event.getType();
            id = event.getId();
            p = 1;
            getGoods(1);
        }
    }
}
