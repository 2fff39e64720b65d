package com.torvarix.gingerpower.wylt.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.wylt.DemoCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM account's message settings, kept per account in the app's preferences: whether new
 * messages are announced at all, and how (sound, vibration).
 */
public class UserPreferences {

    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    /** Whether new messages are announced; on until the user turns it off. */
    public static boolean getNotificationToggle() {
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setNotificationToggle(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).apply();
    }

    /**
     * The saved announcement, or null when none has been saved. The screen a tap opens is not
     * saved; it is the default one.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            StatusBarNotificationConfig config = DemoCache.getNotificationConfig();
            config.ring = object.optBoolean("ring", config.ring);
            config.vibrate = object.optBoolean("vibrate", config.vibrate);
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (config == null) {
            editor.remove(KEY_STATUS_BAR_NOTIFICATION_CONFIG);
        } else {
            try {
                JSONObject object = new JSONObject();
                object.put("ring", config.ring);
                object.put("vibrate", config.vibrate);
                editor.putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        editor.apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return JlApplication.getInstance().getSharedPreferences("Demo." + DemoCache.getAccount(), Context.MODE_PRIVATE);
    }
}
