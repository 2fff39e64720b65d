package com.torvarix.gingerpower.global;

/**
 * Keys of the values kept with SPUtils.
 */
public class Constants {
    /** The login token; "" after logout. */
    public static final String SP_USER_TOKEN = "sp_user_token";
    /** "1" shows the store tab, "0" hides it. */
    public static final String SP_SHOW_SHOP = "sp_show_shop";
}
