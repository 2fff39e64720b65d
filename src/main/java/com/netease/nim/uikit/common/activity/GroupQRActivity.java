/*
 * Shows a group's QR code image and lets the user save it. onCreate calls initView, which wires
 * the title bar's back action and the btn_p click. If an intent is present, it reads tid and calls
 * initData. initData posts tid to im/getGroupQrcode/ and parses the reply into GroupQRModel. A
 * reply without data shows its msg; otherwise the reply's img_url is stored and loaded into img_bg
 * with Glide. Clicking btn_p hands that stored img_url to DownLoadPic, which downloads it through
 * DownImageUtil and, on success, registers the saved file with MediaStore.
 */
package com.netease.nim.uikit.common.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.downloadimage.DownImageUtil;
import com.torvarix.gingerpower.library.downloadimage.ImageCallBack;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.GroupQRModel;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class GroupQRActivity extends BaseActivity {

    private ImageView img_bg;

    /**
     * Set only by a successful response in initData; until then it is null, and a click on btn_p
     * passes null to DownLoadPic.
     */
    private String img_url;

    private String tid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qr);

        initView();

    }

    private void initView() {

        img_bg = findViewById(R.id.img_bg);

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);

        Intent intent = getIntent();
        // Without an intent no request is sent, tid stays null and img_bg shows nothing.
        if(intent !=null){
            tid = intent.getStringExtra("tid");
            initData();
        }

    }

    private void initData(){
        OkHttpUtils.post("im/getGroupQrcode/")
                .params("tid",tid)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response res) {
                        // An empty or null response is ignored, leaving img_bg unchanged without
                        // any message.
                        if(!StringUtils.isEmpty(response)){
                            GroupQRModel model = Gsons.Builder().fromJson(response,GroupQRModel.class);
                            // A refused request (unknown group, not logged in) carries only msg.
                            if (model.getData() == null) {
                                Toasts.show(model.getMsg());
                                return;
                            }

                            img_url = model.getData().getImg_url();

                            // Glide ties the load to this activity's lifecycle and, by default,
                            // fetches the image away from the main thread.
                            Glide.with(GroupQRActivity.this)
                                    .load(img_url)
                                    .into(img_bg);
                        }
                    }


                });

    }

    private void DownLoadPic(final String url){
        DownImageUtil downImageUtil = new DownImageUtil(this);
        downImageUtil.onDownLoad(url, System.currentTimeMillis(),"");

        // The callback is set after onDownLoad is started; onSuccess receives the saved file's
        // path.
        downImageUtil.setImageCallBack(new ImageCallBack() {
            @Override
            public void onSuccess(String path) {
                Toasts.show("图片已保存到"+path);
                // Sized for the two entries below: the MIME type and the file path.
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATA, path);
                // Inserting the path into MediaStore lets gallery apps list the saved file. The
                // MIME type is always image/jpeg, whatever format the download has.
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            @Override
            public void onFailed() {

            }


        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only btn_p is handled here; any other id gets only the base class's onClick, which runs
        // first.
        switch (v.getId()){
            case R.id.btn_p:
                DownLoadPic(img_url);
                break;
        }

    }
}
