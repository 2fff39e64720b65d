/*
 * Shows a paged list of after-sale cases for one status, refreshed by pull-down and extended by
 * pull-up. The status comes from the fragment arguments and is sent with the page number to the
 * list endpoint. Page 1 either shows an empty placeholder section or fills the section adapter,
 * and later pages append sections to the same adapter. Each case in a response becomes one
 * AfterSaleSection holding its goods, case number and status. Network state is checked before the
 * first load, and a retry button repeats that check.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.AfterSaleSection;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.AfterSaleListModel;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AfterSaleFragment extends BaseFragment {

    /**
     * Page counter, starting at 1; pull-down resets it to 1 and pull-up raises it by one before
     * requesting.
     */
    private int p = 1;
    /**
     * Status filter from the "id" argument, 0 when there are no arguments; sent as "status" with
     * every request.
     */
    private int index;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set from the total in the page-1 response and compared with p, so load-more stops once p
     * reaches it: with 3, p goes 1, 2, 3 and a fourth pull-up only finishes the animation.
     */
    private int all_p;
    private List<AfterSaleListModel.DataBean.ListBean.ItemBean> mList;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private AfterSaleSection section;
    /**
     * Set by pull-down and never cleared, so after the first refresh every page-1 response builds
     * a new section adapter.
     */
    private boolean is_refresh;

    // 无数据布局
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;

    public static AfterSaleFragment newInstance(int id) {
        AfterSaleFragment fragment = new AfterSaleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here rather than in initView because initView starts the first request, which
        // already needs the status.
        index = getArguments() != null ? getArguments().getInt("id") : 0;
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
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                p = 1;
                is_refresh = true;
                // Page 1 with is_refresh true makes the response replace the adapter instead of
                // appending to the old sections.
                loadData(p);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter is raised only while pages remain, so a pull-up on the last
                // page sends no request.
                if (p < all_p) {
                    p++;
                    loadData(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }

            }
        });

        initNetView();
    }

    @Override
    protected void setListener() {

    }

    private void initNetView() {
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        // Retry repeats the startup network check and reloads the current page p, not always page
        // 1.
        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // With no network the no-data view shows the offline image and text and no request is
        // made.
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
    public void onClick(View view) {
        // No view ids are handled; clicks fall through to the default branch.
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Sends page and status. On an empty result or a failed request the loading view stays
     * visible, the refresh or load-more is finished and a load-more page is given back.
     */
    private void loadData(final int page) {
        HttpParams params = new HttpParams();
        // The server receives the page number and the status filter as form parameters.
        params.put("p",page);
        params.put("status",index);
        OkHttpUtils.post("Aftersale/lists")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, String result, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(result)) {
                            // Loading is hidden only when a body arrives; the first page response
                            // also sets all_p.
                            mLoading.setVisibility(View.GONE);
                            AfterSaleListModel model = Gsons.Builder().fromJson(result, AfterSaleListModel.class);
                            if (page == 1) {
                                all_p = model.getData().getPageinfo().getTotal();
                                // An empty first page swaps in a separate adapter holding one
                                // header-less section in EMPTY state, leaving sectionAdapter
                                // untouched.
                                if (model.getData().getList().size() == 0) {
                                    SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
                                    AfterSaleSection emptySection = new AfterSaleSection(getActivity());
                                    adapter.addSection(emptySection);
                                    emptySection.setState(Section.State.EMPTY);
                                    emptySection.setHasHeader(false);
                                    adapter.notifyDataSetChanged();
                                    mRecyclerView.setAdapter(adapter);
                                    mRefreshLayout.finishRefresh();
                                } else {
                                    if (is_refresh) {
                                        sectionAdapter = new SectionedRecyclerViewAdapter();
                                        IData(sectionAdapter,model);
                                        mRecyclerView.setAdapter(sectionAdapter);
                                    } else {
                                        // The first load without a pull-down appends to the
                                        // adapter created in initView.
                                        IData(sectionAdapter,model);
                                        mRecyclerView.setAdapter(sectionAdapter);
                                    }
                                    mRefreshLayout.finishRefresh();
                                }
                            } else {
                                // Later pages add their sections to the current adapter, and
                                // notifyDataSetChanged redraws the list, so earlier pages stay
                                // visible.
                                IData(sectionAdapter,model);
                                sectionAdapter.notifyDataSetChanged();
                                mRefreshLayout.finishLoadMore();
                            }
                        } else if (page == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            // Example: a failed request for page 3 puts p back to 2, so the next
                            // pull-up asks for page 3 again.
                            p = page - 1;
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // An empty body sends the failure down the same branch as an empty
                        // response.
                        onResponse(isFromCache, "", null, response);
                    }
                });
    }

    /**
     * Adds one section per case in the response, in response order, each with its goods list, case
     * number, status text and status code.
     */
    private void IData(final SectionedRecyclerViewAdapter adapter, AfterSaleListModel model){
        for (int i = 0; i < model.getData().getList().size(); i++) {
            // Overwritten each pass, so after the loop it holds only the goods of the last case.
            mList = model.getData().getList().get(i).getItem();
            section = new AfterSaleSection(getActivity(), mList, model.getData().getList().get(i).getNotice_sn(),model.getData().getList().get(i).getStatus_str(),model.getData().getList().get(i).getStatus());
            adapter.addSection(section);
        }
    }


    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
