/*
 * Wraps a single charge_id String with a getter and setter; it is null until set.
 */
package com.torvarix.gingerpower.model;

public class ChargesnSn {

    private String charge_id;//收款sn


    public String getCharge_id() {
        return charge_id;
    }

    public void setCharge_id(String charge_id) {
        this.charge_id = charge_id;
    }
}
