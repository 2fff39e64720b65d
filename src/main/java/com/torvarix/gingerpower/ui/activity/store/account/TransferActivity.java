/*
 * Shows a searchable, paged list fetched from "Account/surplusCharge", together with the account's
 * surplus and bond amounts. The user picks one row and submits, which opens
 * TransferToAgentActivity with that row's agent id and the surplus amount. Pull-to-refresh,
 * load-more, Enter in the search box and every text change all call LoadData. These share the page
 * counter p, the keyword and the ListBeans list that the adapter displays. The activity registers
 * with EventBus for its whole lifetime and closes itself on two StoreInfoEvent statuses.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.TransferListAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TransferModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.ScrollableHelper;
import com.torvarix.gingerpower.views.ScrollableLayout;
import com.torvarix.gingerpower.views.SearchView;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private SearchView et_search;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ScrollableLayout mScrollableLayout;

    private TransferListAdapter mAdapter;
    private Button btn_submit;
    /**
     * Current 1-based page. Load-more advances it, and a failed load-more steps it back.
     */
    private List<Integer> isChecked = new ArrayList<>();
    private int p = 1;
    private String keyword;
    /**
     * Total page count from the last response that carried page info.
     */
    private int all_p;
    private TextView tv_money;
    private TextView tv_bond_money;
    /**
     * Surplus amount from the latest successful response. It is passed on unchanged when a row is
     * submitted.
     */
    private double money;
    private String agent_id;

    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    /**
     * Used to hide the soft keyboard on back, on Enter and on the title bar's back button.
     */
    InputMethodManager manager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built and unregistered in onDestroy, so Info can fire
        // any time in between.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_transfer);
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Answers status 2003 with 2004 and 2005 with 2006, then closes. Other statuses and null
     * events are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent mEvent) {
        if (mEvent != null) {
            if (mEvent.getStatus() == 2003) {
                EventBus.getDefault().post(new StoreInfoEvent(2004));
                finish();
            } else if (mEvent.getStatus() == 2005) {
                EventBus.getDefault().post(new StoreInfoEvent(2006));
                finish();
            }
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // The keyboard is hidden before finishing, so it does not stay open over the
                // previous screen.
                if(manager.isActive()){
                    manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(),  0);
                }
                finish();
            }
        });

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        et_search = findViewById(R.id.et_search);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        tv_money = findViewById(R.id.tv_money);
        tv_bond_money = findViewById(R.id.tv_bondMoney);

        mScrollableLayout = findViewById(R.id.mScrollableLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);

        // Tells the scrollable layout which inner view scrolls, so it can hand scrolling over to
        // the list.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return mRecyclerView;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the ListBeans list. Clearing or adding rows followed by
        // notifyDataSetChanged updates the display. The field initializer runs before onCreate, so
        // the list already exists here.
        mAdapter = new TransferListAdapter(R.layout.item_transfer_list, ListBeans);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1 with whatever text is in the search box.
                keyword = et_search.getText().toString();
                p = 1;
                LoadData(p);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                keyword = et_search.getText().toString();
                // Load-more asks for the next page. If that request fails, onError rolls p back.
                p = p + 1;
                LoadData(p);
            }
        });

        search();

        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);

        txtNotData = findViewById(R.id.txtNotData);


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends a request for page 1 of the current text.
                keyword = s.toString();
                // Both branches reload page 1. The empty branch sends an empty keyword, which
                // brings back the unfiltered list.
                if (et_search.getText().toString().equals("")) {
                    keyword = "";
                    p = 1;
                    LoadData(p);
                } else {
                    keyword = et_search.getText().toString();
                    p = 1;
                    LoadData(p);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Initial load of page 1 with the current search text.
        keyword = et_search.getText().toString();
        LoadData(p);
    }

    private void search() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter acts. Empty text shows a toast and sends no request.
                // Returning false lets the key event continue to other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER 
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(manager.isActive()){
                        manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(),  0);
                    }
                    if (et_search.getText().toString().equals("")) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        p = 1;
                        keyword = et_search.getText().toString();
                        LoadData(p);
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View view) {
        // super handles any clicks the base class knows before the submit check runs.
        super.onClick(view);
        if (view.getId() == R.id.btn_submit) {
            if (StringUtils.isFastClick())
                return;
            // getSelected() returns -1 when no row is chosen. In that case nothing opens.
            if (mAdapter.getSelected() == -1) {
                Toasts.show("请选择一个代理");
                return;
            } else {
                Intent intent = new Intent(this, TransferToAgentActivity.class);
                // The target screen receives the chosen row's agent id and the surplus last
                // loaded.
                intent.putExtra("agent_id", mAdapter.getAgent_id());
                intent.putExtra("money", money);
                startActivity(intent);
            }
        }
    }

    List<TransferModel.DataBean.ListBean> ListBeans = new ArrayList<>();

    /**
     * The parameter p shadows the field. The response is judged against the page that was actually
     * requested, even if the field has moved on.
     */
    private void LoadData(final int p) {
        HttpParams params = new HttpParams();
        params.put("p", p);
        params.put("keyword", keyword);
        // The keyword is captured when the request is sent. A response that comes back after the
        // search text has changed is dropped once the refresh spinner stops. For example, a reply
        // for "a" arriving after "ab" was typed is ignored.
        final String requestKeyword = keyword;

        OkHttpUtils.post("Account/surplusCharge").params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request
                            , @Nullable Response response) {
                        mRefreshLayout.finishRefresh();
                        if (!TextUtils.equals(requestKeyword, keyword)) {
                            return;
                        }
                        if (StringUtils.isEmpty(s)) {
                            // An empty body is treated like a network error, which also rolls back
                            // a failed load-more page.
                            onError(isFromCache, null, response, null);
                        } else {
                            L.e("URL", s);
                            TransferModel model = Gsons.Builder().fromJson(s, TransferModel.class);
                            if (model.getStatus() == 1) {
                                if (!ObjectUtils.isEmpty(model.getData().getPageinfo())) {
                                    all_p = model.getData().getPageinfo().getTotal();
                                }

                                // The surplus is shown through the rmb_X string resource, and the
                                // bond amount as the server formats it.
                                tv_money.setText(getResources().getString(R.string.rmb_X,model.getData().getSurplusAmount())+"");
                                tv_bond_money.setText(model.getData().getBondMoneyStr());
                                money = model.getData().getSurplusAmount();

                                // Page 1 replaces the rows. When the server reports one page in
                                // total, load-more is disabled straight away.
                                if (p == 1) {
                                    ListBeans.clear();
                                    if (!ObjectUtils.isEmpty(model.getData().getPageinfo()) && model.getData().getPageinfo().getPage() == 1 && model.getData().getPageinfo().getTotal() == 1) {
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    // A page past the total leaves the rows untouched. The method
                                    // returns before the list is redrawn.
                                    if (model.getData().getPageinfo().getPage() > 
                                            model.getData().getPageinfo().getTotal()) {
                                        Toasts.show("没有更多数据了");
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                                        return;
                                    }
                                }


                                // An empty page hides the whole list and shows the no-data view
                                // only when no rows are loaded.
                                if (model.getData().getList().size() > 0) {
                                    mRefreshLayout.setVisibility(View.VISIBLE);
                                    nodata.setVisibility(View.GONE);
                                    List<TransferModel.DataBean.ListBean> list = model.getData().getList();
                                    for (int i = 0; i < list.size(); i++) {
                                        ListBeans.add(list.get(i));
                                    }
                                } else if (ListBeans.isEmpty()) {
                                    mRefreshLayout.setVisibility(View.GONE);
                                    nodata.setVisibility(View.VISIBLE);
                                    iv_no_network.setVisibility(View.GONE);
                                    iv_error.setVisibility(View.VISIBLE);
                                    txtNotData.setText("暂无分店");
                                }
                                // Stops the load-more spinner and redraws from ListBeans, whether
                                // rows were added or not.
                                mRefreshLayout.finishLoadMore();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A non-1 status shows the server's message in the no-data view.
                                // The rows already loaded are kept.
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                txtNotData.setText(model.getMsg());
                                mRefreshLayout.finishLoadMore();

                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Steps back only a failed page beyond the first that is still the current
                        // page. For example, if page 3 fails while p is 3, p becomes 2 and the
                        // next load-more asks for page 3 again.
                        if (p > 1 && TransferActivity.this.p == p) TransferActivity.this.p = p - 1;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling has started closing the screen.
        super.onBackPressed();
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
        }
    }
}
