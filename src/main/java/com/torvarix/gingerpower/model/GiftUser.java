/*
 * Holds the user who took a gift: a nickname and a head image address, both settable text.
 */
package com.torvarix.gingerpower.model;

/**
 * The user who took a gift (GiftList.user).
 */
public class GiftUser {
    private String nickname;
    /**
     * An image address kept as plain text; the class does no loading or checking.
     */
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
