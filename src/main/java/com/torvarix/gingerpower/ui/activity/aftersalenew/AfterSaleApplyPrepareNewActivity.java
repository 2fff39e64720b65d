/*
 * Lets the user start an after-sale request for one order. It posts the order id and resub flag to
 * Refound/apply, lists the returned items in a sectioned RecyclerView, and shows, dims or hides
 * two option rows based on the server's refound_type and refound_enable. Tapping an enabled option
 * row opens AfterSaleApplyNewActivity with a String "type". A third row opens a dialog that
 * chooses an int "type" for AfterSaleApplyActivity. The activity is registered on EventBus from
 * onCreate until onDestroy, so StoreInfoEvent statuses 2054 and 2056 close it and post further
 * events.
 */
package com.torvarix.gingerpower.ui.activity.aftersalenew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.OrderAfterSection;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.AfterSaleSubmitModel;
import com.torvarix.gingerpower.model.AfterSaleSubmitModel2;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleApplyActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AfterSaleApplyPrepareNewActivity extends BaseActivity {

    private String order_id;
    private RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private List<UpdatePhoto> photos = new ArrayList<UpdatePhoto>();
    private int type;
    private List<AfterSaleSubmitModel.DataBean.DeliveryListBean> mList_delivery_bean;
    /**
     * Set only just before the event-driven finish() calls, so the custom transition in finish()
     * applies to those closes and not to the title bar back arrow or other plain finishes.
     */
    boolean isfinsh=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_prepare_new_submit);
        // Pairs with the unregister in onDestroy; while registered, Info receives every
        // StoreInfoEvent posted on the default bus.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it calls finish(). Status 2054 posts OrderDataEvent(1000)
     * and MainUIEvent(2057) before closing. Status 2056 re-posts StoreInfoEvent(2055) plus the
     * same MainUIEvent. That 2055 event is delivered back to this still-registered handler too,
     * but it matches neither branch and is ignored. A null event or any other status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void Info(StoreInfoEvent event) {
        if(event!=null){
            if(event.getStatus()==2054){
                EventBus.getDefault().post(new OrderDataEvent(1000));
                EventBus.getDefault().post(new MainUIEvent(2057));
                isfinsh=true;
                finish();
            }else  if(event.getStatus()==2056){
                isfinsh=true;
                EventBus.getDefault().post(new  StoreInfoEvent(2055));
                EventBus.getDefault().post(new MainUIEvent(2057));
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // The transition call must follow super.finish() to replace the default exit animation for
        // this close.
        super.finish();
        if(isfinsh){
            overridePendingTransition(R.anim.alpan_in,R.anim.alpan_in);
        }
    }

    /**
     * Wires the title bar, list, option rows and refresh control, then reads the intent extras
     * before the first load needs them.
     */
    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // Closes without setting isfinsh, so this exit keeps the default animation.
                AfterSaleApplyPrepareNewActivity.this.finish();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // order_id is used both by the load request and by every intent this screen starts. type
        // defaults to 1 and resub to 0 when absent. resub is sent to the server and forwarded
        // unchanged to AfterSaleApplyNewActivity.
        order_id = getIntent().getStringExtra("order_id");
        type = getIntent().getIntExtra("type", 1);
        resub=getIntent().getIntExtra("resub",0);
        // All three option rows and the refresh text are routed through onClick below.
        findViewById(R.id.rl_apply_sale01).setOnClickListener(this);
        findViewById(R.id.rl_apply_sale02).setOnClickListener(this);
        findViewById(R.id.rl_apply_sale03).setOnClickListener(this);
        nodata= findViewById(R.id.nodata);
        mLoading = findViewById(R.id.mloading);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        // When offline at start, no request is made: the loading view is hidden and the empty view
        // with its refresh control is shown instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            LoadData();
        }else{
            mLoading.setVisibility(View.GONE);
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_apply_sale01:
                Intent returnIntent = new Intent(AfterSaleApplyPrepareNewActivity.this, AfterSaleApplyNewActivity.class);
                returnIntent.putExtra("order_id", order_id);
                // type goes out as the String "1" here and "0" for the next row, not as an int, so
                // the receiving screen must read it with getStringExtra.
                returnIntent.putExtra("type", "1");
                returnIntent.putExtra("resub",resub);
                startActivity(returnIntent);
                break;
            case R.id.rl_apply_sale02:
                Intent refundIntent = new Intent(AfterSaleApplyPrepareNewActivity.this, AfterSaleApplyNewActivity.class);
                refundIntent.putExtra("order_id", order_id);
                refundIntent.putExtra("type", "0");
                refundIntent.putExtra("resub",resub);
                startActivity(refundIntent);
                break;
            case R.id.rl_apply_sale03:
                after_sale_dialog();
                break;
            case R.id.tv_refresh_data:
                // Retries only when the network is up. Offline, the tap does nothing and the empty
                // view stays visible.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    nodata.setVisibility(View.GONE);
                    mLoading.setVisibility(View.VISIBLE);
                    LoadData();
                }
                break;
        }

    }

    /**
     * Builds a two-choice dialog whose checkboxes behave like radio buttons. On OK it starts
     * AfterSaleApplyActivity with an int "type": 1 for cb_delivery or 2 for cb_deliveryed.
     */
    private void after_sale_dialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("选择售后类型");
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_after_sale_type, null);
        dialog.setContentView(contentView);
        CheckBox cb_delivery = contentView.findViewById(R.id.cb_delivery);
        CheckBox cb_deliveryed = contentView.findViewById(R.id.cb_deliveryed);
        // A CheckBox toggles itself before its click listener runs. A click that checks
        // cb_delivery clears cb_deliveryed. A click that unchecks an already-checked cb_delivery
        // finds cb_deliveryed clear and re-checks it. As a result, at most one box is checked, and
        // a checked box cannot be cleared by tapping it. The next listener mirrors this.
        cb_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_deliveryed.isChecked())
                    cb_deliveryed.setChecked(false);
                else
                    cb_delivery.setChecked(true);
            }
        });
        cb_deliveryed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_delivery.isChecked())
                    cb_delivery.setChecked(false);
                else
                    cb_deliveryed.setChecked(true);
            }
        });

        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AfterSaleApplyPrepareNewActivity.this, AfterSaleApplyActivity.class);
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
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Assigned in initView before the first load; it stays 0 unless the intent carries resub.
     */
    int resub=0;
    /**
     * Posts resub as a decimal string together with order_id. The loading view is hidden on every
     * response. An empty body leaves the list blank with no message, and a status other than 1
     * shows the server's msg instead.
     */
    private void LoadData() {
        HttpParams params = new HttpParams();
        params.put("resub", "" + resub);
        params.put("order_id", order_id);
        OkHttpUtils.post("Refound/apply").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                mLoading.setVisibility(View.GONE);
                L.e("URL", s);
                if (!StringUtils.isEmpty(s)) {
                    AfterSaleSubmitModel2 mOrderInfoModel = Gsons.Builder().fromJson(s, AfterSaleSubmitModel2.class);
                    if (mOrderInfoModel.getStatus() == 1) {
                        // Building a fresh adapter on each successful load means a refresh
                        // replaces the list rather than adding a second OrderAfterSection to the
                        // previous adapter.
                        sectionAdapter = new SectionedRecyclerViewAdapter();
                        sectionAdapter.addSection(new OrderAfterSection(AfterSaleApplyPrepareNewActivity.this, mOrderInfoModel.getData().getItems()));
                        mRecyclerView.setAdapter(sectionAdapter);
                        String refound_type=mOrderInfoModel.getData().getRefound_type();
                        // refound_type decides which option rows appear. "1" hides both rows, "2"
                        // shows only rl_apply_sale02, and "3" shows both and styles them by
                        // refound_enable. Any other value leaves row visibility as it was before
                        // this response.
                        if(refound_type.equals("1")){
                            findViewById(R.id.rl_apply_sale01).setVisibility(View.GONE);
                            findViewById(R.id.rl_apply_sale02).setVisibility(View.GONE);
                        }else   if(refound_type.equals("2")){
                            findViewById(R.id.rl_apply_sale01).setVisibility(View.GONE);
                            findViewById(R.id.rl_apply_sale02).setVisibility(View.VISIBLE);
                        }else   if(refound_type.equals("3")){
                            findViewById(R.id.rl_apply_sale01).setVisibility(View.VISIBLE);
                            findViewById(R.id.rl_apply_sale02).setVisibility(View.VISIBLE);
                        TextView tv_apply01_title=findViewById(R.id.tv_apply01_title);
                        TextView tv_apply011_title=findViewById(R.id.tv_apply011_title);
                        TextView tv_apply02_title=findViewById(R.id.tv_apply02_title);
                        TextView tv_apply022_title=findViewById(R.id.tv_apply022_title);
                        // refound_enable "1" gives full-color labels, the two action descriptions
                        // and clickable rows. Any other value switches all four labels to the
                        // transparency50 colors and shows the expired message on both rows. It
                        // also makes the rows unclickable, so taps never reach onClick.
                        if(mOrderInfoModel.getData().getRefound_enable().equals("1")){
                            //未超过申请期，可申请售后
                            tv_apply01_title .setTextColor(AfterSaleApplyPrepareNewActivity.this.getResources().getColor(R.color.new_text_color01));
                            tv_apply011_title.setTextColor(AfterSaleApplyPrepareNewActivity.this.getResources().getColor(R.color.new_text_color03));

                            tv_apply02_title .setTextColor(AfterSaleApplyPrepareNewActivity.this.getResources().getColor(R.color.new_text_color01));
                            tv_apply022_title.setTextColor(AfterSaleApplyPrepareNewActivity.this.getResources().getColor(R.color.new_text_color03));

                            tv_apply011_title.setText("已经收到货，需要退还已收到的货物");
                            tv_apply022_title.setText("未收到货，或与商家协商之后退款");

                            findViewById(R.id.rl_apply_sale01).setClickable(true);
                            findViewById(R.id.rl_apply_sale02).setClickable(true);
                        }else{
                            tv_apply01_title .setTextColor(AfterSaleApplyPrepareNewActivity.this.getResources().getColor(R.color.new_text_color01_transparency50));
                            tv_apply011_title.setTextColor(AfterSaleApplyPrepareNewActivity.this.getResources().getColor(R.color.new_text_color03_transparency50));

                            tv_apply02_title .setTextColor(AfterSaleApplyPrepareNewActivity.this.getResources().getColor(R.color.new_text_color01_transparency50));
                            tv_apply022_title.setTextColor(AfterSaleApplyPrepareNewActivity.this.getResources().getColor(R.color.new_text_color03_transparency50));

                            tv_apply011_title.setText("抱歉，订单已超过申请期");
                            tv_apply022_title.setText("抱歉，订单已超过申请期");
                            findViewById(R.id.rl_apply_sale01).setClickable(false);
                            findViewById(R.id.rl_apply_sale02).setClickable(false);
                        }
                        }
                    } else {
                        Toasts.show(mOrderInfoModel.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
