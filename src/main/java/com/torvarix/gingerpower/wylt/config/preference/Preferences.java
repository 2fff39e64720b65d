package com.torvarix.gingerpower.wylt.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvarix.gingerpower.app.JlApplication;

/**
 * Keeps the IM login (account and token) in the app's preferences, so the IM can log in again on
 * the next start.
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return JlApplication.getInstance().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
