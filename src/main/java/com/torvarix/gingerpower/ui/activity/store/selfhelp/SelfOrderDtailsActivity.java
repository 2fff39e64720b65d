/*
 * Shows the detail screen for one self-service store order, identified by the "order_id" extra of
 * the launching intent. After a connectivity check, LoadData posts that id to SelfWare/orderDetail
 * and parses the reply into an OrderDetailsModel. The parsed model is kept in data and fills the
 * text fields, the status icon, the visible panels and buttons, and a sectioned list of the
 * order's items. Buttons open other screens with order_id or values from data, or post a
 * close-order request that broadcasts an OrderDataEvent and reloads on success. The order is also
 * reloaded on a retry tap, when the receipt countdown ends and on one specific activity result,
 * and MainUIEvent statuses 2002 and 2023 close the screen.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.ui.activity.PayActivity;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsInfoActivity;
import com.torvarix.gingerpower.ui.activity.mine.LogisticsListActivity;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.CountdownView;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the views, the fetched order and the two identifiers used by requests; data stays null
 * until the first successful load.
 */
public class SelfOrderDtailsActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private TextView tv_status, tv_logistics_content, tv_logistics_date, tv_address_name, tv_address_phone,
            tv_address, tv_order_number, tv_order_time, tv_pay_type, tv_logistics, tv_product_price, tv_freight, tv_price,
            tv_distributor, tv_record, tv_discount, tv_copy;
    private ImageView img_status, iv_no_network, iv_error;
    private LinearLayout ll_logistics, ll_distributor, ll_pay_type, ll_time,ll_pay_time;
    private LinearLayout ll_logistics_type;
    private RelativeLayout nodata, mLoading;
    /**
     * Read once from the intent's "order_id" extra and null if that extra is absent; it is the
     * only parameter LoadData sends and is forwarded to the delivery, record and logistics
     * screens.
     */
    private String order_id;
    /**
     * Copied from the order's notice_sn on each successful load; operation_order sends it only
     * when called with byOrderId false.
     */
    private String notice_sn;
    /**
     * Last successfully parsed response; it is replaced only when the status is not 0, so a
     * rejected reload keeps the previous order on screen.
     */
    private OrderDetailsModel data;
    private TextView tv_pay, tv_cancel, tv_contact, tv_send, tv_see_logistics,tv_pay_time;
    private TextView txtNotData, tv_freight_text, tv_price_text, tv_amount_text;
    /**
     * Counts down to automatic receipt confirmation for status-3 orders; its end listener triggers
     * a reload.
     */
    private CountdownView tv_time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_order_details);
        // Paired with the unregister call in onDestroy, so MainUi receives events only while this
        // activity exists.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry button repeats the connectivity check at the end of initView: with a network
        // it shows the loading overlay and reloads, otherwise it keeps the no-network placeholder
        // and its message visible.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(SelfOrderDtailsActivity.this)) {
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
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // mTitleBar is inherited from BaseActivity; its left action just finishes the screen.
        mTitleBar = findViewById(R.id.mTitleBar);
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
        // These views pass this as the listener, so their clicks arrive in onClick below, which
        // also calls the superclass handler first.
        tv_copy.setOnClickListener(this);
        ll_logistics = findViewById(R.id.ll_logistics);
        ll_logistics.setOnClickListener(this);
        ll_distributor = findViewById(R.id.ll_distributor);
        tv_distributor = findViewById(R.id.tv_distributor);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        tv_contact = findViewById(R.id.tv_contact);
        tv_contact.setOnClickListener(this);
        tv_record = findViewById(R.id.tv_record);
        tv_record.setOnClickListener(this);
        tv_send = findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        tv_freight_text = findViewById(R.id.tv_freight_text);
        tv_price_text = findViewById(R.id.tv_price_text);
        tv_amount_text = findViewById(R.id.tv_amount_text);
        ll_logistics_type = findViewById(R.id.ll_logistics_type);
        ll_pay_type = findViewById(R.id.ll_pay_type);
        tv_time = findViewById(R.id.tv_time);
        ll_time = findViewById(R.id.ll_time);
        ll_pay_time = findViewById(R.id.ll_pay_time);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_see_logistics = findViewById(R.id.tv_see_logistics);
        tv_see_logistics.setOnClickListener(this);
        findViewById(R.id.tv_kefu).setOnClickListener(this);

        // order_id must be read before the load at the end of this method, because LoadData sends
        // it.
        Intent intent = getIntent();
        if (intent != null) {
            order_id = intent.getStringExtra("order_id");
        }
        // When the receipt countdown reaches zero, the timer row is hidden and the order is
        // fetched again so the screen shows the server's current state.
        tv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                ll_time.setVisibility(View.GONE);
                LoadData();
            }
        });
        // The first load runs only with a network; otherwise nothing is requested until the user
        // taps retry, and the no-network placeholder stays visible.
        if (NetworkUtils.isNetworkAvailable(this)) {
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

    @Override
    public void onClick(View v) {
        // Every case except tv_kefu, tv_record, tv_see_logistics and tv_send reads the fetched
        // order. They do nothing until a LoadData response has set data.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_logistics:
                if (data == null) break;
                Intent intent = new Intent(this, LogisticsInfoActivity.class);
                intent.putExtra("delivery_notice_id", data.getData().getOrder().getDelivery_notice_id());
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                // Closing is keyed by order_id; operation_order reloads this screen when the
                // server reports success.
                operation_order("order/closeOrder", true);
                break;
            case R.id.tv_contact:
                if (data == null) break;
                // Opens a peer-to-peer chat with the account id taken from the order data.
                NimUIKitImpl.startP2PSession(this, data.getData().getAccid());
                break;
            case R.id.tv_copy:
                if (data == null) break;
                StringUtils.CopyToClipboard(this, data.getData().getOrder().getNotice_sn());
                Toasts.show("复制成功");
                break;
            case R.id.tv_kefu:
                // Opens the customer-service screen with a fixed title and consult source; it
                // needs no order data.
                Unicorn.openServiceActivity(this, "姜力客服", new ConsultSource( "",  "姜力客服", "custom information string"));
                break;
            case R.id.tv_pay:
                if (data == null) break;
                Intent intent3 = new Intent(this, PayActivity.class);
                intent3.putExtra("notice_id", data.getData().getOrder().getNotice_id());
                startActivity(intent3);
                break;
            case R.id.tv_record:
                // This button and the two below pass only order_id, so they work before any order
                // has loaded.
                Intent indetail = new Intent(this, OnlineDeliveryDetailActivity.class);
                indetail.putExtra("order_id", order_id);
                startActivity(indetail);
                break;
            case R.id.tv_see_logistics:
                Intent intent1 = new Intent(this, LogisticsListActivity.class);
                intent1.putExtra("order_id", order_id);
                startActivity(intent1);
                break;
            case R.id.tv_send:
                Intent in = new Intent(this, OnlineDeliveryActivity.class);
                in.putExtra("order_id", order_id);
                startActivity(in);
                break;
        }
    }

    /**
     * Posts order_id to SelfWare/orderDetail and fills the screen from the reply. The loading
     * overlay is hidden first, whatever the outcome. An empty body changes nothing else, and
     * status 0 only shows the server message. Each call is independent, so when several are in
     * flight the last reply to arrive sets data.
     */
    private void LoadData() {
        PostRequest request = OkHttpUtils.post("SelfWare/orderDetail").params("order_id", order_id);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    // The parsed status field alone decides success; every other field is read
                    // only after that check.
                    OrderDetailsModel model = Gsons.Builder().fromJson(s, OrderDetailsModel.class);
                    if (model.getStatus() == 0) {
                        ToastUtils.show(model.getMsg());
                        return;
                    }
                    data = model;
                    tv_status.setText(data.getData().getStatus_msg());
                    tv_address_name.setText(data.getData().getProfile().getConsignee());
                    tv_address_phone.setText(data.getData().getProfile().getMobile());
                    tv_address.setText(data.getData().getProfile().getRegion_name() + data.getData().getProfile().getAddress());
                    tv_order_number.setText(data.getData().getOrder().getNotice_sn());
                    tv_order_time.setText(data.getData().getOrder().getCtime());
                    tv_pay_type.setText(data.getData().getOrder().getPayway());
                    tv_logistics.setText(data.getData().getOrder().getDelivery());
                    // Amounts are formatted through the rmb_X string resource. The matching label
                    // text is the key of each key/value pair and comes from the server, so labels
                    // follow the reply.
                    tv_product_price.setText(getString(R.string.rmb_X, data.getData().getSettle().getMoney().getValue()));
                    tv_price_text.setText(data.getData().getSettle().getMoney().getKey());
                    tv_freight.setText(getString(R.string.rmb_X, data.getData().getSettle().getDelivery_money().getValue()));
                    tv_freight_text.setText(data.getData().getSettle().getDelivery_money().getKey());
                    tv_discount.setText(getString(R.string.rmb_X, data.getData().getOrder().getDiscount()));
                    tv_price.setText(getString(R.string.rmb_X, data.getData().getSettle().getAllmoney().getValue()));
                    tv_amount_text.setText(data.getData().getSettle().getAllmoney().getKey());
                    notice_sn = data.getData().getOrder().getNotice_sn();
                    // Each handled status sets the icon and which rows show. Statuses not listed,
                    // for example 1 or 6, change nothing here, so those views keep their layout
                    // defaults or whatever an earlier load set.
                    switch (data.getData().getOrder().getOrder_status()) {
                        // Status 2 hides both logistics rows and shows the pay time; the ship
                        // button appears only when show_delivery_button is "1".
                        case 2:
                            ll_logistics.setVisibility(View.GONE);
                            ll_logistics_type.setVisibility(View.GONE);
                            img_status.setBackgroundResource(R.drawable.ic_order_details_dfh);
                            tv_pay_time.setText(data.getData().getPayed_time());
                            ll_pay_time.setVisibility(View.VISIBLE);
                            ll_distributor.setVisibility(View.GONE);
                            if (data.getData().getShow_delivery_button().equals("1")) {
                                tv_send.setVisibility(View.VISIBLE);
                            } else {
                                tv_send.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            // The latest trace entry may be empty; in that case the logistics text
                            // keeps its earlier content.
                            if (!ObjectUtils.isEmpty(data.getData().getDelivery_trace_new())) {
                                tv_logistics_content.setText(data.getData().getDelivery_trace_new().getStatus());
                                tv_logistics_date.setText(data.getData().getDelivery_trace_new().getTime());
                            }
                            if (data.getData().getShow_confirm_receipt_time().equals("1")) {
                                ll_time.setVisibility(View.VISIBLE);
                                // confirm_receipt_time is in seconds and the countdown takes
                                // milliseconds, so 3600 becomes 3,600,000 ms, a one-hour
                                // countdown.
                                tv_time.start(data.getData().getConfirm_receipt_time() * 1000L);
                            }
                            ll_pay_time.setVisibility(View.VISIBLE);
                            tv_pay_time.setText(data.getData().getPayed_time());
                            img_status.setBackgroundResource(R.drawable.ic_order_details_yfh);
                            ll_distributor.setVisibility(View.VISIBLE);
                            tv_distributor.setText(data.getData().getOrder().getDistributor());
                            tv_record.setVisibility(View.VISIBLE);
                            break;
                        // Status 4 shows the same pay time, trace and distributor as status 3, but
                        // has no countdown and uses the completed icon.
                        case 4:
                            ll_pay_time.setVisibility(View.VISIBLE);
                            tv_pay_time.setText(data.getData().getPayed_time());
                            if (!ObjectUtils.isEmpty(data.getData().getDelivery_trace_new())) {
                                tv_logistics_content.setText(data.getData().getDelivery_trace_new().getStatus());
                                tv_logistics_date.setText(data.getData().getDelivery_trace_new().getTime());
                            }
                            ll_distributor.setVisibility(View.VISIBLE);
                            tv_distributor.setText(data.getData().getOrder().getDistributor());
                            img_status.setBackgroundResource(R.drawable.ic_order_details_complete);
                            tv_record.setVisibility(View.VISIBLE);
                            break;
                        // Statuses 5, 7 and 8 hide the logistics rows and differ in icon; 5 also
                        // hides the countdown row, while 7 and 8 hide the distributor row.
                        case 5:
                            ll_time.setVisibility(View.GONE);
                            ll_logistics_type.setVisibility(View.GONE);
                            ll_logistics.setVisibility(View.GONE);
                            img_status.setBackgroundResource(R.drawable.ic_order_examine_white);
                            break;
                        case 7:
                            ll_distributor.setVisibility(View.GONE);
                            ll_logistics_type.setVisibility(View.GONE);
                            ll_logistics.setVisibility(View.GONE);
                            img_status.setBackgroundResource(R.drawable.ic_order_unpaid);

                            break;
                        case 8:
                            ll_distributor.setVisibility(View.GONE);
                            ll_logistics_type.setVisibility(View.GONE);
                            ll_logistics.setVisibility(View.GONE);
                            img_status.setBackgroundResource(R.drawable.ic_order_payment);
                            break;
                    }
                    // The contact-buyer button follows its own "1"/other flag, independent of the
                    // order status.
                    if (data.getData().getShow_buyer_contact().equals("1")) {
                        tv_contact.setVisibility(View.VISIBLE);
                    } else {
                        tv_contact.setVisibility(View.GONE);
                    }
                    // Because this block runs after the status switch, it overrides it. Delivery
                    // type "1" shows the delivery-type row even for statuses 2, 5, 7 and 8 that
                    // hid it, and hides the logistics row and the see-logistics button. Type "0"
                    // shows see-logistics only for statuses 3 and 4. Any other combination leaves
                    // that button's visibility unchanged.
                    if (data.getData().getDeliveryType().equals("1")) {//自助发货
                        ll_logistics_type.setVisibility(View.VISIBLE);
                        ll_logistics.setVisibility(View.GONE);
                        tv_see_logistics.setVisibility(View.GONE);
                    } else if (data.getData().getDeliveryType().equals("0") &&
                            (data.getData().getOrder().getOrder_status() == 3 || data.getData().getOrder().getOrder_status() == 4)) {//第三方发货
                        tv_see_logistics.setVisibility(View.VISIBLE);
                    }

                    // A new adapter is built on the first load or when the order has a non-empty
                    // deliveryAgentId. Otherwise the existing adapter is kept, and the addSection
                    // call below adds to the sections it already holds.
                    if (sectionAdapter == null || !data.getData().getOrder().getDeliveryAgentId().equals("")) {
                        sectionAdapter = new SectionedRecyclerViewAdapter();
                    }

                    // The section receives the item list, the total item count, the goods price,
                    // the buyer memo and the brand name.
                    sectionAdapter.addSection(new OrderDetailsSection(SelfOrderDtailsActivity.this, data.getData().getItems(), data.getData().getTotalGoodsNum(),
                            data.getData().getOrder().getGoods_price(), data.getData().getProfile().getMemo(),data.getData().getBrand().getBrand_name()));
                    mRecyclerView.setAdapter(sectionAdapter);
                }
            }
        });
    }

    /**
     * Posts to the given endpoint with one identifying field: order_id when byOrderId is true,
     * notice_sn otherwise. An empty response body is ignored.
     */
    private void operation_order(String url, boolean byOrderId) {
        HttpParams params = new HttpParams();
        if (byOrderId) {
            params.put("order_id", order_id);
        } else {
            params.put("notice_sn", notice_sn);
        }
        PostRequest request = OkHttpUtils.post(url).params(params);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                    // Status 1 means success. An OrderDataEvent with code 1000 is posted so other
                    // EventBus subscribers can react, then this screen reloads. Any other status
                    // only shows the server message.
                    if (resultModel.getStatus() == 1) {
                        EventBus.getDefault().post(new OrderDataEvent(1000));
                        LoadData();
                        Toasts.show(resultModel.getMsg());
                    } else {
                        Toasts.show(resultModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Builds a confirmation dialog with the self-shipping terms and shows it; the positive button
     * is given a listener whose body is empty.
     */
    private void send_dialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("确认提交");
        dialog.setMessage("选择自助发货,请务必保证自有现货,并在48小时之内完成发货,填写快递物流信息必须真实有效.否则将影响您收入结算");
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it EventBus would keep a reference to
        // this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (event != null) {
            if (event.getStatus() == 2002) {
                finish();
            }
            if (event.getStatus() == 2023) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 99 together with result code 100 triggers a reload; any other result
        // is left to the superclass.
        if(requestCode==99 && resultCode==100){
            LoadData();
        }
    }
}
