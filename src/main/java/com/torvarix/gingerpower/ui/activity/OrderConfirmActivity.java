/*
 * Drives an order confirmation screen: it posts the chosen goods to order/confirm and fills the
 * address, price and goods-list views from the reply. The user can change the address or coupon
 * before the order is posted to order/inorder. LoadData builds the whole screen once. Address and
 * coupon results from the picker screens come back through onActivityResult and call
 * Load_freight_Data, which only reprices. Fields carry the state shared by these requests:
 * address_id, the coupon choice, the cached discount and total, and data, which holds the most
 * recently parsed reply.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.OrderConfirmSection;
import com.torvarix.gingerpower.adapter.OrderPlaceModel;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.OrderConfirmModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.mine.AddressActivity;
import com.torvarix.gingerpower.ui.activity.mine.OrderCouponActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderConfirmActivity extends BaseActivity {
private Titlebar mTitleBar;

private RecyclerView mRecyclerView;

private Button btn_submit;

private SectionedRecyclerViewAdapter sectionAdapter;

private RelativeLayout rl_address;

private RelativeLayout rl_coupon;

private TextView tv_address_name;

private TextView tv_address_details;

private TextView tv_address_phone;

private TextView tv_price;

private TextView tv_freight;

private TextView tv_discount;

private TextView tv_total_money;

private TextView tv_address_default;

private TextView tv_coupon;

private LinearLayout ll_address;

private LinearLayout ll_address_empty;

private LinearLayout ll_address_content;

private LinearLayout ll_ginger_contract;

private TextView tv_ginger_contract;

/**
 * Coupon id and type come back from the coupon picker (request 99); place_order and
 * Load_freight_Data turn the type into request parameters.
 */
private String coupon_id;

private String coupon_type;

private TextView tv_address_tips;

/**
 * The static instance is set before initView, so getInstance works as soon as the screen exists;
 * the EventBus registration is undone in onDestroy.
 */
protected void onCreate(@Nullable Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_order_confirm);
instance = this;
EventBus.getDefault().register(this);
initView();
}

private OrderConfirmModel data;

/**
 * Discount and final price from the last successful LoadData reply; the coupon result shows them
 * again when the user drops a coupon.
 */
private double discount;

private double total_price;

/**
 * Goods for the order request: place_order passes this map to HttpParams, while the confirm
 * requests send the string form sku_str.
 */
private Map<String, String> sku;

private String sku_str;

/**
 * Null on the first LoadData, so the request carries no address; afterwards it is taken from each
 * LoadData reply or from the address picker result.
 */
private String address_id;

/**
 * Section of the last goods group LoadData built; place_order reads the order memo from it, so a
 * successful load must come before submitting.
 */
private OrderConfirmSection orderConfirmSection;

/**
 * Returns the screen that is currently alive, or null once it is destroyed; refresh reloads it
 * with the current address and goods.
 */
public static OrderConfirmActivity getInstance() {
return instance;
}

public void refresh() {
LoadData(sku_str);
}

static OrderConfirmActivity instance;

protected void onDestroy() {
super.onDestroy();
EventBus.getDefault().unregister(this);
// Compares with this so that destroying an older screen does not clear the reference set by a
// newer one.
if (instance == this) instance = null;
}

@Subscribe(threadMode = ThreadMode.MAIN)
public void Info(StoreInfoEvent event) {
if(event == null)
return; 
event.getStatus();
}

protected void onStart() {
super.onStart();
}

