/*
 * Account-cancellation screen. The next button opens a confirmation dialog only after the user has
 * agreed to the notice dialog, which sets ca_flag. Confirming posts a quit request. On status 1
 * the screen wipes the IM caches and message database, logs out of IM, resets stored preferences,
 * posts MainUIEvent(1001), closes the settings screen if it is open, and opens the success screen.
 * The user's stored mobile number is shown masked.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.misc.DirCacheFileType;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.dialog.DialogFactory;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.ui.activity.mine.SettingActivity;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号
 */
public class ClearAcountActivity extends BaseActivity {

    private Titlebar mTitleBar;
    ImageView checkBox = null;
    /**
     * ca_flag stays false until the notice dialog's agree callback runs. Every tap on the checkbox
     * or the notice text resets it first, so the user must agree again after each reopening.
     */
    boolean ca_flag = false;
    TextView tv_xieyi = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_acount);
        initView();
    }
    private void initView() {
        mTitleBar =  findViewById(R.id.mTitleBar);
        tv_xieyi =  findViewById(R.id.tv_xieyi);
        checkBox =  findViewById(R.id.cb_auggest);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        findViewById(R.id.tv_next_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only gate before the confirmation dialog. Without agreement the user
                // sees a toast and nothing else happens.
                if (!ca_flag) {
                    Toasts.show("请先阅读并同意注销须知");
                    return;
                }
                ShowDialog();
            }
        });

        checkBox.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        TextView tv_mobile =  findViewById(R.id.tv_mobile);
        // A value of at least 11 characters is masked. For example, "13812345678" keeps indices
        // 0–2 and 7–10 and becomes "138****5678". Any characters after the eleventh are dropped,
        // and shorter values are shown unchanged.
        String mobile = JlApplication.getInstance().getStringSharedPreferences(JlApplication.key_user_mobile);
        if (mobile.length() >= 11) {
            mobile = mobile.substring(0, 3) +"****" + mobile.substring(7, 11);
        }
        tv_mobile.setText(mobile);
    }

    /**
     * Confirming starts clearOut and dismisses the dialog at once. The request is asynchronous, so
     * the dialog is already closed when the response arrives.
     */
    private void ShowDialog(){
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("确定注销账号？");
        dialog.setMessage("操作后账号信息将无法恢复，留存的信息均被清空且无法找回");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearOut();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * The result callback ignores its code and exception, so a failed cache clear goes unnoticed.
     */
    private void clearSDKDirCache(){
        List<DirCacheFileType> fileTypes = new ArrayList<>();
        fileTypes.add(DirCacheFileType.AUDIO);
        fileTypes.add(DirCacheFileType.THUMB);
        fileTypes.add(DirCacheFileType.IMAGE);
        fileTypes.add(DirCacheFileType.VIDEO);
        fileTypes.add(DirCacheFileType.OTHER);
        NIMClient.getService(MiscService.class)
                .clearDirCache(fileTypes, 0, 0)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_auggest:
            case R.id.tv_xieyi:
                ca_flag = false;
                checkBox.setBackgroundResource(R.drawable.ic_check);
                // The agree callback is the only place ca_flag becomes true and the box shows
                // checked. Cancel leaves both in the reset state set just above.
                DialogFactory.getBottomCADialog(this, "https://app.example/api.php/sys/privacy", new DialogFactory.ICADialogCallBack() {
                    @Override
                    public void agree() {
                        ca_flag = true;
                        checkBox.setBackgroundResource(R.drawable.ic_checked);
                    }
                    @Override
                    public void cancel() {
                    }
                });
                break;

        }
    }
    /**
     * Local IM data is cleared and the IM session is logged out only after the server accepts the
     * request. If the server refuses or the request fails, that local state is kept.
     */
    private void clearOut() {
        OkHttpUtils.post("Agent/quit")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, String s, Request request, Response response) {
                        // An empty body does nothing at all: no toast is shown, the screen stays
                        // open and no local data changes. The isSuccess flag is not consulted.
                        if (!StringUtils.isEmpty(s)){
                            ResultModel entityModel = new Gson().fromJson(s, ResultModel.class);
                            // Only status 1 counts as accepted. Any other status shows the
                            // server's message and keeps every local state.
                            if (entityModel.getStatus()==1){
                                // The IM file caches, search cache and message database are
                                // cleared before the IM logout, and the app-wide event and
                                // preference resets follow.
                                clearSDKDirCache();
                                NIMClient.getService(LuceneService.class).clearCache();
                                NIMClient.getService(MsgService.class).clearMsgDatabase(true);
                                NIMClient.getService(AuthService.class).logout();
                                EventBus.getDefault().post(new MainUIEvent(1001));
                                // Blanking the stored token and setting the show-shop flag to "0"
                                // clears the login state kept in preferences.
                                SPUtils.getInstance().put(Constants.SP_USER_TOKEN, "");
                                SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, "0");
                                // SettingActivity exposes a static instance. If it is still alive
                                // it is closed here, so navigating back cannot return to it.
                                if (SettingActivity.getInstance() != null) {
                                    SettingActivity.getInstance().finish();
                                }
                                // finish only schedules this activity's closing, so the
                                // startActivity call after it still opens the success screen.
                                finish();
                                startActivity(new Intent(ClearAcountActivity.this,ClearAcountSuccessActivity.class));
                            }else{
                                Toasts.show(entityModel.getMsg());
                            }
                        }
                    }
                });

    }

    private void ShowCADialog(){
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("重要提示");
        dialog.setMessage("点击“确定注销”即表示您已审慎阅读并充分理解了《姜力APP注销须知》的全部内容，同意按照姜力APP流程注销您的账户。您知悉并同意，您的账户一经注销，您的账户信息以及未处理的账户权益将同步注销且不可找回。如果您不同意《姜力APP注销须知》任何条款和条件约定,请您立即停止账号注销程序。");
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearOut();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
