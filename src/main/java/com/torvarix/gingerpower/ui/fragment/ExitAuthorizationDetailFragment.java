/*
 * Shows the details of an exit authorization in text views bound from its layout. initView binds
 * them and registers this fragment as the submit button's click listener. loadData posts a page
 * and a type of 0 to audit/records/detail and parses the reply as an order list model, hiding the
 * loading view before it checks the body.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.OrderListModel;
import com.torvarix.gingerpower.utils.StringUtils;

import okhttp3.Request;
import okhttp3.Response;

public class ExitAuthorizationDetailFragment extends BaseFragment
{
    /**
     * These text views are bound in initView and are null until it runs.
     */
    TextView tv_account;
    TextView tv_company;
    TextView tv_credit_code;
    TextView tv_authorize_code;
    TextView tv_margin;
    TextView tv_tips;
    TextView bt_submit;
    TextView tv_zhifubao;
    TextView tv_reason;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static ExitAuthorizationDetailFragment newInstance()
    {
        ExitAuthorizationDetailFragment fragment = new ExitAuthorizationDetailFragment();
        Bundle bundle = new Bundle();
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
        // The layout must be set before the lookups below, which search it by id.
        setContentView(R.layout.fragment_exit_authorization_detail);
        tv_account = getViewById(R.id.tv_account);
        tv_company = getViewById(R.id.tv_company);
        tv_credit_code = getViewById(R.id.tv_credit_code);
        tv_authorize_code = getViewById(R.id.tv_authorize_code);
        tv_margin = getViewById(R.id.tv_margin);
        tv_tips = getViewById(R.id.tv_tips);
        bt_submit = getViewById(R.id.bt_submit);
        tv_zhifubao = getViewById(R.id.tv_zhifubao);
        tv_reason = getViewById(R.id.tv_reason);

        // Taps on the submit button are delivered to this fragment's onClick.
        bt_submit.setOnClickListener(this);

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
        // After the base setup, the status bar is set to white.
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
        // The page goes under "p" and the type is fixed at 0.
        HttpParams params = new HttpParams();
        params.put("p", page);
        params.put("type",0);

        OkHttpUtils.post("audit/records/detail").params(params).execute(new StringCallback()
        {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response)
            {
                // The loading view is hidden before the body is checked, so an empty reply also
                // clears it.
                mLoading.setVisibility(View.GONE);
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
