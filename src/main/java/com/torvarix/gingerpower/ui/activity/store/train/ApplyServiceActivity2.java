/*
 * Lets the user pick a problem type, write a description, attach photos and submit a service
 * request. On creation it fetches the problem list into result, serviceProblems and strings. The
 * picker opened from rl_questioning shows strings and writes the chosen entry's id into serviceId.
 * The photo grid starts with one "add" tile; a tap records which tile was hit and, once
 * permissions are held, opens an AlbumDialog whose picks go through UpdatePhotoUtils into photos.
 * Submit collects every upload path into list and posts it with serviceId and content, then opens
 * the detail screen for the returned id.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.UpdatePhotoAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.ServiceProblem;
import com.torvarix.gingerpower.model.TResultService;
import com.torvarix.gingerpower.model.TResultServiceProlem;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.UpdatePhotoUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ApplyServiceActivity2 extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private Titlebar mTitleBar;
    private TextView tv_problem_title;
    private GridViewNoScroll mGridView01;
    private EditText et_content;
    private AlbumUtils albumUtils;
    private UpdatePhoto selectPhoto = null;
    /**
     * Set on each grid tap to photos.size() - 1, so the add tile is not counted; the album dialog
     * is capped at 9 - size.
     */
    private int size = 0;//已选择照片的数量
    /**
     * Position of the tapped tile, passed with selectPhoto to UpdatePhotoUtils so it knows which
     * slot the chosen image belongs to.
     */
    private int index = 0;
    /**
     * Backs updatePhotoAdapter; the dialog callbacks mutate it in place and then notify the
     * adapter.
     */
    private List<UpdatePhoto> photos = new ArrayList<>();
    private UpdatePhotoAdapter updatePhotoAdapter;
    private OptionsPickerView pvOptions;
    /**
     * Picker labels, appended by requestData in the same order as serviceProblems, so picker index
     * options1 points at the matching serviceProblems entry.
     */
    List<String> strings = new ArrayList<>();
    /**
     * Stays null until the problem-list response has been parsed; onClick uses that to tell the
     * user no data arrived.
     */
    private TResultServiceProlem result;
    private List<ServiceProblem> serviceProblems;
    /**
     * serviceId starts empty, so submit is refused until a problem type has been picked.
     */
    private String upatePhoto01, serviceId = "", content;
    /**
     * Upload paths gathered on each submit and read by LoadData to build the service_pic
     * parameters.
     */
    private List<String> list;
    InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyservice);
        // The input manager is kept so the keyboard can be hidden before the picker opens, and the
        // window starts with the keyboard hidden.
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setTitleText("头道专用客服");
        // Left button closes this screen; right button opens the list of past requests.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                Intent intent = new Intent(ApplyServiceActivity2.this, ApplyServiceRecordActivity2.class);
                startActivity(intent);
            }
        });
        // Both views route to onClick below through this activity.
        findViewById(R.id.rl_questioning).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mGridView01 = findViewById(R.id.mGridView01);
        et_content = findViewById(R.id.et_content);
        tv_problem_title = findViewById(R.id.tv_problem_title);
        // The add tile has an empty path; it stays in photos, which is why size subtracts one.
        UpdatePhoto photo = new UpdatePhoto();
        photo.setAdd(true);
        photo.setPath("");
        photos.add(photo);
        updatePhotoAdapter = new UpdatePhotoAdapter(photos, this);
        mGridView01.setAdapter(updatePhotoAdapter);
        mGridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped tile, its position and the current photo count must be stored before
                // selectPhoto, because the dialog callbacks read them later.
                selectPhoto = photos.get(i);
                size = photos.size() - 1;
                index = i;
                selectPhoto();// 选择相机、相册
            }
        });
        // The problem list is requested at once so the picker has labels by the time the user taps
        // it.
        requestData();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // albumUtils is only set once a dialog has been opened, so results arriving before that
        // are ignored.
        if (null != albumUtils) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Rapid repeated taps are dropped so the picker or the submit request is not triggered
        // twice.
        if (StringUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.rl_questioning:
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(et_content.getApplicationWindowToken(), 0);
                }
                // A null result means the problem-list request has not produced a parsed response
                // yet.
                if (result == null || result.equals("")) {
                    Toast.makeText(this, "请检查网络，未请求到数据", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The picker is only shown when the server reported status 1; otherwise its
                // message is shown instead.
                if (result.getStatus() == 1) {
                    selectOption(strings);
                } else {
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_submit:
                if (TextUtils.isEmpty(serviceId)) {
                    ToastUtils.show("请选择问题类型");
                    break;
                }
                content = et_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请输入问题描述");
                    break;
                }
                // Rebuilt on every submit; tiles without an upload path, including the add tile,
                // are skipped. With uploaded paths a and b, list becomes [a, b] and upatePhoto01
                // becomes "a,b" after the trailing comma is cut.
                list = new ArrayList<>();
                upatePhoto01 = "";
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.get(i).getUpdatePath() != null && !photos.get(i).getUpdatePath().equals("")) {
                        upatePhoto01 = upatePhoto01 + photos.get(i).getUpdatePath() + ",";
                        list.add(photos.get(i).getUpdatePath());
                    }
                }
                if (!upatePhoto01.equals("")) {
                    upatePhoto01 = upatePhoto01.substring(0, upatePhoto01.length() - 1);
                }
                // The network is checked only after validation, so a missing type or description
                // is reported even when offline.
                if (!NetworkUtils.isNetworkAvailable(ApplyServiceActivity2.this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                LoadData();
                break;

        }
    }

    /**
     * 选择问题类型
     */
    private void selectOption(List<String> list) {
        // Builds and shows a single-level picker over the given labels; a confirmed choice sets
        // serviceId and the shown title from serviceProblems at the same index.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Guards against the list being absent (null data from the server) or the index
                // falling outside it.
                if (serviceProblems == null || options1 >= serviceProblems.size()) {
                    return;
                }
                serviceId = serviceProblems.get(options1).getId();
                tv_problem_title.setText(serviceProblems.get(options1).getTypestr());
            }
        })

                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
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


        // Only the first level is filled, so option2 and options3 in the callback carry no meaning
        // here.
        pvOptions.setPicker(list);//一级选择器
        pvOptions.show();


    }

    /**
     * Posts TdService/sub with service_id, content and one service_pic[i] entry per path in list;
     * with two paths that gives service_pic[0] and service_pic[1]. On status 1 it shows the
     * message, opens the detail screen with the returned id under "ID" and closes this one. Any
     * other status only shows the message, and an empty body does nothing.
     */
    private void LoadData() {
        PostRequest postRequest = OkHttpUtils.post("TdService/sub");
        postRequest.params("service_id", serviceId);
        postRequest.params("content", content);
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < list.size(); i++) {
            params.put("service_pic[" + i + "]", list.get(i));
        }
        postRequest.params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    TResultService wrapper = new Gson().fromJson(s, TResultService.class);
                    if (wrapper.getStatus() == 1) {
                        ToastUtils.show(wrapper.getMsg());
                        Intent intent = new Intent(ApplyServiceActivity2.this, ApplyServiceDetailsActivity2.class);
                        intent.putExtra("ID", wrapper.getId());
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.show(wrapper.getMsg());
                    }
                }
            }
        });

    }

    /**
     * Posts TdService/ProblemList and parses the body with Gson into result. On status 1 it turns
     * the data array into serviceProblems and appends each type string to strings. Null data
     * leaves serviceProblems null and strings empty, and any other status shows the server
     * message.
     */
    private void requestData() {
        PostRequest postRequest = OkHttpUtils.post("TdService/ProblemList");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    result = new Gson().fromJson(s, TResultServiceProlem.class);
                    if (result.getStatus() == 1) {
                        serviceProblems = result.getData() == null ? null : Arrays.asList(result.getData());
                        if (serviceProblems == null) {
                            return;
                        }
                        for (int i = 0; i < serviceProblems.size(); i++) {
                            strings.add(serviceProblems.get(i).getTypestr());
                        }
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                }
            }
        });

    }

    /**
     * EasyPermissions calls this method again once request 101 is fully granted. If all four
     * permissions are already held, it opens the album dialog in multi-select mode with no
     * cropping; with size 3 the limit is 9 - 3 = 6. The dialog's AlbumUtils is kept for
     * onActivityResult.
     */
    @AfterPermissionGranted(101)
    private void selectPhoto() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            AlbumDialog dialog = new AlbumDialog(this, new AlbumDialog.AlbumListener() {
                @Override
                public void getPhotoUri(Uri uri) {
                    // A single pick is placed via UpdatePhotoUtils using the remembered tile and
                    // index, with nine passed as the limit.
                    UpdatePhotoUtils.selectPhoto(photos, selectPhoto, index, uri, ApplyServiceActivity2.this, 9);
                    updatePhotoAdapter.notifyDataSetChanged();
                }

                @Override
                public void getPhotoUris(List<Uri> uris) {
                    // Each uri is applied with the same tile and index; the adapter is refreshed
                    // once after the loop.
                    for (int i = 0; i < uris.size(); i++) {
                        UpdatePhotoUtils.selectPhoto(photos, selectPhoto, index, uris.get(i), ApplyServiceActivity2.this, 9);
                    }
                    updatePhotoAdapter.notifyDataSetChanged();
                }
            });
            dialog.show(Gravity.BOTTOM);
            // Mode, maximum and crop are set after show, on the dialog instance already displayed.
            dialog.setMulitMode(true);
            dialog.setSelectMaxNum(9 - size);
            dialog.setShouldCrop(false);
            albumUtils = dialog.getAlbumUtils();
        } else {
            EasyPermissions.requestPermissions(this, "申请相机文件读取使用权限", 101, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog is shown only for permanent denials, since a normal denial can be
        // asked for again on the next tap.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("所需权限")
                    .setRationale("拒绝应用所需权限，应用将无法正常运行，请前往应用设置中心进行设置")
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call the callbacks below and re-run the
        // method annotated with request 101.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
