package com.torvarix.gingerpower.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.torvarix.gingerpower.app.JlApplication;

/**
 * Runtime permission checks against the application context.
 */
public class PermissionUtils {

    /**
     * True only when every permission given is granted. No permissions at all counts as granted.
     */
    public static boolean isGranted(String... permissions) {
        JlApplication app = JlApplication.getInstance();
        if (app == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(app, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
