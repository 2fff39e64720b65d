/*
 * Wraps one private SharedPreferences file, "sp_utils", behind a lazily built singleton tied to
 * the current application object; every write uses apply(), so it returns before the data reaches
 * disk.
 */
package com.torvarix.gingerpower.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvarix.gingerpower.app.JlApplication;

/**
 * Small key-value store on SharedPreferences.
 */
public class SPUtils {

    private static SPUtils instance;
    private final Context context;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    /** One store per application instance. */
    public static synchronized SPUtils getInstance() {
        // Rebuilds the store whenever JlApplication.getInstance() returns a different object from
        // the one it was built with.
        if (instance == null || instance.context != JlApplication.getInstance()) {
            instance = new SPUtils(JlApplication.getInstance());
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** A key never saved reads as "". */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * Unlike getString, a missing key here reads as the caller's default.
     */
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
