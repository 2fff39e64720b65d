/*
 * Settings screen that lets the user toggle push, open the phone-binding or password screen, check
 * for an app update, clear the image cache and log out. onCreate wires each clickable row to
 * onClick and starts a background size count of Glide's disk cache folder, while onStart refreshes
 * the Type flag from the user profile so the password row knows where to go. Log-out goes through
 * a confirm dialog that shuts down notifications and push, wipes the IM SDK caches and message
 * store, then asks the server to end the session and clears the saved token only on success. Two
 * AsyncTask inner classes do the disk work off the main thread and write their result into
 * tv_cache.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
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
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.update_app.UpdateAppBean;
import com.torvarix.gingerpower.library.update_app.UpdateAppHttpUtil;
import com.torvarix.gingerpower.library.update_app.UpdateAppManager;
import com.torvarix.gingerpower.library.update_app.UpdateCallback;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.PersonInfoModel;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.model.UpdateVersionModel;
import com.torvarix.gingerpower.utils.PersonInfoUtils;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {
    private TextView tv_version;
    private TextView tv_p, tv_cache;
    private RelativeLayout rl_clear, rl_version, rl_set_pwd;
    /**
     * 0 means the profile has no mobile number and 1 means one is bound. It starts at 0 and only
     * changes when the profile callback in LoadPersonInfo arrives, so a tap on the password row
     * before then opens the phone-binding screen.
     */
    private int Type = 0;

    /**
     * Set in onCreate to the most recently created instance and returned by getInstance; nothing
     * in this class resets it.
     */
    static SettingActivity instance = null;
    public static SettingActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        instance = this;
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);
        rl_set_pwd = findViewById(R.id.rl_set_pwd);
        rl_set_pwd.setOnClickListener(this);

        tv_version = findViewById(R.id.tv_version);
        tv_version.setText("V" + StringUtils.getAppVersionName(this));
        rl_version = findViewById(R.id.rl_version);
        rl_version.setOnClickListener(this);

        rl_clear = findViewById(R.id.rl_clear);
        rl_clear.setOnClickListener(this);
        tv_cache = findViewById(R.id.tv_cache);
        // The size count runs on a background thread; tv_cache shows a loading text until
        // onPostExecute writes the formatted size.
        new GetDiskCacheSizeTask(tv_cache).execute(new File(getCacheDir(), "image_manager_disk_cache"));
        Switch mSwitch = findViewById(R.id.mswitch);
        // Each toggle stores the choice under "ispush" and switches the push SDK on or off at
        // once, so the saved flag and the SDK state change together.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JlApplication.getInstance().saveSharedPreferences("ispush", true);
                    PushManager.getInstance().turnOnPush(SettingActivity.this);
                } else {
                    JlApplication.getInstance().saveSharedPreferences("ispush", false);
                    PushManager.getInstance().turnOffPush(SettingActivity.this);
                }
            }
        });
        // The listener is already attached, so if the stored flag differs from the switch's layout
        // state, this setChecked call fires it and repeats the push on or off call.
        if (JlApplication.getInstance().getBooleanSharedPreferencesTrue("ispush")) {
            mSwitch.setChecked(true);
        } else {
            mSwitch.setChecked(false);
        }
        findViewById(R.id.rl_about).setOnClickListener(this);
    }

    /**
     * Fetches the profile through PersonInfoUtils and sets Type from the mobile field: null or
     * empty gives 0, any other value gives 1.
     */
    private void LoadPersonInfo() {
        new PersonInfoUtils(this, new PersonInfoUtils.GetPersonInfoListner() {
            @Override
            public void getPersonInfo(PersonInfoModel model) {
                String phone = model.getData().getMobile();
                if (phone == null || phone.equals("")) {
                    Type = 0;
                } else {
                    Type = 1;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, so after a phone is bound elsewhere the password
        // row switches to the change-password screen.
        LoadPersonInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_p:
                LogDialog();
                break;
            case R.id.rl_set_pwd:
                // With Type 0 the user must bind a phone first; with a bound number they go
                // straight to changing the password.
                if (Type == 0) {
                    startActivity(new Intent(this, BinDingPhoneActivity.class));
                } else {
                    startActivity(new Intent(this, ModifyPasswordActivity.class));
                }
                break;
            case R.id.rl_version:

                upDateVersion();
                break;
            case R.id.rl_clear:
                ClearDialog();
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutJiangliActivity.class));
                break;
		}
	}

    private void upDateVersion() {
        // The stored server base is joined directly with the path, so it must end in a separator
        // for the update URL to be valid.
        String url = JlApplication.getInstance().getSelectIPSharedPreferences();
        UpdateAppManager appManager = new UpdateAppManager.Builder()
                //当前Activity
                .setActivity(this)
                //更新地址
                .setUpdateUrl(url + "sys/getAdroidVersion")
                //实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                .build();

        appManager.checkNewApp(new UpdateCallback() {
            /**
             * 解析json,自定义协议
             *
             * @param json 服务器返回的json
             * @return UpdateAppBean
             */
            @Override
            protected UpdateAppBean parseJson(String json) {
                UpdateVersionModel mUpdateVersionModel = Gsons.Builder().fromJson(json, UpdateVersionModel.class);
                UpdateAppBean updateAppBean = new UpdateAppBean();
                // An update is marked only when the server's version code is strictly greater than
                // the installed one; an equal code gives "No".
                if (mUpdateVersionModel.getData().getVersion_code() > StringUtils.getAppVersionCode(SettingActivity.this)) {
                    updateAppBean.setUpdate("Yes");
                } else {
                    updateAppBean.setUpdate("No");
                }
                updateAppBean.setUpdateLog(mUpdateVersionModel.getData().getText());
                updateAppBean.setNewVersion(mUpdateVersionModel.getData().getVersion());
                updateAppBean.setApkFileUrl(mUpdateVersionModel.getData().getAndroid_url());
                // The update is forced when the installed code is below the server's minimum base
                // code, whatever force says; otherwise force 0 means optional and any other value
                // means forced. Example: installed 9 with base 10 is forced; installed 12 with
                // base 10 and force 0 is optional.
                if (StringUtils.getAppVersionCode(SettingActivity.this) < mUpdateVersionModel.getData().getAndroid_base_code()) {
                    updateAppBean.setConstraint(true);
                } else {
                    if (mUpdateVersionModel.getData().getForce() == 0) {
                        updateAppBean.setConstraint(false);
                    } else {
                        updateAppBean.setConstraint(true);
                    }
                }
                return updateAppBean;
            }

            @Override
            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                updateAppManager.showDialogFragment();
            }

            @Override
            protected void noNewApp(String error) {
                super.noNewApp(error);
                Toasts.show("当前为最新版本");
            }
        });
    }

    private void LogDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setNegativeButton("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("我确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending notifications are cancelled and the push service stopped before LogOut
                // begins the session teardown.
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                MiPushClient.clearNotification(SettingActivity.this);
                PushManager.getInstance().stopService(SettingActivity.this);
                LogOut();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void ClearDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("确定清除缓存吗?");
        dialog.setNegativeButton(R.string.cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The memory cache is cleared here on the main thread, while the disk cache is
                // cleared inside the task, because Glide requires clearDiskCache to run off the
                // main thread.
                Glide.get(SettingActivity.this).clearMemory();
                new ClearDiskCacheSizeTask(tv_cache).execute(
                        new File(getCacheDir(), "image_manager_disk_cache"));

            }
        });
        dialog.show();
    }

    /**
     * 清理SDK产生的文件缓存
     */
    private void clearSDKDirCache() {
        // The five listed categories are sent in one request so audio, thumbnail, image, video and
        // other SDK files are cleared together.
        List<DirCacheFileType> types = new ArrayList<>();
        types.add(DirCacheFileType.AUDIO);
        types.add(DirCacheFileType.THUMB);
        types.add(DirCacheFileType.IMAGE);
        types.add(DirCacheFileType.VIDEO);
        types.add(DirCacheFileType.OTHER);

        // The callback ignores the result code and error, so the outcome of the clear is not
        // reported.
        NIMClient.getService(MiscService.class).clearDirCache(types, 0, 0).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int i, Void aVoid, Throwable throwable) {

            }
        });
    }

    /**
     * 清空本地缓存与消息数据库，退出登录
     */
    private void LogOut() {
        // The local IM cleanup and IM logout run before the server call and regardless of its
        // outcome; the app token is cleared only when the server reports status 1.
        clearSDKDirCache();
        NIMClient.getService(LuceneService.class).clearCache();
        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
        NIMClient.getService(AuthService.class).logout();
        OkHttpUtils.post("Login/logout").execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // An empty response body does nothing: no toast, the token is kept and the screen
                // stays open.
                if (!StringUtils.isEmpty(s)) {
                    ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                    if (resultModel.getStatus() == 1) {
                        // Event 1001 is posted to subscribers on the default EventBus before the
                        // token and shop flag are reset and this screen finishes.
                        EventBus.getDefault().post(new MainUIEvent(1001));
                        SPUtils.getInstance().put(Constants.SP_USER_TOKEN, "");
                        SPUtils.getInstance().put(Constants.SP_SHOW_SHOP, "0");
                        finish();
                        Toasts.show(resultModel.getMsg());
                    } else {
                        Toasts.show(resultModel.getMsg());
                    }

                }

            }

        });

    }

    /**
     * Sums the byte size of the given files off the main thread and shows it in resultView, with a
     * loading text before the count and an error text if it fails.
     */
    class GetDiskCacheSizeTask extends AsyncTask<File, Long, Long> {
        private final TextView resultView;

        @Override
        protected void onPreExecute() {
            resultView.setText("获取中...");
        }

        public GetDiskCacheSizeTask(TextView view) {
            super();
            resultView = view;
        }

        @Override
        protected Long doInBackground(File... params) {
            try {
                long sum = 0;
                for (File file : params) {
                    // Progress is published before each file's size is added, but onProgressUpdate
                    // is empty, so the label stays on the loading text until the end.
                    publishProgress(sum);
                    sum += calculateSize(file);
                }

                return sum;
            } catch (RuntimeException e) {
                final String message =
                        String.format("Cannot get size of %s: %s", Arrays.toString(params), e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        resultView.setText("error");
                        Toast.makeText(resultView.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                });

                return 0L;
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }

        @Override
        protected void onPostExecute(Long result) {
            // formatFileSize turns the raw byte count into a short size string with a unit for the
            // view's context.
            CharSequence sizeValue = Formatter.formatFileSize(resultView.getContext(), result);
            resultView.setText(sizeValue);
        }

        /**
         * Recurses into directories and adds up file lengths; a null file or a directory whose
         * listFiles returns null adds 0. Example: a folder with files of 100 and 250 bytes and a
         * subfolder holding 50 bytes gives 400.
         */
        private long calculateSize(File file) {
            if (null == file) {
                return 0;
            }
            if (!file.isDirectory()) {
                return file.length();
            } else {
                long size = 0;
                File[] files = file.listFiles();
                if (null != files) {
                    for (File child : files) {
                        long subSize = calculateSize(child);
                        size += subSize;
                    }
                }
                return size;
            }
        }

    }

    /**
     * Clears Glide's disk cache in the background, then resets the label and confirms with a
     * toast; doInBackground does not read the files passed to execute.
     */
    class ClearDiskCacheSizeTask extends AsyncTask<File, Long, Long> {

        private final TextView resultView;

        public ClearDiskCacheSizeTask(TextView view) {
            super();
            resultView = view;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Long doInBackground(File... params) {
            // The return value is always 0, so onPostExecute writes a formatted zero size once the
            // clear finishes.
            Glide.get(SettingActivity.this).clearDiskCache();
            return 0L;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }

        @Override
        protected void onPostExecute(Long result) {
            CharSequence sizeValue = Formatter.formatFileSize(resultView.getContext(), result);
            resultView.setText(sizeValue);
            // onPostExecute already runs on the main thread, so this post only defers the toast to
            // a later pass of the main loop.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SettingActivity.this, "清除成功", Toast.LENGTH_LONG).show();
                }
            });

        }

        private long calculateSize(File file) {
            if (null == file) {
                return 0;
            }
            if (!file.isDirectory()) {
                return file.length();
            } else {
                long size = 0;
                File[] files = file.listFiles();
                if (null != files) {
                    for (File child : files) {
                        long subSize = calculateSize(child);
                        size += subSize / 10;
                    }
                }
                return size;
            }
        }

    }
}
