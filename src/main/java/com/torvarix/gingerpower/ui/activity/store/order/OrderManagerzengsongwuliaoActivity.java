/*
 * Shows the items for an order with a count per item, recomputes the fee breakdown on the server
 * whenever the counts change, and submits the items the user chose. onCreate takes the list and
 * limitnum from the Intent extras and calls getTotal at once, or it fetches them with LoadData
 * from Examine/wl. An EventBus event with status 2048 runs getTotal again; getTotal posts every
 * item's count to Examine/cacalateWl, fills the price views, and stores select and totalfee.
 * Tapping tv_ok checks select and sends the items through request to Examine/wlInOrder, which
 * opens WuliaoPayActivity when the server accepts them.
 */
package com.torvarix.gingerpower.ui.activity.store.order;

import android.content.Intent;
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
import com.torvarix.gingerpower.adapter.WuliaoAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.ResultModelcacalateWl;
import com.torvarix.gingerpower.model.ResultWuliao;
import com.torvarix.gingerpower.model.ResultWuliaoPay;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.StoreOrderDetails;
import com.torvarix.gingerpower.model.WuliaoDetails;
import com.torvarix.gingerpower.ui.activity.WuliaoPayActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单管理
 */

public class OrderManagerzengsongwuliaoActivity extends BaseActivity {



    /**
     * Read from the "order_id" extra in onCreate and sent with each of the three requests this
     * screen makes.
     */
    private String order_id;

    private SectionedRecyclerViewAdapter sectionAdapter;

    private RecyclerView mRecyclerView;
    private StoreOrderDetails storeOrderDetails;
    private Button btn_submit;


    private Titlebar mTitleBar;

