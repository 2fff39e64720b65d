/*
 * Shows a paged list of system messages for one category and sends a tapped message to the screen
 * that handles its kind. The list is requested page by page from msg/lists, using the category_id
 * and type taken from the starting Intent. The fields p and all_p hold the current page and the
 * limit that load-more checks against. Tapping an item first posts msg/markSee; that reply clears
 * the item's unread flag and picks a target screen from the item's type, asking
 * Examine/getOrderExamineStatus first for examineOrder items. Leaving by the title bar's left
 * button or by back posts StoreInfoEvent 2022, while a 2006 event posts 2021 and closes the
 * screen.
 */
package com.torvarix.gingerpower.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.SystemMsgAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.SurplusDetailsOrderStatus;
import com.torvarix.gingerpower.model.SystemMsgModel;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.branch.UpGradeActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.order.OrderManagerDetailsAggreeActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ApplyServiceDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ArbitraryPriceDetailsActivity;
import com.torvarix.gingerpower.ui.activity.store.train.ShopUpgradeRecordDetailsActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the EventBus registration for the screen's whole life: it is registered in onCreate before
 * any view is built and unregistered in onDestroy.
 */
public class SystemMsgActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Current page number, starting at 1; pull-to-refresh resets it to 1, load-more raises it, and
     * a failed later page lowers it back.
     */
    private int p = 1;
    private SystemMsgAdapter mSystemMsgAdapter;
    /**
     * Limit read from the pageinfo total of the newest response; load-more only asks for another
     * page while p is below it, so before any reply it is 0 and load-more reports no more data at
     * once.
     */
    private int all_p;
    private String category_id;
    /**
     * Sent unchanged as the type parameter of every list request; it is 0 when the Intent carries
     * no type extra.
     */
    private int type = 0;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_system_msg);
        String title = getIntent().getStringExtra("title");

        // Read before initView because initView may call LoadData at once, and that request sends
        // type.
        type=getIntent().getIntExtra("type",0);
        initView();
        mTitleBar.setTitleText(title);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void Info(StoreInfoEvent event) {
        if (event == null) {
            return;
        }
        if (event.getStatus() == 2006) {
            EventBus.getDefault().post(new StoreInfoEvent(2021));
            finish();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Closing through the left button posts 2022 before finish, the same event onBackPressed
        // posts, so listeners get one signal whichever way the user leaves.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                EventBus.getDefault().post(new StoreInfoEvent(2022));
                finish();
            }
        });

        //传过来的category_id

        Intent intent = getIntent();
        if (intent != null) {

            // category_id must be set here before the first LoadData below, which sends it with
            // every page request; if the extra is absent it stays null.
            category_id = intent.getStringExtra("category_id");
            mTitleBar.setTitleText(intent.getStringExtra("title"));

        }

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1, which makes LoadData rebuild the
                // adapter rather than append to it.
                p = 1;
                LoadData(p);

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Example: with all_p 3 and p 2, p becomes 3 and page 3 is fetched; the next
                // load-more sees 3 < 3 as false and marks the list as having no more data.
                if (p < all_p) {
                    p++;
                    LoadData(p);
                } else {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        nodata = findViewById(R.id.nodata);
        mLoading = findViewById(R.id.mloading);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        // Without a network the first request is skipped and the empty view with its retry button
        // is shown; p stays 1, so the retry in onClick loads page 1.
        if (NetworkUtils.isNetworkAvailable(this)) {
            LoadData(p);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The retry reloads whatever page p holds now, showing the loading view and hiding the
        // empty view until the reply arrives and LoadData hides the loader again.
        if (v.getId() == R.id.tv_refresh_data) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                LoadData(p);
            } else {
                ToastUtils.show(getResources().getString(R.string.networkerror));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts 2022 after the default back handling, matching the left title-bar button.
        EventBus.getDefault().post(new StoreInfoEvent(2022));
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Requests one page and applies it in the callback; the parameter p shadows the field, so the
     * callback compares the page it asked for with the field to decide whether to undo a failed
     * load-more.
     */
    private void LoadData(final int p) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("category_id", category_id);
        httpParams.put("p", p);
        httpParams.put("type", type);

        OkHttpUtils.post("msg/lists").params(httpParams).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("url", s);
                mLoading.setVisibility(View.GONE);

                // An empty body counts as failure, whether it comes from the server or from
                // onError, which forwards an empty string here.
                if (!StringUtils.isEmpty(s)) {
                    final SystemMsgModel data = Gsons.Builder().fromJson(s, SystemMsgModel.class);

                    // Every successful page updates all_p, so the load-more limit follows the
                    // latest response.
                    all_p = data.getData().getPageinfo().getTotal();

                    // Page 1 builds a new adapter over this response's list and binds it,
                    // replacing any earlier items; later pages append to the existing adapter,
                    // which needs page 1 to have loaded first.
                    if (p == 1) {
                        mSystemMsgAdapter = new SystemMsgAdapter(R.layout.item_system_msg, data.getData().getList());
                        mSystemMsgAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_msg, getResources().getString(R.string.empty_msg_txt)));
                        mRecyclerView.setAdapter(mSystemMsgAdapter);
                        mSystemMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            // The click listener captures this page's data object; the clicked
                            // item's id string is parsed with Integer.parseInt, which throws
                            // NumberFormatException for a non-numeric id.
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                //post标记已读 消息
                                msg_status(Integer.parseInt(data.getData().getList().get(position).getId()), data, position);
                            }
                        });
                        mRefreshLayout.finishRefresh();
                    } else {
                        mSystemMsgAdapter.addData(data.getData().getList());
                        mRefreshLayout.finishLoadMore();
                    }
                } else if (p == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // Rolls the field back only if no other load changed it meanwhile: if page 3
                    // fails while p is still 3, p returns to 2, so the next load-more asks for
                    // page 3 again.
                    if (SystemMsgActivity.this.p == p) SystemMsgActivity.this.p = p - 1;
                    mRefreshLayout.finishLoadMore();
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Errors reuse the empty-body path above, so the loading view is hidden and the
                // refresh or load-more is finished.
                onResponse(isFromCache, "", null, response);
            }
        });

    }


    //post标记已读消息
    private void msg_status(int ID, final SystemMsgModel data, final int position) {
        // The id is sent as a string and the reply body is not checked, so the callback marks the
        // item read and navigates whenever it runs.
        OkHttpUtils.post("msg/markSee").params("id", ID + "").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // Changes the item inside the captured model, which holds the list the page-1
                // adapter was built on, then redraws the whole list.
                data.getData().getList().get(position).setUnread(0);
                mSystemMsgAdapter.notifyDataSetChanged();
                L.e("url" + s);

                // Picks the target by an exact, case-sensitive match on the type string; a type
                // not listed here is only marked read and opens nothing.
                if (data.getData().getList().get(position).getType().equals("examineOrderList")) {
                    Intent intent = new Intent(SystemMsgActivity.this, OrderManagerActivity.class);
                    intent.putExtra("push", 1);
                    SystemMsgActivity.this.startActivity(intent);

                } else if (data.getData().getList().get(position).getType().equals("examineOrder")) {
                    // examineOrder needs one more request to choose between two order screens, so
                    // navigation continues in getOrderStatus.
                    getOrderStatus(data.getData().getList().get(position).getExtend().getOrder_id());

                } else if (data.getData().getList().get(position).getType().equals("orderDetail")) {
                    Intent intent = new Intent(SystemMsgActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("order_id", data.getData().getList().get(position).getExtend().getOrder_id());
                    SystemMsgActivity.this.startActivity(intent);

                } else if (data.getData().getList().get(position).getType().equals("url")) {

                    Intent intent = new Intent(SystemMsgActivity.this, WebViewActivity.class);
                    intent.putExtra("URL", data.getData().getList().get(position).getExtend().getUrl());
                    SystemMsgActivity.this.startActivity(intent);

                } else if (data.getData().getList().get(position).getType().equals("goods")) {
                    Intent intent = new Intent(SystemMsgActivity.this, ProductActivity.class);
                    intent.putExtra("goods_id", data.getData().getList().get(position).getExtend().getMain_goods_id());
                    SystemMsgActivity.this.startActivity(intent);
                } else if (data.getData().getList().get(position).getType().equals("aftersale")) {

                    Intent intent = new Intent(SystemMsgActivity.this, AfterSaleDetailsActivity.class);
                    intent.putExtra("order_id", data.getData().getList().get(position).getExtend().getOrder_id());
                    SystemMsgActivity.this.startActivity(intent);
                } else if (data.getData().getList().get(position).getType().equals("arbitrary")) {
                    Intent intent = new Intent(SystemMsgActivity.this, ArbitraryPriceDetailsActivity.class);
                    intent.putExtra("ID", data.getData().getList().get(position).getExtend().getId());
                    SystemMsgActivity.this.startActivity(intent);

                } else if (data.getData().getList().get(position).getType().equals("service")) {
                    Intent intent = new Intent(SystemMsgActivity.this, ApplyServiceDetailsActivity.class);
                    intent.putExtra("ID", data.getData().getList().get(position).getExtend().getId());
                    SystemMsgActivity.this.startActivity(intent);

                } else if (data.getData().getList().get(position).getType().equals("upgradeNotify")) {

                    // This branch uses the lowercase id key and adds push=1, unlike the other
                    // id-based branches, which send ID.
                    Intent intent = new Intent(SystemMsgActivity.this, UpGradeActivity.class);
                    intent.putExtra("id", data.getData().getList().get(position).getExtend().getId());
                    intent.putExtra("push", 1);
                    SystemMsgActivity.this.startActivity(intent);
                } else if (data.getData().getList().get(position).getType().equals("upgradeExaminePassNotify")) {

                    // The three upgrade result types below all open the same record screen with
                    // the same ID extra.
                    Intent intent = new Intent(SystemMsgActivity.this, ShopUpgradeRecordDetailsActivity.class);
                    intent.putExtra("ID", data.getData().getList().get(position).getExtend().getId());
                    SystemMsgActivity.this.startActivity(intent);

                } else if (data.getData().getList().get(position).getType().equals("refuseUpgrade")) {

                    Intent intent = new Intent(SystemMsgActivity.this, ShopUpgradeRecordDetailsActivity.class);
                    intent.putExtra("ID", data.getData().getList().get(position).getExtend().getId());
                    SystemMsgActivity.this.startActivity(intent);
                } else if (data.getData().getList().get(position).getType().equals("upgradeSuccess")) {

                    Intent intent = new Intent(SystemMsgActivity.this, ShopUpgradeRecordDetailsActivity.class);
                    intent.putExtra("ID", data.getData().getList().get(position).getExtend().getId());
                    SystemMsgActivity.this.startActivity(intent);
                }

            }
        });


    }

    /**
     * Opens the review screen for one order: a status value of 1 leads to
     * OrderManagerDetailsAggreeActivity and any other value to OrderManagerDetailsActivity, both
     * with push=1 and the order id.
     */
    private void getOrderStatus(final String orderid) {
        OkHttpUtils.post("Examine/getOrderExamineStatus").params("order_id", orderid).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // An empty body opens no screen, leaving the user on the message list.
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    SurplusDetailsOrderStatus orderStatus = Gsons.Builder()
                            .fromJson(s, SurplusDetailsOrderStatus.class);

                    int order_status = orderStatus.getData().getExamine_status_value();
                    if (order_status == 1) {

                        Intent intent = new Intent(SystemMsgActivity.this, OrderManagerDetailsAggreeActivity.class);
                        intent.putExtra("push", 1);
                        intent.putExtra("order_id", orderid + "");
                        SystemMsgActivity.this.startActivity(intent);

                    } else {

                        Intent intent = new Intent(SystemMsgActivity.this, OrderManagerDetailsActivity.class);
                        intent.putExtra("push", 1);
                        intent.putExtra("order_id", orderid + "");
                        SystemMsgActivity.this.startActivity(intent);


                    }
                }
            }
        });


    }


}
