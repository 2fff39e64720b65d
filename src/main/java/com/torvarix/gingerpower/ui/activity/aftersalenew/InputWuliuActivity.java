/*
 * Collects return-shipment details for an after-sale order. On open, it fetches courier companies
 * from Refound/deliveryList into two index-aligned lists of names and ids; tapping the courier row
 * shows them in a one-column picker that records the chosen id. The tracking number is typed in or
 * filled from ScanCaptureActivity's "barcode" result, once camera, storage and phone-state
 * permissions are granted through EasyPermissions. Submitting posts the order id, courier id and
 * number to Refound/delivery. On status 1 it posts StoreInfoEvent(2053) and closes.
 */
package com.torvarix.gingerpower.ui.activity.aftersalenew;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.ResultdeliveryListModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.store.train.ScanCaptureActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class InputWuliuActivity extends BaseActivity  implements  EasyPermissions.PermissionCallbacks  {
    private RelativeLayout ll_delivery;

    private TextView tv_delivery;
    private EditText et_delivery_number;
    private TextView tv_scan;
    /**
     * Empty until a courier is picked; the btn_p check treats "" as no selection.
     */
    private String  delivery_id="";
    /**
     * Parallel to mList_d_id: the name at index i belongs to the id at the same index, and
     * initOption relies on this to map the picked position back to an id. Both lists stay null
     * until a list response with status 1 arrives.
     */
    private  List<String> mList_delivery;
    private  List<String> mList_d_id;
    private  String order_id;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_wuliu);
        initView();
    }
    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                InputWuliuActivity.this.finish();
            }
        });
        ll_delivery= findViewById(R.id.ll_delivery);
        ll_delivery.setOnClickListener(this);
        tv_delivery= findViewById(R.id.tv_delivery);
        et_delivery_number= findViewById(R.id.et_delivery_number);
        btn_p= findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        tv_scan= findViewById(R.id.tv_scan);
        tv_scan.setOnClickListener(this);
        order_id = getIntent().getStringExtra("order_id");
        loadData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_delivery:
                // If the list has not arrived yet (still loading, failed, or status not 1), the
                // tap only re-requests it. loadData never opens the picker itself, so the user has
                // to tap again once the data is in.
                if (mList_delivery == null || mList_d_id == null) {
                    loadData();
                    break;
                }
                initOption(mList_delivery,mList_d_id);
                break;
            case R.id.tv_scan:
                scan();
                break;
            case R.id.btn_p:
                // Both checks run before submit, so no request is sent without a courier id and a
                // non-empty number. Only an exactly empty number is rejected; spaces pass.
                if(delivery_id.equals("")){
                    Toasts.show("请选择快递公司");
                    return;
                }
                if(et_delivery_number.getText().toString().equals("")){
                    Toasts.show("请输入快递单号");
                    return;
                }
               submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result with a "barcode" extra fills the number field. requestCode is not
        // checked; the scanner, launched with code 1, is the only activity this class starts for a
        // result.
        if (resultCode==RESULT_OK&&data!=null) {
            if (data.getStringExtra("barcode")!=null) {
                et_delivery_number.setText(data.getStringExtra("barcode"));
            }
        }
    }


    private OptionsPickerView pvOptions;

    /**
     * Builds a new picker on every tap. The selected first-column index options1 is applied to
     * both lists, so they must keep the same length and order. options2 and options3 are ignored
     * because setPicker supplies only one column.
     */
    private void initOption( final List<String> mList, final List<String> mList_id) {
        OptionsPickerBuilder mOptionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_delivery.setText(mList.get(options1));
                delivery_id=mList_id.get(options1);
            }
        });
        mOptionsPickerBuilder
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(getResources().getColor(R.color.white))//整个区块背景色
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleColor(getResources().getColor(R.color.color_black_white))
                .setCancelColor(getResources().getColor(R.color.white))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.text_color))
                .isRestoreItem(true)
                .isCenterLabel(false);
        pvOptions = mOptionsPickerBuilder.build();
        pvOptions.setPicker(mList);
        pvOptions.show();
    }
    /**
     * Sends no parameters. On status 1 it rebuilds both lists from scratch, in the server's order.
     * Otherwise it shows msg and leaves any earlier lists untouched. Exceptions are caught
     * silently. If one is thrown while parsing, before the lists are created, they stay null and
     * the next courier-row tap retries the request.
     */
    private void loadData() {
        HttpParams params = new HttpParams();
        OkHttpUtils.post("Refound/deliveryList").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                try {
                    if (!StringUtils.isEmpty(s)) {
                        ResultdeliveryListModel deliveryListModel = new Gson().fromJson(s, ResultdeliveryListModel.class);
                        if (deliveryListModel.getStatus() == 1) {
                            mList_delivery=new ArrayList<>();
                            mList_d_id=new ArrayList<>();
                            for (int i=0;i<deliveryListModel.getData().size();i++){
                                mList_delivery.add(deliveryListModel.getData().get(i).getName());
                                mList_d_id.add(deliveryListModel.getData().get(i).getId());
                            }
                        } else {
                            Toasts.show(deliveryListModel.getMsg());
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Sends the picked courier id as delivery_back_id and the typed number as delivery_back_sn.
     * The server's msg is toasted whether or not the status is 1. On success, StoreInfoEvent(2053)
     * is posted before finish(). Parse failures produce no message.
     */
    private void  submit(){
        HttpParams params = new HttpParams();
        params.put("order_id", order_id);
        params.put("delivery_back_id", delivery_id);
        params.put("delivery_back_sn", et_delivery_number.getText().toString());
        OkHttpUtils.post("Refound/delivery").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                try {
                if (!StringUtils.isEmpty(s)) {
                    ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                    if (resultModel.getStatus() == 1) {
                        EventBus.getDefault().post(new StoreInfoEvent(2053));
                        finish();
                    }
                    Toasts.show(resultModel.getMsg());
                }
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * EasyPermissions calls scan() again by itself once every permission in request 101 has been
     * granted, so onPermissionsGranted has nothing to do. The scanner opens only when all four
     * listed permissions, including phone state, are held.
     */
    @AfterPermissionGranted(101)
    private void scan() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(new Intent(this, ScanCaptureActivity.class), 1);
        } else {
            EasyPermissions.requestPermissions(this, "申请相机文件读取使用权限", 101, perms);
        }
    }
    /**
     * Denials that can still be asked again are ignored. Once any permission is permanently
     * denied, an AppSettingsDialog directs the user to the app's settings page.
     */
    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setTitle("所需权限").setRationale("拒绝应用所需权限，应用将无法正常运行，请前往应用设置中心进行设置").build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {

    }

    /**
     * Forwarding the result to EasyPermissions is what triggers onPermissionsGranted and
     * onPermissionsDenied and the annotated re-call of scan(). Without it, granting at the prompt
     * would not open the scanner.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * On confirm, opens this app's details page in system settings, with FLAG_ACTIVITY_NEW_TASK
     * starting it in its own task. Cancel only closes the dialog.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-示例商城-权限 中开启相机、存储权限，才能正常使用拍照或图片选择功能");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                mIntent.setData(Uri.parse("package:" + getPackageName()));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
}
