/*
 * Shows a paged, pull-to-refresh list of stores or agents in one of three modes chosen by the
 * index argument, and opens detail dialogs for tapped rows. initView wires the list, search box
 * and filter, then starts the first page load, the level request and the search listeners. Refresh
 * resets page to 1 and load-more increments it; both go through LoadData, which posts page, level
 * and the search box text to a mode-specific endpoint. Each reply clears branchStores on page 1
 * and appends to it otherwise, and the adapter shares that list. In mode 1 each text change
 * reloads through fuzzywordsLoaddata instead, and isfuzzy records which loader RefreshData should
 * repeat.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AgentRelationModel;
import com.torvarix.gingerpower.model.Agentachievement;
import com.torvarix.gingerpower.model.BranchStoreModel;
import com.torvarix.gingerpower.model.LevelnameModel;
import com.torvarix.gingerpower.model.TimeEvent;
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
 * Implements TextWatcher so it can register itself on the search box; only onTextChanged does any
 * work.
 */
public class MyBranchFragment extends BaseFragment implements TextWatcher {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private BranchStoreAdapter mAdapter;
    /**
     * Rows handed to the adapter; the loaders clear it when page 1 arrives, append later pages,
     * then notify the adapter.
     */
    private List<BranchStoreModel.DataBean.ListBean> branchStores = new ArrayList<>();
    /**
     * Mode set by newInstance: 0 lists pre-shops with a nickname search and no filter, 1 uses the
     * fuzzy shop list with live search and opens achievement dialogs, and any other value lists
     * shop groups, where 2 opens relation dialogs.
     */
    private int index;
    private SearchView et_search;
    /**
     * Set by the search and filter handlers, but every request reads the search box text directly.
     */
    private String keyword = "";
    /**
     * Level id sent with every list request; it stays empty until a level is picked in the filter.
     */
    String level = "";
    /**
     * 1-based page requested next; reset to 1 by refresh and search, increased by load-more, and
     * stepped back by LoadData's error handler.
     */
    private int page = 1;
    /**
     * Level names for the picker, rebuilt on each filter tap in levelnameModel's order so picker
     * positions map back to ids.
     */
    List<String> strings = new ArrayList<>();
    private ImageView iv_shuaixuan;
    private OptionsPickerView pvOptions;
    private TextView tv_shaixuan;

