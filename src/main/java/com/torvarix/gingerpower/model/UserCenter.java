/*
 * Mutable bean with five fields; study_time and goldcoin are strings, and the sign-in data sits in
 * a nested SignIn object.
 */
package com.torvarix.gingerpower.model;

/**
 * Data of Live/userCenter: the user's head, study time, coins and sign-in calendar.
 */
public class UserCenter {
    private String name;
    private String headimgurl;
    private String study_time;
    private String goldcoin;
    private SignIn signIn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getStudy_time() {
        return study_time;
    }

    public void setStudy_time(String study_time) {
        this.study_time = study_time;
    }

    /**
     * Coin count as text; changing it means parsing it, adjusting the number and writing it back
     * through setGoldcoin.
     */
    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public SignIn getSignIn() {
        return signIn;
    }

    /**
     * Stores the given object itself, so later edits made through that SignIn reference also show
     * up here.
     */
    public void setSignIn(SignIn signIn) {
        this.signIn = signIn;
    }
}
