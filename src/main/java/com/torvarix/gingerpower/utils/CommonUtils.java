/*
 * Treats the user as logged in when a non-empty token is stored under the user-token preference
 * key.
 */
package com.torvarix.gingerpower.utils;

import com.torvarix.gingerpower.global.Constants;

public class CommonUtils {

    public static boolean isLogin() {
        String token = SPUtils.getInstance().getString(Constants.SP_USER_TOKEN);
        if(StringUtils.isEmpty(token)){
            return false;
        }
        return true;
    }

}