private void initView() {
mLoading = findViewById(R.id.mloading);
nodata = findViewById(R.id.nodata);
iv_no_network = findViewById(R.id.iv_no_network);
iv_error = findViewById(R.id.iv_error);
txtNotData = findViewById(R.id.txtNotData);
// Repeats the network check of initView: with a connection it shows loading and reloads, otherwise
// it keeps the no-network message and the retry control visible.
findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
public void onClick(View view) {
if(NetworkUtils.isNetworkAvailable(OrderConfirmActivity.this)) {
mLoading.setVisibility(View.VISIBLE);
nodata.setVisibility(View.GONE);
LoadData(sku_str);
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
ll_ginger_contract = findViewById(R.id.ll_ginger_contract);
ll_ginger_contract.setOnClickListener(this);
tv_ginger_contract = findViewById(R.id.tv_ginger_contract);
mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
public void onClickLeftCtv() {
super.onClickLeftCtv();
finish();
}
});
mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
sectionAdapter = new SectionedRecyclerViewAdapter();
// Extras: skus_m is the goods map and skus its string form, coupon_card_id is a card id passed by
// the caller, dialog_value is sent as warehouseOrderType, and openvip is forwarded to every
// request.
Intent intent = this.getIntent();
if(intent != null) {
sku = (Map<String, String>)intent.getSerializableExtra("skus_m");
sku_str = this.getIntent().getStringExtra("skus");
coupon_card_id = this.getIntent().getStringExtra("coupon_card_id");
dialog_value = this.getIntent().getStringExtra("dialog_value");
openvip = this.getIntent().getStringExtra("openvip");
}
if(NetworkUtils.isNetworkAvailable(this)) {
mLoading.setVisibility(View.VISIBLE);
nodata.setVisibility(View.GONE);
LoadData(sku_str);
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
 * Defaults to an empty string and is sent as warehouseOrderType in every request.
 */
private String dialog_value = "";

private String openvip;

/**
 * When non-empty, it is added to every request and locks the coupon row as used.
 */
private String coupon_card_id = "";

private String price_coupon;

private boolean is_coupon;

/**
 * Request codes 99 and 102 tie the coupon and address pickers to onActivityResult.
 */
public void onClick(View view) {
super.onClick(view);
switch (view.getId()) {
case R.id.ll_ginger_contract:
if(data == null || data.getData() == null)
return; 
Intent contractIntent = new Intent(this, WebViewActivity.class);
contractIntent.putExtra("URL", data.getData().getGinger_contract_url());
contractIntent.putExtra("title", data.getData().getContract_name());
startActivity(contractIntent);
return;
case R.id.rl_coupon:
Intent couponIntent = new Intent(this, OrderCouponActivity.class);
couponIntent.putExtra("is_click", false);
couponIntent.putExtra("is_coupon", this.is_coupon);
couponIntent.putExtra("coupon_id", this.coupon_id);
couponIntent.putExtra("sku", this.sku_str);
couponIntent.putExtra("type", this.coupon_type);
couponIntent.putExtra("dialog_value", this.dialog_value);
couponIntent.putExtra("openvip", this.openvip);
startActivityForResult(couponIntent, 99);
return;
case R.id.ll_address:
Intent addressIntent = new Intent(this, AddressActivity.class);
addressIntent.putExtra("isEditing", true);
addressIntent.putExtra("address_id", this.address_id);
startActivityForResult(addressIntent, 102);
return;
case R.id.btn_p:
if(data == null || data.getData() == null)
return; 
try {
// Orders that need real-name verification go to isShiMing instead of being placed; an exception
// during this check is logged and the order goes ahead.
if(data.getData().getRealname_authentication() != null && data.getData().getRealname_authentication().getNeed() == 1) {
isShiMing(this, data.getData().getRealname_authentication());
return;
}
} catch (Exception e)
{
e.printStackTrace();
}
place_order();
// After place_order the case falls through to here and returns.
default:
return;
}
}

/**
 * Posts the first confirm request; coupon_card_id is sent only when non-empty, while address_id
 * and openvip are sent as they are, even when null.
 */
private void LoadData(String s){
L.e("URL", s+"    "+address_id);
HttpParams httpParams= new HttpParams();
httpParams.put("skus",s);
httpParams.put("address_id",address_id);
if (coupon_card_id!=null && !coupon_card_id.equals("")){
httpParams.put("coupon_card_id",coupon_card_id);
}
httpParams.put("warehouseOrderType",dialog_value);
httpParams.put("openvip",openvip);
OkHttpUtils.post("order/confirm")
.params(httpParams)
.execute(new StringCallback() {
@Override
public void onResponse(boolean isFromCatch, String body, Request request, @Nullable Response response) {
L.e("URL",body);
// An empty body is ignored, and the loading view stays visible.
if (!StringUtils.isEmpty(body)){
mLoading.setVisibility(View.GONE);
// data is replaced before the status check, so a reply with status 0 also makes a later
// place_order stop.
data= Gsons.Builder().fromJson(body,OrderConfirmModel.class);
if (data.getStatus()==1){
tv_address_name.setText(data.getData().getAddress().getConsignee());
if (!StringUtils.isEmpty(data.getData().getAddress().getMobile())){
// Keeps the first three characters and everything from index 7 on; for an 11-digit number such as
// 13812345678 the view shows 138****5678.
String tel =data.getData().getAddress().getMobile();
String tel_1=tel.substring(0,3);
String tel_2=tel.substring(7,tel.length());
tv_address_phone.setText(tel_1+"****"+tel_2);
}

tv_address_details.setText(data.getData().getAddress().getRegion_name()+
data.getData().getAddress().getAddress());

//商品的价格
tv_price.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getTotalPrice()));
tv_discount.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getDiscount()));
tv_freight.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getPostfee()));
// When part of the freight is covered, the fee text is rewritten with the covered amount added in
// brackets.
if (data.getData().getPaybill().getPostfee_discount()>0){
tv_freight.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getPostfee())
+"(已抵扣"+getResources().getString(R.string.rmb_X,data.getData().getPaybill().getPostfee_discount())+")"
);
}
tv_total_money.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getFinalprice()));
// Cached for onActivityResult, which shows these numbers again when a coupon is removed.
total_price=data.getData().getPaybill().getFinalprice();
discount=data.getData().getPaybill().getDiscount();
// A new adapter is built on every load and attached at the end; each goods group gets one section,
// and every section receives the order's total count and total price.
sectionAdapter=new SectionedRecyclerViewAdapter();
sectionAdapter.removeAllSections();
for (int i=0;i<data.getData().getGoodslist().size();i++){
orderConfirmSection=new OrderConfirmSection(OrderConfirmActivity.this,
data.getData().getGoodslist().get(i).getList(),
data.getData().getGoodslist().get(i).getBrandName(),
String.valueOf(data.getData().getTotalNum()),
String.valueOf(data.getData().getPaybill().getTotalPrice()));
sectionAdapter.addSection(orderConfirmSection);
}
if (data.getData().isAllow_taster()){
tv_coupon.setText("未使用");
rl_coupon.setClickable(true);
}else{
tv_coupon.setText("不可使用");
rl_coupon.setClickable(false);
}
// A card id passed in overrides the allow_taster label and keeps the coupon row disabled.
if (coupon_card_id!=null && !coupon_card_id.equals("")){
tv_coupon.setText("已使用");
rl_coupon.setClickable(false);
}

