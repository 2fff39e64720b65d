/*
 * Shows the coupon cards of the category named by type, using the picture_list layout with
 * coupon_item rows from FragmentCouponAdapter. onViewCreated wires the list, pull-down refresh and
 * retry button. When online, it fetches the profile's shop flag through PersonInfoUtils and the
 * cards from "Coupon/couponCardList" at the same time. Each response rewrites the shared coupons
 * list in place and chooses between the rows, an empty-coupon panel and an error panel. Pull-down
 * refresh, retry, the adapter's RefreshDataListener callback and a StoreInfoEvent with status 2029
 * each reload the list.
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
import com.torvarix.gingerpower.http.request.PostRequest;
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

public class FragmentGridPicture extends FragmentBase implements View.OnClickListener, FragmentCouponAdapter.RefreshDataListener {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private FragmentCouponAdapter fragmentCouponAdapter;
    private int page = 1;
    private ImageView iv_empty;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    /**
     * Position argument, given back to the adapter with type by setIndex after each load with
     * status 1.
     */
    private int index;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    /**
     * Sent as the "type" parameter of every request. It stays null when no arguments were set.
     */
    String type;
    private int all_page;
    private boolean first_request = true;
    private boolean is_loading = true;
    /**
     * The adapter holds this same list object, so loadData changes it in place and then notifies;
     * assigning a new list would disconnect the adapter.
     */
    private List<Coupon> coupons = new ArrayList<>();
    /**
     * Filled by the profile callback and passed to the adapter. The profile and coupon responses
     * may arrive in either order.
     */
    int show_open_shop;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the life of the fragment, until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            index = getArguments().getInt("position");
            type = getArguments().getString("type");
        }
    }

    public static FragmentGridPicture newInstance(int position, String type) {
        FragmentGridPicture f = new FragmentGridPicture();
        Bundle args = new Bundle();
        args.putInt("position", position);
        // Concatenating with "" stores a null type as the text "null", so getString never returns
        // null here.
        args.putString("type", type + "");
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.picture_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iv_empty = view.findViewById(R.id.iv_empty);
        nodata = view.findViewById(R.id.nodata);
        mLoading = view.findViewById(R.id.mloading);
        nodata = view.findViewById(R.id.nodata);
        // The retry control is wired up here; this method shows it only when the network check
        // fails.
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = view.findViewById(R.id.iv_no_network);
        iv_error = view.findViewById(R.id.iv_error);
        txtNotData = view.findViewById(R.id.txtNotData);
        recyclerView = view.findViewById(R.id.recycler);
        fragmentCouponAdapter = new FragmentCouponAdapter(R.layout.coupon_item, coupons);
        fragmentCouponAdapter.setFragmentActivity(getActivity());
        recyclerView.setAdapter(fragmentCouponAdapter);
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
        // Only pull-down refresh is used, because each response replaces the entire list.
        smartRefreshLayout.setEnableLoadMore(false);
        // When offline no request is made and the spinner stays hidden. The retry view and the
        // nodata panel are shown until the user taps retry.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            LoadPersonInfo();
            loadData();
        } else {
            view.findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    public void LoadPersonInfo() {
        new PersonInfoUtils(getActivity(), new PersonInfoUtils.GetPersonInfoListner() {
            @Override
            public void getPersonInfo(PersonInfoModel personInfoModel) {
                show_open_shop = personInfoModel.getData().getShow_open_shop();
                L.e("show_open_shop", show_open_shop + "");
                // If the adapter has not been built yet, the flag stays only in show_open_shop and
                // is not forwarded.
                if (fragmentCouponAdapter != null)
                    fragmentCouponAdapter.setIsShopOpen(show_open_shop);
            }
        });
    }


    /**
     * Reloads only with a network, and shows no spinner or message either way.
     */
    public void refreshData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean userVisibleHint = getUserVisibleHint();
    }


    /**
     * Delivered on the main thread. A status of 2029 is the only one that reloads; null and other
     * statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent shopEvent) {
        if (shopEvent != null) {
            if (shopEvent.getStatus() == 2029) {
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
        // A new request is built for each call, carrying type as the only parameter.
        PostRequest postRequest = OkHttpUtils.post("Coupon/couponCardList").params("type", type);

        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                // An empty response ends the spinner and the refresh indicator and leaves the rows
                // as they were.
                if (StringUtils.isEmpty(result)) {
                    onError(isFromCache, null, response, null);
                } else {
                    L.e_L("URL" + result);
                    mLoading.setVisibility(View.GONE);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    TResultWrapper<CouponData> couponData = JSON.parseObject(result, new TypeReference<TResultWrapper<CouponData>>() {

                    });
                    // On status 1 the rows are replaced. For example, a list array of two cards
                    // clears coupons and adds both in array order, giving two rows. A zero-length
                    // array shows the empty-coupon panel over an empty list.
                    if (couponData.getStatus() == 1) {
                        coupons.clear();
                        if (couponData.getData().getList().length > 0) {
                            nodata.setVisibility(View.GONE);
                            for (int a = 0; a < couponData.getData().getList().length; a++)
                                coupons.add(couponData.getData().getList()[a]);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            // The background is reset to 0 so that only the empty-coupon image
                            // shows in iv_error.
                            iv_error.setBackgroundResource(0);
                            iv_error.setImageResource(R.drawable.ic_empty_coupon);
                            txtNotData.setText("暂无优惠券");
                        }
                        // notifyDataSetChanged runs after the list is complete, then setIndex
                        // hands over position and type.
                        fragmentCouponAdapter.notifyDataSetChanged();
                        fragmentCouponAdapter.setIndex(index, type);
                    } else {
                        // For a status other than 1 the error panel appears, while coupons and the
                        // displayed rows stay as they were.
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                    }
                }


            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Ends the spinner and a pull-down refresh only; the list and the panels are not
                // changed.
                mLoading.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
            }
        };

        postRequest.execute(stringCallback);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                // The spinner is shown and nodata hidden before the request, so nodata returns
                // only when the response has an empty list or a status other than 1.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    first_request = true;
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    page = 1;
                    loadData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;

        }
    }

    @Override
    public void refresh() {
        page = 1;
        loadData();
    }
}
