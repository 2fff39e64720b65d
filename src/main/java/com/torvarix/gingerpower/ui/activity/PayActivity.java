/*
 * Lets the user pick a payment method for a notice, or for a gift plan when the "gift" extra is
 * set, and then carries out the payment. onCreate copies the intent extras into fields, and
 * LoadData fetches the available methods from the server into the list. Submitting with payment_id
 * 5 or 7 opens a confirmation dialog that posts straight to a server endpoint; other ids go
 * through getPayMent, which asks the server for order data and starts an Alipay or WeChat payment.
 * The Alipay result comes back through mHandler on the main thread, which checks the order with
 * ORDER_QUERY before opening a result screen. The WeChat path only stores the order context in
 * shared preferences and sends the request.
 */
package com.torvarix.gingerpower.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.PayAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.pay.PayAPI;
import com.torvarix.gingerpower.library.pay.PayResult;
import com.torvarix.gingerpower.library.pay.WechatPayReq;
import com.torvarix.gingerpower.model.AliPayBean;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.OpenVipQueryModel;
import com.torvarix.gingerpower.model.PayBean;
import com.torvarix.gingerpower.model.PayModel;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.WeChatPayModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付中心
 */
public class PayActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private PayAdapter mAdapter;
    private Button btn_submit;
    /**
     * Last parsed method list; the adapter is built from data.getData(), so the adapter's selected
     * index also indexes this list.
     */
    private PayModel data;
    /**
     * Only forwarded, to result screens and shared preferences; it is never used to compute
     * anything here.
     */
    private double price;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns the most recently created
     * PayActivity that is not yet destroyed, or null if there is none.
     */
    static PayActivity instance;
    /**
     * When true, every request goes to a Giftpayment endpoint and sends plan_id plus the entries
     * of map_order_id instead of notice_id.
     */
    private boolean is_gift;
    private int from;
    private String notice_id;
    private String url;
    private String plan_id;
    /**
     * Read only when is_gift is set and merged into request params as it stands; if the extra is
     * absent it stays null.
     */
    private Map<String, String> map_order_id;
    private boolean is_ware_house;
    /**
     * 1 or 2 selects the Payment endpoints and 3 selects the Warehouse ones; defaults to 1 when
     * the extra is missing.
     */
    private int pay_type;
    /**
     * Order serial returned by the dopay call; ORDER_QUERY sends it and WechatPay stores it, so it
     * must be set before either runs.
     */
    private String notice_sn;

    public static PayActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Published before anything else can fail so getInstance sees this activity; onDestroy
        // clears it.
        instance = this;
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        mTitleBar = findViewById(R.id.mTitleBar);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the same intent again through getIntent(), so it gives the same value as using
            // intent.
            from = getIntent().getIntExtra("from", 0);
            notice_id = intent.getStringExtra("notice_id");
            price = intent.getDoubleExtra("price", 0);
            is_gift = intent.getBooleanExtra("gift", false);
            is_ware_house = intent.getBooleanExtra("is_ware_house", false);
            pay_type = intent.getIntExtra("pay_type", 1);
            if (is_gift) {
                plan_id = intent.getStringExtra("plan_id");
                // Unchecked cast of the serializable extra; the map must hold String keys and
                // values because it is merged directly into HTTP params.
                map_order_id = (Map<String, String>) intent.getSerializableExtra("order_id");
            }
            // Runs after all extras are read, because LoadData chooses its endpoint and params
            // from is_gift and pay_type.
            LoadData(notice_id);
        }
        // Paired with the unregister in onDestroy so events stop once the screen is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // mAdapter stays null until LoadData gets a status-1 response, and a selection of
                // -1 means nothing is chosen, so both cases stop here with a prompt.
                if (mAdapter == null || mAdapter.getSelected() == -1) {
                    Toasts.show("请选择支付方式");
                    return;
                }
                // Example: if the selected row's payment_id is 5, the dialog opens with that row's
                // alert title and message; if it is 1 or 4, getPayMent is called with that id
                // instead.
                if (data.getData().get(mAdapter.getSelected()).getPayment_id() == 5
                        || data.getData().get(mAdapter.getSelected()).getPayment_id() == 7) {
                    ShowDialog(mAdapter.getData().get(mAdapter.getSelected()).getAlert_title(),
                            mAdapter.getData().get(mAdapter.getSelected()).getAlert_msg(), mAdapter.getSelected());
                } else {
                    getPayMent(data.getData().get(mAdapter.getSelected()).getPayment_id());
                }
                break;
        }
    }

    /**
     * 加载支付方式
     */
    private void LoadData(String noticeId) {
        String url = null;
        HttpParams params = new HttpParams();
        if (is_gift) {
            url = "Giftpayment/getPayWay";
            params.put(map_order_id);
            params.put("plan_id", plan_id);
        } else {
            // Only pay_type values 1, 2 and 3 map to an endpoint here.
            if (pay_type == 1 || pay_type == 2) {
                url = "Payment/getPayWay";
            } else if (pay_type == 3) {
                url = "Warehouse/getPostFeePayWay";
            }
            params.put("notice_id", "" + noticeId);
        }
        OkHttpUtils.post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        // An empty response is ignored silently, leaving any earlier adapter in
                        // place.
                        if (!StringUtils.isEmpty(t)) {
                            data = Gsons.Builder().fromJson(t, PayModel.class);
                            // Status 1 is the only value treated as success; any other status
                            // shows the server message and leaves the list empty.
                            if (data.getStatus() == 1) {
                                mAdapter = new PayAdapter(R.layout.item_pay, data.getData());
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Rows whose canuse is 0 cannot be selected by tapping, so
                                        // onClick only ever sees usable methods or no selection.
                                        if (mAdapter.getItem(position).getCanuse() != 0) {
                                            mAdapter.setSelection(position);
                                        }
                                    }
                                });
                            } else {
                                Toasts.show(data.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 弹出提示框
     *
     * @param title
     * @param msg
     */
    private void ShowDialog(final String title, final String msg, final int position) {
        // url is the field, not a local. It is reset here, so if the method matches no branch it
        // stays null.
        url = null;
        // Chooses the endpoint from the row's payment_id and method string; a method that matches
        // no branch leaves url null.
        switch (data.getData().get(position).getPayment_id()) {
            case 7:
                // For id 7 only the method "suboffline" gives an endpoint, picked between the gift
                // and normal prefix.
                if (data.getData().get(position).getMethod().equals("suboffline")) {
                    if (is_gift) {
                        url = "Giftpayment/suboffline";
                    } else {
                        url = "Payment/suboffline";
                    }
                }
                break;
            case 5:
                if (data.getData().get(position).getMethod().equals("subSurplus")) {
                    url = "Payment/subSurplus";
                } else if (data.getData().get(position).getMethod().equals("pay")) {
                    url = "Payment/pay";
                } else if (data.getData().get(position).getMethod().equals("tasterpay")) {//试听广告中转
                    url = "Payment/tasterpay";
                } else if (data.getData().get(position).getMethod().equals("postfeeSurplusPay")) {
                    url = "Warehouse/postfeeSurplusPay";
                }
                // For gifts the choice above is overwritten: the method name is appended to
                // "Giftpayment/", so a method of "pay" gives "Giftpayment/pay".
                if (is_gift) {
                    url = "Giftpayment/" + data.getData().get(position).getMethod();
                }
                break;
        }
        CommonDialog dialog = new CommonDialog(PayActivity.this);
        // Falls back to a default title and a default confirmation question when the server gave
        // none.
        if (StringUtils.isEmpty(title)) {
            dialog.setTitle("提示");
        } else {
            dialog.setTitle(title);
        }
        if (StringUtils.isEmpty(msg)) {
            dialog.setMessage("确认支付吗?");
        } else {
            dialog.setMessage(msg);
        }
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no endpoint the OK button does nothing and the dialog stays open; only a
                // real request dismisses it.
                if (!StringUtils.isEmpty(url)) {
                    if (is_gift) {
                        // Gift payments send plan and order ids, normal ones send only notice_id,
                        // so the is_gift flag decides which sender handles the same url.
                        GiftCash_and_balance(url);
                    } else {
                        Cash_and_balance(url);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 分享礼品现金、余额支付
     */
    private void GiftCash_and_balance(String url) {
        HttpParams params = new HttpParams();
        params.put("plan_id", plan_id);
        params.put(map_order_id);
        OkHttpUtils.post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        // Logs the raw response body before parsing.
                        L.e("URL", t);
                        if (!StringUtils.isEmpty(t)) {
                            ResultModel result = new Gson().fromJson(t, ResultModel.class);
                            // Status 1 opens the gift result screen and closes this one; the
                            // server message is shown whatever the status.
                            if (result.getStatus() == 1) {
                                Intent intent = new Intent(PayActivity.this, PayResultSongliActivity.class);
                                intent.putExtra("price", price);
                                startActivity(intent);
                                finish();
                            }
                            Toasts.show(result.getMsg());
                        }
                    }
                });
    }

    /**
     * 现金、余额支付
     */
    private void Cash_and_balance(String url) {
        // Unlike the gift variant, only notice_id is sent; the endpoint chosen in ShowDialog
        // identifies the payment kind.
        OkHttpUtils.post(url)
                .params("notice_id", "" + notice_id)//公告id
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(t)) {
                            ResultModel result = new Gson().fromJson(t, ResultModel.class);
                            // On status 1 the result screen gets price, pay_type and from so it
                            // can show the right outcome; the message toast runs in either case.
                            if (result.getStatus() == 1) {
                                Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
                                intent.putExtra("price", price);
                                intent.putExtra("pay_type", pay_type);
                                intent.putExtra("from", from);
                                startActivity(intent);
                                finish();
                            }
                            Toasts.show(result.getMsg());
                        }
                    }
                });
    }

    /**
     * @param payId 支付方式id
     */
    private void getPayMent(final int payId) {
        String url = null;
        HttpParams params = new HttpParams();
        if (is_gift) {
            // Gift orders always use Giftpayment/dopay no matter what pay_type is.
            url = "Giftpayment/dopay";
            params.put("plan_id", plan_id);
            params.put(map_order_id);
            params.put("payment_id", payId);
        } else {
            if (pay_type == 1 || pay_type == 2) {
                url = "Payment/dopay";
            } else if (pay_type == 3) {
                url = "Warehouse/postfeeThirdPay";
            }
            params.put("notice_id", notice_id);
            params.put("payment_id", payId);
        }
        OkHttpUtils.post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(t)) {
                            // The response shape depends on the chosen method, so payId, captured
                            // when the request was made, decides how to parse it.
                            switch (payId) {
                                case 1:
                                    AliPayBean payBean = new Gson().fromJson(t, AliPayBean.class);
                                    // notice_sn is saved before launching Alipay so the later
                                    // ORDER_QUERY after a successful payment can send it.
                                    notice_sn = payBean.getNotice_sn();
                                    // An empty orderStr means the server refused to create the
                                    // order, and its msg is shown instead.
                                    if (!StringUtils.isEmpty(payBean.getOrderStr())) {
                                        AliPay(payBean.getOrderStr());
                                    } else {
                                        Toasts.show(payBean.msg);
                                    }
                                    break;
                                case 4:
                                    // Checked before parsing, so without WeChat the response is
                                    // dropped and notice_sn stays unchanged.
                                    if (!isWeChatAppInstalled(PayActivity.this)) {
                                        ToastUtils.show("抱歉，您手机未安装微信客户端");
                                        return;
                                    }
                                    WeChatPayModel istr = new Gson().fromJson(t, WeChatPayModel.class);
                                    notice_sn = istr.getNotice_sn();
                                    // orderStr holds the signed fields the WeChat request needs;
                                    // when it is null the server message is shown.
                                    if (istr.getOrderStr() != null) {
                                        WechatPay(istr);
                                    } else {
                                        Toasts.show(istr.msg);
                                    }
                                    break;
                                case 7:
                                    ShowDialog(mAdapter.getData().get(mAdapter.getSelected()).getAlert_title(),
                                            mAdapter.getData().get(mAdapter.getSelected()).getAlert_msg(), mAdapter.getSelected());
                                    break;
                                case 5:
                                    ShowDialog(mAdapter.getData().get(mAdapter.getSelected()).getAlert_title(),
                                            mAdapter.getData().get(mAdapter.getSelected()).getAlert_msg(), mAdapter.getSelected());
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 微信支付
     *
     * @param istr
     */
    private void WechatPay(WeChatPayModel istr) {
        // These preference entries record the payment context, TYPE 4 for gifts and 2 otherwise,
        // at the moment the request is sent.
        JlApplication.getInstance().saveSharedPreferences("from", from);
        if (is_gift) {
            JlApplication.getInstance().saveSharedPreferences("TYPE", 4);
        } else {
            JlApplication.getInstance().saveSharedPreferences("TYPE", 2);
            // notice_sn is stored only for non-gift payments.
            SPUtils.getInstance().put("notice_sn", notice_sn);
        }
        // Price is stored as a string, while from and TYPE are stored as ints.
        JlApplication.getInstance().saveSharedPreferences("price", "" + price);
        SPUtils.getInstance().put("pay_type", pay_type);
        // Each field of the request is copied directly from the server's signed orderStr, so none
        // may be changed here without invalidating the signature.
        WechatPayReq req = new WechatPayReq.Builder()
                .with(this)
                .setAppId(istr.getOrderStr().getAppid())
                .setPartnerId(istr.getOrderStr().getPartnerid())
                .setPrepayId(istr.getOrderStr().getPrepayid())
                .setNonceStr(istr.getOrderStr().getNoncestr())
                .setTimeStamp(istr.getOrderStr().getTimestamp())
                .setSign(istr.getOrderStr().getSign())
                .create();
        PayAPI.getInstance().sendPayRequest(req);
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    private void AliPay(final String orderInfo) {
        //1 异步调用支付
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                //2 构造 PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                //3 调用支付接口,并且返回支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                //4 将支付结果发送给handler
                Message msg = new Message();
                // SDK_PAY_FLAG tags the message so handleMessage can tell it apart from any other
                // message.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        //2 开启异步线程，去执行调用支付接口的方法
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message code that links AliPay's background thread to the case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Status 9000 is success and 6001 and 6002 get their own toasts; every other
                    // value counts as failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toasts.show("支付成功");
                        // The success toast is shown before the server confirms; pay_type 3 checks
                        // through the post-fee query and all other types through the normal order
                        // query.
                        if (pay_type == 3) {
                            ORDER_QUERY("payment/postFeeQuery");
                        } else {
                            ORDER_QUERY("Payment/orderQuery");
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toasts.show("支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            Toasts.show("网络链接异常");
                        } else {
                            Toasts.show("支付失败");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static only if it still points here, so a newer PayActivity created before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Delivered on the main thread; status 2002 closes this screen and every other status is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getStatus()) {
            case 2002:
                finish();
                break;
        }
    }

    /**
     * 判断微信是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWeChatAppInstalled(Context context) {
        // Asks the WeChat SDK first; the package scan below is a fallback for when the SDK reports
        // it missing.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean isWXAppInstalled = msgApi.isWXAppInstalled();
        if (isWXAppInstalled) {
            return true;
        } else {
            PackageManager pManager = context.getPackageManager();
            List<PackageInfo> pInfo = pManager.getInstalledPackages(0);

            if (pInfo != null) {
                // Linear scan of all installed packages, comparing names to the WeChat package
                // without regard to case.
                for (int i = 0; i < pInfo.size(); i++) {
                    String pn = pInfo.get(i).packageName;
                    if (pn.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 订单查询
     */
    private void ORDER_QUERY(String url) {
        // Asks the server whether the order with the saved notice_sn is paid, after the client
        // already reported success.
        OkHttpUtils.post(url)
                .params("notice_sn", notice_sn)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        L.e("-2--2---" + t);
                        if (!StringUtils.isEmpty(t)) {
                            OpenVipQueryModel ymodel = Gsons.Builder().fromJson(t, OpenVipQueryModel.class);
                            // is_paid 1 is the only value that counts as paid; anything else shows
                            // the server message and keeps this screen open.
                            if (ymodel.getData().getIs_paid() == 1) {
                                if (is_gift) {
                                    // The gift result screen receives only the price.
                                    Intent intent = new Intent(PayActivity.this, PayResultSongliActivity.class);
                                    intent.putExtra("price", price);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
                                    intent.putExtra("price", price);
                                    // Type 9 and is_vip false are fixed values for this path,
                                    // while notice_sn, pay_type and from describe the order.
                                    intent.putExtra("Type", 9);
                                    intent.putExtra("notice_sn", notice_sn);
                                    intent.putExtra("is_vip", false);
                                    intent.putExtra("pay_type", pay_type);
                                    intent.putExtra("from", from);
                                    // pay_type 2 additionally marks the result as a warehouse
                                    // payment.
                                    if (pay_type == 2) {
                                        intent.putExtra("is_ware_house", true);
                                    }
                                    startActivity(intent);
                                }
                                // Finishes in both branches, so the user cannot go back to this
                                // payment screen once it is paid.
                                finish();
                            } else {
                                //支付失败
                                Toasts.show(ymodel.getMsg());
                            }
                        }
                    }
                });
    }

}
