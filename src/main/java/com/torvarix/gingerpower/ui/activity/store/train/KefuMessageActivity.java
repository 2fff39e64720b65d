/*
 * Shows the message thread of one ticket, picked by the ID extra, with the server path chosen by
 * the TYPE extra, in a pull-to-refresh list that loads further pages on scroll. Every load goes
 * through LoadData, which posts the page number and id and, on a good reply, clears the list on
 * page one or appends later pages, then scrolls to the last row. The page field is shared by
 * refresh, load-more, retry and the reply handler, and failures step it back. The submit button
 * opens ContinueQuestioningActivity, and a RESULT_OK return reloads from page one.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.torvarix.gingerpower.adapter.ArbitraryPriceMessageAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.ArbitrayPriceMessage;
import com.torvarix.gingerpower.model.MessageList;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 联系客服
 */
public class KefuMessageActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * The list given to the adapter's constructor; LoadData clears and appends here and then calls
     * notifyDataSetChanged.
     */
    List<ArbitrayPriceMessage> messageLists = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One-based page to request next; every full reload resets it to 1.
     */
    private int page = 1;
    private Titlebar mTitleBar;
    private RelativeLayout mLoading, nodata;
    /**
     * Ticket id from the ID extra, sent as the id parameter and passed on to the follow-up screen.
     */
    private String id = "";
    private TextView tv_refresh_data, txtNotData;
    private ArbitraryPriceMessageAdapter arbitraryPriceMessageAdapter;
    private ImageView iv_no_network, iv_error;
    private String type;
    private String problem_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        id = getIntent().getStringExtra("ID");
        problem_id = getIntent().getStringExtra("problem_id");
        type = getIntent().getStringExtra("TYPE");
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // This handler checks the network before reloading, but setOnClickListener keeps only the
        // last listener, and the same view gets another one further down.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(KefuMessageActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    page = 1;
                    LoadData();
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });


        // The activity itself handles submit in onClick.
        findViewById(R.id.btn_submit).setOnClickListener(this);

        smartRefreshLayout = findViewById(R.id.sm_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                LoadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter advances before the request is sent, and onError steps it back.
                page = page + 1;
                LoadData();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        arbitraryPriceMessageAdapter = new ArbitraryPriceMessageAdapter(R.layout.arbitrary_price_message_item, messageLists, this);
        mRecyclerView.setAdapter(arbitraryPriceMessageAdapter);

        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        // Replaces the handler set above, so a retry tap only resets to page 1 and reloads, with
        // no network check and no loading panel.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                LoadData();
            }
        });

        // Initial load: with a network, show the loading panel and fetch page 1; without one, show
        // the offline panel and the retry text.
        if (NetworkUtils.isNetworkAvailable(KefuMessageActivity.this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            page = 1;
            LoadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    @Override
    public void onClick(View v) {

        // The superclass sees the click first; a true result from StringUtils.isFastClick then
        // ends the handler.
        super.onClick(v);
        if (StringUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_submit) {
            Intent intent = new Intent(KefuMessageActivity.this, ContinueQuestioningActivity.class);
            intent.putExtra("ID", id);
            intent.putExtra("problem_id", problem_id);
            intent.putExtra("Type", type);
            // Request code 0; onActivityResult reloads on RESULT_OK without checking the code.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            page = 1;
            LoadData();
        }
    }


    private void LoadData() {
        // TYPE selects one of three dialog paths; any other value leaves the path empty, and a
        // null TYPE throws here because equals is called on it.
        String url = "";
        if (type.equals("1")) {
            url = "Arbitrary/dialog";
        } else if (type.equals("2")) {
            url = "Service/dialog";
        } else if (type.equals("3")) {
            url = "Aftersale/dialog";
        }
        PostRequest requestCall = null;
        requestCall = 
                OkHttpUtils.post(url)
                        .params("p", page + "")
                        .params("id", id + "");

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isCache, String s, Request request, @Nullable Response response) {
                // An empty body is handled as a failure.
                if (StringUtils.isEmpty(s)) {
                    onError(isCache, null, response, null);
                } else {
                    L.e("URL", s);
                    // Both the refresh and load-more spinners are stopped on any non-empty reply,
                    // whichever one started the request.
                    mLoading.setVisibility(View.GONE);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    TypeReference<TResultWrapper<MessageList>> typeReference = new TypeReference<TResultWrapper<MessageList>>() {
                    };
                    // fastjson parses the body into a wrapper with status, msg and data; data
                    // holds pageinfo (page and total) and the message array.
                    TResultWrapper<MessageList> messageListTResultWrapper = JSON.parseObject(s, typeReference);
                    if (messageListTResultWrapper.getStatus() == 1) {

                        // The branch follows the page number the server reports, not the local
                        // counter.
                        if (messageListTResultWrapper.getData().getPageinfo().getPage() == 1) {  //刷新
                            messageLists.clear();
                            // Example: page 1 with total 1 marks no more data; page 1 with total 3
                            // keeps load-more enabled.
                            if (messageListTResultWrapper.getData().getPageinfo().getPage() == 1 && messageListTResultWrapper.getData().getPageinfo().getTotal() == 1) { //只有一页数据
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                smartRefreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // Example: with total 3, a load-more reply for page 4 shows a toast,
                            // marks no more data and returns before the list or adapter is
                            // touched.
                            if (messageListTResultWrapper.getData().getPageinfo().getPage() > messageListTResultWrapper.getData().getPageinfo().getTotal()) {
                                Toasts.show("没有更多数据了");
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }
                        }

                        // Items are appended in server order; an empty array shows the empty-state
                        // panel with the error icon and the no-messages text.
                        if (messageListTResultWrapper.getData().getList().length > 0) {
                            List<ArbitrayPriceMessage> data = Arrays.asList(messageListTResultWrapper.getData().getList());
                            for (int i = 0; i < data.size(); i++) {
                                messageLists.add(data.get(i));
                            }
                            nodata.setVisibility(View.GONE);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText("暂无留言");
                        }
                        arbitraryPriceMessageAdapter.notifyDataSetChanged();
                        // Jumps to the last row after each load, so appended pages also leave the
                        // view at the bottom.
                        mRecyclerView.scrollToPosition(arbitraryPriceMessageAdapter.getItemCount() - 1);


                    } else {
                        // Any status other than 1 shows the server's msg in the empty-state panel
                        // and leaves the list as it was.
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(messageListTResultWrapper.getMsg());
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Undoes the load-more increment so the next scroll asks for the same page; page 1
                // is never lowered. Example: a failed request for page 3 sets page back to 2, and
                // the next load-more asks for 3 again.
                if (page > 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                // Every failure, including an empty body passed in from onResponse, shows the
                // offline panel with the retry text.
                tv_refresh_data.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                iv_no_network.setVisibility(View.VISIBLE);
                iv_error.setVisibility(View.GONE);
                txtNotData.setText("网络君已失联，刷新试试哦");
            }
        });
    }
}
