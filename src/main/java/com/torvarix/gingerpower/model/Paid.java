/*
 * Holds a single is_paid String flag, which is null until set and never parsed.
 */
package com.torvarix.gingerpower.model;

public class Paid {

    private String is_paid;

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

}
