/*
 * Shows one of two store lists that come from the same "Agent/unaccept" response, chosen by the
 * index argument: 0 shows unaccepted shops and 1 shows shops awaiting upgrade. Loading starts when
 * the view is built, on pull-to-refresh (which first resets page to 1) and on RefreshData. Each
 * successful response is parsed into a StoreUnacceptModel. A fresh adapter with a header and an
 * empty view is then built and replaces the RecyclerView's adapter. Tapping a row opens a detail
 * activity with that row's id.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.StoreUnacceptShopAdapter;
import com.torvarix.gingerpower.adapter.StoreUpGradeShopAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.StoreUnacceptModel;
import com.torvarix.gingerpower.ui.activity.store.account.StoreConfirmActivity;
import com.torvarix.gingerpower.ui.activity.store.branch.UpGradeActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class BranchFragmentChildRight extends BaseFragment {

    /**
     * Read from the arguments; 0 renders unaccepted shops and 1 renders upgrade shops, while any
     * other value still parses the response but leaves the list unchanged.
     */
    private int index;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Sent as the "p" parameter; the refresh listener sets it back to 1 before reloading.
     */
    int page = 1;

    /**
     * The index goes into the arguments bundle, so onCreate can read it back when the fragment is
     * recreated.
     */
    public static BranchFragmentChildRight newInstance(int index) {
        BranchFragmentChildRight fragment = new BranchFragmentChildRight();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments fall back to 0, the unaccepted-shop list.
        index = bundle != null ? bundle.getInt("index") : 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_branch_child);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                LoadData();
            }
        });
        // With load-more turned off, only pull-to-refresh, the initial call below and RefreshData
        // send requests.
        mRefreshLayout.setEnableLoadMore(false);
        // The first request runs only after both views are looked up, so the callback can use
        // mRefreshLayout and mRecyclerView.
        LoadData();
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

    @Override
    protected void onUserVisible() {

    }

    /**
     * Reloads with whatever page currently holds and does not reset it; the callback's
     * finishRefresh still runs.
     */
    public void RefreshData() {
        LoadData();
    }

    /**
     * Sends page as "p" and parses a non-empty body with Gson into StoreUnacceptModel. It then
     * hands the model to the renderer that matches index, and each renderer reads its own list
     * from the same model.
     */
    private void LoadData() {
        OkHttpUtils.post("Agent/unaccept")
                .params("p", page + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        // Logs the raw response body under the tag "URL".
                        L.e("URL", t);

                        // Called before the body check so the refresh indicator also ends for an
                        // empty body, a failed request or an index outside 0 and 1.
                        mRefreshLayout.finishRefresh();
                        if (!StringUtils.isEmpty(t)) {

                            StoreUnacceptModel data = Gsons.Builder().fromJson(t, StoreUnacceptModel.class);

                            switch (index) {
                                case 0:
                                    selectShopData(data);
                                    break;
                                case 1:
                                    selectupGradeData(data);
                                    break;
                            }


                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A failure goes through onResponse with an empty body and a null request.
                        // The refresh indicator stops and the current adapter stays in place.
                        onResponse(isFromCache, "", null, response);
                    }
                });

    }

    /**
     * 未确认的门店
     */
    private void selectShopData(final StoreUnacceptModel data) {
        // The same list feeds both the adapter and the click handler, so a position taken from one
        // indexes the other.
        StoreUnacceptShopAdapter adapter = new StoreUnacceptShopAdapter(R.layout.item_branch_update, data.getData().getUnacceptShop());
        // Stops before the header is inflated, because that needs the activity as a LayoutInflater
        // source.
        if (getActivity() == null) {
            return;
        }
        // The header is inflated with the RecyclerView's parent for layout params but is not
        // attached there (false); the adapter adds it above the rows.
        adapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_branch_upgrade_head, (ViewGroup) mRecyclerView.getParent(), false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early whenever StringUtils.isFastClick() reports true, so that tap opens
                // nothing.
                if (StringUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), StoreConfirmActivity.class);
                intent.putExtra("agent_id", data.getData().getUnacceptShop().get(position).getAgent_id());
                startActivity(intent);
            }
        });
        // getResources needs the fragment to be attached, so the empty view and the adapter swap
        // are skipped otherwise.
        if (isAdded()) {
            // Replacing the adapter drops the previous rows; an empty list shows the store
            // placeholder icon and text.
            adapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store, getResources().getString(R.string.empty_store_txt)));
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * 门店升级
     */
    private void selectupGradeData(final StoreUnacceptModel data) {
        // Follows selectShopData but takes the upgrade-shop list and opens UpGradeActivity with
        // the row's id under "id".
        StoreUpGradeShopAdapter adapter = new StoreUpGradeShopAdapter(R.layout.item_branch_update, data.getData().getUpgradeShop());
        if (getActivity() == null) {
            return;
        }
        adapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_branch_upgrade_head, (ViewGroup) mRecyclerView.getParent(), false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (StringUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), UpGradeActivity.class);
                intent.putExtra("id", data.getData().getUpgradeShop().get(position).getId());
                startActivity(intent);
            }
        });
        if (isAdded()) {
            adapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store, getResources().getString(R.string.empty_store_txt)));
            mRecyclerView.setAdapter(adapter);
        }
    }
}
