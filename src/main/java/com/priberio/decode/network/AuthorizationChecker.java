/*
 * Checks the app's license key with the server. It loads the key from manifest meta-data into
 * Constants.suntehckey, sends it with the package name through AsyncRequests, and records the
 * outcome in SDKManager.sdkChecked and a check timestamp in SharedPrefs. The callback runs on a
 * pool thread, so sdkChecked changes after checkAuthorization has already returned.
 */
package com.priberio.decode.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.priberio.decode.authorization.SDKManager;
import com.priberio.decode.configuration.Constants;
import com.priberio.decode.utils.SharedPrefs;
import com.priberio.decode.utils.log.Log2;

public class AuthorizationChecker {
    private static final String TAG = "";

    public static void checkAuthorization(Context context) {
        if (context == null) {
            Log2.print(TAG, "context 异常");
            return;
        }
        String packageName = context.getPackageName();

        // A key found in meta-data overwrites Constants.suntehckey; if none is found, any value
        // set earlier is used.
        loadKeyFromMetaData(context);

        Log2.print("sdkCheck", "sdkCheck(), 进行授权码检测" + " packageName:" + packageName + " key:" + Constants.suntehckey);
        // Without a key no request is made and sdkChecked keeps its current value.
        if ((Constants.suntehckey == null) || (Constants.suntehckey.length() == 0)) {
            Log2.print(TAG, "授权码没有配置.");
            return;
        }
        AsyncRequests.checkSdkAsync(packageName.trim(), Constants.suntehckey.trim(), new AsyncRequests.ResultCallback() {
            @Override
            public void onResult(String result) {
                // Only a server code of "0" passes, and it saves the current time. Any other code,
                // or null, clears sdkChecked and stores time 0.
                if ((result != null) && (result.equals("0"))) {
                    Log2.print(TAG, "授权码 验证通过");
                    SDKManager.sdkChecked = true;
                    SharedPrefs.putCheckTime(Constants.mContext, System.currentTimeMillis());
                } else {
                    SDKManager.sdkChecked = false;
                    SharedPrefs.putCheckTime(Constants.mContext, 0L);
                    Log2.print(TAG, "");
                }
            }

            @Override
            public void onError(Exception e) {
                SDKManager.sdkChecked = false;
                SharedPrefs.putCheckTime(Constants.mContext, 0L);
                // Starts a whole new check, which re-reads the meta-data, each time an error is
                // reported. A null Constants.mContext ends this at the guard above.
                AuthorizationChecker.checkAuthorization(Constants.mContext);
                Log2.print("", "");
            }
        });
    }

    /**
     * If the package info or meta-data is missing, Constants.suntehckey is left unchanged;
     * NameNotFoundException is only printed.
     */
    public static void loadKeyFromMetaData(Context context) {
        String packageName = context.getPackageName();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Bundle meta = null;
        if (applicationInfo != null) {
            meta = applicationInfo.metaData;
            String key = null;
            if (meta != null) {
                key = meta.getString("");
            }
            if (key != null) {
                Constants.suntehckey = key;
            }
        }
    }
}
