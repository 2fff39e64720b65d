package com.torvarix.gingerpower.ui.activity.login;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.ShopServer;

/** What the login-screen tests share: finding a user of the stand-in and a wrong SMS code. */
final class LoginScreens {

    private LoginScreens() {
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
