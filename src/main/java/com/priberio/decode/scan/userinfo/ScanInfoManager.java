/*
 * Stores location and user name in the static Constants fields. Setting the name writes it
 * directly, then again through UserNameUpdater, which copies the same value from the UserInfo
 * model into Constants.userName.
 */
package com.priberio.decode.scan.userinfo;

import com.priberio.decode.configuration.Constants;
import com.priberio.decode.scan.userinfo.model.UserInfo;

public class ScanInfoManager implements ScanInfoSink {

    private UserInfo userInfo;
    private UserInfoListener userInfoListener;

    public ScanInfoManager() {
        this.userInfo = new UserInfo();
        this.userInfoListener = new UserNameUpdater();
    }

    @Override
    public void setLocationDetails(double longitude, double latitude, String addrStr) {
        Constants.latitude = latitude;
        Constants.longitude = longitude;
        Constants.address = addrStr;
    }

    @Override
    public void setUserName(String userName) {
        Constants.userName = userName;
        userInfo.setUserName(userName);
        userInfoListener.onUserInfo(userInfo);
    }
}
