/*
 * Shows a list of audit records in a pull-to-refresh container, with a header row above the items.
 * initView binds the views and builds four records in place. It hands them to the adapter and sets
 * each row to open the exit-authorization detail screen when tapped. loadData posts a page number
 * and a type of 0 to the audit/records endpoint and parses the reply as an order list model. The
 * auditRecords list object is the one passed to the adapter, so the rows added to it in initView
 * are the rows the adapter starts with.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.AuditRecordsAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AuditRecordsModel;
import com.torvarix.gingerpower.model.OrderListModel;
import com.torvarix.gingerpower.ui.activity.ExitAuthorizationDetailActivity;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class AuditRecordsFragment extends BaseFragment
{
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private AuditRecordsAdapter mAdapter;

    /**
     * Backing rows for mAdapter. They are filled in initView before the adapter is built, so the
     * adapter starts with all four records.
     */
    private List<AuditRecordsModel.AuditRecord> auditRecords = new ArrayList<>();
    /**
     * Creates the fragment and stores the given index in its arguments under the key "index".
     * Arguments have to be set here, before the fragment is attached.
     */
    public static AuditRecordsFragment newInstance(int index)
    {
        AuditRecordsFragment fragment = new AuditRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // The layout must be set before the getViewById lookups below, because they search it for
        // the list and the refresh container.
        setContentView(R.layout.fragment_audit_records);

        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        // The RecyclerView lays out no rows until it has a layout manager. A LinearLayoutManager
        // built this way stacks them vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
            }
        });

        // Four records with the same company, phone and date are added one after another. The list
        // therefore shows four identical rows below the header.
        AuditRecordsModel.AuditRecord model0 = new AuditRecordsModel.AuditRecord();
        model0.setCompanyName("张三的店铺");
        model0.setTel("13800000000");
        model0.setTime("2023/02/27");
        auditRecords.add(model0);
        AuditRecordsModel.AuditRecord model1 = new AuditRecordsModel.AuditRecord();
        model1.setCompanyName("张三的店铺");
        model1.setTel("13800000000");
        model1.setTime("2023/02/27");
        auditRecords.add(model1);

        AuditRecordsModel.AuditRecord model2 = new AuditRecordsModel.AuditRecord();
        model2.setCompanyName("张三的店铺");
        model2.setTel("13800000000");
        model2.setTime("2023/02/27");
        auditRecords.add(model2);

        AuditRecordsModel.AuditRecord model3 = new AuditRecordsModel.AuditRecord();
        model3.setCompanyName("张三的店铺");
        model3.setTel("13800000000");
        model3.setTime("2023/02/27");
        auditRecords.add(model3);

        mAdapter = new AuditRecordsAdapter(R.layout.item_audit_records,auditRecords, 0);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The tapped position is not put into the intent, so every row opens the same
                // detail screen with no extras.
                Intent intent = new Intent(getActivity(), ExitAuthorizationDetailActivity.class);
                startActivity(intent);
            }
        });
     // Inflating with the list's parent as root but attachToRoot false gives the header matching
     // layout params without adding it to that parent. The adapter then places it above the first
     // record.
     View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_audit_records_head,
                (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addHeaderView(headerView);
        // The header is added before the adapter is attached, so the first layout pass already
        // includes it.
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void setListener()
    {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState)
    {

    }

    @Override
    protected void onUserVisible()
    {

    }

    @Override
    protected void initData()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void initImmersionBar()
    {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }



    /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ http 请求~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
    /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ http 请求~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
    /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ http 请求~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
    private void loadData(int page)
    {
        // The request body holds the page number under "p" and a fixed type of 0.
        HttpParams params = new HttpParams();
        params.put("p", page);
        params.put("type",0);

        OkHttpUtils.post("audit/records").params(params).execute(new StringCallback()
        {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response)
            {
                // The loading view is hidden before the body is checked, so it goes away even when
                // the reply is empty.
                mLoading.setVisibility(View.GONE);
                // An empty body skips parsing altogether. Only a non-empty body is converted with
                // Gson.
                if (!StringUtils.isEmpty(s))
                {
                    OrderListModel model = Gsons.Builder().fromJson(s, OrderListModel.class);
                    // Any status other than 1 falls into the error branch.
                    if (model.getStatus() != 1)
                    {
                        // 错误信息
                    }
                }
            }
        });

    }
}
