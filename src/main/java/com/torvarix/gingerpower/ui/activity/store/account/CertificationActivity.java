/*
 * Collects identity details before card binding: photos of both sides of an ID card plus a typed
 * name and ID number. Tapping either image opens an AlbumDialog. The chosen photo is shown with
 * Glide and uploaded, and the path returned by the upload is stored in str_id_z or str_id_f.
 * Submit checks the two paths and the two text fields and, once all are present, passes them as
 * extras to BindingCardActivity. The activity stays registered on the default EventBus from
 * onCreate to onDestroy, so a status 2010 event can close it.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.UpLoadImageBean;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.utils.UploadImageUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CertificationActivity extends BaseActivity {

    private Titlebar mTitleBar;
    /**
     * AlbumUtils of the dialog opened most recently. onActivityResult hands results to it, so only
     * the last opened dialog receives them.
     */
    private AlbumUtils albumUtils;
    private ImageView img_id_z;
    private ImageView img_id_f;
    /**
     * Uploaded image paths, set only by the upload callbacks. They stay null until an upload
     * completes, which submit checks.
     */
    private String str_id_z;
    private String str_id_f;
    private Button btn_submit;
    private EditText et_name;
    private EditText et_id;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_certification);
        // Registered before initView and unregistered in onDestroy, matching the activity's
        // lifetime.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent mStoreInfoEvent) {
        if (mStoreInfoEvent != null) {
            switch (mStoreInfoEvent.getStatus()) {
                case 2010:
                    EventBus.getDefault().post(new StoreInfoEvent(2004));
                    finish();
                    break;
            }
        }
    }

    private void initView() {
        img_id_z = findViewById(R.id.img_id_z);
        // The activity itself is the click listener for both images and the submit button; these
        // clicks are handled in onClick below.
        img_id_z.setOnClickListener(this);
        img_id_f = findViewById(R.id.img_id_f);
        img_id_f.setOnClickListener(this);
        mTitleBar = findViewById(R.id.mTitleBar);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                CertificationActivity.this.finish();
            }
        });
        et_name = findViewById(R.id.et_name);
        et_id = findViewById(R.id.et_id);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_id_z:
                AlbumDialog albumDialog = new AlbumDialog(this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri mPhotoUri) {
                        // The preview appears at once, but str_id_z changes only when the upload
                        // reports back. Submit therefore fails its check while an upload is still
                        // pending.
                        Glide.with(CertificationActivity.this).load(mPhotoUri).into(img_id_z);
                        new UploadImageUtils(CertificationActivity.this, mPhotoUri, new UploadImageUtils.UploadImageListener() {
                            @Override
                            public void getImageBean(UpLoadImageBean bean) {
                                str_id_z = bean.getPath();
                            }
                        });
                    }
                });
                albumDialog.show(Gravity.BOTTOM);
                // Kept so onActivityResult can forward the activity result to this dialog's
                // helper.
                albumUtils = albumDialog.getAlbumUtils();
                break;
            case R.id.img_id_f:
                AlbumDialog albumDialog2 = new AlbumDialog(this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri mPhotoUri) {
                        // Same flow as the front image, but the preview goes to img_id_f and the
                        // uploaded path into str_id_f.
                        Glide.with(CertificationActivity.this).load(mPhotoUri).into(img_id_f);
                        new UploadImageUtils(CertificationActivity.this, mPhotoUri, new UploadImageUtils.UploadImageListener() {
                            @Override
                            public void getImageBean(UpLoadImageBean bean) {
                                str_id_f = bean.getPath();
                            }
                        });
                    }
                });
                albumDialog2.show(Gravity.BOTTOM);
                albumUtils = albumDialog2.getAlbumUtils();
                break;
            case R.id.btn_submit:
                // Checks run in order: front photo, back photo, name, ID number. They stop at the
                // first missing one with a toast, and both photo checks show the same message.
                if (StringUtils.isEmpty(str_id_z)) {
                    Toasts.show("请上传您的身份证照");
                    return;
                }
                if (StringUtils.isEmpty(str_id_f)) {
                    Toasts.show("请上传您的身份证照");
                    return;
                }
                if (StringUtils.isEmpty(et_name.getText().toString())) {
                    Toasts.show("请输入您的姓名");
                    return;
                }
                if (StringUtils.isEmpty(et_id.getText().toString())) {
                    Toasts.show("请输入您的身份证号");
                    return;
                }
                // Only presence is checked; the typed name and ID number are passed on unchanged,
                // along with both uploaded paths.
                Intent intent = new Intent(CertificationActivity.this, BindingCardActivity.class);
                intent.putExtra("str_id_z", str_id_z);
                intent.putExtra("str_id_f", str_id_f);
                intent.putExtra("name", et_name.getText().toString());
                intent.putExtra("id", et_id.getText().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // albumUtils is null until an image has been tapped, so results before that are handled
        // only by the superclass.
        if (albumUtils != null) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }
}
