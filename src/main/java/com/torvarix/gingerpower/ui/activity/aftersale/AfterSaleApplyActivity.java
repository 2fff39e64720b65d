/*
 * Collects and submits an after-sale request for one order. On creation it reads order_id and type
 * from the intent and posts them to Aftersale/confirm/, whose reply fills the problem and courier
 * pickers, the list of shipments to flag and the product section. The user picks a problem, writes
 * a description, can add photos through AlbumDialog, can flag shipments, and can enter a return
 * tracking number by typing it or by scanning a barcode once camera and storage permissions are
 * granted. The submit button checks these inputs and posts everything to Aftersale/sub; on success
 * it posts an OrderDataEvent, opens AfterSaleDetailsActivity and closes. Picker choices, the
 * confirm reply and the product section are shared between these steps through fields.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ProblemAdapter;
import com.torvarix.gingerpower.adapter.UpdatePhotoAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.AfterSaleSubmitModel;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.ui.activity.store.train.ScanCaptureActivity;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.PermissionUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.utils.UpdatePhotoUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.MyListView;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

//售后申请
public class AfterSaleApplyActivity extends BaseActivity {

    private MyListView mListView;
    private LinearLayout ll_delivery, ll_delivery_problem;
    private RelativeLayout rl_problem;
    private RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private AlbumUtils albumUtils;
    private GridViewNoScroll mGridView;
    private UpdatePhotoAdapter updatePhotoAdapter;
    /**
     * Backing list of the photo grid; the same instance is given to the adapter, so changing it
     * and calling notifyDataSetChanged updates the grid.
     */
    private List<UpdatePhoto> photos = new ArrayList<>();
    /**
     * Two pairs of parallel lists, labels with ids at the same indexes: problems with mList_p_id
     * and couriers with mList_d_id. They stay null until the confirm reply arrives.
     */
    private List<String> mList_problem, mList_delivery, mList_path, mList_p_id, mList_d_id;
    /**
     * Shipments from the confirm reply; shipment i lines up with entry i of
     * ProblemAdapter.getSelect(), which is how ticked shipments are found on submit.
     */
    private List<AfterSaleSubmitModel.DataBean.DeliveryListBean> mList_delivery_bean;
    private OptionsPickerView pvOptions;
    /**
     * branch_id is set by the problem picker and is required before submitting; delivery_id is set
     * by the courier picker and stays null if no courier is picked.
     */
    private String order_id, branch_id, delivery_id;
    private TextView tv_problem, tv_delivery, tv_scan;
    private EditText et_delivery_number, et_content;
    private ProblemAdapter mProblemAdapter;
    private AfterSaleProductSection mAfterSaleSection;
    /**
     * Read from the intent with a default of 1; it is sent as type_id when loading and as
     * problem_id when submitting.
     */
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_submit);
        initView();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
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
        tv_scan = findViewById(R.id.tv_scan);
        tv_scan.setOnClickListener(this);
        ll_delivery_problem = findViewById(R.id.ll_delivery_problem);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        sectionAdapter = new SectionedRecyclerViewAdapter();

        mProblemAdapter = new ProblemAdapter(this);
        mListView.setAdapter(mProblemAdapter);

        // The grid starts with one entry flagged as the add slot with an empty path, so there is
        // always a tile to tap.
        UpdatePhoto model = new UpdatePhoto();
        model.setAdd(true);
        model.setPath("");
        photos.add(model);
        updatePhotoAdapter = new UpdatePhotoAdapter(photos, this);
        mGridView.setAdapter(updatePhotoAdapter);
        // Reused across submits and cleared at the start of each one.
        mList_path = new ArrayList<String>();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                AlbumDialog dialog = new AlbumDialog(AfterSaleApplyActivity.this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri uri) {
                        // The tapped entry and its position, together with the chosen Uri, go to
                        // UpdatePhotoUtils.selectPhoto, which works on the shared photos list; the
                        // grid is then refreshed.
                        UpdatePhoto model = photos.get(position);
                        UpdatePhotoUtils.selectPhoto(photos, model, position, uri, AfterSaleApplyActivity.this, 9);
                        updatePhotoAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show(Gravity.BOTTOM);
                // Kept so onActivityResult can pass camera or gallery results back to the dialog's
                // helper.
                albumUtils = dialog.getAlbumUtils();
            }
        });
        order_id = getIntent().getStringExtra("order_id");
        type = getIntent().getIntExtra("type", 1);
        // Called last so that order_id and type are already read when the request is built.
        LoadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_problem: {
                // Type 0 makes the picker write into the problem fields, that is tv_problem and
                // branch_id.
                initOption(mList_problem, mList_p_id, 0);
            }
            break;
            case R.id.tv_scan: {
                // The scanner opens straight away only when all three permissions are held.
                // Otherwise PermissionGen asks for them under request code 10002, and the answer
                // is routed to Scan or showTip1.
                if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    startActivityForResult(new Intent(AfterSaleApplyActivity.this, ScanCaptureActivity.class), 1);
                } else {
                    PermissionGen.with(AfterSaleApplyActivity.this).addRequestCode(10002).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).request();
                }
            }
            break;
            case R.id.ll_delivery: {
                // The keyboard from the text fields is hidden before the courier picker opens.
                KeyboardUtils.hideSoftInput(this);
                initOption(mList_delivery, mList_d_id, 1);
            }
            break;
            case R.id.btn_p: {
                // A problem must be chosen and a description written before anything else is
                // checked or gathered.
                if (StringUtils.isEmpty(branch_id)) {
                    Toasts.show("请选择售后问题");
                    return;
                }
                if (StringUtils.isEmpty(et_content.getText().toString())) {
                    Toasts.show("请填写描述问题");
                    return;
                }
                // Only photos with a non-empty upload path are kept, in grid order, so the picture
                // indexes in submit stay dense.
                mList_path.clear();
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.get(i).getUpdatePath() != null && !photos.get(i).getUpdatePath().equals("")) {
                        mList_path.add(photos.get(i).getUpdatePath());
                    }
                }
                // Keys keep each shipment's list position: if only shipments 0 and 2 are ticked,
                // the keys are delivery_id[0] and delivery_id[2], not a dense 0 and 1.
                Map<String, String> deliveryIds = new HashMap<String, String>();
                if (mList_delivery_bean != null) {
                    for (int i = 0; i < mList_delivery_bean.size(); i++) {
                        if (mProblemAdapter.getSelect().get(i)) {
                            deliveryIds.put("delivery_id[" + i + "]", mList_delivery_bean.get(i).getId());
                        }
                    }
                } else {
                    Toasts.show("请选择有问题的物流号");
                }
                // mAfterSaleSection is created in the confirm reply and supplies the product
                // fields.
                Map<String, String> saleNums = mAfterSaleSection.getMap();
                // Return shipping is optional but must be complete. With both the courier and the
                // tracking number blank, or both filled, the form is submitted. A number without a
                // courier asks for the courier, and a courier without a number asks for the
                // number. The courier is judged by tv_delivery's text, not by delivery_id.
                if (StringUtils.isEmpty(et_delivery_number.getText().toString()) && StringUtils.isEmpty(tv_delivery.getText().toString())) {
                    submit(mList_path, deliveryIds, saleNums);
                } else if (!StringUtils.isEmpty(et_delivery_number.getText().toString())) {
                    if (StringUtils.isEmpty(tv_delivery.getText().toString())) {
                        Toasts.show("请选择寄回快递");
                    } else {
                        submit(mList_path, deliveryIds, saleNums);
                    }
                } else if (!StringUtils.isEmpty(tv_delivery.getText().toString())) {
                    if (StringUtils.isEmpty(et_delivery_number.getText().toString())) {
                        Toasts.show("请填写快递单号");
                    } else {
                        submit(mList_path, deliveryIds, saleNums);
                    }
                } else {
                    submit(mList_path, deliveryIds, saleNums);
                }
            }
            break;
        }
    }

    private void LoadData() {
        HttpParams params = new HttpParams();
        params.put("order_id", order_id);
        params.put("type_id", type);
        // The reply to this request fills every list and the product section used later by the
        // pickers and the submit button.
        OkHttpUtils.post("Aftersale/confirm/").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                //加载成功
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                AfterSaleSubmitModel model = Gsons.Builder().fromJson(s, AfterSaleSubmitModel.class);
                if (model.getStatus() == 1) {
                    // Each reply builds fresh lists instead of adding to earlier ones.
                    mList_problem = new ArrayList<String>();
                    mList_p_id = new ArrayList<String>();
                    // A null or empty problem list leaves both problem lists empty, and the picker
                    // then has no options.
                    if (model.getData().getProblemList() != null && model.getData().getProblemList().size() > 0) {
                        for (int i = 0; i < model.getData().getProblemList().size(); i++) {
                            mList_problem.add(model.getData().getProblemList().get(i).getName());
                            mList_p_id.add(model.getData().getProblemList().get(i).getId());
                        }
                    }
                    mList_delivery = new ArrayList<String>();
                    mList_d_id = new ArrayList<String>();
                    for (int j = 0; j < model.getData().getDelivery().size(); j++) {
                        mList_delivery.add(model.getData().getDelivery().get(j).getName());
                        mList_d_id.add(model.getData().getDelivery().get(j).getId());
                    }
                    mList_delivery_bean = model.getData().getDeliveryList();
                    // The shipment panel is shown only when the reply has shipments; the adapter
                    // gets this same list, so its selection indexes match mList_delivery_bean.
                    if (mList_delivery_bean.size() > 0) {
                        ll_delivery_problem.setVisibility(View.VISIBLE);
                        mProblemAdapter.setmList(mList_delivery_bean);
                    } else {
                        ll_delivery_problem.setVisibility(View.GONE);
                    }
                    // The section is built from the whole reply. The RecyclerView gets its adapter
                    // only now, after the section has been added.
                    mAfterSaleSection = new AfterSaleProductSection(AfterSaleApplyActivity.this, model);
                    sectionAdapter.addSection(mAfterSaleSection);
                    mRecyclerView.setAdapter(sectionAdapter);
                } else {
                    Toasts.show(model.getMsg());
                }
            }
        });
    }

    /**
     * labels holds the visible labels and ids holds the ids at the same indexes. type 0 fills the
     * problem fields, and any other value fills the courier fields.
     */
    private void initOption(final List<String> labels, final List<String> ids, final int type) {
        // options1 is the picked row and indexes both lists at once. For example, choosing the
        // third problem shows labels.get(2) and stores ids.get(2) as branch_id.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (type == 0) {
                    tv_problem.setText(labels.get(options1));
                    branch_id = ids.get(options1);
                } else {
                    tv_delivery.setText(labels.get(options1));
                    delivery_id = ids.get(options1);
                }
            }
        }).setTitleText("").setContentTextSize(20)//设置字体大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//设置默认选中项
                .setBgColor(getResources().getColor(R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleColor(getResources().getColor(R.color.color_black_white))
                .setCancelColor(getResources().getColor(R.color.white))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.text_color))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();

        // Only one column of labels is given, so only options1 carries a choice.
        pvOptions.setPicker(labels);//添加数据
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result carrying a "barcode" extra fills the tracking number; the scanner
        // is the screen started for this, under request code 1.
        if (resultCode == RESULT_OK) {
            if (data != null && data.getStringExtra("barcode") != null) {
                et_delivery_number.setText(data.getStringExtra("barcode"));
            }
        }
        // Once a photo dialog has been opened, every result is also passed to its AlbumUtils, so
        // camera and gallery returns are handled here too.
        if (albumUtils != null) albumUtils.attachToActivityForResult(requestCode, resultCode, data);
    }

    /**
     * Pictures are sent with dense indexes: two uploads give issue_pic[0] and issue_pic[1].
     * saleNums holds the product fields from the section. The delivery map is added only when at
     * least one delivery was selected.
     */
    private void submit(List<String> pic, Map<String, String> deliveryIds, Map<String, String> saleNums) {
        // Each uploaded path becomes issue_pic[i] in list order.
        Map<String, String> picParams = new HashMap<String, String>();
        for (int i = 0; i < pic.size(); i++) {
            picParams.put("issue_pic[" + i + "]", pic.get(i));
        }
        L.e("pic---1--1--" + picParams.toString());
        HttpParams params = new HttpParams();
        params.put("branch_id", branch_id);
        // Merges the product fields supplied by the section into the same request.
        params.put(saleNums);
        params.put("delivery_back_sn", et_delivery_number.getText().toString());
        // Stays null when no courier was picked, which the return-shipping check allows only when
        // the tracking number is also blank.
        params.put("delivery_back_id", delivery_id);
        params.put("content", et_content.getText().toString());
        params.put(picParams);
        params.put("order_id", order_id);
        // The type read from the intent is sent again here under the name problem_id.
        params.put("problem_id", type);
        if (deliveryIds.size() > 0) {
            params.put(deliveryIds);
        }
        OkHttpUtils.post("Aftersale/sub").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                //加载成功
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                // A status of 1 means success; any other status shows the server's message and
                // keeps the form open for a retry.
                ResultModel model = new Gson().fromJson(s, ResultModel.class);
                if (model.getStatus() == 1) {
                    Toasts.show("申请成功");
                    // Posted before leaving so EventBus subscribers can refresh their order data.
                    EventBus.getDefault().post(new OrderDataEvent(1000));
                    // The details screen opens for the same order, and finish removes this form so
                    // Back does not return to it.
                    Intent intent = new Intent(AfterSaleApplyActivity.this, AfterSaleDetailsActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                    finish();
                } else {
                    Toasts.show(model.getMsg());
                }
            }
        });
    }

    /**
     * PermissionGen calls this when request 10002 is granted; it uses request code 1 like the
     * direct path, so the barcode reaches onActivityResult the same way.
     */
    @PermissionSuccess(requestCode = 10002)
    private void Scan() {
        startActivityForResult(new Intent(AfterSaleApplyActivity.this, ScanCaptureActivity.class), 1);
    }

    /**
     * Called when any of the requested permissions is refused; it explains why the permissions are
     * needed and offers the settings page.
     */
    @PermissionFail(requestCode = 10002)
    private void showTip1() {
        showDialog();
    }

    public void showDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-示例应用-权限 中开启相机、存储权限，才能正常使用拍照或图片选择功能");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package: URI opens this app's own details page in system settings, where the
                // user can grant the permissions.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Cancel only closes the dialog, and scanning stays unavailable until the permissions are
        // granted.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
}
