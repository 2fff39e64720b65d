/*
 * Notified with the UserInfo model after ScanInfoManager sets a user name.
 */
package com.priberio.decode.scan.userinfo;

import com.priberio.decode.scan.userinfo.model.UserInfo;

public interface UserInfoListener {

    void onUserInfo(UserInfo userInfo);
}