// The contract row appears only when the flag is the string "1", and its label wraps the contract
// name in book-title brackets.
if(data.getData().getShow_order_confirm_contract().equals("1")){
ll_ginger_contract.setVisibility(View.VISIBLE);
tv_ginger_contract.setText("《"+data.getData().getContract_name()+"》");
}else{
ll_ginger_contract.setVisibility(View.GONE);
}

// address_id is taken from the reply before the empty check, so later requests reuse the address
// the server returned.
address_id=data.getData().getAddress().getId();
try {
// isAllFieldNull chooses between the empty-address prompt and the filled address block; an
// exception here is logged and leaves both views as they were.
if (StringUtils.isAllFieldNull(data.getData().getAddress())){
//如果地址为null的话
ll_address_empty.setVisibility(View.VISIBLE);
ll_address_content.setVisibility(View.GONE);
}else{
if (data.getData().getHasDefaultAddress()==0){
tv_address_tips.setText("没有默认地址,选择一个吧~");
}

ll_address_empty.setVisibility(View.GONE);
ll_address_content.setVisibility(View.VISIBLE);
}
} catch (Exception e) {
e.printStackTrace();
}

mRecyclerView.setAdapter(sectionAdapter);
}else {
Toasts.show(data.getMsg());
}
}
}
});
}


/**
 * Stops with a toast when there is no confirm data, when the last reply had status 0, or when no
 * address is chosen.
 */
