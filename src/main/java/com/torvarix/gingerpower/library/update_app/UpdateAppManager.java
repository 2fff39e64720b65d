package com.torvarix.gingerpower.library.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import okhttp3.Call;

/**
 * Checks the update address, and when a newer version is offered shows the update dialog,
 * downloads the APK and opens the installer. An optional update can be put off ("以后再说") and
 * its download cancelled. A forced update (UpdateAppBean.isConstraint) cannot: its dialogs
 * cannot be dismissed, and the update dialog comes back after the installer returns, offering to
 * install again. The installer is started with request code 99.
 */
public class UpdateAppManager {

    /** Request code of the installer activity. */
    private static final int REQUEST_INSTALL = 99;

    private final Activity mActivity;
    private final String mUpdateUrl;
    private final UpdateAppHttpUtil mHttpManager;
    private UpdateAppBean mUpdateApp;
    private File mApkFile;
    private Call mDownloadCall;

    private UpdateAppManager(Builder builder) {
        this.mActivity = builder.activity;
        this.mUpdateUrl = builder.updateUrl;
        this.mHttpManager = builder.httpManager != null ? builder.httpManager : new UpdateAppHttpUtil();
    }

    /**
     * Asks the update address and tells callback what it found. A failed request, an answer that
     * parseJson cannot read, or update "No" all end in noNewApp.
     */
    public void checkNewApp(final UpdateCallback callback) {
        if (TextUtils.isEmpty(mUpdateUrl)) {
            callback.noNewApp("No update address");
            return;
        }
        mHttpManager.asyncGet(mUpdateUrl, new UpdateAppHttpUtil.Callback() {
            @Override
            public void onResponse(String result) {
                if (isGone()) {
                    return;
                }
                UpdateAppBean bean;
                try {
                    bean = callback.parseJson(result);
                } catch (RuntimeException e) {
                    callback.noNewApp("Unreadable answer: " + e.getMessage());
                    return;
                }
                if (bean != null && bean.isUpdate()) {
                    mUpdateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                if (isGone()) {
                    return;
                }
                callback.noNewApp(error);
            }
        });
    }

    /**
     * Shows the update dialog for the version found by checkNewApp. Once the APK is downloaded
     * the button installs it instead of downloading again.
     */
    public void showDialogFragment() {
        if (mUpdateApp == null || isGone()) {
            return;
        }
        final boolean forced = mUpdateApp.isConstraint();
        final boolean downloaded = mApkFile != null && mApkFile.exists();
        String title = TextUtils.isEmpty(mUpdateApp.getNewVersion())
                ? "发现新版本" : "是否升级到" + mUpdateApp.getNewVersion() + "版本?";
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(mUpdateApp.getUpdateLog())
                .setCancelable(!forced)
                .setPositiveButton(downloaded ? "安装" : "立即升级", null);
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Set after show() so that a forced dialog stays open when the button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mApkFile != null && mApkFile.exists()) {
                    install(mApkFile);
                } else {
                    download();
                }
            }
        });
    }

    private void download() {
        if (TextUtils.isEmpty(mUpdateApp.getApkFileUrl())) {
            Toast.makeText(mActivity, "下载地址无效", Toast.LENGTH_SHORT).show();
            reshowIfForced();
            return;
        }
        final boolean forced = mUpdateApp.isConstraint();
        final File target = apkTarget();
        final ProgressDialog progress = new ProgressDialog(mActivity);
        progress.setTitle("正在下载新版本");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(!forced);
        progress.setCanceledOnTouchOutside(false);
        if (!forced) {
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (mDownloadCall != null) {
                        mDownloadCall.cancel();
                    }
                }
            });
        }
        progress.show();
        mDownloadCall = mHttpManager.download(mUpdateApp.getApkFileUrl(), target, new UpdateAppHttpUtil.FileCallback() {
            @Override
            public void onProgress(long downloaded, long total) {
                if (total > 0) {
                    progress.setProgress((int) (downloaded * 100 / total));
                }
            }

            @Override
            public void onResponse(File file) {
                mDownloadCall = null;
                if (isGone()) {
                    return;
                }
                progress.dismiss();
                mApkFile = file;
                install(file);
            }

            @Override
            public void onError(String error) {
                boolean cancelled = mDownloadCall != null && mDownloadCall.isCanceled();
                mDownloadCall = null;
                if (isGone()) {
                    return;
                }
                progress.dismiss();
                if (!cancelled) {
                    Toast.makeText(mActivity, "下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                reshowIfForced();
            }
        });
    }

    /** Opens the system installer for the APK; a forced update shows its dialog again behind it. */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mActivity.startActivityForResult(intent, REQUEST_INSTALL);
        reshowIfForced();
    }

    private void reshowIfForced() {
        if (mUpdateApp.isConstraint()) {
            showDialogFragment();
        }
    }

    /** The APK file for the new version, in the app's own download folder. */
    private File apkTarget() {
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = mActivity.getCacheDir();
        }
        dir.mkdirs();
        String version = TextUtils.isEmpty(mUpdateApp.getNewVersion()) ? "new" : mUpdateApp.getNewVersion();
        return new File(dir, mActivity.getPackageName() + "_" + version + ".apk");
    }

    private boolean isGone() {
        return mActivity == null || mActivity.isFinishing();
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private UpdateAppHttpUtil httpManager;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(UpdateAppHttpUtil httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
