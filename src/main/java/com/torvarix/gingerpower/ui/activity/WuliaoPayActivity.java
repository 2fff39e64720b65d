/*
 * Runs a payment screen for a notice. On creation it posts the intent's notice_id to
 * Examine/wlpayway and lists the returned payment methods in a RecyclerView. Submitting the
 * selected method posts to Examine/wlfeeThirdPay. Payment id 1 hands the returned order string to
 * the Alipay SDK on a worker thread, and the result comes back to the main thread through
 * mHandler; id 4 builds a WeChat pay request. An Alipay success, or a MainUIEvent with status 2051
 * from EventBus, triggers a Payment/wlFeeQuery check, which on status 1 posts StoreInfoEvent(2050)
 * and closes the screen.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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
import com.torvarix.gingerpower.model.OrderQueryModel;
import com.torvarix.gingerpower.model.PayBean;
import com.torvarix.gingerpower.model.PayModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.WeChatPayModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.PlatformUtil;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WuliaoPayActivity extends BaseActivity{
	
	/**
	 * Set in onCreate, so it refers to the most recently created screen, or null once that
	 * screen is destroyed.
	 */
	static WuliaoPayActivity instance;
	/**
	 * Callers must check for null, since no screen may be alive.
	 */
	public static WuliaoPayActivity getInstance(){
		return instance;
	}

	private RecyclerView mRecyclerView;		
	
	private PayAdapter mAdapter;
	private boolean is_gift, is_address, is_ware_house;
	private Map<String, String> map_order_id;
	private  String order_id ,addr_id,notice_id,plan_id,notice_sn;
	private  int pay_type,from;
	private double price;
	private Button btn_submit;

	/**
	 * Parsed payment-method response; onClick indexes its list with the adapter's selected
	 * position, so both must keep the same order.
	 */
	private PayModel data ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		instance = this;
		btn_submit = findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		/**********set title bar.**********/
		mTitleBar = findViewById(R.id.mTitleBar);
		mRecyclerView =  findViewById(R.id.mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){
			@Override
			public void onClickLeftCtv() {
				super.onClickLeftCtv();
				/**返回调起方法**/
				finish();
			}
			
		});

		// notice_id is read once here and reused by the method list, the pay request and both
		// order queries.
		notice_id = getIntent().getStringExtra("notice_id");
		/**加载支付页面**/
		EventBus.getDefault().register(this);

		LoadData(notice_id);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() ==  R.id.btn_submit){
			// mAdapter stays null until the method list loads with status 1, and getSelected is -1
			// until a usable item is tapped; either case shows the choose-method toast instead of
			// paying.
			if (mAdapter !=null && mAdapter.getSelected() !=-1){
				getPayMent(data.getData().get(mAdapter.getSelected()).getPayment_id());

			}else {
				Toasts.show("请选择支付方式");
			}
		}


	}
	private void LoadData(String notice_id) {
		HttpParams params = new HttpParams();
		params.put("notice_id",""+notice_id);
		OkHttpUtils.post("Examine/wlpayway")
				.params(params)
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String data, Request request, Response response) {
						// An empty body is ignored, so no adapter is set and submit keeps showing
						// the choose-method toast.
						if (StringUtils.isEmpty(data)) {

						} else {
							L.e("URL", data);
							// Kept in a field so a later submit can map the selected row back to
							// its payment_id.
							WuliaoPayActivity.this.data = Gsons.Builder().fromJson(data, PayModel.class);
							if (WuliaoPayActivity.this.data.getStatus() == 1) {
								mAdapter = new PayAdapter(R.layout.item_pay,WuliaoPayActivity.this.data.getData());
								mRecyclerView.setAdapter(mAdapter);
								mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
									@Override
									public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
										// Rows whose canuse is 0 ignore taps, so they can never
										// become the selection.
										if (mAdapter.getItem(position).getCanuse() != 0){
											mAdapter.setSelection(position);

										}
									}
								});
							} else {
								Toasts.show(WuliaoPayActivity.this.data.getMsg());
							}
						}
					}
				});
	}

	private void getPayMent(int payment_id){
		HttpParams params = new HttpParams();
		params.put("notice_id", notice_id );
		params.put("payment_id", payment_id );
		OkHttpUtils.post("Examine/wlfeeThirdPay")
				.params(params)
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String data, Request request, Response response) {
						if (StringUtils.isEmpty(data)) {

						} else {
							L.e("URL", data);
							// The response is parsed by the requested payment id: 1 as an Alipay
							// order and 4 as a WeChat order. Any other id is dropped without
							// feedback.
							switch (payment_id){
								case 1:
									AliPayBean mAliPay = new Gson().fromJson(data, AliPayBean.class);
									// notice_sn is stored before the status check, so it is
									// updated even when the server reports a failure.
									notice_sn = mAliPay.getNotice_sn();
									if (mAliPay.getStatus() == 1) {
										if (!StringUtils.isEmpty(mAliPay.getOrderStr())){
											AliPay(mAliPay.getOrderStr());
										}
									} else {
										Toasts.show(mAliPay.msg);
									}
									break;

								case 4:
									// The install check runs before parsing. The return leaves the
									// callback, so no WeChat request is built.
									if (!PlatformUtil.isWeChatAppInstalled(WuliaoPayActivity.this)) {
										ToastUtils.show("抱歉，您手机未安装微信客户端");
										return;
									}
									WeChatPayModel mWeixinPay = new Gson().fromJson(data, WeChatPayModel.class);
									if (mWeixinPay.getStatus() == 1) {
										notice_sn = mWeixinPay.getNotice_sn();
										if (!StringUtils.isNullOrEmpty(mWeixinPay)) {
											WechatPay(mWeixinPay);
										}
									} else {
										Toasts.show(mWeixinPay.msg);
									}
									break;

								default:
									break;
							}

						}
					}
				});
	}

	/**微信支付**/
	private void WechatPay(WeChatPayModel mWeixinPay) {
		// Stores the value 168 under the key from before control passes to WeChat.
		JlApplication.getInstance().saveSharedPreferences("from",168);
		WechatPayReq wxReq = new WechatPayReq.Builder()
				.with(this)
				.setAppId(mWeixinPay.getOrderStr().getAppid())
				.setPartnerId(mWeixinPay.getOrderStr().getPartnerid())
				.setPrepayId(mWeixinPay.getOrderStr().getPrepayid())
				.setNonceStr(mWeixinPay.getOrderStr().getNoncestr())
				.setTimeStamp(mWeixinPay.getOrderStr().getTimestamp())
				.setSign(mWeixinPay.getOrderStr().getSign()).create();
		// No pay result returns through this method. The screen only reacts later, in MainUi, when
		// a MainUIEvent with status 2051 is posted.
		PayAPI.getInstance().sendPayRequest(wxReq);
	}


	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created during construction on the main thread, so handleMessage runs there and can show
	 * toasts and start screens with the result posted from the Alipay worker thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG:
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					// 判断resultStatus 为9000则代表支付成功
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// Only 9000 is treated as success, and even then success is confirmed through
					// ORDER_QUERY. Every other status only shows a toast and leaves the screen
					// open for another try.
					if (TextUtils.equals(resultStatus, "9000")){
						ORDER_QUERY();
					} else if (TextUtils.equals(resultStatus, "6001")) {
						Toasts.show("支付取消");
					} else if (TextUtils.equals(resultStatus, "6002")) {
						Toasts.show("网络链接异常");
					} else {
						Toasts.show("支付失败");
					}
					break;

				default:
					break;
			}
		}
	};
	/**支付宝支付**/
	private void AliPay(final String orderInfo) {
		// payV2 waits for the user to finish the Alipay flow, so it runs on a new thread. Its
		// result map is sent back as an SDK_PAY_FLAG message to mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(WuliaoPayActivity.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The reference is cleared only if it still points here, so destroying an older screen
		// does not erase a newer one.
		if (instance == this) {
			instance = null;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void MainUi(MainUIEvent mainUIEvent) {
		if (mainUIEvent != null) {
			// The screen finishes right after starting the query. The query's toast and
			// StoreInfoEvent still arrive once the response comes back.
			if (mainUIEvent.getStatus() == 2051) {
				ORDER_QUERY2();
				finish();
			}

		}
	}

	/*查询支付接口*/
	private void ORDER_QUERY2() {
		// Same query as ORDER_QUERY, but on success it does not open the result screen, because
		// the caller has already finished this one.
		OkHttpUtils.post("Payment/wlFeeQuery")
				.params("notice_id", notice_id)
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String data, Request request, Response response) {
						if (StringUtils.isEmpty(data)) {

						} else {
							OrderQueryModel result = Gsons.Builder().fromJson(data, OrderQueryModel.class);
							if (result.getStatus() == 1) {
								Toasts.show("支付成功");
								EventBus.getDefault().post(new StoreInfoEvent(2050));
							} else {
								Toasts.show(result.getMsg());
							}
						}

					}
				});
	}

	/*查询支付接口*/
	private void ORDER_QUERY() {
		// On status 1 it opens PayResultWuliaoActivity and closes this screen. Otherwise it shows
		// the server's message and the screen stays open.
		OkHttpUtils.post("Payment/wlFeeQuery")
				.params("notice_id", notice_id)
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String data, Request request, Response response) {
						if (StringUtils.isEmpty(data)) {

						} else {
							OrderQueryModel result = Gsons.Builder().fromJson(data, OrderQueryModel.class);
							if (result.getStatus() == 1) {
								Toasts.show("支付成功");
								EventBus.getDefault().post(new StoreInfoEvent(2050));
								Intent intent = new Intent(WuliaoPayActivity.this, PayResultWuliaoActivity.class);
								startActivity(intent);
								finish();
							} else {
								Toasts.show(result.getMsg());
							}
						}

					}
				});
	}

}
