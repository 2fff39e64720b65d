/*
 * Holds a real-name check result: an alert text and two int values stored as given.
 */
package com.torvarix.gingerpower.model;

public class Realname {

    private String realname_authentication_alert;
    /**
     * need and realname_need_handhold stay 0 until set, so an unset value reads the same as an
     * explicit 0.
     */
    private int need;
    private int realname_need_handhold;

    public String getRealname_authentication_alert() {
        return realname_authentication_alert;
    }

    public void setRealname_authentication_alert(String realname_authentication_alert) {
        this.realname_authentication_alert = realname_authentication_alert;
    }

    public int getNeed() {
        return need;
    }

    public void setNeed(int need) {
        this.need = need;
    }

    public int getRealname_need_handhold() {
        return realname_need_handhold;
    }

    public void setRealname_need_handhold(int realname_need_handhold) {
        this.realname_need_handhold = realname_need_handhold;
    }
}
