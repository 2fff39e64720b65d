/*
 * Lets the user publish promotion material by choosing a category, attaching pictures, accepting
 * an agreement and submitting. On start it fetches the category list and agreement from
 * Material/getCat, which fills result, strings and the agreement link. The picker later maps a
 * chosen row back into result's data to set cat_id. Grid taps record which tile was hit and open
 * an album dialog behind a storage and camera permission check, and UpdatePhotoUtils merges the
 * chosen images into photos with 9 as its limit. Submit checks category, agreement and at least
 * one uploaded path before posting them to Material/upload, and finishes with RESULT_OK on
 * success.
 */
package com.torvarix.gingerpower.ui.activity.store.tuiguang;

import android.Manifest;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.torvarix.gingerpower.model.PictureData;
import com.torvarix.gingerpower.model.TResultService;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.Check;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.UpdatePhotoUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener for the submit button and the category row, and as the
 * EasyPermissions callback target for the picture permissions.
 */
public class SendMaterilActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Mirrors the agreement checkbox; submit is refused while it is false.
     */
    private boolean is_auggest = false;

    private TextView tv_fuwu_xieyi;
    /**
     * Agreement name from the category response; it stays empty until that response arrives, so
     * the link title and the agreement toast carry no name before then.
     */
    public String servie_title = "";

    private GridViewNoScroll mGridView01;

    private UpdatePhotoAdapter updatePhotoAdapter;

    private RoundedImageView iv_icon;
    private TextView tv_title;



    /**
     * Category response; null until Material/getCat answers with a body, and the category row
     * refuses to open the picker while it is null.
     */
    private PictureData result;
    /**
     * Upload paths joined by commas during submit; only its emptiness decides whether a picture is
     * present.
     */
    private String upatePhoto01;
    private Titlebar mTitleBar;

    private String content;
    /** The agreement page the terms link opens. */
    private String servie_url;
    /**
     * Tile tapped last, with its position kept in index; both are handed to UpdatePhotoUtils when
     * images come back.
     */
    private UpdatePhoto selectPhoto = null;
    private AlbumUtils albumUtils;

    /**
     * Entry count of photos minus one, taken on each grid tap; the album dialog allows 9 minus
     * this many picks, so with two pictures plus the add tile it allows 7.
     */
    private int size = 0;
    private int index = 0;


    /**
     * Sent as the main_goods_id parameter of the category request; nothing in this class gives it
     * another value.
     */
    private String main_goods_id = "";

    /**
     * Backing list of the picture grid, shared with the adapter; it starts with a single add tile
     * whose path is empty.
     */
    private List<UpdatePhoto> photos = new ArrayList<UpdatePhoto>();

    InputMethodManager manager;

    /**
     * Category names in the same order as result's data array, so a picker row index is also an
     * index into that array.
     */
    List<String> strings = new ArrayList<>();
    TextView tv_problem_title;
    /**
     * Id of the chosen category; empty until the picker reports a choice, and submit stops while
     * it is empty.
     */
    private String cat_id = "";




    /**
     * Binds views and listeners and seeds the grid with the add tile. If the network is up, it
     * shows the loader and requests categories; otherwise it shows the no-network state with its
     * retry text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_materil);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        manager = (InputMethodManager) SendMaterilActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        findViewById(R.id.rl_questioning).setOnClickListener(this);//选择发布类型
        tv_problem_title = findViewById(R.id.tv_problem_title);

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
                // The right title button opens the list of material already sent.
                Intent intent = new Intent(SendMaterilActivity.this, MyTuiGuangMaterilActivity.class);
                startActivity(intent);
            }
        });

        tv_fuwu_xieyi = findViewById(R.id.tv_fuwu_xieyi);
        tv_fuwu_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Check.isClickAllowed()) {
                    return;
                }
                // Opens the agreement in a web page using the title and address from the category
                // response; both are unset until that response arrives.
                Intent intent = new Intent(SendMaterilActivity.this, WebViewActivity.class);
                intent.putExtra("title", servie_title);
                intent.putExtra("URL", servie_url);
                startActivity(intent);
            }
        });

        ((CheckBox) findViewById(R.id.cb_auggest)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                is_auggest = isChecked;
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(this);

        mGridView01 = this.findViewById(R.id.mGridView01);
        // The add tile is the only entry at first; size, computed on each tap, subtracts one entry
        // for it.
        UpdatePhoto photo = new UpdatePhoto();
        photo.setAdd(true);
        photo.setPath("");
        photos.add(photo);
        updatePhotoAdapter = new UpdatePhotoAdapter(photos, this);
        mGridView01.setAdapter(updatePhotoAdapter);
        mGridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!Check.isClickAllowed()) {
                    return;
                }
                // Records the tapped tile, its position and the count before select(), which reads
                // size and whose callbacks read selectPhoto and index.
                selectPhoto = photos.get(position);
                size = photos.size() - 1;
                index = position;
                select();
            }
        });


        iv_icon = findViewById(R.id.iv_icon);
        tv_title = findViewById(R.id.tv_title);



        if(NetworkUtils.isNetworkAvailable(this)){
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            requestData();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // albumUtils exists only after select() has shown a dialog, so results arriving before
        // that are not forwarded.
        if (albumUtils != null) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }







    private OptionsPickerView pvOptions;

    /**
     * Builds a fresh single-column picker over the category names on each call and shows it.
     */
    private void selectOption(List<String> strings) {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes both result's data and strings, because requestData filled
                // strings in data order; the chosen id becomes cat_id and the name is shown in the
                // category row.
                cat_id = result.getData()[options1].getId();
                tv_problem_title.setText(SendMaterilActivity.this.strings.get(options1));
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

        pvOptions.setPicker(strings);
        pvOptions.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The click is ignored whenever Check.isClickAllowed() returns false.
        if (!Check.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_submit:
                // Checks run in this order: category, agreement, at least one uploaded picture,
                // then network; the first that fails shows a toast and stops the submit.
                if (TextUtils.isEmpty(cat_id)) {
                    ToastUtils.show("请选择发布类型");
                    return;
                }

                if(!is_auggest){
                    ToastUtils.show("请同意" + servie_title);
                    return;
                }


                // Rebuilt on each submit, so paths from an earlier attempt do not carry over.
                list = new ArrayList<>();

                //图片数组
                upatePhoto01 = "";
                // Only entries with a non-empty upload path count; for uploaded paths p1 and p2
                // this gives list [p1, p2] and the text p1,p2, before trimming.
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.get(i).getUpdatePath() != null && !photos.get(i).getUpdatePath().equals("")) {
                        upatePhoto01 = upatePhoto01 + photos.get(i).getUpdatePath() + ",";
                        list.add(photos.get(i).getUpdatePath());
                    }
                }

                if(upatePhoto01.equals("")){

                    ToastUtils.show("请上传图片");
                    return;

                }


                // Drops the trailing comma, so p1,p2, becomes p1,p2; it cannot meet an empty
                // string because the empty case returned above.
                upatePhoto01 = upatePhoto01.substring(0, upatePhoto01.length() - 1);
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }

                LoadData();

                break;


            case R.id.rl_questioning://选择发布类型
                // The picker needs the category response, so before it arrives only a toast is
                // shown.
                if (result == null || result.equals("")) {
                    Toast.makeText(this, "请检查网络，未请求到数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Status 1 marks a usable response; otherwise the server message is shown instead
                // of the picker.
                if (result.getStatus() == 1) {
                    selectOption(strings);
                } else {
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Upload paths collected by the last submit; LoadData reads it, so submit must fill it first.
     */
    private List<String> list;

    //提交物料
    private void LoadData(){

        // Posts cat_id and the collected paths; each path goes under an indexed key, pics[0],
        // pics[1] and so on, in grid order.
        Map<String, String> paramsMap = new HashMap<>();

        for(int i=0;i<list.size();i++){
            paramsMap.put("pics[" + i + "]",list.get(i));
        }

        OkHttpUtils.post("Material/upload ")
                .params("cat_id",cat_id)
                .params(paramsMap)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        // An empty body does nothing, so the screen stays open with no message.
                        if (!StringUtils.isEmpty(s)) {

                            L.e("URL", s);

                            TResultService result = new Gson().fromJson(s, TResultService.class);
                            if (result.getStatus() == 1) {

                                ToastUtils.show(result.getMsg());
                                // RESULT_OK tells the opening screen the material was sent before
                                // this one closes.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.show(result.getMsg());

                            }

                        }
                    }

                });
    }




    /**
     * Fetches categories and the agreement; the response handler hides the loader even when the
     * body is empty.
     */
    private void requestData(){
        OkHttpUtils.post("Material/getCat")
                .params("main_goods_id",main_goods_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            // Kept in the field so the picker and the category row can use it
                            // later.
                            result = new Gson().fromJson(s, PictureData.class);
                            if (result.getStatus() == 1) {

                                //"用户服务协议"
                                servie_url = result.getAgreement().getUrl();
                                servie_title = result.getAgreement().getName();
                                tv_fuwu_xieyi.setText("《" + servie_title + "》");


                                // Appends each category name in data order, which the picker's
                                // index lookup relies on.
                                for(int i=0;i<result.getData().length;i++){
                                    strings.add(result.getData()[i].getName());
                                }
                            } else {
                                ToastUtils.show(result.getMsg());

                            }

                        }
                    }
                });
    }






    /**
     * EasyPermissions calls this method again once every permission asked for under request code
     * 101 is granted, so the tap that raised the prompt still opens the dialog afterwards.
     */
    @AfterPermissionGranted(101)
    private void select() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // Without all three permissions only the request is made, and the dialog waits for the
        // annotated rerun.
        if (EasyPermissions.hasPermissions(this, perms)) {
            AlbumDialog albumDialog = new AlbumDialog(this, new AlbumDialog.AlbumListener() {

                // Single pick or camera shot: the helper merges the Uri into photos at the tapped
                // position with 9 as the limit, and the grid is redrawn.
                @Override
                public void getPhotoUri(Uri photoUri) {
                    // photoUri为单选返回或拍照返回的图片path
                    UpdatePhotoUtils.selectPhoto(photos, selectPhoto, index, photoUri, SendMaterilActivity.this,9);
                    updatePhotoAdapter.notifyDataSetChanged();
                }

                @Override
                public void getPhotoUris(List<Uri> photoUris) {
                    // photoUris为多选返回的图片path集合
                    for (int i = 0; i < photoUris.size(); i++) {
                        // Each picked Uri goes through the helper with the same tapped tile and
                        // position; the grid is redrawn once after the loop.
                        UpdatePhotoUtils.selectPhoto(photos, selectPhoto, index, photoUris.get(i), SendMaterilActivity.this,9);
                    }
                    updatePhotoAdapter.notifyDataSetChanged();
                }
            });
            albumDialog.show(Gravity.BOTTOM);



            // 多选操作
            albumDialog.setMulitMode(true);
            // Caps the multi-pick at the room left under nine, using size from the last tap.
            albumDialog.setSelectMaxNum(9 - size);
            // 是否裁剪操作
            albumDialog.setShouldCrop(false);

            // Kept so onActivityResult can pass album and camera results to it.
            albumUtils = albumDialog.getAlbumUtils();
        } else {
            EasyPermissions.requestPermissions(this, "申请相机文件读取使用权限", 101, perms);
        }

    }


    /**
     * Nothing is done here; the annotated rerun of select() handles the granted case.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only when a permission is permanently denied is the user sent toward the system
        // settings; a plain denial just leaves the dialog unopened.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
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
        // Forwards the system result so EasyPermissions can call the granted and denied callbacks
        // and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


}
