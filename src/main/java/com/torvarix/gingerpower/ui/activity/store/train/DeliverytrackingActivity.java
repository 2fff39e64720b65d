/*
 * Collects a delivery-tracking submission and posts it to "Trace/sub": recipient name, phone,
 * address, memo, an express number and a list of scanned product barcodes. Two scan buttons open
 * ScanCaptureActivity under different request codes. onActivityResult adds RC_CAMERA results to
 * the barcode list, skipping duplicates, and writes request-2 results into the express-number
 * field. Submit checks the fields in a fixed order, joins the barcodes, checks the network and
 * calls LoadData. On success LoadData opens the record-detail screen with the returned id and
 * closes this one. The title bar's right action opens the record list.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.TResultService;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PermissionUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.Request;
import okhttp3.Response;

public class DeliverytrackingActivity extends BaseActivity {

    /**
     * Submission values, copied from the input fields each time submit is tapped and read by
     * LoadData when it builds the request; beizhu is sent as the memo parameter and barcode holds
     * the joined list.
     */
    private String delivery_notice;
    private String name;
    private String phone;
    private String address;
    private String beizhu;
    private String barcode;


    /**
     * Assigned in onCreate and cleared in onDestroy, so it refers to the most recently created
     * screen until that screen is destroyed.
     */
    public static DeliverytrackingActivity instance;
    private Titlebar mTitleBar;
    /**
     * productBarCodeAdapter01 displays productBarCodes and has to be notified after every change
     * to that list, since it shares the same list object.
     */
    private com.torvarix.gingerpower.adapter.ProductBarCodeAdapter productBarCodeAdapter01, productBarCodeAdapter02;

    private Switch mSwitch;
    List<String> expressNumbers = new ArrayList<>();
    /**
     * Scanned product barcodes in scan order; onActivityResult uses isChongfu to keep them free of
     * duplicates, and submit requires at least one.
     */
    List<String> productBarCodes = new ArrayList<>();
    /**
     * Mirrors the switch; it is passed to the scanner as KEY_IS_CONTINUOUS, and for product scans
     * it makes onActivityResult reopen the scanner after each accepted code.
     */
    boolean isContinuousScan = false;


    private EditText et_name, et_phone, et_address, et_beizhu, et_express_number;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliverytracking);
        instance = this;
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                // A rapid repeat tap, as reported by StringUtils.isFastClick, is ignored so the
                // record list is not opened twice.
                if (StringUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(DeliverytrackingActivity.this, DeliverytrackingRecordActivity.class));
            }
        });
        mSwitch = findViewById(R.id.mswitch);

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isContinuousScan = true;
                } else {
                    isContinuousScan = false;
                }
            }
        });

        // The activity itself is the click listener; onClick below dispatches on the view id.
        findViewById(R.id.tv_scan01).setOnClickListener(this);
        findViewById(R.id.tv_scan02).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        RecyclerView recyclerView01 = findViewById(R.id.mRecyclerView01);
        recyclerView01.setLayoutManager(new LinearLayoutManager(this));
        productBarCodeAdapter01 = new com.torvarix.gingerpower.adapter.ProductBarCodeAdapter(R.layout.product_bar_codes_item, productBarCodes, this);
        recyclerView01.setAdapter(productBarCodeAdapter01);

        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        et_beizhu = findViewById(R.id.et_beizhu);
        et_express_number = findViewById(R.id.et_express_number);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_scan01:
                // Scanning needs storage and camera permissions. If PermissionUtils reports them
                // missing, PermissionGen requests all three under code 10002 and the scanner stays
                // closed, so the user must tap again after granting.
                if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(DeliverytrackingActivity.this, ScanCaptureActivity.class);
                    intent.putExtra("KEY_IS_CONTINUOUS", isContinuousScan);
                    // RC_CAMERA tells onActivityResult that the scanned code is a product barcode
                    // for the list.
                    startActivityForResult(intent, RC_CAMERA);
                    return;
                } else {
                    PermissionGen.needPermission(this, 10002,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }
                    );
                }
                break;
            case R.id.tv_scan02:
                if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(DeliverytrackingActivity.this, ScanCaptureActivity.class);
                    intent.putExtra("KEY_IS_CONTINUOUS", isContinuousScan);
                    // Request code 2 marks the scanned code as an express number, which
                    // onActivityResult writes into et_express_number instead of the list.
                    startActivityForResult(intent, 2);
                    return;
                } else {
                    PermissionGen.needPermission(this, 10002,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }
                    );
                }

                break;
            case R.id.btn_submit:
                // The fields are copied before validation, so LoadData later sends exactly what
                // was on screen at this tap.
                name = et_name.getText().toString();
                phone = et_phone.getText().toString();
                address = et_address.getText().toString();
                beizhu = et_beizhu.getText().toString();
                delivery_notice = et_express_number.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    Toasts.show("请输入收货人姓名");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    Toasts.show("请输入收货人电话");
                    return;
                }


                // Only an 11-character value starting with "1" passes; a 10-character value, or
                // one of 11 characters starting with "2", is rejected. The remaining characters
                // are not checked to be digits.
                if (phone.length() != 11 || !phone.startsWith("1")) {
                    Toasts.show("请输入有效的11位手机号码");
                    return;
                }

                if (TextUtils.isEmpty(address)) {
                    Toasts.show("请输入收货地址");
                    return;
                }

                if (TextUtils.isEmpty(delivery_notice)) {
                    Toasts.show("请添加快递单号");
                    return;
                }


                if (productBarCodes.size() <= 0) {
                    Toasts.show("请添加产品条码");
                    return;
                }
                // Joins the codes with newlines: ["A","B"] becomes "A\nB\n", and the substring
                // drops the trailing newline to give "A\nB". The size check above guarantees at
                // least one entry, so the length never drops below zero here.
                barcode = "";
                for (int i = 0; i < productBarCodes.size(); i++) {
                    barcode = barcode + productBarCodes.get(i) + "\n";
                }
                barcode = barcode.substring(0, barcode.length() - 1);

                // The network check comes after validation, so input errors are reported even when
                // offline.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                LoadData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points at this screen, so destroying an
        // older instance leaves a newer one reachable through getInstance.
        if (instance == this) {
            instance = null;
        }
    }

    public static DeliverytrackingActivity getInstance() {
        return instance;
    }

    private void checkCameraPermissions() {
    }

    /**
     * Request code for product-barcode scans; express-number scans use the literal 2.
     */
    public static final int RC_CAMERA = 0x01;


    /**
     * Linear search with equals, so the cost grows with the list size. It returns true when
     * barCode is already in productBarCodes, and barCode must not be null because equals is called
     * on it.
     */
    public boolean isChongfu(String barCode) {
        for (int i = 0; i < productBarCodes.size(); i++) {
            if (barCode.equals(productBarCodes.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the stored values to "Trace/sub". Gson parses the reply into TResultService. Status 1
     * shows the message, opens DeliveryTrackingRecordDetailsActivity with the returned id and
     * finishes this screen. Any other status only shows the message and keeps the form filled. An
     * empty reply does nothing.
     */
    private void LoadData() {
        OkHttpUtils
                        .post("Trace/sub")
                        .params("delivery_notice", delivery_notice)//快递单号
                .params("barcode", barcode)//产品条码(多个条码按回车分隔)
                .params("receive", name)//收货人姓名
                .params("mobile", phone)//收货人手机号
                .params("address", address)//收货地址
                .params("memo", beizhu)//备注
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response raw) {

                        if (!StringUtils.isEmpty(response)) {
                            L.e("URL", response);
                            TResultService resultService = new Gson().fromJson(response, TResultService.class);
                            if (resultService.getStatus() == 1) {
                                Toasts.show(resultService.getMsg());
                                Intent intent = new Intent(DeliverytrackingActivity.this, DeliveryTrackingRecordDetailsActivity.class);
                                intent.putExtra("ID",resultService.getId());
                                startActivity(intent);

                                finish();
                            } else {
                                Toasts.show(resultService.getMsg());

                            }

                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_CAMERA:
                if (resultCode == RESULT_OK) {
                    String barcode = data.getStringExtra("barcode");
                    // Returning here for a duplicate also skips the relaunch below, so continuous
                    // scanning stops at the first repeated code.
                    if (isChongfu(barcode)) {
                        ToastUtils.show("该条码已经扫描过了");
                        return;
                    }
                    productBarCodes.add(barcode + "");
                    productBarCodeAdapter01.notifyDataSetChanged();
                    // In continuous mode the scanner reopens after each accepted code; the loop
                    // ends once a scan returns without RESULT_OK or repeats a code.
                    if (isContinuousScan) {
                        Intent intent = new Intent(DeliverytrackingActivity.this, ScanCaptureActivity.class);
                        intent.putExtra("KEY_IS_CONTINUOUS", isContinuousScan);
                        startActivityForResult(intent, RC_CAMERA);
                        return;
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    String barcode = data.getStringExtra("barcode");
                    et_express_number.setText(barcode);
                }
                break;
            default:
                break;

        }

    }


}
