/*
 * Shows the coupons that can apply to an order in a pull-to-refresh list and keeps one of them
 * marked as chosen. The order's parameters (skus, type, vip flag, warehouse order type, preset
 * coupon id) come in through the constructor and survive recreation through the saved-instance
 * Bundle. loadData posts them to the server and refills the one list the adapter holds.
 * Pull-to-refresh, the retry button, the adapter's refresh callback and a StoreInfoEvent can each
 * trigger a reload. A different StoreInfoEvent moves the check mark to another row without a
 * network call.
 */
package com.torvarix.gingerpower.ui.activity.mine.fragment;

import android.annotation.SuppressLint;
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
import com.torvarix.gingerpower.adapter.FragmentOrderCouponAdapter;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.Coupon;
import com.torvarix.gingerpower.model.CouponData;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.ui.fragmentChild.FragmentBase;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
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

public class FragmentOrderCoupon extends FragmentBase implements View.OnClickListener, FragmentCouponAdapter.RefreshDataListener {
    private int page = 1;
    private boolean first_request = true;
    private boolean is_loading = true;
    private int index, all_page;
    private String dialog_value;
    private ImageView iv_no_network, iv_error;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ImageView iv_empty;
    private RelativeLayout nodata, mLoading;
    private TextView txtNotData;
    private FragmentOrderCouponAdapter fragmentCouponAdapter;
    private String skus;
    /**
     * Id compared with each loaded coupon's id to decide which row starts checked; it is also
     * passed to the adapter after each successful load.
     */
    private String coupon_id = "";
    private String mytype,openvip;
    private boolean is_click;
    private boolean is_coupon;
    /**
     * Holds the constructor's Type argument. It is passed to the adapter through setType and saved
     * under the key in Type.
     */
    private int Newtype;
    private List<Coupon> coupons = new ArrayList<>();

    /**
     * Keys for the saved-instance Bundle. onSaveInstanceState and onCreateView must use the same
     * key for each field, or a recreated fragment loses that value.
     */
    static final String SKU = "sku";
    static final String Coupon_id = "coupon_id";
    static final String Type = "type";
    static final String Mytype = "mytype";
    static final String Dalog_value = "dialog_value";
    static final String Is_click = "is_click";
    static final String Is_coupon = "is_coupon";
    static final String Openvip = "openvip";

    /**
     * The framework re-creates a fragment through this constructor. In that case every request
     * field is empty until onCreateView reads it back from the saved Bundle.
     */
    public FragmentOrderCoupon() {
    }

