/*
 * Shows the cancel state of an exit authorization: account, company and code fields plus a
 * four-step progress row made of circle views. initView binds every view and routes submit-button
 * taps to this fragment's onClick. It then marks step 1 as reached through setStatus.
 * audit_records_cancel posts a page and a type of 0 to the audit/records endpoint and parses the
 * reply as an order list model, hiding the loading view first.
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

public class ExitAuthorizationCancelFragment extends BaseFragment
{
    /**
     * These text views are bound in initView and stay null until it runs.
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
      * One progress circle per step. setStatus colors circles 1 through N green for step N.
      */
     TextView circle_1;
    TextView circle_2;
     TextView circle_3;
     TextView circle_4;


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static ExitAuthorizationCancelFragment newInstance()
    {
        ExitAuthorizationCancelFragment fragment = new ExitAuthorizationCancelFragment();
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
        // The layout must come first, because every getViewById call below searches it.
        setContentView(R.layout.fragment_exit_authorization_cancel);
        tv_account = getViewById(R.id.tv_account);
        tv_company = getViewById(R.id.tv_company);
        tv_credit_code = getViewById(R.id.tv_credit_code);
        tv_authorize_code = getViewById(R.id.tv_authorize_code);
        tv_margin = getViewById(R.id.tv_margin);
        tv_tips = getViewById(R.id.tv_tips);
        bt_submit = getViewById(R.id.bt_submit);
        tv_zhifubao = getViewById(R.id.tv_zhifubao);
        tv_reason = getViewById(R.id.tv_reason);
        circle_1 = getViewById(R.id.circle_1);
        circle_2 = getViewById(R.id.circle_2);
        circle_3 = getViewById(R.id.circle_3);
        circle_4 = getViewById(R.id.circle_4);

        // The fragment itself is the listener, so taps on the submit button arrive at onClick
        // below.
        bt_submit.setOnClickListener(this);


        // This call has to come after the circles are bound, otherwise setStatus would touch null
        // views. Status 1 colors only circle_1.
        setStatus(1);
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
        // After the base setup, the status bar is set to white for this fragment.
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

    private void audit_records_cancel(int page)
    {
        // Same body shape as the audit list request: the page under "p" and the type fixed at 0.
        HttpParams params = new HttpParams();
        params.put("p", page);
        params.put("type",0);

        OkHttpUtils.post("audit/records").params(params).execute(new StringCallback()
        {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response)
            {
                // The loading view is hidden whether or not the reply has a body.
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


    // Marks the progress circles up to the given step as reached
    private void setStatus(int status)
    {
        // Each case repaints every circle up to its step; for example, 3 colors circle_1 to
        // circle_3. Circles past the step keep their current background, so going from 4 back to 2
        // leaves circles 3 and 4 green. Values outside 1 to 4 change nothing.
        switch (status)
        {
            case 1:
                circle_1.setBackgroundResource(R.drawable.shape_exit_authorization_green_circle);
                break;
            case 2:
                circle_1.setBackgroundResource(R.drawable.shape_exit_authorization_green_circle);
                circle_2.setBackgroundResource(R.drawable.shape_exit_authorization_green_circle);
                break;
            case 3:
                circle_1.setBackgroundResource(R.drawable.shape_exit_authorization_green_circle);
                circle_2.setBackgroundResource(R.drawable.shape_exit_authorization_green_circle);
                circle_3.setBackgroundResource(R.drawable.shape_exit_authorization_green_circle);
                break;
            case 4:
                circle_1.setBackgroundResource(R.drawable.shape_exit_authorization_green_circle);
                circle_2.setBackgroundResource(R.drawable.shape_exit_authorization_green_circle);
                circle_3.setBackgroundResource(R.drawable.shape_exit_authorization_green_circle);
                circle_4.setBackgroundResource(R.drawable.shape_exit_authorization_green_circle);
                break;

        }
    }
}
