/*
 * Fetches cards from "Integral/cardList" and returns the user's pick to the calling screen.
 * loadData merges two server arrays into the one list the adapter renders. Entries from the
 * exchange array are rebuilt as UnusedCard with exchangeCard set to 1. The adapter's select
 * callback stores the chosen card, and btn_p either returns its id at once with result code 999
 * or, for exchange cards, opens JifenDialog and returns the string the dialog supplies. Network
 * availability is checked before the first load and again on each retry tap.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.UnusedCardAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.CardListData;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.model.UnusedCard;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.JifenDialog;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class PointExchangeActivity extends BaseActivity {

    private RecyclerView mRecyclerView01;
    /**
     * This list instance is handed to the adapter, so loadData appends to it in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<UnusedCard> unusedCards = new ArrayList<>();
    private UnusedCardAdapter unusedCardAdapter;
    private JifenDialog jifenDialog;
    /**
     * Set to true together with unusedCardSelect in the adapter's select callback; btn_p checks
     * this flag first, so unusedCardSelect is read only after a selection.
     */
    boolean isSelect = false;
    UnusedCard unusedCardSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_exchange);

        mTitleBar = findViewById(R.id.mTitleBar);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);

        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        mRecyclerView01 = findViewById(R.id.recycler);
        mRecyclerView01.setLayoutManager(new LinearLayoutManager(this));
        unusedCardAdapter = new UnusedCardAdapter(R.layout.jifen_exchange_item, unusedCards);
        mRecyclerView01.setAdapter(unusedCardAdapter);
        unusedCardAdapter.setRefreshDataListener(new UnusedCardAdapter.RefreshDataListener() {
            @Override
            public void select(UnusedCard unusedCard) {
                isSelect = true;
                unusedCardSelect = unusedCard;
            }

            @Override
            public void refresh() {

            }
        });
        // Loads only when a network is available; otherwise it shows the no-network image and text
        // with the retry button visible.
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
        // Repeats the same branch as onCreate, so the two copies must be changed together.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(PointExchangeActivity.this)) {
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
        findViewById(R.id.btn_p).setOnClickListener(this);
        // Created once and reused; the isShowing check in onClick keeps a second tap from showing
        // it again.
        jifenDialog = new JifenDialog(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_p) {
            if (!isSelect) {
                ToastUtils.show("请选择");
                return;
            }
            // loadData sets exchangeCard to 1 for every entry built from the exchange array;
            // entries from the unused array keep the value parsed from the response.
            if (unusedCardSelect.getExchangeCard() == 1) {

                if (!jifenDialog.isShowing()) {
                    jifenDialog.show();
                    // The card data and the finish listener are attached after show; onFinish puts
                    // the dialog's string into the ID extra.
                    jifenDialog.setData(unusedCardSelect);
                    jifenDialog.setListenerFinsh(new JifenDialog.JifenDialogListener() {
                        @Override
                        public void onFinish(String data) {
                            Intent intent = new Intent();
                            intent.putExtra("ID", data);
                            setResult(999, intent);
                            finish();
                        }
                    });


                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("ID", unusedCardSelect.getId());
                L.e("-1--1--" + unusedCardSelect.getId());
                // Both branches return result code 999, so the caller cannot tell the paths apart
                // by code, only by the ID extra.
                setResult(999, intent);
                finish();

            }


        }
    }

    private void loadData() {

        // If the body t is empty, nothing changes and the loading view stays visible.
        OkHttpUtils.post("Integral/cardList").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, Response response) {

                if (!StringUtils.isEmpty(t)) {
                    L.e_L("URL" + t);
                    mLoading.setVisibility(View.GONE);


                    try {


                        // A parse failure, or a null getData() that is dereferenced below, lands
                        // in the catch with the loading view already hidden.
                        TResultWrapper<CardListData> result = JSON.parseObject(t, new TypeReference<TResultWrapper<CardListData>>() {
                        });
                        // Only status 1 fills the list; any other status shows the error image and
                        // leaves the list unchanged.
                        if (result.getStatus() == 1) {

                            // A null card array is skipped in the same way as an empty one.
                            if (result.getData().getUnusedCard() != null && result.getData().getUnusedCard().length > 0) {
                                for (int i = 0; i < result.getData().getUnusedCard().length; i++) {
                                    unusedCards.add(result.getData().getUnusedCard()[i]);

                                }
                            }
                            // Example: with 2 unused and 3 exchange cards the list holds 5
                            // entries; entries 2 to 4 come from the exchange array, and only entry
                            // 2 (i == 0) gets exchangeCard_first = 1.
                            if (result.getData().getExchangeCard() != null && result.getData().getExchangeCard().length > 0) {
                                for (int i = 0; i < result.getData().getExchangeCard().length; i++) {
                                    // Each exchange entry is copied field by field into a new
                                    // UnusedCard so both kinds share one adapter item type.
                                    UnusedCard unusedCard = new UnusedCard();
                                    if (i == 0) {
                                        unusedCard.setExchangeCard_first(1);

                                    }
                                    unusedCard.setExchangeCard(1);

                                    unusedCard.setPrice(result.getData().getExchangeCard()[i].getPrice());
                                    unusedCard.setAmount(result.getData().getExchangeCard()[i].getAmount());
                                    unusedCard.setGoods_name(result.getData().getExchangeCard()[i].getGoods_name());
                                    unusedCard.setImgs(result.getData().getExchangeCard()[i].getImgs());
                                    unusedCard.setDescription(result.getData().getExchangeCard()[i].getDescription());
                                    unusedCard.setNumber(result.getData().getExchangeCard()[i].getNumber());
                                    unusedCard.setId(result.getData().getExchangeCard()[i].getId());
                                    unusedCard.setGoods_id(result.getData().getExchangeCard()[i].getGoods_id());
                                    unusedCards.add(unusedCard);
                                }
                            }
                            // The empty-coupon view appears only when neither array added an
                            // entry.
                            if (unusedCards.size() > 0 ||
                                    unusedCards.size() > 0
                            ) {


                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                // Clears the background before the empty-coupon image is set.
                                iv_error.setBackgroundResource(0);
                                iv_error.setImageResource(R.drawable.ic_empty_coupon);
                                txtNotData.setText("暂无积分兑换券");

                            }
                            // Refreshes the rows after appending; the non-success branch below
                            // does not notify the adapter.
                            unusedCardAdapter.notifyDataSetChanged();

                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                        }


                    } catch (Exception e) {
                        // Exceptions are only printed, and no view state is changed here.
                        e.printStackTrace();
                    }

                }


            }
        });

    }


}
