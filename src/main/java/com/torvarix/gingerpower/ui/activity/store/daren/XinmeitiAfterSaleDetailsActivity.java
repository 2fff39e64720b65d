/*
 * Shows the after-sale details of one order, named by the order_id extra, as a list plus a return
 * fee. onCreate and the retry button run the same check. When online they show the loading view
 * and post to Daren/salesDetail; otherwise they show the offline message and the retry button. The
 * response either fills the list and the fee or shows the server's message as a toast.
 */
package com.torvarix.gingerpower.ui.activity.store.daren;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.DarenAfterSaleAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.TResultDarenAfterSaleWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Arrays;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XinmeitiAfterSaleDetailsActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private Titlebar mTitleBar;
    private NestedScrollView mScrollview;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    /**
     * Read once from the launching intent and sent with every load, including retries.
     */
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinmeiti_aftersale_details);

        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        order_id = getIntent().getStringExtra("order_id");
        // initView assigns mRecyclerView, so it must run before setLayoutManager a few lines down
        // or that call would throw a NullPointerException.
        initView();
        mScrollview = findViewById(R.id.mScrollView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);

        // Retry repeats the startup check, so a tap while still offline just redraws the offline
        // state.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(XinmeitiAfterSaleDetailsActivity.this)) {
                    // The loading view is shown before the request and hidden in the callback.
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

    private void LoadData() {
        // String concatenation turns a missing order_id into the text "null" rather than leaving
        // the parameter out.
        OkHttpUtils.post("Daren/salesDetail").params("order_id", order_id + "").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                // Hidden before any check, so an empty response leaves neither the loading view
                // nor any error text.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("url", s);
                    TResultDarenAfterSaleWrapper result = Gsons.Builder().fromJson(s, TResultDarenAfterSaleWrapper.class);

                    // Status 1 is the success case; any other status leaves the list as it was and
                    // shows the server's msg.
                    if(result.getStatus() == 1) {
                        // Arrays.asList wraps what getData returns into the list the adapter
                        // takes, and each load sets a new adapter in place of any earlier one.
                        DarenAfterSaleAdapter adapter = new DarenAfterSaleAdapter(R.layout.shenqinshouhou_item, Arrays.asList(result.getData()), XinmeitiAfterSaleDetailsActivity.this);
                        mRecyclerView.setAdapter(adapter);
                        TextView tv_return_fee = findViewById(R.id.tv_return_fee);
                        // The fee comes from the top-level result, not from the list entries.
                        tv_return_fee.setText("￥" + result.getReturn_fee());
                    } else {
                        Toasts.show(result.getMsg());
                    }
                }
            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (event != null) {
            event.getStatus();
        }
    }

    private void FillData() {

    }
}
