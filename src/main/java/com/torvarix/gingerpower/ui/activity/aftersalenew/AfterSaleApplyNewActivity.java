/*
 * Runs the screen where a user files a refund or after-sale request for one order. At start it
 * reads order_id, type and resub from the launching intent. It then fires two independent
 * requests: one sets whether the Alipay refund fields are shown, and one fills the item list,
 * refund reasons, refundable amount and contact mobile. The user picks a reason, attaches photos
 * and can scan a barcode into the delivery-number field. The submit button checks the input, asks
 * for confirmation and posts everything to the server. On success it posts EventBus events, opens
 * the detail screen and finishes with a custom transition.
 */
package com.torvarix.gingerpower.ui.activity.aftersalenew;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.OrderAfterSection;
import com.torvarix.gingerpower.adapter.ProblemAdapter;
import com.torvarix.gingerpower.adapter.UpdatePhotoAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.AfterSaleSubmitModel;
import com.torvarix.gingerpower.model.AfterSaleSubmitModel2;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.model.RefoundReason;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.TResultHelp;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.ui.activity.aftersale.AfterSaleProductSection;
import com.torvarix.gingerpower.ui.activity.store.train.ScanCaptureActivity;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.SelcetPhotoDialogFragment;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.utils.UpdatePhotoUtils;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.MyListView;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that permission results forwarded from
 * onRequestPermissionsResult reach onPermissionsGranted and onPermissionsDenied here.
 */
public class AfterSaleApplyNewActivity extends BaseActivity  implements EasyPermissions.PermissionCallbacks {
    private RelativeLayout rl_problem;
    private LinearLayout ll_delivery,ll_delivery_problem;
    private TextView tv_delivery,tv_problem;

    private OptionsPickerView pvOptions;
    private GridViewNoScroll mGridView;
    private MyListView mListView;
    private RecyclerView mRecyclerView;
    private UpdatePhotoAdapter updatePhotoAdapter;
    private ProblemAdapter mProblemAdapter;
    private AfterSaleProductSection mAfterSaleSection;
    private SectionedRecyclerViewAdapter sectionAdapter;

    private EditText et_content,et_delivery_number;
    /**
     * mList_problem and mList_p_id are parallel lists built together in LoadData, so index i in
     * both refers to the same refund reason. mList_path is rebuilt from photos each time submit is
     * pressed.
     */
    private List<String> mList_delivery,mList_problem,mList_p_id,mList_d_id,mList_path;
    private List<AfterSaleSubmitModel.DataBean.DeliveryListBean> mList_delivery_bean;
    List<RefoundReason> refound_reasons;
    /**
     * Shared with updatePhotoAdapter, so the grid shows whatever this list holds after
     * notifyDataSetChanged. Its first entry is the add-photo item created in initView.
     */
    private List<UpdatePhoto> photos = new ArrayList<>();
    private AlbumUtils albumUtils;

    private LinearLayout lin_zfb=null;
    private EditText et_zfb_account=null;
    private EditText et_zfb_name=null;

    /**
     * Set true only after a successful submit, so finish plays the custom transition only on that
     * path.
     */
    boolean isfinsh=false;


    private String order_id,reason_id;
    /**
     * Starts empty, is prefilled from the Refound/apply response, and is overwritten from the
     * mobile field when submit is pressed.
     */
    String type,contact_mobile="";
    private TextView tv_scan;

