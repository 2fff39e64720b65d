/*
 * Lists order records from Order/svipOrder as one JoinRecordSection per order group inside a
 * SectionedRecyclerViewAdapter, paged through a SmartRefreshLayout. The type argument picks which
 * kind of record is requested. initView checks the network and then loads page 1; the refresh,
 * load-more and retry handlers all call LoadData with the page counter p. LoadData's callback uses
 * the page number and is_refresh to decide whether to install a new adapter, install an
 * empty-state adapter, or append sections through IData. all_p, set from the first page, limits
 * load-more.
 */
package com.torvarix.gingerpower.ui.fragment;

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
import com.torvarix.gingerpower.adapter.joinholder.JoinRecordBean;
import com.torvarix.gingerpower.adapter.joinholder.JoinRecordModel;
import com.torvarix.gingerpower.adapter.joinholder.JoinRecordSection;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.Section;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class JoinRecordFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView tv_refresh_data;
    private List<JoinRecordBean> mList;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Only the pull-to-refresh listener sets this, and nothing clears it, so after the first
     * refresh every page-1 response builds a new sectionAdapter.
     */
    private boolean is_refresh;//刷新还是加载更多
    /**
     * The page last requested. LoadData's parameter shadows it, so the callback refers to this
     * field as JoinRecordFragment.this.p.
     */
    private int p = 1;
    /**
     * Set from the pageinfo total on page-1 responses and compared against p, so it acts as the
     * number of pages.
     */
    private int all_p;
    /**
     * 0 requests takein records and 1 requests takegroupin; any other value sends no type.
     */
    private int type;

    /**
     * onCreate turns the id argument into type; a missing bundle gives 0.
     */
    public static JoinRecordFragment newInstance(int id) {
        JoinRecordFragment joinRecordFragment = new JoinRecordFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        joinRecordFragment.setArguments(args);
        return joinRecordFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = (getArguments() != null ? getArguments().getInt("id") : 0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_join_record);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        // The starting adapter, filled by the first load unless a refresh has replaced it by then.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                p = 1;
                is_refresh = true;
                LoadData(p);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with all_p 3 and p 2, p becomes 3 and page 3 is requested; at p 3 the
                // animation just ends and no request is made.
                if (p < all_p) {
                    p += 1;
                    LoadData(p);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        // These views are stored in fields declared in BaseFragment, not in this class.
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        tv_refresh_data = getViewById(R.id.tv_refresh_data);
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the retry link for the loading view and reloads page 1, then calls
                // loginIM. is_refresh is left as it is, so the reload appends to the current
                // sectionAdapter unless an earlier refresh has set the flag.
                tv_refresh_data.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                p = 1;
                LoadData(p);
                loginIM();
            }
        });

        // With no network the first load is skipped, and the no-data view with the retry link is
        // shown instead.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show("请检查网络");
            mLoading.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            tv_refresh_data.setVisibility(View.VISIBLE);
            return;
        }
        LoadData(p);
    }

    /**
     * Posts the page request and handles success and failure in one callback. Page 1 sets all_p
     * and installs an adapter, later pages append sections, and a failed later page moves p back.
     */
    private void LoadData(int p) {
        HttpParams params = new HttpParams();
        if (type == 0) {
            params.put("type","takein");
        } else if (type == 1) {
            params.put("type","takegroupin");
        }
        params.put("p", p);
        OkHttpUtils.post("Order/svipOrder")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("-1-1-1-"+s);
                        if (!StringUtils.isEmpty(s)) {
                            JoinRecordModel model = Gsons.Builder().fromJson(s, JoinRecordModel.class);
                            if (p == 1) {
                                all_p = model.getData().getPageinfo().getTotal();
                                // An empty first page gets a separate adapter holding a single
                                // EMPTY-state section. Load-more is switched off; a pull-to-refresh
                                // may still reload, and sectionAdapter is left as it was.
                                if (model.getData().getList().size() == 0) {
                                    SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
                                    JoinRecordSection section = new JoinRecordSection(getActivity());
                                    adapter.addSection(section);
                                    section.setState(Section.State.EMPTY);
                                    section.setHasHeader(false);
                                    section.setHasFooter(false);
                                    adapter.notifyDataSetChanged();
                                    mRecyclerView.setAdapter(adapter);
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.setEnableLoadMore(false);
                                } else {
                                    // A refresh builds a new adapter, which drops the old
                                    // sections; otherwise the sections are appended to the current
                                    // sectionAdapter.
                                    if (is_refresh) {
                                        sectionAdapter = new SectionedRecyclerViewAdapter();
                                        IData(sectionAdapter, model);
                                        mRecyclerView.setAdapter(sectionAdapter);
                                    } else {
                                        IData(sectionAdapter, model);
                                        mRecyclerView.setAdapter(sectionAdapter);
                                    }
                                    // Turns load-more back on, since an earlier empty first page
                                    // may have switched it off.
                                    mRefreshLayout.setEnableLoadMore(true);
                                    mRefreshLayout.finishRefresh();
                                }
                            } else {
                                IData(sectionAdapter, model);
                                // The sections went into the adapter that is already attached, so
                                // a full notify redraws the list.
                                sectionAdapter.notifyDataSetChanged();
                                mRefreshLayout.finishLoadMore();
                            }
                        } else if (p == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            // Moves the field back only if no newer request has changed it. If
                            // page 3 failed while p is still 3, p returns to 2 and the next
                            // load-more asks for page 3 again.
                            if (JoinRecordFragment.this.p == p) JoinRecordFragment.this.p = p - 1;
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Errors reuse the empty-body branches of onResponse by passing an empty
                        // string.
                        onResponse(isFromCache, "", null, response);
                    }
                });
    }

    /**
     * Adds one JoinRecordSection per order group, in response order, passing the group's items and
     * order fields along with type; an empty list adds nothing. Afterwards mList holds the last
     * group's items.
     */
    private void IData(SectionedRecyclerViewAdapter adapter, JoinRecordModel model) {
        for (int i = 0; i < model.getData().getList().size(); i++) {
            mList = model.getData().getList().get(i).getItems();
            adapter.addSection(new JoinRecordSection(getActivity(), mList,
                    model.getData().getList().get(i).getOrder_state(),
                    model.getData().getList().get(i).getBrand().getBrand_name(),
                    model.getData().getList().get(i).getShow_seeredbag_btn(),
                    model.getData().getList().get(i).getShow_share_svip_button(),
                    model.getData().getList().get(i).getTotalGoodsNum(),
                    model.getData().getList().get(i).getTotal_price(),
                    model.getData().getList().get(i).getOrder_id(),
                    type,
                    model.getData().getList().get(i).getSvip_shareData(),
                    model.getData().getList().get(i).getEndtime(),
                    model.getData().getList().get(i).getSvip_headimgurl())
            );
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
