/*
 * Shows the items already recorded for an order in the same layout
 * OrderManagerzengsongwuliaoActivity uses, with the bottom section hidden. onCreate checks the
 * network and calls LoadData. LoadData posts to Examine/wlgived and, on status 1, fills the status
 * message, the item list and the fee breakdown from that one response. A request error or a
 * missing network leads to the no-network state, where the retry button runs LoadData again. The
 * activity registers with EventBus, but its subscriber method does nothing.
 */
package com.torvarix.gingerpower.ui.activity.store.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.WuliaoAdapterDetail;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.ResultWuliaoList;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.StoreOrderDetails;
import com.torvarix.gingerpower.model.WuliaoDetails;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单管理
 */

public class OrderManagerzengsongwuliaoDetailsActivity extends BaseActivity {



    private String order_id;

    private SectionedRecyclerViewAdapter sectionAdapter;

    private RecyclerView mRecyclerView;
    private StoreOrderDetails storeOrderDetails;
    private Button btn_submit;


    private Titlebar mTitleBar;

    /**
     * Filled through Arrays.asList from the response array, so it is a fixed-size view of that
     * array; adding or removing entries throws UnsupportedOperationException.
     */
    List<WuliaoDetails> mWuliaolistDetails;
    WuliaoAdapterDetail wuliaoAdapter;
    private TextView tv_ok;
    private RelativeLayout mLoading;

    private RelativeLayout nodata;
    private TextView txtNotData;
    private ImageView iv_no_network, iv_error;
    private int account, push;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_zengsongwuliao);
        ImmersionBar.with(this).navigationBarColor(R.color.white).init();
        // Hides rl_bottom of the shared layout; nothing on this screen submits data.
        findViewById(R.id.rl_bottom).setVisibility(View.GONE);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        order_id = getIntent().getStringExtra("order_id");
        // initView runs first because it assigns mRecyclerView, which LoadData's callback uses.
        initView();
        L.e("URL", "详情");
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Retry button: it checks the network again on each tap, then either reloads or keeps the
        // no-network state and its message.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(OrderManagerzengsongwuliaoDetailsActivity.this)) {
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
        });

        // Initial load; without a network the no-network state shows instead, and only the retry
        // button can start LoadData.
        if (NetworkUtils.isNetworkAvailable(this)) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpDate(StoreInfoEvent storeIngoEvent) {
    }

    private void LoadData() {

        PostRequest acountRequest =
                OkHttpUtils.post("Examine/wlgived")
                        .params("order_id", "" + order_id);
        acountRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {

                // Hidden first, so an empty body also clears the loading view and leaves the list
                // empty.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("url", s);
                    ResultWuliaoList resultModel = Gsons.Builder().fromJson(s, ResultWuliaoList.class);
                    if (resultModel.getStatus() == 1) {

                        TextView textView = findViewById(R.id.tv_status_msg);
                        textView.setText(resultModel.getData().getStatus_msg());
                        // Status message, list and fees all come from the same response, so they
                        // stay consistent with one another.
                        mWuliaolistDetails = Arrays.asList(resultModel.getData().getList());
                        wuliaoAdapter = new WuliaoAdapterDetail(R.layout.item_wuliao_list_detail, mWuliaolistDetails);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(OrderManagerzengsongwuliaoDetailsActivity.this));
                        mRecyclerView.setAdapter(wuliaoAdapter);
                        TextView tv_price00_0 = findViewById(R.id.tv_price00_0);
                        // The first line shows deduct_stock_fee plus goods_fee, and the next line
                        // shows deduct_stock_fee as a deduction. Example: a deduction of 3.5 and
                        // goods of 10 put 13.5 on the first line and minus 3.5 on the second, both
                        // formatted through rmb_D.
                        Double gooddeusetotal = (Double.valueOf(resultModel.getData().getFee().getDeduct_stock_fee()) + Double.valueOf(resultModel.getData().getFee().getGoods_fee()));
                        tv_price00_0.setText("¥" + getResources().getString(R.string.rmb_D, gooddeusetotal));
                        TextView tv_price00 = findViewById(R.id.tv_price00);
                        TextView tv_price01 = findViewById(R.id.tv_price01);
                        TextView tv_price02 = findViewById(R.id.tv_price02);
                        TextView tv_price03 = findViewById(R.id.tv_price03);
                        TextView tv_price04 = findViewById(R.id.tv_price04);
                        tv_price00.setText("-¥" + getResources().getString(R.string.rmb_D, Double.valueOf(resultModel.getData().getFee().getDeduct_stock_fee())));
                        tv_price02.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(resultModel.getData().getFee().getOperation_fee())));
                        tv_price03.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(resultModel.getData().getFee().getDelivery_fee())));
                        tv_price04.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(resultModel.getData().getFee().getTotal_fee())));
                    } else {
                        Toasts.show(resultModel.getMsg());
                    }
                }
            }

            // Any request error hides the loading view and shows the no-network state with the
            // retry button, whatever the cause.
            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                mLoading.setVisibility(View.GONE);
                findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                nodata.setVisibility(View.VISIBLE);
                iv_no_network.setVisibility(View.VISIBLE);
                iv_error.setVisibility(View.GONE);
                txtNotData.setText("网络君已失联，点击重试~");
            }

        });


    }

    String totalfee = "0";
    int flag = 3;


    private void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mTitleBar = findViewById(R.id.mTitleBar);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The left title-bar action runs the delegate's default handling, then closes the screen.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {

            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }


        });
    }

    /**
     * Defers to BaseActivity; no view ids are matched here, so every click falls to the empty
     * default branch.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        switch (viewId) {

            default:
                break;
        }
    }

}
