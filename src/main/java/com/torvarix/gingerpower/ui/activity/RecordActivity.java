/*
 * Shows a paged list of records fetched from the Trace/getQueryList endpoint, with pull-to-refresh
 * and load-more driven by a SmartRefreshLayout. The page field is shared state. Refresh and the
 * retry button reset it to 1, and load-more increments it. loadData sends it as the p parameter
 * and reads it again when the reply arrives, to decide whether to clear or append. Items build up
 * in mList, and a new RecordAdapter is built over it after each non-empty page. Tapping a row
 * opens CheckResultActivity with that record's id.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.RecordAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.RecordBean;
import com.torvarix.gingerpower.model.RecordModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RecordActivity extends BaseActivity{

    private ListView mListView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecordAdapter mAdapter;
    private Titlebar mTitleBar;
    /**
     * Backing list for every adapter built here; a page-1 reload clears it and each later page
     * appends to it.
     */
    private List<RecordBean> mList=new ArrayList<>();
    private RelativeLayout mLoading;
    /**
     * Empty-state panel; it is shown together with one of iv_no_network or iv_error and the
     * matching text in txtNotData.
     */
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    /**
     * 1-based number of the page requested or last loaded. onError rolls it back by one after a
     * failed load-more, so the next load-more asks for the same page again.
     */
    private int page=1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        mListView=findViewById(R.id.mListView);
        smartRefreshLayout=findViewById(R.id.sm_refreshLayout);
        mTitleBar=findViewById(R.id.mTitleBar);
        mLoading=findViewById(R.id.mloading);
        nodata=findViewById(R.id.nodata);
        iv_no_network=findViewById(R.id.iv_no_network);
        iv_error=findViewById(R.id.iv_error);
        txtNotData=findViewById(R.id.txtNotData);
        // The retry button repeats the initial-load check below. With a network it hides itself
        // and reloads page 1; without one it keeps the no-network panel and text up.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(RecordActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    page=1;
                    loadData();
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
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        // Pull-to-refresh restarts from page 1, and the reply handler then clears mList before
        // appending.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                loadData();
            }
        });
        // Load-more asks for the next page; if that request fails, onError undoes this increment.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page+=1;
                loadData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent mIntent=new Intent(RecordActivity.this,CheckResultActivity.class);
                // Position i indexes mList, which must stay the list backing the current adapter.
                // The adapter is rebuilt over it on each non-empty response.
                mIntent.putExtra("id",mList.get(i).getId());
                startActivity(mIntent);
            }
        });
        // The first load runs only when a network is reachable; otherwise the no-network panel is
        // shown and no request is made here.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            page=1;
            loadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }
    /**
     * Posts the current page number. Both the refresh and load-more indicators are finished first
     * on every reply or error, so neither spinner stays running. An empty body leaves the list and
     * panels as they were.
     */
    private void loadData() {
        OkHttpUtils.post("Trace/getQueryList").params("p",""+page).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if(!StringUtils.isEmpty(s)){
                    L.e("URL",s);
                    // Status 1 means success; any other status puts the server's msg into the
                    // empty-state panel with the error icon.
                    RecordModel mModel=Gsons.Builder().fromJson(s,RecordModel.class);
                    if(mModel.getStatus()==1){
                        if(page==1){
                            // On a page-1 reload the old rows are dropped, and the existing
                            // adapter is re-attached over the now-empty list so stale rows
                            // disappear before the new data is appended.
                            if(mList.size()>0){
                                mList.clear();
                                mListView.setAdapter(mAdapter);
                            }
                            // On page 1, load-more is closed only when the server reports a single
                            // page in total. For example, page 1 of total 1 closes it, while page
                            // 1 of total 3 leaves it open.
                            if (mModel.getData().getPageinfo().getPage() == mModel.getData().getPageinfo().getTotal()&&mModel.getData().getPageinfo().getTotal()==1){
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }else{
                            // For later pages, a reported page beyond the total ends paging. For
                            // example, page 4 with total 3 shows the no-more toast and returns
                            // without touching mList.
                            if (mModel.getData().getPageinfo().getPage() > mModel.getData().getPageinfo().getTotal()){
                                Toasts.show("没有更多数据了");
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }
                        }
                        // This response's items are added to the shown list, with a fresh
                        // adapter.
                        if(mModel.getData().getList().size()>0){
                            nodata.setVisibility(View.GONE);
                            mList.addAll(mModel.getData().getList());
                            mAdapter=new RecordAdapter(RecordActivity.this,mList);
                            mListView.setAdapter(mAdapter);
                        }else{
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText("暂无鉴伪记录");
                        }
                    }else{
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(mModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                mLoading.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Only load-more pages are rolled back, and page 1 stays 1. For example, a failed
                // request for page 3 leaves page at 2.
                if(page>1){
                    page-=1;
                }
            }
        });
    }
}
