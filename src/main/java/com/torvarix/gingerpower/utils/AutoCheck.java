package com.torvarix.gingerpower.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Self-check of the speech recognition setup, run before a recognition starts. It checks, on a
 * background thread, that the needed permissions are declared and granted, that the speech app
 * keys are present in the manifest meta-data or the start parameters, and that a network is
 * available for online recognition. When done it sends message 100 with this object to the
 * handler; read the outcome there with obtainErrorMessage() inside synchronized (autoCheck).
 */
public class AutoCheck {

    public static final int MESSAGE_WHAT = 100;

    private static final String META_APP_ID = "com.baidu.speech.APP_ID";
    private static final String META_API_KEY = "com.baidu.speech.API_KEY";
    private static final String META_SECRET_KEY = "com.baidu.speech.SECRET_KEY";

    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;

    private final List<String> errors = new ArrayList<>();
    private final List<String> warnings = new ArrayList<>();
    private boolean finished;

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    /**
     * Starts the check for the given recognition parameters and returns at once.
     */
    public void checkAsr(final Map<String, Object> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoCheck.this) {
                    errors.clear();
                    warnings.clear();
                    checkPermissions();
                    checkAppKeys(params);
                    checkNetwork(params);
                    finished = true;
                }
                if (handler != null) {
                    handler.obtainMessage(MESSAGE_WHAT, AutoCheck.this).sendToTarget();
                }
            }
        }, "asr-autocheck").start();
    }

    /**
     * Summary of the last check: each error and warning on its own line, or a line saying that
     * nothing was found.
     */
    public synchronized String obtainErrorMessage() {
        if (!finished) {
            return "自动检测尚未完成";
        }
        StringBuilder sb = new StringBuilder();
        for (String e : errors) {
            sb.append("【错误】").append(e).append('\n');
        }
        for (String w : warnings) {
            sb.append("【警告】").append(w).append('\n');
        }
        if (sb.length() == 0) {
            sb.append("自动检测：没有发现问题");
        }
        return sb.toString().trim();
    }

    /**
     * True when the last check found an error (warnings do not count).
     */
    public synchronized boolean hasError() {
        return !errors.isEmpty();
    }

    private void checkPermissions() {
        List<String> declared = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                declared.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            warnings.add("无法读取应用信息：" + e.getMessage());
        }
        for (String permission : PERMISSIONS) {
            if (!declared.contains(permission)) {
                errors.add("AndroidManifest.xml 中未声明权限 " + permission);
            } else if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                errors.add("权限未授予 " + permission);
            }
        }
    }

    private void checkAppKeys(Map<String, Object> params) {
        Bundle meta = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            warnings.add("无法读取 meta-data：" + e.getMessage());
        }
        checkKey(meta, META_APP_ID, params, "appid");
        checkKey(meta, META_API_KEY, params, "key");
        checkKey(meta, META_SECRET_KEY, params, "secret");
    }

    private void checkKey(Bundle meta, String metaName, Map<String, Object> params, String paramName) {
        boolean inParams = params != null && params.get(paramName) != null
                && String.valueOf(params.get(paramName)).length() > 0;
        Object value = meta == null ? null : meta.get(metaName);
        boolean inMeta = value != null && String.valueOf(value).length() > 0;
        if (!inParams && !inMeta) {
            errors.add("未设置 " + metaName + "（meta-data）或参数 " + paramName);
        }
    }

    private void checkNetwork(Map<String, Object> params) {
        boolean offlineDecoder = params != null && params.get("decoder") != null
                && "2".equals(String.valueOf(params.get("decoder")));
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (enableOffline && offlineDecoder) {
                warnings.add("当前无网络，仅能使用离线识别");
            } else {
                errors.add("当前无网络，在线识别不可用");
            }
        }
        if (enableOffline && !offlineDecoder) {
            warnings.add("已开启离线引擎，但参数中 decoder 不是 2");
        }
    }
}
