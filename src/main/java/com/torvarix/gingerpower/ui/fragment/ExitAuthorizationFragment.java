/*
 * Collects an account-cancellation request: two input fields, an agreement shown in a bottom
 * dialog, and a final warning dialog. ca_flag carries consent between the click branches. Tapping
 * the checkbox or the agreement link clears it and opens the agreement dialog, only that dialog's
 * agree callback sets it, and submit shows a toast and stops while it is false. addData posts a
 * page and a type of 0 to audit/records/add and parses the reply as an order list model.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.dialog.DialogFactory;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.OrderListModel;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;

import okhttp3.Request;
import okhttp3.Response;

public class ExitAuthorizationFragment extends BaseFragment
{
    TextView tv_account;
    TextView tv_company;
    TextView tv_credit_code;
    TextView tv_authorize_code;
    TextView tv_margin;
    TextView tv_tips;
    TextView bt_submit;
    EditText et_zhifubao;
    EditText et_reason;

    /**
     * This view's background serves as the check mark, so it must be changed together with ca_flag
     * to keep the two in step.
     */
    ImageView checkBox = null;
    TextView tv_xieyi = null;

    /**
     * True only after the agreement dialog's agree callback. It starts false, so submit is blocked
     * until the user agrees.
     */
    boolean ca_flag = false;

    public static ExitAuthorizationFragment newInstance()
    {
        ExitAuthorizationFragment fragment = new ExitAuthorizationFragment();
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
        setContentView(R.layout.fragment_exit_authorization);
        tv_account = getViewById(R.id.tv_account);
        tv_company = getViewById(R.id.tv_company);
        tv_credit_code = getViewById(R.id.tv_credit_code);
        tv_authorize_code = getViewById(R.id.tv_authorize_code);
        tv_margin = getViewById(R.id.tv_margin);
        tv_tips = getViewById(R.id.tv_tips);
        bt_submit = getViewById(R.id.bt_submit);
        et_zhifubao = getViewById(R.id.et_zhifubao);
        et_reason = getViewById(R.id.et_reason);
        checkBox = getViewById(R.id.cb_auggest);
        tv_xieyi = getViewById(R.id.tv_xieyi);

        // All three clickable views share onClick, which tells them apart by view id.
        bt_submit.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);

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
            case R.id.bt_submit:
                // Without consent, a toast asks the user to read and accept the cancellation
                // notice, and no confirmation dialog opens.
                if (!ca_flag){

                    Toasts.show("请阅读并同意《姜力APP注销须知》");
                    return;
                }
                ShowDialog();
                break;
            // The checkbox and the agreement link fall through to the same branch.
            case R.id.cb_auggest:
            case R.id.tv_xieyi:
                // Consent is cleared and the box unchecked before the dialog opens, so each tap
                // requires agreeing again. Choosing cancel leaves consent cleared.
                ca_flag = false;
                checkBox.setBackgroundResource(R.drawable.ic_check);
                DialogFactory.getBottomCADialog(getActivity(), "https://app.example/api.php/sys/privacy", new DialogFactory.ICADialogCallBack()
                {
                    @Override
                    public void agree()
                    {
                        // Only this callback grants consent, and it switches the box to the
                        // checked drawable at the same time.
                        ca_flag = true;
                        checkBox.setBackgroundResource(R.drawable.ic_checked);
                    }

                    @Override
                    public void cancel()
                    {
                    }
                });
                break;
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

    private void addData(int page)
    {
        HttpParams params = new HttpParams();
        params.put("p", page);
        params.put("type",0);

        OkHttpUtils.post("audit/records/add").params(params).execute(new StringCallback()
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

    /**
     * Builds a new confirmation dialog on each call. Both of its buttons only dismiss it.
     */
    private void ShowDialog()
    {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle("重要提示");
        // The message warns that cancellation cannot be undone and that continuing means accepting
        // the notice.
        dialog.setMessage("点击“确定注销”即表示您已审慎阅读并充分理解了《姜力APP注销须知》的全部内容，同意按照姜力APP流程注销您的账户。您知悉并同意，您的账户一经注销，您的账户信息以及未处理的账户权益将同步注销且不可找回。如果您不同意《姜力APP注销须知》任何条款和条件约定,请您立即停止账号注销程序。");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
