/*
 * Copies the user name from each UserInfo it is notified with into the static Constants.userName.
 */
package com.priberio.decode.scan.userinfo;

import com.priberio.decode.configuration.Constants;
import com.priberio.decode.scan.userinfo.model.UserInfo;

public class UserNameUpdater implements UserInfoListener {

    @Override
    public void onUserInfo(UserInfo userInfo) {
        Constants.userName = userInfo.getUserName();
    }
}
