/*
 * Lets the user send a follow-up question made of typed text plus optional photos, posted to one
 * of three endpoints chosen by the Type extra. The photo grid starts with a single add
 * placeholder. Tapping a cell opens an AlbumDialog, whose chosen Uri goes to
 * UpdatePhotoUtils.selectPhoto to update the photos list before the adapter redraws. The dialog's
 * AlbumUtils is kept so onActivityResult can forward results to it. On submit the text is checked,
 * non-empty upload paths are collected, the network is checked and LoadData posts everything;
 * status 1 sets RESULT_OK and closes the screen.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.UpdatePhotoAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.utils.UpdatePhotoUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ContinueQuestioningActivity extends BaseActivity {

    private Titlebar mTitleBar;
    /**
     * id, type and problem_id are read from the ID, Type and problem_id intent extras; LoadData
     * picks its URL from type.
     */
    private String id, problem_id = "", type;

    private GridViewNoScroll mGridView01;
    private EditText et_beizhu;

    /**
     * Backs the photo grid; it starts with the add placeholder, and UpdatePhotoUtils.selectPhoto
     * changes it as photos are picked.
     */
    private List<UpdatePhoto> photos = new ArrayList<>();
    private UpdatePhotoAdapter updatePhotoAdapter;

    /**
     * upatePhoto01 is a comma-joined copy of the upload paths built on submit; content is the
     * question text sent to the server.
     */
    private String upatePhoto01, content;

    private AlbumUtils albumUtils;

    /**
     * Upload paths gathered on each submit; LoadData turns them into indexed photo parameters.
     */
    private List<String> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_questioning);

        id = getIntent().getStringExtra("ID");
        type = getIntent().getStringExtra("Type");
        problem_id = getIntent().getStringExtra("problem_id");

        mTitleBar = findViewById(R.id.mTitleBar);
        // 设置标题栏代理
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                // 调用父类方法
                super.onClickLeftCtv();
                finish();
            }
        });

        mGridView01 = findViewById(R.id.mGridView01);
        et_beizhu = findViewById(R.id.et_beizhu);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        // The grid opens with one placeholder flagged as the add cell with an empty path, so there
        // is a cell to tap before any photo exists.
        UpdatePhoto updatePhoto = new UpdatePhoto();
        updatePhoto.setAdd(true);
        updatePhoto.setPath("");
        photos.add(updatePhoto);
        updatePhotoAdapter = new UpdatePhotoAdapter(photos, this);
        mGridView01.setAdapter(updatePhotoAdapter);
        mGridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击图片时
                UpdatePhoto selectPhoto = photos.get(position);
                AlbumDialog dialog = new AlbumDialog(ContinueQuestioningActivity.this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri photoUri) {
                        // selectPhoto receives the tapped item, its position and the chosen Uri;
                        // notifying the adapter afterwards redraws the grid with whatever it
                        // changed in photos.
                        UpdatePhotoUtils.selectPhoto(photos, selectPhoto, position, photoUri, ContinueQuestioningActivity.this);
                        updatePhotoAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show(Gravity.BOTTOM);
                // The dialog's AlbumUtils is kept so onActivityResult can hand results back to it;
                // it is replaced each time a cell is tapped.
                albumUtils = dialog.getAlbumUtils();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_submit:
                // A fresh list on each submit keeps paths from an earlier, rejected attempt from
                // being collected twice.
                list = new ArrayList<>();

                content = et_beizhu.getText().toString();
                // Empty text stops the submit with a toast before photos or the network are looked
                // at.
                if (TextUtils.isEmpty(content)) {
                    Toasts.show("请输入追问内容");
                    return;
                }

                upatePhoto01 = "";
                // Only photos with a non-empty upload path count; with paths a and b the string
                // becomes "a,b," and the trailing comma is cut below, giving "a,b".
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.get(i).getUpdatePath() != null && !photos.get(i).getUpdatePath().equals("")) {
                        upatePhoto01 = upatePhoto01 + photos.get(i).getUpdatePath() + ",";
                        list.add(photos.get(i).getUpdatePath());
                    }
                }
                if (!upatePhoto01.equals("")) {
                    upatePhoto01 = upatePhoto01.substring(0, upatePhoto01.length() - 1);
                }

                // The network check comes after validation, so missing text is reported even
                // offline.
                if (!NetworkUtils.isNetworkAvailable(ContinueQuestioningActivity.this)) {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                    return;
                }
                //网络请求
                LoadData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // albumUtils stays null until a grid cell has been tapped, and results arriving before
        // that are not forwarded.
        if (albumUtils != null) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    private void LoadData() {
        String url = "";
        // Types 1, 2 and 3 select the Arbitrary, Service and Aftersale pump endpoints; any other
        // value leaves the URL empty.
        if (type.equals("1")) {
            url = "Arbitrary/pump";
        } else if (type.equals("2")) {
            url = "Service/pump";
        } else if (type.equals("3")) {
            url = "Aftersale/pump";
        }
        Map<String, String> photoParams = new HashMap<String, String>();
        // Types 1 and 3 send photos as issue_pic[i], every other type as service_pic[i]; with two
        // paths and type 2 the keys are service_pic[0] and service_pic[1].
        for (int i = 0; i < list.size(); i++) {
            if (type.equals("1") || type.equals("3")) {
                photoParams.put("issue_pic[" + i + "]", list.get(i));
            } else {
                photoParams.put("service_pic[" + i + "]", list.get(i));
            }
        }
        OkHttpUtils.post(url)// 请求方式和请求url
                .params("id", id)
                .params("problem_id", problem_id)
                .params("content", content)
                .params(photoParams)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(t)) {
                            L.e("URL", t);

                            // Only status and msg are read, so the wrapper is parsed without a
                            // data type.
                            TResultWrapper tResultWrapper = JSON.parseObject(t, new TypeReference<TResultWrapper>() {
                            });
                            // On success the message is shown and RESULT_OK lets the opening
                            // screen react before this one closes; on failure the screen stays
                            // open with the message so the user can submit again.
                            if (tResultWrapper.getStatus() == 1) {
                                Toasts.show(tResultWrapper.getMsg());
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toasts.show(tResultWrapper.getMsg());
                            }
                        }
                    }
                });
    }
}
