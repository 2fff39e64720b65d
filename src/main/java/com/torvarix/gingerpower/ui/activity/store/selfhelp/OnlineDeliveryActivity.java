/*
 * Lets a store ship one order. LoadData posts the order_id to "SelfWare/detailedList", and
 * FillData shows the consignee, the items, the memo and the list of courier companies. The user
 * then picks express delivery (Type 0) or same-city delivery (Type 1). For express delivery they
 * fill in rows of courier and tracking number, using a picker or a barcode scan. On submit, a
 * confirm dialog leads to requestData, which posts to "SelfWare/deliverySet". The shared list
 * expressNumbers is changed by the picker, the scan result and the add button, and is read by
 * submit validation and requestData. The courier picker works only after a successful load has
 * filled deliveryExpresses.
 */
package com.torvarix.gingerpower.ui.activity.store.selfhelp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.DeliveryItemAdapter;
import com.torvarix.gingerpower.adapter.ExpressNumberAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.DeliveryExpress;
import com.torvarix.gingerpower.model.ExpressNumber;
import com.torvarix.gingerpower.model.OnlineDeliveryModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultService;
import com.torvarix.gingerpower.ui.activity.store.train.ScanCaptureActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门店在线发货 页面
 */

public class OnlineDeliveryActivity extends BaseActivity {
    private RelativeLayout mLoading;//Loading动画
    private RelativeLayout nodata;//空白页
    private ImageView iv_no_network;//网络异常
    private TextView txtNotData;//msg
    private ImageView iv_error;//加载出错
    /**
     * Parsed order details; stays null until LoadData gets a non-empty response. The clipboard
     * listener set up in FillData reads it at click time.
     */
    private OnlineDeliveryModel data;

    private CheckBox mCheckBox_01;
    private CheckBox mCheckBox_02;

    private Titlebar mTitleBar;
    private RecyclerView mRecyclerView_delivery;//快递单号列表控件
    private TextView tv_tongcheng_info;
    private ImageView iv_add_delivery;//添加快递单号
    private EditText et_beizhu;//备注
    private String order_id;//订单id
    private String beizhu;//备注信息
    private ExpressNumberAdapter expressNumberAdapter;//快递单号适配器
    /**
     * One entry per courier row. The same list is handed to expressNumberAdapter, so every change
     * here must be followed by notifyDataSetChanged for the rows to redraw.
     */
    private List<ExpressNumber> expressNumbers = new ArrayList<>();
    /**
     * Written by both the radio group and the checkbox clicks, and read at submit time to choose
     * validation and request parameters.
     */
    private int Type = 0;//0 快递  1  本地
    private TextView tv_express_info;//选择渠道说明