    /**
     * The values are stored in fields, not in fragment arguments. That is why onSaveInstanceState
     * copies each of them out.
     */
    @SuppressLint("ValidFragment")
    public FragmentOrderCoupon(boolean is_click, boolean is_coupon, String coupon_id, int Type, String skus, String mytype, String dialog_value,String openvip) {
        this.is_click = is_click;
        this.is_coupon = is_coupon;
        this.coupon_id = coupon_id;
        this.Newtype = Type;
        this.skus = skus;
        this.mytype = mytype;
        this.dialog_value = dialog_value;
        this.openvip = openvip;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime, including while its view is not shown.
        EventBus.getDefault().register(this);

        // index stays 0 when no arguments were set; otherwise it comes from "position" and is
        // passed to the adapter after each load.
        if (getArguments() != null) {
            index = getArguments().getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Bundle is non-null only when the fragment is being recreated. The restore then
        // replaces the empty fields left by the no-argument constructor before the view's first
        // load reads them.
        if (savedInstanceState != null) {
            skus = savedInstanceState.getString(SKU);
            coupon_id = savedInstanceState.getString(Coupon_id);
            Newtype = savedInstanceState.getInt(Type);
            dialog_value = savedInstanceState.getString(Dalog_value);
            mytype = savedInstanceState.getString(Mytype);
            is_click = savedInstanceState.getBoolean(Is_click);
            is_coupon = savedInstanceState.getBoolean(Is_coupon);
            openvip = savedInstanceState.getString(Openvip);
        }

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
        // The adapter is given the coupons list itself. loadData clears and refills that same list,
        // so the field must never be reassigned.
        fragmentCouponAdapter = new FragmentOrderCouponAdapter(R.layout.coupon_item3, coupons);
        // The adapter is given the host activity, taken at the moment the view is created.
        fragmentCouponAdapter.setFragmentActivity(getActivity());

        recyclerView.setAdapter(fragmentCouponAdapter);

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

        // Pull-to-refresh is on and load-more is off, because one request returns the whole list.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        // The first fetch starts only with a network. Without one, the no-data panel and its retry
        // button are shown, and loading waits for onClick.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            loadData();
        } else {
            view.findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public reload that silently does nothing without a network, unlike the retry button, which
     * shows a toast.
     */
    public void refreshData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes each field under the same key that onCreateView reads.
        outState.putString(SKU, skus);
        outState.putString(Coupon_id, coupon_id);
        outState.putString(Dalog_value, dialog_value);
        outState.putInt(Type, Newtype);
        outState.putString(Mytype, mytype);
        outState.putBoolean(Is_click, is_click);
        outState.putBoolean(Is_coupon, is_coupon);
        outState.putString(Openvip, openvip);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean isVisible = getUserVisibleHint();
    }

    /**
     * MAIN thread mode is required because the handler changes the coupons list and notifies the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            // Status 2029 reloads from the server. Status 2033 only moves the check mark inside
            // the current list.
            if (event.getStatus() == 2029) {
                loadData();
            } else if (event.getStatus() == 2033) {
                // Clearing every row first leaves exactly one checked. For example, an event id of
                // "2" unchecks all rows, then checks the third.
                for (int i = 0; i < coupons.size(); i++) {
                    coupons.get(i).setCheck(false);
                }

                // The event id must be a decimal index inside the current list. Integer.parseInt
                // and List.get throw otherwise.
                coupons.get(Integer.parseInt(event.getId())).setCheck(true);

                fragmentCouponAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        L.e("url", "mytype" + mytype + "skus " + skus+"warehouseOrderType"+dialog_value);
        // The server receives mytype as "type" and dialog_value as "warehouseOrderType", along
        // with skus and openvip.
        PostRequest request = OkHttpUtils.post("Coupon/orderCouponCardList").params("type", mytype)
                .params("skus", skus)
                .params("openvip", openvip)
                .params("warehouseOrderType", dialog_value);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // An empty body ends the loading view and refresh indicator, as a failure does.
                if (StringUtils.isEmpty(s)) {
                    onError(isFromCache, null, response, null);
                } else {
                    L.e_L("URLfragment " + s);

                    // Every non-empty body ends the spinner and the refresh animation before
                    // parsing, whatever status it carries.
                    mLoading.setVisibility(View.GONE);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();

                    TResultWrapper<CouponData> wrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<CouponData>>() {
                    });
                    // Only status 1 replaces the list contents.
                    if (wrapper.getStatus() == 1) {
                        coupons.clear();

                        if (wrapper.getData().getList() != null && wrapper.getData().getList().length > 0) {
                            nodata.setVisibility(View.GONE);
                            for (int i = 0; i < wrapper.getData().getList().length; i++) {
                                Coupon coupon = wrapper.getData().getList()[i];
                                // A coupon with a null id is still added but keeps whatever check
                                // state the JSON gave it. If coupon_id is null, equals returns
                                // false and every row starts unchecked.
                                if (coupon != null && coupon.getId() != null) {
                                    if (coupon.getId().equals(coupon_id)) {
                                        coupon.setCheck(true);
                                    } else {
                                        coupon.setCheck(false);
                                    }
                                }
                                coupons.add(coupon);
                            }
                        } else {
                            // An empty or missing list leaves coupons cleared and switches the
                            // panel to the empty-coupon image and text.
                            nodata.setVisibility(View.VISIBLE);
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            iv_error.setBackgroundResource(0);
                            iv_error.setImageResource(R.drawable.ic_empty_coupon);
                            txtNotData.setText("暂无优惠券");
                        }

                        // The adapter is refreshed and then gets the selection settings again
                        // after each successful load, so it always holds the current index, flags,
                        // type and coupon id.
                        fragmentCouponAdapter.notifyDataSetChanged();
                        fragmentCouponAdapter.setIndex(index);
                        fragmentCouponAdapter.setIs_click(is_click);
                        fragmentCouponAdapter.setIs_coupon(is_coupon);
                        fragmentCouponAdapter.setType(Newtype);
                        fragmentCouponAdapter.setCoupon_id(coupon_id);

                    } else {
                        // A status other than 1 does not clear coupons. The rows from the last
                        // successful load stay in the list behind the no-data panel.
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText("暂无优惠券");
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // The handler for both failures and empty bodies. It ends the spinner and the
                // pull-to-refresh animation; the list and the no-data panel keep their state.
                mLoading.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                // The retry button gives a toast when there is no network. Otherwise it hides the
                // no-data panel and shows the spinner until the response arrives.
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
     * Callback from FragmentCouponAdapter.RefreshDataListener. It reloads without checking the
     * network first.
     */
    @Override
    public void refresh() {
        page = 1;
        loadData();
    }
}
