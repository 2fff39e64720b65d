package com.torvarix.gingerpower.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for other apps installed on the device.
 */
public class PlatformUtil {

    public static final String PACKAGE_WECHAT = "com.tencent.mm";

    /**
     * True when a package with this name is installed.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return isInstallApp(context, PACKAGE_WECHAT);
    }
}