private void place_order(){
if (ObjectUtils.isEmpty(data) || data.getStatus()==0){
Toasts.show("下单数据有误");
return;
}

if (StringUtils.isEmpty(address_id)){
Toasts.show("请选择收货地址");
return;
}
HttpParams httpParams = new HttpParams();
httpParams.put(sku);
httpParams.put("address_id",address_id);
// The memo comes from orderConfirmSection, the last section LoadData created.
httpParams.put("memo",orderConfirmSection.getMsg());
httpParams.put("warehouseOrderType",dialog_value);
L.e("url",coupon_type+"      "+coupon_card_id+"  "+dialog_value+"  "+coupon_id);
// Coupon parameters depend on coupon_type: taster sets usetaster to 1, level5_coupon_card sets
// usetaster to 0 plus card_id, and any type containing redbeg sends the coupon id as
// coupon_card_id. coupon_type must be non-null whenever is_coupon is true.
if (is_coupon){
if (coupon_type.equals("taster")){
httpParams.put("usetaster",1);

}else if (coupon_type.equals("level5_coupon_card")){
httpParams.put("usetaster",0);
httpParams.put("card_id",coupon_id);

}else if (coupon_type.contains("redbeg")){
httpParams.put("coupon_card_id",coupon_id);
}
}
// The card id passed in is added after the picker's choice.
if (coupon_card_id!=null && !coupon_card_id.equals("")){
httpParams.put("coupon_card_id",coupon_card_id);
}

httpParams.put("openvip",openvip);
OkHttpUtils.post("order/inorder")
.params(httpParams)
.execute(new StringCallback() {
@Override
public void onResponse(boolean isFromCatch, String body, Request request, @Nullable Response response) {
if (!StringUtils.isEmpty(body)){
L.e("url","      "+body);
OrderPlaceModel orderPlaceModel=new Gson().fromJson(body,OrderPlaceModel.class);
if (orderPlaceModel.getStatus()==1){
// A passed-in card id together with needpay "0" opens the success screen; any other successful
// reply opens PayActivity with the notice id and the final price from data.
if (coupon_card_id!=null && !coupon_card_id.equals("") && orderPlaceModel.getNeedpay().equals("0")){
Intent intent=new Intent(OrderConfirmActivity.this, LipingbaoduihuanSuccessActivity.class);
intent.putExtra("type",1);
startActivity(intent);
// Code 2031 is posted after the next screen starts and before finish, in both branches.
EventBus.getDefault().post(new StoreInfoEvent(2031));
finish();
}else{
Intent intent=new Intent(OrderConfirmActivity.this,PayActivity.class);
intent.putExtra("notice_id",orderPlaceModel.getNotice_id());
intent.putExtra("pay_type",1);
intent.putExtra("price",data.getData().getPaybill().getFinalprice());
intent.putExtra("is_gift,",false);
startActivity(intent);
EventBus.getDefault().post(new StoreInfoEvent(2031));
finish();
}

}else {
Toasts.show(orderPlaceModel.getMsg());
}
}
}
});
}

/**
 * Switches on resultCode first and then checks requestCode: 101 must come from the address picker
 * (102) and 100 from the coupon picker (99). Other pairs are ignored, and both handled branches
 * expect resultIntent to be non-null.
 */
protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultIntent) {
super.onActivityResult(requestCode, resultCode, resultIntent);
switch (resultCode){
case 101:
if (requestCode==102){
if (resultIntent.getStringExtra("address").equals("empty")){
//数据为空的状况
ll_address_empty.setVisibility(View.VISIBLE);
tv_address_tips.setText("还没有地址,添加一个吧~");
ll_address_content.setVisibility(View.GONE);
}else{
// A chosen address updates address_id and the visible fields. It then reprices with is_address
// true, which also clears any coupon picked before.
ll_address_empty.setVisibility(View.GONE);
ll_address_content.setVisibility(View.VISIBLE);
address_id=resultIntent.getStringExtra("address_id");
tv_address_name.setText(resultIntent.getStringExtra("name"));
String tel = resultIntent.getStringExtra("phone");
String tel_1=tel.substring(0,3);
String tel_2=tel.substring(7,tel.length());
tv_address_phone.setText(tel_1+"****"+tel_2);
tv_address_details.setText(resultIntent.getStringExtra("address"));
tv_address_default.setVisibility(resultIntent.getStringExtra("default").equals("1") ?View.VISIBLE:View.GONE);
Load_freight_Data(sku_str,true);
}
}
break;
case 100:
if (requestCode==99){
price_coupon=resultIntent.getStringExtra("price");
is_coupon = resultIntent.getBooleanExtra("is_coupon",false);
coupon_id=resultIntent.getStringExtra("ID");
coupon_type=resultIntent.getStringExtra("type");

double total=Double.valueOf(price_coupon).doubleValue();

// With a coupon, a positive price reprices with the coupon parameters, while zero or less only
// marks the row as used and leaves the totals shown unchanged. Double.valueOf above throws when
// price is missing or not numeric.
if (is_coupon){
if (Double.valueOf(price_coupon)>0){
//使用了优惠券
Load_freight_Data(sku_str,false);
}else{
tv_coupon.setText("已使用");
tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
}
}else{
// Shows the discount and total cached by LoadData until the reprice below answers.
// Load_freight_Data never updates these fields.
tv_discount.setText(getResources().getString(R.string.rmb_X,discount));
tv_total_money.setText(getResources().getString(R.string.rmb_X,total_price));
tv_coupon.setText("未使用");
rl_coupon.setClickable(true);
tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
Load_freight_Data(sku_str,true);
}
}
break;
}
}

/**
 * Re-sends the confirm request after an address or coupon change. It updates only the price views
 * and the coupon row; the address views, goods list and cached discount and total stay as LoadData
 * left them. Coupon parameters are added only for a coupon change (is_coupon true, is_address
 * false) and use the key use_taster.
 */
private void Load_freight_Data(String s,boolean is_address){
HttpParams httpParams=new HttpParams();
httpParams.put("skus",s);
httpParams.put("address_id",address_id);
if (coupon_card_id!=null && !coupon_card_id.equals("")){
httpParams.put("coupon_card_id",coupon_card_id);
}
httpParams.put("warehouseOrderType",dialog_value);
httpParams.put("openvip",openvip);
if (is_coupon && !is_address){
if (coupon_type.equals("taster")){
httpParams.put("use_taster",1);

}else if (coupon_type.equals("level5_coupon_card")){
httpParams.put("use_taster",0);
httpParams.put("card_id",coupon_id);

}else if (coupon_type.contains("redbeg")){
httpParams.put("coupon_card_id",coupon_id);

}
}
OkHttpUtils.post("order/confirm")
.params(httpParams)
.execute(new StringCallback() {
@Override
public void onResponse(boolean isFromCatch, String body, Request request, @Nullable Response response) {
if (!StringUtils.isEmpty(body)){
// Each reply overwrites data, so a later place_order uses this reply's final price and status.
data= Gsons.Builder().fromJson(body,OrderConfirmModel.class);
if (data.getStatus()==1){
//商品的价格
tv_price.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getTotalPrice()));
tv_discount.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getDiscount()));
tv_freight.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getPostfee()));
if (data.getData().getPaybill().getPostfee_discount()>0){
tv_freight.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getPostfee())
+"(已抵扣"+getResources().getString(R.string.rmb_X,data.getData().getPaybill().getPostfee_discount())+")"
);
}
tv_total_money.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getFinalprice()));
// After an address change the coupon choice is cleared, because this reprice was sent without
// coupon parameters.
if (is_address){
is_coupon=false;
tv_coupon.setText("未使用");
rl_coupon.setClickable(true);
tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
coupon_id="";
}else{
tv_coupon.setText("已使用");
}
}else{
Toasts.show(data.getMsg());
}
// Runs whatever the status is, so a passed-in card id keeps the row locked as used.
if (coupon_card_id!=null && !coupon_card_id.equals("")){
tv_coupon.setText("已使用");
rl_coupon.setClickable(false);
}
}
}
});
}

}
