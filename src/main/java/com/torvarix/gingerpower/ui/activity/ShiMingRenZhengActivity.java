/*
 * Collects a real-name verification: name, ID number and, when the caller requires it, a handheld
 * ID photo, then submits them to Agent/agreement_realname. Each photo tap opens an AlbumDialog.
 * The picked image is shown at once with Glide and uploaded, and the path returned by the upload
 * is kept for submission. On success the screen refreshes any open order-confirmation screens and
 * closes; on failure it shows a dialog. A static instance lets other screens close it, and a
 * StoreInfoEvent with status 2010 closes it too.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.model.UpLoadImageBean;
import com.torvarix.gingerpower.ui.activity.store.yuncang.WareOrderConfirmActivity;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.utils.UploadImageUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShiMingRenZhengActivity extends BaseActivity {
    private Titlebar mTitleBar;

    private EditText et_name;
    private EditText et_id;
    private ImageView img_id_z;
    private ImageView img_id_f;
    private AlbumUtils albumUtils;
    /**
     * Starts as an empty string, so the submit check rejects a missing handheld photo until its
     * upload has returned a path.
     */
    private String str_id_z = "";
    private String str_id_f;
    private Button btn_submit;
    private LinearLayout ll_loading;

    /**
     * Read once from the intent: 0 hides the photo section and 1 makes the photo mandatory.
     */
    private int realname_need_handhold;

    private String mTitle;
    private String mUrl;

    /**
     * Set in onCreate and cleared in onDestroy. Other screens read it through getInstance to close
     * this one, and get null when none is alive.
     */
    static ShiMingRenZhengActivity instance = null;
    public static ShiMingRenZhengActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shimingrenzheng);
        // Registration here pairs with the unregister call in onDestroy, so events are received
        // only while the activity exists.
        EventBus.getDefault().register(this);
        instance = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the reference only if it still points to this object, so a newer instance created
        // before this one is destroyed keeps its slot.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {
        // Only status 2010 acts: it posts a StoreInfoEvent with status 2004 and then closes the
        // screen. A null event or any other status is ignored.
        if (event != null && event.getStatus() == 2010) {
            EventBus.getDefault().post(new StoreInfoEvent(2004));
            finish();
        }
    }

    private void initView() {
        img_id_z = findViewById(R.id.img_id_z);
        // Clicks on the two image views and the submit button go to the onClick override below.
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
                finish();
            }
        });

        et_name = findViewById(R.id.et_name);
        et_id = findViewById(R.id.et_id);
        LinearLayout sfz = findViewById(R.id.ll_sfz);
        View line = findViewById(R.id.line);
        ll_loading = findViewById(R.id.ll_loading);

        // Hide the handheld ID photo section unless it is required
        realname_need_handhold = getIntent().getIntExtra("realname_need_handhold",0);
        // Only 0 hides the section. The submit check tests for exactly 1, so a value such as 2
        // shows the section without requiring the photo.
        if(realname_need_handhold==0){
            sfz.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_id_z:
                AlbumDialog frontDialog = new AlbumDialog(this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri uri) {
                        // The preview appears before the upload completes. str_id_z changes only
                        // when the upload listener returns a bean, so a submit in between still
                        // finds it empty.
                        Glide.with(ShiMingRenZhengActivity.this).load(uri).into(img_id_z);

                        new UploadImageUtils(ShiMingRenZhengActivity.this, uri, new UploadImageUtils.UploadImageListener() {
                            @Override
                            public void getImageBean(UpLoadImageBean bean) {
                                str_id_z = bean.getPath();
                            }
                        });
                    }
                });
                frontDialog.show(Gravity.BOTTOM);
                // Keeps the AlbumUtils of the most recently opened dialog so onActivityResult can
                // forward the picker result to it. Opening the other photo's dialog replaces it.
                this.albumUtils = frontDialog.getAlbumUtils();
                break;
            case R.id.img_id_f:
                AlbumDialog backDialog = new AlbumDialog(this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri uri) {
                        Glide.with(ShiMingRenZhengActivity.this).load(uri).into(img_id_f);

                        new UploadImageUtils(ShiMingRenZhengActivity.this, uri, new UploadImageUtils.UploadImageListener() {
                            @Override
                            public void getImageBean(UpLoadImageBean bean) {
                                str_id_f = bean.getPath();
                            }
                        });
                    }
                });
                backDialog.show(Gravity.BOTTOM);
                this.albumUtils = backDialog.getAlbumUtils();
                break;
            case R.id.btn_submit:
                // Checks run in order: name, ID number, then photo. The first failure shows a
                // toast and returns, so each tap shows at most one message.
                if(StringUtils.isEmpty(et_name.getText().toString())) {
                    Toasts.show("请输入您的姓名");
                    return;
                }
                if(StringUtils.isEmpty(et_id.getText().toString())) {
                    Toasts.show("请输入您的身份证号");
                    return;
                }
                if(realname_need_handhold==1){
                if(StringUtils.isEmpty(str_id_z)) {
                    Toasts.show("请上传手持身份证");
                    return;
                }
                }

                // Without a network, only a toast is shown and nothing is sent.
                if(NetworkUtils.isNetworkAvailable(ShiMingRenZhengActivity.this)){
                    DeviceUtils.hideSoftInput(ShiMingRenZhengActivity.this, et_name);
                    DeviceUtils.hideSoftInput(ShiMingRenZhengActivity.this, et_id);
                    // The loading view stays visible until the response arrives, where it is
                    // hidden for both outcomes.
                    ll_loading.setVisibility(View.VISIBLE);
                    // handhold is sent even when it is not required, as an empty string if no
                    // photo was uploaded.
                    OkHttpUtils.post("Agent/agreement_realname")
                            .params("name", et_name.getText().toString())
                            .params("idcard", et_id.getText().toString())
                            .params("handhold",  str_id_z)
                            .execute(new StringCallback() {
                                @Override
                                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                                    ResultModel result_model = new Gson().fromJson(s, ResultModel.class);
                                    ll_loading.setVisibility(View.GONE);
                                    // Status 1 refreshes WareOrderConfirmActivity and
                                    // OrderConfirmActivity if either is alive, then closes this
                                    // screen and shows the server message. Any other status keeps
                                    // the form and opens ErrorDialog with that message.
                                    if (result_model.getStatus() == 1) {
                                        if (WareOrderConfirmActivity.getInstance() != null) {
                                            WareOrderConfirmActivity.getInstance().refresh();
                                        }
                                        if (OrderConfirmActivity.getInstance() != null) {
                                            OrderConfirmActivity.getInstance().refresh();
                                        }
                                        finish();
                                        Toasts.show(result_model.getMsg());
                                    } else {
                                        ErrorDialog(result_model.getMsg());
                                    }

                                }
                            });
                } else {
                    Toasts.show("请检查网络");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until a photo dialog has been opened; in that case the result only reaches the
        // superclass.
        if (albumUtils != null) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    /**
     * Both buttons only dismiss the dialog, leaving the form filled so the user can edit it and
     * tap submit again.
     */
    private void ErrorDialog(String msg) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("认证失败");
        dialog.setMessage(msg);
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("重新提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