    /**
     * Item list shared by the adapter, getTotal and the submit handler; it comes from the Intent
     * or from the Examine/wl response, and each entry's chnum is the count that gets summed and
     * posted.
     */
    ArrayList<WuliaoDetails> mWuliaolistDetails;
    WuliaoAdapter wuliaoAdapter;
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
        // Registered here and unregistered in onDestroy, so UpDate only receives events while this
        // activity exists.
        EventBus.getDefault().register(this);
        order_id = getIntent().getStringExtra("order_id");
        // initView has to run before the adapter setup below, because it assigns mRecyclerView,
        // which both the Intent path and LoadData's callback use.
        initView();
        L.e("URL", "WOLAOLE");
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // Retry button: it checks the network again on each tap, then either hides the empty state
        // and reloads, or keeps the no-network image and message on screen.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(OrderManagerzengsongwuliaoActivity.this)) {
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
        // When the caller passes the list as parcelable extras, the list is shown directly with
        // the passed limitnum (0 if that extra is absent) and fees are computed right away;
        // otherwise the list is fetched.
        mWuliaolistDetails = getIntent().getParcelableArrayListExtra("dataList");
        if (mWuliaolistDetails != null) {
            limitnum = getIntent().getIntExtra("limitnum", 0);
            wuliaoAdapter = new WuliaoAdapter(R.layout.item_wuliao_list, mWuliaolistDetails, limitnum);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(wuliaoAdapter);
            getTotal();
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                L.e("URL", "WOLAOLE");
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

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; only status 2048 triggers a recalculation, and a null event or
     * any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpDate(StoreInfoEvent storeIngoEvent) {
        if (storeIngoEvent == null)
            return;
        switch (storeIngoEvent.getStatus()) {
            case 2048:
                getTotal();
                break;
        }
    }

    /**
     * select holds the total count from the last getTotal run and gates submission in tv_ok;
     * limitnum is the cap handed to WuliaoAdapter, taken from the Intent or from the Examine/wl
     * response.
     */
    int select = 0;
    int limitnum;

    private void getTotal() {
        Map<String, String> chmap = new HashMap<>();
        // Reset before summing so that repeated calls do not pile up. Example: goods_id 5 with
        // chnum 2 and goods_id 7 with chnum 0 give select 2 and params goods[5]=2 and goods[7]=0,
        // so zero counts are posted here as well.
        select=0;
        for (int i = 0; i < mWuliaolistDetails.size(); i++) {
            select += mWuliaolistDetails.get(i).getChnum();
            chmap.put("goods[" + mWuliaolistDetails.get(i).getGoods_id() + "]", "" + mWuliaolistDetails.get(i).getChnum());
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_id", "" + order_id);
        httpParams.put(chmap);
        PostRequest acountRequest =
                OkHttpUtils.post("Examine/cacalateWl")
                        .params(httpParams);
        // On status 1 the selected-count text and every price view are refreshed from the
        // response; tv_price04 and tv_price05 both show the same total, and that total string is
        // kept in totalfee. Otherwise the server message is toasted, and an empty body changes
        // nothing.
        acountRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                L.e("URL", s);
                if (!StringUtils.isEmpty(s)) {
                    ResultModelcacalateWl resultModel = Gsons.Builder().fromJson(s, ResultModelcacalateWl.class);
                    if (resultModel.getStatus() == 1) {
                        TextView tv_price00_0 = findViewById(R.id.tv_price00_0);
                        TextView tv_price00 = findViewById(R.id.tv_price00);
                        TextView tv_price01 = findViewById(R.id.tv_price01);
                        TextView tv_price02 = findViewById(R.id.tv_price02);
                        TextView tv_price03 = findViewById(R.id.tv_price03);
                        TextView tv_price04 = findViewById(R.id.tv_price04);
                        TextView tv_price05 = findViewById(R.id.tv_price05);
                        TextView tv_select = findViewById(R.id.tv_select);
                        tv_select.setText("已选" + select + "件");
                        tv_price00_0.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(resultModel.getData().getAll_total_fee())));
                        tv_price00.setText("-¥" + getResources().getString(R.string.rmb_D, Double.valueOf(resultModel.getData().getDeduct_stock_goods_fee())));
                        tv_price02.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(resultModel.getData().getOperation_fee())));
                        tv_price03.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(resultModel.getData().getDelivery_fee())));
                        tv_price04.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(resultModel.getData().getTotalfee())));
                        tv_price05.setText("¥" + getResources().getString(R.string.rmb_D, Double.valueOf(resultModel.getData().getTotalfee())));
                        totalfee = resultModel.getData().getTotalfee();
                    } else {
                        ToastUtils.show(resultModel.getMsg());
                    }

                }
            }
        });
    }

    /**
     * Fetches the item list and its limit for the order and builds a new adapter; this path does
     * not call getTotal, so select and the fee views keep their previous values until a 2048 event
     * arrives.
     */
    private void LoadData() {

        PostRequest acountRequest =
                OkHttpUtils.post("Examine/wl")
                        .params("order_id", "" + order_id);
        acountRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {

                // Hidden before the body is checked, so the loading view also goes away on an
                // empty response.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("url", s);
                    ResultWuliao resultModel = Gsons.Builder().fromJson(s, ResultWuliao.class);
                    if (resultModel.getStatus() == 1) {
                        mWuliaolistDetails = resultModel.getData().getList();
                        limitnum = resultModel.getData().getLimitnum();
                        wuliaoAdapter = new WuliaoAdapter(R.layout.item_wuliao_list, mWuliaolistDetails, resultModel.getData().getLimitnum());

                        mRecyclerView.setLayoutManager(new LinearLayoutManager(OrderManagerzengsongwuliaoActivity.this));
                        mRecyclerView.setAdapter(wuliaoAdapter);
                    } else {
                        Toasts.show(resultModel.getMsg());
                    }
                }
            }

        });


    }

    /**
     * Total from the last successful getTotal, kept as a string and "0" before that; ShowDialog
     * puts it into its message.
     */
    String totalfee = "0";
    int flag = 3;


    /**
     * Builds a confirmation dialog that quotes totalfee as the amount to deduct; the cancel button
     * only dismisses it.
     */
    private void ShowDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("将在审单结算的费用中扣除" + totalfee + "元");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {


            @Override
            public void onClick(View v) {

            }

        });
        dialog.show();

    }


    /**
     * Posts the chosen items; on status 1 it opens WuliaoPayActivity with the returned notice_id
     * and finishes this screen, so going back from the pay screen does not return here.
     */
    private void request(HttpParams httpParams) {

        PostRequest acountRequest =
                OkHttpUtils.post("Examine/wlInOrder")
                        .params(httpParams);
        acountRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                if (!StringUtils.isEmpty(s)) {
                    L.e("url", s);
                    ResultWuliaoPay resultModel = Gsons.Builder().fromJson(s, ResultWuliaoPay.class);
                    if (resultModel.getStatus() == 1) {
                        Intent intent = new Intent(OrderManagerzengsongwuliaoActivity.this, WuliaoPayActivity.class);
                        intent.putExtra("notice_id", resultModel.getData().getNotice_id());
                        startActivity(intent);
                        finish();
                    } else {
                        Toasts.show(resultModel.getMsg());
                    }
                }
            }

        });


    }

    private void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mTitleBar = findViewById(R.id.mTitleBar);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // select is only set by getTotal and is not recomputed here, so this check uses
                // the count from the last recalculation.
                if (select == 0) {
                    ToastUtils.show("请添加一个");
                    return;
                }else{
                    Map<String, String> chmap = new HashMap<>();
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("order_id", order_id);
                    // Unlike getTotal, only items with a positive chnum are sent. Example: chnum 2
                    // for goods 5 and 0 for goods 7 send just goods[5]=2 along with order_id.
                    for (int i = 0; i < mWuliaolistDetails.size(); i++) {
                        if (mWuliaolistDetails.get(i).getChnum()>0) {
                            chmap.put("goods[" + mWuliaolistDetails.get(i).getGoods_id() + "]",  ""+mWuliaolistDetails.get(i).getChnum());
                        }
                    }
                    httpParams.put(chmap);
                    request(httpParams);
                }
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
     * Defers to BaseActivity; this class matches no view ids itself, so every click falls to the
     * empty default branch.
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
