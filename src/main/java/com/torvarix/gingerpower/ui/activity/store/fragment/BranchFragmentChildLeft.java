/*
 * Shows a paged, searchable list of branch stores in one of three modes chosen by the "index"
 * argument: 0 posts to "Agent/preShopLists", 1 to "Agent/fuzzyShoplist " and any other value to
 * "Agent/shopGrouplist". initView wires the RecyclerView, pull-to-refresh and load-more to
 * LoadData, which posts the current page, level filter and search-box text and then replaces or
 * appends rows in branchStores, the list that mAdapter was built from. The fields page, level and
 * isfuzzy are shared by every path: refresh, Enter, picker choice and typing reset page to 1,
 * load-more increments it, and isfuzzy records which loader ran last so RefreshData can repeat it.
 * Level names fetched by getLevels feed the filter picker. Tapping a row in mode 1 or 2 opens an
 * achievement or relation dialog, and an EventBus TimeEvent can push new values into the open
 * achievement dialog.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.BranchStoreAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AgentRelationModel;
import com.torvarix.gingerpower.model.Agentachievement;
import com.torvarix.gingerpower.model.BranchStoreModel;
import com.torvarix.gingerpower.model.LevelnameModel;
import com.torvarix.gingerpower.model.TimeEvent;
import com.torvarix.gingerpower.ui.activity.store.branch.MyBranchStoreActivity;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.SearchView;
import com.torvarix.gingerpower.views.TeamDialog;
import com.torvarix.gingerpower.views.YeJiDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TextWatcher so the search box can drive live searching in mode 1; taps on the filter
 * row arrive through onClick because initView registers this fragment as their click listener.
 */
