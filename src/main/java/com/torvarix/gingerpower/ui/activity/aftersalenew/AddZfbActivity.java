/*
 * Collects an Alipay account and holder name for an order and posts them to a server endpoint
 * chosen by the page that opened this screen. initView reads the order id, result code and origin
 * page from the launching intent. Tapping the submit button runs sendData, which checks both
 * fields, shows a loading indicator and posts the form. If the parsed reply has status 1, the
 * screen returns the caller's result code and closes; otherwise it shows the server message or a
 * failure toast and stays open.
 */
package com.torvarix.gingerpower.ui.activity.aftersalenew;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class AddZfbActivity extends BaseActivity {

    private LinearLayout lin_zfb = null;
    private EditText et_zfb_account = null;
    private EditText et_zfb_name = null;
    /**
     * Result code handed back to the caller on success; it stays 0 when the intent carries none.
     */
    private int resultCode = 0;
    /**
     * Values a caller may pass as the "fromPage" extra to choose which endpoint sendData posts to.
     */
    public static final int fromRefundPage = 100;
    public static final int fromOrderDetailPage = 101;


    private String order_id;
    private int fromPage = 0; //fromRefundPage 从退单添加支付宝，其他 从订单详情添加支付宝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_zfb);
        initView();
    }

    /**
     * 初始化id
     */
    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                AddZfbActivity.this.finish();
            }
        });

        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        lin_zfb = findViewById(R.id.lin_zfb);
        et_zfb_account = findViewById(R.id.tv_zfb_account);
        et_zfb_name = findViewById(R.id.tv_zfb_name);
        // These extras are read once at creation and used later by sendData; a missing order_id
        // extra leaves it null.
        order_id = getIntent().getStringExtra("order_id");
        resultCode = getIntent().getIntExtra("resultCode", 0);
        fromPage = getIntent().getIntExtra("fromPage", 0);
    }

    private void sendData() {
        String alipay_account = et_zfb_account.getText().toString();
        String alipay_name = et_zfb_name.getText().toString();
        String url = "";
        // Each empty field stops the send with its own toast before any loading indicator or
        // request starts.
        if (TextUtils.isEmpty(alipay_account)) {
            Toasts.show("支付宝账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(alipay_name)) {
            Toasts.show("支付宝名称不能为空");
            return;
        }
        Log.e("test_jdy", "fromPage=" + fromPage);
        // Only an exact value of 100 uses the refund endpoint; 0, 101 or any other value uses the
        // order endpoint.
        if (fromPage == fromRefundPage) {
            url = "Refound/alipayInfo";
        } else {
            url = "Order/alipayInfo ";
        }
        showLoading("正在保存...");
        OkHttpUtils.post(url)
                .params("order_id", order_id)
                .params("alipay_account", alipay_account)
                .params("alipay_name", alipay_name)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        AddZfbActivity.this.dismissLoading();
                        // An empty body counts as failure; a non-empty body is parsed as a
                        // ResultModel, and its status decides success.
                        if (!StringUtils.isEmpty(s)) {
                            ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                            if (resultModel.getStatus() == 1) {
                                Toasts.show(resultModel.getMsg());
                                AddZfbActivity.this.closeActivityAndRefresh();
                            } else {
                                Toasts.show(resultModel.getMsg());
                            }

                        } else {
                            Toasts.show("请求失败");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the submit button starts a send; other clicks go only to the base handler.
        if (id == R.id.btn_p) {
            sendData();
        }
    }

    /**
     * 关闭当前页面,并通知上一页面刷新
     */
    private void closeActivityAndRefresh() {
        // For example, if the screen was launched with resultCode 5, the caller receives 5 after a
        // successful save and can refresh.
        setResult(resultCode);
        finish();
    }
}
