/*
 * Confirms a cloud-warehouse order before it is placed, either into the warehouse (type 1) or out
 * of it (any other type), and sends the user on to payment. onCreate reads the order from the
 * Intent and calls LoadData, which posts to the matching confirm endpoint and fills the price
 * summary, the goods list and, for type 2, the address. The address and coupon pickers report back
 * through onActivityResult, which calls Load_freight_Data to fetch the prices again. Submitting
 * calls place_order, which reads the fields those loads left behind (data, address_id, postfee,
 * coupon state).
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.torvarix.gingerpower.ui.activity.PayActivity;
import com.torvarix.gingerpower.ui.activity.PayResultActivity;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.ui.activity.mine.AddressActivity;
import com.torvarix.gingerpower.ui.activity.mine.OrderCouponActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WareOrderConfirmActivity extends BaseActivity{
    /**
     * Set to the newest instance in onCreate so other screens can reach it through getInstance and
     * call refresh.
     */
    static  WareOrderConfirmActivity instance;
    private Button btn_submit;
    private RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private OrderConfirmSection orderConfirmSection;
    private TextView tv_price,tv_freight,tv_discount,tv_total_money,tv_address_name,tv_address_phone,tv_address_details;
    private OrderConfirmModel data;
    /**
     * address_id starts null and is set by LoadData (type 2) or the address picker; coupon_id,
     * coupon_type and price_coupon come only from the coupon picker; dialog_value is sent as
     * warehouseOrderType on every request.
     */
    private String address_id,price_coupon,coupon_id,coupon_type,dialog_value;
    /**
     * Can be replaced by null from the Intent, so every use checks both null and empty before
     * sending it.
     */
    private String coupon_card_id = "";
    private Titlebar mTitleBar;
    /**
     * Read from the Intent with a default of 1; the value 3 sends submission through a
     * confirmation dialog and lets postfee decide between the pay screen and the result screen.
     */
    private int pay_type;
    /**
     * Freight from the latest successful load; with pay_type 3 the order goes to PayActivity only
     * when this is above zero.
     */
    private double postfee;
    private TextView tv_coupon;
    private RelativeLayout rl_coupon;
    private TextView tv_address_default;
    private LinearLayout ll_address,ll_address_empty,ll_address_content,ll_coupon;
    private TextView tv_address_tips,tv_pay_text;

    /**
     * When 1, the coupon row is labelled as unavailable and made unclickable.
     */
    private int  isUsedCoupon;

    private ImageView img_address_line;
    /**
     * 1 uses the inorder endpoints and hides the address block; otherwise the outOrder endpoints
     * are used and the coupon block is hidden. Address data is read from the response only when
     * this is 2.
     */
    private int type;
    private LinearLayout ll_ginger_contract;
    private TextView tv_ginger_contract;
    /**
     * The value "wodekaquan" makes the next screen get the extra from=999 in place of 888.
     */
    String From="";
    private RelativeLayout rl_address;
    /**
     * Final price and discount from the first load (LoadData only); Load_freight_Data does not
     * change them, so clearing a coupon can show these figures again.
     */
    private double total_price,discount;
    /**
     * True while a coupon chosen in the picker is applied; it decides whether the coupon fields
     * are sent in place_order and Load_freight_Data.
     */
    private boolean is_coupon;
    /**
     * The skus text is posted to the confirm endpoints, while the sku map from the Intent is what
     * place_order adds to the order request.
     */
    private String sku_str;
    private Map<String ,String> sku;

    private boolean is_show_msg;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_order_confirm);
        instance=this;
        // Paired with the unregister in onDestroy so the bus does not keep a finished activity.
        EventBus.getDefault().register(this);
        initView();
    }
    /**
     * Returns null when no instance is alive, so callers must check before calling refresh.
     */
    public static WareOrderConfirmActivity getInstance() {
        return instance;
    }
    /**
     * Reloads the whole screen, list included, using the same endpoint choice as onCreate.
     */
    public void refresh() {
        if(type==1){
            LoadData(sku_str, "Warehouse/inorderConfirm");
        }else {
            LoadData(sku_str, "Warehouse/outOrderConfirm");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static only if it still points here, so a newer instance that was created
        // before this one was destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            event.getStatus();
        }
    }
    /**
     * Binds views, reads the Intent, sets the layout for the order type and starts the first load.
     * The Intent must be read before LoadData, because the request uses sku_str, dialog_value and
     * coupon_card_id.
     */
    private void initView(){
        rl_coupon=findViewById(R.id.rl_coupon);
        rl_coupon.setOnClickListener(this);
        mLoading=findViewById(R.id.mloading);
        nodata=findViewById(R.id.nodata);
        iv_no_network=findViewById(R.id.iv_no_network);
        iv_error=findViewById(R.id.iv_error);
        txtNotData=findViewById(R.id.txtNotData);
        // Retry button shown on the no-network screen; it does the same check and load as the end
        // of initView.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(WareOrderConfirmActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    if (type == 1) {
                        LoadData(sku_str, "Warehouse/inorderConfirm");
                    } else {
                        LoadData(sku_str, "Warehouse/outOrderConfirm");
                    }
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
        mRecyclerView=findViewById(R.id.mRecyclerView);
        mTitleBar = findViewById(R.id.mTitleBar);
        btn_submit=findViewById(R.id.btn_p);
        btn_submit.setOnClickListener(this);
        rl_address=findViewById(R.id.rl_address);
        tv_address_name=findViewById(R.id.tv_address_name);
        tv_address_details=findViewById(R.id.tv_address_details) ;
        tv_address_phone=findViewById(R.id.tv_address_phone);
        tv_price=findViewById(R.id.tv_price);
        tv_freight=findViewById(R.id.tv_freight);
        tv_discount=findViewById(R.id.tv_discount);
        tv_total_money=findViewById(R.id.tv_total_money);
        tv_coupon=findViewById(R.id.tv_coupon);
        tv_address_default=findViewById(R.id.tv_address_default);
        ll_address=findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        ll_address_empty=findViewById(R.id.ll_address_empty);
        ll_address_content=findViewById(R.id.ll_address_content);
        tv_address_tips=findViewById(R.id.tv_address_tips);
        img_address_line=findViewById(R.id.img_address_line);
        ll_coupon=findViewById(R.id.ll_coupon);
        tv_pay_text=findViewById(R.id.tv_pay_text) ;
        ll_ginger_contract=findViewById(R.id.ll_ginger_contract);
        tv_ginger_contract=findViewById(R.id.tv_ginger_contract);
        ll_ginger_contract.setOnClickListener(this);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){
                                  @Override
                                  public void onClickLeftCtv() {
                                      super.onClickLeftCtv();
                                      finish();
                                  }
                              }
        );
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent=getIntent();
        if(intent!=null){
            // Unchecked cast; the caller must pass a Map of strings as skus_m, or place_order has
            // no sku entries to send.
            sku= (Map<String, String>) intent.getSerializableExtra("skus_m");
            sku_str=intent.getStringExtra("skus");
            type=intent.getIntExtra("type",0);
            isUsedCoupon=intent.getIntExtra("isUsedCoupon",0);
            dialog_value=intent.getStringExtra("dialog_value");
            pay_type=intent.getIntExtra("pay_type",1);
            From= intent.getStringExtra("from");
            coupon_card_id=intent.getStringExtra("coupon_card_id");
            // For inbound orders no address is needed, so the address row, its block and the
            // divider are hidden.
            if(type==1){
                rl_address.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                img_address_line.setVisibility(View.GONE);
                ll_coupon.setVisibility(View.VISIBLE);
            }else {
                ll_coupon.setVisibility(View.GONE);
                // For outbound orders the payable label says freight, since the amount paid there
                // is the shipping fee.
                tv_pay_text.setText("应付运费:");
            }
        }
        // Runs after the Intent is read, so a coupon already used upstream locks the row before
        // any load finishes.
        if(isUsedCoupon==1){

            tv_coupon.setText("不可用");
            rl_coupon.setClickable(false);
        }
        // Shows the loading view and loads only when a network is available; otherwise it shows
        // the no-network view with the retry button.
        if (NetworkUtils.isNetworkAvailable(WareOrderConfirmActivity.this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            if(type==1){
                LoadData(sku_str, "Warehouse/inorderConfirm");
            }else {
                LoadData(sku_str, "Warehouse/outOrderConfirm");
            }
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_ginger_contract:
                // Does nothing until a load has filled data, because the contract URL and title
                // come from the response.
                if(data==null||data.getData()==null){
                    break;
                }
                Intent intent=new Intent(WareOrderConfirmActivity.this, WebViewActivity.class);
                intent.putExtra("URL",data.getData().getGinger_contract_url());
                intent.putExtra("title",data.getData().getContract_name());
                startActivity(intent);
                break;
            case R.id.btn_p:
                if(data==null||data.getData()==null){
                    return;
                }
                // Any exception while reading the real-name block is printed and ignored, so
                // submission goes on as if no check were needed.
                try{
                    if(data.getData().getRealname_authentication()!=null){
                        // A need value of 1 opens the real-name flow and stops submission, so no
                        // order is placed until that is done.
                        if(data.getData().getRealname_authentication().getNeed()==1){
                            isShiMing(WareOrderConfirmActivity.this,data.getData().getRealname_authentication());
                            return;
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // A failed confirm response (status 0) blocks submission, even though data itself
                // is not null.
                if(data.getStatus()==0){

                    Toasts.show("下单数据有误");
                    return;
                }
                // pay_type 3 asks for confirmation first, and the dialog always places an outbound
                // order whatever type is set.
                if(pay_type==3){
                    show_msgDialog(postfee,"");
                }else {
                    if(type==1){
                        place_order("Warehouse/inorder");
                    }else {
                        place_order("Warehouse/orderOut");
                    }
                }
                break;
            case R.id.rl_coupon:
                // Sends the current coupon choice to the picker so it can show it; the result
                // comes back in onActivityResult with request code 99.
                Intent intent2=new Intent(WareOrderConfirmActivity.this, OrderCouponActivity.class);
                intent2.putExtra("is_click",false);
                intent2.putExtra("is_coupon",is_coupon);
                intent2.putExtra("coupon_id",coupon_id);
                intent2.putExtra("sku",sku_str);
                intent2.putExtra("type",coupon_type);
                intent2.putExtra("dialog_value",dialog_value);
                startActivityForResult(intent2,99);
                break;
            case R.id.ll_address:
                // Passes the current address_id so the picker can mark it; the result comes back
                // with request code 102.
                Intent intent3=new Intent(WareOrderConfirmActivity.this,AddressActivity.class);
                intent3.putExtra("isEditing",true);
                intent3.putExtra("address_id",address_id);
                startActivityForResult(intent3,102);
                break;
        }
    }


    /**
     * Posts the confirm request and on status 1 fills the price summary, saves postfee and the
     * baseline totals, rebuilds the goods list and, for type 2, the address. An empty response
     * body is ignored, so the loading view stays visible.
     */
    private void LoadData(String skus,String url){
        HttpParams params = new HttpParams();
        params.put("skus",skus);
        params.put("address_id",address_id);
        params.put("warehouseOrderType",dialog_value);
        // Sends a coupon card brought in through the Intent; a null or empty value leaves the key
        // out.
        if(!(coupon_card_id==null)){
          if(!coupon_card_id.equals("")){
              params.put("coupon_card_id",coupon_card_id);
          }
        }
        OkHttpUtils.post(url).params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, final String s, Request request, @Nullable Response response) {
                L.e("url",s);
                if(!StringUtils.isEmpty(s)){
                    mLoading.setVisibility(View.GONE);
                    // Replaces the shared data field, which place_order and the contract link read
                    // later.
                    data=Gsons.Builder().fromJson(s,OrderConfirmModel.class);
                    if(data.getStatus()==1){
                        // A card brought in through the Intent is shown as used and the row is
                        // locked, so the user cannot switch coupons on top of it.
                        if(!(coupon_card_id==null)){
                           if(!coupon_card_id.equals("")){
                               tv_coupon.setText("已使用");
                               rl_coupon.setClickable(false);
                           }
                        }
                        tv_price.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getTotalPrice()));
                        tv_discount.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getDiscount()));
                        tv_freight.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getPostfee()));
                        // Freight saved for the pay_type 3 check in place_order.
                        postfee=data.getData().getPaybill().getPostfee();
                        tv_total_money.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getFinalprice()));
                        // Baseline figures; for example a final price of 90.00 and discount of
                        // 10.00 are restored as is when the coupon is cleared later.
                        total_price=data.getData().getPaybill().getFinalprice();
                        discount=data.getData().getPaybill().getDiscount();
                        // A new adapter on each successful load means a reload replaces the list
                        // and does not add to it.
                        sectionAdapter=new SectionedRecyclerViewAdapter();
                        sectionAdapter.removeAllSections();
                      // One section per goods group; each gets the order-wide item count and total
                      // price, not per-group figures.
                      for(int i=0;i<data.getData().getGoodslist().size();i++){
                          orderConfirmSection=new OrderConfirmSection(WareOrderConfirmActivity.this,data.getData().getGoodslist().get(i).getList(),data.getData().getGoodslist().
                                  get(i).getBrandName(),String.valueOf(data.getData().getTotalNum()),String.valueOf(data.getData().getPaybill().getTotalPrice()),type);
                          sectionAdapter.addSection(orderConfirmSection);
                      }
                     if(type==2){
                         tv_address_name.setText(data.getData().getAddress().getConsignee());
                         tv_address_phone.setText(data.getData().getAddress().getMobile());
                         tv_address_details.setText(data.getData().getAddress().getRegion_name()+data.getData().getAddress().getAddress());
                         // Saves the server's address so an outbound order can be placed without
                         // opening the picker.
                         address_id=data.getData().getAddress().getId();
                         try {
                             // An address object whose fields are all null counts as no address
                             // and shows the empty prompt.
                             if(StringUtils.isAllFieldNull(data.getData().getAddress())){
                                 ll_address_empty.setVisibility(View.VISIBLE);
                                 ll_address_content.setVisibility(View.GONE);
                             }else {
                                 // An address exists but none is marked default, so the prompt
                                 // asks the user to choose one.
                                 if(data.getData().getHasDefaultAddress()==0){

                                     tv_address_tips.setText("没有默认地址,选择一个吧~");
                                 }
                                 ll_address_empty.setVisibility(View.GONE);
                                 ll_address_content.setVisibility(View.VISIBLE);
                             }
                         } catch (Exception e) {
                             e.printStackTrace();
                         }

                     }
                      // Attached only after every section is added, so the list appears in full.
                      mRecyclerView.setAdapter(sectionAdapter);

                    }else {
                        Toasts.show(data.getMsg());
                    }
                }
            }
        });
    }
    /**
     * Builds and posts the order, then goes to PayResultActivity when nothing is owed or to
     * PayActivity otherwise, and finishes this screen once the order is accepted. It relies on
     * data from a successful load and, for outbound orders, on orderConfirmSection.
     */
    private void place_order(String url){
        if(data.getStatus()==0){
            Toasts.show("下单数据有误");

            return;
        }
        if(ObjectUtils.isEmpty(data)){
            Toasts.show("下单数据有误");
            return;
        }

        HttpParams params = new HttpParams();
        // Outbound orders need a delivery address and take the buyer's memo from
        // orderConfirmSection, which holds the last section built by LoadData.
        if(type==2){
            if(StringUtils.isEmpty(address_id)){
                Toasts.show("请选择收货地址");
                return;
            }
            params.put("memo",orderConfirmSection.getMsg());
        }
        // Maps the picked coupon to request fields: taster sets usetaster=1, level5_coupon_card
        // sets usetaster=0 plus card_id, and any type containing redbeg sends its ID as
        // coupon_card_id. coupon_type must be set whenever is_coupon is true.
        if(is_coupon){
            if(coupon_type.equals("taster")){
                params.put("usetaster",1);
            }else if(coupon_type.equals("level5_coupon_card")) {
                params.put("usetaster",0);
                params.put("card_id",coupon_id);
            }else if(coupon_type.contains("redbeg")) {
                params.put("coupon_card_id",coupon_id);
            }
        }
        params.put("warehouseOrderType",dialog_value);
        // Adds every entry of the sku map from the Intent as its own request parameter.
        params.put(sku);
        params.put("address_id",address_id);
        if(!(coupon_card_id==null)){

            if(!coupon_card_id.equals("")){
                params.put("coupon_card_id",coupon_card_id);
            }
        }
        OkHttpUtils.post(url).params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, final String s, Request request, @Nullable Response response) {
                L.e("URL",s);
                if(!StringUtils.isEmpty(s)){
                    L.e("URL",s);
                    OrderPlaceModel bean=new Gson().fromJson(s,OrderPlaceModel.class);
                    if(bean.getStatus()==1){
                        // A needpay of "0" means nothing is owed, so the user goes straight to the
                        // result screen with 0.00 and the method returns before the payment
                        // routing.
                        if(!(bean.getNeedpay()==null)) {
                            if (bean.getNeedpay().equals("0")) {
                                Intent intent = new Intent(WareOrderConfirmActivity.this, PayResultActivity.class);
                                intent.putExtra("price","0.00");
                                intent.putExtra("pay_type",pay_type);
                                if(!(From==null)){
                                    if(From.equals("wodekaquan")){
                                        intent.putExtra("from",999);
                                    }
                                }
                                startActivity(intent);
                                finish();
                                return;
                            }
                        }
                        // For pay_type 3 the freight decides the route: a positive postfee goes to
                        // payment, while zero or less shows the result screen as a finished
                        // outbound order.
                        if(pay_type==3){
                            if(postfee>0){
                                Intent intent=new Intent(WareOrderConfirmActivity.this,PayActivity.class);
                                intent.putExtra("notice_id",bean.getNotice_id());
                                // The amount comes from data, which Load_freight_Data may have
                                // replaced after a coupon or address change.
                                intent.putExtra("price",data.getData().getPaybill().getFinalprice());
                                intent.putExtra("pay_type",pay_type);
                                intent.putExtra("from",888);
                                if(!(From==null)){
                                    if(From.equals("wodekaquan")){
                                        intent.putExtra("from",999);
                                    }
                                }
                                intent.putExtra("is_gift,",false);
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(WareOrderConfirmActivity.this, PayResultActivity.class);
                                intent.putExtra("price","0.00");
                                intent.putExtra("is_vip",false);
                                intent.putExtra("title", "出库成功");
                                intent.putExtra("pay_type", pay_type);
                                startActivity(intent);
                            }
                        }else {
                              Intent intent=new Intent(WareOrderConfirmActivity.this,PayActivity.class);
                              intent.putExtra("notice_id",bean.getNotice_id());
                              intent.putExtra("price",data.getData().getPaybill().getFinalprice());
                              intent.putExtra("pay_type",pay_type);
                              intent.putExtra("from",888);
                            if(!(From==null)){
                                if(From.equals("wodekaquan")){
                                    intent.putExtra("from",999);
                                }
                            }
                              intent.putExtra("is_gift,",false);
                              startActivity(intent);
                        }
                        // Runs after either payment route, so a confirmed order always closes this
                        // screen.
                        finish();
                    }else {
                        Toasts.show(bean.getMsg());
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the address picker's result code and 100 the coupon picker's; the request codes
        // 102 and 99 match the two startActivityForResult calls in onClick.
        if (resultCode==101) {
            if (requestCode==102) {
                // The picker sends the text "empty" in the address extra when no address is left,
                // which shows the empty prompt and keeps the old address_id.
                if(data.getStringExtra("address").equals("empty")){
                    ll_address_empty.setVisibility(View.VISIBLE);
                    tv_address_tips.setText("还没有地址,添加一个吧~");
                    ll_address_content.setVisibility(View.GONE);
                }else {
                    ll_address_empty.setVisibility(View.GONE);
                    ll_address_content.setVisibility(View.VISIBLE);
                    address_id=data.getStringExtra("address_id");
                    tv_address_name.setText(data.getStringExtra("name"));
                    tv_address_phone.setText(data.getStringExtra("phone"));
                    tv_address_details.setText(data.getStringExtra("address"));
                    // Shows the default tag only when the picker sends default "1".
                    tv_address_default.setVisibility(data.getStringExtra("default").equals("1")?View.VISIBLE:View.GONE);
                    if(type==1){
                        // Prices are fetched again for the new address, and passing true also
                        // drops any coupon applied before.
                        Load_freight_Data(sku_str, "Warehouse/inorderConfirm",true);
                    }else {
                        Load_freight_Data(sku_str, "Warehouse/outOrderConfirm",true);
                    }
                }
            }
        }else if(resultCode==100){

            if (requestCode==99) {
                // The picker must send price as a numeric string, since it is parsed with
                // Double.valueOf and a non-number would throw.
                price_coupon=data.getStringExtra("price");
                is_coupon=data.getBooleanExtra("is_coupon",false);
                coupon_id=data.getStringExtra("ID");
                coupon_type=data.getStringExtra("type");
                double coupon_price=Double.valueOf(price_coupon);
                double temp_price=total_price;
                if(is_coupon){
                    // Only a coupon worth more than zero triggers a new price request with the
                    // coupon fields; a zero-value pick just shows the used label.
                    if(Double.valueOf(price_coupon)>0) {
                        tv_coupon.setText("已选择");
                        tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
                        if(type==1){
                            Load_freight_Data(sku_str, "Warehouse/inorderConfirm",false);
                        }else {
                            Load_freight_Data(sku_str, "Warehouse/outOrderConfirm",false);
                        }
                    }
                    else {
                        tv_coupon.setText("已使用");
                        tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
                    }
                }else {
                    // Clearing the coupon restores the baseline totals locally, then fetches the
                    // prices again without the coupon.
                    tv_discount.setText(getResources().getString(R.string.rmb_X,discount));
                    tv_total_money.setText(getResources().getString(R.string.rmb_X,total_price));
                    tv_coupon.setText("未使用");
                    rl_coupon.setClickable(true);
                    tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
                    if(type==1){
                        Load_freight_Data(sku_str, "Warehouse/inorderConfirm",true);
                    }else {
                        Load_freight_Data(sku_str, "Warehouse/outOrderConfirm",true);
                    }
                }

            }
        }

    }

    private void show_msgDialog(double postfee, String   msg) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("是否云仓到家?");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                place_order("Warehouse/orderOut");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Asks the confirm endpoint for prices again and updates only the price summary and coupon
     * label, not the goods list or the address. Passing true means the address changed, so the
     * coupon fields are left out and the coupon state is reset when the response arrives.
     */
    private void Load_freight_Data(String skus, String url, final boolean is_modify_address){
        HttpParams params = new HttpParams();
        params.put("skus",skus);
        params.put("address_id",address_id);
        params.put("warehouseOrderType",dialog_value);

        if(!(coupon_card_id==null)){
           if(!coupon_card_id.equals("")) {
               params.put("coupon_card_id",coupon_card_id);
           }
        }
        // Same coupon mapping as place_order, but the taster flag is sent under the key
        // use_taster. A new address drops the coupon, so it is not sent then.
        if(is_coupon&&!is_modify_address){
            if(coupon_type.equals("taster")){
                params.put("use_taster",1);
            }else if(coupon_type.equals("level5_coupon_card")) {
                params.put("use_taster",0);
                params.put("card_id",coupon_id);
            }else if (coupon_type.contains("redbeg")){
                params.put("coupon_card_id",coupon_id);
            }
        }
        OkHttpUtils.post(url).params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, final String s, Request request, @Nullable Response response) {
                if(!StringUtils.isEmpty(s)){
                    // Overwrites data, so a later submission uses these prices; total_price and
                    // discount are left at their first-load values.
                    data=Gsons.Builder().fromJson(s,OrderConfirmModel.class);

                    if(data.getStatus()==1){
                        tv_price.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getTotalPrice()));
                        tv_discount.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getDiscount()));
                        tv_freight.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getPostfee()));
                        postfee=data.getData().getPaybill().getPostfee();
                        tv_total_money.setText(getResources().getString(R.string.rmb_X,data.getData().getPaybill().getFinalprice()));
                        // After an address change the coupon is cleared (is_coupon false,
                        // coupon_id empty) so the next submission sends no coupon fields.
                        if(is_modify_address==true){
                            is_coupon=false;
                            tv_coupon.setText("未使用");
                            rl_coupon.setClickable(true);
                            tv_coupon.setTextColor(getResources().getColor(R.color.text_color));
                            coupon_id="";
                        }else {
                            // Reached after a coupon is applied or cleared (is_modify_address
                            // false); this sets the label to used even after a clear.
                            tv_coupon.setText("已使用");
                        }

                    }else {
                        Toasts.show(data.getMsg());
                    }
                }
            }
        });
    }
}
