/*
 * Shows the details of one order and lets the user act on it. onCreate reads order_id and
 * isGiftOrder from the launching intent, registers with EventBus, binds views, and calls LoadData
 * when the network is up. LoadData posts to a detail endpoint, stores the parsed model in data,
 * and shows or hides sections and buttons from the order status, delivery agent, delivery type and
 * gift flag. The click handlers read from data, so they depend on a completed load.
 * operation_order sends an order action, broadcasts an OrderDataEvent and reloads; the unpaid
 * countdown ending and a result from the address manager also lead back to LoadData.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.OrderDetailsSection;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.model.OrderDetailsModel;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleApplyActivity;
import com.torvarix.gingerpower.ui.activity.mine.AddressManagerActivity;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsInfoActivity;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsListActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.CountdownView;
import com.torvarix.gingerpower.views.Titlebar;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All view fields are bound once in initView; data and notice_sn are replaced on every successful
 * load, and the whole screen is rebuilt from them.
 */
public class OrderDetailsActivity extends BaseActivity {

	/**
	 * Action buttons whose visibility LoadData toggles. A status branch that does not touch a
	 * button leaves its earlier visibility, whether from the layout or a previous load.
	 */
	public TextView tv_cancel, tv_pay, tv_see_logistics, tv_buy, tv_delete, tv_recive, tv_after_sale, tv_remind, tv_receipt;
	private TextView tv_status, tv_logistics_content, tv_logistics_date, tv_address_name, tv_address_phone, tv_address,
			tv_order_number, tv_order_time, tv_pay_type, tv_logistics, tv_product_price, tv_freight, tv_discount, tv_price,
			tv_copy, tv_kefu, tv_address_edit;
	public TextView tv_distributor;
	private ImageView img_status, iv_no_network, iv_error;
	/**
	 * Null until the first response arrives; onClick dereferences it in most cases, so those taps
	 * need a finished load.
	 */
	private OrderDetailsModel data;
	private RelativeLayout mLoading, nodata, rl_order_contract;
	private LinearLayout ll_logistics, ll_logistics_type, ll_pay_type, ll_time, ll_pay_time, ll_order_contract, ll_receive_time, ll_address, ll_distributor;
	private RecyclerView mRecyclerView;
	private SectionedRecyclerViewAdapter sectionAdapter;
	/**
	 * order_id comes from the intent and is sent by most calls; notice_sn is refreshed from each
	 * loaded order and sent only when operation_order is called with is_order_id false.
	 */
	private String order_id, notice_sn;
	/**
	 * 1 selects the gift detail endpoint and hides most actions; any other value, including the
	 * default 0, uses the normal order endpoint.
	 */
	private int isGiftOrder;
	/**
	 * tv_time counts down to automatic closing of an unpaid order; tv_time_receive counts down the
	 * receipt-confirmation window.
	 */
	private CountdownView tv_time, tv_time_receive;
	private TextView tv_pay_time, txtNotData, tv_order_type;

	//实现TypeAdapter
	private static final TypeAdapter<Boolean> booleanAsIntAdapter = new TypeAdapter<Boolean>() {

		// Writes a real JSON boolean or null, so reading accepts more forms than writing produces.
		@Override
		public void write(JsonWriter out, Boolean value) throws IOException {
			//覆盖此方法
			if (value == null) {
				out.nullValue();
			} else {
				out.value(value);
			}
		}

		// Maps several JSON forms to a Boolean: 1 or -3 gives true, 0 gives false, "true" or
		// "TRUE" gives true, and any other string such as "1" or "yes" gives false.
		@Override
		public Boolean read(JsonReader in) throws IOException {
			//数字按非0为true处理
			JsonToken peek = in.peek();
			switch (peek) {
				case BOOLEAN:
					return in.nextBoolean();
				case NULL:
					in.nextNull();
					return null;
				case NUMBER:
					// nextInt throws NumberFormatException for a number that is not an exact int,
					// for example 1.5.
					return in.nextInt() != 0;
				case STRING:
					return Boolean.parseBoolean(in.nextString());
				default:
					// Arrays, objects and any other token end the read with an exception.
					throw new IllegalStateException(
							"Expected BOOLEAN or NUMBER but was " + peek);
			}
		}
	};

