/*
 * Shows one gift plan, picked by the "giftOrderId" extra. The screen has a header with the gift's
 * goods and a countdown to its end, a paged list of recipients, and a pay bar that totals the rows
 * the user selects. onCreate wires the views and listeners, then loadData posts the plan id and
 * page number to "Gift/detail". Its callback parses the JSON with fastjson, calls fillData for the
 * header, then replaces or extends receiveList depending on currentPage. currentPage, receiveList,
 * totalPrice and selectNum are shared by the refresh, load-more, selection and pay handlers, and
 * onClick sends the selected order ids and summed price to PayActivity.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.GiftDetailsAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.Gift;
import com.torvarix.gingerpower.model.GiftDetailTresult;
import com.torvarix.gingerpower.model.GiftList;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.ui.activity.PayActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CountdownView;
import com.torvarix.gingerpower.views.Titlebar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GiftDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String giftOrderId;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Backing list given to the adapter. Pages are added to it in place, so the adapter sees new
     * rows after notifyDataSetChanged without a new list. The empty state is the exception, since
     * it swaps in a fresh list.
     */
    List<GiftList> receiveList = new ArrayList<>();
    private GiftDetailsAdapter giftDetailsAdapter;
    private TextView tv_gift_number, tv_product_title,
            txtNotData,
            tv_product_price, tv_product_type, tv_product_count, tv_total_number, tv_total_money;
    private TextView tv_time, tv_time_finsh;
    private CountdownView tv_down_time;
    private ImageView iv_product_img, iv_error, iv_no_network;
    private RelativeLayout mLoading, nodata;
    private boolean first_request = true;
    private Gift giftDetail;
    /**
     * Sum of getTotal_price over the selected rows, rebuilt on each pay tap. It is a different sum
     * from totalPrice, which adds getPay_price for the footer.
     */
    private double total_price = 0;
    /**
     * 1-based page sent as "p". Any refresh resets it to 1, load-more raises it, and a failed
     * request lowers it again.
     */
    private int currentPage = 1;
    private int pageCount = 10;
    /**
     * Footer total of pay_price and count of selected rows. selectNum == 0 blocks the pay action.
     */
    private float totalPrice = 0;
    private int selectNum = 0;
    /**
     * True until the first empty first page installs the empty view.
     */
    boolean empty_flag = true;
    private CountdownView tv_pay_down_time;
    /**
     * Set in onCreate, so getInstance() returns the most recently created screen, or null before
     * any has been created and once it is destroyed.
     */
    public static GiftDetailsActivity instance;
    private LinearLayout ll_pay;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_details);
        // Plan id sent as plan_id to the server and passed on to PayActivity; it is null if the
        // extra is missing.
        giftOrderId = getIntent().getStringExtra("giftOrderId");
        Titlebar mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {

            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        nodata = findViewById(R.id.nodata);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        tv_total_money = findViewById(R.id.tv_total_money);
        tv_total_number = findViewById(R.id.tv_total_number);
        ll_pay = findViewById(R.id.ll_pay_view);
        ll_pay.setOnClickListener(this);
        findViewById(R.id.ll_pay_alction).setOnClickListener(this);
        tv_pay_down_time = findViewById(R.id.tv_pay_down_time);


        recyclerView = findViewById(R.id.recycler);
        // The adapter holds receiveList itself, so later add or clear calls on that list, plus
        // notifyDataSetChanged, update the rows.
        giftDetailsAdapter = new GiftDetailsAdapter(R.layout.gift_detail_item, receiveList);
        giftDetailsAdapter.setFragmentActivity(this);
        recyclerView.setAdapter(giftDetailsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated without a parent and added before the list rows. Its views are
        // looked up from headView below, not from the activity layout.
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.gift_detail_header, null);
        giftDetailsAdapter.addHeaderView(headView);
        // The adapter calls this when a row's selection changes. It rebuilds both totals from
        // scratch over all adapter rows rather than adjusting by the changed row. Example:
        // selected rows with pay_price 10.5 and 20 give "30.5" and "(2份)".
        giftDetailsAdapter.setGiftDetailsAdapterSelect(new GiftDetailsAdapter.GiftDetailsAdapterSelect() {
            @Override
            public void onSelceted() {
                totalPrice = 0;
                selectNum = 0;
                List<GiftList> data = giftDetailsAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isSelect()) {
                        float pay_price = data.get(i).getPay_price();
                        totalPrice = totalPrice + pay_price;
                        selectNum++;
                    }
                }
                tv_total_money.setText(totalPrice + "");
                tv_total_number.setText("(" + selectNum + "份)");
            }
        });
        // Lets the adapter ask for a full reload from page 1, the same path as pull-to-refresh.
        giftDetailsAdapter.setGiftDetailRefresh(new GiftDetailsAdapter.GiftDetailRefresh() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadData();
            }
        });
        tv_gift_number = headView.findViewById(R.id.tv_gift_number);
        tv_product_title =headView.findViewById(R.id.tv_product_title);
        tv_product_price =  headView.findViewById(R.id.tv_product_price);
        tv_product_type =  headView.findViewById(R.id.tv_product_type);
        tv_product_count =  headView.findViewById(R.id.tv_product_count);
        iv_product_img =  headView.findViewById(R.id.iv_product_img);
        tv_down_time =  headView.findViewById(R.id.tv_down_time);
        tv_time_finsh =  headView.findViewById(R.id.tv_time_finsh);
        tv_time =  headView.findViewById(R.id.tv_time);

        smartRefreshLayout = findViewById(R.id.sm_refreshLayout);
        // Pull-to-refresh restarts paging at 1, which makes the response handler clear and refill
        // receiveList.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                currentPage = 1;
                loadData();
            }
        });
        // Load-more raises the page before requesting. If the request fails, onError steps it back
        // so the same page is asked for next time.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                loadData();
            }
        });
        instance = this;
        // The first load starts only when a network is available. Otherwise the no-data panel
        // shows the no-network image and the retry button instead of the loading view.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            loadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
        // Retry repeats the same network check, so tapping while still offline keeps the
        // no-network panel up.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(GiftDetailsActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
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

    }

    public static GiftDetailsActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this screen, so destroying an
        // older screen does not null a newer one's.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Fills the header from the parsed response, with endtime choosing the state. 0 shows the
     * server's status text, a positive value starts a countdown of endtime seconds, and a negative
     * value stops the countdown at zero and shows the finished label. It reads
     * getData().getGiftDetail() and getGoods() without null checks, so the response must carry
     * both.
     */
    public void fillData(TResultWrapper<GiftDetailTresult> response) {

        if (response.getData().getGiftDetail().getEndtime() == 0) {
            tv_time.setVisibility(View.GONE);
            tv_time_finsh.setVisibility(View.VISIBLE);
            tv_down_time.setVisibility(View.GONE);
            tv_time_finsh.setText(response.getData().getGiftDetail().getStatus_str());
        } else {
            tv_time_finsh.setText("已结束");
            if (response.getData().getGiftDetail().getEndtime() > 0) {
                tv_down_time.setmTimeTextColor();
                // endtime is in seconds and is multiplied by 1000 to get the countdown's
                // milliseconds, e.g. 90 becomes 90000 (1m 30s).
                tv_down_time.start(response.getData().getGiftDetail().getEndtime() * 1000); // 毫秒
                tv_down_time.setVisibility(View.VISIBLE);
                tv_time_finsh.setVisibility(View.GONE);
                // When the countdown reaches zero, the timer is replaced by the finished label and
                // the time caption is hidden.
                tv_down_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        tv_down_time.stop();
                        //结束
                        tv_down_time.allShowZero();
                        tv_time_finsh.setVisibility(View.VISIBLE);
                        tv_down_time.setVisibility(View.GONE);
                        tv_time.setVisibility(View.GONE);
                        tv_time_finsh.setVisibility(View.VISIBLE);
                        tv_down_time.setVisibility(View.GONE);
                        tv_time_finsh.setText("送礼已结束");
                    }
                });

                // Runs every 1000 ms. The first flag of customTimeShow follows getDay() > 0, so
                // the leading field is shown only while at least a full day remains.
                tv_down_time.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                    @Override
                    public void onInterval(CountdownView cv, long remainTime) {
                        if (tv_down_time.getDay() > 0) {
                            tv_down_time.customTimeShow(true, true, true, true, false);
                        } else {
                            tv_down_time.customTimeShow(false, true, true, true, false);
                        }

                    }
                });
            } else {
                tv_down_time.stop();
                //结束
                tv_down_time.allShowZero();
                tv_time_finsh.setVisibility(View.VISIBLE);
                tv_down_time.setVisibility(View.GONE);
            }
        }

        tv_gift_number.setText(response.getData().getGiftDetail().getGift_sn());
        tv_product_title.setText(response.getData().getGiftDetail().getGoods().getGoods_name());
        // The price goes through the rmb_X string resource as its format argument.
        tv_product_price.setText(getResources().getString(R.string.rmb_X, response.getData().getGiftDetail().getGoods().getPrice()));
        tv_product_type.setText(response.getData().getGiftDetail().getGoods().getSku_str());
        tv_product_count.setText(response.getData().getGiftDetail().getUnit_number() + "/人");
        Glide.with(this).load(response.getData().getGiftDetail().getGoods().getPic()).into(iv_product_img);
    }

    private void loadData() {
        // Posts plan_id and page p. The handler reads currentPage when the response arrives, not
        // when the request was sent, to decide between replacing and appending.
        OkHttpUtils.post("Gift/detail")
                .params("plan_id", giftOrderId)
                .params("p", currentPage + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        mLoading.setVisibility(View.GONE);
                        // An empty body only hides the loading view and finishes the refresh and
                        // load-more indicators.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // A non-empty body is parsed with a fastjson TypeReference so the generic
                        // GiftDetailTresult type inside TResultWrapper is kept.
                        if (!StringUtils.isEmpty(t)) {
                            L.e_L("URL" + t);
                            mLoading.setVisibility(View.GONE);
                            TResultWrapper<GiftDetailTresult> giftDetailTresultTResultWrapper =

                                    JSON.parseObject(t, new TypeReference<TResultWrapper<GiftDetailTresult>>() {
                                    });
                            giftDetail = giftDetailTresultTResultWrapper.getData().getGiftDetail();
                            // The adapter gets the delivery-fee flag and plan id before the rows
                            // are refreshed, so rows bound by notifyDataSetChanged below see them.
                            giftDetailsAdapter.setIsMeFreight(giftDetail.getDelivery_fee_ipay());
                            giftDetailsAdapter.setPlan_id(giftDetail.getId());
                            fillData(giftDetailTresultTResultWrapper);
                            final GiftList[] list = giftDetailTresultTResultWrapper.getData().getList();
                            int total = giftDetailTresultTResultWrapper.getData().getPageinfo().getTotal();
                            totalPrice = 0;
                            selectNum = 0;
                            // On a later page, the totals are rebuilt from rows already loaded,
                            // keeping selections made on earlier pages. On page 1 the loop is
                            // skipped because the list is about to be cleared.
                            for (int i = 0; currentPage > 1 && i < receiveList.size(); i++) {
                                if (receiveList.get(i).isSelect()) {
                                    float pay_price = receiveList.get(i).getPay_price();
                                    totalPrice = totalPrice + pay_price;
                                    selectNum++;
                                }
                            }
                            // Page 1 replaces the list; later pages append.
                            if (currentPage == 1) {
                                receiveList.clear();
                                if (list.length > 0) {
                                    if (giftDetailTresultTResultWrapper.getData().getList().length >= 0) {
                                        for (int i = 0; i < giftDetailTresultTResultWrapper.getData().getList().length; i++) {
                                            receiveList.add(giftDetailTresultTResultWrapper.getData().getList()[i]);
                                        }
                                    }

                                    // Rows exist, so load-more is allowed again even if an earlier
                                    // empty page turned it off.
                                    giftDetailsAdapter.notifyDataSetChanged();
                                    smartRefreshLayout.setEnableLoadMore(true);
                                    // is_paid == 0 marks an unpaid recipient. Example: 10 rows
                                    // with 3 unpaid give unpaidCount 3, and the bar stays visible.
                                    int unpaidCount = 0;
                                    for (int i = 0; i < receiveList.size(); i++) {
                                        if (receiveList.get(i).getIs_paid() == 0) {
                                            unpaidCount++;
                                        }
                                    }
                                    // The pay bar is hidden when every loaded recipient has paid
                                    // and shown again otherwise.
                                    if (unpaidCount == 0) {
                                        //没有未支付人员
                                        ll_pay.setVisibility(View.GONE);
                                    } else {
                                        ll_pay.setVisibility(View.VISIBLE);
                                    }

                                    // A fresh first page starts with nothing selected, so the
                                    // footer is reset to 0 and "(0份)".
                                    totalPrice = 0;
                                    selectNum = 0;
                                    tv_total_money.setText("" + totalPrice);
                                    tv_total_number.setText("(" + selectNum + "份)");


                                } else {
                                    // empty_flag makes this setup run once per screen. A later
                                    // empty first page only refreshes the cleared list. Load-more
                                    // is turned on again by a first page with rows.
                                    giftDetailsAdapter.notifyDataSetChanged();
                                    if (empty_flag) {
                                        // A new empty list is handed to the adapter through
                                        // setNewData, so receiveList and the adapter's data are
                                        // again the same object.
                                        receiveList = new ArrayList<GiftList>();
                                        giftDetailsAdapter.setNewData(receiveList);
                                        empty_flag = false;
                                        final View details_view = getLayoutInflater().inflate(R.layout.gift_detail_empty, null);
                                        giftDetailsAdapter.setEmptyView(details_view);
                                        // setHeaderAndEmpty(true) keeps the gift header visible
                                        // above the empty view.
                                        giftDetailsAdapter.setHeaderAndEmpty(true);
                                        smartRefreshLayout.setEnableLoadMore(false);
                                        ll_pay.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // total is compared with the page number, so it acts as a page
                                // count. With total 3, a request for page 4 ends load-more with
                                // no-more-data and appends nothing.
                                if (total < currentPage) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    if (list.length > 0) {
                                        // Arrays.asList wraps the array, and its elements are
                                        // copied one by one into receiveList.
                                        List<GiftList> lists = Arrays.asList(list);
                                        for (int i = 0; i < lists.size(); i++) {
                                            receiveList.add(lists.get(i));
                                        }
                                        giftDetailsAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) smartRefreshLayout.getLayoutParams();
                            // pay_endtime > 0 starts a payment countdown in seconds. Zero or less
                            // hides the pay bar, overriding the unpaid-row check above.
                            if (giftDetailTresultTResultWrapper.getData().getGiftDetail().getPay_endtime() > 0) {
                                tv_pay_down_time.setmTimeTextColor();
                                tv_pay_down_time.start(giftDetailTresultTResultWrapper.getData().getGiftDetail().getPay_endtime() * 1000); // 毫秒
                                // When payment time runs out, the pay bar is hidden and the list's
                                // bottom margin is set to 0 to take back the bar's space.
                                tv_pay_down_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                    @Override
                                    public void onEnd(CountdownView cv) {
                                        //结束
                                        ll_pay.setVisibility(View.GONE);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) smartRefreshLayout.getLayoutParams();
                                        layoutParams.bottomMargin = 0;
                                        smartRefreshLayout.setLayoutParams(layoutParams);
                                    }
                                });

                                // Same day-field rule as the gift countdown.
                                tv_pay_down_time.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                                    @Override
                                    public void onInterval(CountdownView cv, long remainTime) {
                                        if (tv_pay_down_time.getDay() > 0) {
                                            tv_pay_down_time.customTimeShow(true, true, true, true, false);
                                        } else {
                                            tv_pay_down_time.customTimeShow(false, true, true, true, false);
                                        }

                                    }
                                });
                            } else {
                                ll_pay.setVisibility(View.GONE);
                            }

                        }
                    }

                    // A failure clears the loading and refresh indicators and undoes the load-more
                    // increment; page 1 is never lowered.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        mLoading.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                first_request = true;
                currentPage = 1;
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.ll_pay_alction:
                // With nothing selected, a toast asks the user to choose recipients and no payment
                // screen opens.
                if (selectNum == 0) {
                    Toasts.show("请选择要送礼的人");
                    return;
                }

                total_price = 0;
                Map<String, String> params = new HashMap<>();
                List<GiftList> list = giftDetailsAdapter.getData();
                String submintOrder = "";
                // Map keys use each row's position in the adapter list, so they can skip numbers:
                // selecting rows 0 and 2 gives order_id[0] and order_id[2]. The price sent is the
                // sum of getTotal_price, not the pay_price sum shown in the footer.
                for (int i1 = 0; i1 < list.size(); i1++) {
                    if (list.get(i1).isSelect()) {
                        submintOrder = submintOrder + list.get(i1).getOrder_id() + ",";
                        params.put("order_id[" + i1 + "]", list.get(i1).getOrder_id());
                        total_price = total_price + list.get(i1).getTotal_price();
                    }
                }

                // Drops the trailing comma, e.g. "11,12," becomes "11,12".
                if (submintOrder.endsWith(",")) {
                    submintOrder = submintOrder.substring(0, submintOrder.length() - 1);
                }

                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("plan_id", giftOrderId);
                intent.putExtra("gift", true);
                intent.putExtra("price", total_price);
                // HashMap is Serializable, so the map travels as a Serializable extra next to
                // plan_id, the gift flag and the price.
                intent.putExtra("order_id", (Serializable) params);
                startActivity(intent);
                break;

        }
    }
}
