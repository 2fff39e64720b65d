/*
 * Shows a paged, searchable list of members fetched from the server and lets the user tick members
 * into a selection shown in a horizontal grid. The confirm button then either creates a new group
 * from that selection or, in invite mode, adds it to the existing group given by tid. Every reload
 * goes through LoadData with the current page p, level filter and keyword; refresh resets p to 1,
 * load-more raises it. The member list and the selection list are shared by the two adapters, the
 * select-all checkbox and the button label, so each change to the selection notifies both adapters
 * and recomputes the grid and the label.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ContactAdapter;
import com.torvarix.gingerpower.adapter.MyAddAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.BranchStoreModel;
import com.torvarix.gingerpower.model.CreateGroupModel;
import com.torvarix.gingerpower.model.LevelnameModel;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Arguments must be supplied through newInstance before onCreate runs, because onCreate reads id,
 * yaoqing and tid from them.
 */
public class ContactFragment extends BaseFragment {

    private static final Random RANDOM = new Random();
    private ContactAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Zero requests the endpoint Im/shoplist; any other value requests Im/shopGrouplist.
     */
    private int order_status;


    private RelativeLayout nodata;
    private RelativeLayout rlCtrl;
    private RelativeLayout mLoading;
    private List<OrderModel> mList;
    private List<OrderModel> mList_all;
    private ImageView iv_shuaixuan;
    private TextView tv_shaixuan;
    private boolean is_refresh;
    private SearchView et_search;
    InputMethodManager manager;
    /**
     * When true the button invites into group tid and select-all skips members not marked as able
     * to join; when false the button creates a new group.
     */
    private boolean yaoqing;
    private MyAddAdapter myAddAdapter;


