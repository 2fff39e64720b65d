/*
 * Shows the user's received gift orders as a sectioned, paged list with pull-to-refresh and
 * load-more. initView wires the refresh layout and, when the network is up, asks for page 1.
 * loadGiftData posts the page number; page 1 rebuilds the list and later pages append sections,
 * while IData turns every order in an answer into one ShoudaoSection. The fields p and all_p hold
 * the current page and the total from page 1 and gate load-more, and is_refresh decides whether
 * page 1 gets a fresh adapter. A retry button covers a start without network.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ShoudaoSection;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.OrderListModel;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FragmentShoudao extends BaseFragment {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * p is the last page asked for, starting at 1; all_p is the total from page 1's pageinfo, and
     * load-more stops once p reaches it.
     */
    private int p = 1, all_p;
    private RelativeLayout nodata, mLoading;

    /**
     * Set true by pull-to-refresh and by an online start; nothing here sets it back to false, so
     * once true every later non-empty page 1 builds a new sectionAdapter.
     */
    private boolean is_refresh;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * mList is overwritten by IData with the items of the order it is currently turning into a
     * section.
     */
    private List<OrderModel> mList, mList_all;
    private static final Random RANDOM = new Random();

    private int order_status;
    /**
     * newInstance stores only "id", so for fragments made there Bundle.getInt returns the default
     * 0 for this key.
     */
    private int isGiftOrder = 0;


    /**
     * The id goes under the "id" argument, which onCreate reads back into order_status.
     */
    public static FragmentShoudao newInstance(int id) {
        FragmentShoudao fg = new FragmentShoudao();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments order_status falls back to 0.
        order_status = getArguments() != null ? getArguments().getInt("id") : 0;
        if (getArguments() != null) {
            isGiftOrder = getArguments().getInt("isGiftOrder");
        }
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
        setContentView(R.layout.fragment_order);

        nodata = getViewById(R.id.nodata);
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        getViewById(R.id.tv_refresh_data).setOnClickListener(this);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRefreshLayout = getViewById(R.id.mRefreshLayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty and is not attached yet; a page 1 answer replaces it when is_refresh is
        // true, otherwise its sections are added to this same instance, and later pages append to
        // it.
        sectionAdapter = new SectionedRecyclerViewAdapter();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1 and forces a new adapter for the
                // answer.
                p = 1;
                is_refresh = true;
                loadGiftData(p);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with all_p 3 and p 3 no request is sent and the footer just closes;
                // with p 2, p becomes 3 before the request, so the callback knows which page it
                // serves.
                if (p < all_p) {
                    p++;
                    loadGiftData(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });

        mList = new ArrayList<>();
        // Offline at start: nothing is requested and the no-data view with the retry button stays
        // until onClick succeeds.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            p = 1;
            is_refresh = true;
            loadGiftData(p);
            nodata.setVisibility(View.GONE);
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The parameter p shadows the field: inside the callback p is the page this request asked for,
     * while FragmentShoudao.this.p is the page the list is on now.
     */
    private void loadGiftData(final int p) {
        HttpParams params = new HttpParams();
        params.put("p", p);
            OkHttpUtils.
                    post("Gift/myReceiveList").
                    params(params).execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                    // The loading overlay is hidden for every answer, including an error passed
                    // through as an empty body.
                    mLoading.setVisibility(View.GONE);
                    L.e("url", body);
                    if (!StringUtils.isEmpty(body)) {
                        OrderListModel mModel = Gsons.Builder().fromJson(body, OrderListModel.class);
                        if (p == 1) {
                            // all_p is only set from page 1, so later pages keep the total seen on
                            // the first page.
                            all_p = mModel.getData().getPageinfo().getTotal();
                            if (mModel.getData().getList().size() == 0) {
                                // No orders: show an empty-state section and disable paging
                                SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
                                ShoudaoSection section = new ShoudaoSection(getActivity());
                                adapter.addSection(section);
                                section.setIsGiftOrder(isGiftOrder);
                                section.setState(Section.State.EMPTY);
                                section.setHasHeader(false);
                                section.setHasFooter(false);
                                adapter.notifyDataSetChanged();
                                // A separate throwaway adapter holds the empty state, so
                                // sectionAdapter keeps what it had; load-more is switched off
                                // until a non-empty page 1 turns it back on.
                                mRecyclerView.setAdapter(adapter);
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                if (is_refresh) {
                                    sectionAdapter = new SectionedRecyclerViewAdapter();
                                    IData(sectionAdapter, mModel);
                                    mRecyclerView.setAdapter(sectionAdapter);
                                } else {
                                    IData(sectionAdapter, mModel);
                                    mRecyclerView.setAdapter(sectionAdapter);
                                }
                                mRefreshLayout.setEnableLoadMore(true);
                                mRefreshLayout.finishRefresh();
                            }
                        } else {
                            // Later pages append one section per order to the attached adapter and
                            // redraw the whole list.
                            IData(sectionAdapter, mModel);
                            sectionAdapter.notifyDataSetChanged();
                            mRefreshLayout.finishLoadMore();
                        }

                    } else if (p == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        // On a failed later page p goes back one so the next load-more asks for
                        // the same page again, e.g. p 3 fails and becomes 2; the check skips this
                        // if p changed since the request, such as a refresh that reset it to 1.
                        if (FragmentShoudao.this.p == p) FragmentShoudao.this.p = p - 1;
                        mRefreshLayout.finishLoadMore();
                    }

                }

                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    // Errors reuse the empty-body path of onResponse with a null request, so
                    // paging state is unwound in one place.
                    onResponse(isFromCache, "", null, response);
                }
            });

    }

    /**
     * Adds one ShoudaoSection per order in the answer to the given adapter and hands the adapter
     * itself to each section; it does not notify, so callers attach or notify afterwards.
     */
    private void IData(final SectionedRecyclerViewAdapter sectionAdapter, OrderListModel mModel) {
        // One tag per call, e.g. "section4821Tag", shared by every section added from this page.
        String sectionTag = String.format("section%sTag", getRandomStringNumber());
        for (int i = 0; i < mModel.getData().getList().size(); i++) {
            mList = mModel.getData().getList().get(i).getItems();

                // Each order's items, state, total price, goods count, status, brand name, notice
                // and order ids, notice number, after-sale flag and edit-address flag go to the
                // section as they are, except the price, which is converted to a double.
                sectionAdapter.addSection(new ShoudaoSection(isGiftOrder, mModel.getData().getList().get(i), sectionTag, getActivity(), mList, mModel.getData().getList().get(i).getOrder_state(),
                        Double.valueOf(mModel.getData().getList().get(i).getTotal_price()).doubleValue(),
                        mModel.getData().getList().get(i).getTotalGoodsNum(),
                        mModel.getData().getList().get(i).getOrder_status(), mModel.getData().getList().get(i).getBrand().getBrand_name(), mModel.getData().getList().get(i).getNotice_id(),
                        mModel.getData().getList().get(i).getOrder_id(), mModel.getData().getList().get(i).getNotice_sn(), mModel.getData().getList().get(i).isShowAfterSaleButton(),
                        mModel.getData().getList().get(i).getShowEditAddress(), sectionAdapter));
        }
    }


    @Override
    public void onClick(View v) {
        // Retry sets p to 1 but leaves is_refresh as it is, so after an offline start, where
        // is_refresh stays false, page 1 fills the adapter made in initView.
        if (v.getId() == R.id.tv_refresh_data) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                p = 1;
                loadGiftData(p);
            } else {
                ToastUtils.show(getResources().getString(R.string.networkerror));
            }
        }
    }

    @NonNull
    private String getRandomStringNumber() {
        // Returns a number from 0 to 99999 as text, used only to build section tags.
        return String.valueOf(RANDOM.nextInt(100000));
    }

}
