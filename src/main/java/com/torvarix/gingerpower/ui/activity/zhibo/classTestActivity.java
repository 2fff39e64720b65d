/*
 * Lists the class test questions for one vod_id and submits the answers. onCreate wires the views
 * and, when the network is available, calls LoadData, which posts to Live/getClassTest and hands
 * the parsed ClassTestModel questions to ClassTestAdapter through messageLists. Tapping btn_submit
 * reads the answers back from the adapter and refuses to send while any answer is blank or the
 * network is down. requestData then posts them to Live/answerClassTest. A successful reply opens
 * ClassTestResultActivity in type 2 mode with the returned counts and closes this screen.
 */
package com.torvarix.gingerpower.ui.activity.zhibo;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ClassTestAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AddressBean;
import com.torvarix.gingerpower.model.AnswerClassTest;
import com.torvarix.gingerpower.model.ClassTestModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class classTestActivity extends BaseActivity {

    private Titlebar mTitleBar;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mLoading;
    private List<AddressBean> mList;
    /**
     * 暂无数据提示
     */
    private RelativeLayout nodata;
    private TextView txtNotData;
    private ClassTestAdapter classTestAdapter;
    private String vod_id;
    private String problem_id;
    /**
     * Starts as the list handed to the adapter; LoadData later points this field at a new list and
     * passes that through setNewData.
     */
    List<ClassTestModel.DataBean> messageLists = new ArrayList<>();
    private int page = 1;
    private String id = "";
    private ImageView iv_no_network, iv_error;
    private TextView tv_refresh_data;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suitangceshi);
        vod_id = getIntent().getStringExtra("vod_id");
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
        // Retry handler: with a network it shows the spinner, hides the empty panel and reloads.
        // Without one it keeps the no-network panel and text. A view holds a single click
        // listener, so the later setOnClickListener on tv_refresh_data replaces this one.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(classTestActivity.this)) {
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
        findViewById(R.id.btn_submit).setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.sm_refreshLayout);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                LoadData();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                LoadData();
            }
        });

        // Pull-to-refresh and load-more are both switched off, so the two listeners above do not
        // fire from gestures; the list is loaded by the startup call and the retry button.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over messageLists, and the submit handler reads getAnswers from the
        // beans the adapter holds when it checks and sends the answers.
        classTestAdapter = new ClassTestAdapter(R.layout.class_test_item, messageLists, classTestActivity.this);
        mRecyclerView.setAdapter(classTestAdapter);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        // This replaces the retry listener set earlier. A retry tap now reloads page 1 without
        // checking the network or showing the spinner.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                LoadData();
            }
        });
        // Startup load: the spinner shows only when a request is actually sent; offline, the
        // no-network panel and the retry button appear instead.
        if (NetworkUtils.isNetworkAvailable(classTestActivity.this)) {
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
        super.onClick(v);
        // A tap that StringUtils.isFastClick flags is dropped before any view id is checked, which
        // keeps rapid taps from sending the answers twice.
        if (StringUtils.isFastClick())
            return;
        if (v.getId() == R.id.btn_submit) {
            if (classTestAdapter == null)
                return;
            List<ClassTestModel.DataBean> list = classTestAdapter.getData();
            // Stops at the first question whose answer is null or empty. With three questions and
            // the second answered "", the toast shows and nothing is sent. An empty list passes
            // straight through.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAnswers() == null||list.get(i).getAnswers().equals("")) {
                    ToastUtils.show("有未答的题");
                    return;
                }
            }
            // The network is checked only after every answer is present, so an incomplete form
            // reports the missing answer first.
            if (!NetworkUtils.isNetworkAvailable(classTestActivity.this)) {
                ToastUtils.show("请检查网络");
                return;
            }

            requestData(list);

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void LoadData() {

        // Sends only vod_id, so each call fetches the whole question set in one response.
        OkHttpUtils.post("Live/getClassTest")
                .params("vod_id", vod_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // An empty body returns without touching the views, so the spinner stays
                        // visible and the refresh layout is not finished.
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            mLoading.setVisibility(View.GONE);
                            smartRefreshLayout.finishLoadMore();
                            smartRefreshLayout.finishRefresh();
                            ClassTestModel model = Gsons.Builder().fromJson(s, ClassTestModel.class);
                            // Status 1 means success. Any other status shows the error icon but
                            // leaves txtNotData with whatever text it already had.
                            if (model.getStatus() == 1) {
                                if(   model.getData().length>0){
                                    // Arrays.asList wraps the array in a fixed-size list, so
                                    // adding or removing items through it throws
                                    // UnsupportedOperationException. When there are zero questions
                                    // messageLists is not reassigned, so the adapter below
                                    // receives the list it held before.
                                    messageLists = Arrays.asList(model.getData());
                                    nodata.setVisibility(View.GONE);
                                }else{
                                    nodata.setVisibility(View.VISIBLE);
                                    iv_no_network.setVisibility(View.GONE);
                                    iv_error.setVisibility(View.VISIBLE);
                                    txtNotData.setText("暂无问题");
                                }

                                classTestAdapter.setNewData(messageLists);

                                classTestAdapter.notifyDataSetChanged();

                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Every transport failure shows the no-network panel and the retry button,
                    // whatever the actual cause in e is.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        tv_refresh_data.setVisibility(View.VISIBLE);
                        mLoading.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.VISIBLE);
                        iv_error.setVisibility(View.GONE);
                        txtNotData.setText("网络君已失联，刷新试试哦");
                    }
                });
    }


    /**
     * Each answer becomes a form field keyed by question id: question 12 answered "A" is sent as
     * answers[12]=A. A HashMap keeps one value per key, so if two questions share an id, only the
     * later answer is sent.
     */
    private void requestData(List<ClassTestModel.DataBean> list) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put("answers[" + list.get(i).getId() + "]", list.get(i).getAnswers());
        }
        HttpParams params = new HttpParams();
        params.put(map);
        params.put("vod_id", vod_id);
        OkHttpUtils.post("Live/answerClassTest")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            AnswerClassTest model = Gsons.Builder().fromJson(s, AnswerClassTest.class);
                            // On success the returned DataBean travels as a Serializable extra so
                            // ClassTestResultActivity can read the right and wrong counts; type 2
                            // selects its count-based display.
                            if (model.getStatus() == 1) {

                                Intent intent = new Intent(classTestActivity.this, ClassTestResultActivity.class);
                                intent.putExtra("vod_id", vod_id);
                                intent.putExtra("show_right_answer", model.getData().getShow_right_answer());
                                intent.putExtra("type", 2);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("AnswerClassTest", model.getData());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // finish closes the question list, so back from the result screen
                                // does not reopen a test that was already submitted.
                                finish();

                            } else {
                                // A rejected submission shows the server's message and leaves the
                                // answers on screen for another attempt.
                                ToastUtils.show(model.getMsg());
                            }

                        }
                    }

                    // A failed submit request changes no views here, so the form stays as it was.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }

}
