/*
 * Shows one delivery trace, with a header (delivery notice, receiver, phone, address, time and
 * memo) above a RecyclerView of trace entries. onCreate wires the refresh control, title bar and
 * list, then either starts LoadData with the loader visible or shows the offline panel; the
 * refresh control repeats that check. LoadData posts the id extra to Trace/detail. When status is
 * 1 and data is present, it stores the data in tracedetail and calls FillData, which writes the
 * header and copies the trace array into tracelists, the list the adapter was built on. Other
 * responses show the error panel with a message and the refresh control.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.TrackingItemAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.model.Tracedetail;
import com.torvarix.gingerpower.model.Tracelist;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class DeliveryTrackingRecordDetailsActivity extends BaseActivity {


    private Titlebar mTitleBar;

    private String id;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;

    /**
     * Last successful response; FillData reads both its detail object and its list array.
     */
    private Tracedetail tracedetail;

    private TrackingItemAdapter trackingItemAdapter;
    /**
     * The same list object trackingItemAdapter was given, so adding to it and notifying the
     * adapter is how rows appear.
     */
    List<Tracelist> tracelists = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_tracking_record_details);

        id = getIntent().getStringExtra("ID");

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);//网络出错
        iv_error = findViewById(R.id.iv_error);//数据出错
        txtNotData = findViewById(R.id.txtNotData);
        // Retry uses its own listener rather than the activity's onClick; it repeats the startup
        // network check and hides itself while a request runs.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 判断网络 */
                if (NetworkUtils.isNetworkAvailable(DeliveryTrackingRecordDetailsActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);

                    LoadData();

                    // Hidden once LoadData has started; the response handler shows it again on
                    // either failure branch.
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    // Offline shows the network icon instead of the data-error icon, along with a
                    // fixed retry message.
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });

        // 初始化标题栏
        mTitleBar = findViewById(R.id.mTitleBar);
        // 设置标题栏代理
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                // 调用父类方法
                super.onClickLeftCtv();
                finish();
            }
        });

        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is built on the still-empty tracelists list, so FillData only has to fill
        // that list and notify.
        trackingItemAdapter = new TrackingItemAdapter(R.layout.track_item, tracelists, this);
        mRecyclerView.setAdapter(trackingItemAdapter);

        /* 判断网络 */
        if (NetworkUtils.isNetworkAvailable(DeliveryTrackingRecordDetailsActivity.this)) {
            // This network branch runs after the list and adapter are set up, so FillData always
            // has an adapter to notify.
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);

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
     * 布局
     */
    private void FillData() {
        TextView tvExpressNumber = findViewById(R.id.tv_express_number);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvPhone = findViewById(R.id.tv_phone);
        TextView tvAddress = findViewById(R.id.tv_address);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvBeiZhu = findViewById(R.id.tv_beizhu);
        tvExpressNumber.setText(tracedetail.getDetail().getDelivery_notice());
        tvName.setText(tracedetail.getDetail().getReceive());
        tvPhone.setText(tracedetail.getDetail().getMobile());
        tvAddress.setText(tracedetail.getDetail().getAddress());
        // StringUtils.timestampToDate formats ctime when it parses as a long; if Long.valueOf
        // throws NumberFormatException, the ctime text is shown as received.
        try {
            tvTime.setText(StringUtils.timestampToDate(Long.valueOf(tracedetail.getDetail().getCtime())));
        } catch (NumberFormatException e) {
            tvTime.setText(tracedetail.getDetail().getCtime());
        }
        tvBeiZhu.setText(tracedetail.getDetail().getMemo());

        // Each entry of the response array is appended in order; notifyDataSetChanged then redraws
        // the whole list.
        for (int i = 0; i < tracedetail.getList().length; i++) {
            tracelists.add(tracedetail.getList()[i]);
        }
        trackingItemAdapter.notifyDataSetChanged();
    }

    /**
     * 加载数据
     */
    private void LoadData() {
        // The only parameter sent is the id extra read in onCreate.
        OkHttpUtils.post("Trace/detail")// 请求方式和请求url
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        // An empty body leaves the loader showing and changes nothing else.
                        if (!StringUtils.isEmpty(t)) {
                            L.e("URL", t);
                            mLoading.setVisibility(View.GONE);
                            // The TypeReference keeps the Tracedetail type argument, so getData
                            // returns a Tracedetail.
                            TResultWrapper<Tracedetail> tResultWrapper = JSON.parseObject(t, new TypeReference<TResultWrapper<Tracedetail>>() {
                            });
                            // Status 1 with data fills the screen; status 1 without data and any
                            // other status both show the data-error icon and refresh control, the
                            // first with a fixed message and the second with the server's msg.
                            if (tResultWrapper.getStatus() == 1) {
                                if (tResultWrapper.getData() != null) {
                                    tracedetail = tResultWrapper.getData();
                                    FillData();
                                } else {
                                    nodata.setVisibility(View.VISIBLE);
                                    iv_no_network.setVisibility(View.GONE);
                                    iv_error.setVisibility(View.VISIBLE);
                                    txtNotData.setText("空值");
                                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                                }
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                txtNotData.setText(tResultWrapper.getMsg());
                                findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });


    }
}
