/*
 * Wraps a single verify_id string with a getter and setter; it stays null until set.
 */
package com.torvarix.gingerpower.model;

public class VerifyID {
    private String verify_id;

    public String getVerify_id() {
        return verify_id;
    }

    public void setVerify_id(String verify_id) {
        this.verify_id = verify_id;
    }
}
