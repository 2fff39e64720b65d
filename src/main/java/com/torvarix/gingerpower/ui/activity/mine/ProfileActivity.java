/*
 * Shows the user's avatar, nickname and phone and WeChat binding state, and lets the user edit
 * them. onStart reloads the profile through PersonInfoUtils every time the screen becomes visible,
 * so changes made on the binding screens show up on return. Taps on the rows reach onClick, which
 * opens the nickname editor for a result, opens an album dialog whose picked photo is uploaded and
 * then saved by save_data, or opens a binding screen. onActivityResult applies a returned nickname
 * and passes every result on to the AlbumUtils of the last opened album dialog.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.model.PersonInfoEvent;
import com.torvarix.gingerpower.model.PersonInfoModel;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.UpLoadImageBean;
import com.torvarix.gingerpower.ui.activity.login.BindWxActivity;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.PersonInfoUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.utils.UploadImageUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料
 */
public class ProfileActivity extends BaseActivity {
    private RelativeLayout rl_nickName;
    private RelativeLayout rl_avatar;
    private RelativeLayout rl_binding_phone;
    private CircleImageView img_avatar;
    private TextView tv_nickName;
    private TextView tv_mobile_status;
    private ImageView tv_mobile_right_sm;
    private RelativeLayout rl_wx_bangding;
    private TextView tv_wx_status;
    private ImageView iv_wx_right_sm;
    /**
     * Filled by LoadPersonInfo; a non-null, non-empty value means the account is already bound.
     */
    private String unionid;
    private String mobile;
    /**
     * Comes from the most recent avatar dialog and stays null until that dialog has been opened
     * once.
     */
    private AlbumUtils albumUtils;
    /**
     * Path returned by the image upload; save_data sends it as the new logo.
     */
    private String str_avatar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initView();

    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                ProfileActivity.this.finish();
            }

        });
        rl_nickName = findViewById(R.id.rl_nickname);
        // The activity is the click listener, so these rows are handled in onClick below.
        rl_nickName.setOnClickListener(this);
        rl_avatar = findViewById(R.id.rl_avatar);
        rl_avatar.setOnClickListener(this);
        rl_binding_phone = findViewById(R.id.rl_binding_phone);
        rl_binding_phone.setOnClickListener(this);

        img_avatar = findViewById(R.id.img_avatar);
        tv_nickName = findViewById(R.id.tv_nickname);
        tv_mobile_status = findViewById(R.id.tv_mobile_status);
        tv_mobile_right_sm = findViewById(R.id.tv_mobile_right_sm);

        rl_wx_bangding = findViewById(R.id.rl_wx_bangding);
        rl_wx_bangding.setOnClickListener(this);
        tv_wx_status = findViewById(R.id.tv_wx_status);
        iv_wx_right_sm = findViewById(R.id.iv_wx_right_sm);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done here rather than in onCreate so the data refreshes after returning from the
        // nickname or binding screens.
        LoadPersonInfo();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_nickname://昵称
                Intent intent = new Intent(this, NickNameActivity.class);
                intent.putExtra("name", tv_nickName.getText().toString());
                // Request code 102 is matched in onActivityResult together with result code 101.
                startActivityForResult(intent, 102);
                break;
            case R.id.rl_avatar://头像
                AlbumDialog dialog = new AlbumDialog(this, new AlbumDialog.AlbumListener() {
                    @Override
                    public void getPhotoUri(Uri photoUri) {
                        // The chain runs picked photo URI, then upload, then server path, then
                        // save_data.
                        new UploadImageUtils(ProfileActivity.this, photoUri,
                                new UploadImageUtils.UploadImageListener() {
                                    @Override
                                    public void getImageBean(UpLoadImageBean upLoadImageBean) {
                                        str_avatar = upLoadImageBean.getPath();
                                        save_data();
                                    }
                                });
                    }
                });
                dialog.show(Gravity.BOTTOM);
                // Kept so onActivityResult can pass the camera or album results to the dialog's
                // helper.
                albumUtils = dialog.getAlbumUtils();

                break;
            case R.id.rl_binding_phone://手机号码
                startActivity(new Intent(this, BinDingPhoneActivity.class));
                break;
            case R.id.rl_wx_bangding://微信绑定
                startActivity(new Intent(this, BindWxActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match before the returned "name" extra is read; any other result leaves
        // the nickname as it is.
        if (resultCode == 101 && requestCode == 102) {
            tv_nickName.setText(data.getStringExtra("name"));
        }

        // This runs for every request code, including the nickname result, once any album dialog
        // has been opened.
        if (albumUtils != null) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends only the avatar path. On status 1 it posts PersonInfoEvent(1000) so other listeners
     * can refresh, reloads this screen and shows the server message; any other status only shows
     * the message.
     */
    private void save_data() {
        HttpParams params = new HttpParams();
        params.put("agent_logo", str_avatar);
        OkHttpUtils.post("Agent/editAgentInfo").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                    if (resultModel.getStatus() == 1) {
                        EventBus.getDefault().post(new PersonInfoEvent(1000));
                        LoadPersonInfo();
                        Toasts.show(resultModel.getMsg());
                    } else {
                        Toasts.show(resultModel.getMsg());
                    }

                }

            }
        });
    }

    /**
     * 初始化个人信息
     */
    private void LoadPersonInfo() {
        new PersonInfoUtils(ProfileActivity.this, new PersonInfoUtils.GetPersonInfoListner() {
            @Override
            public void getPersonInfo(PersonInfoModel model) {
                mRequestManager.load(model.getData().getHeadimgurl())
                        .apply(new GRequestOptions(1))
                        .into(img_avatar);
                tv_nickName.setText(model.getData().getName());
                unionid = model.getData().getUnionid();
                mobile = model.getData().getMobile();
                // A null or empty mobile shows the bind prompt and keeps the row clickable; a
                // bound number disables the row and hides its indicator image.
                if (mobile != null && !mobile.equals("")) {
                    tv_mobile_status.setText("已绑定");
                    tv_mobile_right_sm.setVisibility(View.GONE);
                    rl_binding_phone.setClickable(false);
                } else {
                    tv_mobile_status.setText("去绑定");
                    rl_binding_phone.setClickable(true);
                    tv_mobile_right_sm.setVisibility(View.VISIBLE);
                }

                // The WeChat row follows the same rule based on unionid, so a bound account cannot
                // reopen the binding screen from here.
                if (unionid != null && !unionid.equals("")) {
                    tv_wx_status.setText("已绑定");
                    rl_wx_bangding.setClickable(false);
                    iv_wx_right_sm.setVisibility(View.GONE);
                } else {
                    tv_wx_status.setText("去绑定");
                    rl_wx_bangding.setClickable(true);
                    iv_wx_right_sm.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