    /**
     * Packs the three values into the argument bundle under the keys onCreate reads back, so they
     * survive the fragment being recreated.
     */
    public static ContactFragment newInstance(int id, boolean yaoqing, String tid) {
        ContactFragment fragment = new ContactFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putBoolean("yaoqing", yaoqing);
        bundle.putString("tid", tid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Missing arguments fall back to status 0, create mode and a null tid, which replaces the
     * field's empty default.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order_status = getArguments() != null ? getArguments().getInt("id") : 0;
        yaoqing = getArguments() != null ? getArguments().getBoolean("yaoqing",false) : false;
        tid= getArguments() != null ? getArguments().getString("tid") : null;
    }

    /**
     * Page number sent as the p parameter; LoadData rolls it back by one when a later page comes
     * back empty or fails.
     */
    private int p = 1;
    private int all_p;
    private int isGiftOrder = 0;

    private GridView mGridView;
    private Button btnSelect;
    private CheckBox mCheckBox;

    /**
     * Binds the views, wires list selection, grid removal, select-all and the confirm button, then
     * starts the first load only when the network is available.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_contact);
        nodata = getViewById(R.id.nodata);
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        rlCtrl = getViewById(R.id.rlCtrl);
        getViewById(R.id.tv_refresh_data).setOnClickListener(this);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        // Pull-to-refresh and autoRefresh both land here, so every search or level change restarts
        // from page 1.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                p = 1;
                LoadData();
            }
        });
        // Asks for the next page; if the response is empty, LoadData lowers p again so the next
        // pull retries the same page.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                p += 1;
                LoadData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        // The adapter is given branchStores itself, so LoadData changes the displayed rows by
        // mutating that list and calling notifyDataSetChanged.
        mAdapter = new ContactAdapter(R.layout.item_contact, branchStores);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mGridView = getViewById(R.id.contact_select_area_grid);
        myAddAdapter = new MyAddAdapter(addBeans, getContext());
        mGridView.setAdapter(myAddAdapter);

        // Uses the item's select flag as it stands when the callback fires: set means add to the
        // selection, cleared means remove it.
        mAdapter.setContactAdapterSelect(new ContactAdapter.ContactAdapterSelect() {
            @Override
            public void onSelceted(BranchStoreModel.DataBean.ListBean listBean) {

                //判断是否已经被选择
                if (listBean.isSelect()) {
                    addBeans.add(listBean);
                } else {
                    addBeans.remove(listBean);
                }

                myAddAdapter.notifyDataSetChanged();
                changeGridView();
                //更新创建群聊按钮上的字样
                btnSelect.setText("确定(" + addBeans.size() + ")");
                // The select-all box is ticked only when every loaded member is selected, e.g. 5
                // loaded and 5 selected; at 4 of 5 it is cleared.
                if(branchStores.size() == addBeans.size()) {
                    mCheckBox.setChecked(true);
                } else {
                    mCheckBox.setChecked(false);
                }
            }
        });

        // Tapping a member in the selected grid deselects it in the main list too, so both
        // adapters must be refreshed.
        myAddAdapter.setContactAdapterSelect(new ContactAdapter.ContactAdapterSelect() {
            @Override
            public void onSelceted(BranchStoreModel.DataBean.ListBean listBean) {

                //从已选中移除
                listBean.setSelect(false);
                // Redraws the main list so the cleared flag shows before the item leaves the
                // selection.
                mAdapter.notifyDataSetChanged();
                addBeans.remove(listBean);


                myAddAdapter.notifyDataSetChanged();
                changeGridView();
                //更新创建群聊按钮上的字样
                btnSelect.setText("确定(" + addBeans.size() + ")");
                if(branchStores.size() == addBeans.size()) {
                    mCheckBox.setChecked(true);
                } else {
                    mCheckBox.setChecked(false);
                }
            }
        });

        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        getViewById(R.id.ll_shuaixuan).setOnClickListener(this);
        iv_shuaixuan = getViewById(R.id.iv_shuaixuan);
        iv_shuaixuan.setBackgroundResource(R.drawable.shaixuan_gray);
        et_search = getViewById(R.id.et_search);
        tv_shaixuan = getViewById(R.id.tv_shaixuan);
        btnSelect = getViewById(R.id.btnSelect);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (yaoqing) {
                    invateGroup();
                } else {
                    CreateGroup();
                }
            }
        });
        mCheckBox = getViewById(R.id.mCheckBox);
        // The box's checked state has already toggled by the time onClick runs, so isChecked gives
        // the new state.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCheckBox.isChecked()) {
                    addBeans.clear();
                    for (int i = 0; i < branchStores.size(); i ++) {
                        // In invite mode only members whose can_be_inteam is "1" are selected;
                        // e.g. with 4 loaded and 3 such members, the label reads 确定(3).
                        if (yaoqing) {
                            if (branchStores.get(i).getCan_be_inteam().equals("1")) {
                                branchStores.get(i).setSelect(true);
                                addBeans.add(branchStores.get(i));
                            }
                        } else {
                            branchStores.get(i).setSelect(true);
                            addBeans.add(branchStores.get(i));
                        }
                    }
                } else {
                    // Clears every item's flag and empties the selection, so none stays marked
                    // after select-all is turned off.
                    for (int i = 0; i < branchStores.size(); i ++) {
                        branchStores.get(i).setSelect(false);
                        addBeans.clear();
                    }
                }
                mAdapter.notifyDataSetChanged();
                myAddAdapter.notifyDataSetChanged();
                changeGridView();
                //更新创建群聊按钮上的字样
                btnSelect.setText("确定(" + addBeans.size() + ")");
            }
        });
        search();
        // Without a network nothing is requested and the retry view is shown; tapping it goes
        // through the tv_refresh_data case in onClick.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            p = 1;
            is_refresh = true;
            LoadData();
            nodata.setVisibility(View.GONE);
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);


        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Searching on Enter sets keyword and triggers a refresh; the refresh listener resets p to 1
     * and LoadData sends the keyword.
     */
    private void search() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN stops a single Enter press from running the search twice,
                // once for the press and once for the release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //回车键要执行的操作
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
                    }
                    // Empty text is rejected and the key is consumed, so the previous keyword
                    // stays in effect.
                    if (et_search.getText().toString().equals("")) {
                        ToastUtils.show("请输入搜索内容");
                        return true;
                    }
                    page = 1;
                    keyword = et_search.getText().toString();
                    // Other keys return false, so the field still handles ordinary typing.
                    mRefreshLayout.autoRefresh();

                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onUserVisible() {


    }