	/**
	 * Registering before initView means this subscriber is in place before the first load;
	 * onDestroy undoes it.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		EventBus.getDefault().register(this);
		initView();
	}

	/**
	 * Binds every view, wires listeners, reads the intent extras and finally starts the first load
	 * or shows the offline state.
	 */
	private void initView() {
		mLoading = findViewById(R.id.mloading);
		nodata = findViewById(R.id.nodata);
		iv_no_network = findViewById(R.id.iv_no_network);
		iv_error = findViewById(R.id.iv_error);
		txtNotData = findViewById(R.id.txtNotData);

		// The retry button repeats the same network check as the end of initView, so a reload
		// starts only when a connection is available.
		findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkUtils.isNetworkAvailable(OrderDetailsActivity.this)) {
					mLoading.setVisibility(View.VISIBLE);
					nodata.setVisibility(View.GONE);
					LoadData();
					// Once a load starts the retry button is hidden; it is shown again only by a
					// later offline check.
					findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
				} else {
					findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
					nodata.setVisibility(View.VISIBLE);
					iv_no_network.setVisibility(View.VISIBLE);
					iv_error.setVisibility(View.GONE);
					// The text tells the user the network is lost and invites them to tap to
					// retry.
					txtNotData.setText("网络君已失联，点击重试~");
				}
			}
		});

		mRecyclerView = findViewById(R.id.mRecyclerView);
		mTitleBar = findViewById(R.id.mTitleBar);
		// The left title-bar button only closes this screen.
		mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
			@Override
			public void onClickLeftCtv() {
				super.onClickLeftCtv();
				finish();
			}
		});
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		tv_status = findViewById(R.id.tv_status);
		tv_logistics_content = findViewById(R.id.tv_logistics_content);
		tv_logistics_date = findViewById(R.id.tv_logistics_date);
		tv_address_name = findViewById(R.id.tv_address_name);
		tv_address_phone = findViewById(R.id.tv_address_phone);
		tv_address = findViewById(R.id.tv_address);
		tv_order_number = findViewById(R.id.tv_order_number);
		tv_order_time = findViewById(R.id.tv_order_time);
		tv_pay_type = findViewById(R.id.tv_pay_type);
		tv_logistics = findViewById(R.id.tv_logistics);
		tv_product_price = findViewById(R.id.tv_product_price);
		tv_freight = findViewById(R.id.tv_freight);
		tv_discount = findViewById(R.id.tv_discount);
		tv_price = findViewById(R.id.tv_price);
		tv_copy = findViewById(R.id.tv_copy);
		img_status = findViewById(R.id.img_status);
		// Every listener set to this is routed to the onClick override below.
		tv_copy.setOnClickListener(this);
		ll_logistics = findViewById(R.id.ll_logistics);
		ll_logistics.setOnClickListener(this);

		tv_cancel = findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_pay = findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		tv_buy = findViewById(R.id.tv_buy);
		tv_buy.setOnClickListener(this);
		tv_see_logistics = findViewById(R.id.tv_see_logistics);
		tv_see_logistics.setOnClickListener(this);
		tv_recive = findViewById(R.id.tv_recive);
		tv_recive.setOnClickListener(this);
		tv_after_sale = findViewById(R.id.tv_after_sale);
		tv_after_sale.setOnClickListener(this);
		tv_delete = findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(this);
		tv_remind = findViewById(R.id.tv_remind);
		tv_remind.setOnClickListener(this);

		ll_logistics_type = findViewById(R.id.ll_logistics_type);
		ll_pay_type = findViewById(R.id.ll_pay_type);
		tv_time = findViewById(R.id.tv_time);
		tv_time_receive = findViewById(R.id.tv_time_receive);
		ll_time = findViewById(R.id.ll_time);
		ll_pay_time = findViewById(R.id.ll_pay_time);
		tv_pay_time = findViewById(R.id.tv_pay_time);
		tv_address_edit = findViewById(R.id.tv_address_edit);
		tv_address_edit.setOnClickListener(this);
		tv_order_type = findViewById(R.id.tv_order_type);
		tv_kefu = findViewById(R.id.tv_kefu);
		tv_kefu.setOnClickListener(this);
		tv_receipt = findViewById(R.id.tv_receipt);
		tv_receipt.setOnClickListener(this);
		ll_distributor = findViewById(R.id.ll_distributor);
		tv_distributor = findViewById(R.id.tv_distributor);
		rl_order_contract = findViewById(R.id.rl_order_contract);
		rl_order_contract.setOnClickListener(this);
		ll_order_contract = findViewById(R.id.ll_order_contract);
		ll_receive_time = findViewById(R.id.ll_receive_time);
		ll_address = findViewById(R.id.ll_address);

		// Without the extras order_id stays null and isGiftOrder falls back to 0.
		Intent intent = getIntent();
		if (intent != null) {
			order_id = intent.getStringExtra("order_id");
			isGiftOrder = intent.getIntExtra("isGiftOrder", 0);
		}

		// When the unpaid countdown reaches zero the order is closed by order_id; on success
		// operation_order reloads, which redraws the screen for the new status.
		tv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
			@Override
			public void onEnd(CountdownView cv) {
				operation_order("order/closeOrder", true);
			}
		});

		// The first load runs only with a network; otherwise the no-data panel shows the
		// no-network image and the retry button.
		if (NetworkUtils.isNetworkAvailable(OrderDetailsActivity.this)) {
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

	//添加好友
	private void addFriend(String accid) {
		// Sends a friend request for the given IM account with an empty message. tv_kefu opens the
		// chat right after calling this, without waiting for the response, which is only logged
		// and parsed here.
		HttpParams params = new HttpParams();
		params.put("faccid", accid);
		params.put("msg", "");
		OkHttpUtils.post("im/addFriends")
				.params(params)
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
						L.e("IM_ADD_CREATE", s);
						if (!StringUtils.isEmpty(s)) {
							ResultBean bean = Gsons.Builder().fromJson(s, ResultBean.class);
							bean.getStatus().equals("1");
						}
					}
				});
	}

	/**
	 * Handles every bound button; all cases except cancel, logistics list, receive, receipt,
	 * remind and after-sale read from data.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_logistics:
				Intent logisticsIntent = new Intent(this, LogisticsInfoActivity.class);
				logisticsIntent.putExtra("delivery_notice_id", data.getData().getOrder().getDelivery_notice_id());
				startActivity(logisticsIntent);
				break;
			case R.id.tv_cancel:
				operation_order("order/closeOrder", true);
				break;
			case R.id.tv_pay:
				Intent payIntent = new Intent(this, PayActivity.class);
				payIntent.putExtra("notice_id", data.getData().getOrder().getNotice_id());
				// Order type "2" sends pay_type 3 to the payment screen and every other type sends
				// 1.
				if (data.getData().getOrder().getOrderType().equals("2")) {
					payIntent.putExtra("pay_type", 3);
				} else {
					payIntent.putExtra("pay_type", 1);
				}
				payIntent.putExtra("price", Double.valueOf(data.getData().getOrder().getTotal_price()));
				// The "from" extra this screen was opened with is passed on unchanged, defaulting
				// to 0.
				payIntent.putExtra("from", getIntent().getIntExtra("from", 0));
				startActivity(payIntent);
				break;
			case R.id.tv_buy:
				Intent buyAgainIntent = new Intent(this, OrderConfirmActivity.class);
				// Buy-again passes the items both as a single dotted string and as an indexed map,
				// built by getSku and getSku_M.
				buyAgainIntent.putExtra("skus", getSku());
				buyAgainIntent.putExtra("skus_m", (Serializable) getSku_M());
				startActivity(buyAgainIntent);
				break;
			case R.id.tv_see_logistics:
				Intent logisticsListIntent = new Intent(this, LogisticsListActivity.class);
				logisticsListIntent.putExtra("order_id", order_id);
				startActivity(logisticsListIntent);
				break;
			case R.id.tv_recive:
				// Confirming receipt is the one action that identifies the order by notice_sn
				// instead of order_id.
				operation_order("order/orderConfirm", false);
				break;
			case R.id.tv_receipt:
				operation_order("Order/extendreceipt", true);
				break;
			case R.id.tv_after_sale:
				after_sale_dialog();
				break;
			case R.id.tv_remind:
				operation_order("order/remindExamine", true);
				break;
			case R.id.tv_copy:
				// Copies the order number from the loaded order to the clipboard and confirms with
				// a toast.
				StringUtils.CopyToClipboard(this, data.getData().getOrder().getNotice_sn());
				Toasts.show("复制成功");
				break;
			case R.id.tv_kefu:
				// An agent id of "0" opens the Unicorn customer-service screen; any other id adds
				// the order's IM account as a friend and opens a one-to-one chat with it.
				if (data.getData().getOrder().getDeliveryAgentId().equals("0")) {
					ConsultSource source = new ConsultSource("", "姜力客服", "custom information string");
					Unicorn.openServiceActivity(this, "姜力客服", source);
				} else {
					//商家
					addFriend(data.getData().getOrder().getAccid());
					NimUIKitImpl.startP2PSession(this, data.getData().getOrder().getAccid());
				}
				break;
			case R.id.tv_address_edit:
				Intent addressIntent = new Intent(this, AddressManagerActivity.class);
				addressIntent.putExtra("order_id", order_id);
				addressIntent.putExtra("is_order", true);
				// Request code 99 is matched in onActivityResult, which reloads when the address
				// screen returns result 100.
				startActivityForResult(addressIntent, 99);
				break;
			case R.id.rl_order_contract:
				Intent contract = new Intent(this, WebViewActivity.class);
				// The contract page URL comes from the loaded detail data and opens in the web
				// view screen.
				contract.putExtra("URL", data.getData().getContract_url());
				contract.putExtra("title", "购销合同");
				startActivity(contract);
				break;
		}
	}

	/**
	 * Picks the gift or normal detail endpoint from isGiftOrder and posts order_id. The callback
	 * always hides the loading view; an empty response leaves the rest of the screen as it was.
	 */
	private void LoadData() {
		PostRequest request = OkHttpUtils.post(isGiftOrder == 1 ? "Gift/orderDetail" : "order/orderDetail")
				.params("order_id", order_id);
		request.execute(new StringCallback() {
			@Override
			public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
				L.e("-1-1-1-" + s);
				mLoading.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(s)) {
					data = Gsons.Builder().fromJson(s, OrderDetailsModel.class);

					// Status 0 only shows the server message and redraws nothing, although data
					// already holds this response.
					if (data.getStatus() == 0) {
						ToastUtils.show(data.getMsg());
					} else {
						tv_status.setText(data.getData().getStatus_msg());
						tv_order_type.setText(data.getData().getOrderTypestr());
						tv_order_number.setText(data.getData().getOrder().getNotice_sn());
						tv_order_time.setText(data.getData().getOrder().getCtime());
						tv_pay_type.setText(data.getData().getOrder().getPayway());
						tv_logistics.setText(data.getData().getOrder().getDelivery());
						tv_product_price.setText(getString(R.string.rmb_X, data.getData().getOrder().getGoods_price()));
						tv_freight.setText(getString(R.string.rmb_X, data.getData().getOrder().getDelivery_fee()));
						tv_discount.setText(getString(R.string.rmb_X, data.getData().getOrder().getDiscount()));
						tv_price.setText(getString(R.string.rmb_X, data.getData().getOrder().getTotal_price()));

						// With a positive postage discount the freight text is replaced by the
						// freight amount followed by "(已抵扣" plus the discount in the same currency
						// format and a closing bracket.
						if (data.getData().getOrder().getPostfee_discount() > 0) {
							tv_freight.setText(getString(R.string.rmb_X, data.getData().getOrder().getDelivery_fee())
									+ "(已抵扣" + getResources().getString(R.string.rmb_X, data.getData().getOrder().getPostfee_discount()) + ")");
						}
						// Cached so a later receipt confirmation can send it.
						notice_sn = data.getData().getOrder().getNotice_sn();
						// Address and contract rows are set only for normal orders; gift orders
						// hide the address block further down.
						if (isGiftOrder != 1) {
							if (data.getData().getShow_address().equals("1")) {
								tv_address_name.setText(data.getData().getProfile().getConsignee());
								String phoneNo = data.getData().getProfile().getMobile();
								// Masks the middle four digits of numbers with at least 11 characters,
								// so "12345678901" becomes "123****8901". Shorter numbers are shown unmasked.
								String dealPhoneNo = phoneNo.length() >= 11 ? phoneNo.substring(0, 3) + "****" + phoneNo.substring(7, 11) : phoneNo;
								tv_address_phone.setText(dealPhoneNo);
								// Region name and street address are joined with no separator.
								tv_address.setText(data.getData().getProfile().getRegion_name() + data.getData().getProfile().getAddress());
							} else {
								ll_address.setVisibility(View.GONE);
							}
							// A missing flag hides the contract row the same way as any value
							// other than "1".
							if (data.getData().getShow_contract() != null) {
								if (data.getData().getShow_contract().equals("1")) {
									ll_order_contract.setVisibility(View.VISIBLE);
								} else {
									ll_order_contract.setVisibility(View.GONE);
								}
							} else {
								ll_order_contract.setVisibility(View.GONE);
							}
						}

						// Each case sets only the views it names; a status with no case, such as 6
						// or 9, leaves them as they were.
						switch (data.getData().getOrder().getOrder_status()) {
							case 1://待付款
								ll_time.setVisibility(View.VISIBLE);
								// The server gives seconds and the countdown takes milliseconds,
								// so 900 becomes 900000 ms, which is 15 minutes.
								tv_time.start(data.getData().getCloseOrderTime() * 1000L);//需要毫秒
								ll_logistics_type.setVisibility(View.GONE);
								ll_pay_type.setVisibility(View.GONE);
								tv_cancel.setVisibility(View.VISIBLE);
								tv_pay.setVisibility(View.VISIBLE);
								ll_logistics.setVisibility(View.GONE);
								img_status.setBackgroundResource(R.drawable.ic_order_details_no_pay);
								tv_see_logistics.setVisibility(View.GONE);
								break;
							// Status 2 hides both logistics rows and shows the payment time.
							case 2:
								ll_logistics.setVisibility(View.GONE);
								ll_logistics_type.setVisibility(View.GONE);
								img_status.setBackgroundResource(R.drawable.ic_order_details_dfh);
								ll_pay_time.setVisibility(View.VISIBLE);
								tv_pay_time.setText(data.getData().getOrder().getPayed_time());
								break;
							// Status 3 shows the latest trace entry when there is one, the receive
							// button, the distributor and the payment time; the receipt countdown
							// starts only when its show flag is "1".
							case 3:
								if (!ObjectUtils.isEmpty(data.getData().getDelivery_trace_new())) {
									tv_logistics_content.setText(data.getData().getDelivery_trace_new().getStatus());
									tv_logistics_date.setText(data.getData().getDelivery_trace_new().getTime());
								}
								tv_recive.setVisibility(View.VISIBLE);
								if (data.getData().getShow_confirm_receipt_time()!= null && data.getData().getShow_confirm_receipt_time().equals("1")) {
									ll_receive_time.setVisibility(View.VISIBLE);
									tv_time_receive.start(data.getData().getConfirm_receipt_time() * 1000L);
								}
								ll_distributor.setVisibility(View.VISIBLE);
								tv_distributor.setText(data.getData().getOrder().getDistributor());
								ll_pay_time.setVisibility(View.VISIBLE);
								tv_pay_time.setText(data.getData().getOrder().getPayed_time());
								img_status.setBackgroundResource(R.drawable.ic_order_details_yfh);
								break;
							// Status 4 shows the logistics list button and the payment time, hides
							// the receive button and receipt countdown, and shows the distributor.
							case 4:
								tv_see_logistics.setVisibility(View.VISIBLE);
								ll_pay_time.setVisibility(View.VISIBLE);
								tv_pay_time.setText(data.getData().getOrder().getPayed_time());
								tv_recive.setVisibility(View.GONE);
								if (!ObjectUtils.isEmpty(data.getData().getDelivery_trace_new())) {
									tv_logistics_content.setText(data.getData().getDelivery_trace_new().getStatus());
									tv_logistics_date.setText(data.getData().getDelivery_trace_new().getTime());
								}
								ll_receive_time.setVisibility(View.GONE);
								ll_distributor.setVisibility(View.VISIBLE);
								tv_distributor.setText(data.getData().getOrder().getDistributor());
								img_status.setBackgroundResource(R.drawable.ic_order_details_complete);
								tv_receipt.setVisibility(View.GONE);
								break;
							// Status 10 hides the countdown, payment, logistics and nearly all
							// action buttons.
							case 10:
								tv_delete.setVisibility(View.GONE);
								ll_time.setVisibility(View.GONE);
								tv_cancel.setVisibility(View.GONE);
								tv_pay.setVisibility(View.GONE);
								ll_receive_time.setVisibility(View.GONE);
								tv_receipt.setVisibility(View.GONE);
								ll_pay_type.setVisibility(View.GONE);
								ll_logistics_type.setVisibility(View.GONE);
								ll_logistics.setVisibility(View.GONE);
								img_status.setBackgroundResource(R.drawable.ic_order_details_close);
								break;
							// Status 5 hides the countdown and logistics rows and shows the remind
							// button.
							case 5:
								ll_time.setVisibility(View.GONE);
								ll_logistics_type.setVisibility(View.GONE);
								ll_logistics.setVisibility(View.GONE);
								tv_remind.setVisibility(View.VISIBLE);
								tv_receipt.setVisibility(View.GONE);
								img_status.setBackgroundResource(R.drawable.ic_order_examine_white);
								break;
							// Statuses 8 and 7 differ only in their status icon.
							case 8:
								ll_logistics.setVisibility(View.GONE);
								ll_logistics_type.setVisibility(View.GONE);
								ll_pay_time.setVisibility(View.VISIBLE);
								tv_pay_time.setText(data.getData().getOrder().getPayed_time());
								img_status.setBackgroundResource(R.drawable.ic_order_payment);
								break;
							case 7:
								ll_logistics.setVisibility(View.GONE);
								ll_logistics_type.setVisibility(View.GONE);
								ll_pay_time.setVisibility(View.VISIBLE);
								tv_pay_time.setText(data.getData().getOrder().getPayed_time());
								img_status.setBackgroundResource(R.drawable.ic_order_unpaid);
								break;
						}

						if (data.getData().getShowEditAddress().equals("1")) {
							tv_address_edit.setVisibility(View.VISIBLE);
						} else {
							tv_address_edit.setVisibility(View.GONE);
						}
						// A new adapter is built on every load, so a reload after an order action
						// replaces the item list instead of adding to it.
						sectionAdapter = new SectionedRecyclerViewAdapter();
						sectionAdapter.addSection(new OrderDetailsSection(OrderDetailsActivity.this, data.getData().getItems(),
								data.getData().getTotalGoodsNum(), data.getData().getOrder().getGoods_price(), data.getData().getProfile().getMemo(), data.getData().getBrand().getBrand_name()));
						mRecyclerView.setAdapter(sectionAdapter);

						// Shows or hides the after-sale button from the server flag; the
						// delivery-agent check and the gift block below can hide it again.
						if (data.getData().getShowAfterSaleButton().equals("1")) {
							//判断是否允许售后
							tv_after_sale.setVisibility(View.VISIBLE);
						} else {
							tv_after_sale.setVisibility(View.GONE);
						}

						// Runs after the after-sale check on purpose: an empty agent id hides the
						// receipt button, a non-zero id relabels the contact button as contacting
						// the shop owner and hides after-sale, and "0" sets the customer-service
						// label but hides the button.
						if (StringUtils.isEmpty(data.getData().getOrder().getDeliveryAgentId())) {
							tv_receipt.setVisibility(View.GONE);
						}
						else if (!data.getData().getOrder().getDeliveryAgentId().equals("0")) {
							//联系店主
							tv_kefu.setText("联系店主");
							tv_kefu.setVisibility(View.VISIBLE);
							tv_after_sale.setVisibility(View.GONE);
							// For shop-owner orders the receipt button appears only in status 3.
							if (data.getData().getOrder().getOrder_status() == 3) {
								tv_receipt.setVisibility(View.VISIBLE);
							}
						} else {
							//联系客服
							tv_kefu.setText("联系客服");
							tv_kefu.setVisibility(View.GONE);
						}

						// Delivery type "1" shows the delivery-type row and hides both logistics
						// entries, even where the status switch showed them; "0" shows the
						// logistics list button in statuses 3 and 4; null changes nothing.
						if (data.getData().getDeliveryType() != null) {
							if (data.getData().getDeliveryType().equals("1")) {
								ll_logistics_type.setVisibility(View.VISIBLE);
								ll_logistics.setVisibility(View.GONE);
								tv_see_logistics.setVisibility(View.GONE);
							} else if (data.getData().getDeliveryType().equals("0")) {
								if (data.getData().getOrder().getOrder_status() == 3
										|| data.getData().getOrder().getOrder_status() == 4) {
									tv_see_logistics.setVisibility(View.VISIBLE);
								}
							}
						}

						// Runs last, so for gift orders these hides override every visibility set
						// above.
						if (isGiftOrder == 1) {
							//如果是礼品订单
							RelativeLayout rl_bootom = findViewById(R.id.rl_bootom);
							ll_address.setVisibility(View.GONE);
							tv_recive.setVisibility(View.GONE);
							rl_bootom.setVisibility(View.GONE);
							tv_see_logistics.setVisibility(View.GONE);
							tv_buy.setVisibility(View.GONE);
							tv_delete.setVisibility(View.GONE);
							tv_after_sale.setVisibility(View.GONE);
							tv_cancel.setVisibility(View.GONE);
							tv_pay.setVisibility(View.GONE);
							tv_remind.setVisibility(View.GONE);
							ll_time.setVisibility(View.GONE);
							tv_address_edit.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	/**
	 * Posts the action to the given path with order_id or notice_sn. On status 1 it broadcasts
	 * OrderDataEvent(1000), reloads this screen and shows the server message; otherwise it only
	 * shows the message.
	 */
	private void operation_order(String url, boolean is_order_id) {
		HttpParams params = new HttpParams();
		if (is_order_id)
			params.put("order_id", order_id);
		else
			params.put("notice_sn", notice_sn);
		OkHttpUtils.post(url).params(params).execute(new StringCallback() {
			@Override
			public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
				if (!StringUtils.isEmpty(s)) {
					ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
					if (resultModel.getStatus() == 1) {
						EventBus.getDefault().post(new OrderDataEvent(1000));
						LoadData();
						Toasts.show(resultModel.getMsg());
					} else
						Toasts.show(resultModel.getMsg());
				}
			}
		});
	}

	/**
	 * Joins the items as goodsId_0_number separated by dots, then drops the trailing dot: items
	 * (12, 2) and (34, 1) give "12_0_2.34_0_1". With no items deleteCharAt gets index -1 and
	 * throws, so at least one item is required.
	 */
	private String getSku() {
		StringBuffer skus = new StringBuffer();
		for (int i = 0; i < data.getData().getItems().size() ; i++)
			skus.append(data.getData().getItems().get(i).getGoods_id() + "_0_" + data.getData().getItems().get(i).getNumber()+".");
		skus.deleteCharAt(skus.length() - 1);
		return skus.toString().trim();
	}

	/**
	 * Builds the same item strings keyed by position for an array-style form: the items above give
	 * skus[0]=12_0_2 and skus[1]=34_0_1. No items gives an empty map.
	 */
	private Map<String, String> getSku_M() {
		Map<String, String> param = new HashMap<String, String>();
		List<String> skus = new ArrayList<>();
		for (int i = 0; i < data.getData().getItems().size(); i++)
			skus.add(data.getData().getItems().get(i).getGoods_id()+"_0_"+data.getData().getItems().get(i).getNumber() );
		for (int i = 0; i < skus.size(); i++) {
			param.put("skus[" + i + "]", skus.get(i)); // 循环添加数组
		}
		return param;
	}

	/**
	 * Asks for the after-sale type with two check boxes that act as a pair where only one can be
	 * ticked, then opens the application screen.
	 */
	private void after_sale_dialog() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle("选择售后类型");
		final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_after_sale_type, null);
		dialog.setContentView(linearLayout);

		final CheckBox cb_delivery = linearLayout.findViewById(R.id.cb_delivery);
		final CheckBox cb_deliveryed = linearLayout.findViewById(R.id.cb_deliveryed);
		//两种售后类型只能选其一
		cb_delivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cb_deliveryed.isChecked()) {
					cb_deliveryed.setChecked(false);
				} else {
					cb_delivery.setChecked(true);
				}
			}
		});
		cb_deliveryed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cb_delivery.isChecked()) {
					cb_delivery.setChecked(false);
				} else {
					cb_deliveryed.setChecked(true);
				}
			}
		});
		// cb_delivery sends type 1 and cb_deliveryed sends type 2; with neither ticked a toast
		// asks for a choice and the dialog stays open.
		dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OrderDetailsActivity.this, AfterSaleApplyActivity.class);
				intent.putExtra("order_id", order_id);
				if (cb_delivery.isChecked()) {
					intent.putExtra("type", 1);
				} else if (cb_deliveryed.isChecked()) {
					intent.putExtra("type", 2);
				} else {
					Toasts.show("请选择售后类型");
					return;
				}
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so events stop arriving after the activity is gone.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread; only a MainUIEvent with status 2002 closes this screen, and
	 * other statuses are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void MainUi(MainUIEvent event) {
		if (event != null && event.getStatus() == 2002)
			finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the address manager launched with code 99 returning 100 triggers a reload; every
		// other result is ignored.
		if (requestCode == 99 && resultCode == 100) {
			LoadData();
		}
	}
}
