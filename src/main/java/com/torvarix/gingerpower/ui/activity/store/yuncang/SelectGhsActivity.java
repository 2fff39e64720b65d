/*
 * Lists the agent's suppliers from "Warehouse/sellerlist", lets the user mark one, and returns its
 * id to the caller with result code 106. The intent supplies sellName, used for the title and
 * label, and sellerAgentId, which preselects a matching entry. All methods share dataBeans:
 * LoadData refills it, selectData rewrites its select flags, and the save button reads the first
 * flagged entry. The title's right button opens AddGhsDialog; the mobile number typed there is
 * posted to "Warehouse/addSeller", and on success the list reloads.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.GhsAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AddGhsModel;
import com.torvarix.gingerpower.model.GhsModel;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.AddGhsDialog;
import com.torvarix.gingerpower.views.IDialogCallBack;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectGhsActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private LinearLayout lin_content = null;
    private LinearLayout lin_empty = null;
    private TextView tv_type = null;
    /**
     * Backs the adapter; select flags are the strings "1" and "0", and the list is cleared before
     * each non-empty reply is parsed.
     */
    List<GhsModel.DataBean> dataBeans = new ArrayList<>();
    private RelativeLayout mLoading, nodata;
    private GhsAdapter mAdapter;
    /**
     * Starts as the caller's extra and is overwritten by the first selected entry on save; if the
     * extra is absent it is null, and no entry is preselected.
     */
    String sellerAgentId = "";
    String sellName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_ghs);
        Intent intent = this.getIntent();
        if (intent != null) {
            sellerAgentId = intent.getStringExtra("sellerAgentId");
            sellName = intent.getStringExtra("sellName");
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收消息
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            if (event.getStatus() == 2021) {
                EventBus.getDefault().post(new MainUIEvent(2002));
                finish();
            }
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                showAddGhs();
            }
        });
        // For example, sellName "供货商" gives the title "选择供货商".
        mTitleBar.setTitleText("选择" + sellName);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        lin_content = findViewById(R.id.lin_content);
        lin_empty = findViewById(R.id.lin_empty);
        tv_type = findViewById(R.id.tv_type);
        tv_type.setText(sellName);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SelectGhsActivity.this));

        nodata = findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        findViewById(R.id.btn_p).setOnClickListener(this);
        mLoading = findViewById(R.id.mloading);
        // The first load runs only with a network; otherwise the content area is hidden and the
        // no-data panel with its retry button is shown.
        if (NetworkUtils.isNetworkAvailable(SelectGhsActivity.this)) {
            mLoading.setVisibility(View.VISIBLE);
            LoadData();
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            lin_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                // Retry reloads only when connected; otherwise it just shows the network error
                // toast.
                if (NetworkUtils.isNetworkAvailable(SelectGhsActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
            case R.id.btn_p://保存
                // Nothing happens while the list is empty. The loop takes the first entry flagged
                // "1"; with none flagged, sellerAgentId keeps its earlier value, so the prompt
                // appears only if that is also null or empty.
                if (dataBeans == null || dataBeans.size() == 0) return;
                for (GhsModel.DataBean model : dataBeans) {
                    if (model.getSelect().equals("1")) {
                        sellerAgentId = model.getSeller_agent_id();
                        break;
                    }
                }
                if (TextUtils.isEmpty(sellerAgentId)) {
                    ToastUtils.show("请选择供货商");
                    return;
                }
                Intent returnData = new Intent();
                returnData.putExtra("sellerAgentId", sellerAgentId);
                // The caller must check for result code 106 to read the "sellerAgentId" extra.
                setResult(106, returnData);
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * 获取代理供货商列表
     */
    private void LoadData() {
        OkHttpUtils.post("Warehouse/sellerlist").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                mLoading.setVisibility(View.GONE);
                Log.e("test_jdy", "供货商列表返回=" + s);
                if (!StringUtils.isEmpty(s)) {
                    dataBeans.clear();
                    GhsModel model = Gsons.Builder().fromJson(s, GhsModel.class);
                    // Only status 1 fills the list; other statuses leave it cleared without
                    // rebuilding the adapter.
                    if (model.getStatus() == 1) {
                        dataBeans.addAll(model.getData());
                        if (dataBeans.size() > 0) {
                            for (GhsModel.DataBean bean : dataBeans) {
                                // Preselects entries whose seller_agent_id equals the id passed
                                // in, so the caller's current supplier appears checked.
                                if (bean.getSeller_agent_id().equals(sellerAgentId)) {
                                    bean.setSelect("1");
                                }
                            }
                            lin_empty.setVisibility(View.GONE);
                            lin_content.setVisibility(View.VISIBLE);
                        } else {
                            lin_empty.setVisibility(View.VISIBLE);
                            lin_content.setVisibility(View.GONE);
                        }
                        // A new adapter is built on every successful load, and its item clicks are
                        // wired to selectData each time.
                        mAdapter = new GhsAdapter(R.layout.item_ghs, dataBeans);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                selectData(position);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 添加供货商
     */
    private void addGhs(String mobile) {
        // Sends the mobile number from the dialog as the "mobile" parameter.
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        OkHttpUtils.post("Warehouse/addSeller").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                mLoading.setVisibility(View.GONE);
                Log.e("test_jdy", "添加供货商返回=" + s);
                if (!StringUtils.isEmpty(s)) {
                    AddGhsModel model = Gsons.Builder().fromJson(s, AddGhsModel.class);
                    // On success the list is reloaded so the new supplier appears; otherwise the
                    // server's msg is shown as a toast.
                    if (model.getStatus() == 1) {
                        ToastUtils.show("添加成功");
                        LoadData();
                    } else {
                        ToastUtils.show(model.getMsg());
                    }
                }
            }
        });
    }

    private void selectData(int position) {
        // Rows with status "0" or "2" cannot be chosen; a null or empty status is selectable.
        String status = dataBeans.get(position).getStatus();
        String id = dataBeans.get(position).getId();
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("0") || status.equals("2")) {
                return;
            }
        }
        // Single selection by id: tapping an entry with id "7" sets every flag to "0" and then
        // sets "1" on each entry whose id is "7".
        for (GhsModel.DataBean model : dataBeans) {
            model.setSelect("0");
            if (model.getId().equals(id)) {
                model.setSelect("1");
            }
        }
        // A full refresh redraws every row, because flags may change anywhere in the list.
        mAdapter.notifyDataSetChanged();
    }

    private void showAddGhs() {
        // The dialog gets sellName for its text, and its confirm callback passes the typed mobile
        // to addGhs.
        AddGhsDialog addGhsDialog = new AddGhsDialog(this, sellName);
        addGhsDialog.setCallBack(new IDialogCallBack() {
            @Override
            public void confirm(String mobile) {
                addGhs(mobile);
            }
        });
        addGhsDialog.show();

    }
}