    /**
     * Stays null until FillData runs; the row refresh listener checks this to block the picker
     * before data arrives.
     */
    private List<DeliveryExpress> deliveryExpresses;//快递公司数组
    /**
     * Courier names in the same order as deliveryExpresses, so a picker index selects the matching
     * entry in both lists.
     */
    private List<String> strings;//快递公司对应的名称
    private OptionsPickerView pvOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. The Info method below supplies the @Subscribe
        // handler that EventBus needs before it accepts registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_online_delivery);
        // The first order id comes from the launching intent and is used by LoadData; FillData
        // later replaces it with the id the server returns.
        order_id = this.getIntent().getStringExtra("order_id");
        initView();
        //需要预先设置一个存在
        ExpressNumber expressNumber = new ExpressNumber();
        // A first, empty row is seeded so the list is never empty on entry; it is marked "0",
        // while rows added by the add button are marked "1".
        expressNumber.setType("0");
        expressNumber.setNumber("");
        expressNumber.setCompany("");
        expressNumbers.add(expressNumber);
        mRecyclerView_delivery.setLayoutManager(new LinearLayoutManager(this));
        expressNumberAdapter = new ExpressNumberAdapter(R.layout.express_number_item, expressNumbers, this);
        mRecyclerView_delivery.setAdapter(expressNumberAdapter);
        mRecyclerView_delivery.setNestedScrollingEnabled(false);
        // The adapter reports an action for a row: Type 1 opens the courier picker for that row,
        // anything else opens the scanner. The row position travels in the intent so
        // onActivityResult can write the scanned number back to the same row. This parameter named
        // Type hides the field of the same name inside this method.
        expressNumberAdapter.setRefreshDataListener(new ExpressNumberAdapter.RefreshDataListener() {
            @Override
            public void refresh(int Type, int position) {
                //Type  0 扫描二维码   1  选择快递公司
                if (Type == 1) {
                    // With no courier list loaded yet, the picker has nothing to show, so the user
                    // is only told to check the network.
                    if (deliveryExpresses == null) {
                        Toast.makeText(OnlineDeliveryActivity.this, "请检查网络，未请求到数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectOption(strings, position);
                } else {
                    Intent intent = new Intent(OnlineDeliveryActivity.this, ScanCaptureActivity.class);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Retry repeats the same network check and loading steps as the first load below.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(OnlineDeliveryActivity.this)) {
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
        // First load: show the loading view and fetch when a network is available, otherwise show
        // the no-network page with the retry button.
        if (NetworkUtils.isNetworkAvailable(OnlineDeliveryActivity.this)) {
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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //初始化控件
    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        // The title bar's left button closes the screen.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        mCheckBox_01 = findViewById(R.id.mCheckBox_01);
        mCheckBox_02 = findViewById(R.id.mCheckBox_02);
        // Both checkboxes and the add and submit buttons send their clicks to this activity's
        // onClick.
        mCheckBox_01.setOnClickListener(this);
        mCheckBox_02.setOnClickListener(this);
        mRecyclerView_delivery = findViewById(R.id.mRecyclerView_delivery);
        tv_tongcheng_info = findViewById(R.id.tv_tongcheng_info);
        iv_add_delivery = findViewById(R.id.iv_add_delivery);
        iv_add_delivery.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        et_beizhu = findViewById(R.id.et_beizhu);
        tv_express_info = findViewById(R.id.tv_express_info);

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        // Radio selection switches mode the same way as the checkbox branches in onClick: express
        // mode shows the courier rows and the add button, same-city mode shows its info text
        // instead.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.mRadioButton01:
                        Type = 0;
                        mRecyclerView_delivery.setVisibility(View.VISIBLE);
                        tv_tongcheng_info.setVisibility(View.GONE);
                        iv_add_delivery.setVisibility(View.VISIBLE);
                        tv_express_info.setText("选择快递配送，请务必保证自有现货，并48小时之内完成发货，填写快递物流信息必须真实有效。否则将影响您收入结算");
                        break;
                    case R.id.mRadioButton02:
                        Type = 1;
                        mRecyclerView_delivery.setVisibility(View.GONE);
                        tv_tongcheng_info.setVisibility(View.VISIBLE);
                        iv_add_delivery.setVisibility(View.GONE);
                        tv_express_info.setText("选择同城配送，请务必保证自有现货，并48小时之内完成发货，订单产品送达信息必须真实有效，否则将影响您收入结算");
                        break;
                    default:
                        break;
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // On a rapid repeat click a CheckBox has already toggled itself before onClick runs, so
        // flipping it back cancels that tap and leaves the selection unchanged.
        if (StringUtils.isFastClick()) {
            if (v instanceof CheckBox) {
                ((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
            }
            return;
        }
        switch (v.getId()) {
            case R.id.mCheckBox_01:
                Type = 0;
                mCheckBox_01.setChecked(true);
                mCheckBox_02.setChecked(false);
                mRecyclerView_delivery.setVisibility(View.VISIBLE);
                tv_tongcheng_info.setVisibility(View.GONE);
                iv_add_delivery.setVisibility(View.VISIBLE);
                tv_express_info.setText("选择快递配送，请务必保证自有现货，并48小时之内完成发货，填写快递物流信息必须真实有效。否则将影响您收入结算");
                break;
            case R.id.mCheckBox_02:
                Type = 1;
                mCheckBox_01.setChecked(false);
                mCheckBox_02.setChecked(true);
                mRecyclerView_delivery.setVisibility(View.GONE);
                tv_tongcheng_info.setVisibility(View.VISIBLE);
                iv_add_delivery.setVisibility(View.GONE);
                tv_express_info.setText("选择同城配送，请务必保证自有现货，并48小时之内完成发货，订单产品送达信息必须真实有效，否则将影响您收入结算");
                break;
            // Adds another blank courier row; the adapter shares this list, so a refresh is enough
            // to show it.
            case R.id.iv_add_delivery:
                ExpressNumber expressNumber = new ExpressNumber();
                expressNumber.setType("1");
                expressNumber.setNumber("");
                expressNumber.setCompany("");
                expressNumbers.add(expressNumber);
                expressNumberAdapter.notifyDataSetChanged();
                break;
            // In express mode, at least one row must have both a number and a company. For
            // example, rows ("123","") and ("456","X") pass, because the second row is complete.
            // Same-city mode skips this check.
            case R.id.btn_submit:
                if (Type == 0) {
                    //判断是否有输入
                    boolean isinputed = false;
                    for (int i = 0; i < expressNumbers.size(); i++) {
                        if (!expressNumbers.get(i).getNumber().equals("")) {
                            if (!expressNumbers.get(i).getCompany().equals("")) {
                                isinputed = true;
                            }
                        }
                    }
                    if (!isinputed) {
                        ToastUtils.show("请选择快递公司和输入对应的快递单号");
                        return;
                    }
                }
                // The memo is read now, before the dialog, and requestData later sends this stored
                // value.
                beizhu = et_beizhu.getText().toString();
                sumbmitDialog();
                break;
        }
    }

    private void requestData() {
        // Only complete rows are sent, each as delivery[i] = companyId_number, where i is the row
        // index in the list. Indices can therefore skip: if row 0 is incomplete and row 1 is
        // complete, only delivery[1] is sent.
        if (Type == 0) {
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < expressNumbers.size(); i++) {
                if (!expressNumbers.get(i).getNumber().equals("")) {
                    if (!expressNumbers.get(i).getCompany().equals("")) {
                        params.put("delivery[" + i + "]", expressNumbers.get(i).getCompanyId() + "_" + expressNumbers.get(i).getNumber());
                    }
                }
            }
            OkHttpUtils.post("SelfWare/deliverySet")
                    .params("order_id", order_id)
                    .params("deliveryType", "" + Type)
                    .params("memo", beizhu)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                            // An empty response is ignored. Status 1 opens the success screen and
                            // closes this one; any other status only shows the server message.
                            if (!StringUtils.isEmpty(t)) {
                                L.e("URL", t);
                                TResultService tResultService = new Gson().fromJson(t, TResultService.class);
                                if (tResultService.getStatus() == 1) {//成功
                                    ToastUtils.show(tResultService.getMsg());
                                    startActivity(new Intent(OnlineDeliveryActivity.this, ZizhuFahuoSuccessActivity2.class));
                                    finish();
                                } else {
                                    ToastUtils.show(tResultService.getMsg());
                                }
                            }
                        }
                    });
        } else {
            // Same-city delivery sends only the order id, the type and the memo, with no courier
            // rows.
            OkHttpUtils.post("SelfWare/deliverySet")
                    .params("order_id", order_id)
                    .params("deliveryType", "" + Type)
                    .params("memo", beizhu)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                            if (!StringUtils.isEmpty(t)) {
                                L.e("URL", t);
                                TResultService tResultService = new Gson().fromJson(t, TResultService.class);
                                if (tResultService.getStatus() == 1) {//成功
                                    ToastUtils.show(tResultService.getMsg());
                                    startActivity(new Intent(OnlineDeliveryActivity.this, ZizhuFahuoSuccessActivity2.class));
                                    finish();
                                } else {
                                    ToastUtils.show(tResultService.getMsg());
                                }
                            }
                        }
                    });
        }
    }

    private void FillData() {
        if (data == null) {
            return;
        }
        // The order id is replaced with the server's value, and requestData sends this one.
        order_id = data.getData().getProfile().getOrder_id();
        TextView tv_address_name = findViewById(R.id.tv_address_name);
        TextView tv_address_phone = findViewById(R.id.tv_address_phone);
        TextView tv_address_details = findViewById(R.id.tv_address_details);
        tv_address_name.setText(data.getData().getProfile().getConsignee());
        tv_address_phone.setText(data.getData().getProfile().getMobile());
        // Region and address are joined with no separator.
        tv_address_details.setText(data.getData().getProfile().getRegion_name() + data.getData().getProfile().getAddress());

        //复制到剪贴板
        findViewById(R.id.tv_address_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) OnlineDeliveryActivity.this.getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText("text", data.getData().getProfile().getConsignee() + data.getData().getProfile().getMobile()
                        + data.getData().getProfile().getRegion_name() + data.getData().getProfile().getAddress()));
                ToastUtils.show("已复制文字到剪贴板");
            }
        });


        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Lists the order items from the response array.
        DeliveryItemAdapter mAdapter = new DeliveryItemAdapter(R.layout.delivery_item, Arrays.asList(data.getData().getItems()), this);
        mRecyclerView.setAdapter(mAdapter);

        TextView tv_beizhu = findViewById(R.id.tv_beizhu);
        // An empty memo shows the placeholder "未备注" instead of a blank field.
        if (!data.getData().getProfile().getMemo().equals("")) {
            tv_beizhu.setText(data.getData().getProfile().getMemo());
        } else {
            tv_beizhu.setText("未备注");
        }

        // Builds the name list in the same order as deliveryExpresses, so picker index 2 maps to
        // deliveryExpresses.get(2).
        deliveryExpresses = Arrays.asList(data.getData().getDelivery());
        strings = new ArrayList<>();
        for (int i = 0; i < deliveryExpresses.size(); i++) {
            strings.add(deliveryExpresses.get(i).getName());
        }
    }


    /**
     * A new picker is built on each call. On confirm, the chosen index options1 selects the
     * courier in deliveryExpresses, and its name and id are written to the row at position.
     */
    private void selectOption(List<String> stringList, final int position) {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String company_name = deliveryExpresses.get(options1).getName();
                String company_id = deliveryExpresses.get(options1).getId();
                expressNumbers.get(position).setCompany(company_name);
                expressNumbers.get(position).setCompanyId(company_id);
                expressNumberAdapter.notifyDataSetChanged();
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0, 1)
                .setBgColor(getResources().getColor(R.color.white_bg))
                .setTitleBgColor(getResources().getColor(R.color.white_bg))
                .setTitleColor(getResources().getColor(R.color.CancelColor))
                .setCancelColor(getResources().getColor(R.color.CancelColor))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.CancelColor))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build();

        // Only the names are shown; ids are looked up by index when the user confirms.
        pvOptions.setPicker(stringList);
        pvOptions.show();
    }

    private void LoadData() {
        OkHttpUtils.post("SelfWare/detailedList")
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        // The loading view is hidden whatever the result. An empty response leaves
                        // data null, so the page stays unfilled and the courier picker stays
                        // blocked.
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(t)) {
                            data = Gsons.Builder().fromJson(t, OnlineDeliveryModel.class);
                            L.e("URL", t);
                            FillData();
                        }
                    }
                });
    }

    /**
     * Overrides the base handler with an empty body, so StoreInfoEvent posts reach this screen but
     * change nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode. A missing "position" extra defaults to 0,
        // which writes the scanned code into the first row.
        switch (resultCode) {
            // 显示扫描到的内容
            case RESULT_OK:
                String result = data.getStringExtra("barcode");
                int position = data.getIntExtra("position", 0);
                expressNumbers.get(position).setNumber(result);
                expressNumberAdapter.notifyDataSetChanged();
                break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }

    }


    private void sumbmitDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("确认发货?");
        dialog.setMessage("是否确定发货？");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm sends the request using the memo captured at submit; cancel only closes the
        // dialog and leaves all rows as they were.
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
