/*
 * Shows the user's sent-gift list as a paged RecyclerView with pull-to-refresh and load-more.
 * Every load path sets page and then calls loadData, which posts that page number to the sent-gift
 * endpoint. In its callback it either replaces the shared gifts list (page 1) or appends to it,
 * then notifies the adapter. The no-data panel doubles as the empty, error and offline view, and
 * its retry button restarts from page 1. Failed or empty responses roll page back on load-more, so
 * the same page is requested again next time.
 */
package com.torvarix.gingerpower.ui.fragmentChild;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.FragmentShouLiAdapter;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.Gift;
import com.torvarix.gingerpower.model.GiftData;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FragmentSongChu  extends FragmentBase implements View.OnClickListener, FragmentShouLiAdapter.RefreshDataListener {
    /**
     * Page that the next loadData call requests; starts at 1, is raised by load-more and lowered
     * again when that load fails.
     */
    private int page=1;
    private boolean first_request=true;

    private RecyclerView recyclerView;
    private ImageView iv_empty;
    private RelativeLayout nodata;
    private FragmentShouLiAdapter fragmentShouLiAdapter;
    private RelativeLayout mLoading;//加载中
    private ImageView iv_no_network;

    private TextView txtNotData;
    private boolean is_loading=true;
    private int all_page;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView iv_error;
    private int orderStatus;
    /**
     * Owned here and handed to the adapter by reference, so loadData edits it in place and then
     * calls notifyDataSetChanged.
     */
    private List<Gift> gifts = new ArrayList<>();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments orderStatus keeps its default of 0.
        if (getArguments() != null) {
            orderStatus=getArguments().getInt("ID");
        }
    }

    public static FragmentSongChu newInstance(String orderStatus) {
        FragmentSongChu fragment = new FragmentSongChu();
        Bundle bundle = new Bundle();
        bundle.putString("ID", orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.songchu_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_empty = view.findViewById(R.id.iv_empty);
        nodata = view.findViewById(R.id.nodata);
        mLoading = view.findViewById(R.id.mloading);
        nodata = view.findViewById(R.id.nodata);
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = view.findViewById(R.id.iv_no_network);
        iv_error = view.findViewById(R.id.iv_error);

        txtNotData = view.findViewById(R.id.txtNotData);
        recyclerView = view.findViewById(R.id.recycler);
        // The adapter is built over the same gifts list that loadData fills, and reports back
        // through refresh() as its RefreshDataListener.
        fragmentShouLiAdapter = new FragmentShouLiAdapter(R.layout.gift_item, gifts);
        fragmentShouLiAdapter.setFragmentActivity(getActivity());
        recyclerView.setAdapter(fragmentShouLiAdapter);
        fragmentShouLiAdapter.setRefreshDataListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefreshLayout = view.findViewById(R.id.sm_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from the first page, which makes loadData clear the
                // list before adding results.
                page = 1;
                FragmentSongChu.this.loadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more asks for the next page; if that request fails, loadData steps page
                // back, e.g. 2 goes to 3 and then back to 2.
                page = page + 1;
                FragmentSongChu.this.loadData();
            }
        });
        // Loads only when the network is up; otherwise the no-data panel with its retry button is
        // shown and the list stays empty until retry.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadData();
        } else {
            view.findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads from page 1 only when the network is available; unlike refresh(), an offline call
     * does nothing.
     */
    public void refreshData(){
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            page=1;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }



    /**
     * Sends the current page as the form field p; the callback handles success and failure alike,
     * because onError replays it with an empty body.
     */
    private void loadData() {
        OkHttpUtils.post("Gift/mySendLists")
                .params("p", page + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        // The spinners are finished before the body is checked, so the UI stops
                        // waiting for an empty result, a failed request or a status other than 1.
                        mLoading.setVisibility(View.GONE);
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        if (!StringUtils.isEmpty(result)) {
                            L.e_L("URL"+result);
                            TResultWrapper<GiftData> wrapper = JSON.parseObject(result, new TypeReference<TResultWrapper<GiftData>>() {
                            });
                            // Status 1 marks success; any other status is handled in the else
                            // branch using the server's msg.
                            if (wrapper.getStatus() == 1) {
                                if (page == 1) {
                                    gifts.clear();
                                    // When the server reports page 1 of total 1 there is nothing
                                    // more to fetch, so load-more is switched off for this list.
                                    if (wrapper.getData().getPageinfo().getPage() == 1 && wrapper.getData().getPageinfo().getTotal() == 1) {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                    }

                                } else {
                                    // A load-more whose returned page exceeds the reported total
                                    // ends paging and returns before the list or adapter is
                                    // touched, so the items already shown stay; for example page 4
                                    // with total 3 shows the toast and stops.
                                    if (wrapper.getData().getPageinfo().getPage()>wrapper.getData().getPageinfo().getTotal()){
                                        Toasts.show("没有更多数据了");
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                        return;
                                    }
                                }
                                // Items are appended in server order; on page 1 the list was
                                // cleared above, so this replaces the whole list.
                                if (wrapper.getData().getList().length > 0) {
                                    nodata.setVisibility(View.GONE);
                                    for (int i = 0; i < wrapper.getData().getList().length; i++) {
                                        gifts.add(wrapper.getData().getList()[i]);
                                    }
                                }else {
                                    // An empty list on any page switches the panel to the
                                    // empty-gift image and text; the background is cleared so only
                                    // the image shows.
                                    nodata.setVisibility(View.VISIBLE);
                                    iv_no_network.setVisibility(View.GONE);
                                    iv_error.setVisibility(View.VISIBLE);
                                    iv_error.setBackgroundResource(0);
                                    iv_error.setImageResource(R.drawable.ic_empty_songli);
                                    txtNotData.setText("你还没有送礼");
                                }
                                fragmentShouLiAdapter.notifyDataSetChanged();
                            } else {
                                // A failed load-more gives back its page, keeps the loaded items
                                // and only shows the server message; a failed first page shows it
                                // in the no-data panel.
                                if (page > 1) {
                                    page--;
                                    Toasts.show(wrapper.getMsg());
                                    return;
                                }
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                txtNotData.setText(wrapper.getMsg());
                            }
                        } else if (page > 1) {
                            // An empty body, which is what onError passes, undoes the page
                            // increment on a load-more; on page 1 nothing else changes, so the
                            // list stays as it was.
                            page--;
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Failures are routed through onResponse with an empty result, so stopping
                        // the spinners and rolling back the page happen in one place.
                        onResponse(isFromCache, "", null, response);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                // Retry shows the loading view, hides the panel and starts again from page 1;
                // offline it only shows a network-error toast.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    first_request=true;
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    page=1;
                    loadData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
        }
    }

    @Override
    public void refresh() {
        page=1;
        loadData();
    }

}
