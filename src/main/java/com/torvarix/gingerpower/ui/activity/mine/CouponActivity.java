/*
 * Requests the card list for the sku passed in and shows it through CouponAdapter along with
 * display flags taken from the launch intent. initView reads the extras, then initNetView either
 * starts LoadData or shows the offline state, and the refresh button repeats that same branch.
 * LoadData turns the Account/cardlist response into MyModel rows, an optional taster row followed
 * by one row per coupon card, and builds a fresh adapter with them. Empty bodies, missing data and
 * request errors all end in showLoadError.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.CouponAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.CouponModel;
import com.torvarix.gingerpower.model.MyModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 优惠券选择页
 */
public class CouponActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private CouponAdapter mAdapter;
    private List<MyModel> mList;
    /**
     * Display flags passed through to the adapter; missing extras default to true, but with no
     * intent at all they stay false.
     */
    private boolean is_click, is_coupon;
    private int type;
    /**
     * sku is sent as the skus parameter; coupon_id is handed to the adapter together with the
     * list.
     */
    private String sku, coupon_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
    }

    private void initView() {

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            is_click = intent.getBooleanExtra("is_click", true);
            is_coupon = intent.getBooleanExtra("is_coupon", true);
            type = intent.getIntExtra("type", 0);
            sku = intent.getStringExtra("sku");
            coupon_id = intent.getStringExtra("coupon_id");
        }
        initNetView();
    }

    private void initNetView() {
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the initial network branch, so a retry behaves like the first load.
                if (NetworkUtils.isNetworkAvailable(CouponActivity.this)) {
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

        // Online: show loading, hide placeholders and fetch. Offline: show the no-network image
        // and retry text without sending a request.
        if (NetworkUtils.isNetworkAvailable(CouponActivity.this)) {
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


    private void LoadData() {

        OkHttpUtils.post("Account/cardlist")
                .params("skus", sku)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("-1-1-1--"+s);
                        // On an empty body the error view and retry button are shown.
                        if (!StringUtils.isEmpty(s)) {
                            // Loading is hidden before parsing, so it is already gone if
                            // showLoadError returns early below.
                            mLoading.setVisibility(View.GONE);
                            CouponModel couponModel = Gsons.Builder().fromJson(s, CouponModel.class);
                            if (couponModel.getData() == null) {
                                showLoadError();
                                return;
                            }
                            // The list is rebuilt on every response, replacing any earlier rows.
                            mList = new ArrayList<>();
                            MyModel myModel;
                            // A non-empty taster amount becomes the first row with type 0; each
                            // coupon card then adds a type 1 row with its money and id. Example:
                            // taster 5 plus two cards gives three rows, types 0, 1, 1.
                            if (!StringUtils.isEmpty(couponModel.getData().getTaster())) {
                                myModel = new MyModel();
                                myModel.setMoney(couponModel.getData().getTaster());
                                myModel.setType(0);
                                mList.add(myModel);
                            }
                            // A null or empty card array adds nothing; if the taster is also empty
                            // the list has no rows and the adapter's empty view shows.
                            if (couponModel.getData().getCoupon_card() != null && couponModel.getData().getCoupon_card().length > 0) {
                                for (int i = 0; i < couponModel.getData().getCoupon_card().length; i++) {
                                    myModel = new MyModel();
                                    myModel.setMoney(couponModel.getData().getCoupon_card()[i].getMoney());
                                    myModel.setId(couponModel.getData().getCoupon_card()[i].getId());
                                    myModel.setType(1);
                                    mList.add(myModel);
                                }
                            }

                            // A new adapter is built per load with the current coupon_id, and the
                            // three flags are applied before it is attached.
                            mAdapter = new CouponAdapter(R.layout.item_coupon, mList, CouponActivity.this,coupon_id);
                            mAdapter.setIs_click(is_click);
                            mAdapter.setIs_coupon(is_coupon);
                            mAdapter.setType(type);
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_coupon, getResources().getString(R.string.empty_coupon_txt)));
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Request failures end in the same error state as an empty body or missing
                        // data.
                        showLoadError();
                    }
                });
    }

    /**
     * Unlike the offline state, this shows the error image instead of the no-network image and
     * leaves txtNotData unchanged.
     */
    private void showLoadError() {
        mLoading.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
        iv_no_network.setVisibility(View.GONE);
        iv_error.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
    }
}
