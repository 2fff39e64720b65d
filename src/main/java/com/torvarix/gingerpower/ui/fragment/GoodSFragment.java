/*
 * Shows a brand's goods in a two-column grid with pull-to-refresh and load-more, optionally
 * narrowed by a tag. getGoods asks index/goodslist for one page with brand_id, p, tag_id and from;
 * page 1 builds a fresh HomeAdapter with an empty view and a click handler that opens
 * ProductActivity, and later pages append. The fragment listens on the default EventBus from
 * onCreate to onDestroy; a GoodsFilterEvent stores the new tag and runs UpdateGoods, which swaps
 * in the filtered list. p and all_p are shared by both requests and gate load-more.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.HomeAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.GoodsFilterEvent;
import com.torvarix.gingerpower.model.HomeModel;
import com.torvarix.gingerpower.model.IndexGoodsModel;
import com.torvarix.gingerpower.ui.activity.ProductActivity;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodSFragment extends BaseFragment {


    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * p is the last page asked for; all_p is the total from the latest pageinfo seen and caps
     * load-more.
     */
    private int p = 1, all_p;
    private HomeAdapter mHomeAdapter;
    /**
     * id is sent as brand_id; tag_id is the filter, replaced by each GoodsFilterEvent so later
     * pages keep that filter.
     */
    private String id, tag_id;
    private List<HomeModel> mList;

    public static GoodSFragment newInstance(String id, String tag_id) {
        GoodSFragment fg = new GoodSFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("tag_id", tag_id);
        fg.setArguments(bundle);
        return fg;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave both null; getGoods leaves out a null or empty tag_id.
        id = getArguments() != null ? getArguments().getString("id") : null;
        tag_id = getArguments() != null ? getArguments().getString("tag_id") : null;
        // Registration here is paired with unregister in onDestroy; without that the bus would
        // keep delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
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
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_goods_filter);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which also rebuilds the adapter and its click
                // listener.
                p = 1;
                getGoods(p);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: all_p 4 and p 4 sends no request and just closes the footer; p 2 first
                // becomes 3 and page 3 is requested.
                if (p < all_p) {
                    p++;
                    getGoods(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });

        // The first load uses p, which is still 1 here.
        getGoods(p);
    }

    /**
     * The parameter p shadows the field: the callback tests the page this request asked for, while
     * GoodSFragment.this.p is the current page.
     */
    private void getGoods(final int p) {
        HttpParams params = new HttpParams();
        params.put("brand_id", id);
        params.put("p", p);
        // With no tag only the brand and page narrow the list.
        if (!StringUtils.isEmpty(tag_id))
            params.put("tag_id", tag_id);
        params.put("from", "shop");
        OkHttpUtils.get("index/goodslist").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                // After the screen is left the fragment has no host, and getResources below throws.
                if (getActivity() == null) return;
                if (!StringUtils.isEmpty(body)) {
                    IndexGoodsModel mModel = Gsons.Builder().fromJson(body, IndexGoodsModel.class);
                    // When pageinfo is missing, all_p keeps its previous value.
                    if (!ObjectUtils.isEmpty(mModel.getData().getPageinfo()))
                        all_p = mModel.getData().getPageinfo().getTotal();
                    mList = mModel.getData().getList();
                    if (p == 1) {
                        // Page 1 replaces the adapter entirely, dropping items from earlier pages
                        // or filters; the click listener reads the item from mHomeAdapter at click
                        // time.
                        mHomeAdapter = new HomeAdapter(R.layout.item_home, mList);
                        mRecyclerView.setAdapter(mHomeAdapter);
                        mHomeAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_goods, getResources().getString(R.string.empty_goods_txt)));
                        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent mIntent = new Intent(getActivity(), ProductActivity.class);
                                // The product opened is the item's main_goods_id, not the list
                                // position.
                                mIntent.putExtra("goods_id", mHomeAdapter.getItem(position).getMain_goods_id());
                                startActivity(mIntent);
                            }
                        });
                        mRefreshLayout.finishRefresh();
                    } else {
                        // Load-more only goes past page 1 after a page-1 or filter answer has set
                        // all_p, and both of those need mHomeAdapter, so it exists here.
                        mHomeAdapter.addData(mList);
                        mRefreshLayout.finishLoadMore();
                    }

                } else if (p == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // On a failed later page p steps back one so the next load-more retries it,
                    // e.g. 3 back to 2, unless p has changed since the request.
                    if (GoodSFragment.this.p == p) GoodSFragment.this.p = p - 1;
                    mRefreshLayout.finishLoadMore();
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Errors reuse the empty-body path of onResponse with a null request, so paging
                // state is unwound in one place.
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    /**
     * The filter request sends no page and no "from" value. Its answer is the new filter's page 1:
     * it resets p and all_p and replaces the adapter's data. An answer that comes before the first
     * page-1 response has built mHomeAdapter is dropped.
     */
    private void UpdateGoods(final String tag_id) {
        HttpParams params = new HttpParams();
        params.put("brand_id", id);
        params.put("tag_id", tag_id);
        OkHttpUtils.get("index/goodslist").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(body) && mHomeAdapter != null) {
                    IndexGoodsModel mModel = Gsons.Builder().fromJson(body, IndexGoodsModel.class);
                    p = 1;
                    if (!ObjectUtils.isEmpty(mModel.getData().getPageinfo()))
                        all_p = mModel.getData().getPageinfo().getTotal();
                    mList = mModel.getData().getList();
                    // setNewData swaps the list inside the existing adapter, so the empty view and
                    // click listener set on page 1 stay in place.
                    mHomeAdapter.setNewData(mList);

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so tag_id and the new request are set up on the UI thread; a
     * null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upData(GoodsFilterEvent event) {
        if (event != null) {
            tag_id = event.getId();
            UpdateGoods(event.getId());
        }
    }
}
