/*
 * Lists the user's coupons of one type in a pull-to-refresh list and tells the adapter whether the
 * user's shop flag is set. newInstance packs a position and a type into the fragment arguments,
 * and onCreate reads them back. When the view is created with a network available, the profile
 * request and the coupon request both start. The profile request sets the shop flag on the
 * adapter, and loadData refills the list the adapter shares. Pull-to-refresh, the retry button,
 * the adapter's refresh callback and a StoreInfoEvent with status 2029 all reload the list.
 */
package com.torvarix.gingerpower.ui.activity.mine.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.FragmentCouponAdapter;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.Coupon;
import com.torvarix.gingerpower.model.CouponData;
import com.torvarix.gingerpower.model.PersonInfoModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.ui.fragmentChild.FragmentBase;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PersonInfoUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentPicture extends FragmentBase implements View.OnClickListener, FragmentCouponAdapter.RefreshDataListener {
    private int page = 1;
    private boolean first_request = true;
    private boolean is_loading = true;
    private int index, all_page;
    private ImageView iv_no_network, iv_error;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ImageView iv_empty;
    private RelativeLayout nodata, mLoading;
    private TextView txtNotData;
    private FragmentCouponAdapter fragmentCouponAdapter;
    /**
     * The profile's show_open_shop value, set in LoadPersonInfo and forwarded to the adapter.
     */
    int show_open_shop;
    /**
     * Sent as the "type" parameter of every coupon request and passed to the adapter with index.
     */
    String type;
    private List<Coupon> coupons = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Both values come from the arguments set by newInstance. Without arguments, index stays 0
        // and type stays null.
        if (getArguments() != null) {
            index = getArguments().getInt("position");
            type = getArguments().getString("type");
        }
    }

    /**
     * The type is stored as type + "", so a null type is saved as the four-letter string "null",
     * not as null.
     */
    public static FragmentPicture newInstance(int index, String type) {
        FragmentPicture fragment = new FragmentPicture();
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        bundle.putString("type", type + "");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.songchu_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_empty = view.findViewById(R.id.iv_empty);
        nodata = view.findViewById(R.id.nodata);
        mLoading = view.findViewById(R.id.mloading);
        nodata = view.findViewById(R.id.nodata);
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = view.findViewById(R.id.iv_no_network);
        iv_error = view.findViewById(R.id.iv_error);
        txtNotData = view.findViewById(R.id.txtNotData);
        recyclerView = view.findViewById(R.id.recycler);
        // The adapter holds the coupons list itself, so loadData's clear-and-add changes what it
        // shows; the field must not be reassigned.
        fragmentCouponAdapter = new FragmentCouponAdapter(R.layout.coupon_item, coupons);
        recyclerView.setAdapter(fragmentCouponAdapter);
        // Registering this fragment lets the adapter call refresh(), which reloads the list.
        fragmentCouponAdapter.setRefreshDataListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefreshLayout = view.findViewById(R.id.sm_refreshLayout);
        fragmentCouponAdapter.notifyDataSetChanged();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });

        // Only load-more is turned off; pull-to-refresh stays at the layout's default, and its
        // listener reloads the list.
        smartRefreshLayout.setEnableLoadMore(false);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            // The profile request and the coupon request start one after the other, and either may
            // answer first. The shop flag is set on the adapter itself, so it holds across later
            // reloads.
            LoadPersonInfo();

            loadData();
        } else {
            view.findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public; each call asks PersonInfoUtils for the profile again and forwards the flag when the
     * listener runs.
     */
    public void LoadPersonInfo() {
        new PersonInfoUtils(getActivity(), new PersonInfoUtils.GetPersonInfoListner() {
            @Override
            public void getPersonInfo(PersonInfoModel personInfoModel) {
                // Expects a profile with non-null data; the value is kept in show_open_shop as
                // well as handed on.
                show_open_shop = personInfoModel.getData().getShow_open_shop();

                L.e("show_open_shop", show_open_shop + "");
                // The adapter is null only before onViewCreated has built it. The check skips the
                // call then, and show_open_shop is not applied to an adapter created later.
                if (null != fragmentCouponAdapter) {
                    fragmentCouponAdapter.setIsShopOpen(show_open_shop);
                }

            }
        });
    }

    public void refreshData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean isVisible = getUserVisibleHint();
    }

    /**
     * Only status 2029 is handled here, reloading from the server; any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            if (event.getStatus() == 2029) {
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        // Only the type is sent; the whole list arrives in one response.
        OkHttpUtils.post("Coupon/couponCardList").params("type", type).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // An empty body ends the loading view and the refresh indicator, as a failure does.
                if (StringUtils.isEmpty(s)) {
                    onError(isFromCache, null, response, null);
                } else {
                    L.e_L("URL" + s);
                    // Every non-empty body ends the spinner and the refresh animation before the
                    // status is checked.
                    mLoading.setVisibility(View.GONE);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();

                    TResultWrapper<CouponData> wrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<CouponData>>() {
                    });
                    // Status 1 clears and refills the list. Any other status leaves the previous
                    // rows in place behind the no-data panel.
                    if (wrapper.getStatus() == 1) {
                        coupons.clear();

                        // The data's list is read as an array. A response with three coupons adds
                        // three rows in server order and hides the no-data panel. An empty array
                        // shows the empty-coupon image and text instead.
                        if (wrapper.getData().getList().length > 0) {
                            nodata.setVisibility(View.GONE);
                            for (int i = 0; i < wrapper.getData().getList().length; i++) {
                                coupons.add(wrapper.getData().getList()[i]);
                            }
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            iv_error.setBackgroundResource(0);
                            iv_error.setImageResource(R.drawable.ic_empty_coupon);
                            txtNotData.setText("暂无优惠券");
                        }
                        fragmentCouponAdapter.notifyDataSetChanged();
                        // After each successful load, the adapter gets the position and type
                        // again.
                        fragmentCouponAdapter.setIndex(index, type);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Also reached for an empty body. It hides the spinner and ends pull-to-refresh,
                // and leaves the list and the panels unchanged.
                mLoading.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                // Without a network, the retry button only shows a toast. Otherwise it hides the
                // no-data panel and shows the spinner until a response arrives.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                } else {
                    first_request = true;
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    page = 1;
                    loadData();
                }
                break;

        }
    }

    /**
     * Called back by the adapter through RefreshDataListener; reloads with no network check.
     */
    @Override
    public void refresh() {
        page = 1;
        loadData();
    }
}
