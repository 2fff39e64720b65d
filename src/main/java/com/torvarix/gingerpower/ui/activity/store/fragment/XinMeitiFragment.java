/*
 * Shows a paged list from "daren/lists", filtered by the warehouse status passed in as id and by a
 * keyword. It renders one section per returned group in a sectioned RecyclerView. Pull-to-refresh
 * reloads page 1, and load-more asks for the next page until p reaches all_p. An EventBus event
 * with status 2052 reloads page 1 with a new keyword. A generation counter, bumped for every
 * page-1 request, lets late responses for later pages be dropped after a reload. Failed later
 * pages roll the page counter back so the same page is asked for again.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.XinmeitiOrderSection;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.model.XinmetiListModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class XinMeitiFragment extends BaseFragment {
    private List<XinmetiListModel.DataBean.ListBean.ItemBean> mList;
    private XinmeitiOrderSection section;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * The current page, starting at 1; load-more raises it before the request, and a failure puts
     * it back.
     */
    private int p = 1;
    /**
     * Sent as warehouseStatus and passed to each section.
     */
    private int index;
    /**
     * When true, a non-empty page-1 response builds a fresh adapter instead of adding to the
     * current one.
     */
    private boolean is_refresh=true;
    /**
     * Set from pageinfo total on page 1 and compared against p as a page count.
     */
    private int all_p;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private String keyword;
    /**
     * Each request captures this value. For example, page 2 is asked for at generation 3, then a
     * refresh makes it 4; when page 2 arrives, 3 does not equal 4, so its sections are not added.
     */
    private int generation;


    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;

    /**
     * Puts id and keyword into the arguments that onCreate reads.
     */
    public static XinMeitiFragment newInstance(int id, String keyword) {
        XinMeitiFragment fragment = new XinMeitiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, index is 0 and keyword is null; with arguments but no keyword,
        // keyword is an empty string.
        index = getArguments() != null ? getArguments().getInt("id") : 0;
        keyword = getArguments() != null ? getArguments().getString("keyword","") : null;
        // Registering here and unregistering in onDestroy keeps events arriving for the whole time
        // between the two calls.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(OrderDataEvent event) {
        if ( event != null)
            if ( event.getStatus() ==2052){
                if (!StringUtils.isEmpty(event.getKeyword())){
                    is_refresh = true;
                    p = 1;

                    keyword=event.getKeyword();
                    loadData(p);
                }
            }
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_after_sale);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                p = 1;
                is_refresh = true;
                loadData(p);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: with all_p 3 and p 3, load-more just ends with no request; with p 2, p
                // becomes 3 and page 3 is asked for.
                if (p < all_p) {
                    p++;
                    loadData(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        // Called after the listeners are set, because it may start the first request right away.
        initNetView();
    }
    private void initNetView() {
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Retry asks for the current p, which after a failed load-more is the page before
                // the one that failed.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    loadData(p);
                    getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }


            }
        });
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            loadData(p);
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");


        }
    }


    @Override
    protected void setListener() {
    }


    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
    /**
     * The parameter p shadows the field: inside the callbacks, p is the page that was requested,
     * and XinMeitiFragment.this.p is the live counter.
     */
    private void loadData(int p) {
        if (p == 1) {
            generation++;
        }
        final int gen = generation;
        HttpParams params = new HttpParams();
        params.put("p", p);
        params.put("warehouseStatus", index);
        params.put("keyword", keyword);
        PostRequest request = OkHttpUtils.post("daren/lists").params(params);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    L.e("URL", s);
                    if (!StringUtils.isEmpty(s)) {
                        // The spinner is hidden when a body arrives; an empty body is handled
                        // below.
                        mLoading.setVisibility(View.GONE);

                        XinmetiListModel model = Gsons.Builder().fromJson(s, XinmetiListModel.class);
                        // Page 1 with an empty list shows an empty-state section in a separate
                        // adapter, leaving sectionAdapter as it was.
                        if (p == 1) {
                            all_p = model.getData().getPageinfo().getTotal();
                            if (model.getData().getList().size() == 0) {
                                SectionedRecyclerViewAdapter sectionAdapterblank = new SectionedRecyclerViewAdapter();
                                XinmeitiOrderSection sectionblank;
                                sectionAdapterblank.addSection(sectionblank = new XinmeitiOrderSection(getActivity()));

                                sectionblank.setState(Section.State.EMPTY);
                                sectionblank.setHasHeader(false);
                                sectionblank.setHasFooter(false);
                                sectionAdapterblank.notifyDataSetChanged();
                                mRecyclerView.setAdapter(sectionAdapterblank);
                                mRefreshLayout.finishRefresh();
                            } else {
                                if (is_refresh) {
                                    L.e("url", "ssss");
                                    sectionAdapter = new SectionedRecyclerViewAdapter();
                                    IData(sectionAdapter, model);
                                    mRecyclerView.setAdapter(sectionAdapter);

                                } else {

                                    // If is_refresh is false, page 1 is added to the existing
                                    // adapter, after whatever sections it already holds.
                                    IData(sectionAdapter, model);
                                    mRecyclerView.setAdapter(sectionAdapter);

                                }
                                mRefreshLayout.finishRefresh();
                            }
                        } else {
                            // A later page is appended only if no page-1 request has started since
                            // it was sent; the load-more indicator is finished either way.
                            if (gen == generation) {
                                IData(sectionAdapter, model);
                                sectionAdapter.notifyDataSetChanged();
                            }
                            mRefreshLayout.finishLoadMore();
                        }

                    } else {
                        // An empty body just ends the matching indicator and changes no data.
                        mLoading.setVisibility(View.GONE);
                        if (p == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                } catch (Exception E) {
                    // Parse errors and missing fields end here and are handled like a network
                    // failure.
                    mLoading.setVisibility(View.GONE);
                    if (p == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        // The counter is rolled back only if no reload has happened and it still
                        // equals this page. For example, if page 2 fails, p goes back to 1, and
                        // the next load-more asks for page 2 again.
                        if (gen == generation && XinMeitiFragment.this.p == p) {
                            XinMeitiFragment.this.p = p - 1;
                        }
                        mRefreshLayout.finishLoadMore();
                    }
                }


            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Same rollback rule as in the catch block, so a network error and a bad body
                // leave p in the same state.
                mLoading.setVisibility(View.GONE);
                if (p == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    if (gen == generation && XinMeitiFragment.this.p == p) {
                        XinMeitiFragment.this.p = p - 1;
                    }
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void IData(SectionedRecyclerViewAdapter sectionAdapter, XinmetiListModel model) {
        // Adds one XinmeitiOrderSection per group, with that group's items, to the given adapter,
        // after any sections it already has; mList and section end up holding the last group's
        // values.
        for (int i = 0; i < model.getData().getList().size(); i++) {
            mList = model.getData().getList().get(i).getItems();
            sectionAdapter.addSection(section = new XinmeitiOrderSection(getActivity(), mList, model.getData().getList().get(i),index));

        }
    }


    @Override
    protected void onUserVisible() {

    }

}
