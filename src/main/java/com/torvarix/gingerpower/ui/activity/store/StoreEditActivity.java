/*
 * Lets the user view and change the store's logo and name and copy its yaoqingma, all of which are
 * first filled from intent extras. Picking a photo in AlbumDialog shows it at once and uploads it
 * through UploadImageUtils. The returned path goes into str_avatar, and then save_data posts the
 * shown name together with that path. The name is edited in NickNameActivity and comes back
 * through onActivityResult, which also forwards each result to the album helper.
 * StoreInfoEvent(1000) is posted after a successful save and again when leaving, so listeners can
 * refresh the store info.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.UpLoadImageBean;
import com.torvarix.gingerpower.ui.activity.mine.NickNameActivity;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.utils.UploadImageUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑页面
 */
public class StoreEditActivity extends BaseActivity {
    private CircleImageView img_avatar;
    private TextView tv_nickName;
    /**
     * Server path of the last uploaded logo. It is null until an upload returns and is sent as
     * logo by save_data.
     */
    private String str_avatar;
    private RelativeLayout rl_avatar, rl_nickname;
    /**
     * Taken from the album dialog after it is shown; onActivityResult passes results to it only
     * once it is set.
     */
    private AlbumUtils albumUtils;
    private TextView tv_yaoqingma;
    /**
     * Text copied by the yaoqingma row. It starts empty and is replaced by the intent extra of the
     * same name.
     */
    private String yaoqingma = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_edit);
        initView();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // The title bar back button posts the same refresh event as the system back key.
                EventBus.getDefault().post(new StoreInfoEvent(1000));
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
            }
        });
        img_avatar = findViewById(R.id.img_avatar);
        tv_nickName = findViewById(R.id.tv_nickname);
        rl_avatar = findViewById(R.id.rl_avatar);
        rl_avatar.setOnClickListener(this);
        rl_nickname = findViewById(R.id.rl_nickname);
        rl_nickname.setOnClickListener(this);
        findViewById(R.id.rl_yaoqingma).setOnClickListener(this);
        tv_yaoqingma = findViewById(R.id.tv_yaoqingma);
        Intent intent = getIntent();
        if (intent != null) {
            Glide.with(this)
                    .load(intent.getStringExtra("img_url"))
                    .apply(new GRequestOptions(1))
                    .into(img_avatar);
            tv_nickName.setText(intent.getStringExtra("nickname"));
            yaoqingma = intent.getStringExtra("yaoqingma");

            tv_yaoqingma.setText(yaoqingma);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted on every back press, so listeners refresh the store info even when nothing was
        // saved.
        EventBus.getDefault().post(new StoreInfoEvent(1000));
        finish();
    }

    /**
     * Only the avatar flow calls this, and it sends whichever name is on screen at that moment, so
     * a name changed here is submitted with the next logo upload.
     */
    private void save_data() {
        HttpParams params = new HttpParams();
        params.put("shop_name", tv_nickName.getText().toString());
        params.put("logo", str_avatar);
        OkHttpUtils.post("Agent/editShopInfo")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("url_STORE_EDIT_INFO", s);
                        if (!StringUtils.isEmpty(s)) {
                            ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                            // Both outcomes show the server message; only status 1 posts
                            // StoreInfoEvent(1000).
                            if (resultModel.getStatus() == 1) {
                                EventBus.getDefault().post(new StoreInfoEvent(1000));
                                Toasts.show(resultModel.getMsg());
                            } else {
                                Toasts.show(resultModel.getMsg());
                            }
                        }
                    }
                });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_avatar:
                AlbumDialog albumDialog = new AlbumDialog(StoreEditActivity.this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri photoUri) {
                        // The picked image is shown locally before the upload, so the view changes
                        // even if the upload or the save never completes.
                        Glide.with(StoreEditActivity.this)
                                .load(photoUri)
                                .into(img_avatar);
                        new UploadImageUtils(StoreEditActivity.this,
                                photoUri, new UploadImageUtils.UploadImageListener() {
                            @Override
                            public void getImageBean(UpLoadImageBean imageBean) {
                                // save_data runs only after the upload returns its path, so the
                                // logo sent is the server path rather than the local Uri.
                                str_avatar = imageBean.getPath();
                                save_data();
                            }
                        });
                    }
                });
                albumDialog.show(Gravity.BOTTOM);
                // Kept so onActivityResult can hand later results back to the dialog's helper.
                albumUtils = albumDialog.getAlbumUtils();
                break;
            case R.id.rl_nickname:
                Intent intent = new Intent(this, NickNameActivity.class);
                // Request code 102 pairs with the check in onActivityResult, and the current name
                // is passed in for editing.
                intent.putExtra("type", 1);
                intent.putExtra("name", tv_nickName.getText().toString());
                startActivityForResult(intent, 102);
                break;
            case R.id.rl_yaoqingma:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies yaoqingma as plain text under the label "text".
                cmb.setPrimaryClip(ClipData.newPlainText("text", yaoqingma));
                ToastUtils.show("已复制文字到剪贴板");
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 for request 102 updates the name, so returning from the name screen
        // with any other result leaves it unchanged.
        if (resultCode == 101 && requestCode == 102) {
            String realname = data.getStringExtra("name");
            tv_nickName.setText(realname);
        }
        // Every result, including the name one, is also forwarded to the album helper once a photo
        // dialog has been opened.
        if (albumUtils != null) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }
}
