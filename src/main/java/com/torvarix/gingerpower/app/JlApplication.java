/*
 * Process-wide singleton that keeps app settings in one private preferences file and tracks the
 * open activities so they can all be closed at once. onCreate publishes the instance, so
 * getInstance returns null before the application is created. The key constants name the stored
 * values, and getSelectIPSharedPreferences falls back to a default base address when none was
 * saved. Activities join the list with addActivity and leave it with removeActivity.
 */
package com.torvarix.gingerpower.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: its saved settings and the stack of open activities.
 */
public class JlApplication extends Application {

    public static final String key_user_token = "key_user_token";
    public static final String key_user_mobile = "key_user_mobile";
    public static final String key_user_imtoken = "key_user_imtoken";
    public static final String key_user_level = "key_user_level";
    public static final String key_user_agent_id = "key_user_agent_id";
    public static final String key_user_accid = "key_user_accid";
    public static final String key_user_password = "key_user_password";
    public static final String key_cid = "key_cid";
    public static final String key_need_invitation_code = "key_need_invitation_code";
    public static final String key_need_invitation_hint = "key_need_invitation_hint";
    public static final String refound_open_alipay = "refound_open_alipay";
    public static final String warehouse_transfer = "warehouse_transfer";

    /** The API address used until SelectIpActivity saves another one under "BASE_URL". */
    private static final String DEFAULT_BASE_URL = "http://api.service.example/api.php/";
    private static final String PREFS = "gingerpower";

    /**
     * Set in onCreate and null before then, so static callers must not run earlier.
     */
    private static JlApplication instance;

    private final List<Activity> activityList = new ArrayList<>();

    public static JlApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // BaseFragment inflates its pages with this context, and their support widgets need the
        // AppCompat theme.
        setTheme(com.torvarix.gingerpower.R.style.AppTheme);
    }

    /**
     * Looked up on every call rather than cached; Android returns the same SharedPreferences
     * object for a given name within a process.
     */
    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveSharedPreferences(String key, String value) {
        // apply writes to disk asynchronously, but a read made right after already sees the new
        // value in memory.
        prefs().edit().putString(key, value).apply();
    }

    public void saveSharedPreferences(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void saveSharedPreferences(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** A key never saved reads as "". */
    public String getStringSharedPreferences(String key) {
        return prefs().getString(key, "");
    }

    public int getIntSharedPreferences(String key) {
        // A key that was never saved reads as 0, the same as a stored 0.
        return prefs().getInt(key, 0);
    }

    public boolean getBooleanSharedPreferences(String key) {
        return prefs().getBoolean(key, false);
    }

    /** Like getBooleanSharedPreferences, but a key never saved reads as true. */
    public boolean getBooleanSharedPreferencesTrue(String key) {
        return prefs().getBoolean(key, true);
    }

    /** The API base address: the "BASE_URL" preference that SelectIpActivity writes. */
    public String getSelectIPSharedPreferences() {
        String url = getStringSharedPreferences("BASE_URL");
        // An empty saved value also counts as unset: "" gives DEFAULT_BASE_URL. Any non-empty
        // value is used exactly as stored.
        return url.isEmpty() ? DEFAULT_BASE_URL : url;
    }

    public void addActivity(Activity activity) {
        // A repeated registration is ignored, so each activity appears in the list at most once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** Finishes every open activity. */
    public void removeAllActivity() {
        // Loops over a copy, so the list can change (for example through removeActivity) without
        // breaking the loop.
        for (Activity activity : new ArrayList<>(activityList)) {
            // Activities that are already finishing are skipped, so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared here as well, because finished activities may not have removed
        // themselves yet.
        activityList.clear();
    }
}