    /**
     * Handles the level filter and the retry button; both go through LoadData or the picker rather
     * than reading the list directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shuaixuan:
                KeyboardUtils.hideSoftInput(getActivity());
                // Levels arrive only after a non-empty page has loaded and called getLevels, so
                // until then the filter tap does nothing.
                if (levelnameModel == null) {
                    return;
                }
                strings.clear();
                // Names are added in the same order as the level array, so a picker index maps
                // straight back to that array in selectOption.
                for (int i = 0; i < levelnameModel.getData().length; i++) {
                    strings.add(levelnameModel.getData()[i].getLevelname());
                }
                selectOption(strings);
                break;
            case R.id.tv_refresh_data:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    p = 1;
                    LoadData();

                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }


                break;

        }

    }

    private LevelnameModel levelnameModel;
    List<String> strings = new ArrayList<>();
    private OptionsPickerView pvOptions;
    String level = "";

    /**
     * Builds and shows a one-column picker over the level names; picking one recolours the filter
     * controls and reloads from page 1 with that level.
     */
    private void selectOption(List<String> strings) {
        pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_shaixuan.setTextColor(getResources().getColor(R.color.main_color));
                iv_shuaixuan.setBackgroundResource(R.drawable.shaixuan);
                // options1 is the row index in strings, which matches the same index in
                // levelnameModel's data array.
                level = levelnameModel.getData()[options1].getId();
                page = 1;
                keyword = et_search.getText().toString();
                mRefreshLayout.autoRefresh();
            }
        })
                .setTitleText("")//标题
                .setContentTextSize(20)//文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)

                .setBgColor(getResources().getColor(R.color.white_bg))
                .setTitleBgColor(getResources().getColor(R.color.white_bg))
                .setTitleColor(getResources().getColor(R.color.CancelColor))
                .setCancelColor(getResources().getColor(R.color.CancelColor))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.CancelColor)) //设置选中项文字颜色
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                .build();
        pvOptions.setPicker(strings);
        pvOptions.show();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }


    /**
     * Rows currently displayed, accumulated across pages and cleared whenever page 1 returns
     * successfully.
     */
    private List<BranchStoreModel.DataBean.ListBean> branchStores = new ArrayList<>();
    /**
     * Members currently selected; it backs the grid adapter, and its size feeds the button label
     * and the grid width.
     */
    private List<BranchStoreModel.DataBean.ListBean> addBeans = new ArrayList<>();
    private String keyword = "";
    private String tid = "";
    private int page = 1;
    /**
     * Fetches page p with the current level, keyword and tid filters and merges the result into
     * branchStores.
     */
    private void LoadData() {
        // The endpoint is chosen from order_status each time the method runs, so both refresh and
        // load-more use the same list type.
        PostRequest postRequest = OkHttpUtils.post(order_status == 0 ? "Im/shoplist" : "Im/shopGrouplist")
                .params("p", p + "")
                .params("level", level)
                .params("keyword", keyword)
                .params("tid",tid);

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                // Both spinners are stopped on every outcome, including errors routed here from
                // onError.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("Imshoplist", s);
                    BranchStoreModel branchStoreModel = Gsons.Builder().fromJson(s, BranchStoreModel.class);
                    if (branchStoreModel.getStatus() == 1) {
                        // A first page replaces the list and resets the selection, checkbox and
                        // label, e.g. 确定(0), because the old selection may refer to rows no longer
                        // shown.
                        if (p == 1) {
                            branchStores.clear();
                            // With one page in total there is nothing further to fetch, so
                            // load-more is shut off right away.
                            if (branchStoreModel.getData().getPageinfo().getPage() == 1 && branchStoreModel.getData().getPageinfo().getTotal() == 1) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            }
                            addBeans.clear();
                            mCheckBox.setChecked(false);
                            myAddAdapter.notifyDataSetChanged();
                            btnSelect.setText("确定(" + addBeans.size() + ")");
                        } else {
                            // When the requested page is past the reported total, nothing is
                            // appended and load-more is shut off.
                            if (branchStoreModel.getData().getPageinfo().getPage() > branchStoreModel.getData().getPageinfo().getTotal()) {
                                Toasts.show("没有更多数据了");
                                mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                return;
                            }
                        }
                        // Rows are appended, so after pages 1 and 2 the list holds both pages in
                        // order.
                        if (branchStoreModel.getData().getList().size() > 0) {
                            List<BranchStoreModel.DataBean.ListBean> listBeans = branchStoreModel.getData().getList();
                            for(int i = 0; i < listBeans.size(); i ++) {
                                branchStores.add(listBeans.get(i));
                            }
                            // Levels are fetched again after each non-empty page, which keeps the
                            // filter picker's data available.
                            getLevels();
                            mRefreshLayout.setEnableLoadMore(true);
                            rlCtrl.setVisibility(View.VISIBLE);
                        } else {
                            // An empty page hides the control bar with the select-all and confirm
                            // button, and disables load-more.
                            mAdapter.setEmptyView(getEmptyView(R.drawable.empty_chengyuan, "暂无相关成员"));
                            mRefreshLayout.setEnableLoadMore(false);//禁止上拉加载更多
                            rlCtrl.setVisibility(View.GONE);
                        }

                        mAdapter.notifyDataSetChanged();

                    } else {
                        // A status other than 1 shows the server's message in the empty view and
                        // leaves the existing rows unchanged.
                        mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_store, branchStoreModel.getMsg()));
                        mAdapter.notifyDataSetChanged();
                    }

                } else if (p > 1) {
                    // An empty body on a later page undoes the increment made by load-more, e.g. p
                    // goes from 3 back to 2.
                    p -= 1;
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Errors are passed to onResponse as an empty body so spinners stop and the page
                // rollback applies.
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    //搜索级别
    private void getLevels() {
        // Only a non-empty reply replaces levelnameModel; a failed request keeps the previous
        // levels.
        OkHttpUtils.post("Agent/getLevels").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    L.e("agentRelation", s);
                    levelnameModel = Gsons.Builder().fromJson(s, LevelnameModel.class);
                }
            }
        });
    }

    /**
     * 创建群
     */
    private void CreateGroup() {
        // Sends each selected accid as an indexed field, e.g. two members give members[0] and
        // members[1].
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < addBeans.size(); i++) {
            map.put("members[" + i + "]", addBeans.get(i).getAccid());
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put(map);
        OkHttpUtils.post("im/createTeam").params(httpParams).execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                L.e("IM_CREARE_TEAM", s);

                if (!StringUtil.isEmpty(s)) {
                    CreateGroupModel createGroupModel = Gsons.Builder().fromJson(s, CreateGroupModel.class);
                    // On status "1" the chat screen opens for the new group's returned tid; in
                    // both cases the server message is shown.
                    if (createGroupModel.getStatus().equals("1")) {
                        NimUIKit.startTeamSession(getActivity(), createGroupModel.getTid());
                        Toasts.show(createGroupModel.getMsg());
                    } else {
                        Toasts.show(createGroupModel.getMsg());
                    }
                }
            }
        });
    }



    /**
     * 邀请群成员
     */
    private void invateGroup() {

        // Builds the same indexed members fields as CreateGroup, plus the target group's tid.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < addBeans.size(); i++) {
            map.put("members[" + i + "]", addBeans.get(i).getAccid());
        }
        HttpParams httpParams = new HttpParams();
        // tid is the group passed into newInstance; the members are added to that group.
        httpParams.put("tid",tid);
        httpParams.put(map);
        OkHttpUtils.post("im/addteam").params(httpParams).execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                L.e("msgaddteam", s);

                if (!StringUtil.isEmpty(s)) {
                    CreateGroupModel createGroupModel = Gsons.Builder().fromJson(s, CreateGroupModel.class);
                    if (createGroupModel.getStatus().equals("1")) {

                        Toasts.show(createGroupModel.getMsg());
                        // A successful invite closes the hosting screen, returning the user to the
                        // group.
                        getActivity().finish();
                    } else {
                        Toasts.show(createGroupModel.getMsg());
                    }
                }
            }
        });
    }


    //按已选数量调整横向网格的宽度和列数
    private void changeGridView() {

        // Sizes the grid to fit exactly one 30dp column per selected member with 6dp gaps, so it
        // can grow sideways inside its parent.
        int itemWidth = dip2px(getContext(), 30);
        int itemSpace = dip2px(getContext(), 6);//间距
        int size = addBeans.size();
        //子元素的总宽度，即实际宽度【像素单位】
        int width = (itemWidth + itemSpace) * size;
        // Width is (item + gap) × count in pixels; at density 2 with 3 members that is (60 + 12) ×
        // 3 = 216, and with no members it is 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);

        mGridView.setLayoutParams(layoutParams);
        mGridView.setColumnWidth(itemWidth);//item的宽度
        mGridView.setHorizontalSpacing(itemSpace);//间距
        mGridView.setStretchMode(GridView.NO_STRETCH);
        // One column per member keeps all selected items on a single row.
        mGridView.setNumColumns(size);//列数
    }

    /**
     * 把 dp 单位转换为 px
     */
    public static int dip2px(Context context, float dip) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 30dp at density 2.75
        // gives 82.5 + 0.5 = 83.
        return (int) (dip * scale + 0.5f); // 四舍五入取整
    }


}
