/*
 * Shows one goods item, fetched by the id passed in the intent, and lets the user publish text and
 * uploaded photos for it. onCreate wires the views and starts the photo grid with a single add
 * tile. If the network is up it calls requestData, which fills the icon, the name and the
 * agreement link and title. Photo picks go through an AlbumDialog whose AlbumUtils is kept in a
 * field so onActivityResult can pass camera or gallery results back to it. On submit, onClick
 * checks the agreement box, the text and the uploaded paths and stores them in fields; LoadData
 * then posts them and closes with RESULT_OK on status 1.
 */
package com.torvarix.gingerpower.ui.activity.materil;

import android.content.Intent;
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
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.UpdatePhotoAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.ServiceProblem;
import com.torvarix.gingerpower.model.TResultPublishDetails;
import com.torvarix.gingerpower.model.TResultService;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.Check;
import com.torvarix.gingerpower.utils.GRequestOptions;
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

public class ReleaseMaterilActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private GridViewNoScroll mGridView01;
    private RoundedImageView iv_icon;
    private TextView tv_title, tv_fuwu_xieyi;
    private EditText et_content;
    private List<ServiceProblem> serviceProblems;
    /**
     * Last parsed publishGoods response; only requestData assigns it, so it stays null until the
     * first non-empty reply.
     */
    private TResultPublishDetails result;
    /**
     * Text captured by onClick at submit time and read by LoadData as "contents".
     */
    private String content;
    /** The agreement page the terms link opens. */
    private String servie_url;
    /**
     * Read from the intent before requestData runs and sent by both requests; getStringExtra gives
     * null if the extra is absent.
     */
    private String main_goods_id;
    InputMethodManager manager;
    /**
     * Replaced on every grid tap and null before the first one, which is why onActivityResult
     * checks it.
     */
    private AlbumUtils albumUtils;
    private UpdatePhotoAdapter updatePhotoAdapter;
    /**
     * Rebuilt on each submit with the uploaded paths in grid order; LoadData sends entry i as
     * "pics[i]".
     */
    private List<String> list;
    /**
     * Comma-joined uploaded paths; onClick uses it to tell whether any photo has finished
     * uploading.
     */
    private String upatePhoto01;
    /**
     * Mirrors the agreement checkbox; submit is refused while it is false.
     */
    private boolean is_auggest = false;
    /**
     * Empty until requestData succeeds, so an early submit toast shows only the prefix text.
     */
    public String servie_title = "";
    /**
     * Shared with the adapter, which renders it; every change must be followed by
     * notifyDataSetChanged.
     */
    private List<UpdatePhoto> photos = new ArrayList<>();
    List<String> strings = new ArrayList<>();
    private String serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_materil);
        serviceId = "";
        // These loading and no-data views are fields used by this class but not declared here, and
        // they are assigned from this layout.
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Keeps the keyboard closed when the screen opens, even though the layout has a text
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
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
            }
        });
        tv_fuwu_xieyi = findViewById(R.id.tv_fuwu_xieyi);
        tv_fuwu_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check.isClickAllowed() returning true means the click may proceed. The agreement
                // page opens with whatever title and URL requestData has loaded, or an empty title
                // before that.
                if (Check.isClickAllowed()) {
                    Intent intent = new Intent(ReleaseMaterilActivity.this, WebViewActivity.class);
                    intent.putExtra("title", servie_title);
                    intent.putExtra("URL", servie_url);
                    startActivity(intent);
                }
            }
        });
        CheckBox mCheckBox = findViewById(R.id.cb_auggest);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                is_auggest = isChecked;
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mGridView01 = findViewById(R.id.mGridView01);
        et_content = findViewById(R.id.et_content);
        // Seed entry with an empty path and the add flag set; the grid shows it as the tile that
        // opens the picker.
        UpdatePhoto updatePhoto = new UpdatePhoto();
        updatePhoto.setAdd(true);
        updatePhoto.setPath("");
        photos.add(updatePhoto);
        updatePhotoAdapter = new UpdatePhotoAdapter(photos, this);
        mGridView01.setAdapter(updatePhotoAdapter);
        mGridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (!Check.isClickAllowed()) {
                    return;
                }
                final UpdatePhoto selectPhoto = photos.get(position);
                // Counts the entries other than the add tile. For example, 3 photos plus the add
                // tile gives size 4, so pickedCount is 3 and up to 6 more may be picked.
                int pickedCount = photos.size() - 1;
                final AlbumDialog albumDialog = new AlbumDialog(ReleaseMaterilActivity.this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri uri) {
                        // The 9 passed here is the same total cap used for the dialog's maximum
                        // below.
                        UpdatePhotoUtils.selectPhoto(photos, selectPhoto, position, uri, ReleaseMaterilActivity.this, 9);
                        updatePhotoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void getPhotoUris(List<Uri> uris) {
                        for (int i = 0; i < uris.size(); i++) {
                            UpdatePhotoUtils.selectPhoto(photos, selectPhoto, position, uris.get(i), ReleaseMaterilActivity.this, 9);
                        }
                        updatePhotoAdapter.notifyDataSetChanged();
                    }
                });
                albumDialog.show(Gravity.BOTTOM);
                // Multi mode, the pick limit and no-crop are set on the dialog right after show.
                albumDialog.setMulitMode(true);
                albumDialog.setSelectMaxNum(9 - pickedCount);
                albumDialog.setShouldCrop(false);
                // Kept so onActivityResult can route the result of the camera or gallery launched
                // by this dialog.
                albumUtils = albumDialog.getAlbumUtils();
            }
        });
        iv_icon = findViewById(R.id.iv_icon);
        tv_title = findViewById(R.id.tv_title);
        main_goods_id = getIntent().getStringExtra("main_goods_id");
        // Only the online branch calls requestData; offline, the header stays empty and the
        // no-network image and message are shown instead of the spinner.
        if (NetworkUtils.isNetworkAvailable(this)) {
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
        // Results go to the AlbumUtils of the most recently opened dialog, if there has been one.
        if (albumUtils != null) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that Check.isClickAllowed rejects are ignored.
        if (!Check.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {

            case R.id.btn_submit:
                // The checks run in order: agreement, text, at least one uploaded photo, then
                // network. The first one that fails shows a toast and stops the submit.
                if (!is_auggest) {
                    ToastUtils.show("请同意" + servie_title);
                    return;
                }
                //发布
                content = et_content.getText().toString();

                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("说点什么吧");
                    return;
                }
                list = new ArrayList<>();
                upatePhoto01 = "";
                // Entries without an upload path, such as the add tile, are skipped. For example,
                // uploaded paths a and b plus the add tile give upatePhoto01 "a,b," and list [a,
                // b].
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.get(i).getUpdatePath() != null
                            && !photos.get(i).getUpdatePath().equals("")) {
                        upatePhoto01 += photos.get(i).getUpdatePath() + ",";
                        list.add(photos.get(i).getUpdatePath());
                    }
                }
                if (upatePhoto01.equals("")) {
                    ToastUtils.show("请上传图片");
                    return;
                }
                // Drops the trailing comma, so "a,b," becomes "a,b"; the string is known to be
                // non-empty at this point.
                upatePhoto01 = upatePhoto01.substring(0, upatePhoto01.length() - 1);

                if (!NetworkUtils.isNetworkAvailable(ReleaseMaterilActivity.this)) {
                    ToastUtils.show(ReleaseMaterilActivity.this.getResources().getString(
                            R.string.networkerror));
                    return;
                }
                LoadData();
                break;
        }
    }

    private void LoadData() {
        Map<String, String> map = new HashMap<>();
        // Puts one field per photo in the map, for example pics[0]=a and pics[1]=b.
        for (int i = 0; i < list.size(); i++) {
            map.put("pics[" + i + "]", list.get(i));
        }
        OkHttpUtils.post("MateriaSquare/publish")
                .params("pics",serviceId)//图片
                .params("contents", content)//内容
                .params("main_goods_id",main_goods_id)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {

                        // An empty body is ignored with no toast. On status 1 the server message
                        // is shown, RESULT_OK is set for the caller and the screen closes;
                        // otherwise only the message is shown and the screen stays open.
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            TResultService result = new Gson().fromJson(s, TResultService.class);

                            if (result.getStatus() == 1) {
                                ToastUtils.show(result.getMsg());
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        }
                    }

                });
    }

    private void requestData() {

        OkHttpUtils.post("MateriaSquare/publishGoods")
                .params("main_goods_id", main_goods_id)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        // The spinner is hidden whatever the reply, including an empty body.
                        mLoading.setVisibility(View.GONE);

                        if (!StringUtils.isEmpty(s)) {

                            L.e("URL", s);
                            result = new Gson().fromJson(s, TResultPublishDetails.class);
                            if (result.getStatus() == 1) {
                                Glide.with(getBaseContext())
                                        .load(result.getData().getPic())
                                        .apply(new GRequestOptions(1))
                                        .into(iv_icon);
                                tv_title.setText(result.getData().getGoods_name());
                                // The link URL and title are stored so the agreement click handler
                                // and the submit toast use them.
                                servie_url=result.getData().getAgreement_url();
                                servie_title=result.getData().getAgreement_title();
                                tv_fuwu_xieyi.setText(servie_title);

                            }else {
                                ToastUtils.show(result.getMsg());
                            }
                        }
                    }

                });
    }

}
