/*
 * Holds two counts, unpass and passed, as Strings; callers must parse them before any arithmetic,
 * and both are null until set.
 */
package com.torvarix.gingerpower.model;

public class StoreOrderNumber {

    private String unpass;
    private String passed;

    public String getUnpass() {
        return unpass;
    }

    public void setUnpass(String unpass) {
        this.unpass = unpass;
    }

    public String getPassed() {
        return passed;
    }

    public void setPassed(String passed) {
        this.passed = passed;
    }
}
