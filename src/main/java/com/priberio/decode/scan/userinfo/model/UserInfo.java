package com.priberio.decode.scan.userinfo.model;

/**
 * The host app's user as the SDK reports it with scans.
 */
public class UserInfo {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
