/*
 * Holds one zan value as a String, null until set.
 */
package com.torvarix.gingerpower.model;

public class MaterialZan {

    private String zan;

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }
}