public class BranchFragmentChildLeft extends BaseFragment implements TextWatcher {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private BranchStoreAdapter mAdapter;
    /**
     * Response handlers clear or append to this same list and then notify mAdapter, which was
     * constructed with it, so the list is changed in place rather than replaced.
     */
    private List<BranchStoreModel.DataBean.ListBean> branchStores = new ArrayList<>();
    private SearchView et_search;
    /**
     * Set on Enter, on a picker choice and on typing, but the requests themselves read the search
     * box text directly.
     */
    private String keyword = "";
    private ImageView iv_shuaixuan;
    private TextView tv_shaixuan;
    private OptionsPickerView pvOptions;
    /**
     * Kept so Info can push values into the most recently opened achievement dialog while it is
     * showing.
     */
    private YeJiDialog yeJiDialog;
    /**
     * Stays null until getLevels gets a response; onClick ignores filter taps until then.
     */
    private LevelnameModel levelnameModel;
    /**
     * Sent as the "level" parameter on every list request; it is empty until a picker choice is
     * made, so the first loads send an empty level.
     */
    String level = "";
    /**
     * index picks the mode, page is the 1-based page to request next, and all_p is copied from the
     * host activity in onAttach.
     */
    private int index, page = 1, all_p;
    /**
     * Picker labels, rebuilt from levelnameModel on each filter tap in the same order as its data
     * array, so a picker position maps straight back to a level entry.
     */
    List<String> strings = new ArrayList<>();
    /**
     * True after fuzzywordsLoaddata runs and false after LoadData runs; RefreshData uses it to
     * choose which loader to repeat.
     */
    boolean isfuzzy = false;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast means the host must be MyBranchStoreActivity; any other activity makes this
        // throw ClassCastException.
        all_p = ((MyBranchStoreActivity) context).getAll_p();
    }

    /**
     * The mode travels in the arguments Bundle instead of a constructor, so it is still there when
     * the framework recreates the fragment.
     */
    public static BranchFragmentChildLeft newInstance(int index) {
        BranchFragmentChildLeft fragment = new BranchFragmentChildLeft();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment falls back to mode 0, the nickname search.
        index = getArguments() != null ? getArguments().getInt("index") : 0;
    }

    /**
     * The id of the last chosen level, also copied into level.
     */
    private String id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; Info receives events only between the two calls.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_branch);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response take the page-1 branch, which clears the
                // list before adding rows.
                page = 1;
                LoadData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; LoadData's onError steps it back when the call
                // fails.
                page++;
                LoadData();
            }
        });

        mAdapter = new BranchStoreAdapter(R.layout.item_branch_store, branchStores, index);

        // Mode 1 rows open the achievement dialog and mode 2 rows the relation dialog; taps in
        // mode 0 do nothing.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (index == 1) {
                    BranchStoreModel.DataBean.ListBean item = mAdapter.getItem(position);
                    getAgentachievement(item.getId());
                } else if (index == 2) {
                    BranchStoreModel.DataBean.ListBean item = mAdapter.getItem(position);
                    getRelation(item.getId());
                }
            }
        });
        // Inflated against the RecyclerView's parent with attachToRoot false so its layout params
        // resolve, while the adapter itself places it as a header.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_branch_store_head, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);

        page = 1;
        LinearLayout ll_shuaixuan = getViewById(R.id.ll_shuaixuan);
        ll_shuaixuan.setOnClickListener(this);
        iv_shuaixuan = getViewById(R.id.iv_shuaixuan);
        iv_shuaixuan.setBackgroundResource(R.drawable.shaixuan_gray);
        tv_shaixuan = getViewById(R.id.tv_shaixuan);
        et_search = getViewById(R.id.et_search);
        // Mode 0 has no level filter: the search box takes the full row at 40dp and the filter row
        // and its divider are hidden.
        if (index == 0) {
            et_search.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(getActivity(), 40)));
            et_search.setHint("输入昵称");
            ll_shuaixuan.setVisibility(View.GONE);
            getViewById(R.id.view_line).setVisibility(View.GONE);
        }
        // Must be assigned before any Enter key reaches the listener set up in search, which calls
        // manager without a null check.
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The list load and the level fetch run side by side; the filter stays inert until the
        // levels arrive.
        LoadData();
        getLevels();
        search();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; only events with status 2026 are handled, and only while the
     * achievement dialog is showing, so other events are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(TimeEvent event) {
        if (event != null) {
            if (event.getStatus() == 2026) {
                String money = event.getMoney();
                String timeinfo = event.getTimeinfo();
                if (yeJiDialog != null && yeJiDialog.isShowing()) {
                    yeJiDialog.setSelcetData(money, timeinfo);
                }
            }
        }
    }

    InputMethodManager manager;

    private void search() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (manager.isActive()) {//如果开启
                        manager.hideSoftInputFromWindow(
                                et_search.getApplicationWindowToken(), 0);
                    }
                    // An empty box shows a toast and returns true, consuming the key without
                    // touching the list.
                    if (et_search.getText().toString().equals("")) {
                        ToastUtils.show("请输入搜索内容");
                        return true;
                    }
                    page = 1;
                    keyword = et_search.getText().toString();
                    // autoRefresh fires onRefresh, which resets page and calls LoadData, so the
                    // new search goes through the refresh animation.
                    mRefreshLayout.autoRefresh();
                }
                // Other keys, and the Enter that started a search, return false so the event keeps
                // its normal handling.
                return false;
            }
        });
        // The watcher acts only in mode 1; see onTextChanged.
        et_search.addTextChangedListener(this);
    }

    /**
     * Entry point for callers outside this fragment: starts over at page 1 with whichever loader
     * ran last, so a fuzzy list stays fuzzy.
     */
    public void RefreshData() {
        page = 1;
        if (isfuzzy) {
            fuzzywordsLoaddata();
        } else {
            LoadData();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shuaixuan:
                KeyboardUtils.hideSoftInput(getActivity());
                // Taps before getLevels has answered just hide the keyboard and return.
                if (levelnameModel == null) {
                    return;
                }
                // Cleared first so that repeated taps do not stack duplicate labels.
                strings.clear();
                for (int i = 0; i < levelnameModel.getData().length; i++) {
                    strings.add(levelnameModel.getData()[i].getLevelname());
                }
                selectOption(strings);
                break;
        }
    }

    /**
     * Each mode has its own endpoint and its own name for the search parameter; mode 1 posts the
     * same endpoint and parameter as fuzzywordsLoaddata.
     */
    private void LoadData() {
        String url = "";
        String urlkey = "";

        isfuzzy = false;
        if (index == 0) {
            url = "Agent/preShopLists";
            urlkey = "keyword";
        } else if (index == 1) {
            url = "Agent/fuzzyShoplist ";
            urlkey = "fuzzywords";
        } else {
            url = "Agent/shopGrouplist";
            urlkey = "keyword";
        }

        OkHttpUtils.post(url)
                .params("p", page + "")
                .params("level", level)
                .params(urlkey, et_search.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request,
                                           @Nullable Response response) {
                        // If the fragment has been detached the response is ignored before any
                        // view or resource is touched.
                        if (!isAdded()) {
                            return;
                        }
                        // Both finish calls are made because either a refresh or a load-more may
                        // have started this request.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL_branch", s);
                            BranchStoreModel branchStoreModel = Gsons.Builder().fromJson(s, BranchStoreModel.class);
                            // Status 1 means success; any other status shows the server's msg as
                            // the empty view.
                            if (branchStoreModel.getStatus() == 1) {
                                // The branch uses the page echoed by the server, not the local
                                // page: page 1 replaces the list, and a total of 1 means there is
                                // nothing more to load.
                                if (branchStoreModel.getData().getPageinfo().getPage() == 1) {
                                    branchStores.clear();
                                    if (branchStoreModel.getData().getPageinfo().getPage() == 1 && branchStoreModel.getData().getPageinfo().getTotal() == 1) {
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        mRefreshLayout.setEnableLoadMore(true);
                                    }
                                } else {
                                    // Example: with total 3, a load-more asks for p=4, the
                                    // response says page 4 > 3, so a toast appears, load-more ends
                                    // and the method returns before notifying, leaving the list
                                    // unchanged.
                                    if (branchStoreModel.getData().getPageinfo().getPage() > branchStoreModel.getData().getPageinfo().getTotal()) {
                                        Toasts.show("没有更多数据了");
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                                        return;
                                    }
                                }
                                // An empty page shows a mode-specific empty view and turns
                                // load-more off; after a page-1 clear this leaves only the empty
                                // view.
                                if (branchStoreModel.getData().getList().size() > 0) {
                                    List<BranchStoreModel.DataBean.ListBean> list = branchStoreModel.getData().getList();
                                    for (int i = 0; i < list.size(); i++) {
                                        branchStores.add(list.get(i));
                                    }
                                } else {
                                    if (isAdded()) {
                                        if (index == 0) {
                                            mAdapter.setEmptyView(getEmptyView(R.drawable.zanwugukepng, getResources().getString(R.string.empty_guke_txt)));
                                        } else {
                                            mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store, getResources().getString(R.string.empty_store_txt)));
                                        }
                                    }
                                    mRefreshLayout.setEnableLoadMore(false);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (isAdded()) {
                                    //页面展示无数据
                                    mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store, branchStoreModel.getMsg()));
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    }

                    // Rolls the page back so the next load-more asks for the same page again; for
                    // example a failed request for page 3 leaves page at 2, and the next load-more
                    // requests 3. A failed page-1 refresh leaves page at 1.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Handles the response the same way LoadData does, but always posts to the fuzzy endpoint with
     * "fuzzywords" and marks isfuzzy so RefreshData repeats this loader.
     */
    private void fuzzywordsLoaddata() {
        isfuzzy = true;
        OkHttpUtils.post("Agent/fuzzyShoplist ")
                .params("p", page + "")
                .params("level", level)
                .params("fuzzywords", et_search.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request,
                                           @Nullable Response response) {
                        if (!isAdded()) {
                            return;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL_branch", s);
                            // Status, paging and empty-view rules match LoadData: page 1 replaces
                            // the list, a page past total stops load-more, and an empty page
                            // disables it.
                            BranchStoreModel branchStoreModel = Gsons.Builder().fromJson(s, BranchStoreModel.class);
                            if (branchStoreModel.getStatus() == 1) {
                                if (branchStoreModel.getData().getPageinfo().getPage() == 1) {
                                    branchStores.clear();
                                    if (branchStoreModel.getData().getPageinfo().getPage() == 1 && branchStoreModel.getData().getPageinfo().getTotal() == 1) {
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        mRefreshLayout.setEnableLoadMore(true);
                                    }
                                } else {
                                    if (branchStoreModel.getData().getPageinfo().getPage() > branchStoreModel.getData().getPageinfo().getTotal()) {
                                        Toasts.show("没有更多数据了");
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                                        return;
                                    }
                                }
                                if (branchStoreModel.getData().getList().size() > 0) {
                                    List<BranchStoreModel.DataBean.ListBean> list = branchStoreModel.getData().getList();
                                    for (int i = 0; i < list.size(); i++) {
                                        branchStores.add(list.get(i));
                                    }
                                } else {
                                    if (isAdded()) {
                                        if (index == 0) {
                                            mAdapter.setEmptyView(getEmptyView(R.drawable.zanwugukepng, getResources().getString(R.string.empty_guke_txt)));
                                        } else {
                                            mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store, getResources().getString(R.string.empty_store_txt)));
                                        }
                                    }
                                    mRefreshLayout.setEnableLoadMore(false);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (isAdded()) {
                                    //页面展示无数据
                                    mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store, branchStoreModel.getMsg()));
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    }
                });
    }

    /**
     * isFastClick drops quick repeated taps, so a double tap opens one dialog; each accepted tap
     * builds a new TeamDialog.
     */
    private void getRelation(String agent_id) {
        if (StringUtils.isFastClick()) {
            return;
        }
        OkHttpUtils.post("Agent/agentRelation")
                .params("agent_id", agent_id + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request,
                                           @Nullable Response response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (!StringUtils.isEmpty(s)) {
                            L.e("agentRelation", s);
                            AgentRelationModel agentRelationModel = Gsons.Builder().fromJson(s, AgentRelationModel.class);
                            AgentRelationModel.DataBean[] data = agentRelationModel.getData();
                            TeamDialog teamDialog = new TeamDialog(getActivity());
                            // The dialog is shown first and then given the parsed relation array.
                            teamDialog.show(Gravity.CENTER);
                            teamDialog.setData(data);
                        }

                    }
                });
    }

    /**
     * Uses the same fast-click guard as getRelation; the new dialog replaces the field, so Info
     * targets only the latest one.
     */
    private void getAgentachievement(String agent_id) {
        if (StringUtils.isFastClick()) {
            return;
        }
        OkHttpUtils.post("Agent/getAgentachievement")
                .params("agent_id", agent_id + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request,
                                           @Nullable Response response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (!StringUtils.isEmpty(s)) {
                            L.e("getAgentachievement", s);
                            Agentachievement achievement = Gsons.Builder().fromJson(s, Agentachievement.class);
                            yeJiDialog = new YeJiDialog(getActivity());
                            yeJiDialog.show(Gravity.CENTER);
                            // The dialog receives the tapped agent id along with the parsed
                            // achievement data.
                            yeJiDialog.setData(achievement, agent_id);
                        }

                    }
                });
    }

    /**
     * Only assigns levelnameModel and has no isAdded check; if the call fails or returns nothing
     * the filter row keeps ignoring taps.
     */
    private void getLevels() {
        OkHttpUtils.post("Agent/getLevels")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request,
                                           @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e("agentRelation", s);
                            levelnameModel = Gsons.Builder().fromJson(s, LevelnameModel.class);
                        }

                    }
                });
    }

    /**
     * A new picker is built on each filter tap from the freshly rebuilt labels, using only the
     * first wheel.
     */
    private void selectOption(List<String> options) {
        //条件选择器初始化
        pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options, int option2, int options3, View v) {
                // A choice restarts at page 1, highlights the filter icon and text, stores the
                // chosen level's id and refreshes through onRefresh and LoadData.
                page = 1;
                iv_shuaixuan.setBackgroundResource(R.drawable.shaixuan);
                tv_shaixuan.setTextColor(getResources().getColor(R.color.main_color));
                // options is the picker position, which matches the levelnameModel data index
                // because strings was built in that order.
                id = levelnameModel.getData()[options].getId();
                level = id;
                keyword = et_search.getText().toString();
                mRefreshLayout.autoRefresh();
            }
        }).setTitleText("").setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(getResources().getColor(R.color.white_bg))
                .setTitleBgColor(getResources().getColor(R.color.white_bg))
                .setTitleColor(getResources().getColor(R.color.CancelColor))
                .setCancelColor(getResources().getColor(R.color.CancelColor))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.CancelColor))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        pvOptions.setPicker(options);
        pvOptions.show();
    }

    /**
     * These base-class hooks are left empty; all setup happens in initView.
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Only mode 1 searches as the user types: each change resets page to 1 and calls
     * fuzzywordsLoaddata, so every keystroke sends a request, and clearing the box reloads with an
     * empty "fuzzywords".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (index == 1) {
            keyword = s.toString();
            // Both branches send the same request, since fuzzywordsLoaddata reads the box text
            // itself; they differ only in what they store in keyword.
            if (et_search.getText().toString().equals("")) {
                page = 1;
                keyword = "";
                fuzzywordsLoaddata();
            } else {
                page = 1;
                keyword = et_search.getText().toString();
                fuzzywordsLoaddata();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
