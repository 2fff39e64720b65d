/*
 * Shows a gift-pack coupon card, named by the "id" intent extra, with its bundled goods and a
 * delivery address, and redeems it as an order. initView binds the views and, after a connectivity
 * check, calls loadData, which posts the id to "Coupon/exchageCard" and fills in the card text, a
 * collapsible description, the address block and one goods section in a sectioned RecyclerView.
 * The redeem button opens a confirmation dialog whose positive button calls place_order, which
 * posts address_id and the card id to "Coupon/exchageOrder" and, on status 1, opens the success
 * screen and finishes. onActivityResult takes back a picked address (request 102, result 101) or a
 * coupon choice (request 99, result 100) and updates the fields that are shown and sent.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.CouponLibaoSection;
import com.torvarix.gingerpower.adapter.OrderPlaceModel;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.LipingbaoModel;
import com.torvarix.gingerpower.ui.activity.LipingbaoduihuanSuccessActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class LibaoCouponActivity extends BaseActivity {

	private RecyclerView mRecyclerView;
	private RelativeLayout rl_address;
	private Titlebar mTitleBar;
	private SectionedRecyclerViewAdapter sectionAdapter;
	private CouponLibaoSection orderConfirmSection;
	private LinearLayout ll_address;
	private TextView tv_address_name;
	private TextView tv_address_details;
	private TextView tv_address_phone;
	private TextView tv_address_default;
	private RelativeLayout rl_coupon;
	private TextView tv_coupon;
	private TextView tv_price;
	private TextView tv_freight;
	private TextView tv_discount;
	private TextView tv_total_money;
	private Button btn_submit;
	private TextView tv_address_tips;
	private LinearLayout ll_address_empty;
	private LinearLayout ll_address_content;
	/**
	 * Starts as the id of the address returned by loadData and is replaced when the address picker
	 * returns one; place_order sends this value.
	 */
	private String address_id;
	private LipingbaoModel data;
	/**
	 * price_coupon, is_coupon, coupon_id and coupon_type are set from the coupon screen's result,
	 * and the last three are passed back to that screen the next time it opens.
	 */
	private String price_coupon;
	private boolean is_coupon;
	private String coupon_id;
	private String sku_str;
	private Map<String, String> sku;
	/**
	 * total_price and discount are read when a coupon result arrives, to work out the discount
	 * shown and the amount to pay.
	 */
	private double total_price;
	private double discount;
	private int coupon_type;
	/**
	 * The coupon card id from the "id" extra. It is sent to both the card query and the redeem
	 * order.
	 */
	String id;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lipinbao);
		id = getIntent().getStringExtra("id");
		initView();
	}

	/**
	 * 控件实例化
	 */
	private void initView() {

		// The action label on the card is hidden on this screen.
		findViewById(R.id.tv_action).setVisibility(View.GONE);
		mLoading = findViewById(R.id.mloading);//加载中
		nodata = findViewById(R.id.nodata);//没有数据的布局
		iv_no_network = findViewById(R.id.iv_no_network);// 无网络显示的图片
		iv_error = findViewById(R.id.iv_error);// 加载错误显示的图片
		txtNotData = findViewById(R.id.txtNotData);	//暂时没有数据

		findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isNetworkAvailable(LibaoCouponActivity.this)) {
					mLoading.setVisibility(View.VISIBLE);
					nodata.setVisibility(View.GONE);
					loadData();//加载数据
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

		mRecyclerView = findViewById(R.id.mRecyclerView);
		mTitleBar = findViewById(R.id.mTitleBar);

		// The submit button uses the layout id btn_p, which is the case onClick handles for
		// redeeming.
		btn_submit = findViewById(R.id.btn_p);
		btn_submit.setOnClickListener(this);

		rl_address = findViewById(R.id.rl_address);
		tv_address_name = findViewById(R.id.tv_address_name);
		tv_address_details = findViewById(R.id.tv_address_details);
		tv_address_phone = findViewById(R.id.tv_address_phone);

		tv_price = findViewById(R.id.tv_price);
		tv_freight = findViewById(R.id.tv_freight);
		tv_discount = findViewById(R.id.tv_discount);
		tv_total_money = findViewById(R.id.tv_total_money);
		rl_coupon = findViewById(R.id.rl_coupon);
		rl_coupon.setOnClickListener(this);
		tv_coupon = findViewById(R.id.tv_coupon);
		tv_address_default = findViewById(R.id.tv_address_default);
		ll_address = findViewById(R.id.ll_address);
		ll_address.setOnClickListener(this);
		ll_address_empty = findViewById(R.id.ll_address_empty);
		ll_address_content = findViewById(R.id.ll_address_content);
		tv_address_tips = findViewById(R.id.tv_address_tips);
		mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
			@Override
			public void onClickLeftCtv() {
				super.onClickLeftCtv();
				finish();
			}
		});
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		sectionAdapter = new SectionedRecyclerViewAdapter();
		getIntent();
		// Same connectivity branch as the retry link above, run once at start-up.
		if (NetworkUtils.isNetworkAvailable(this)) {
			mLoading.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			loadData();
			findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
			nodata.setVisibility(View.VISIBLE);
			iv_no_network.setVisibility(View.VISIBLE);
			iv_error.setVisibility(View.GONE);
			txtNotData.setText("网络君已失联，点击重试~");
		}
	}

	/**
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_p:
				// Redeeming always goes through the confirmation dialog in lijiduihuan rather than
				// ordering at once.
				lijiduihuan();
				break;
			case R.id.ll_address:
				// The picker gets the current address_id so it can mark the selection, and its
				// result comes back under request code 102.
				Intent addressIntent = new Intent(this, AddressActivity.class);
				addressIntent.putExtra("isEditing", true);//判断是否选择地址
				addressIntent.putExtra("address_id", address_id);
				startActivityForResult(addressIntent, 102);
				break;

			case R.id.rl_coupon:
				// The coupon screen gets the previous choice and returns its result with code 100
				// under request 99.
				Intent intent =new Intent(LibaoCouponActivity.this,CouponActivity.class);
				intent.putExtra("is_click",false);//判断是否选择优惠券
				intent.putExtra("is_coupon",is_coupon);
				intent.putExtra("coupon_id",coupon_id);
				intent.putExtra("sku", sku_str);
				intent.putExtra("type", coupon_type);
				startActivityForResult(intent,99);
				break;
		}
	}

	// 描述区域是否展开：0 收起，1 展开
	int open = 0;

	/**
	 * 数据加载
	 */
	private void loadData() {
		OkHttpUtils.post("Coupon/exchageCard").params("id", id).execute(new StringCallback() {
			@Override
			public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
				L.e("URL", s);
				if (!StringUtils.isEmpty(s)) {
					mLoading.setVisibility(View.GONE);
					data = Gsons.Builder().fromJson(s, LipingbaoModel.class);
					// Status 1 fills the screen. Any other status shows the server's message, and
					// the spinner is already hidden by then.
					if (data.getStatus() == 1) {
						L.e("URL","数据来了");
						// These card views are looked up inside the callback and used only here,
						// and the listener below captures several of them.
						TextView tv_money = findViewById(R.id.tv_money);
						TextView tv_title = findViewById(R.id.tv_title);
						TextView tv_subtitle = findViewById(R.id.tv_subtitle);
						final TextView tv_expiration_date = findViewById(R.id.tv_expiration_date);
						final TextView tv_action = findViewById(R.id.tv_action);
						final LinearLayout ll_xiangxi = findViewById(R.id.ll_xiangxi);
						final ImageView iv_open_close = findViewById(R.id.iv_open_close);
						final TextView tv_open_close = findViewById(R.id.tv_open_close);
						final View view_yinying = findViewById(R.id.view_yinying);
						final TextView tv_miaoshu = findViewById(R.id.tv_miaoshu);

						tv_money.setText(data.getData().getCoupon_card().getMoney());
						tv_title.setText(data.getData().getCoupon_card().getTitle());
						tv_subtitle.setText(data.getData().getCoupon_card().getSubtitle());
						// The description is rendered through Html.fromHtml, so markup in the
						// server text becomes formatting instead of literal tags.
						tv_miaoshu.setText(Html.fromHtml(data.getData().getCoupon_card().getDescription()));
						tv_expiration_date.setText(data.getData().getCoupon_card().getExpiration_date());

						// Each tap flips open between 0 and 1 and swaps the arrow icon, the
						// shading view and the description together, so they always change as one.
						ll_xiangxi.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (open == 0){
									open = 1;
									iv_open_close.setImageResource(R.drawable.open);
									view_yinying.setVisibility(View.VISIBLE);
									tv_miaoshu.setVisibility(View.VISIBLE);
								}else {
									open = 0;
									iv_open_close.setImageResource(R.drawable.coupon_close);
									view_yinying.setVisibility(View.GONE);
									tv_miaoshu.setVisibility(View.GONE);
								}
							}
						});

						// Address fields are filled before the emptiness check; if the address
						// turns out empty, the block holding these fields is hidden anyway.
						tv_address_name.setText(data.getData().getAddress().getConsignee());
						tv_address_phone.setText(data.getData().getAddress().getMobile());
						tv_address_details.setText(data.getData().getAddress().getRegion_name()+data.getData().getAddress().getAddress());
						// The gift goods list is shown under the header "礼包产品", with the header on
						// and the footer off.
						orderConfirmSection = new CouponLibaoSection(LibaoCouponActivity.this, data.getData().getGoodslist(), "礼包产品", "1", "");//添加头
						orderConfirmSection.setHasFooter(false);
						orderConfirmSection.setHasHeader(true);
						sectionAdapter.addSection(orderConfirmSection);

						address_id = data.getData().getAddress().getId();
						try {
							// isAllFieldNull decides between the "add an address" layout and the
							// filled one. A filled address with hasDefaultAddress 0 also gets a
							// tip to pick a default. An exception from the check is only printed,
							// and both layouts keep their earlier visibility.
							if (StringUtils.isAllFieldNull(data.getData().getAddress())) {
								ll_address_empty.setVisibility(View.VISIBLE);
								ll_address_content.setVisibility(View.GONE);
							} else {
								if (data.getData().getHasDefaultAddress() == 0) {
									tv_address_tips.setText("没有默认地址,选择一个吧~");
								}
								ll_address_empty.setVisibility(View.GONE);
								ll_address_content.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The adapter is attached only after the section has been added, so the
						// list first draws with the goods already in place.
						mRecyclerView.setAdapter(sectionAdapter);
					}else {

						Toasts.show(data.getMsg());
					}
				}
			}
		});
	}

	private void lijiduihuan() {
		// The dialog uses the erciqueren layout. Cancel only dismisses it, while confirm starts
		// the asynchronous order and dismisses at once without waiting for the reply.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setContentView(R.layout.erciqueren);
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				place_order();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void place_order() {
		// The order carries two values: the chosen address_id and the card id from the intent.
		HttpParams params =new HttpParams();
		params.put("address_id",address_id);
		params.put("coupon_card_id",id);
		OkHttpUtils.post("Coupon/exchageOrder").params(params).execute(new StringCallback() {
			@Override
			public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
				if (!StringUtils.isEmpty(s)){
					L.e("URL", s);
					OrderPlaceModel orderPlaceModel = new Gson().fromJson(s, OrderPlaceModel.class);
					// On success the activity finishes after starting the success screen, so going
					// back does not return to the card that was just redeemed. Any other status
					// shows the server message and keeps the page open.
					if (orderPlaceModel.getStatus() == 1){
						Intent intent = new Intent(LibaoCouponActivity.this, LipingbaoduihuanSuccessActivity.class);
						startActivity(intent);
						finish();
					}else {
						Toasts.show(orderPlaceModel.getMsg());
					}
				}
			}
		});
	}
	/**
	 * 优惠券回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code tells the callers apart: 101 comes from the address picker and 100 from
		// the coupon screen, and each is also checked against its request code.
		if (resultCode == 101) {//地址选择
			switch (requestCode) {
				//选择地址
				case 102:
					// The picker sends the word "empty" in the address extra when no address is
					// left, and the empty layout then shows its add-address tip.
					if (data.getStringExtra("address").equals("empty")) {
						//没有地址
						ll_address_empty.setVisibility(View.VISIBLE);
						tv_address_tips.setText("还没有地址,添加一个吧~");
						ll_address_content.setVisibility(View.GONE);
					} else {
						//有地址
						ll_address_empty.setVisibility(View.GONE);
						ll_address_content.setVisibility(View.VISIBLE);
						//设置地址信息
						address_id = data.getStringExtra("address_id");

						tv_address_name.setText(data.getStringExtra("name"));
						tv_address_phone.setText(data.getStringExtra("phone"));
						tv_address_details.setText(data.getStringExtra("address"));
						// The default label is shown only when the "default" extra is "1".
						tv_address_default.setVisibility(data.getStringExtra("default").equals("1") ? View.VISIBLE : View.GONE);

						Load_freight_Data(sku_str);
					}
					break;
			}
		} else if (resultCode == 100) {//优惠券被选中返回
			if (requestCode == 99) {
				// The price arrives as a string and is parsed with Double.valueOf, so it has to be
				// numeric text.
				price_coupon = data.getStringExtra("price");
				is_coupon = data.getBooleanExtra("is_coupon", false);
				coupon_id = data.getStringExtra("ID");
				coupon_type = data.getIntExtra("type", 0);
				// excess is the coupon amount minus the order total. For example, a coupon of 50 on a
				// total of 30 gives excess = 20. The discount is then capped at 30 and 0.0 is left to
				// pay. A coupon of 20 on a total of 30 gives excess = -10, a discount of 20 and 10 to
				// pay.
				double excess = Double.valueOf(price_coupon) - total_price;
				// There are three outcomes. A chosen coupon with a positive price updates the
				// discount and the total. A chosen coupon with a price of zero or less only labels
				// the row "已使用" and leaves the amounts as they were.
				if (is_coupon) {
					if (Double.valueOf(price_coupon) > 0) {
						tv_coupon.setText("已选择");
						tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
						if (excess > 0) {
							tv_discount.setText(getResources().getString(R.string.rmb_X, total_price));
							tv_total_money.setText(getResources().getString(R.string.rmb_X, 0.0));
						} else {
							tv_discount.setText(getResources().getString(R.string.rmb_X, Double.valueOf(price_coupon)));
							tv_total_money.setText(getResources().getString(R.string.rmb_X, total_price - Double.valueOf(price_coupon)));
						}
					} else {
						tv_coupon.setText("已使用");
						tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
					}
				} else {
					// No coupon chosen: the plain discount and the full total come back, the row
					// is labelled "未使用", and it can be tapped again.
					tv_discount.setText(getResources().getString(R.string.rmb_X, discount));
					tv_total_money.setText(getResources().getString(R.string.rmb_X, total_price));
					tv_coupon.setText("未使用");
					rl_coupon.setClickable(true);
					tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
				}
			}
		}
	}


	private void Load_freight_Data(String sku) {//加载运费


	}
}