    /**
     * True after fuzzywordsLoaddata runs and false after LoadData, so RefreshData repeats the last
     * kind of load.
     */
    boolean isfuzzy = false;
    private String id;
    /**
     * Filled by getLevels; while it is null, a filter tap does nothing.
     */
    private LevelnameModel levelnameModel;
    InputMethodManager manager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Stores the mode in the arguments bundle so onCreate can read it back into index, including
     * after the fragment is recreated.
     */
    public static MyBranchFragment newInstance(int index) {
        MyBranchFragment fragment = new MyBranchFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, index stays 0, which is the pre-shop mode.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }

    }


    @Override
    protected void initView(Bundle state) {
        // Registered here and unregistered in onDestroy, so Info receives TimeEvents for as long
        // as the fragment lives.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_branch);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRefreshLayout = getViewById(R.id.mRefreshLayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh restarts from page 1; LoadData clears the list when page 1 comes back.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                LoadData();
            }
        });

        // Increments page before loading; if the request fails, LoadData's onError undoes the
        // increment so the next attempt asks for the same page again.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page = page + 1;
                LoadData();
            }
        });

        // The adapter receives the mode alongside the shared row list.
        mAdapter = new BranchStoreAdapter(R.layout.item_branch_store, branchStores, index);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Rows in mode 0 have no click action.
                if (index == 1) {
                    getAgentachievement(mAdapter.getItem(position).getId());
                } else if (index == 2) {
                    getRelation(mAdapter.getItem(position).getId());
                }
            }
        });

        // Inflated against the list's parent only to get layout params; attachToRoot is false
        // because the adapter places the view as a header.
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
        // Mode 0 has no level filter: the search box takes the full width at 40dp, and the filter
        // and its divider are hidden.
        if (index==0){
            et_search.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(getActivity(), 40)));
            et_search.setHint("输入昵称");
            ll_shuaixuan.setVisibility(View.GONE);
            getViewById(R.id.view_line).setVisibility(View.GONE);
        }

        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the first page, then the level names, then installs the search listeners; the
        // filter stays inert until getLevels answers.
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
     * Runs on the main thread because it updates dialog views; only events with status 2026 are
     * handled, and only while the achievement dialog from getAgentachievement is still showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(TimeEvent timeEvent){
        if (timeEvent != null) {
            if (timeEvent.getStatus()== 2026){
                String time = timeEvent.getTimeinfo();
                String money = timeEvent.getMoney();
                if (yeJiDialog != null) {
                    if (yeJiDialog.isShowing()) {
                        yeJiDialog.setSelcetData(money,time);
                    }
                }

            }
        }

    }

    /**
     * Enter with an empty box shows a prompt and consumes the key. Enter with text resets to page
     * 1 and calls autoRefresh, which runs the refresh listener and so LoadData. In all other cases
     * the listener returns false, so the key still reaches the view.
     */
    private void search() {

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Hides the keyboard before the text is checked, so it closes even when the
                    // search is rejected.
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
                    }

                    if (et_search.getText().toString().equals("")) {
                        ToastUtils.show("请输入搜索内容");
                        return true;
                    } else {
                        page = 1;
                        keyword = et_search.getText().toString();
                        mRefreshLayout.autoRefresh();
                    }
                }
                return false;
            }
        });

        // Registers this fragment's onTextChanged, which acts only in mode 1.
        et_search.addTextChangedListener(this);
    }

    /**
     * Public entry that reloads from page 1 with whichever loader ran last.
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
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the level picker; strings is cleared first so repeated taps do not duplicate
            // names.
            case R.id.ll_shuaixuan:
                KeyboardUtils.hideSoftInput(getActivity());
                // Ignores the tap if the level list has not arrived yet.
                if (levelnameModel == null) {
                    return;
                }
                strings.clear();

                for (int i = 0; i < levelnameModel.getData().length; i++) {
                    strings.add(levelnameModel.getData()[i].getLevelname());
                }
                selectOption(strings);
                break;
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle state) {

    }


    /**
     * Picks the endpoint and the search parameter name by mode: 0 and 2 send the box text as
     * keyword, while 1 sends it as fuzzywords to the fuzzy list. It clears isfuzzy so RefreshData
     * comes back here.
     */
    private void LoadData() {
        String url ="";
        String name ="";
        isfuzzy = false;
        if (index==0){
            url = "Agent/preShopLists";
            name ="keyword";
        }else if (index==1){
            url ="Agent/fuzzyShoplist ";
            name ="fuzzywords";
        }else {
            url ="Agent/shopGrouplist";
            name ="keyword";
        }
        // Page is sent as a string under p; level is empty unless a filter was chosen.
        PostRequest request = OkHttpUtils.post(url).params("p", page + "").params("level", level).params(name, et_search.getText().toString());
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, final String s, Request request, Response response) {
                // Drops the reply if the fragment was detached in the meantime, because the views
                // and resources used below need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                // Both indicators are stopped, because either a refresh or a load-more may have
                // started this request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL_branch", s);
                    BranchStoreModel branchStoreModel = Gsons.Builder().fromJson(s, BranchStoreModel.class);
                    // Status 1 means success; any other status shows the server's msg as the empty
                    // view.
                    if (branchStoreModel.getStatus() == 1) {

                        // A first page replaces the list. total is compared with page, so it works
                        // as a page count: total 1 means this is the only page and load-more is
                        // closed; otherwise load-more is re-enabled after any earlier close.
                        if (branchStoreModel.getData().getPageinfo().getPage() == 1) {   //判断是否是第一页
                            branchStores.clear();
                            if (branchStoreModel.getData().getPageinfo().getPage() == 1 && branchStoreModel.getData().getPageinfo().getTotal() == 1) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.setEnableLoadMore(true);
                            }

                        } else {
                            // Past the last page, for example page 4 of total 3, this shows a
                            // toast, closes load-more and returns without appending or notifying.
                            if (branchStoreModel.getData().getPageinfo().getPage() > branchStoreModel.getData().getPageinfo().getTotal()) {
                                Toasts.show("没有更多数据了");
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }
                        }
                        // An empty list sets the mode-specific empty view and turns off load-more,
                        // so only a refresh can fetch again.
                        if (branchStoreModel.getData().getList().size() > 0) {
                            List<BranchStoreModel.DataBean.ListBean> list = branchStoreModel.getData().getList();
                            for (int i = 0; i < list.size(); i++) {
                                branchStores.add(list.get(i));
                            }
                        } else {
                            if (isAdded()) {
                                if (index==0){
                                    mAdapter.setEmptyView(getEmptyView(R.drawable.zanwugukepng,getResources().getString(R.string.empty_guke_txt)));
                                }else {
                                    mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store,getResources().getString(R.string.empty_store_txt)));
                                }
                            }
                            mRefreshLayout.setEnableLoadMore(false);
                        }

                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (isAdded()) {
                            mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store,branchStoreModel.getMsg()));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Undoes the load-more increment: a failed page 3 sets page back to 2, so the next
                // load-more requests 3 again; page 1 is left alone.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }


    /**
     * Same success handling as LoadData, but it always queries the fuzzy list with the box text.
     * It serves live typing in mode 1 and sets isfuzzy so RefreshData repeats it.
     */
    private void fuzzywordsLoaddata() {
        isfuzzy = true;
        PostRequest request = OkHttpUtils.post("Agent/fuzzyShoplist ").params("p", page + "").params("level", level).params("fuzzywords", et_search.getText().toString());
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, final String s, Request request, Response response) {
                if (!isAdded()) {
                    return;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL_branch", s);
                    BranchStoreModel branchStoreModel = Gsons.Builder().fromJson(s, BranchStoreModel.class);
                    if (branchStoreModel.getStatus() == 1) {

                        if (branchStoreModel.getData().getPageinfo().getPage() == 1) {   //判断是否是第一页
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
                                if (index==0){
                                    mAdapter.setEmptyView(getEmptyView(R.drawable.zanwugukepng,getResources().getString(R.string.empty_guke_txt)));
                                }else {
                                    mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store,getResources().getString(R.string.empty_store_txt)));
                                }
                            }
                            mRefreshLayout.setEnableLoadMore(false);
                        }

                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (isAdded()) {
                            mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store,branchStoreModel.getMsg()));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
    }

    /**
     * The most recent achievement dialog; kept so Info can push updates into it while it is
     * showing.
     */
    private YeJiDialog yeJiDialog;

    /**
     * Opens the relation dialog for the tapped row's agent in mode 2; isFastClick drops repeated
     * quick taps before any request is sent.
     */
    private void getRelation(String agent_id) {
        if (StringUtils.isFastClick()) {
            return;
        }
        PostRequest request = OkHttpUtils.post("Agent/agentRelation").params("agent_id", agent_id+"");
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, final String s, Request request, Response response) {
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                L.e("agentRelation", s);
                // The reply is parsed before the isAdded check, but the dialog is built only while
                // the fragment is attached, because it needs the activity.
                AgentRelationModel model = Gsons.Builder().fromJson(s, AgentRelationModel.class);
                AgentRelationModel.DataBean[] data = model.getData();
                if (!isAdded()) {
                    return;
                }
                TeamDialog dialog = new TeamDialog(getActivity());
                // The dialog is shown before setData, so it is filled after it appears.
                dialog.show(Gravity.CENTER);
                dialog.setData(data);
            }
        });
    }

    /**
     * Mode 1 row tap: loads the agent's achievement and opens a YeJiDialog, passing agent_id along
     * with the data. Each call replaces yeJiDialog, so Info updates only the newest dialog.
     */
    private void getAgentachievement(String agent_id) {
        if (StringUtils.isFastClick()) {
            return;
        }
        PostRequest request = OkHttpUtils.post("Agent/getAgentachievement").params("agent_id", agent_id+"");
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, final String s, Request request, Response response) {
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                L.e("getAgentachievement", s);
                Agentachievement achievement = Gsons.Builder().fromJson(s, Agentachievement.class);
                if (!isAdded()) {
                    return;
                }
                yeJiDialog = new YeJiDialog(getActivity());

                yeJiDialog.show(Gravity.CENTER);
                yeJiDialog.setData(achievement,agent_id);


            }
        });
    }


    /**
     * Fetches level names and ids once from initView; the result stays in levelnameModel for the
     * filter picker.
     */
    private void getLevels() {

        PostRequest request = OkHttpUtils.post("Agent/getLevels");
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, final String s, Request request, Response response) {
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                L.e("agentRelation", s);
                // A non-empty reply replaces the model; an empty reply leaves the previous value.
                levelnameModel = Gsons.Builder().fromJson(s, LevelnameModel.class);
            }
        });
    }


    /**
     * 筛选条件
     */
    private void selectOption(List<String> selectData) {
        // options1 is a position in strings, which was built in levelnameModel order, so it
        // indexes the same entry: picking the third name sends the third level's id.
        pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                page = 1;
                // Marks the filter as active with the highlighted icon and a main-color label.
                iv_shuaixuan.setBackgroundResource(R.drawable.shaixuan);
                tv_shaixuan.setTextColor(getResources().getColor(R.color.main_color));
                id = levelnameModel.getData()[options1].getId();


                level = id;
                keyword = et_search.getText().toString();
                // autoRefresh runs the refresh listener, so the reload goes through LoadData with
                // the new level and clears isfuzzy.
                mRefreshLayout.autoRefresh();
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0, 1)
                .setBgColor(getResources().getColor(R.color.white_bg))
                .setTitleBgColor(getResources().getColor(R.color.white_bg))
                .setTitleColor(getResources().getColor(R.color.CancelColor))
                .setCancelColor(getResources().getColor(R.color.CancelColor))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.CancelColor))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build();

        // Data is set after build and before show, in a single option column.
        pvOptions.setPicker(selectData);//添加数据
        pvOptions.show();
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only mode 1 searches while typing; every change, including clearing the box, reloads
        // page 1 of the fuzzy list.
        if (index == 1) {
            keyword = s.toString();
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
