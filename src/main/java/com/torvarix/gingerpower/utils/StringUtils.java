/*
 * Static helpers for emptiness and phone-number checks, a tap debouncer, reflection over an
 * object's fields, clipboard copy, formatting of epoch seconds and the app's own version lookup.
 * isFastClick keeps its last accepted time in one static field shared by every caller, so taps on
 * different buttons throttle each other.
 */
package com.torvarix.gingerpower.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_MS = 800;
    private static long lastClickTime = -1;

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Null or "". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNullOrEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }

    /**
     * True when this tap follows the previous one within FAST_CLICK_MS; the caller then drops it.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: taps at 0, 500 and 900 ms. The first is accepted and stored, 500 is fast, and
        // 900 is accepted, because only accepted taps move lastClickTime and 900 is at least 800
        // after the stored 0.
        boolean fast = lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_MS;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /** True when the object is null or every field it declares is null. */
    public static boolean isAllFieldNull(Object obj) {
        if (obj == null) {
            return true;
        }
        for (Field field : obj.getClass().getDeclaredFields()) {
            // Static fields are skipped, so constants never make an object count as filled;
            // getDeclaredFields lists only this class's own fields, not inherited ones.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            try {
                // A primitive field comes back boxed and so is never null, so any such field makes
                // the result false.
                if (field.get(obj) != null) {
                    return false;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    public static void CopyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isPhone(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    /** Seconds since the epoch as "yyyy-MM-dd HH:mm:ss". */
    public static String timestampToDate(long seconds) {
        // Multiplies by 1000 because Date takes milliseconds; the time is shown in the device's
        // default time zone, while Locale.CHINA sets only the formatting.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package; a NameNotFoundException becomes null, which the callers
     * turn into 0 or "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