    /**
     * Comes from the intent and defaults to 0. It is sent as text with the submit, and a value of
     * 1 makes a successful submit post an extra StoreInfoEvent.
     */
    int resub=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_new_submit);
        initView();
    }

    /**
     * Binds the views, routes clicks to onClick, and seeds the photo grid. It reads the intent
     * extras before starting the two network calls, because LoadData needs order_id and type.
     */
    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                AfterSaleApplyNewActivity.this.finish();
            }
        });

        rl_problem = findViewById(R.id.rl_problem);
        rl_problem.setOnClickListener(this);
        ll_delivery = findViewById(R.id.ll_delivery);
        ll_delivery.setOnClickListener(this);
        tv_delivery = findViewById(R.id.tv_delivery);
        tv_problem = findViewById(R.id.tv_problem);

        mGridView = findViewById(R.id.mGridView);
        mListView = findViewById(R.id.mListView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        et_content = findViewById(R.id.et_content);
        et_delivery_number = findViewById(R.id.et_delivery_number);

        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        tv_scan=findViewById(R.id.tv_scan);
        tv_scan.setOnClickListener(this);
        ll_delivery_problem =findViewById(R.id.ll_delivery_problem);

        lin_zfb=findViewById(R.id.lin_zfb);
        et_zfb_account=findViewById(R.id.tv_zfb_account);
        et_zfb_name=findViewById(R.id.tv_zfb_name);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        sectionAdapter = new SectionedRecyclerViewAdapter();
        mProblemAdapter = new ProblemAdapter(AfterSaleApplyNewActivity.this);
        mListView.setAdapter(mProblemAdapter);

        // The add-photo entry has an empty path. The grid handler treats it as the one non-photo
        // item when it counts taken slots as photos.size() - 1.
        UpdatePhoto updatePhoto = new UpdatePhoto();
        updatePhoto.setAdd(true);
        updatePhoto.setPath("");
        photos.add(updatePhoto);

        updatePhotoAdapter = new UpdatePhotoAdapter(photos, AfterSaleApplyNewActivity.this);
        mGridView.setAdapter(updatePhotoAdapter);
        mList_path=new ArrayList<>();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copied into a final local so the picker callbacks created below can use the
                // tapped position.
                final int finalPosition = position;
                UpdatePhoto updatePhoto = photos.get(position);
                // With the add entry plus 4 photos, size is 5, so maxUploading is 4 and the picker
                // below allows 9 - 4 = 5 more picks.
                int maxUploading = photos.size() - 1;

                SelcetPhotoDialogFragment selcetPhotoDialogFragment = new SelcetPhotoDialogFragment();
                selcetPhotoDialogFragment.setmActivity(AfterSaleApplyNewActivity.this);
                selcetPhotoDialogFragment.setAlbumLister(new SelcetPhotoDialogFragment.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri uri) {
                        L.e("URL", uri.toString() + "  getPhotoUri  OnFinish 图片返回");
                        // Re-reads the item at the tapped position when the single-photo result
                        // arrives. It then lets UpdatePhotoUtils place the URI with 9 as the
                        // limit.
                        UpdatePhoto updatePhoto = photos.get(finalPosition);
                        UpdatePhotoUtils.selectPhoto(photos, updatePhoto, finalPosition, uri, AfterSaleApplyNewActivity.this, 9);
                        updatePhotoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void getPhotoUris(List<Uri> uris) {
                        // Each returned URI goes through selectPhoto with the same tapped item and
                        // position and the same limit of 9. The adapter is refreshed once after
                        // the loop.
                        for (int i = 0; i < uris.size(); i++) {
                            UpdatePhotoUtils.selectPhoto(photos, updatePhoto, finalPosition, uris.get(i), AfterSaleApplyNewActivity.this, 9);
                        }
                        updatePhotoAdapter.notifyDataSetChanged();
                    }
                });
                selcetPhotoDialogFragment.setMulitMode(true);
                selcetPhotoDialogFragment.setSelectMaxNum(9 - maxUploading);
                selcetPhotoDialogFragment.setShouldCrop(false);
                // Kept in a field so that onActivityResult can hand camera or gallery results back
                // to this picker.
                albumUtils = selcetPhotoDialogFragment.getAlbumUtils();
                selcetPhotoDialogFragment.show(getSupportFragmentManager(), "tag");
            }
        });

        order_id=getIntent().getStringExtra("order_id");
        type=getIntent().getStringExtra("type");
        resub=getIntent().getIntExtra("resub",0);
        getSysConfigData();
        LoadData();
    }


    /**
     * Posts sys/getConf. Only a non-empty body with status 1 stores the three config values in
     * shared preferences. showZfbByStatus runs in every case, so a failed or empty response falls
     * back to whatever value was stored earlier.
     */
    private void getSysConfigData() {
        OkHttpUtils.post("sys/getConf")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            TResultHelp resultModel = new Gson().fromJson(s, TResultHelp.class);
                            if (resultModel.getStatus() == 1) {
                                JlApplication.getInstance().saveSharedPreferences(JlApplication.key_need_invitation_code, resultModel.getData().getNeed_invitation_code());
                                JlApplication.getInstance().saveSharedPreferences(JlApplication.key_need_invitation_hint, resultModel.getData().getInvitation_text());
                                JlApplication.getInstance().saveSharedPreferences(JlApplication.refound_open_alipay, resultModel.getData().getRefound_open_alipay());
                            }
                        }
                        showZfbByStatus();
                    }
                });
    }

    /**
     * Shows the Alipay account block only when the stored flag is exactly "1". Any other stored
     * value hides it.
     */
    private void showZfbByStatus() {
        //显示本次支付宝退款账号
        if(JlApplication.getInstance().getStringSharedPreferences(JlApplication.refound_open_alipay).equals("1")){//1-开启
            lin_zfb.setVisibility(View.VISIBLE);
        }else{
            lin_zfb.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // The base class gets the click first, and then the cases below handle this screen's
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_problem:
                // The lists are null until a status-1 Refound/apply response arrives, so tapping
                // before then does nothing.
                if(mList_problem!=null&&mList_p_id!=null){
                    initOption(mList_problem,mList_p_id);
                }
                break;

            case R.id.btn_p:
                // Checks run in order: reason first, then mobile. The first missing value shows a
                // toast and stops the submit.
                if(StringUtils.isEmpty(reason_id)){
                    Toasts.show("请选择退款原因");
                    return;
                }

                EditText tv_mobile = findViewById(R.id.tv_mobile);
                if(StringUtils.isEmpty(tv_mobile.getText().toString())){
                    Toasts.show("请输入手机号");
                    return;
                }else{
                    // Reads the field at click time, so a number the user edited replaces the one
                    // prefilled by LoadData.
                    contact_mobile=tv_mobile.getText().toString();
                }

                // Cleared first so that repeated presses do not duplicate paths. Only photos with
                // a non-null, non-empty update path are kept, so the add entry with two such
                // photos yields 2 paths.
                mList_path.clear();
                for(int i=0;i<photos.size();i++){
                    if (photos.get(i).getUpdatePath() != null&&!photos.get(i).getUpdatePath().equals("")) {
                        mList_path.add(photos.get(i).getUpdatePath());
                    }
                }
                confirmDialog();
                break;


            case R.id.tv_scan:
                scan();
                break;
        }
    }


    /**
     * Request code 101 ties this method to the EasyPermissions request below. Once all four
     * permissions are granted through that request, EasyPermissions calls scan again and the
     * scanner starts.
     */
    @AfterPermissionGranted(101)
    private void scan() {
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            startActivityForResult(new Intent(this, ScanCaptureActivity.class), 1);

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "申请相机文件读取使用权限", 101, perms);
        }
    }

    /**
     * Nothing happens here. A grant that completes the request is handled by the
     * AfterPermissionGranted re-run of scan.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when a permission was denied permanently. A plain
        // denial shows nothing, and the next scan tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("所需权限")
                    .setRationale("拒绝应用所需权限，应用将无法正常运行，请前往应用设置中心进行设置")
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is needed for the PermissionCallbacks methods and the AfterPermissionGranted
        // re-run to fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Cancel only closes the dialog. OK starts the asynchronous submit and closes the dialog at
     * once, without waiting for the server reply.
     */
    private void confirmDialog() {
        final CommonDialog dialog = new CommonDialog(AfterSaleApplyNewActivity.this);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Posts Refound/apply with order_id and type. A status-1 response rebuilds the item section
     * adapter and the parallel reason lists and fills the amount and mobile fields. Any other
     * status shows the server message.
     */
    private void LoadData() {
        HttpParams params = new HttpParams();
        params.put("order_id", order_id);
        params.put("type", ""+type);
        OkHttpUtils.post("Refound/apply").params(params).execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                try {
                    if (!StringUtils.isEmpty(s)) {
                        AfterSaleSubmitModel2 afterSaleSubmitModel = Gsons.Builder().fromJson(s, AfterSaleSubmitModel2 .class);
                        if (afterSaleSubmitModel.getStatus() == 1) {

                            // A new adapter is built on every successful load and replaces the
                            // empty one created in initView.
                            sectionAdapter = new SectionedRecyclerViewAdapter();
                            sectionAdapter.addSection(new OrderAfterSection(AfterSaleApplyNewActivity.this,afterSaleSubmitModel.getData().getItems()));
                            mRecyclerView.setAdapter(sectionAdapter);

                            //退货原因
                            refound_reasons=afterSaleSubmitModel.getData().getRefound_reasons();
                            // Both lists are created even when the response has no reasons. After
                            // any status-1 load they are non-null, so the picker can open with
                            // zero rows.
                            mList_problem = new ArrayList<>();
                            mList_p_id= new ArrayList<>();

                            if(afterSaleSubmitModel.getData().getRefound_reasons() != null && afterSaleSubmitModel.getData().getRefound_reasons().size()>0){
                                for(int i=0;i<afterSaleSubmitModel.getData().getRefound_reasons().size();i++){
                                    mList_problem.add(afterSaleSubmitModel.getData().getRefound_reasons().get(i).getReason());
                                    mList_p_id.add(afterSaleSubmitModel.getData().getRefound_reasons().get(i).getId());
                                }
                            }

                            TextView tv_apply_money = findViewById(R.id.tv_apply_money);
                            EditText tv_mobile = findViewById(R.id.tv_mobile);
                            //可退款金额
                            tv_apply_money.setText("￥"+afterSaleSubmitModel.getData().getRefound_money());
                            tv_mobile.setText(afterSaleSubmitModel.getData().getMobile());
                            contact_mobile=afterSaleSubmitModel.getData().getMobile();
                        }else{
                            Toasts.show(afterSaleSubmitModel.getMsg());
                        }
                    }
                }catch (Exception e){
                    // Any exception thrown while parsing or reading the response, such as missing
                    // data, is reported with this one generic toast.
                    Toasts.show("数据加载失败");
                }
            }
        });
    }

    /**
     * Builds a new picker on each tap. The chosen index options1 is used in both lists, which
     * works only because LoadData adds each reason's text and id at the same index.
     */
    private void initOption(List<String> problems, List<String> p_ids) {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_problem.setText(problems.get(options1));
                reason_id=p_ids.get(options1);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(0xFFcccccc)
                .setSelectOptions(0, 1)
                .setBgColor(getResources().getColor(R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleColor(getResources().getColor(R.color.color_black_white))
                .setCancelColor(getResources().getColor(R.color.white))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.text_color))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build();
        pvOptions.setPicker(problems);//添加数据源
        pvOptions.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any RESULT_OK carrying a "barcode" extra fills the delivery number, whatever the request
        // code.
        if(resultCode==RESULT_OK) {
            if(intent!=null&&intent.getStringExtra("barcode")!=null){
                et_delivery_number.setText(intent.getStringExtra("barcode"));
            }
        }

        // Every result is also passed on once a photo dialog has been opened, so camera and
        // gallery results reach the picker.
        if (albumUtils != null) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Sends the form fields and the collected image paths to Refound/applyRefound. The Alipay
     * fields are sent even when their block is hidden. An empty response body gives no feedback.
     */
    private void submit(){

        Map<String, String> imags = new HashMap<>();
        // Keys follow an indexed form, so two paths become refound_pic[0] and refound_pic[1].
        for (int i = 0; i < mList_path.size(); i++) {
            imags.put("refound_pic["+i+"]", mList_path.get(i));
        }

        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("resub", ""+resub);
        params.put("order_id", order_id);
        params.put("contact_mobile", contact_mobile);
        params.put("reason_id", reason_id);
        params.put("description", et_content.getText().toString());
        params.put("alipay_account", et_zfb_account.getText().toString());
        params.put("alipay_name", et_zfb_name.getText().toString());
        params.put(imags);

        OkHttpUtils.post("Refound/applyRefound").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                if (!StringUtils.isEmpty(s)) {
                    ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                    if (resultModel.getStatus() == 1) {
                        // Only a resubmission posts this extra event, before the events that every
                        // successful submit posts.
                        if(resub==1){
                            EventBus.getDefault().post(new StoreInfoEvent(2056));
                        }
                        Toasts.show("申请成功");
                        EventBus.getDefault().post(new OrderDataEvent(1000));
                        // Opens the detail screen for the same order_id before this screen closes.
                        Intent intent = new Intent(AfterSaleApplyNewActivity.this, AfterSaleDetailNewActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                        // Set before finish is called so the overridden finish applies the custom
                        // transition.
                        isfinsh=true;
                        EventBus.getDefault().post(new StoreInfoEvent(2054));
                        finish();
                    }else{
                        // On a non-success status the screen stays open and shows the server
                        // message.
                        Toasts.show(resultModel.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // The transition override is applied after super.finish and only on the success path.
        // Leaving through the title bar's back button keeps the default animation.
        super.finish();
        if(isfinsh){
            //前面的activity进入，后面的activity退出
            overridePendingTransition(R.anim.alpan_in,R.anim.alpan_in);
        }
    }

    /**
     * Shows an alert that explains the camera and storage permissions are needed. It offers a
     * button that opens this app's system settings page, and cancel does nothing.
     */
    public void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-示例商城-权限 中开启相机、存储权限，才能正常使用拍照或图片选择功能");

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The "package:" URI opens the app details page for this app only; NEW_TASK is
                // added to the launch flags.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AfterSaleApplyNewActivity.this.startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // 显示
        builder.create().show();
    }

}
