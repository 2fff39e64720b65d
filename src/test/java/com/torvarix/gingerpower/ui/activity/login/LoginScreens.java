package com.torvarix.gingerpower.ui.activity.login;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.ShopServer;

/** What the login-screen tests share: typing into a field and finding a user of the stand-in. */
final class LoginScreens {

    private LoginScreens() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The stand-in's user of the mobile, or null. */
    static JsonObject user(ShopServer server, String mobile) {
        for (JsonElement u : server.db.getAsJsonArray("users")) {
            if (mobile.equals(u.getAsJsonObject().get("mobile").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** A code other than the one sent. */
    static String wrongCode(String sent) {
        return "000000".equals(sent) ? "000001" : "000000";
    }
}
