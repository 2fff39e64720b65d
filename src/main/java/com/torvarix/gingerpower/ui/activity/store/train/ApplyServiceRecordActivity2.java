/*
 * Shows a paged list of service records fetched from the TdService/lists endpoint, with
 * pull-to-refresh and load-more. onCreate wires up the retry button, the two refresh listeners and
 * a RecyclerView whose adapter reads the shared applyServiceRecords list. Each of these triggers
 * sets page and then calls LoadData. LoadData posts the page number, and its callback either
 * replaces the list (page 1) or appends to it, then toggles the loading, empty and no-network
 * views. When a later page fails or is rejected, page is wound back by one so the next load-more
 * asks for the same page again.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ApplyServiceRecordAdapter2;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.ServiceLists;
import com.torvarix.gingerpower.model.ServiceRecord;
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

public class ApplyServiceRecordActivity2 extends BaseActivity {

    private Titlebar mTitleBar;


    private ApplyServiceRecordAdapter2 applyServiceRecordAdapter;

    /**
     * Backing list handed to the adapter in onCreate. LoadData clears and fills this same
     * instance, so reassigning the field would leave the adapter showing the old list.
     */
    List<ServiceRecord> applyServiceRecords=new ArrayList<>();

    /**
     * Page number sent as the p parameter. Page 1 clears the list before rows are added. The
     * load-more listener increments it before the request, and LoadData decrements it again when a
     * later page fails, e.g. 3 goes back to 2.
     */
    private int page=1;//p

    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout mLoading,nodata;

    private TextView txtNotData;
    private ImageView iv_no_network,iv_error;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyservice_record);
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
        txtNotData =findViewById( R.id.txtNotData);

        // With network, shows the spinner, reloads from page 1 and hides this button. Without
        // network, the button stays visible next to the no-network picture and message, so the
        // user can tap again.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(ApplyServiceRecordActivity2.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    page=1;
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
        smartRefreshLayout = findViewById(R.id.sm_refreshLayout);
        // Starts over from the first page. The list is only cleared when the response arrives, so
        // the old rows stay visible until then.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新刷新数据
                page=1;
                LoadData();
            }
        });
        // Asks for the next page; LoadData appends its records to the rows already shown.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                page++;
                LoadData();
            }
        });

        RecyclerView mRecyclerView= findViewById(R.id.mRecyclerView);//根据ID获取RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        applyServiceRecordAdapter = new ApplyServiceRecordAdapter2(R.layout.applyservice_record_item, applyServiceRecords,this);
        mRecyclerView.setAdapter(applyServiceRecordAdapter);

        // Same first-load check as the retry button, run once when the screen is created.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            page=1;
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

    /**
     *   获取申报服务记录
     */
    private void LoadData() {
        // page is sent as a string form field. The reply is parsed into a TResultWrapper of
        // ServiceLists, which holds a record array and page info.
        PostRequest postRequest = OkHttpUtils.post("TdService/lists").params("p", page + "");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String responseString, Request request, Response response) {
                // The spinners are stopped before the body and status checks, so they also end
                // for an empty body, a failed request or a status other than 1.
                mLoading.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();//结束刷新
                smartRefreshLayout.finishLoadMore();//结束加载
                if (!StringUtils.isEmpty(responseString)) {
                    L.e("URL", responseString);

                    TResultWrapper<ServiceLists> wrapper = JSON.parseObject(responseString, new TypeReference<TResultWrapper<ServiceLists>>() {
                    });


                    // Status 1 is the success case; any other status shows the server's message in
                    // the empty view.
                    if (wrapper.getStatus()==1) {


                        // A first page replaces everything. When the server reports page 1 with a
                        // total of 1, load-more is switched off because no further page exists.
                        if(page==1){
                            applyServiceRecords.clear();
                            nodata.setVisibility(View.GONE);

                            if(wrapper.getData().getPageinfo().getPage()==1&&wrapper.getData().getPageinfo().getTotal()==1){
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }else {

                            // Past the last page, e.g. page 4 with a total of 3, the footer is
                            // marked finished and the method returns before touching the list or
                            // the adapter.
                            if(wrapper.getData().getPageinfo().getPage()>wrapper.getData().getPageinfo().getTotal()){
                                Toasts.show("没有更多数据了");
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }
                        }


                        // Records are appended one by one. An empty array instead shows the empty
                        // view with the error picture and a no-records message.
                        if(wrapper.getData().getList().length>0){
                            List<ServiceRecord> serviceRecords= Arrays.asList(wrapper.getData().getList());
                            for (int i = 0; i < serviceRecords.size(); i++) {
                                applyServiceRecords.add(serviceRecords.get(i));
                            }
                        }else {
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText("暂无相关记录");
                        }




                        // Runs after both replacing and appending, once the shared list has been
                        // changed.
                        applyServiceRecordAdapter.notifyDataSetChanged();
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(wrapper.getMsg());
                        // Rolling back keeps load-more from skipping a page that never loaded;
                        // page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                // Errors are routed through onResponse with an empty body, so the spinners stop
                // and page is rolled back exactly as for an empty reply. The null request is never
                // read there.
                onResponse(isFromCache, "", null, response);
            }
        });
    }


}
